/*
 * Sorts https URLs into a UrlKind by their host, and for one API host also by path, then opens
 * them through Custom Tabs, Telegram intents or Chrome. Every opener classifies the URL again
 * first. Each one returns false rather than throwing when the URL is rejected or every launch
 * attempt fails. The host sets are read from Endpoints on every access.
 */
package app.servers

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import java.net.URI
import ru.zalsarel.dragonvpn.core.network.Endpoints

object UrlRouter {

    /**
     * The getters read Endpoints on each call rather than caching a copy.
     */
    val paymentHosts get() = Endpoints.paymentHosts
    val trustedHosts get() = Endpoints.trustedHosts
    val telegramHosts get() = Endpoints.telegramHosts
    val googleAuthHosts get() = Endpoints.googleAuthHosts
    /**
     * These paths only count when the host equals Endpoints.apiHost.
     */
    @JvmField
    val googleAuthPaths = setOf(
        "/v1/desktop/auth/google/start",
        "/v1/mobile/auth/google/start"
    )

    fun classify(url: String): UrlKind {
        if (url.isBlank()) return UrlKind.Blocked

        // Malformed input makes URI parsing throw; such URLs are blocked.
        val uri = runCatching { URI(url) }.getOrNull()
            ?: return UrlKind.Blocked
        val scheme = uri.scheme?.lowercase()
        val host = uri.host?.lowercase()?.removePrefix("www.")

        // Plain http, other schemes and URIs without a host are all Blocked.
        if (scheme != "https" || host.isNullOrBlank()) return UrlKind.Blocked

        // Order decides ties: a host listed in several sets gets the first matching kind, with
        // Payment checked first.
        return when {
            host in paymentHosts -> UrlKind.Payment
            host in trustedHosts -> UrlKind.Trusted
            host in telegramHosts -> UrlKind.Telegram
            host in googleAuthHosts -> UrlKind.GoogleOAuth
            host == Endpoints.apiHost && uri.path in googleAuthPaths -> UrlKind.GoogleOAuth
            else -> UrlKind.Blocked
        }
    }

    fun openPayment(context: Context, url: String): Boolean {
        if (classify(url) != UrlKind.Payment) return false
        val uri = runCatching { Uri.parse(url) }.getOrNull() ?: return false
        return launchCustomTab(context, uri)
    }

    fun openTrusted(context: Context, url: String): Boolean {
        if (classify(url) != UrlKind.Trusted) return false
        val uri = runCatching { Uri.parse(url) }.getOrNull() ?: return false
        return launchCustomTab(context, uri)
    }

    fun openTelegram(context: Context, url: String): Boolean {
        if (classify(url) != UrlKind.Telegram) return false
        val parsed = Uri.parse(url)
        // The first path segment is taken as the Telegram name; for a path /name?start=x, host is
        // "name" and start is "x".
        val host = parsed.pathSegments.firstOrNull()
            ?.takeUnless { it.isBlank() }
            ?: return false
        val start = parsed.getQueryParameter("start")
        val normalizedHost = parsed.host?.lowercase()?.removePrefix("www.")
        // Checks the host again using the Android Uri parser before building the tg link.
        if (normalizedHost !in telegramHosts || host.isBlank()) return false

        // Prefer the installed Telegram application, then any handler of the tg link,
        // and finally the regular URL handling.
        val tgUri = Uri.Builder()
            .scheme("tg")
            .authority("resolve")
            .appendQueryParameter("domain", host)
            .apply { if (!start.isNullOrBlank()) appendQueryParameter("start", start) }
            .build()

        // The first attempt targets the Telegram app package; if that throws, recoverCatching
        // retries with any handler of the tg link.
        val launchOutcome = runCatching {
            context.startActivity(
                Intent(Intent.ACTION_VIEW, tgUri)
                    .setPackage("org.telegram.messenger")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }.recoverCatching {
            // FLAG_ACTIVITY_NEW_TASK is required when context is not an Activity.
            context.startActivity(
                Intent(Intent.ACTION_VIEW, tgUri)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }

        // If both tg attempts fail, openUrl opens the original https link in a Custom Tab, and any
        // exception there yields false.
        return launchOutcome.fold(
            onSuccess = { true },
            onFailure = { runCatching { openUrl(context, url) }.getOrDefault(false) }
        )
    }

    /**
     * Telegram URLs go straight to a Custom Tab here rather than back through openTelegram, so the
     * two methods cannot call each other in a loop.
     */
    fun openUrl(context: Context, url: String): Boolean = when (classify(url)) {
        UrlKind.Payment -> openPayment(context, url)
        UrlKind.Trusted -> openTrusted(context, url)
        UrlKind.Telegram -> runCatching { Uri.parse(url) }.getOrNull()
            ?.let { launchCustomTab(context, it) } ?: false
        UrlKind.GoogleOAuth -> openInChrome(context, url)
        UrlKind.Blocked -> false
    }

    fun openInChrome(context: Context, url: String): Boolean {
        val kind = classify(url)
        // Trusted URLs are accepted as well as Google sign-in URLs.
        if (kind != UrlKind.GoogleOAuth && kind != UrlKind.Trusted) return false
        val uri = runCatching { Uri.parse(url) }.getOrNull() ?: return false

        // 1) Custom Tab pinned to Chrome
        // 2) Fallback to generic VIEW intent
        // 3) If neither, use a default Custom Tab as last resort.
        return runCatching {
            CustomTabsIntent.Builder()
                .build()
                .apply { intent.setPackage("com.android.chrome") }
                .launchUrl(context, uri)
            // launchUrl returns Unit, so each step returns true explicitly; fold then passes on
            // whichever Boolean the last successful step produced.
            true
        }.recoverCatching {
            context.startActivity(
                Intent(Intent.ACTION_VIEW, uri)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
            true
        }.recoverCatching {
            // launchCustomTab catches its own failures, so a false from it becomes the final
            // result.
            launchCustomTab(context, uri)  // final fallback
        }.fold(
            onSuccess = { it },
            onFailure = { false }
        )
    }

    /**
     * Performs no classification of its own: it tries a default Custom Tab, then a plain VIEW
     * intent, and returns false only if both throw.
     */
    fun launchCustomTab(context: Context, uri: Uri): Boolean {
        return runCatching {
            CustomTabsIntent.Builder()
                .build()
                .launchUrl(context, uri)
        }.recoverCatching {
            context.startActivity(
                Intent(Intent.ACTION_VIEW, uri)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }.fold(
            onSuccess = { true },
            onFailure = { false }
        )
    }
}
