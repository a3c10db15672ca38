/*
 * Acceptance flags for four policies with version and time, unset by default.
 */
package app.settings

data class PolicyConsents(
    val terms: Boolean = false,
    val privacy: Boolean = false,
    val cookies: Boolean = false,
    val aup: Boolean = false,
    val version: Long = 0L,
    val acceptedAtMs: Long? = null,
)
