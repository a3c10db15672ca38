/*
 * Builds two untracked composable lambda singletons once at class load; the second key equals the
 * trace key that OnboardingPreviewLambda passes to traceEventStart.
 */
package app.onboarding.ui;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract
class OnboardingComposables {

	public static final ComposableLambda onboardingLambda1 = ComposableLambdaKt.composableLambdaInstance(
		-1780318806,
		false,
		OnboardingLambda1.INSTANCE
	);

	public static final ComposableLambda onboardingLambda2 = ComposableLambdaKt.composableLambdaInstance(
		-1770916705,
		false,
		OnboardingPreviewLambda.INSTANCE
	);
}
