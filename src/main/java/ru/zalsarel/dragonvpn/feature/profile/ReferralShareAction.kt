/*
 * Runs the referral link action as a function with no arguments, so an instance can be passed
 * straight to a button's onClick. It either puts the link on the system clipboard or opens a
 * chooser that shares it as plain text.
 */
package ru.zalsarel.dragonvpn.feature.profile

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import localization.StringResources
import ru.zalsarel.dragonvpn.domain.models.ReferralStats

// actionType 0 copies the referral link to the clipboard, any other value shares it.
class ReferralShareAction(
    val context: Context,
    val stats: ReferralStats,
    val actionType: Int,
) : () -> Unit {
    override fun invoke() {
        when (this.actionType) {
            0 -> {
                val cm =
                    context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The clip gets a fixed label and holds the raw link.
                val clip = ClipData.newPlainText("Sample App ref", this.stats.refLink)
                cm.setPrimaryClip(clip)
            }

            else -> {
                val intent = Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    // The shared text is the app name followed by the link.
                    putExtra(Intent.EXTRA_TEXT, "Sample App: ${this@ReferralShareAction.stats.refLink}")
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                // The chooser is the intent that gets started, so it also needs
                // FLAG_ACTIVITY_NEW_TASK. Android requires this flag when an activity is started
                // from a context that is not an activity.
                context.startActivity(
                    Intent.createChooser(
                        intent,
                        StringResources.localize("Поделиться"),
                    ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                )
            }
        }
    }
}
