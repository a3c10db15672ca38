/*
 * Composable body that draws a BadgedBox for the profile overview. The badge slot is a remembered
 * label lambda built from the captured hasBadge flag, and the content slot is the shared
 * NavigationComposableSingletons.lambda1.
 */
package ru.zalsarel.dragonvpn.feature.profile;

import androidx.compose.material3.BadgeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import app.coroutines2.Unit;
import functions.ColumnContent;
import functions.ComposeFunction2;
import auth.ButtonLabel;

public final class ProfileBadgeContent implements ComposeFunction2 {
    public final boolean $hasBadge;

    public ProfileBadgeContent(boolean hasBadge) {
        this.$hasBadge = hasBadge;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        int i = ((Number) o1).intValue();
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1060505280, i, -1, "ru.zalsarel.dragonvpn.feature.profile.ProfileOverview.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ProfileNavigationComponents.kt:88)");
            }
            // In BadgedBox order the arguments are the badge, then no modifier, then the content.
            // ButtonLabel gets the flag with selector 4, so any change to what the badge shows has
            // to happen inside that lambda and not here.
            BadgeKt.BadgedBox((ColumnContent) ComposableLambdaKt.rememberComposableLambda(616133064, true, new ButtonLabel(this.$hasBadge, 4), composer, 54), null, (ColumnContent) NavigationComposableSingletons.lambda1, composer, 390, 2);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
