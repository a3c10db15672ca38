package auth

/** One-off results of the auth view model for the screen: collected from AuthViewModel.events. */
interface AuthEvent {
    object AccountMergePreviewRequested : AuthEvent

    object Authorized : AuthEvent

    data class ShowToast(val message: Text) : AuthEvent

    @JvmInline
    value class Text(private val value: String) {
        fun raw(): String = value
    }
}

interface AuthUiEvent : AuthEvent {
    data class OpenGoogleBrowser(val url: String) : AuthUiEvent

    object AccountMergePreviewContent : AuthUiEvent
}
