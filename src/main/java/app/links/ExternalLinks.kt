package app.links

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens [url] in whatever app handles it; false when nothing can. */
fun Context.openExternalUrl(url: String): Boolean = try {
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    true
} catch (e: ActivityNotFoundException) {
    false
}

/** Opens a t.me link: the Telegram app takes it when installed, else the browser. */
fun Context.openTelegramLink(url: String): Boolean = openExternalUrl(url)
