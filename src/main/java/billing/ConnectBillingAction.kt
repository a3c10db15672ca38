package billing

import app.core.ComponentAdapter

import com.android.billingclient.api.G_2
import com.android.billingclient.api.S_2
import com.android.billingclient.api.l
import com.android.billingclient.api.n0_2

import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Returns the billing client, creating it on first use and connecting it
 * when it is not ready yet.
 */
class ConnectBillingAction(
    private val manager: GooglePlayBillingRepository,
) {
    suspend operator fun invoke(): Any? {
        // A client is built only when none is cached. Later calls reuse the one stored on the
        // manager.
        val client = manager.billingClient ?: run {
            val context = manager.appContext
            val builder = androidx.emoji2.text.g_2(context)
            // The manager itself is registered as the purchases-update listener.
            builder.c = manager
            builder.a = G_2(0)
            // A null context throws IllegalArgumentException before any client is created or
            // cached.
            if (context == null) {
                throw IllegalArgumentException("Please provide a valid Context.")
            }
            if (builder.c as S_2? == null) {
                throw IllegalArgumentException("Please provide a valid listener for purchases updates.")
            }
            if (builder.a as G_2? == null) {
                throw IllegalArgumentException("Pending purchases for one-time products must be supported.")
            }
            val newClient: l = if (builder.c as S_2? != null) {
                val pendingPurchases = builder.a as G_2
                val listener = builder.c as S_2
                // The builder's own flag chooses which client type is built. Both receive the same
                // pending-purchase settings and listener.
                if (builder.a()) {
                    n0_2(pendingPurchases, context, listener, builder)
                } else {
                    l(pendingPurchases, context, listener, builder)
                }
            } else {
                val pendingPurchases = builder.a as G_2
                if (builder.a()) {
                    n0_2(pendingPurchases, context, builder)
                } else {
                    l(pendingPurchases, context, builder)
                }
            }
            // Cached before connecting, so a failed connection still leaves this client for the
            // next call.
            newClient.also { manager.billingClient = it }
        }

        // If already connected, return it directly.
        if (client.u()) return client

        // Otherwise, connect and return the result of the connection.
        return suspendCancellableCoroutine<l> { continuation ->
            client.d(ComponentAdapter(13, continuation, client))
        }
    }
}
