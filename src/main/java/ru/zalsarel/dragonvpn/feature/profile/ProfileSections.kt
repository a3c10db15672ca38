/*
 * Provides the profile screen's pages and their building blocks. The ProfileSection enum names
 * each page, ProfileOverview shows a button per page plus the account actions, and each Section
 * composable renders one page, mostly by passing profile fields on to cards.
 * AdvancedVpnSettingsCard edits a VpnAdvancedSettings value through onConfigChange. It also opens
 * SplitTunnelAppPickerDialog, which loads the installed apps and marks those already in the
 * packages text. The helpers at the end split package lists, open links, format expiry timestamps
 * and expose the security scan's findings under other names.
 */
package ru.zalsarel.dragonvpn.feature.profile

import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Shield
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.core.net.toUri
import app.settings.VpnAdvancedSettings
import security.SecurityDiagnostics
import app.state.DispatchHolder
import app.vpn2.VpnProtectionState
import designsystem.AppColors
import designsystem.Components
import localization.localize
import ru.zalsarel.dragonvpn.domain.models.Subscription
import ru.zalsarel.dragonvpn.domain.models.UserProfile
import ru.zalsarel.dragonvpn.domain.models.VpnAccount
import ru.zalsarel.dragonvpn.domain.models.VpnServer

/** The profile's pages; ProfileContent shows one at a time. ProfileOption and ProfileCategory are the same pages. */
enum class ProfileSection { Overview, Subscription, VpnAccess, LinkedAccounts, Referral, VpnSettings, SettingsGuide, Diagnostics, DeviceSecurity, Support }

/**
 * These are aliases, not new types, so a value of either one is a ProfileSection.
 */
typealias ProfileOption = ProfileSection

typealias ProfileCategory = ProfileSection

/** The screen's loaded state: the profile data the view model holds. */
typealias ProfileContentState = ProfileData

/** Card bodies written against the card's column. */
interface ColumnContent {
    /**
     * Takes the column as a parameter rather than as a receiver, so callers inside a card pass
     * their scope explicitly with invoke(this).
     */
    @Composable
    fun invoke(scope: ColumnScope)
}

/** Button bodies written against the button's row. */
interface RowContent {
    /**
     * The same pattern for button rows, as in the subscription button's invoke(this).
     */
    @Composable
    fun invoke(scope: RowScope)
}

/** Splits a comma, space or line separated list, as the VPN service reads it. */
fun parseEntries(raw: String): List<String> =
    raw.split(',', '\n', ' ').map { it.trim() }.filter { it.isNotEmpty() }.distinct()

/**
 * The spread passes each argument on separately; without it, localize would receive the whole
 * array as a single argument.
 */
fun formatLocalized(text: String, vararg args: Any?): String = localize(text, *args)

/**
 * Wraps a page in a back button and titles. The content sits in a single lazy item, so it is
 * composed as one block rather than row by row.
 */
@Composable
fun ProfileSectionPage(title: String, subtitle: String, onBack: () -> Unit, content: @Composable () -> Unit) {
    LazyColumn(
        modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp),
        contentPadding = PaddingValues(top = 20.dp, bottom = 96.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp)
    ) {
        item {
            Column {
                TextButton(onClick = onBack) { Text(localize("Назад")) }
                Text(title, style = MaterialTheme.typography.headlineMedium, fontWeight = FontWeight.Black)
                Text(subtitle, color = MaterialTheme.colorScheme.onSurfaceVariant, modifier = Modifier.padding(top = 4.dp))
            }
        }
        item { content() }
    }
}

