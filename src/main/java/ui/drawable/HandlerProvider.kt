/*
 * Supplies a shared factory, and each call creates a new Handler bound to the main looper.
 */
package ui.drawable

import android.os.Handler
import android.os.Looper

class HandlerProvider : () -> Handler {
    override fun invoke(): Handler = Handler(Looper.getMainLooper())

    companion object {
        val HANDLER_PROVIDER = HandlerProvider()
    }
}
