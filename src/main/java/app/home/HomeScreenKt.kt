/*
 * Builds the home screen of the VPN app in Compose. HomeScreen collects the view model's state and
 * the shared VPN diagnostics, and condenses them into a HomeConnectionSnapshot holding the chosen
 * server, plan, access flag and connection phase. It then hands both to HomeContent, which renders
 * them in one scrolling column and reports taps back through callbacks. Most callbacks clear the
 * view model's messages before navigating or connecting. A VPN permission request is kept in local
 * state until the activity result callback consumes it and resets it to null.
 */
package app.home

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import localization.StringResources
import app.settings.VpnRuntimeStore
import app.status.isConnectingOrConnected
import app.vpn2.ConnectedCheckingIpState
import app.vpn2.ConnectedState
import app.vpn2.Failed
import app.vpn2.ServiceLauncher
import app.vpn2.VpnProtectionState
import app.vpn2.VpnState
import designsystem.AppColors
import designsystem.Components
import app.payment.util.ServerListUtils
import ru.zalsarel.dragonvpn.domain.models.SubscriptionStatus

/**
 * Stateless layout: every value shown comes from the parameters, and every action goes out through
 * the callback lambdas.
 */
@Composable
fun HomeContent(
    state: HomeUiState,
    info: HomeConnectionSnapshot,
    protection: VpnProtectionState,
    onDisconnected: () -> Unit,
    onOther: () -> Unit,
    onConnected: () -> Unit,
    onOpenSettings: () -> Unit,
    onServerClick: () -> Unit,
    onActivateTrial: () -> Unit
) {
    Column(
        Modifier.fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 20.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // The elvis belongs to the authenticated branch, so a signed-out user sees the sign-in
        // prompt, and a signed-in user with no display name sees the cabinet label.
        val name = if (state.isAuthed) state.snapshot?.user?.displayName
            ?: StringResources.localize("Личный кабинет") else StringResources.localize("Войдите для подключения")
        HomeHeader(name, state.languageTag, info.vpnStarting, info.vpnRunning, info.active, onOpenSettings)
        // The action is cached and rebuilt only when one of the five keys stops being equal to its
        // previous value, so a new state or snapshot yields a fresh action.
        val buttonAction = remember(state, onDisconnected, info, onConnected, onOther) {
            ConditionalAction(state, onDisconnected, info, onConnected, onOther)
        }
        ConnectButton(
            hasAccess = info.active,
            vpnInProgress = state.loading,
            vpnConnecting = info.vpnStarting,
            vpnConnected = info.vpnRunning,
            daysLeft = info.daysLeft,
            subscriptionTag = info.planName.orEmpty(),
            onClick = buttonAction
        )
        val traffic = state.traffic
        // Traffic figures are shown only while the VPN is starting or running.
        TrafficLine(
            vpnDownBytesPerSec = traffic.rxBytesPerSec,
            vpnUpBytesPerSec = traffic.txBytesPerSec,
            vpnDownBytesTotal = traffic.rxTotalBytes,
            vpnUpBytesTotal = traffic.txTotalBytes,
            trafficIsDevice = traffic.isDeviceWide,
            shouldShowTraffic = info.vpnRunning || info.vpnStarting
        )
        ConnectionStatusText(info.vpnError, info.vpnNotice)
        // The banner needs both trial eligibility and a signed-in user.
        if (state.trialEligible && state.isAuthed) {
            TrialBanner(
                onActivate = onActivateTrial,
                activatingTrial = state.trialActivating
            )
        }
        state.trialMessage?.let {
            Text(
                it, Modifier.fillMaxWidth(), color = AppColors.accent, fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center, style = MaterialTheme.typography.bodyMedium
            )
        }
        // Pinging and server-list loading are merged into one busy flag for the card.
        ServerQuickCard(
            info.currentServer,
            info.vpnStarting,
            state.pinging || state.serversLoading,
            onServerClick
        )
        // The third argument is the inverse of the access flag, and the tap callback is the one
        // that HomeScreen routes to the plans screen.
        SubscriptionStrip(info.planName.orEmpty(), info.daysLeft, !info.active, onDisconnected)
        // Uses the same condition as the traffic line, so diagnostics appear only during a start
        // or a live connection.
        if (info.vpnRunning || info.vpnStarting) {
            VpnEgressDiagnosticsCard(info.currentServer, protection)
        }
        if (state.error != null) {
            Text(state.error, Modifier.fillMaxWidth(), color = MaterialTheme.colorScheme.error)
        }
        // The version literal is passed as the format argument of the localized template.
        Text(
            StringResources.localize("Версия %s", "1.0.1"),
            Modifier.fillMaxWidth(),
            color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.5f),
            textAlign = androidx.compose.ui.text.style.TextAlign.Center,
            style = MaterialTheme.typography.labelSmall
        )
        Spacer(Modifier.height(8.dp))
    }
}

