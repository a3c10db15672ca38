/*
 * Renders the VPN settings card body into a caller's column: a heading and explanation, the
 * auto-reconnect status block, a help button, a button that opens Android's VPN settings, and the
 * advanced settings card. All state comes in through constructor values and callbacks. The card
 * holds none itself and reports changes back through onSettingChange and onConfigChange, so the
 * caller must pass in updated values for them to show.
 */
package ru.zalsarel.dragonvpn.feature.profile

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.vpn.SystemActions
import localization.StringResources
import app.vpn2.VpnProtectionState
import app.settings.VpnAdvancedSettings

/**
 * Plain holder of inputs and callbacks. New values need a new instance, since every field is a
 * read-only val rather than observable state.
 */
internal class ServiceCardContent(
    val showServiceToggle: Boolean,
    val isConnected: Boolean,
    val settingsState: VpnProtectionState,
    val onSettingChange: (Boolean) -> Unit,
    val onPrimaryClick: () -> Unit,
    val context: Context,
    val vpnConfig: VpnAdvancedSettings,
    val onConfigChange: (VpnAdvancedSettings) -> Unit,
) : ColumnContent {
    @Composable
    override fun invoke(scope: ColumnScope) {
        scope.apply {
            Text(
                text = StringResources.localize("Настройки VPN"),
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Black,
            )
            Text(
                text = StringResources.localize("Здесь собраны системные настройки Android и дополнительные параметры VPN."),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            Spacer(Modifier.height(12.dp))
            // The indicator's autoReconnect comes from showServiceToggle and permissionGranted
            // from isConnected. Only the two system flags are read from settingsState.
            AutoReconnectStatusIndicator(
                autoReconnect = showServiceToggle,
                permissionGranted = isConnected,
                alwaysOnEnabled = settingsState.alwaysOnEnabled,
                lockdownEnabled = settingsState.lockdownEnabled,
                onAutoReconnectChanged = onSettingChange,
            )
            // The help button does no work of its own; what it shows is left entirely to
            // onPrimaryClick.
            OutlinedButton(
                onClick = onPrimaryClick,
                modifier = Modifier.fillMaxWidth().padding(top = 10.dp),
                content = { Text(StringResources.localize("Что означают настройки")) },
            )
            // Opens the system VPN settings screen
            val shareUtilsService = remember(context) { SystemActions(context, 2) }
            // The remembered SystemActions instance is the click handler. Keying remember on context
            // rebuilds it only when the context changes, not on every recomposition.
            OutlinedButton(
                onClick = { shareUtilsService() },
                modifier = Modifier.fillMaxWidth().padding(top = 10.dp),
                content = { Text(StringResources.localize("Системные настройки VPN")) },
            )
            // Edits go out through onConfigChange, and the card only redraws with them once the
            // caller passes a new vpnConfig.
            AdvancedVpnSettingsCard(
                config = vpnConfig,
                onConfigChange = onConfigChange,
                modifier = Modifier.padding(top = 12.dp),
            )
        }
    }
}
