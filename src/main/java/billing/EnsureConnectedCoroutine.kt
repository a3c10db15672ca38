/*
 * Suspends the caller on a cancellable continuation wrapped in a ContinuationListener, and hands
 * that single listener both to the g0_2 object and to the d0_2 object, which l.f receives along
 * with 30_000L, k() and e().
 */
package billing

import callback.ContinuationListener
import com.android.billingclient.api.d0_2
import com.android.billingclient.api.g0_2
import com.android.billingclient.api.l
import com.google.android.gms.internal.play_billing.F_2
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun l.ensureConnectedCoroutine(): Unit =
    suspendCancellableCoroutine { cont ->
        val listener = ContinuationListener(cont)
        val serviceConnection = g0_2(this, listener)
        val task =
            l.f(
                serviceConnection,
                30_000L,
                d0_2(4, this, listener),
                k(),
                e(),
            )
        // A null result from l.f sends the n() value to x first and then to the listener's c, so
        // the listener is reached on this path too.
        if (task == null) {
            val debugInfo = n()
            x(25, 9, debugInfo)
            listener.c(debugInfo, F_2.h)
        }
    }
