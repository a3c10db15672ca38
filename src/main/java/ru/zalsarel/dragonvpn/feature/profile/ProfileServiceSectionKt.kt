/*
 * Builds the Compose pieces of the profile screen's VPN service area: a card holding the service
 * controls, a fixed guide to the system VPN options, and a status row for auto-reconnect and
 * system protection. Data flows one way here: callers pass plain values and state objects in, and
 * the user actions handled in these functions leave through callbacks such as
 * onAutoReconnectChanged. None of these functions keeps editable state of its own. The one
 * platform query is the VPN permission check in ServiceCard, which is cached with remember.
 * User-facing text goes through localize, imported under the name stringResource.
 */
package ru.zalsarel.dragonvpn.feature.profile

import android.net.VpnService
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.settings.VpnAdvancedSettings
import app.vpn2.VpnProtectionState
import designsystem.AppColors
import designsystem.Components
import localization.localize as stringResource

/**
 * Wraps ServiceCardContent in a full-width card and renames the caller's arguments on the way:
 * protectionState becomes settingsState, onAutoReconnectChanged becomes onSettingChange,
 * onOpenGuide becomes onPrimaryClick, and the advanced settings travel as vpnConfig with
 * onConfigChange.
 */
@Composable
fun ServiceCard(
    showServiceToggle: Boolean,
    advancedSettings: VpnAdvancedSettings,
    protectionState: VpnProtectionState,
    onAutoReconnectChanged: (Boolean) -> Unit,
    onAdvancedSettingsChanged: (VpnAdvancedSettings) -> Unit,
    onOpenGuide: () -> Unit,
) {
    // The context is read once and used both for the permission check and by ServiceCardContent.
    val context = LocalContext.current
    // VpnService.prepare returns null once the VPN permission has been granted
    val isConnected = remember {
        // Any exception from the check becomes false, so a failed check looks the same as a
        // missing permission. Because remember has no keys, the result is computed once and kept
        // while this card stays in composition, so a permission granted later is only seen after
        // the card is recreated.
        runCatching { VpnService.prepare(context) == null }.getOrDefault(false)
    }

    Components.card(modifier = Modifier.fillMaxWidth()) {
        // ServiceCardContent returns a function, and invoke(this) applies it to the card's content
        // receiver so its content is laid out inside the card.
        ServiceCardContent(
            showServiceToggle = showServiceToggle,
            isConnected = isConnected,
            settingsState = protectionState,
            onSettingChange = onAutoReconnectChanged,
            onPrimaryClick = onOpenGuide,
            context = context,
            vpnConfig = advancedSettings,
            onConfigChange = onAdvancedSettingsChanged,
        ).invoke(this)
    }
}

/**
 * A fixed help card with a heading and three title and subtitle entries about the system Always-on
 * VPN and Block connections without VPN options. It takes no state, and the caller's modifier is
 * extended with fillMaxWidth.
 */
@Composable
fun VpnSettingsGuideCard(
    modifier: Modifier = Modifier,
) {
    Components.card(modifier = modifier.fillMaxWidth()) {
            // The 12dp spacing separates the heading from each guide item, while each item adds
            // only its own 4dp gap between title and subtitle.
            Column(
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.Start,
                modifier = Modifier.padding(16.dp)
            ) {
            Text(
                text = stringResource("Where Action Emblem="),
                fontWeight = FontWeight.SemiBold,
            )

            VpnSettingsGuideItem(
                title = stringResource("Always-on VPN"),
                subtitle = stringResource("Open Network &amp; internet -&gt; VPN and select this app to keep the latest profile active across reboots.")
            )
            VpnSettingsGuideItem(
                title = stringResource("Block connections without VPN"),
                subtitle = stringResource("Turn this on to prevent traffic from leaking if Android drops the profile for any reason.")
            )
            VpnSettingsGuideItem(
                title = stringResource("Scope"),
                subtitle = stringResource("The app auto-reconnects for this device, so you do not need to keep repeating permission checks.")
            )
        }
    }
}

/**
 * Shows one status pill, an explanation line, an optional hint and a switch for auto-reconnect.
 * The four flags are ranked: lockdown beats always-on, always-on beats auto-reconnect, and
 * auto-reconnect beats permission alone.
 */
