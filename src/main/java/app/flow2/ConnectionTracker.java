/*
 * Bundles a monitor, a scope, a channel and a DispatchHolder created at construction. If the
 * scope's context holds an element under ProfileRepository.KEY, the constructor registers a
 * completion callback on it that is given the profile repository and this tracker.
 */
package app.flow2;

import app.coroutines.CoroutineScope;
import app.coroutines.ProfileErrorContent;
import app.coroutines.ProfileRepository;
import app.internal.CallbackFunction;
import app.state.DispatchHolder;
import channels.Channel;
import coroutineutil.CoroutineHelpers;

public final class ConnectionTracker {
	
	public final AuthViewModel monitor;
	
 	public final CoroutineScope scope;
	
	public final Channel c;
	
	public final DispatchHolder d;
	
	public ConnectionTracker(CoroutineScope scope, CallbackFunction profileRepository, AuthViewModel monitor) {
		this.monitor = monitor;
		this.scope = scope;
		// The capacity is Integer.MAX_VALUE, so sends are not limited by a buffer size.
		c = CoroutineHelpers.channel(Integer.MAX_VALUE, 6, null);
		d = new DispatchHolder(23);
		// Scopes without an element under this key get no completion callback, and the tracker is
		// still fully built.
		ProfileErrorContent error = (ProfileErrorContent) scope.getCoroutineContext().get(ProfileRepository.KEY);
		if (error != null) {
			error.invokeOnCompletion(new KeyFactory(0, profileRepository, this));
		}
	}
}
