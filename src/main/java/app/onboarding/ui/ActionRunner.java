/*
 * Wraps a Function0 so that invoking this object runs the wrapped action once and returns Unit;
 * both branches of the kind switch do the same.
 */
package app.onboarding.ui;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final
class ActionRunner implements Function0<Unit> {

	public final int kind;
	public final Function0 action;

	public ActionRunner(final int kind, final Function0 action) {
		this.kind = kind;
		this.action = action;
	}

	@Override
	public Unit invoke() {
		switch (kind) {
			case 0 -> {
				action.invoke();
				return Unit.INSTANCE;
			}

			default -> {
				action.invoke();
				return Unit.INSTANCE;
			}
		}
	}
}
