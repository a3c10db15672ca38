/*
 * Immutable value holding an authorization code with its redirect URI, code verifier and state.
 */
package auth

data class GoogleLoopbackAuthResult(
    val code: String,
    val redirectUri: String,
    val codeVerifier: String,
    val state: String,
)
