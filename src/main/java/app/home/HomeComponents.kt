/*
 * Builds the Compose pieces of the home screen: a large connect button, a pill-shaped status
 * badge, a card for the chosen server, a subscription strip, a trial banner, a traffic line, a
 * language chip, and a server picker dialog with its rows. Every composable is stateless toward
 * the caller: it takes flags and values and reports taps through lambdas. The only state kept here
 * is the picker's search text. Colors come from AppColors and the Material theme, and user-facing
 * text goes through StringResources.localize, except the traffic heading, which picks its wording
 * from StringResources.currentLanguage. Server names, flags and status lines come from
 * ServerListUtils. pingColor and formatTraffic are small helpers shared by the rows and the
 * traffic line.
 */
package app.home

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.People
import androidx.compose.material.icons.filled.PowerSettingsNew
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Shield
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.outlined.StarBorder
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import java.util.Locale
import localization.StringResources
import ru.zalsarel.dragonvpn.domain.models.VpnServer
import search.ServerSearch
import app.servers.PingState
import app.servers.ServerSelectionItem
import app.servers.ServerSelectionPrefs
import designsystem.AppColors
import app.payment.util.ServerListUtils

/**
 * Draws four stacked circles (two soft glows, an optional progress ring and the 200dp tappable
 * face) with a status label underneath. Every color inside is derived from one animated glowColor,
 * so a state change fades the whole button together. The caller owns what a tap means. onClick
 * fires in every state, including while connecting or without access.
 */
