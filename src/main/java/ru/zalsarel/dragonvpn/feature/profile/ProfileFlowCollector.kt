/*
 * Collects the profile view model's events: a message becomes a short toast, and the
 * delete-and-restart event runs the supplied callback.
 */
package ru.zalsarel.dragonvpn.feature.profile

import android.content.Context
import android.widget.Toast.LENGTH_SHORT
import android.widget.Toast.makeText
import app.auth.GoogleSignInFlow

private suspend fun ProfileFlowCollector(
    viewModel: ProfileViewModel,
    context: Context,
    onAction: () -> Unit,
    onResult: GoogleSignInFlow
): Nothing {
    // This collect never returns normally, which is why the function returns Nothing; it runs
    // until its coroutine is cancelled.
    viewModel.events.collect(dispatch@{ event ->
        when (event) {
            is ProfileEvent.Message -> {
                makeText(context, event.text, LENGTH_SHORT).show()
            }

            ProfileEvent.DeletedAndRestart -> {
                onAction()
            }
        }
    })
}
