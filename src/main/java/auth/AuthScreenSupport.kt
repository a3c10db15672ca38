/*
 * Helpers for the auth screens: opening document links through UrlRouter, drawing the lock logo,
 * and sharing text through the system chooser.
 */
package auth

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.Box
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Lock
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import app.servers.UrlRouter

/** Opens a service document link from the consent section. */
class ContextCallbacks(val context: Context, val kind: Int) : (String) -> Unit {
    /**
     * kind is not read; every URL goes to UrlRouter with the stored context.
     */
    override fun invoke(url: String) {
        UrlRouter.openUrl(context, url)
    }
}

object AuthScreenSingletons {
    /**
     * A single lambda held by the object, reused by every screen that draws the logo.
     */
    val logoContent: @Composable () -> Unit = {
        Box(contentAlignment = Alignment.Center) {
            // No content description, so accessibility services skip the icon.
            Icon(Icons.Outlined.Lock, contentDescription = null, tint = MaterialTheme.colorScheme.primary)
        }
    }
}

/** A text handed to the system share sheet. */
data class ExportedText(val subject: String, val body: String, val chooserTitle: String)

object ShareHelper {
    fun share(context: Context, text: ExportedText) {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, text.subject)
            putExtra(Intent.EXTRA_TEXT, text.body)
            // NEW_TASK on both intents lets share start from a non-activity context, such as the
            // application context.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // The chooser shows chooserTitle; the subject and body travel as extras on the inner SEND
        // intent.
        context.startActivity(Intent.createChooser(intent, text.chooserTitle).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
