package app.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.payment.util.ServerListUtils
import localization.StringResources
import ru.zalsarel.dragonvpn.domain.models.VpnServer
import java.text.DateFormat
import java.util.Date

@Composable
internal fun VpnDiagnosticsContent(
    selectedServer: VpnServer?,
    status: app.vpn2.VpnProtectionState,
) {
    Column(
        modifier = Modifier.padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            StringResources.localize("Проверка VPN"),
            style = MaterialTheme.typography.titleSmall,
            fontWeight = FontWeight.Bold,
        )
        DiagnosticRow(
            StringResources.localize("Сервер VPN"),
            selectedServer?.let { "${ServerListUtils.formatServer(it, ServerListUtils.formatCountry(it))} ${ServerListUtils.formatCountry(it)}".trim() }
                ?: StringResources.localize("Не выбран"),
        )
        DiagnosticRow(
            StringResources.localize("Служба и туннель"),
            StringResources.localize(
                "служба: %s, туннель: %s",
                if (status.serviceRunning) StringResources.localize("запущена") else StringResources.localize("не запущена"),
                if (status.coreRunning) StringResources.localize("работает") else StringResources.localize("не работает"),
            ),
        )
        DiagnosticRow(
            StringResources.localize("Внешний IP"),
            when (status.egress.status) {
                app.vpn2.EgressStatus.NotChecked -> StringResources.localize("Проверка ещё не запускалась")
                app.vpn2.EgressStatus.Checking -> StringResources.localize("Сейчас проверяем")
                // For Confirmed and Unavailable, an observed IP is shown whenever one exists. The
                // fixed text appears only when it is null.
                app.vpn2.EgressStatus.Confirmed -> status.egress.observedIp ?: StringResources.localize("Внешний IP получен")
                app.vpn2.EgressStatus.Unavailable -> status.egress.observedIp ?: StringResources.localize("Не удалось получить")
            },
        )
        // Precedence: the egress-detected country, then the server's non-blank country, then the
        // formatted server country, then "not determined". Only null egress country falls through.
        DiagnosticRow(
            StringResources.localize("Страна VPN"),
            status.egress.country
                ?: selectedServer?.country?.takeIf { it.isNotBlank() }
                ?: selectedServer?.let { ServerListUtils.formatCountry(it) }
                ?: StringResources.localize("Не определена"),
        )
        DiagnosticRow(
            StringResources.localize("DNS через VPN"),
            when (status.egress.dnsStatus) {
                app.vpn2.DnsStatus.NotChecked -> StringResources.localize("Проверка ещё не запускалась")
                app.vpn2.DnsStatus.NoLeakDetected -> StringResources.localize("DNS отвечает через VPN")
                app.vpn2.DnsStatus.LeakDetected -> StringResources.localize("DNS может обходить VPN")
                app.vpn2.DnsStatus.Unavailable -> StringResources.localize("Не удалось проверить")
            },
        )
        DiagnosticRow(
            StringResources.localize("Последняя проверка"),
            status.egress.checkedAtMillis?.let {
                // Epoch milliseconds are shown as a short date with medium time, using the
                // device's default locale.
                DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM).format(Date(it))
            } ?: StringResources.localize("ещё не выполнялась"),
        )
    }
}
