/*
 * Renders the signed-in profile area and connects it to the profile view model. ProfileScreen
 * collects the view model's UI state and the shared VPN diagnostics flow, then shows the content,
 * an error card or a loading block depending on that state. ProfileContent keeps the selected
 * section as a saveable name and draws either the overview or a single section page with a back
 * action. One-off view model events become toasts, opened links or logout navigation. Logging out
 * always goes through a confirmation dialog, which signs out of Google sign-in first and then
 * calls the view model's logout.
 */
package ru.zalsarel.dragonvpn.feature.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.auth.GoogleAuthManager
import app.auth.GoogleSignInFlow
import designsystem.Components
import kotlinx.coroutines.launch
import localization.localize
import org.koin.compose.koinInject
import app.vpn2.VpnState
import app.vpn2.VpnProtectionState as VpnConnectionState
import app.servers.SelectionError
import app.servers.SelectionSuccess
import app.settings.VpnAdvancedSettings
import android.widget.Toast
import androidx.compose.runtime.remember
import ru.zalsarel.dragonvpn.domain.models.SubscriptionStatus

/**
 * Stateless apart from the selected section; every action goes out through callbacks. Each section
 * page's back action returns to Overview, except SettingsGuide, whose back action returns to
 * VpnSettings, so the guide behaves as a child page of the settings.
 */
