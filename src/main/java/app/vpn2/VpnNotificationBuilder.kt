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
     * Uses binary units. 1536 bytes/s gives "2 KB/s" (1.5 rounded with no decimals), and 1,572,864
     * gives "1.5 MB/s". Locale.US keeps a dot as the decimal separator in both languages.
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
        val service2 = service
        val nm = service2.getSystemService(NotificationManager::class.java)!!
        // The channel is created only once. Later calls find it and leave its settings as they
        // are.
        if (nm.getNotificationChannel("dragon_vpn") == null) {
            val channel = NotificationChannel("dragon_vpn", "Sample Tunnel", NotificationManager.IMPORTANCE_LOW)
            nm.createNotificationChannel(channel)
        }

        var displayText = text
        // Speeds count only when both are non-null, and then the tunnel is treated as carrying
        // traffic.
        val isConnected = downloadSpeed != null && uploadSpeed != null
        val checkingText = StringResources.localize("VPN подключён. Проверяем внешний IP.")
        val disconnectedText = StringResources.localize("VPN подключается")
        val connectedText = StringResources.localize("VPN подключен")
        val status = VpnState.statusShared.value

        // Order matters. A checking-IP status wins even while speeds are shown, and otherwise live
        // speeds mean connected. The shared status decides only when speeds are missing. The two
        // fixed texts are mapped last, so any other caller text passes through unchanged.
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
        // Without speeds the line still shows zero for both directions, formatted for the current
        // language.
        val contentText = if (downloadSpeed != null && uploadSpeed != null) {
            "$displayText · $trafficLabel · ↓ $downloadSpeed ↑ $uploadSpeed"
        } else {
            val zero0 = formatSpeed(0)
            val zero1 = formatSpeed(0)
            "$displayText · $trafficLabel · ↓ $zero0 ↑ $zero1"
        }

        val builder = NotificationCompat.Builder(service, "dragon_vpn")
        builder.setSmallIcon(R.drawable.ic_stat_dragon)
        builder.setContentTitle("Sample Tunnel")
        builder.setContentText(contentText)
        val style = NotificationCompat.BigTextStyle()
        style.bigText(contentText)
        builder.setStyle(style)

        val intent2 = Intent(service, MainActivity::class.java)
        val a = intent2.setAction("android.intent.action.MAIN")
        a.addCategory("android.intent.category.LAUNCHER")
        a.addFlags(537001984)
        // Request codes 0, 1 and 2 keep the three pending intents distinct, so none replaces
        // another.
        val pendingIntent = PendingIntent.getActivity(service, 0, intent2, 201326592 or 67108864)
        builder.setContentIntent(pendingIntent)

        builder.setCategory("status")
        builder.setPriority(-1)
        builder.setVisibility(1)
        builder.setOngoing(true)
        builder.setOnlyAlertOnce(true)

        // Exactly one action is added: stop while not Failed, or the VPN settings shortcut once
        // Failed.
        if (!(status is Failed)) {
            val stopText = StringResources.localize("Отключить VPN")
            val svc = service.applicationContext
            val intent = Intent(svc, DragonVpnService::class.java)
            val action0 = intent.setAction("ru.zalsarel.dragonvpn.STOP_VPN")
            val pred0 = PendingIntent.getService(service, 2, action0, 201326592)
            val actionC = NotificationCompat.Action(R.drawable.ic_stat_dragon, stopText, pred0)
            builder.addAction(actionC)
        }

        if (status is Failed) {
            val settingsText = StringResources.localize("Открыть настройки VPN")
            val intent3 = Intent("android.settings.VPN_SETTINGS")
            intent3.addFlags(268435456)
            val pred1 = PendingIntent.getActivity(service, 1, intent3, 201326592)
            val actionC2 = NotificationCompat.Action(R.drawable.ic_stat_dragon, settingsText, pred1)
            builder.addAction(actionC2)
        }

        val notification = builder.build()
        return notification
    }
}