@Composable
fun AutoReconnectStatusIndicator(
    autoReconnect: Boolean,
    permissionGranted: Boolean,
    alwaysOnEnabled: Boolean,
    lockdownEnabled: Boolean,
    onAutoReconnectChanged: (Boolean) -> Unit,
) {
    // Color and text test the always-on case differently. The color needs only alwaysOnEnabled,
    // while the text needs alwaysOnEnabled and autoReconnect together. Example: with lockdown
    // false, always-on true, auto-reconnect false and permission false, the pill gets the primary
    // color, but the text falls through to the last branch.
    val pillColor = when {
        lockdownEnabled -> AppColors.lockdown
        alwaysOnEnabled -> MaterialTheme.colorScheme.primary
        autoReconnect -> AppColors.autoReconnect
        permissionGranted -> MaterialTheme.colorScheme.primary
        else -> MaterialTheme.colorScheme.error
    }

    // The first matching branch wins. detailText below repeats the same conditions in the same
    // order, so the status and detail texts always come from the same branch.
    val statusText = if (lockdownEnabled) {
        stringResource("\u041d\u0430\u0441\u0442\u043e\u044f\u0449\u0430\u044f \u0431\u043b\u043e\u043a\u0438\u0440\u043e\u0432\u043a\u0430 \u0442\u0440\u0430\u0444\u0438\u043a\u0430 \u0430\u043a\u0442\u0438\u0432\u043d\u0430")
    } else if (alwaysOnEnabled && autoReconnect) {
        stringResource("Always-on \u0432\u043a\u043b\u044e\u0447\u0451\u043d, \u043d\u043e \u0431\u043b\u043e\u043a\u0438\u0440\u043e\u0432\u043a\u0430 \u0431\u0435\u0437 VPN \u0432\u044b\u043a\u043b\u044e\u0447\u0435\u043d\u0430")
    } else if (autoReconnect) {
        stringResource("\u0410\u0432\u0442\u043e\u043f\u0435\u0440\u0435\u043f\u043e\u0434\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435: \u0437\u0430\u0449\u0438\u0442\u0430 \u043e\u0442 \u0440\u0430\u0437\u0440\u044b\u0432\u0430 (\u0431\u0435\u0437 Always-on)")
    } else if (permissionGranted) {
        stringResource("\u0420\u0430\u0437\u0440\u0435\u0448\u0435\u043d\u0438\u0435 VPN \u0432\u044b\u0434\u0430\u043d\u043e")
    } else {
        stringResource("\u0420\u0430\u0437\u0440\u0435\u0448\u0435\u043d\u0438\u0435 VPN \u0435\u0449\u0451 \u043d\u0435 \u0432\u044b\u0434\u0430\u043d\u043e")
    }

    val detailText = if (lockdownEnabled) {
        stringResource("Android \u0441\u0438\u0441\u0442\u0435\u043c\u043d\u043e \u0431\u043b\u043e\u043a\u0438\u0440\u0443\u0435\u0442 \u0441\u043e\u0435\u0434\u0438\u043d\u0435\u043d\u0438\u044f \u0431\u0435\u0437 VPN. \u042d\u0442\u043e \u043f\u043e\u043b\u043d\u043e\u0446\u0435\u043d\u043d\u0430\u044f \u0441\u0438\u0441\u0442\u0435\u043c\u043d\u0430\u044f \u0431\u043b\u043e\u043a\u0438\u0440\u043e\u0432\u043a\u0430.")
    } else if (alwaysOnEnabled && autoReconnect) {
        stringResource("VPN \u0431\u0443\u0434\u0435\u0442 \u0437\u0430\u043f\u0443\u0441\u043a\u0430\u0442\u044c\u0441\u044f \u0430\u0432\u0442\u043e\u043c\u0430\u0442\u0438\u0447\u0435\u0441\u043a\u0438, \u043d\u043e \u0431\u0435\u0437 \u043f\u0443\u043d\u043a\u0442\u0430 \u00ab\u0411\u043b\u043e\u043a\u0438\u0440\u043e\u0432\u0430\u0442\u044c \u0431\u0435\u0437 VPN\u00bb \u043a\u0440\u0430\u0442\u043a\u0430\u044f \u0443\u0442\u0435\u0447\u043a\u0430 \u0442\u0440\u0430\u0444\u0438\u043a\u0430 \u0432\u0441\u0451 \u0435\u0449\u0451 \u0432\u043e\u0437\u043c\u043e\u0436\u043d\u0430.")
    } else if (autoReconnect) {
        stringResource("\u041f\u0440\u0438\u043b\u043e\u0436\u0435\u043d\u0438\u0435 \u043f\u043e\u043f\u044b\u0442\u0430\u0435\u0442\u0441\u044f \u043f\u0435\u0440\u0435\u043f\u043e\u0434\u043a\u043b\u044e\u0447\u0438\u0442\u044c\u0441\u044f. \u041d\u043e \u0431\u0435\u0437 Always-on \u0442\u0440\u0430\u0444\u0438\u043a \u043c\u043e\u0436\u0435\u0442 \u0443\u0439\u0442\u0438 \u0432 \u043e\u0431\u0445\u043e\u0434 \u043d\u0430 \u043a\u043e\u0440\u043e\u0442\u043a\u043e\u0435 \u0432\u0440\u0435\u043c\u044f.")
    } else if (permissionGranted) {
        stringResource("Android \u0440\u0430\u0437\u0440\u0435\u0448\u0438\u043b \u043f\u0440\u0438\u043b\u043e\u0436\u0435\u043d\u0438\u044e \u0441\u043e\u0437\u0434\u0430\u0432\u0430\u0442\u044c VPN-\u043f\u043e\u0434\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435. \u0414\u043b\u044f \u043f\u043e\u043b\u043d\u043e\u0439 \u0431\u043b\u043e\u043a\u0438\u0440\u043e\u0432\u043a\u0438 \u0442\u0440\u0430\u0444\u0438\u043a\u0430 \u0432\u0441\u0451 \u0440\u0430\u0432\u043d\u043e \u0432\u043a\u043b\u044e\u0447\u0438\u0442\u0435 Always-on VPN \u0432 \u0441\u0438\u0441\u0442\u0435\u043c\u043d\u044b\u0445 \u043d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0430\u0445.")
    } else {
        stringResource("\u0421\u043d\u0430\u0447\u0430\u043b\u0430 \u0434\u0430\u0439\u0442\u0435 \u0441\u0438\u0441\u0442\u0435\u043c\u043d\u043e\u0435 \u0440\u0430\u0437\u0440\u0435\u0448\u0435\u043d\u0438\u0435 \u043d\u0430 VPN-\u043f\u043e\u0434\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435, \u0437\u0430\u0442\u0435\u043c \u043f\u0440\u0438 \u0436\u0435\u043b\u0430\u043d\u0438\u0438 \u0432\u043a\u043b\u044e\u0447\u0438\u0442\u0435 Always-on VPN.")
    }

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        // weight(1f) gives the text column all the width left over after the switch and its 12dp
        // start padding.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                // The pill is active only when auto-reconnect is on or permission is granted.
                // Lockdown or always-on alone, with both of those false, leaves it inactive even
                // though they set its color.
                Components.statusPill(statusText, active = autoReconnect || permissionGranted, color = pillColor)
            }
            Text(
                text = detailText,
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                modifier = Modifier.padding(top = 6.dp),
            )
            // The extra hint appears whenever permission is granted and lockdown is off, including
            // next to the always-on texts.
            if (permissionGranted && !lockdownEnabled) {
                Text(
                    text = stringResource("\u0414\u043b\u044f \u043f\u043e\u043b\u043d\u043e\u0439 \u0437\u0430\u0449\u0438\u0442\u044b: \u041d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0438 \u2192 VPN \u2192 \u0417\u043d\u0430\u0447\u043e\u043a \u0448\u0435\u0441\u0442\u0435\u0440\u0451\u043d\u043a\u0438 \u2192 Always-on VPN \u0438 \u0411\u043b\u043e\u043a\u0438\u0440\u043e\u0432\u0430\u0442\u044c \u0431\u0435\u0437 VPN."),
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.primary,
                    modifier = Modifier.padding(top = 6.dp),
                )
            }
        }
        // The switch holds no state. It shows autoReconnect and reports taps through
        // onAutoReconnectChanged, so it only moves once the caller passes the new value back in.
        Switch(
            checked = autoReconnect,
            onCheckedChange = onAutoReconnectChanged,
            modifier = Modifier.padding(start = 12.dp)
        )
    }
}

