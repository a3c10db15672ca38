/*
 * Composable body behind the second onboarding singleton lambda. It emits nothing and only runs
 * the skip check and the optional trace events.
 */
package app.onboarding.ui;

import functions.ComposeFunction2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import app.coroutines2.Unit;

public final
class OnboardingPreviewLambda implements ComposeFunction2 {

	public static final OnboardingPreviewLambda INSTANCE = new OnboardingPreviewLambda();

	@Override
	public Object invoke(final Object parameter, final Object parameter2) {
		final var composer = (Composer) parameter;
		final var changed = ((Number) parameter2).intValue();
		// Low bits equal to 2 with a skipping composer skip the group; otherwise the empty body
		// runs between the trace calls.
		if ((changed & 3) == 2 && composer.getSkipping()) {
			composer.skipToGroupEnd();
		} else {
			if (ComposerKt.isTraceInProgress()) {
				ComposerKt.traceEventStart(
					-1770916705,
					changed,
					-1,
					"ru.zalsarel.dragonvpn.feature.onboarding.ComposableSingletons$OnboardingScreenKt.lambda-2.<anonymous> (OnboardingScreen.kt:203)"
				);
			}
			if (ComposerKt.isTraceInProgress()) {
				ComposerKt.traceEventEnd();
			}
		}
		return Unit.INSTANCE;
	}
}
