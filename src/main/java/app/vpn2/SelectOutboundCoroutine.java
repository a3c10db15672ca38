/*
 * Suspend lambda that switches the running proxy's active outbound. It resolves an outbound tag
 * from the stored tag and target through OutboundFinder, then tells a standalone Libbox command
 * client to select that tag in the group named proxy. If no tag is found, it throws
 * IllegalStateException with a localized message.
 */
package app.vpn2;

import app.coroutines.CoroutineScope;
import app.json.model.PurchaseResultError;
import coroutineintrinsics.CoroutineSingletons;
import coroutineutil.CoroutineHelpers;
import functions.ComposeFunction2;
import io.nekohasekai.libbox.Libbox;
import io.nekohasekai.libbox.StandaloneCommandClient;
import app.coroutines2.Unit;
import localization.StringResources;

public final class SelectOutboundCoroutine extends coroutineimpl.SuspendLambda implements ComposeFunction2 {

    public final String tag, target;
	
	public SelectOutboundCoroutine(String tag, String s, coroutinecore.Continuation completion) {
		super(2, completion);
		this.tag = tag;
		target = s;
	}
	
	@Override
	public final coroutinecore.Continuation create(Object obj, coroutinecore.Continuation continuation) {
		return new SelectOutboundCoroutine(tag, 
				target, continuation);
	}
	
	@Override
	public final Object invoke(Object obj, Object continuation) {
		CoroutineScope coroutineScope = (CoroutineScope) obj;
		coroutinecore.Continuation continuation_ = (coroutinecore.Continuation) continuation;
		SelectOutboundCoroutine coroutine = (SelectOutboundCoroutine) create(coroutineScope, 
				continuation_);
		Unit unit = Unit.INSTANCE;
		// Any exception from the body reaches the caller unchanged; on success invoke returns
		// Unit.
		coroutine.invokeSuspend(unit);
		return unit;
	}
	
	@Override
	public final Object invokeSuspend(Object obj) {
		try {
			CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
			CoroutineHelpers.throwOnFailure(obj);
			PurchaseResultError errorMessages = OutboundFinder.json;
			String string = tag;
			// A null result means the target has no outbound in the current configuration, which
			// leads to the exception below.
			String outboundTag = OutboundFinder.findOutboundTag(string, target);
			if (outboundTag != null) {
				// A new command client is created on every call.
				StandaloneCommandClient commandClient = Libbox.newStandaloneCommandClient();
				// The group name is fixed as proxy, so only that selector group is changed.
				commandClient.selectOutbound("proxy", outboundTag);
				return Unit.INSTANCE;
			}

			// The message text goes through StringResources.localize and is turned into a String
			// before being placed in the exception.
			String errorTag = StringResources.INSTANCE.localize(
					"\u0421\u0435\u0440\u0432\u0435\u0440 \u043d\u0435 \u043d\u0430\u0439\u0434\u0435\u043d \u0432 \u0442\u0435\u043a\u0443\u0449\u0435\u0439 VPN-\u043a\u043e\u043d\u0444\u0438\u0433\u0443\u0440\u0430\u0446\u0438\u0438")
					.toString();
			throw new IllegalStateException(errorTag);
		} catch (Throwable undeclared$) {
			// Every Throwable, checked or not, is rethrown as the same object through the helper,
			// so callers see the original type without wrapping.
			throw rethrow$(undeclared$);
		}
	}

	// Lets checked exceptions from the command client pass through unwrapped
	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
		// The cast to T is erased at runtime, so this throws the original object; the return type
		// only lets the call site be written as a throw.
		throw (T) thrown;
	}
}
