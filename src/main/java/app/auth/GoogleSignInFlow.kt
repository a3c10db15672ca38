/*
 * Clears stored credential state through Credential Manager on sign-out; runCatching swallows any
 * failure, including creating the manager.
 */
package app.auth

import android.content.Context
import androidx.credentials.ClearCredentialStateRequest
import androidx.credentials.CredentialManager

class GoogleSignInFlow {
    suspend fun signOut(activity: Context) {
        runCatching {
            val client = CredentialManager.create(activity)
            val callback = ClearCredentialStateRequest()
            client.clearCredentialState(callback)
        }
    }
}
