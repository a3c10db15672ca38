/*
 * Renders the body of the VPN access card: a header with the server name and a status pill, three
 * label-value rows, a note on whether a subscription link exists, and two action buttons. The
 * class holds the card's data as constructor values and draws it when invoked with the enclosing
 * ColumnScope, keeping no state of its own between recompositions. Whether each button is enabled
 * follows from the data: connecting needs active to be true, and opening the subscription needs a
 * non-blank link.
 */
package ru.zalsarel.dragonvpn.feature.profile

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.core.net.toUri
import designsystem.AppColors
import designsystem.Components
import localization.StringResources

/**
 * A new instance is built from VpnAccessCard's arguments on each composition; context is used only
 * to launch the subscription link.
 */
class VpnAccessCardContent(
    val vpnUser: String?,
    val status: String?,
    val expiresAt: Long?,
    val subscriptionLink: String?,
    val active: Boolean,
    val serverName: String?,
    val onVpn: () -> Unit,
    val context: Context,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        Row(Modifier.fillMaxWidth(), Arrangement.SpaceBetween, Alignment.CenterVertically) {
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                Text(StringResources.localize("VPN-доступ"), fontWeight = FontWeight.Black, style = MaterialTheme.typography.titleLarge)
                // A null server name shows a localized fallback line instead of an empty one.
                Text(serverName ?: StringResources.localize("Сервер выберется автоматически"), color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
            // The pill's text and its boolean flag both come from active, so the label and the
            // styling cannot disagree.
            Components.statusPill(StringResources.localize(if (active) "Готов" else "Нет доступа"), active)
        }
        Spacer(Modifier.height(14.dp))
        ProfileRow(StringResources.localize("VPN пользователь"), vpnUser ?: StringResources.localize("ещё не создан"))
        ProfileRow(StringResources.localize("Статус"), status ?: StringResources.localize("нет данных"))
        // formatExpiry is called on the nullable Long, so a missing expiry is handed to it as is.
        ProfileRow(StringResources.localize("Действует до"), expiresAt.formatExpiry())
        // A null, empty or whitespace-only link counts as absent, the same test that disables the
        // subscription button below.
        if (!subscriptionLink.isNullOrBlank()) Text(StringResources.localize("Ссылка подписки есть — приложение может получить QR/VLESS-конфиг."), color = AppColors.success, modifier = Modifier.padding(top = 8.dp)) else Text(StringResources.localize("Ссылка подписки появится после активной оплаты."), color = MaterialTheme.colorScheme.onSurfaceVariant, modifier = Modifier.padding(top = 8.dp))
        Row(Modifier.fillMaxWidth().padding(top = 14.dp), horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
            Button(onVpn, enabled = active, modifier = Modifier.weight(1f)) { Text(StringResources.localize("Подключить VPN")) }
            // orEmpty only satisfies the nullable type, because the button is disabled whenever
            // the link is blank; the system chooses which app handles the ACTION_VIEW intent.
            OutlinedButton({ context.startActivity(Intent(Intent.ACTION_VIEW, subscriptionLink.orEmpty().toUri())) }, enabled = !subscriptionLink.isNullOrBlank(), modifier = Modifier.weight(1f)) { Text(StringResources.localize("Добавить подписку")) }
        }
    }
}
