package app.coroutines

/**
 * The coroutine side of app.common.ManagedLifecycle; it adds no members.
 */
interface CoroutineMarker
