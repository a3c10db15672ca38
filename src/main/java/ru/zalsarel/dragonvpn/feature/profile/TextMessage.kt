package ru.zalsarel.dragonvpn.feature.profile

/**
 * One-off UI messages sent through eventFlow, kept apart from uiState.
 */
sealed interface ProfileEvents {
    data class Message(val text: String) : ProfileEvents
}
