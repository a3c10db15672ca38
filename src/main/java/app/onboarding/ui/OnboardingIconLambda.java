/*
 * Draws the icon of one onboarding page. It emits a Material3 Icon for visual.icon with no content
 * description unless Compose can skip the group, and it wraps the call in trace events while
 * tracing is on.
 */
package app.onboarding.ui;

import functions.ComposeFunction2;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.unit.Dp;

import app.coroutines2.Unit;

public final
class OnboardingIconLambda implements ComposeFunction2 {

	public final OnboardingPage visual;

	public OnboardingIconLambda(final OnboardingPage visual) {
		this.visual = visual;
	}

	@Override
	public Object invoke(final Object p0, final Object p1) {
		final var composer = (Composer) p0;
		final var changed = ((Number) p1).intValue();
		// Low bits equal to 2 mean the inputs are unchanged, and the body is skipped only if the
		// composer also reports skipping.
		if ((changed & 3) == 2 && composer.getSkipping()) {
			composer.skipToGroupEnd();
		} else {
			if (ComposerKt.isTraceInProgress()) {
				ComposerKt.traceEventStart(
					108245484,
					changed,
					-1,
					"ru.zalsarel.dragonvpn.feature.onboarding.OnboardingVisual.<anonymous>.<anonymous>.<anonymous> (OnboardingScreen.kt:165)"
				);
			}
			// The modifier puts 34 dp of padding around a 92 dp box, so without outer constraints
			// the icon takes 160 dp overall.
			IconKt.Icon_ww6aTOc(
				visual.icon,
				null,
				SizeKt.size_3ABfNKs(PaddingKt.padding_3ABfNKs(Modifier.Companion_2, Dp.constructor_impl(34)), Dp.constructor_impl(92)),
				0L,
				composer,
				432,
				8
			);
			if (ComposerKt.isTraceInProgress()) {
				ComposerKt.traceEventEnd();
			}
		}
		return Unit.INSTANCE;
	}
}
