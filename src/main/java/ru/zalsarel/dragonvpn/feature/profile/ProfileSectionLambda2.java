/*
 * Composable body shared by two profile sections, chosen by the constructor that built it. Kind 0
 * renders SubscriptionCard from a Subscription. Any other kind renders VpnAccessCard from a
 * VpnAccount and a VpnServer. Both paths skip when the low changed bits equal 2 and the composer
 * allows it; otherwise they wrap the card call in trace events. A null model is allowed and turns
 * each field derived from it into null.
 */
package ru.zalsarel.dragonvpn.feature.profile;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import functions.ComposeFunction2;
import functions.Function0;

import app.coroutines2.Unit;

import ru.zalsarel.dragonvpn.domain.models.Subscription;
import ru.zalsarel.dragonvpn.domain.models.SubscriptionStatus;
import ru.zalsarel.dragonvpn.domain.models.VpnAccount;
import ru.zalsarel.dragonvpn.domain.models.VpnServer;

public final
class ProfileSectionLambda2 implements ComposeFunction2 {

	public final boolean showDetails;
	/**
	 * Holds a Subscription for kind 0 or a VpnAccount for kind 1; the cast in invoke depends on
	 * kind matching the constructor used.
	 */
	public final Object model;
	public final Function0 onAction;
	/**
	 * For kind 0 this is a second Function0 passed to SubscriptionCard; for kind 1 it is the
	 * selected VpnServer, which may be null.
	 */
	public final Object payload;
	/**
	 * Set to 0 or 1 by the constructors; invoke treats any non-zero value as the account path.
	 */
	public final int kind;

	public ProfileSectionLambda2(final boolean showDetails, final Subscription model, final Function0 onAction, final Function0 payload) {
		this.kind = 0;
		this.showDetails = showDetails;
		this.model = model;
		this.onAction = onAction;
		this.payload = payload;
	}

	/**
	 * Argument order differs from the other constructor: here the server comes before the
	 * callback.
	 */
	public ProfileSectionLambda2(final boolean showDetails, final VpnAccount model, final VpnServer payload, final Function0 onAction) {
		this.kind = 1;
		this.showDetails = showDetails;
		this.model = model;
		this.payload = payload;
		this.onAction = onAction;
	}

	@Override
	public Object invoke(final Object p0, final Object p1) {
		switch (kind) {
			case 0 -> {
				final var composer = (Composer) p0;
				final var changed = ((Number) p1).intValue();
				if ((changed & 3) == 2 && composer.getSkipping()) {
					composer.skipToGroupEnd();
				} else {
					if (ComposerKt.isTraceInProgress()) {
						ComposerKt.traceEventStart(
							2079304896,
							changed,
							-1,
							"ru.zalsarel.dragonvpn.feature.profile.ProfileContent.<anonymous> (ProfileScreen.kt:628)"
						);
					}
					final var subscription = (Subscription) model;
					// The status reaches the card as its enum constant name; a null subscription
					// or a null status gives null.
					final SubscriptionStatus status = subscription != null ? subscription.getStatus() : null;
					// daysLeft and endsAt are boxed so that a missing subscription can pass null
					// for them instead of a number.
					SubscriptionCardKt.SubscriptionCard(
						showDetails,
						subscription != null ? subscription.getPlanName() : null,
						status != null
							? status.name()
							: null,
						subscription != null ? Integer.valueOf(subscription.getDaysLeft()) : null,
						subscription != null ? Long.valueOf(subscription.getEndsAt()) : null,
						onAction,
						(Function0) payload,
						composer,
						196608
					);
					if (ComposerKt.isTraceInProgress()) {
						ComposerKt.traceEventEnd();
					}
				}
				return Unit.INSTANCE;
			}

			default -> {
				final var composer = (Composer) p0;
				final var changed = ((Number) p1).intValue();
				if ((changed & 3) == 2 && composer.getSkipping()) {
					composer.skipToGroupEnd();
				} else {
					if (ComposerKt.isTraceInProgress()) {
						ComposerKt.traceEventStart(
							137195841,
							changed,
							-1,
							"ru.zalsarel.dragonvpn.feature.profile.ProfileContent.<anonymous> (ProfileScreen.kt:644)"
						);
					}
					final var account = (VpnAccount) model;
					final var server = (VpnServer) payload;
					final String serverLabel;
					if (server != null) {
						final var flag = server.getFlag();
						final var country = server.getCountry();
						// When q_2.u0 returns true for the country, the server name is shown in
						// place of the country.
						final var displayCountry = kotlin.text.q_2.u0(country) ? server.getName() : country;
						// Example: flag string f with country "Finland" gives the label "f
						// Finland".
						serverLabel = flag + " " + displayCountry;
					} else {
						// With no server, VpnAccessCard receives a null label.
						serverLabel = null;
					}
					// Each account field is null-guarded, so a missing account yields null
					// username, status, expiry and subscription URL while showDetails and the
					// callback still pass through.
					VpnAccessCardKt.VpnAccessCard(
						showDetails,
						account != null ? account.getVpnUsername() : null,
						account != null ? account.getStatus() : null,
						account != null ? Long.valueOf(account.getExpiresAt()) : null,
						account != null ? account.getSubscriptionUrl() : null,
						serverLabel,
						onAction,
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
	}
}
