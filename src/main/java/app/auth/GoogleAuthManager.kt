/*
 * Runs a browser-based Google sign-in that returns to the app through a one-shot HTTP server on
 * 127.0.0.1. runLoopbackAuth creates a PKCE verifier, its challenge and a random state, binds a
 * socket, opens the browser at the start URL and waits in awaitCallback for the first request.
 * awaitCallback parses that request's query, answers with a page from renderResultPage and returns
 * the parameters. runLoopbackAuth then checks error, code and state. A companion-level flag allows
 * one run at a time across all instances.
 */
package app.auth

import android.content.Context
import android.util.Base64
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import android.util.Log
import app.servers.UrlRouter.openInChrome as launchBrowser
import auth.GoogleLoopbackAuthResult as LoopbackAuthResult
import ru.zalsarel.dragonvpn.core.network.Endpoints
import java.io.BufferedReader
import java.net.InetAddress
import java.net.ServerSocket
import java.net.SocketTimeoutException
import java.net.URLDecoder
import java.net.URLEncoder
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.concurrent.atomic.AtomicBoolean

class GoogleAuthManager(
    @Suppress("unused") appContext: Context
) {
    /**
     * Two minutes, 120000 ms, used both for the accept wait and for reads on the accepted
     * connection.
     */
    private val timeoutMillis = java.util.concurrent.TimeUnit.MINUTES.toMillis(2)

    suspend fun runLoopbackAuth(context: Context): LoopbackAuthResult = withContext(Dispatchers.IO) {
        // A concurrent call is rejected here, before the try, so the finally below cannot clear
        // the flag owned by the running call.
        if (!inFlight.compareAndSet(false, true)) throw AlreadyRunningException

        // PKCE verifier and its S256 challenge
        val codeVerifier = ByteArray(32).also(random::nextBytes)
            .let { Base64.encodeToString(it, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING) }
        // 32 random bytes give a 43-character verifier; the challenge hashes that string's UTF-8
        // bytes, not the raw bytes, and its 32-byte digest also encodes to 43 characters.
        val codeChallenge = MessageDigest.getInstance("SHA-256")
            .digest(codeVerifier.toByteArray(Charsets.UTF_8))
            .let { Base64.encodeToString(it, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING) }

        val server = ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))
        server.soTimeout = timeoutMillis.coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
        server.reuseAddress = true

        val redirectUri = "http://127.0.0.1:${server.localPort}"
        // Kept locally and compared later with the state echoed back in the callback.
        val state = ByteArray(32).also(random::nextBytes)
            .let { Base64.encodeToString(it, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING) }

        val query = listOf(
            "redirect_uri" to redirectUri,
            "state" to state,
            "code_challenge" to codeChallenge,
        ).joinToString("&") { (key, value) ->
            "$key=${URLEncoder.encode(value, "UTF-8")}"
        }

        // Trimming avoids a double slash when the configured base ends with '/'.
        val baseUrl = Endpoints.googleAuthBaseUrl.trimEnd('/')
        val startUrl = "$baseUrl/v1/desktop/auth/google/start?$query"

        try {
            val browserOpened = withContext(Dispatchers.Main) {
                launchBrowser(context, startUrl)
            }
            // A failed launch throws before any wait, so the call does not block for the full
            // timeout.
            if (!browserOpened) throw CallbackStateException

            // Blocks until the first connection arrives or the timeout expires.
            val callback = awaitCallback(server)
            val error = callback.error?.takeIf(String::isNotBlank)
            // A blank error counts as no error; otherwise access_denied, in any case, is reported
            // separately, and other errors carry "error: description", e.g. "invalid_request: bad
            // uri".
            if (error != null) {
                val description = callback.errorDescription?.takeIf(String::isNotBlank)
                val message = listOfNotNull(error, description).joinToString(": ")
                if (error.equals("access_denied", ignoreCase = true)) {
                    throw InvalidCallbackException
                }
                throw AuthException(message.ifBlank { "google_oauth_error" })
            }

            val idToken = callback.code?.takeIf(String::isNotBlank)
                ?: throw InvalidCallbackException
            // A missing state arrives here as an empty string from awaitCallback.
            val nonce = callback.state.takeIf(String::isNotBlank)
                ?: throw AuthException("google_oauth_state_missing")
            // Byte-wise comparison of the returned state with the generated one; different lengths
            // compare unequal.
            if (!MessageDigest.isEqual(
                    nonce.toByteArray(Charsets.UTF_8),
                    state.toByteArray(Charsets.UTF_8),
                )
            ) {
                throw AuthException("google_oauth_state_mismatch")
            }

            Log.i("GoogleLoopbackAuth", "Google loopback OAuth completed successfully")
            // nonce equals the generated state at this point.
            LoopbackAuthResult(idToken, redirectUri, codeVerifier, nonce)
        } catch (cause: SocketTimeoutException) {
            // Raised by the accept or by a read on the accepted socket after the timeout, and
            // reported as a cancellation.
            throw AuthCancelledException
        } catch (cause: AuthAbortException) {
            // Abort and cancellation exceptions pass through unwrapped; any other failure is logged and wrapped
            // with its cause.
            throw cause
        } catch (cause: CancellationException) {
            // Must stay ahead of the generic catch, since CancellationException is an Exception
            // and would otherwise be wrapped.
            throw cause
        } catch (cause: Exception) {
            Log.e("GoogleLoopbackAuth", "Google loopback OAuth failed", cause)
            throw AuthException("google_oauth_failed", cause)
        } finally {
            // A failing close is ignored so the flag below is still cleared.
            runCatching { server.close() }
            inFlight.set(false)
        }
    }

    /**
     * Only the first accepted connection is read; the socket is closed when the block ends.
     */
    private suspend fun awaitCallback(serverSocket: ServerSocket): AuthCallback = withContext(Dispatchers.IO) {
        serverSocket.accept().use { socket ->
            socket.soTimeout = serverSocket.soTimeout
            val reader = BufferedReader(socket.getInputStream().reader(Charsets.UTF_8))
            // Null when the client closes the connection before sending a line.
            val requestLine = reader.readLine() ?: throw AuthException("google_callback_missing")

            // For "GET /?code=abc&state=xyz HTTP/1.1" the target is "/?code=abc&state=xyz".
            val target = requestLine.split(" ").getOrNull(1)
                ?: throw AuthException("google_callback_invalid")
            // Without '?' the query is empty; splitting gives one empty token, which has no '='
            // and is dropped.
            val query = target.substringAfter("?", "")
            val params = query.split("&")
                .mapNotNull { token ->
                    val index = token.indexOf('=')
                    // Tokens without '=' are skipped, "a=" yields an empty value, and with
                    // duplicate keys toMap keeps the last.
                    if (index < 0) return@mapNotNull null
                    URLDecoder.decode(token.substring(0, index), "UTF-8") to
                        URLDecoder.decode(token.substring(index + 1), "UTF-8")
                }
                .toMap()

            // Reads past the headers up to the blank line; any body is ignored.
            var line = reader.readLine()
            while (line != null && line.isNotEmpty()) {
                line = reader.readLine()
            }

            // The page reflects only the error parameter; the code and state checks happen later
            // in runLoopbackAuth.
            val hasError = !params["error"].isNullOrBlank()
            val page = renderResultPage(hasError)
            val response = buildString {
                append("HTTP/1.1 200 OK\r\n")
                append("Content-Type: text/html; charset=utf-8\r\n")
                append("Cache-Control: no-store\r\n")
                // Counts UTF-8 bytes rather than characters, since each Cyrillic letter in the
                // page takes two bytes.
                append("Content-Length: ${page.toByteArray(Charsets.UTF_8).size}\r\n")
                append("Connection: close\r\n")
                append("\r\n")
                append(page)
            }
            socket.getOutputStream().write(response.toByteArray(Charsets.UTF_8))
            socket.getOutputStream().flush()

            // A missing state becomes an empty string so the caller's blank check reports it.
            AuthCallback(
                code = params["code"],
                state = params["state"] ?: "",
                error = params["error"],
                errorDescription = params["error_description"],
            )
        }
    }

    private companion object {
        @JvmStatic
        fun renderResultPage(hasError: Boolean): String {
            // Title and body text are chosen by hasError; the rest of the page is the same in both
            // cases.
            val title = if (hasError) "Google вход не завершён" else "Google вход завершён"
            val body = if (hasError) {
                "Вернитесь в приложение Example App и попробуйте ещё раз."
            } else {
                "Возвращаем вас в приложение Example App."
            }
            // The page offers a link and, after 120 ms, a script redirect to the app's
            // custom-scheme URI.
            return """
            <!doctype html>
            <html lang="ru">
            <head>
              <meta charset="utf-8">
              <meta name="viewport" content="width=device-width, initial-scale=1">
              <title>Example App</title>
              <style>
                body{margin:0;background:#0b0f1a;color:#f8fafc;font-family:system-ui,-apple-system,sans-serif;display:flex;align-items:center;justify-content:center;min-height:100vh;padding:24px}
                .card{max-width:420px;background:#121826;border:1px solid rgba(148,163,184,.22);border-radius:20px;padding:28px;text-align:center;box-shadow:0 24px 80px rgba(0,0,0,.34)}
                h1{font-size:24px;line-height:1.2;margin:0 0 12px}
                p{font-size:15px;line-height:1.5;margin:0 0 18px;color:#cbd5e1}
                a{display:inline-block;padding:12px 18px;border-radius:999px;background:#f59e0b;color:#111827;text-decoration:none;font-weight:700}
              </style>
            </head>
            <body>
              <div class="card">
                <h1>$title</h1>
                <p>$body</p>
                <a href="exampleapp://auth/google-return">Вернуться в Example App</a>
              </div>
              <script>
                setTimeout(function () {
                  window.location.href = "exampleapp://auth/google-return";
                }, 120);
              </script>
            </body>
            </html>
        """.trimIndent()
        }

        /**
         * Lives in the companion, so it is shared by every instance.
         */
        private val inFlight = AtomicBoolean(false)

        /**
         * One generator serves both the verifier and the state.
         */
        private val random = SecureRandom()
    }
}
