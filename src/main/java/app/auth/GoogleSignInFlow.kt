package app.auth

import android.app.Activity
import androidx.credentials.ClearCredentialStateRequest
import androidx.credentials.CredentialManager

class GoogleSignInFlow {
    suspend fun signIn(activity: Activity) {
        // The only step clears stored credential state; runCatching swallows any failure.
        runCatching {
            val client = CredentialManager.create(activity)
            val callback = ClearCredentialStateRequest()
            client.clearCredentialState(callback)
        }
    }
}
