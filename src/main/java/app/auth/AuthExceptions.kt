package app.auth

/** Why the browser (loopback) Google flow stopped; GoogleLinkCoroutine maps each to its message. */
sealed class AuthAbortException(message: String? = null, cause: Throwable? = null) : Exception(message, cause)

/** Another loopback flow is still running. */
object AlreadyRunningException : AuthAbortException("google_oauth_already_running")

/** No browser could be opened for the start URL. */
object CallbackStateException : AuthAbortException("google_oauth_browser_unavailable")

/** The callback carried no code, or the user declined. */
object InvalidCallbackException : AuthAbortException("google_oauth_invalid_callback")

/** No callback arrived in time. */
object AuthCancelledException : AuthAbortException("google_oauth_cancelled")

class AuthException(message: String, cause: Throwable? = null) : AuthAbortException(message, cause)

/** Why the native (ID token) Google link stopped. */
sealed class NativeLinkException(message: String? = null) : Exception(message)

object GoogleNotConfiguredException : NativeLinkException("google_not_configured")

object LinkNotCompletedException : NativeLinkException("google_link_not_completed")

object MissingIdTokenException : NativeLinkException("google_id_token_missing")

class GoogleLinkErrorException(message: String?) : NativeLinkException(message)

/** Profile's name for the loopback link flow. */
typealias GoogleAccountLinker = GoogleAuthManager
