/*
 * Re-invokes pageDots with the stored page count and selected index when called with a composer.
 * The int argument is ignored; the stored changedFlags, with 1 ORed in, go through
 * updateChangedFlags.
 */
package app.onboarding.ui;

import functions.ComposeFunction2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.coroutines2.Unit;

public final
class OnboardingUpdateLambda implements ComposeFunction2 {

	public final int pageCount;
	public final int selectedPage;
	public final int changedFlags;

	public OnboardingUpdateLambda(final int pageCount, final int selectedPage, final int changedFlags) {
		this.pageCount = pageCount;
		this.selectedPage = selectedPage;
		this.changedFlags = changedFlags;
	}

	@Override
	public Object invoke(final Object p0, final Object p1) {
		final var composer = (Composer) p0;
		((Integer) p1).intValue();
		final var i_1 = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
		// For example, pageCount 3 and selectedPage 1 redraw the dots for index 1 of three pages.
		OnboardingScreenKt.pageDots(pageCount, selectedPage, composer, i_1);
		return Unit.INSTANCE;
	}
}
