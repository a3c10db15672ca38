/*
 * Routes a launch intent that carries an exampleapp VIEW link into the navigation controller, once
 * for each distinct URI. The last handled URI string is kept in a shared MutableState, so running
 * again with the same link does nothing. Links whose auth path contains /google go straight to the
 * auth route; every other link is passed to handleDeepLink.
 */
package app.navigation

import android.content.Intent
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class DeepLinkHandler(
    private val initialIntent: Intent?,
    private val navController: NavHostController,
    private val handledUriState: MutableState<String?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val intent = initialIntent ?: return
        val uri = intent.data ?: return
        if (intent.action != Intent.ACTION_VIEW || uri.scheme != "exampleapp") return
        val serialized = uri.toString()
        // The comparison uses the full URI string, so a link that differs only in its query counts
        // as new.
        if (handledUriState.value == serialized) return
        if (uri.host == "auth") {
            val path = uri.path ?: ""
            if (path.contains("/google")) {
                // The URI is recorded before navigating, so a rerun cannot navigate a second time.
                handledUriState.value = serialized
                navigateTo(navController, "auth")
                return
            }
        }
        // Up to three attempts, pausing between them; failures count as not handled.
        repeat(3) { attempt ->
            val handled = runCatching {
                navController.handleDeepLink(intent)
            }.getOrDefault(false)
            if (handled) {
                handledUriState.value = serialized
                return
            }
            // The pauses come only between attempts, 240 ms in total. If the third attempt fails,
            // the URI stays unrecorded and a later run tries again.
            if (attempt < 2) delay(120L)
        }
    }
}
