/*
 * Composable body that feeds a user profile into LinkAccountsCard. It passes the Google and
 * Telegram linked flags, a Telegram display name, the link session held in linkSession, and both
 * callbacks unchanged. The body is skipped when the inputs are unchanged and the composer allows
 * it. Otherwise it is bracketed by trace events while tracing is on.
 */
package ru.zalsarel.dragonvpn.feature.profile;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import functions.ComposeFunction2;
import functions.Function0;

import app.coroutines2.Unit;

import ru.zalsarel.dragonvpn.domain.models.UserProfile;

public final
class ProfileLinkingSection implements ComposeFunction2 {

	public final UserProfile profile;
	public final ProfileData linkSession;
	public final Function0 onFirstAction;
	public final Function0 onSecondAction;

	public ProfileLinkingSection(
		final UserProfile profile,
		final ProfileData linkSession,
		final Function0 onFirstAction,
		final Function0 onSecondAction
	) {
		this.profile = profile;
		this.linkSession = linkSession;
		this.onFirstAction = onFirstAction;
		this.onSecondAction = onSecondAction;
	}

	@Override
	public Object invoke(final Object p0, final Object p1) {
		final var composer = (Composer) p0;
		final var changed = ((Number) p1).intValue();
		if ((changed & 3) == 2 && composer.getSkipping()) {
			composer.skipToGroupEnd();
		} else {
			if (ComposerKt.isTraceInProgress()) {
				ComposerKt.traceEventStart(
					-1804913214,
					changed,
					-1,
					"ru.zalsarel.dragonvpn.feature.profile.ProfileContent.<anonymous> (ProfileScreen.kt:659)"
				);
			}
			// falls back to the numeric Telegram id when no username is set
			String telegramName = profile.getTelegramUsername();
			// Example: a null username with id 12345 gives "12345"; if both are null, the card
			// receives a null name.
			if (telegramName == null) {
				final var telegramId = profile.getTelegramId();
				telegramName = telegramId != null ? telegramId.toString() : null;
			}
			// The two callbacks are passed in constructor order, so swapping them swaps the card's
			// actions.
			LinkAccountsCardKt.LinkAccountsCard(
				profile.getGoogleLinked(),
				profile.getTelegramLinked(),
				telegramName,
				linkSession.linkSession,
				onFirstAction,
				onSecondAction,
				composer,
				0
			);
			if (ComposerKt.isTraceInProgress()) {
				ComposerKt.traceEventEnd();
			}
		}
		return Unit.INSTANCE;
	}
}
