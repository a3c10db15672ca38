/*
 * Each invocation launches a new coroutine and returns Unit at once, without waiting for it.
 * useViewModel is fixed at construction, so an instance always takes the same path.
 */
package app.onboarding.ui;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

import androidx.compose.foundation.pager.PagerState;
import androidx.compose.runtime.MutableState;
import androidx.lifecycle.ViewModelKt;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlin.jvm.functions.Function0;

/**
 * Click action with two paths. With useViewModel it launches LinkItem in the scope from
 * the view model's scope, using the current flag and onComplete wrapped in ActionRunner. Otherwise it
 * advances the pager in the screen scope.
 */
public final
class OnboardingPagerAction implements Function0<Unit> {

	public final CoroutineScope scope;
	public final PagerState pagerState;
	public final boolean useViewModel;
	public final MutableState flagState;
	public final OnboardingViewModel viewModel;
	public final Function0 onComplete;

	public OnboardingPagerAction(
		final boolean useViewModel,
		final OnboardingViewModel viewModel,
		final CoroutineScope scope,
		final MutableState flagState,
		final Function0 onComplete,
		final PagerState pagerState
	) {
		this.useViewModel = useViewModel;
		this.viewModel = viewModel;
		this.scope = scope;
		this.flagState = flagState;
		this.onComplete = onComplete;
		this.pagerState = pagerState;
	}

	@Override
	public Unit invoke() {
		if (useViewModel) {
			// The flag is read at click time, not at construction, so LinkItem gets the current
			// value; the cast needs the state to hold a non-null Boolean.
			final var value = ((Boolean) flagState.getValue()).booleanValue();
			// With kind 1, ActionRunner just runs onComplete when it is invoked.
			final var actionRunner = new ActionRunner(1, onComplete);
			final var linkItem = new LinkItem(value, viewModel, actionRunner);
			// This uses the view model's own scope, tied to its lifetime, rather than the scope
			// field used in the other branch.
			BuildersKt.launch(
				ViewModelKt.getViewModelScope(viewModel),
				EmptyCoroutineContext.INSTANCE,
				CoroutineStart.DEFAULT,
				linkItem
			);
		} else {
			// A new AdvanceToNextPageAction is built on each click, holding the same pager state.
			final var advanceToNextPageAction = new AdvanceToNextPageAction(pagerState);
			BuildersKt.launch(
				scope,
				EmptyCoroutineContext.INSTANCE,
				CoroutineStart.DEFAULT,
				advanceToNextPageAction
			);
		}
		return Unit.INSTANCE;
	}
}
