/*
 * Two-parameter suspend lambda that, once started, calls viewModel.refresh() and completes with
 * Unit without suspending. create builds a fresh copy bound to the same view model and the new
 * continuation, and invoke runs that copy at once.
 */
package ru.zalsarel.dragonvpn.feature.profile;

import app.coroutines.CoroutineScope;

import coroutines.Continuation;

import intrinsics.CoroutineSingletons;

import impl.SuspendLambda;

import functions.ComposeFunction2;

import app.coroutines2.Unit;

import results.ResultKt;

public final
class ProfileRefreshAction extends SuspendLambda implements ComposeFunction2 {

	public final ProfileViewModel viewModel;

	public ProfileRefreshAction(final ProfileViewModel viewModel, final Continuation continuation) {
		super(2, continuation);
		this.viewModel = viewModel;
	}

	@Override
	public Continuation create(final Object obj, final Continuation continuation) {
		return new ProfileRefreshAction(viewModel, continuation);
	}

	@Override
	public Object invoke(final Object o, final Object o2) {
		return ((ProfileRefreshAction) create((CoroutineScope) o, (Continuation) o2)).invokeSuspend(Unit.INSTANCE);
	}

	@Override
	public Object invokeSuspend(final Object obj) {
		final var coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
		// A failure result passed in on resume is rethrown here, so refresh runs only on a normal
		// start.
		ResultKt.throwOnFailure(obj);
		viewModel.refresh();
		return Unit.INSTANCE;
	}
}
