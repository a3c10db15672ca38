package ru.zalsarel.dragonvpn.feature.profile

/**
 * One-off UI messages sent through eventFlow, kept apart from uiState.
 */
sealed interface ProfileEvents {
    data class Message(val text: String) : ProfileEvents

    /** The session is gone (logout or account deletion): the screen leaves for sign-in. */
    data object LoggedOut : ProfileEvents
}

/** The flows build a message event under this name. */
fun TextMessage(text: String): ProfileEvents = ProfileEvents.Message(text)

/** Sent after the account was deleted and signed out. */
val DismissEvent: ProfileEvents = ProfileEvents.LoggedOut