@Composable
fun HomeScreen(
    viewModel: HomeViewModel,
    onAuth: () -> Unit,
    onCabinet: () -> Unit,
    onServers: () -> Unit,
    onPlans: () -> Unit,
    onVpn: () -> Unit
) {
    val state by viewModel.state.collectAsState()
    val context = LocalContext.current
    val vpnProtectionState by VpnState.diagnosticsShared.collectAsState()
    // Keyed on the context and built from the application context, so the launcher holds the
    // application's context rather than the activity's.
    val serviceLauncher = remember(context) {
        ServiceLauncher(context.applicationContext)
    }
    val vpnRuntimeStore = remember(context) {
        VpnRuntimeStore(context.applicationContext)
    }
    // Holds the launch that is waiting for the VPN permission screen to return; it is null when no
    // request is pending.
    var pendingVpnLaunch by remember { mutableStateOf<PendingVpnConnectLaunch?>(null) }
    var showServerPicker by remember { mutableStateOf(false) }
    // The result code is not read: the callback always passes the pending launch with
    // fromPermission = true, then clears it.
    val launcher = rememberLauncherForActivityResult(androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult()) { result ->
        serviceLauncher.startPendingVpn(pendingVpnLaunch, fromPermission = true)
        pendingVpnLaunch = null
    }

    // Keyed on Unit, so this runs once when the screen enters composition, not on each
    // recomposition.
    LaunchedEffect(Unit) {
        viewModel.requestPing()
    }
    LaunchedEffect(Unit) {
        // The launch must be stored before the intent starts, because the result callback reads
        // pendingVpnLaunch when the permission screen returns.
        viewModel.reconnect(context, serviceLauncher, vpnRuntimeStore) { launch ->
            pendingVpnLaunch = launch
            launcher.launch(launch.intent)
        }
    }

    val snapshot = state.snapshot
    val subscription = snapshot?.subscription
    val activeVpn = snapshot?.vpn
    val servers = state.servers
    // Picks the server marked selected first, then the snapshot's server, then the first of the
    // sorted list. The result is null only if there is no snapshot server and the list is empty.
    val currentServer = servers.firstOrNull { it.selected } ?: snapshot?.server
    ?: ServerListUtils.sortedServers(servers).firstOrNull()

    // Access requires both Active status and a non-blank subscription URL, so an Active
    // subscription with a blank URL still counts as no access. Starting excludes ConnectedState,
    // so starting and running are never both true.
    val homeSnapshot = HomeConnectionSnapshot(
        currentServer = currentServer,
        planName = subscription?.planName,
        daysLeft = subscription?.daysLeft ?: 0,
        active = subscription?.status == SubscriptionStatus.Active && !activeVpn?.subscriptionUrl.isNullOrBlank(),
        vpnStarting = state.vpnStatus.isConnectingOrConnected() && state.vpnStatus !is ConnectedState,
        vpnRunning = state.vpnStatus is ConnectedState,
        vpnError = (state.vpnStatus as? Failed)?.reason,
        vpnNotice = if (state.vpnStatus == ConnectedCheckingIpState) StringResources.localize("VPN подключён. Проверяем внешний IP.") else null
    )

    Components.gradientBackground {

        // Disconnected, other and connected each clear messages first, then open plans, open auth
        // or request a connection.
        HomeContent(
            state = state,
            info = homeSnapshot,
            protection = vpnProtectionState,
            onDisconnected = {
                viewModel.clearMessages()
                onPlans()
            },
            onOther = {
                viewModel.clearMessages()
                onAuth()
            },
            onConnected = {
                viewModel.clearMessages()
                viewModel.requestConnect()
            },
            onOpenSettings = viewModel::toggleLanguage,
            onServerClick = { showServerPicker = true },
            onActivateTrial = viewModel::activateTrial
        )
    }

    // The picker's visibility lives only in this composable's state, and a server click sets it.
    if (showServerPicker) {
        // Picking a server closes the dialog and switches only for a non-null server. The access
        // check counts as running while switchingServerId is set.
        ServerPickerDialog(
            servers = servers,
            selectedServer = currentServer,
            isRefreshing = state.pinging || state.serversLoading,
            checkingAccess = state.switchingServerId != null,
            lastRefreshAt = null,
            prefs = state.serverSelectionPrefs,
            onRefresh = viewModel::refreshPings,
            onToggleFavorite = viewModel::toggleServerFavorite,
            onDismiss = { showServerPicker = false },
            onSelect = { server ->
                showServerPicker = false
                server?.let(viewModel::connectWithoutDisconnect)
            }
        )
    }
}
