/*
 * Fetches a plain-text key=value page over HTTP and turns its "ip" and "loc" fields into a
 * VpnEgressDiagnostics record that is tagged as an observed trace IP, with egress and DNS statuses
 * set to unavailable. One OkHttp client, with 6-second timeouts and no automatic connection retry,
 * serves every request. The suspend fetchIpInfo runs TraceProbe with this fetcher inside a
 * coroutine scope. The companion's static fetchIpInfo exposes the private URL-based fetch to
 * callers outside the class.
 */
package app.vpn2

import app.payment.util.PaymentSupport
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.TimeUnit

class CloudflareIpFetcher : IpInfoSource {
    private val httpClient: OkHttpClient

    init {
        val builder = OkHttpClient.Builder()
        builder.connectTimeout(6L, TimeUnit.SECONDS)
        builder.readTimeout(6L, TimeUnit.SECONDS)
        builder.writeTimeout(6L, TimeUnit.SECONDS)
        // A failed connect is not retried by OkHttp. It surfaces as an exception, which the catch
        // below turns into a null result.
        builder.retryOnConnectionFailure(false)
        httpClient = builder.build()
    }

    /**
     * Returns null on a non-2xx status, a missing body, a blank or missing ip, or any thrown
     * error, so callers never see an exception from it.
     */
    private fun fetchIpInfo(url: String): VpnEgressDiagnostics? {
        val request = Request.Builder()
            .url(url)
            .header("Cache-Control", "no-cache")
            .build()

        return try {
            httpClient.newCall(request).execute().use { response ->
                if (!response.isSuccessful) return null
                val body = response.body?.string() ?: return null
                val params = PaymentSupport.parseQueryParams(body)
                // The ip value is trimmed first, so a value made only of spaces counts as empty
                // and makes the whole result null.
                val ip = params["ip"]?.trim().takeIf { it?.isNotEmpty() == true } ?: return null
                // Only non-empty location values are kept
                val country = params["loc"]?.trim()?.takeIf { it.isNotEmpty() }
                VpnEgressDiagnostics(
                    EgressStatus.Unavailable,
                    ip,
                    country,
                    DnsStatus.Unavailable,
                    System.currentTimeMillis(),
                    "cloudflare_trace_ip_observed"
                )
            }
        } catch (e: Throwable) {
            // Catching Throwable folds timeouts, I/O errors and parse failures into the same null
            // result.
            null
        }
    }

    /** The trace probe (TraceProbe): the trace endpoint, then its fallback; never null. */
    suspend fun fetchIpInfo(): VpnEgressDiagnostics = coroutineScope {
        // TraceProbe is cast to a suspend lambda with a CoroutineScope receiver and invoked with
        // this coroutineScope, so it can launch child work that finishes before this method
        // returns.
        @Suppress("UNCHECKED_CAST")
        (TraceProbe(this@CloudflareIpFetcher, null) as suspend CoroutineScope.() -> VpnEgressDiagnostics).invoke(this)
    }

    companion object {
        @JvmStatic
        fun fetchIpInfo(fetcher: CloudflareIpFetcher, url: String): VpnEgressDiagnostics? = fetcher.fetchIpInfo(url)
    }
}
