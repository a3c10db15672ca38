/*
 * Maps an integer action code to a single system interaction on the given context. Codes 0 and 1
 * return the app cache directory, creating it if needed. The other codes open settings, support or
 * policy pages, or copy or share a diagnostics report, and return Unit. Any code other than 0
 * through 8 calls openAupPolicy. Intents started directly here carry FLAG_ACTIVITY_NEW_TASK, since
 * the context need not be an Activity.
 */
package app.vpn

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.widget.Toast

import java.io.File


import localization.StringResources
import app.links.openExternalUrl
import app.links.openTelegramLink
import app.payment.util.PaymentSupport
import app.support.ui.showErrorToast

/** Runs the system action selected by [action] with [context]. */
class SystemActions(
  val context: Context,
  val action: Int,
) : Function0<Any?> {

  override fun invoke(): Any? {
    // Branches that don't return early fall through to return Unit.
    val done = Unit
    when (action) {
      0 -> return bitmapCacheDir(context)
      1 -> return bitmapCacheDir(context)
      2 -> context.openSystemVpnSettings()
      3 -> context.openTelegramSupport()
      4 -> context.copyDiagnosticsReport()
      5 -> context.shareLogsFile()
      6 -> context.openTermsOfService()
      7 -> context.openPrivacyPolicy()
      8 -> context.openCookiePolicy()
      else -> context.openAupPolicy()
    }
    return done
  }
}

private fun Context.openSystemVpnSettings() {
  // runCatching catches any failure to start the VPN settings screen, such as a device without it,
  // and falls back to general Settings; a failure of the fallback propagates to the caller.
  runCatching {
    startActivity(
      Intent(Settings.ACTION_VPN_SETTINGS)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    )
  }.onFailure {
    startActivity(
      Intent(Settings.ACTION_SETTINGS)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    )
  }
}

private fun Context.openTelegramSupport() {
  // A false result from the link helper shows an error toast instead; the policy openers below
  // follow the same rule.
  if (!openTelegramLink("https://t.me/example_support_bot")) showErrorToast()
}

private fun Context.copyDiagnosticsReport() {
  // The report is rebuilt on every call, both here and when sharing.
  val text = PaymentSupport.buildDiagnosticsReport(this)
  val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
  clipboard.setPrimaryClip(ClipData.newPlainText("Acme Tunnel diagnostics", text))
  Toast.makeText(this, StringResources.localize("Диагностика скопирована"), Toast.LENGTH_SHORT).show()
}

private fun Context.shareLogsFile() {
  val report = PaymentSupport.buildDiagnosticsReport(this)
  val intent = Intent(Intent.ACTION_SEND).apply {
    type = "text/plain"
    putExtra(Intent.EXTRA_TEXT, report)
    putExtra(Intent.EXTRA_SUBJECT, "Acme Shield diagnostics")
    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
  }
  // The chooser gets its own NEW_TASK flag because the flag on the inner intent does not apply to
  // the chooser activity itself.
  startActivity(Intent.createChooser(intent, StringResources.localize("Отправить лог")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}

private fun bitmapCacheDir(context: Context): File {
  // checkNotNull throws IllegalStateException with this message when cacheDir is null; the mkdirs
  // result is ignored, so the directory is returned whether or not it was created.
  return checkNotNull(context.cacheDir) { "cacheDir == null" }.apply { mkdirs() }
}

private fun Context.openPrivacyPolicy() {
  if (!openExternalUrl("https://acme-tunnel.example/privacy.html")) showErrorToast()
}

private fun Context.openTermsOfService() {
  if (!openExternalUrl("https://acme-tunnel.example/terms.html")) showErrorToast()
}

private fun Context.openCookiePolicy() {
  if (!openExternalUrl("https://acme-tunnel.example/cookies.html")) showErrorToast()
}

private fun Context.openAupPolicy() {
  if (!openExternalUrl("https://acme-tunnel.example/aup.html")) showErrorToast()
}
