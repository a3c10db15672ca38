/*
 * Forwards one analytics event to the repository, ignoring any exception it throws.
 */
package app.update

suspend fun logEventSuspend(
    manager: UpdateChecker,
    eventName: String,
    value: Long?,
    params: Map<String, String>
) {
    runCatching {
        manager.repository.logEvent(eventName, value, params)
    }
}
