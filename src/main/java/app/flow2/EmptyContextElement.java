/*
 * Singleton coroutine-context key with no members; the one shared instance serves as the key.
 */
package app.flow2;

public final class EmptyContextElement implements kotlin.coroutines.CoroutineContext.Key {
    
	public static final EmptyContextElement INSTANCE = new EmptyContextElement();
}
