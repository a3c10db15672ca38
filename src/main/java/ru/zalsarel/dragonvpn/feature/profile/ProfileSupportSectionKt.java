/*
 * Draws the support section as five cards separated by 12 dp spacers, in this order: contact,
 * trust center, FAQ, legal links and debug info. It runs inside a Compose restart group. When
 * endRestartGroup returns a scope, it registers a ProfileScopeRenderer with mode 0, which calls
 * this same function again on recomposition.
 */
package ru.zalsarel.dragonvpn.feature.profile;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.unit.Dp;

import app.support.ui.SupportScreenKt;

public abstract class ProfileSupportSectionKt {
    public static final void SupportSection(Composer composer, int changed) {
        Composer startRestartGroup = composer.startRestartGroup(-1567122845);
        // The body is skipped only when no changed bits are set and the composer reports that it
        // may skip. For example, changed 0 on a skipping pass jumps straight to the group end.
        if ((changed != 0 || !startRestartGroup.getSkipping())) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1567122845, changed, -1, "ru.zalsarel.dragonvpn.feature.profile.SupportSection (ProfileSupportSection.kt:14)");
            }
            // Each card gets a null modifier and changed bits of 0.
            SupportScreenKt.SupportContactCard(null, startRestartGroup, 0);
            Modifier.Companion companion = Modifier.Companion;
            float spacing = 12;
            // Each spacer is passed flag 6, and all four spacers use the same 12 dp height.
            SpacerKt.Spacer(SizeKt.height_3ABfNKs(companion, Dp.constructor_impl(spacing)), startRestartGroup, 6);
            SupportScreenKt.SupportTrustCenterCard(null, startRestartGroup, 0);
            SpacerKt.Spacer(SizeKt.height_3ABfNKs(companion, Dp.constructor_impl(spacing)), startRestartGroup, 6);
            SupportScreenKt.SupportFaqCard(null, startRestartGroup, 0);
            SpacerKt.Spacer(SizeKt.height_3ABfNKs(companion, Dp.constructor_impl(spacing)), startRestartGroup, 6);
            SupportScreenKt.SupportLegalLinksCard(null, startRestartGroup, 0);
            SpacerKt.Spacer(SizeKt.height_3ABfNKs(companion, Dp.constructor_impl(spacing)), startRestartGroup, 6);
            SupportScreenKt.SupportDebugInfoCard(null, startRestartGroup, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            startRestartGroup.skipToGroupEnd();
        }
        ScopeUpdateScope endRestartGroup = startRestartGroup.endRestartGroup();
        if (endRestartGroup != null) {
            // The scope keeps the incoming changed value, which ProfileScopeRenderer ORs with 1
            // when it reruns this function.
            endRestartGroup.updateScope(new ProfileScopeRenderer(changed, 0));
        }
    }
}
