/*
 * Composable body that draws the auto-mirrored outlined Send icon with no content description,
 * default modifier and default tint. It skips when allowed and adds trace events while tracing is
 * on. ProfileComposables wraps its singleton as sendIconLambda, under the same key that this body
 * traces.
 */
package ru.zalsarel.dragonvpn.feature.profile;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.automirrored.outlined.SendKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import functions.ComposeFunction2;

import app.coroutines2.Unit;

public final
class LinkAccountsSendIconComposable implements ComposeFunction2 {

	public static final LinkAccountsSendIconComposable INSTANCE = new LinkAccountsSendIconComposable();

	@Override
	public Object invoke(final Object p0, final Object p1) {
		final var composer = (Composer) p0;
		final var changed = ((Number) p1).intValue();
		// Low bits equal to 2 mean the inputs are unchanged; skipping happens only if the composer
		// also reports it can skip.
		if ((changed & 3) == 2 && composer.getSkipping()) {
			composer.skipToGroupEnd();
		} else {
			if (ComposerKt.isTraceInProgress()) {
				ComposerKt.traceEventStart(
					-1115354817,
					changed,
					-1,
					"ru.zalsarel.dragonvpn.feature.profile.ComposableSingletons$LinkAccountsCardKt.lambda-2.<anonymous> (LinkAccountsCard.kt:75)"
				);
			}
			IconKt.Icon_ww6aTOc(SendKt.getSend(Icons.AutoMirrored.Outlined.INSTANCE), null, null, 0L, composer, 48, 12);
			if (ComposerKt.isTraceInProgress()) {
				ComposerKt.traceEventEnd();
			}
		}
		return Unit.INSTANCE;
	}
}
