/*
 * Holds a thread-safe set of listeners and a volatile current q_2 that can be read across threads
 * without locking.
 */
package app.listener;

import androidx.activity.q_2;

import java.util.concurrent.CopyOnWriteArraySet;

public final class ListenerHolder {
	
	public final CopyOnWriteArraySet listeners = new CopyOnWriteArraySet();
	
	public volatile q_2 current;
}
