package app.callback;

import app.state.DispatchHolder;
import options.Options;

/**
 * Stateless. All instances are equal, and the hash is taken from the class so it matches across
 * them.
 */
public final class InterceptorFactory implements Callbacks.Resolver {
	
	@Override
	public final DispatchHolder resolve(CallbackKey key, Options value) {
		return new DispatchHolder(key, value);
	}
	
	@Override
	public final boolean equals(Object obj) {
		return obj instanceof InterceptorFactory;
	}
	
	@Override
	public final int hashCode() {
		return InterceptorFactory.class.hashCode();
	}
}
