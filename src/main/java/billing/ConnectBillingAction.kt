package billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import localization.StringResources

/**
 * Returns the billing client, creating it on first use and connecting it
 * when it is not ready yet.
 */
class ConnectBillingAction(
    private val manager: GooglePlayBillingRepository,
) {
    suspend operator fun invoke(): BillingClient {
        // A client is built only when none is cached. Later calls reuse the one stored on the
        // manager.
        val client = manager.billingClient ?: run {
            val context = manager.appContext
            // The manager itself is registered as the purchases-update listener.
            val newClient = BillingClient.newBuilder(context)
                .setListener(manager)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build()
            // Cached before connecting, so a failed connection still leaves this client for the
            // next call.
            newClient.also { manager.billingClient = it }
        }

        // If already connected, return it directly.
        if (client.isReady) return client

        // Otherwise, connect and return the result of the connection.
        return suspendCancellableCoroutine { continuation ->
            client.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    if (!continuation.isActive) return
                    // Response code OK means success. Any other code fails the continuation, with
                    // the fallback message used when the result's own message is blank.
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        continuation.resume(client)
                    } else {
                        val message = billingResult.debugMessage
                        val text = if (message.isBlank()) {
                            StringResources.localize("Не удалось подключиться к Google Play.")
                        } else {
                            message
                        }
                        continuation.resumeWithException(IllegalStateException(text))
                    }
                }

                override fun onBillingServiceDisconnected() = Unit
            })
        }
    }
}
