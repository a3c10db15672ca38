/*
 * Renders a static help section into a caller's column: a bold title, then five
 * title-and-explanation entries describing the VPN options, each built by vpnSettingsGuideItem. It
 * takes no inputs and holds no state, so its output changes only with what
 * StringResources.localize returns.
 */
package ru.zalsarel.dragonvpn.feature.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import localization.StringResources

/**
 * Being a stateless object, one shared instance serves every caller.
 */
internal object SettingsHelpContent : ColumnContent {
    @Composable
    override fun invoke(scope: ColumnScope) {
        scope.apply {
            Text(
                text = StringResources.localize("Что означают эти настройки"),
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Bold,
            )

            // Top padding separates the list from the title; spacedBy adds 10.dp only between
            // entries, not before the first or after the last.
            Column(
                modifier = Modifier.padding(top = 10.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                vpnSettingsGuideItem(
                    StringResources.localize("Автоподключение"),
                    StringResources.localize(
                        "Приложение попробует само запустить VPN при следующем открытии, если Android уже дал разрешение и конфиг сохранён."
                    ),
                )
                // This text points the user to Android's Always-on and lockdown options, the same
                // two flags ServiceCardContent reads from VpnProtectionState.
                vpnSettingsGuideItem(
                    StringResources.localize("Защита от разрыва"),
                    StringResources.localize(
                        "Переключатель сверху включает автопереподключение. Для настоящей системной блокировки трафика откройте настройки Android и включите Always-on VPN и Блокировать без VPN."
                    ),
                )
                // Title strings go through localize too, including the English ones here and
                // below.
                vpnSettingsGuideItem(
                    StringResources.localize("Split tunneling"),
                    StringResources.localize(
                        "Позволяет выбрать, какие приложения пойдут через VPN, а какие останутся с обычным интернетом."
                    ),
                )
                vpnSettingsGuideItem(
                    StringResources.localize("Custom DNS"),
                    StringResources.localize(
                        "Здесь можно вручную указать DNS-серверы. Меняйте этот пункт только если понимаете, зачем он вам нужен."
                    ),
                )
                // Its body refers to a button below; ServiceCardContent holds the button that
                // opens the system VPN screen.
                vpnSettingsGuideItem(
                    StringResources.localize("Системные настройки Android"),
                    StringResources.localize(
                        "Кнопка ниже открывает системный экран VPN. Там находятся Always-on VPN, Блокировать без VPN и другие системные разрешения."
                    ),
                )
            }
        }
    }
}