/**
 * A semibold title with a smaller, muted subtitle 4dp below. It is used for every entry of
 * VpnSettingsGuideCard and by the lowercase vpnSettingsGuideItem wrapper.
 */
@Composable
fun VpnSettingsGuideItem(
    title: String,
    subtitle: String,
) {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Text(text = title, fontWeight = FontWeight.SemiBold)
        Text(
            text = subtitle,
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            modifier = Modifier.padding(top = 4.dp),
        )
    }
}

/**
 * Adapts the profile screen state to ServiceCard by position: state.autoReconnectEnabled fills
 * showServiceToggle, state.advancedSettings fills advancedSettings, and the three callbacks keep
 * their order.
 */
@Composable
fun VpnSettingsSection(
    state: ProfileContentState,
    vpnState: VpnProtectionState,
    onAutoReconnectChange: (Boolean) -> Unit,
    onAdvancedSettingsChange: (VpnAdvancedSettings) -> Unit,
    onOpenGuide: () -> Unit,
) {
    ServiceCard(state.autoReconnectEnabled, state.advancedSettings, vpnState, onAutoReconnectChange, onAdvancedSettingsChange, onOpenGuide)
}

/**
 * Wraps SettingsHelpContent in a full-width card by invoking it with the card's content receiver,
 * the same pattern ServiceCard uses for ServiceCardContent.
 */
@Composable
fun SettingsGuideSection() {
    Components.card(Modifier.fillMaxWidth()) { SettingsHelpContent.invoke(this) }
}

/**
 * A lowercase alias that passes both arguments unchanged to VpnSettingsGuideItem.
 */
@Composable
fun vpnSettingsGuideItem(title: String, subtitle: String) = VpnSettingsGuideItem(title, subtitle)
