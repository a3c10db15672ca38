/*
 * Once a second, reads the primary counter's total receive and transmit bytes and publishes the
 * per-second deltas and session totals. It also updates the traffic notification while connecting
 * or connected.
 */
package app.vpn2

import kotlinx.coroutines.delay
import ru.zalsarel.dragonvpn.core.vpn.DragonVpnService

internal suspend fun trafficStatsPoller(service: DragonVpnService) {
    val counter = TrafficCounter.primary
    var lastRx = counter.totalRxBytes()
    var lastTx = counter.totalTxBytes()
    // The session baselines are fixed at start, so session totals count from when polling began.
    val sessionStartRx = lastRx
    val sessionStartTx = lastTx
    val allowSpeedEstimateNow = true
    delay(1000)
    while (true) {
        val rxNow = counter.totalRxBytes()
        val txNow = counter.totalTxBytes()
        // Deltas are clamped at zero, so a counter that drops from 500 to 200 yields 0, not -300.
        val rxDelta = (rxNow - lastRx).coerceAtLeast(0)
        val txDelta = (txNow - lastTx).coerceAtLeast(0)
        val rxSession = (rxNow - sessionStartRx).coerceAtLeast(0)
        val txSession = (txNow - sessionStartTx).coerceAtLeast(0)
        VpnState.publishTraffic(
            VpnTraffic(
                rxDelta.coerceAtLeast(0),
                txDelta.coerceAtLeast(0),
                rxSession,
                txSession,
                allowSpeedEstimateNow,
            ),
        )
        // Traffic is always published, but notifications update only while connecting or connected.
        if (VpnState.statusFlow.value is ConnectingState ||
            VpnState.statusFlow.value.isConnected
        ) {
            service.notifyTraffic(rxDelta, txDelta, allowSpeedEstimateNow)
        }
        lastRx = rxNow
        lastTx = txNow
        delay(1000)
    }
}
