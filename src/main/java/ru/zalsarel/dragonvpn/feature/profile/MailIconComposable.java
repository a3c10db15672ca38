/*
 * Composable body that draws the outlined Mail icon with no content description and default
 * modifier and tint. It skips when allowed and adds trace events while tracing is on.
 * ProfileComposables wraps its singleton as mailIconLambda under its trace key.
 */
package ru.zalsarel.dragonvpn.feature.profile;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.outlined.MailKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import functions.ComposeFunction2;

import app.coroutines2.Unit;

public final
class MailIconComposable implements ComposeFunction2 {

	public static final MailIconComposable INSTANCE = new MailIconComposable();

	@Override
	public Object invoke(final Object p0, final Object p1) {
		final var composer = (Composer) p0;
		final var changed = ((Number) p1).intValue();
		if ((changed & 3) == 2 && composer.getSkipping()) {
			composer.skipToGroupEnd();
		} else {
			if (ComposerKt.isTraceInProgress()) {
				ComposerKt.traceEventStart(
					-1309561574,
					changed,
					-1,
					"ru.zalsarel.dragonvpn.feature.profile.ComposableSingletons$LinkAccountsCardKt.lambda-1.<anonymous> (LinkAccountsCard.kt:57)"
				);
			}
			// This uses the plain outlined set, not the auto-mirrored one used for the send icon.
			IconKt.Icon_ww6aTOc(MailKt.getMail(Icons.Outlined.INSTANCE), null, null, 0L, composer, 48, 12);
			if (ComposerKt.isTraceInProgress()) {
				ComposerKt.traceEventEnd();
			}
		}
		return Unit.INSTANCE;
	}
}
