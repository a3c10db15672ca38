/*
 * Contract for a suspending update request and a non-suspending event logger.
 */
package app.update

interface UpdateAnalytics {
    suspend fun requestUpdate(): Any?
    fun logEvent(eventName: String?, value: Long?, params: Map<String, Any?>)
}