@Composable
fun ProfileContent(
    state: ProfileContentState,
    onRefresh: () -> Unit,
    onLinkGoogle: () -> Unit,
    onLinkTelegram: () -> Unit,
    onLogout: () -> Unit,
    isVpnConnected: Boolean,
    onEditProfile: () -> Unit,
    onOpenDetails: () -> Unit,
    onBuySubscription: () -> Unit,
    onManageSubscription: () -> Unit,
    onSelectServer: () -> Unit,
    onOpenTelegramBot: () -> Unit,
    onAutoConnectChange: (Boolean) -> Unit,
    onSplitTunnelingChange: (VpnAdvancedSettings) -> Unit,
    onDeleteAccount: () -> Unit,
    vpnState: VpnConnectionState,
    onOpenConsents: () -> Unit
) {
    val user = state.snapshot.user
    val snapshot = state.snapshot
    val subscription = snapshot.subscription
    val vpn = snapshot.vpn
    val server = snapshot.server
    // All three conditions must hold: a subscription exists, its status is Active and daysLeft is
    // above zero. For example, Active with daysLeft 0 counts as inactive. This one flag is shared
    // by the overview, subscription and VPN access pages.
    val hasActiveSubscription = subscription != null &&
        subscription.status == SubscriptionStatus.Active && subscription.daysLeft > 0
    // The enum's name string is stored rather than the enum value, so rememberSaveable can keep it
    // through configuration changes and process recreation.
    var section by rememberSaveable { mutableStateOf(ProfileSection.Overview.name) }
    // An unknown saved name falls back to the overview
    val currentSection = runCatching { ProfileSection.valueOf(section) }.getOrDefault(ProfileSection.Overview)

    // Every ProfileSection value has a branch, so adding a section means adding a branch here with
    // its own back target.
    when (currentSection) {
        ProfileSection.Overview -> {
            // The label is the flag, a space, then the country, or the server name when the
            // country is blank. For example, an empty country and the name "node-1" give flag + "
            // node-1". The label stays null when no server is known.
            val serverLabel = server?.let {
                it.flag + " " + (if (it.country.isBlank()) it.name else it.country)
            }
            // The trailing lambda is the overview's navigation hook: it stores the chosen target's
            // name, which moves the screen to that section on the next recomposition.
            ProfileOverview(
                state,
                hasActiveSubscription,
                serverLabel,
                isVpnConnected,
                onRefresh,
                onEditProfile,
                onLogout,
                onDeleteAccount,
                onOpenTelegramBot,
                onOpenConsents
            ) { target -> section = target.name }
        }

        ProfileSection.Subscription -> {
            ProfileSectionPage(
                localize("\u041f\u043e\u0434\u043f\u0438\u0441\u043a\u0430"),
                localize("\u041e\u0434\u0438\u043d \u0434\u043e\u0441\u0442\u0443\u043f \u0434\u043b\u044f \u0441\u0430\u0439\u0442\u0430, Telegram \u0438 \u043f\u0440\u0438\u043b\u043e\u0436\u0435\u043d\u0438\u044f"),
                { section = ProfileSection.Overview.name }
            ) {
                SubscriptionSection(hasActiveSubscription, subscription, onBuySubscription, onManageSubscription)
            }
        }

        ProfileSection.VpnAccess -> {
            // The label is built the same way as on the overview, but a missing server becomes a
            // localized fallback text instead of null, because here it fills the page subtitle.
            val serverLabel = server?.let {
                it.flag + " " + (if (it.country.isBlank()) it.name else it.country)
            } ?: localize("\u0421\u0435\u0440\u0432\u0435\u0440 \u0432\u044b\u0431\u0435\u0440\u0435\u0442\u0441\u044f \u0430\u0432\u0442\u043e\u043c\u0430\u0442\u0438\u0447\u0435\u0441\u043a\u0438")
            ProfileSectionPage(
                localize("VPN-\u0434\u043e\u0441\u0442\u0443\u043f"),
                serverLabel,
                { section = ProfileSection.Overview.name }
            ) {
                // The server list is not gated here; the section receives hasActiveSubscription
                // and decides for itself what to show without one.
                VpnAccessSection(hasActiveSubscription, vpn, server, onSelectServer)
            }
        }

        ProfileSection.LinkedAccounts -> {
            ProfileSectionPage(
                localize("\u0421\u0432\u044f\u0437\u0430\u0442\u044c \u0430\u043a\u043a\u0430\u0443\u043d\u0442\u044b"),
                localize("\u041f\u0440\u0438\u0432\u044f\u0436\u0438\u0442\u0435 Google \u0438 Telegram, \u0447\u0442\u043e\u0431\u044b \u043e\u0434\u043d\u0430 \u043f\u043e\u0434\u043f\u0438\u0441\u043a\u0430 \u0440\u0430\u0431\u043e\u0442\u0430\u043b\u0430 \u0432\u0435\u0437\u0434\u0435."),
                { section = ProfileSection.Overview.name }
            ) {
                // Receives both the user and the whole state, alongside the two linking callbacks
                // that ProfileScreen routes to Google sign-in and Telegram link creation.
                LinkedAccountsSection(user, state, onLinkGoogle, onLinkTelegram)
            }
        }

        ProfileSection.Referral -> {
            ProfileSectionPage(
                localize("\u0420\u0435\u0444\u0435\u0440\u0430\u043b\u044c\u043d\u0430\u044f \u043f\u0440\u043e\u0433\u0440\u0430\u043c\u043c\u0430"),
                localize("\u041f\u0440\u0438\u0433\u043b\u0430\u0441\u0438\u0442\u0435 \u0434\u0440\u0443\u0437\u0435\u0439 \u0438 \u043f\u043e\u043b\u0443\u0447\u0430\u0439\u0442\u0435 \u0431\u043e\u043d\u0443\u0441\u043d\u044b\u0435 \u0434\u043d\u0438 VPN."),
                { section = ProfileSection.Overview.name }
            ) {
                ReferralSection(state)
            }
        }

        ProfileSection.VpnSettings -> {
            ProfileSectionPage(
                localize("\u041d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0438 VPN"),
                localize("\u0410\u0432\u0442\u043e\u043f\u043e\u0434\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435, DNS, split tunneling \u0438 \u0441\u0438\u0441\u0442\u0435\u043c\u043d\u044b\u0435 \u043d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0438 Android."),
                { section = ProfileSection.Overview.name }
            ) {
                // The trailing lambda opens the settings guide. Settings changes are not applied
                // here; they go back up to the view model through the two callbacks.
                VpnSettingsSection(state, vpnState, onAutoConnectChange, onSplitTunnelingChange) {
                    section = ProfileSection.SettingsGuide.name
                }
            }
        }

        ProfileSection.SettingsGuide -> {
            ProfileSectionPage(
                localize("\u0427\u0442\u043e \u043e\u0437\u043d\u0430\u0447\u0430\u044e\u0442 \u043d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0438"),
                localize("\u041a\u043e\u0440\u043e\u0442\u043a\u0438\u0435 \u043f\u043e\u044f\u0441\u043d\u0435\u043d\u0438\u044f \u043f\u043e \u0430\u0432\u0442\u043e\u043f\u043e\u0434\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u044e, DNS, split tunneling \u0438 \u0441\u0438\u0441\u0442\u0435\u043c\u043d\u044b\u043c \u043d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0430\u043c VPN."),
                { section = ProfileSection.VpnSettings.name }
            ) {
                SettingsGuideSection()
            }
        }

        ProfileSection.Diagnostics -> {
            ProfileSectionPage(
                localize("\u041f\u043e\u0434\u0434\u0435\u0440\u0436\u043a\u0430"),
                localize("\u0414\u0438\u0430\u0433\u043d\u043e\u0441\u0442\u0438\u043a\u0430 \u043f\u0435\u0440\u0435\u043d\u0435\u0441\u0435\u043d\u0430 \u0441\u044e\u0434\u0430, \u0447\u0442\u043e\u0431\u044b \u043d\u0435 \u0434\u0443\u0431\u043b\u0438\u0440\u043e\u0432\u0430\u0442\u044c \u0435\u0451 \u0432 \u043d\u0435\u0441\u043a\u043e\u043b\u044c\u043a\u0438\u0445 \u0440\u0430\u0437\u0434\u0435\u043b\u0430\u0445."),
                { section = ProfileSection.Overview.name }
            ) {
                DiagnosticsSection(onOpenTelegramBot)
            }
        }

        ProfileSection.DeviceSecurity -> {
            ProfileSectionPage(
                localize("\u0411\u0435\u0437\u043e\u043f\u0430\u0441\u043d\u043e\u0441\u0442\u044c \u0443\u0441\u0442\u0440\u043e\u0439\u0441\u0442\u0432\u0430"),
                localize("\u041b\u043e\u043a\u0430\u043b\u044c\u043d\u0430\u044f \u043f\u0440\u043e\u0432\u0435\u0440\u043a\u0430 root, \u044d\u043c\u0443\u043b\u044f\u0442\u043e\u0440\u0430, debug-\u0441\u0431\u043e\u0440\u043a\u0438 \u0438 ADB."),
                { section = ProfileSection.Overview.name }
            ) {
                DeviceSecuritySection()
            }
        }

        ProfileSection.Support -> {
            ProfileSectionPage(
                localize("\u041f\u043e\u0434\u0434\u0435\u0440\u0436\u043a\u0430"),
                localize("Telegram, FAQ, \u0434\u043e\u043a\u0443\u043c\u0435\u043d\u0442\u044b \u0441\u0435\u0440\u0432\u0438\u0441\u0430 \u0438 \u0434\u0438\u0430\u0433\u043d\u043e\u0441\u0442\u0438\u043a\u0430"),
                { section = ProfileSection.Overview.name }
            ) {
                SupportSection(onOpenTelegramBot)
            }
        }
    }
}

