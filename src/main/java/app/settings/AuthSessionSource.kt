package app.settings

/**
 * Exposes the session awaiting completion; completeAuth finishes it with an identity.
 */
interface AuthSessionSource {
    val pendingSession: AuthSessionState

    suspend fun completeAuth(identity: String)
}