@Composable
fun ProfileOverview(
    state: ProfileContentState,
    hasActiveSubscription: Boolean,
    serverLabel: String?,
    isVpnConnected: Boolean,
    onRefresh: () -> Unit,
    onEditProfile: () -> Unit,
    onLogout: () -> Unit,
    onDeleteAccount: () -> Unit,
    onOpenTelegramBot: () -> Unit,
    onOpenConsents: () -> Unit,
    onOpenSection: (ProfileSection) -> Unit,
) {
    val user = state.snapshot.user
    LazyColumn(
        modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp),
        contentPadding = PaddingValues(top = 20.dp, bottom = 96.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp)
    ) {
        item {
            Text(localize("Личный кабинет"), style = MaterialTheme.typography.headlineMedium, fontWeight = FontWeight.Black)
        }
        item {
            // Seven user fields are passed positionally, so their order must match
            // AccountHeroCard's parameters.
            AccountHeroCard(
                user.displayName, user.email, user.role, user.status,
                user.googleLinked, user.telegramLinked, user.telegramUsername
            )
        }
        // A summary card; a null server label shows a dash.
        item {
            Components.card(Modifier.fillMaxWidth()) {
                ProfileRow(localize("Подписка"), if (hasActiveSubscription) localize("Активна") else localize("Нет активной подписки"))
                ProfileRow("VPN", if (isVpnConnected) localize("Подключено") else localize("Отключено"))
                ProfileRow(localize("Сервер"), serverLabel ?: "—")
            }
        }
        // Adds one button per section in declaration order, leaving out Overview (this page) and
        // SettingsGuide; ten sections give eight buttons. A new enum value gets a button here
        // automatically, and sectionTitle's exhaustive when must gain a branch for it to compile.
        ProfileSection.entries.filter { it != ProfileSection.Overview && it != ProfileSection.SettingsGuide }.forEach { target ->
            item {
                OutlinedButton(onClick = { onOpenSection(target) }, modifier = Modifier.fillMaxWidth()) { Text(sectionTitle(target)) }
            }
        }
        // Account actions sit under the section buttons; delete is a text button in the error
        // colour.
        item {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedButton(onClick = onRefresh, modifier = Modifier.fillMaxWidth()) { Text(localize("Обновить")) }
                OutlinedButton(onClick = onEditProfile, modifier = Modifier.fillMaxWidth()) { Text(localize("Редактировать профиль")) }
                OutlinedButton(onClick = onOpenTelegramBot, modifier = Modifier.fillMaxWidth()) { Text(localize("Telegram-бот")) }
                OutlinedButton(onClick = onOpenConsents, modifier = Modifier.fillMaxWidth()) { Text(localize("Согласие с документами")) }
                OutlinedButton(onClick = onLogout, modifier = Modifier.fillMaxWidth()) { Text(localize("Выйти")) }
                TextButton(onClick = onDeleteAccount, modifier = Modifier.fillMaxWidth()) {
                    Text(localize("Удалить аккаунт"), color = MaterialTheme.colorScheme.error)
                }
            }
        }
    }
}

/**
 * An expression when over the enum, so it must cover every section.
 */
private fun sectionTitle(section: ProfileSection): String = when (section) {
    ProfileSection.Overview -> localize("Личный кабинет")
    ProfileSection.Subscription -> localize("Подписка")
    ProfileSection.VpnAccess -> localize("VPN-доступ")
    ProfileSection.LinkedAccounts -> localize("Связать аккаунты")
    ProfileSection.Referral -> localize("Реферальная программа")
    ProfileSection.VpnSettings -> localize("Настройки VPN")
    ProfileSection.SettingsGuide -> localize("Что означают настройки")
    ProfileSection.Diagnostics -> localize("Диагностика")
    ProfileSection.DeviceSecurity -> localize("Безопасность устройства")
    ProfileSection.Support -> localize("Поддержка")
}

/**
 * Puts the label on the left and the value on the right, as the summary and subscription cards use
 * it.
 */
@Composable
fun ProfileRow(label: String, value: String) {
    Row(Modifier.fillMaxWidth().padding(vertical = 4.dp), horizontalArrangement = Arrangement.SpaceBetween) {
        Text(label, color = MaterialTheme.colorScheme.onSurfaceVariant)
        Text(value, fontWeight = FontWeight.SemiBold)
    }
}

@Composable
fun ReferralStatItem(value: String, label: String) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(value, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Black)
        Text(label, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
    }
}

@Composable
fun DragonLogo(modifier: Modifier, tint: Color) {
    Icon(Icons.Outlined.Shield, contentDescription = null, tint = tint, modifier = modifier)
}

/**
 * The single button buys when there is no active subscription and manages otherwise; a missing
 * subscription or day count shows a dash.
 */
@Composable
fun SubscriptionSection(
    hasActiveSubscription: Boolean,
    subscription: Subscription?,
    onBuySubscription: () -> Unit,
    onManageSubscription: () -> Unit,
) {
    Components.card(Modifier.fillMaxWidth()) {
        ProfileRow(localize("Тариф"), subscription?.planName ?: "—")
        ProfileRow(localize("Осталось дней"), subscription?.daysLeft?.toString() ?: "—")
        Button(
            onClick = if (hasActiveSubscription) onManageSubscription else onBuySubscription,
            modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
        ) { RenewOrBuyButtonContent(hasActiveSubscription).invoke(this) }
    }
}

/**
 * Fields are passed positionally, so with no VPN account every account value reaches the card as
 * null.
 */
@Composable
fun VpnAccessSection(hasActiveSubscription: Boolean, vpn: VpnAccount?, server: VpnServer?, onSelectServer: () -> Unit) {
    VpnAccessCard(
        hasActiveSubscription,
        vpn?.vpnUsername,
        vpn?.status,
        vpn?.expiresAt,
        vpn?.subscriptionUrl,
        server?.name,
        onSelectServer,
    )
}