@Composable
fun ConnectButton(
    hasAccess: Boolean,
    vpnInProgress: Boolean,
    vpnConnecting: Boolean,
    vpnConnected: Boolean,
    daysLeft: Int,
    subscriptionTag: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Priority is connected, then connecting, then hasAccess, then a faded accent. If both
    // vpnConnected and vpnConnecting are true, the ring shows the success color. The 600 ms tween
    // makes each switch a cross-fade rather than a jump.
    val glowColor by animateColorAsState(
        targetValue = when {
            vpnConnected -> AppColors.success
            vpnConnecting -> AppColors.warning
            hasAccess -> AppColors.accent
            else -> AppColors.accent.copy(alpha = 0.35f)
        },
        animationSpec = tween(600),
        label = "glow_color",
    )

    // Eases the face to 94% size while connecting and back to full size afterwards. It settles at
    // its target and does not loop.
    val pulseScale by animateFloatAsState(
        targetValue = if (vpnConnecting) 0.94f else 1f,
        animationSpec = tween(300),
        label = "scale",
    )

    // Not animated, so the tint inside the face changes at once while glowColor is still fading.
    // It checks connected, then access, and does not look at vpnConnecting.
    val outerGlowAlpha = when {
        vpnConnected -> 0.30f
        hasAccess -> 0.16f
        else -> 0.08f
    }

    Column(
        modifier = modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(18.dp),
    ) {
        // Box draws its children in order, so later circles sit on top: the 260dp glow first, then
        // the 230dp glow, the 224dp ring and finally the 200dp face.
        Box(
            modifier = Modifier.padding(vertical = 8.dp),
            contentAlignment = Alignment.Center,
        ) {
            // Outermost halo, a radial fade from 18% to 6% of glowColor out to transparent at the
            // circle's edge.
            Box(
                modifier = Modifier
                    .size(260.dp)
                    .background(
                        Brush.radialGradient(
                            colors = listOf(
                                glowColor.copy(alpha = 0.18f),
                                glowColor.copy(alpha = 0.06f),
                                Color.Transparent,
                            ),
                        ),
                        CircleShape,
                    ),
            )

            // Second, tighter halo that deepens the glow nearer the face.
            Box(
                modifier = Modifier
                    .size(230.dp)
                    .background(
                        Brush.radialGradient(
                            colors = listOf(
                                glowColor.copy(alpha = 0.22f),
                                Color.Transparent,
                            ),
                        ),
                        CircleShape,
                    ),
            )

            // The 224dp ring is slightly larger than the 200dp face, so it circles the face
            // without being covered. It is indeterminate because no progress value is passed.
            if (vpnConnecting) {
                CircularProgressIndicator(
                    modifier = Modifier.size(224.dp),
                    color = glowColor,
                    strokeWidth = 2.dp,
                )
            }

            // The face is the only clickable element. Its border is a sweep gradient that starts
            // and ends on full glowColor, so the color meets itself with no visible seam.
            Surface(
                onClick = onClick,
                shape = CircleShape,
                color = Color(0xFF101014),
                border = androidx.compose.foundation.BorderStroke(
                    2.dp,
                    Brush.sweepGradient(
                        colors = listOf(
                            glowColor,
                            glowColor.copy(alpha = 0.25f),
                            glowColor.copy(alpha = 0.55f),
                            glowColor,
                        ),
                    ),
                ),
                modifier = Modifier
                    .size(200.dp)
                    .scale(pulseScale)
                    .shadow(24.dp, CircleShape, ambientColor = glowColor.copy(alpha = 0.5f), spotColor = glowColor.copy(alpha = 0.7f)),
            ) {
                // Fills the circle with glowColor at outerGlowAlpha, for example 0.30 when
                // connected, so the dark base takes on the state color.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(glowColor.copy(alpha = outerGlowAlpha), CircleShape),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Center,
                ) {
                    // The icon grows from 52dp to 56dp when connected. It has no content
                    // description, so screen readers rely on the label below.
                    Icon(
                        imageVector = Icons.Default.PowerSettingsNew,
                        contentDescription = null,
                        tint = glowColor,
                        modifier = Modifier.size(if (vpnConnected) 56.dp else 52.dp),
                    )
                }
            }
        }

        // Unlike the glow, this checks connecting before connected, so the connecting text wins
        // when both are true. vpnInProgress only affects the label. daysLeft is filled into the
        // access text, for example 12 for twelve days left.
        val buttonLabel = when {
            vpnConnecting -> StringResources.localize("Подключаем VPN...")
            vpnConnected -> StringResources.localize("Нажмите для отключения")
            vpnInProgress -> StringResources.localize("Проверка доступа...")
            hasAccess -> StringResources.localize("Нажмите для подключения · %s дн.", daysLeft)
            else -> StringResources.localize("Войдите или выберите тариф")
        }
        // Success color and semibold weight apply only when connected. Every other state uses the
        // muted onSurfaceVariant text color.
        Text(
            text = buttonLabel,
            style = MaterialTheme.typography.bodyMedium,
            color = if (vpnConnected) AppColors.success else MaterialTheme.colorScheme.onSurfaceVariant,
            fontWeight = if (vpnConnected) FontWeight.SemiBold else FontWeight.Normal,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * Card showing the current server or the automatic choice. A null selectedServer means nothing is
 * chosen, and the card falls back to generic text and a globe flag.
 */
@Composable
fun ServerQuickCard(
    selectedServer: VpnServer?,
    autoSelectOnStart: Boolean,
    vpnInProgress: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // displayName is computed first because flagEmoji takes it as a second input.
    val serverName = selectedServer?.let { ServerListUtils.displayName(it) } ?: StringResources.localize("Автовыбор")
    val flag = selectedServer?.let { ServerListUtils.flagEmoji(it, serverName) } ?: "🌐"
    // While access is being checked, the status line is swapped for a checking placeholder.
    // Otherwise statusLine receives selectedServer even when it is null.
    val endpoint = if (vpnInProgress) StringResources.localize("проверка...") else ServerListUtils.statusLine(selectedServer)

    // The border turns green when autoSelectOnStart is set. The card's onClick covers the whole
    // surface, including the chevron.
    OutlinedCard(
        onClick = onClick,
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(22.dp),
        colors = CardDefaults.outlinedCardColors(
            containerColor = MaterialTheme.colorScheme.surface,
        ),
        border = androidx.compose.foundation.BorderStroke(
            1.dp,
            if (autoSelectOnStart) AppColors.success.copy(alpha = 0.5f) else AppColors.accent.copy(alpha = 0.25f),
        ),
    ) {
        Row(
            modifier = Modifier.padding(14.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Surface(
                shape = CircleShape,
                color = AppColors.accent.copy(alpha = 0.14f),
                modifier = Modifier.size(42.dp),
                contentColor = AppColors.accent,
            ) {
                // With auto-select on, the sparkle icon replaces the flag even when a specific
                // server is selected, while the name beside it still shows that server.
                if (autoSelectOnStart) {
                    Icon(
                        imageVector = Icons.Default.AutoAwesome,
                        contentDescription = null,
                        modifier = Modifier.padding(11.dp),
                    )
                } else {
                    Text(
                        text = flag,
                        style = MaterialTheme.typography.titleSmall,
                        modifier = Modifier.padding(horizontal = 10.dp, vertical = 10.dp),
                    )
                }
            }

            // weight(1f) lets the text column take all remaining width, so a long name is cut with
            // an ellipsis instead of pushing the chevron off the card.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = serverName,
                    style = MaterialTheme.typography.titleSmall,
                    fontWeight = FontWeight.SemiBold,
                    color = MaterialTheme.colorScheme.onSurface,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                Spacer(modifier = Modifier.padding(top = 2.dp))
                Text(
                    text = endpoint,
                    style = MaterialTheme.typography.labelMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }

            // Decorative chevron with no click handler of its own. Taps fall through to the card.
            Surface(
                shape = CircleShape,
                color = AppColors.accent,
                modifier = Modifier.size(30.dp),
                contentColor = Color.White,
            ) {
                Icon(
                    imageVector = Icons.Default.ChevronRight,
                    contentDescription = null,
                    modifier = Modifier.padding(5.dp),
                )
            }
        }
    }
}

/**
 * Row with the plan tag and, unless it has expired, the days left, plus a plans button on the
 * right.
 */
@Composable
fun SubscriptionStrip(
    subscriptionTag: String,
    daysLeft: Int,
    subscriptionExpired: Boolean,
    onPlans: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Surface(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(22.dp),
        color = MaterialTheme.colorScheme.surface,
        border = androidx.compose.foundation.BorderStroke(1.dp, MaterialTheme.colorScheme.outline.copy(alpha = 0.24f)),
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 14.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = subscriptionTag,
                    style = MaterialTheme.typography.labelMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
                // When expired, only the tag remains and the column shrinks to one line.
                if (!subscriptionExpired) {
                    Text(
                        text = StringResources.localize("%s дн.", daysLeft),
                        style = MaterialTheme.typography.titleSmall,
                        fontWeight = FontWeight.SemiBold,
                        color = MaterialTheme.colorScheme.onSurface,
                    )
                }
            }
            // The plans button is always shown. It reports through onPlans whatever the
            // subscription state.
            TextButton(onClick = onPlans) {
                Text(
                    text = StringResources.localize("Тарифы"),
                    fontWeight = FontWeight.SemiBold,
                )
            }
        }
    }
}

/**
 * Banner offering a free trial, with an activate button that locks itself while activation is
 * running.
 */
@Composable
fun TrialBanner(
    modifier: Modifier = Modifier,
    onActivate: () -> Unit,
    activatingTrial: Boolean,
) {
    Surface(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(22.dp),
        color = AppColors.accent.copy(alpha = 0.08f),
        border = androidx.compose.foundation.BorderStroke(1.dp, AppColors.accent.copy(alpha = 0.25f)),
    ) {
        Row(
            modifier = Modifier.padding(14.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            Surface(
                color = AppColors.success,
                shape = RoundedCornerShape(8.dp),
                contentColor = Color.White,
            ) {
                Row(
                    modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                ) {
                    Icon(Icons.Default.People, contentDescription = null, modifier = Modifier.size(14.dp))
                    Text(
                        text = StringResources.localize("Попробуйте бесплатно"),
                        style = MaterialTheme.typography.labelSmall,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
            }
            Spacer(modifier = Modifier.weight(1f))
            // Disabled while activatingTrial is true, so repeated taps cannot start a second
            // activation. The caller must clear the flag when activation ends.
            androidx.compose.material3.Button(
                onClick = onActivate,
                enabled = !activatingTrial,
            ) {
                // The icon swaps to Refresh while activating. It is static and does not spin.
                Icon(
                    imageVector = if (activatingTrial) Icons.Default.Refresh else Icons.Default.Shield,
                    contentDescription = null,
                )
                Spacer(modifier = Modifier.padding(start = 6.dp))
                Text(StringResources.localize("Активировать"))
            }
        }
    }
}

/**
 * Small pill showing the connection state as a colored dot and a label.
 */
@Composable
fun VpnStatusBadge(
    vpnConnected: Boolean,
    vpnConnecting: Boolean,
    hasAccess: Boolean,
    modifier: Modifier = Modifier,
) {
    // Uses the same priority as the connect button's glow. With no access it falls back to the
    // theme outline color instead of a faded accent.
    val badgeColor by animateColorAsState(
        targetValue = when {
            vpnConnected -> AppColors.success
            vpnConnecting -> AppColors.warning
            hasAccess -> AppColors.accent
            else -> MaterialTheme.colorScheme.outline
        },
        animationSpec = tween(400),
        label = "badge_color",
    )

    // A 999dp corner radius is larger than the badge's height, so both ends are fully rounded
    // whatever the text length.
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(999.dp),
        color = badgeColor.copy(alpha = 0.12f),
        border = androidx.compose.foundation.BorderStroke(1.dp, badgeColor.copy(alpha = 0.35f)),
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 10.dp, vertical = 5.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            // Empty 8dp Surface used only as a colored dot.
            Surface(
                shape = CircleShape,
                color = badgeColor,
                modifier = Modifier.size(8.dp),
            ) {}
            // The label checks states in the same order as badgeColor, so the text and color
            // always agree.
            Text(
                text = when {
                    vpnConnected -> StringResources.localize("VPN подключен")
                    vpnConnecting -> StringResources.localize("Подключение...")
                    hasAccess -> StringResources.localize("Доступно")
                    else -> StringResources.localize("Нет доступа")
                },
                style = MaterialTheme.typography.labelSmall,
                fontWeight = FontWeight.Medium,
                color = badgeColor,
            )
        }
    }
}

/**
 * One centered line with current down and up speeds and totals. It takes raw byte counts and
 * formats them here.
 */
@Composable
fun TrafficLine(
    vpnDownBytesPerSec: Long,
    vpnUpBytesPerSec: Long,
    vpnDownBytesTotal: Long,
    vpnUpBytesTotal: Long,
    trafficIsDevice: Boolean,
    shouldShowTraffic: Boolean,
    modifier: Modifier = Modifier,
) {
    // When hidden, nothing is emitted at all, so the line takes no space in the parent layout.
    if (!shouldShowTraffic) return

    // Read through a delegate, so a language change recomposes the line. Only the exact tag "en"
    // switches to English units and headings.
    val language by StringResources.currentLanguage
    val isEnglish = language == "en"

    Text(
        text = buildString {
            // The heading is chosen here by language and device flag rather than through localize,
            // giving four fixed texts.
            append(
                when {
                    isEnglish && trafficIsDevice -> "Device traffic"
                    isEnglish -> "VPN traffic"
                    trafficIsDevice -> "Трафик устройства"
                    else -> "Трафик VPN"
                },
            )
            append(" · ")
            // All four values are formatted before localize receives them, so units already match
            // the language. For example 1,572,864 bytes per second in English appears as 1.5 MB.
            append(
                StringResources.localize(
                    "↓ %s/с · ↑ %s/с · всего ↓ %s ↑ %s",
                    formatTraffic(vpnDownBytesPerSec, isEnglish),
                    formatTraffic(vpnUpBytesPerSec, isEnglish),
                    formatTraffic(vpnDownBytesTotal, isEnglish),
                    formatTraffic(vpnUpBytesTotal, isEnglish),
                ),
            )
        },
        style = MaterialTheme.typography.bodySmall,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        modifier = modifier.fillMaxWidth(),
        textAlign = TextAlign.Center,
    )
}

/**
 * Compact outlined chip that shows languageTag as its text. Its color reflects payment flags, not
 * the language.
 */
@Composable
fun LanguageToggleButton(
    languageTag: String,
    redirectToWebPayment: Boolean,
    mobileBillingAvailable: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Web payment redirect beats mobile billing. If neither is set, the chip uses the plain
    // accent.
    val chipColor by animateColorAsState(
        targetValue = when {
            redirectToWebPayment -> AppColors.success
            mobileBillingAvailable -> AppColors.warning
            else -> AppColors.accent
        },
        animationSpec = tween(400),
        label = "language_toggle_color",
    )

    // Fixed 36dp height with at least 52dp width, so a two-letter tag still gives a usable tap
    // target.
    OutlinedButton(
        onClick = onClick,
        modifier = modifier
            .height(36.dp)
            .widthIn(min = 52.dp),
        colors = ButtonDefaults.outlinedButtonColors(
            containerColor = chipColor.copy(alpha = 0.12f),
            contentColor = chipColor,
        ),
        border = androidx.compose.foundation.BorderStroke(1.dp, chipColor.copy(alpha = 0.42f)),
        contentPadding = ButtonDefaults.ContentPadding,
    ) {
        Text(
            text = languageTag,
            style = MaterialTheme.typography.labelMedium,
            fontWeight = FontWeight.Bold,
        )
    }
}

/**
 * Full-height dialog with a search field and a scrolling list of servers. Selection, favorites,
 * refresh and dismiss are all reported to the caller, and the dialog does not close itself after a
 * pick.
 */
@Composable
fun ServerPickerDialog(
    servers: List<VpnServer>,
    selectedServer: VpnServer?,
    isRefreshing: Boolean,
    checkingAccess: Boolean,
    lastRefreshAt: Long?,
    prefs: ServerSelectionPrefs,
    onRefresh: () -> Unit,
    onToggleFavorite: (VpnServer) -> Unit,
    onDismiss: () -> Unit,
    onSelect: (VpnServer?) -> Unit,
    modifier: Modifier = Modifier,
) {
    // rememberSaveable keeps the typed query across recreation such as rotation. The text resets
    // only when this composable leaves the composition.
    var searchQuery by androidx.compose.runtime.saveable.rememberSaveable { mutableStateOf("") }
    // Runs again on every recomposition, including each keystroke, using the current servers,
    // prefs and query. Filtering and ordering are left to ServerSearch.
    val selection = ServerSearch.filter(servers, prefs, searchQuery)

    // Dismissing by back or an outside tap only calls onDismiss. The caller must stop showing the
    // dialog.
    Dialog(
        onDismissRequest = onDismiss,
    ) {
        // Height is capped at 92% of the window so the rounded corners stay visible.
        Surface(
            modifier = modifier
                .fillMaxWidth()
                .fillMaxHeight(0.92f),
            shape = RoundedCornerShape(28.dp),
            tonalElevation = 0.dp,
            shadowElevation = 16.dp,
            color = MaterialTheme.colorScheme.surface,
        ) {
            Column(
                modifier = Modifier.padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = StringResources.localize("Выбор сервера"),
                        style = MaterialTheme.typography.titleLarge,
                        fontWeight = FontWeight.SemiBold,
                        modifier = Modifier.weight(1f),
                    )
                    // Refresh is disabled while a refresh is running, which blocks overlapping
                    // requests from this button.
                    IconButton(onClick = onRefresh, enabled = !isRefreshing) {
                        Icon(Icons.Default.Refresh, contentDescription = null)
                    }
                }

                androidx.compose.material3.OutlinedTextField(
                    value = searchQuery,
                    onValueChange = { searchQuery = it },
                    modifier = Modifier.fillMaxWidth(),
                    singleLine = true,
                    label = { Text(StringResources.localize("Поиск по стране, городу или протоколу")) },
                    shape = RoundedCornerShape(14.dp),
                )

                // weight(1f) gives the list whatever height the title and search field leave, so
                // it scrolls inside the dialog.
                LazyColumn(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                    contentPadding = PaddingValues(vertical = 4.dp),
                ) {
                    // A row is marked selected when item.server == selectedServer, so VpnServer's
                    // equals decides the match. A null selectedServer marks no row.
                    items(selection.items) { item ->
                        ServerPickerRow(
                            item = item,
                            selected = item.server == selectedServer,
                            checkingAccess = checkingAccess,
                            onSelect = onSelect,
                            onToggleFavorite = onToggleFavorite,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Highlighted auto-pick row for a chosen best server. Tapping passes that server to onSelect.
 */
@Composable
fun ServerPickerSmartRow(
    server: VpnServer,
    pingState: PingState,
    onSelect: (VpnServer) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The card is disabled when server.isActive is false, and a disabled card ignores taps.
    OutlinedCard(
        modifier = modifier.fillMaxWidth(),
        enabled = server.isActive,
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.outlinedCardColors(containerColor = AppColors.success.copy(alpha = 0.08f)),
        border = androidx.compose.foundation.BorderStroke(1.dp, AppColors.success.copy(alpha = 0.35f)),
        onClick = { onSelect(server) },
    ) {
        Row(
            modifier = Modifier.padding(12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            Icon(Icons.Default.AutoAwesome, contentDescription = null, tint = AppColors.success)

            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = StringResources.localize("Умный выбор (Авто)"),
                    style = MaterialTheme.typography.bodyMedium,
                    fontWeight = FontWeight.Bold,
                    color = MaterialTheme.colorScheme.onSurface,
                )
                // Copied into a local val so the null check smart-casts. With a ping the row shows
                // its milliseconds, otherwise a fixed description.
                val smartPingMs = server.pingMs
                if (smartPingMs != null) {
                    Text(
                        text = StringResources.localize("Пинг: %s мс", smartPingMs),
                        modifier = Modifier.padding(top = 2.dp),
                        style = MaterialTheme.typography.labelSmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                } else {
                    Text(
                        text = StringResources.localize("Всегда выбирает оптимальный сервер"),
                        modifier = Modifier.padding(top = 2.dp),
                        style = MaterialTheme.typography.labelSmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
            }
        }
    }
}

/**
 * One server entry in the picker: flag, name, status line, optional ping badge and a favorite
 * star.
 */
@Composable
fun ServerPickerRow(
    item: ServerSelectionItem,
    selected: Boolean,
    checkingAccess: Boolean,
    onSelect: (VpnServer) -> Unit,
    onToggleFavorite: (VpnServer) -> Unit,
    modifier: Modifier = Modifier,
) {
    val server = item.server
    val name = ServerListUtils.displayName(server)
    val flag = ServerListUtils.flagEmoji(server, name)
    // Rows stay disabled while access is being checked, so no server can be picked during that
    // time.
    val enabled = server.isActive && !checkingAccess
    
    // The selected row gets an accent tint and a stronger accent border. Unselected rows use the
    // plain surface color.
    OutlinedCard(
        modifier = modifier.fillMaxWidth(),
        enabled = enabled,
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.outlinedCardColors(
            containerColor = if (selected) AppColors.accent.copy(alpha = 0.08f) else MaterialTheme.colorScheme.surface,
        ),
        border = androidx.compose.foundation.BorderStroke(
            1.dp,
            if (selected) AppColors.accent.copy(alpha = 0.55f) else MaterialTheme.colorScheme.outline.copy(alpha = 0.24f),
        ),
        onClick = { onSelect(server) },
    ) {
        Row(
            modifier = Modifier.padding(12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            Surface(
                shape = RoundedCornerShape(10.dp),
                color = MaterialTheme.colorScheme.surfaceVariant,
                modifier = Modifier.size(34.dp),
            ) {
                Text(
                    text = flag,
                    style = MaterialTheme.typography.labelLarge,
                    modifier = Modifier.padding(8.dp),
                )
            }
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = name,
                    style = MaterialTheme.typography.bodyMedium,
                    fontWeight = FontWeight.SemiBold,
                    color = MaterialTheme.colorScheme.onSurface,
                )
                Text(
                    text = ServerListUtils.statusLine(server),
                    modifier = Modifier.padding(top = 2.dp),
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            // The ping badge appears only when pingMs is known. Its color comes from pingColor,
            // for example 150 ms is shown in the warning color.
            server.pingMs?.let { ms ->
                Surface(
                    shape = RoundedCornerShape(999.dp),
                    color = pingColor(server),
                    contentColor = Color.White,
                ) {
                    Text(
                        text = StringResources.localize("%s мс", ms),
                        modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
                        style = MaterialTheme.typography.labelSmall,
                    )
                }
            }
            // The star has its own click handler and no enabled flag, so a favorite can be toggled
            // even on a disabled row. The tap goes to onToggleFavorite, not onSelect.
            Surface(
                shape = CircleShape,
                color = MaterialTheme.colorScheme.surfaceVariant,
                modifier = Modifier.size(28.dp),
                onClick = { onToggleFavorite(server) },
            ) {
                Icon(
                    imageVector = if (item.favorite) Icons.Default.Star else Icons.Outlined.StarBorder,
                    contentDescription = null,
                    tint = if (item.favorite) AppColors.warning else MaterialTheme.colorScheme.onSurfaceVariant,
                    modifier = Modifier.padding(5.dp),
                )
            }
        }
    }
}

/**
 * Maps a server's ping to a color. A null server or unknown ping gives the muted text color.
 */
@Composable
fun pingColor(server: VpnServer?): Color {
    val ping = server?.pingMs
    if (ping == null) return MaterialTheme.colorScheme.onSurfaceVariant
    // Bands are inclusive: 120 is success, 121 to 220 is warning, 221 and above is danger. A
    // negative ping falls in neither range and also gets danger.
    return when (ping) {
        in 0..120 -> AppColors.success
        in 121..220 -> AppColors.warning
        else -> AppColors.danger
    }
}

/**
 * Turns a byte count into a short text with binary units (1024) and the unit names for the chosen
 * language.
 */
fun formatTraffic(bytes: Long, isEnglish: Boolean): String {
    // Floating-point division keeps fractions. For example 1,572,864 bytes gives kb 1536, mb 1.5
    // and gb about 0.0015.
    val kb = bytes / 1024.0
    val mb = kb / 1024.0
    val gb = mb / 1024.0
    // Picks the largest unit whose value is at least 1. Gigabytes show two decimals, megabytes one
    // and kilobytes none, so 500 bytes (about 0.49 KB) prints as 0 KB.
    return when {
        // Locale.US forces a dot as the decimal separator in both languages, so the Russian texts
        // read 1.5 МБ, not 1,5 МБ.
        isEnglish && gb >= 1 -> String.format(Locale.US, "%.2f GB", gb)
        isEnglish && mb >= 1 -> String.format(Locale.US, "%.1f MB", mb)
        isEnglish -> String.format(Locale.US, "%.0f KB", kb)
        gb >= 1 -> String.format(Locale.US, "%.2f ГБ", gb)
        mb >= 1 -> String.format(Locale.US, "%.1f МБ", mb)
        else -> String.format(Locale.US, "%.0f КБ", kb)
    }
}
