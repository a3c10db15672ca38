/*
 * Holds the parameters read from one loopback OAuth redirect; only state is non-null.
 */
package app.auth

data class AuthCallback(
    val code: String?,
    val state: String,
    val error: String?,
    val errorDescription: String?,
) {
    override fun toString(): String =
        "Callback(code=$code, state=$state, error=$error, errorDescription=$errorDescription)"
}