/**
 * Wraps the single error card in a LazyColumn with horizontal padding, plus top and bottom content
 * padding, so it sits inside the gradient background like the other pages.
 */
@Composable
fun ProfileError(
    message: String,
    onRetry: () -> Unit,
    onLogout: () -> Unit
) {
    LazyColumn(
        modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp),
        contentPadding = PaddingValues(top = 20.dp, bottom = 96.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp)
    ) {
        item { ProfileErrorCard(message, onRetry, onLogout) }
    }
}

/**
 * Collects all state, injects the Google sign-in dependencies and routes every ProfileContent
 * callback to a view model call or to a navigation lambda passed in.
 */
@Composable
fun ProfileScreen(
    viewModel: ProfileViewModel,
    onLoggedOut: () -> Unit,
    isVpnConnected: Boolean,
    onBuySubscription: () -> Unit,
    onManageSubscription: () -> Unit,
    onSelectServer: () -> Unit,
    onOpenTelegramBot: () -> Unit,
    onOpenDetails: () -> Unit,
    onEditProfile: () -> Unit
) {
    // state picks the branch below. repoState is the global VpnState diagnostics flow, passed to
    // ProfileContent as its vpnState for the VPN settings page.
    val state by viewModel.uiState.collectAsState()
    val repoState by VpnState.diagnostics.collectAsState()
    val context = LocalContext.current

    val googleSignInFlow = koinInject<GoogleSignInFlow>()
    val authManager = koinInject<GoogleAuthManager>()
    val coroutineScope = rememberCoroutineScope()
    var showLogoutDialog by rememberSaveable { mutableStateOf(false) }

    // Keyed on Unit, so the refresh runs once each time the screen enters composition and not on
    // recomposition.
    LaunchedEffect(Unit) { viewModel.refresh() }

    // Collects events only while the screen is in composition. Message shows a short toast,
    // OpenTelegram opens the link and LoggedOut hands control to onLoggedOut.
    LaunchedEffect(Unit) {
        viewModel.eventFlow.collect { event ->
            when (event) {
                is ProfileEvents.Message -> Toast.makeText(context, event.text, Toast.LENGTH_SHORT).show()
                is OpenTelegram -> openLink(context, event.link)
                ProfileEvents.LoggedOut -> onLoggedOut()
            }
        }
    }

    // Google linking runs the browser loopback sign-in; the flag keeps a second tap from starting another.
    val googleLinkInProgress = remember { mutableStateOf(false) }
    // Keyed on context and viewModel, so the same action instance and its shared in-progress flag
    // survive recomposition.
    val googleLinkAction = remember(context, viewModel) {
        GoogleSignInAction(context, viewModel, coroutineScope, googleLinkInProgress, authManager, googleSignInFlow)
    }

    Components.gradientBackground {
        // Binding the delegated state to a local val lets the is checks smart-cast it; a delegated
        // property itself cannot be smart-cast.
        when (val current = state) {
            is SelectionSuccess -> {
                val data = current.data
                ProfileContent(
                    data,
                    { viewModel.refresh() },
                    { googleLinkAction.invoke() },
                    { viewModel.createTelegramLink() },
                    { showLogoutDialog = true },
                    isVpnConnected,
                    onEditProfile,
                    onOpenDetails,
                    onBuySubscription,
                    onManageSubscription,
                    onSelectServer,
                    onOpenTelegramBot,
                    { enabled -> viewModel.setAutoReconnectOnDropEnabled(enabled) },
                    { settings -> viewModel.setAdvancedVpnSettings(settings) },
                    { viewModel.openDeleteAccountDialog() },
                    repoState,
                    viewModel::openConsentDialog
                )
                // The dialogs driven by the view model are composed only in the success branch,
                // next to the content, and get the same data.
                ProfileDialogs(viewModel, data)
            }
            // An error shows the retry card; logging out stays possible from there.
            is SelectionError -> ProfileError(current.message, { viewModel.refresh() }, { showLogoutDialog = true })
            else -> Components.loadingBlock(localize("Загружаем личный кабинет"))
        }
        // The logout dialog is outside the state switch, so it can open over the content or the
        // error card. Its flag is saveable, so an open dialog survives recreation. Confirming
        // hides the dialog before the sign-out work starts.
        if (showLogoutDialog) {
            LogoutConfirmDialog(
                onConfirm = {
                    showLogoutDialog = false
                    coroutineScope.launch {
                        // Google sign-out and logout run one after the other in the same
                        // coroutine, so logout starts only after signOut returns. Both are
                        // cancelled with the remembered scope if the screen leaves composition.
                        googleSignInFlow.signOut(context)
                        viewModel.logout()
                    }
                },
                onDismiss = { showLogoutDialog = false }
            )
        }
    }
}
