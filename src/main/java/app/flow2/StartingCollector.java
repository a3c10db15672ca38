/*
 * Suspend lambda that starts the captured Job when it runs. invoke makes a fresh copy, ignores the
 * collector argument, runs the body once and returns Unit.
 */
package app.flow2;

import app.coroutines.Job;
import app.flow.internal.FlowCollector2;
import coroutineintrinsics.CoroutineSingletons;
import coroutineutil.CoroutineHelpers;
import app.coroutines2.Unit;

public final class StartingCollector extends coroutineimpl.SuspendLambda implements functions.ComposeFunction2 {
	
	public final Job job;
	
	public StartingCollector(Job job, coroutinecore.Continuation completion) {
		super(2, completion);
		this.job = job;
	}
	
	@Override
	public final coroutinecore.Continuation create(Object obj, coroutinecore.Continuation continuation) {
		// Each copy keeps the same job, so running any copy starts that one job.
		return new StartingCollector(job, 
				continuation);
	}
	
	@Override
	public final Object invoke(Object obj, Object obj2) {
		FlowCollector2 flowCollector = (FlowCollector2) obj;
		coroutinecore.Continuation continuation = (coroutinecore.Continuation) obj2;
		StartingCollector collector = (StartingCollector) create(flowCollector, 
				continuation);
		Unit unit = Unit.INSTANCE;
		collector.invokeSuspend(unit);
		return unit;
	}
	
	@Override
	public final Object invokeSuspend(Object obj) {
		CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
		CoroutineHelpers.throwOnFailure(obj);
		// The job is only started, not awaited, and invokeSuspend returns Unit straight after.
		job.start();
		return Unit.INSTANCE;
	}
}