/**
 * Linked flags come from the user, while the Telegram linking session in progress comes from the
 * profile data.
 */
@Composable
fun LinkedAccountsSection(user: UserProfile, state: ProfileContentState, onLinkGoogle: () -> Unit, onLinkTelegram: () -> Unit) {
    LinkAccountsCard(
        googleLinked = user.googleLinked,
        telegramLinked = user.telegramLinked,
        telegramUsername = user.telegramUsername,
        telegramSession = state.linkSession,
        onGoogle = onLinkGoogle,
        onTelegram = onLinkTelegram,
    )
}

@Composable
fun ReferralSection(state: ProfileContentState) {
    val context = LocalContext.current
    // The card body receives the context that was read once from LocalContext above.
    Components.card(Modifier.fillMaxWidth()) { ReferralCardContent(state.referrals, context).invoke(this) }
}

@Composable
fun DiagnosticsSection(onOpenTelegramBot: () -> Unit) {
    Components.card(Modifier.fillMaxWidth()) {
        Text(localize("Если VPN не подключается, напишите в поддержку в Telegram."), color = MaterialTheme.colorScheme.onSurfaceVariant)
        Button(onClick = onOpenTelegramBot, modifier = Modifier.fillMaxWidth().padding(top = 12.dp)) { Text(localize("Написать в поддержку")) }
    }
}

@Composable
fun DeviceSecuritySection() {
    val context = LocalContext.current
    // The integrity check runs once per context rather than on every recomposition. Any risk
    // factor turns the card's tint to warning.
    val diagnostics = remember(context) { DispatchHolder(context.applicationContext).checkDeviceIntegrity() }
    val tint = if (diagnostics.hasRiskFactors) AppColors.warning else AppColors.success
    Components.card(Modifier.fillMaxWidth()) { SecurityDiagnosticsCardContent(diagnostics, tint).invoke(this) }
}

/**
 * The same card as DiagnosticsSection; both point the user to the Telegram support bot.
 */
@Composable
fun SupportSection(onOpenTelegramBot: () -> Unit) = DiagnosticsSection(onOpenTelegramBot)

/**
 * Shown when the profile fails to load; retry and logout share the row's width equally.
 */
@Composable
fun ProfileErrorCard(message: String, onRetry: () -> Unit, onLogout: () -> Unit) {
    Components.card(Modifier.fillMaxWidth()) {
        Text(localize("Не удалось загрузить кабинет"), style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
        Text(message, color = MaterialTheme.colorScheme.error, modifier = Modifier.padding(top = 6.dp))
        Row(Modifier.fillMaxWidth().padding(top = 12.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Button(onClick = onRetry, modifier = Modifier.weight(1f)) { Text(localize("Повторить")) }
            OutlinedButton(onClick = onLogout, modifier = Modifier.weight(1f)) { Text(localize("Выйти")) }
        }
    }
}

@Composable
fun LogoutConfirmDialog(onConfirm: () -> Unit, onDismiss: () -> Unit) {
    // Tapping outside calls the same onDismiss as Cancel.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onConfirm) { Text(localize("Выйти")) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text(localize("Отмена")) } },
        title = { Text(localize("Выход из аккаунта")) },
        text = { Text(localize("Вы уверены, что хотите выйти?")) },
    )
}

/** DNS, split-tunnel mode and packages (with the installed-app picker), auto-connect and strict mode. */
@Composable
fun AdvancedVpnSettingsCard(config: VpnAdvancedSettings, onConfigChange: (VpnAdvancedSettings) -> Unit, modifier: Modifier) {
    // Uses remember rather than rememberSaveable, so an open picker closes if the activity is
    // recreated.
    var pickerOpen by remember { mutableStateOf(false) }
    Column(modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(localize("Дополнительные параметры"), fontWeight = FontWeight.Bold)
        // Each editor is built from the current config and a numeric selector: 3 here, 4 for
        // strict mode, 1 for DNS, 0 for the package list and 2 for the picker's toggle. Every
        // recomposition rebuilds them against the newest config.
        SettingSwitchRow(localize("Автоподключение"), config.autoConnectEnabled, ProfileFieldUpdater(onConfigChange, config, 3))
        SettingSwitchRow(localize("Строгий режим защиты"), config.strictSecurityModeEnabled, ProfileFieldUpdater(onConfigChange, config, 4))
        OutlinedTextField(
            value = config.customDnsServers,
            onValueChange = ProfileFieldUpdater(onConfigChange, config, 1),
            label = { Text(localize("Свои DNS-серверы")) },
            modifier = Modifier.fillMaxWidth(),
        )
        Text(localize("Split tunneling"), fontWeight = FontWeight.SemiBold)
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            // forEachIndexed gives VpnModeSelectAction the position 0, 1 or 2 for off, exclude and
            // include. A button shows as selected when splitTunnelMode equals its mode string.
            listOf("off" to localize("Выкл."), "exclude" to localize("Кроме"), "include" to localize("Только")).forEachIndexed { kind, (mode, label) ->
                OutlinedButton(onClick = VpnModeSelectAction(onConfigChange, config, kind), modifier = Modifier.weight(1f)) {
                    SplitModeButtonContent(config.splitTunnelMode == mode, label).invoke().invoke(this)
                }
            }
        }
        OutlinedTextField(
            value = config.splitTunnelPackages,
            onValueChange = ProfileFieldUpdater(onConfigChange, config, 0),
            label = { Text(localize("Пакеты приложений")) },
            modifier = Modifier.fillMaxWidth(),
        )
        OutlinedButton(onClick = { pickerOpen = true }, modifier = Modifier.fillMaxWidth()) { Text(localize("Выбрать приложения")) }
    }
    // The picker is composed outside the column; its trailing lambda is the dismiss action, which
    // only closes it.
    if (pickerOpen) {
        SplitTunnelAppPickerDialog(config, ProfileFieldUpdater(onConfigChange, config, 2)) { pickerOpen = false }
    }
}

