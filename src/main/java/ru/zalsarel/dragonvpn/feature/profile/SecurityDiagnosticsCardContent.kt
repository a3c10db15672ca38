/*
 * Renders the body of a device-security card inside a caller's column. It shows a header row with
 * a shield icon, a bold title and a one-line summary, then two explanatory paragraphs, then four
 * status rows. All content comes from the SecurityDiagnostics value and tint given at
 * construction, and nothing is stored or changed. The summary depends only on
 * diagnostics.hasRiskFactors, and each status row pairs a localized label and explanation with one
 * diagnostics field.
 */
package ru.zalsarel.dragonvpn.feature.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Security
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import localization.localize
import security.SecurityDiagnostics

class SecurityDiagnosticsCardContent(
    val diagnostics: SecurityDiagnostics,
    val iconTint: Color,
) : ColumnContent {
    /**
     * Runs inside the caller's ColumnScope via with(scope), which makes Modifier.weight available
     * to the inner Column and places every child below in that column's vertical flow.
     */
    @Composable
    override fun invoke(scope: ColumnScope) = with(scope) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The null contentDescription makes the icon decorative for accessibility, so the
            // title text carries the meaning.
            Icon(
                Icons.Outlined.Security,
                contentDescription = null,
                tint = iconTint,
            )
            // A padding-only Spacer inside a Row acts as a fixed 10dp horizontal gap between the
            // icon and the text.
            Spacer(Modifier.padding(start = 10.dp))
            // weight(1f) gives the text column all of the row width left after the icon and gap,
            // so a long summary wraps instead of overflowing.
            Column(
                Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    localize("Безопасность устройства"),
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleMedium,
                )
                // When hasRiskFactors is true the warning text is shown, and when it is false the
                // no-obvious-risks text is shown.
                Text(
                    if (diagnostics.hasRiskFactors) {
                        localize("Есть факторы, которые могут мешать стабильной или строгой защите VPN")
                    } else {
                        localize("Явных факторов риска не найдено")
                    },
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        }
        // Here the Spacer sits in the outer column, so its top padding becomes a 10dp vertical gap
        // below the header row.
        Spacer(Modifier.padding(top = 10.dp))
        Text(
            localize("Это локальная проверка устройства. Она помогает понять, не мешают ли root, эмулятор, debug-сборка или ADB стабильной работе VPN."),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall,
        )
        Text(
            localize("Для обычного использования не обязательно видеть OK во всех пунктах. Эти статусы особенно полезны для диагностики и режима строгой защиты."),
            modifier = Modifier.padding(top = 6.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall,
        )
        // The rows appear on screen in call order, so reordering these calls reorders the card.
        SecurityStatusRow(
            localize("Root-доступ"),
            diagnostics.root,
            localize("Если на устройстве есть root, другие приложения теоретически могут глубже вмешиваться в систему и VPN-сессию."),
        )
        SecurityStatusRow(
            localize("Эмулятор"),
            diagnostics.emulator,
            localize("Эмулятор подходит для тестов, но не считается обычной защищённой средой пользователя."),
        )
        // This row reflects the app's build type rather than the device, as its explanation text
        // states.
        SecurityStatusRow(
            localize("Debug-сборка"),
            diagnostics.debugBuild,
            localize("Этот пункт зависит от типа сборки приложения. В debug-сборке статус будет Риск, в release-сборке должен быть OK."),
        )
        SecurityStatusRow(
            localize("ADB включён"),
            diagnostics.adbEnabled,
            localize("Этот пункт зависит от настроек разработчика Android. Если USB или Wi-Fi debugging не нужен, лучше держать его выключенным."),
        )
    }
}
