/*
 * Flow collector that drops every emitted value and returns Unit at once, without suspending.
 */
package app.flow2;

import app.flow.internal.FlowCollector2;
import app.coroutines2.Unit;

public final class NoOpCollector implements FlowCollector2 {

    public static final NoOpCollector INSTANCE = new NoOpCollector();
	
	@Override
	public final Object emit(Object obj, coroutinecore.Continuation continuation) {
		return Unit.INSTANCE;
	}
}