@Composable
private fun SettingSwitchRow(label: String, checked: Boolean, onChange: (Boolean) -> Unit) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(label, modifier = Modifier.weight(1f))
        Switch(checked = checked, onCheckedChange = onChange)
    }
}

@Composable
fun SplitTunnelAppPickerDialog(config: VpnAdvancedSettings, onToggle: (String) -> Unit, onDismiss: () -> Unit) {
    val context = LocalContext.current
    // Load state and search text live only while the dialog is shown, so each opening starts again
    // at Loading.
    val appsState = remember { mutableStateOf<ProfileUiState>(Loading) }
    val query = remember { mutableStateOf("") }
    // Runs once when the dialog enters composition and fills appsState; while it holds anything
    // other than ReadyState, the body shows the loading text.
    LaunchedEffect(Unit) { loadAppsEffect(true, appsState, context) }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { Text(localize("Готово")) } },
        title = { Text(localize("Приложения")) },
        text = {
            when (val apps = appsState.value) {
                is ReadyState -> {
                    @Suppress("UNCHECKED_CAST")
                    val all = apps.apps as List<SplitTunnelApp>
                    // Matches case-insensitively on either the label or the package, and an empty
                    // query keeps every app. For example, "mail" keeps an app labelled Mail Client
                    // and one packaged as com.example.mail.
                    val filtered = all.filter { it.label.contains(query.value, true) || it.packageName.contains(query.value, true) }
                    // The selection is the packages text parsed as the VPN service reads it: "a,
                    // b\nb" yields a and b once each. A toggle passes only the package name on.
                    SplitTunnelAppPickerContent(all, query, filtered, parseEntries(config.splitTunnelPackages).toSet()) { onToggle(it.packageName) }.invoke()
                }
                else -> Text(localize("Загрузка"))
            }
        },
    )
}

@Composable
fun SplitTunnelAppRow(app: SplitTunnelApp, selected: Boolean, onToggle: (SplitTunnelApp) -> Unit) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(app.label, fontWeight = FontWeight.SemiBold)
            Text(app.packageName, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
        // The switch ignores its new value and reports the app, so the handler decides whether to
        // add or remove it.
        Switch(checked = selected, onCheckedChange = { onToggle(app) })
    }
}

/** The app picker's load states; ReadyState holds the list. */
sealed interface ProfileUiState

data object Hidden : ProfileUiState

data object Loading : ProfileUiState

/** Opens a link the server sent (Telegram deep link) in whatever app handles it. */
fun openLink(context: android.content.Context, link: String) {
    // FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the link. Any failure, such as no
    // app handling the link, is dropped without a message.
    runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, link.toUri()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
}

/** An expiry timestamp (epoch seconds, as the server sends its *_ts fields) as a date; none reads "—". */
fun Long?.formatExpiry(): String =
    if (this == null || this <= 0L) "—"
    else java.text.SimpleDateFormat("dd.MM.yyyy", java.util.Locale.ROOT).format(java.util.Date(this * 1000L))


// The diagnostics cards read the scan's findings under these names.
val SecurityDiagnostics.root: Boolean get() = rooted

/**
 * debugBuild reads debuggableApk, as root above reads rooted.
 */
val SecurityDiagnostics.debugBuild: Boolean get() = debuggableApk

/**
 * hasRiskFactors and hasRisks both return isCompromised(), so they always agree.
 */
val SecurityDiagnostics.hasRiskFactors: Boolean get() = isCompromised()

val SecurityDiagnostics.hasRisks: Boolean get() = isCompromised()
