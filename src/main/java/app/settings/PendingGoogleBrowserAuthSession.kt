/*
 * Holds the values kept while a browser sign-in is pending: state, code verifier, redirect URI and
 * creation time.
 */
package app.settings

data class PendingGoogleBrowserAuthSession(
    val state: String,
    val codeVerifier: String,
    val createdAtMs: Long,
    val appRedirectUri: String,
) {
    /**
     * Mixes all four properties, so it stays consistent with the generated equals.
     */
    override fun hashCode(): Int {
        var result = state.hashCode()
        result = 31 * result + codeVerifier.hashCode()
        result = 31 * result + appRedirectUri.hashCode()
        result = 31 * result + createdAtMs.hashCode()
        return result
    }

    override fun toString(): String {
        return "PendingGoogleBrowserAuthSession(state=$state, codeVerifier=$codeVerifier, " +
            "appRedirectUri=$appRedirectUri, createdAtMs=$createdAtMs)"
    }
}
