/*
 * Re-invokes one of two onboarding composables for a stored page when called with a composer. Mode
 * 0 calls onboardingPageContent and any other mode calls onboardingVisual. The int argument is
 * unboxed but ignored, and the stored flags are used instead.
 */
package app.onboarding.ui;

import functions.ComposeFunction2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.coroutines2.Unit;

public final
class OnboardingDualLambda implements ComposeFunction2 {

	public final OnboardingPage state;
	public final int changedBase;
	public final int mode;

	public OnboardingDualLambda(final OnboardingPage state, final int changedBase, final int mode) {
		this.mode = mode;
		this.state = state;
		this.changedBase = changedBase;
	}

	@Override
	public Object invoke(final Object p0, final Object p1) {
		switch (mode) {
			case 0 -> {
				final var composer = (Composer) p0;
				((Integer) p1).intValue();
				// Bit 1 is ORed into the stored flags before updateChangedFlags; for example,
				// changedBase 6 becomes 7.
				final var i_1 = RecomposeScopeImplKt.updateChangedFlags(changedBase | 1);
				OnboardingScreenKt.onboardingPageContent(state, composer, i_1);
				return Unit.INSTANCE;
			}

			default -> {
				final var composer = (Composer) p0;
				((Integer) p1).intValue();
				final var i_1 = RecomposeScopeImplKt.updateChangedFlags(changedBase | 1);
				OnboardingScreenKt.onboardingVisual(state, composer, i_1);
				return Unit.INSTANCE;
			}
		}
	}
}
