/*
 * Keeps the application context and two lazily computed values, which are built on first access;
 * one of them is built from this environment.
 */
package app.vpn2;

import android.content.Context;

import descriptors.DescriptorLambda;
import errors.ErrorMessages;
import kotlinbase.Lazy;
import lambdas.ContextLambda;

public final class VpnEnvironment implements VpnContextProvider {

    public final Lazy cipherBytes;
	
	public final Lazy descriptorLazy;
	
	public final Context context;
	
	public VpnEnvironment(Context serviceContext) {
		super();
		// The application context is kept rather than the service context passed in, so this
		// object does not keep the service itself reachable.
		context = serviceContext.getApplicationContext();
        cipherBytes = ErrorMessages.lazy(
                new ContextLambda(this,
						8));
		descriptorLazy = ErrorMessages.lazy(
				new DescriptorLambda(5));
	}
}
