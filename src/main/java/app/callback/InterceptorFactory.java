/*
 * Stateless resolver that pairs a key and a companion value into a new DispatchHolder; every
 * instance is equal to every other.
 */
package app.callback;

import app.state.DispatchHolder;
import app.response.EmailStartResponseCompanion;

public final class InterceptorFactory implements Callbacks.Resolver {
	
	@Override
	public final DispatchHolder resolve(AccountMergeKeepCurrentContent key, EmailStartResponseCompanion value) {
		return new DispatchHolder(key, value);
	}
	
	@Override
	public final boolean equals(Object obj) {
		// Equality is by type alone because the class has no fields, which keeps it consistent
		// with the constant hashCode below.
		return obj instanceof InterceptorFactory;
	}
	
	@Override
	public final int hashCode() {
		return InterceptorFactory.class.hashCode();
	}
}
