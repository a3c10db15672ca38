/*
 * Waits for a named network interface to receive a positive index, then logs it and reports it to
 * the listener as the default interface. Each lookup is 100 ms apart, and the first follows a 100
 * ms pause.
 */
package app.vpn2

import app.log.AppLogHolder
import io.nekohasekai.libbox.InterfaceUpdateListener
import java.net.NetworkInterface
import kotlinx.coroutines.delay

class DefaultInterfaceUpdater(
    private val interfaceName: String,
    private val updateListener: InterfaceUpdateListener
) {

    suspend fun update() {
        val maxAttempts = 9

        var attempt = 0
        // The first lookup happens only after this pause. In total there are at most nine lookups
        // and about 900 ms of waiting.
        delay(100L)
        var index = 0
        // Waits for the interface to get an index; the last attempt reports whatever was found
        while (true) {
            index = try {
                val iface = NetworkInterface.getByName(interfaceName)
                iface?.index ?: -1
            } catch (e: Throwable) {
                -1
            }

            // On the ninth lookup (attempt 8) the loop stops even if the index is still -1. In
            // that case the listener is sent -1.
            if (index > 0 || attempt == maxAttempts - 1) {
                break
            }

            attempt++
            if (attempt >= maxAttempts) {
                return
            }
            delay(100L)
        }

        val logger = AppLogHolder.logger
        logger.debug("emitDefaultInterface name=%s idx=%d", interfaceName, index)

        updateListener.updateDefaultInterface(interfaceName, index, false, false)
    }
}
