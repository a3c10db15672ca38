/*
 * Builds the ongoing notification for the VPN service and formats the traffic speeds shown in it.
 * buildNotification makes sure the "dragon_vpn" channel exists and chooses a status line from the
 * shared VpnState status and from whether speeds were passed in. It then appends a traffic label
 * and down/up speeds and adds a tap intent that opens MainActivity. A Failed status replaces the
 * stop action with one that opens the system VPN settings. Unit and label language follows
 * StringResources.currentLanguage, and the status phrases go through StringResources.localize.
 */
package app.vpn2

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import androidx.core.app.NotificationCompat
import android.content.Context
import localization.StringResources
import ru.zalsarel.dragonvpn.MainActivity
import ru.zalsarel.dragonvpn.R
import ru.zalsarel.dragonvpn.core.vpn.DragonVpnService
import java.util.Locale

class VpnNotificationBuilder(
    private val service: DragonVpnService
) {
    val context: Context get() = service

    /**
     * Uses 1024-based units. From 1 MB upward it prints one decimal, below that whole KB. For
     * example, 1,572,864 B/s gives 1536 KB, which is 1.5 MB, so "1.5 MB/s"; 2048 B/s gives "2
     * KB/s". Locale.US keeps the decimal separator a dot, and any language other than "en" gets
     * Cyrillic unit labels.
     */
    fun formatSpeed(bytesPerSecond: Long): String {
        val kb = bytesPerSecond / 1024.0
        val mb = kb / 1024.0
        val isEn = StringResources.currentLanguage.value == "en"
        return if (isEn) {
            if (mb >= 1.0) {
                String.format(Locale.US, "%.1f MB/s", mb)
            } else {
                String.format(Locale.US, "%.0f KB/s", kb)
            }
        } else if (mb >= 1.0) {
            String.format(Locale.US, "%.1f МБ/с", mb)
        } else {
            String.format(Locale.US, "%.0f КБ/с", kb)
        }
    }

    fun buildNotification(text: String, downloadSpeed: String?, uploadSpeed: String?, deviceTraffic: Boolean): Notification {
        val manager = service.getSystemService(NotificationManager::class.java)!!
        // The channel is created only when it is missing, so rebuilding the notification on every
        // speed update reuses it. Low importance keeps the notification silent.
        if (manager.getNotificationChannel("dragon_vpn") == null) {
            val channel = NotificationChannel("dragon_vpn", "Sample Tunnel", NotificationManager.IMPORTANCE_LOW)
            manager.createNotificationChannel(channel)
        }

        var displayText = text
        // Speeds count as present only when both are non-null.
        val isConnected = downloadSpeed != null && uploadSpeed != null
        val checkingText = StringResources.localize("VPN подключён. Проверяем внешний IP.")
        val disconnectedText = StringResources.localize("VPN подключается")
        val connectedText = StringResources.localize("VPN подключен")
        val status = VpnState.statusShared.value

        // The branches are checked in order. With speeds present, ConnectedCheckingIpState still
        // shows the checking text, and any other status shows connected, even DisconnectedState.
        // Without speeds the status decides. If the status matches no branch, the caller's two
        // known phrases are mapped and any other text is kept as is.
        displayText = when {
            isConnected && status is ConnectedCheckingIpState -> checkingText

            isConnected -> connectedText

            status is DisconnectedState -> disconnectedText

            status is ConnectedCheckingIpState -> checkingText

            status is ConnectedState -> connectedText

            displayText == StringResources.localize("Dracon VPN подключен") -> connectedText
            displayText == StringResources.localize("Dracon VPN подключается") -> disconnectedText
            else -> displayText
        }

        val isEn = StringResources.currentLanguage.value == "en"
        val trafficLabel = if (isEn) {
            if (deviceTraffic) "Device traffic" else "VPN traffic"
        } else {
            if (deviceTraffic) "Трафик устройства" else "Трафик VPN"
        }
        // Without speeds both arrows show formatSpeed(0), which is "0 KB/s" or "0 КБ/с".
        val contentText = if (downloadSpeed != null && uploadSpeed != null) {
            "$displayText · $trafficLabel · ↓ $downloadSpeed ↑ $uploadSpeed"
        } else {
            val zeroSpeed = formatSpeed(0)
            "$displayText · $trafficLabel · ↓ $zeroSpeed ↑ $zeroSpeed"
        }

        val builder = NotificationCompat.Builder(service, "dragon_vpn")
        builder.setSmallIcon(R.drawable.ic_stat_dragon)
        builder.setContentTitle("Sample Tunnel")
        builder.setContentText(contentText)
        val style = NotificationCompat.BigTextStyle()
        style.bigText(contentText)
        builder.setStyle(style)

        val openAppIntent = Intent(service, MainActivity::class.java)
        openAppIntent.setAction("android.intent.action.MAIN")
        openAppIntent.addCategory("android.intent.category.LAUNCHER")
        // SINGLE_TOP and REORDER_TO_FRONT bring an existing MainActivity forward instead of
        // stacking a new copy on tap.
        openAppIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        // The request codes keep the three PendingIntents apart: 0 opens the app, 1 opens the
        // settings and 2 stops the VPN. FLAG_UPDATE_CURRENT refreshes an existing one, and
        // FLAG_IMMUTABLE stops the receiver from altering it.
        val pendingIntent = PendingIntent.getActivity(service, 0, openAppIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        builder.setContentIntent(pendingIntent)

        builder.setCategory("status")
        builder.setPriority(NotificationCompat.PRIORITY_LOW)
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        // The notification is ongoing and alerts only once, so repeated rebuilds with new speeds
        // update it quietly and the user cannot swipe it away.
        builder.setOngoing(true)
        builder.setOnlyAlertOnce(true)

        // This block and the next are mutually exclusive. Every build gets exactly one action:
        // stop unless the status is Failed, settings when it is Failed.
        if (status !is Failed) {
            val stopText = StringResources.localize("Отключить VPN")
            val stopIntent = DragonVpnService.createStopIntent(service.applicationContext)
            val stopPendingIntent = PendingIntent.getService(service, 2, stopIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            val stopAction = NotificationCompat.Action(R.drawable.ic_stat_dragon, stopText, stopPendingIntent)
            builder.addAction(stopAction)
        }

        if (status is Failed) {
            val settingsText = StringResources.localize("Открыть настройки VPN")
            val vpnSettingsIntent = Intent("android.settings.VPN_SETTINGS")
            // The settings screen is launched from outside an activity, so it is started in a new
            // task.
            vpnSettingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val settingsPendingIntent = PendingIntent.getActivity(service, 1, vpnSettingsIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            val settingsAction = NotificationCompat.Action(R.drawable.ic_stat_dragon, settingsText, settingsPendingIntent)
            builder.addAction(settingsAction)
        }

        return builder.build()
    }
}
