/*
 * Builds the app's root navigation shell in Compose. DragonRoot reads login state, the onboarding
 * flag and update state from injected objects, shows the update dialog when the state calls for
 * it, and picks "home" or "onboarding" as the start route. On medium or wider windows it lays out
 * a navigation rail beside the content; on compact windows it uses a Scaffold with a bottom bar.
 * Both bars draw the same navItems list and send logged-out users to "auth" for items that require
 * it. registerRoutes adds every route, two of them with URI deep links, to a given
 * NavGraphBuilder.
 */
package app.navigation

import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AccountCircle
import androidx.compose.material.icons.outlined.Home
import androidx.compose.material.icons.outlined.Security
import androidx.compose.material.icons.outlined.ShoppingCart
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationRail
import androidx.compose.material3.NavigationRailItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.windowsizeclass.WindowSizeClass
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import androidx.navigation.navDeepLink
import app.auth.AuthRepository
import app.settings.SettingsRepository
import app.update.UpdateChecker
import app.update.UpdateStatus
import app.update.dialog.UpdateDialog
import app.support.ui.SupportScreen
import designsystem.Components.loadingBlock
import org.koin.compose.koinInject
import ru.zalsarel.dragonvpn.R

/**
 * List order is the tab order in both the bottom bar and the rail; only the "vpn" entry passes
 * true for the flag that the click handlers read as requiresAuth.
 */
internal val navItems =
    listOf(
        BottomItem("home", R.string.nav_home, false, Icons.Outlined.Home),
        BottomItem("plans", R.string.nav_plans, false, Icons.Outlined.ShoppingCart),
        BottomItem("vpn", R.string.nav_vpn, true, Icons.Outlined.Security),
        BottomItem("profile", R.string.nav_profile, false, Icons.Outlined.AccountCircle)
    )

/**
 * Wraps content in a full-size box aligned to the top center, with an inner box whose maximum
 * width depends on the window's width class.
 */
@Composable
internal fun AdaptiveRootContent(
    windowSizeClass: WindowSizeClass,
    modifier: Modifier,
    content: @Composable () -> Unit
) {
    // Expanded windows get 1040dp, medium 860dp, and compact (the else branch) 560dp.
    val maxWidth = when (windowSizeClass.widthSizeClass) {
        WindowWidthSizeClass.Expanded -> 1040.dp
        WindowWidthSizeClass.Medium -> 860.dp
        else -> 560.dp
    }
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.TopCenter
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .widthIn(max = maxWidth),
            contentAlignment = Alignment.TopStart
        ) {
            content()
        }
    }
}

/**
 * Selection follows the back stack as Compose state, so the highlighted tab updates on every
 * navigation, including back presses and deep links.
 */
@Composable
fun DragonBottomBar(navController: NavHostController, loggedIn: Boolean) {
    val current = navController.currentBackStackEntryAsState()
        .value?.destination?.route
    NavigationBar(
        containerColor = Color(0xFF120F18),
        tonalElevation = 0.dp
    ) {
        // An item is selected when its route is the current route; while logged out, the profile
        // tab also stays highlighted on "auth". For example, a logged-out user on "auth" sees
        // profile selected.
        navItems.forEach { item ->
            val selected = current == item.route ||
                (item.route == "profile" && (current == "auth" || current == "profile") && !loggedIn)
            // launchSingleTop stops a repeated tap from pushing a second copy of a route already
            // on top. For example, tapping "vpn" while logged out navigates to "auth" instead.
            NavigationBarItem(
                selected = selected,
                onClick = {
                    val destination = if (item.requiresAuth && !loggedIn) "auth" else item.route
                    navController.navigate(destination) { launchSingleTop = true }
                },
                icon = { Icon(item.icon, contentDescription = stringResource(item.label)) },
                label = { Text(stringResource(item.label)) }
            )
        }
    }
}

/**
 * Applies the same selection and auth-redirect rules as DragonBottomBar, in rail form for two-pane
 * layouts.
 */
@Composable
internal fun DragonNavRail(navController: NavHostController, loggedIn: Boolean) {
    val current = navController.currentBackStackEntryAsState().value
        ?.destination?.route
    NavigationRail(
        containerColor = Color(0xFF120F18)
    ) {
        navItems.forEach { item ->
            val selected = current == item.route ||
                (item.route == "profile" && (current == "auth" || current == "profile") && !loggedIn)
            NavigationRailItem(
                selected = selected,
                onClick = {
                    val destination = if (item.requiresAuth && !loggedIn) "auth" else item.route
                    navController.navigate(destination) { launchSingleTop = true }
                },
                icon = { Icon(item.icon, contentDescription = stringResource(item.label)) },
                label = { Text(stringResource(item.label)) }
            )
        }
    }
}

@Composable
fun DragonRoot(windowSizeClass: WindowSizeClass, intent: Intent?) {
    val auth = koinInject<AuthRepository>()
    val settings = koinInject<SettingsRepository>()
    val updateChecker = koinInject<UpdateChecker>()
    // Starts as false until the flow emits. The State object itself, not its value, is passed down
    // as consentState, so callees read the live value.
    val loggedInState = auth.isLoggedIn().collectAsState(initial = false)
    val loggedIn by loggedInState
    // The null initial value means "not loaded yet" and keeps the loading block on screen. It
    // stops the start destination from being chosen before the stored flag is known.
    val onboardingSeen by settings.hasSeenOnboardingFlow.collectAsState(initial = null)
    val navController = rememberNavController()
    val currentRoute = navController.currentBackStackEntryAsState()
        .value?.destination?.route
    val updateStateValue = updateChecker.updateStateFlow.collectAsState()
    val updateState by updateStateValue
    // Medium and Expanded both count as two-pane; only Compact uses the bottom-bar layout.
    val isTwoPane = windowSizeClass.widthSizeClass >= WindowWidthSizeClass.Medium
    var pendingDeepLink by remember { mutableStateOf<String?>(null) }

    // Keyed on Unit, so it runs once when DragonRoot enters composition.
    LaunchedEffect(Unit) { updateChecker.onAppResumed() }
    // Runs again on every login change, including the initial false before the flow emits.
    LaunchedEffect(loggedIn) { updateChecker.onAuthStateChanged(loggedIn) }
    LaunchedEffect(intent) { pendingDeepLink = intent?.data?.toString() }

    // Without version info the dialog only shows on request for finished checks;
    // with it, it also shows while an update is in progress or when it is required.
    val shouldShowUpdateDialog = run {
        // Example: with no info, phase UpToDate and dialogRequested true, the dialog shows. With
        // info present and info.required true, it shows whatever the phase and request flag are.
        val phase = updateState.phase
        val info = updateState.info
        if (info == null) {
            updateState.dialogRequested && listOf(
                UpdateStatus.Checking, UpdateStatus.UpToDate, UpdateStatus.Error
            ).contains(phase)
        } else {
            phase == UpdateStatus.Downloading || phase == UpdateStatus.ReadyToInstall ||
                phase == UpdateStatus.Installing ||
                updateState.dialogRequested || info.required
        }
    }
    // Drawn outside the onboarding branch, so the dialog can appear even while the loading block
    // is shown.
    if (shouldShowUpdateDialog) {
        UpdateDialog(
            ui = updateState,
            onInstall = { updateChecker.installCurrentUpdate() },
            onDismiss = { updateChecker.dismissUpdateDialog() },
            onDownload = { updateChecker.downloadAvailableUpdate() },
            onOpenDownloadPage = { updateChecker.openDownloadPage() },
            onResume = { updateChecker.recheckInstallPermission() }
        )
    }

    // Only null counts as still loading; any non-null value builds the navigation shell.
    when (onboardingSeen) {
        null -> loadingBlock()
        else -> {
            // Only an explicit true skips onboarding; false starts at "onboarding".
            val startDestination = if (onboardingSeen == true) "home" else "onboarding"
            // This compares route patterns, so "payment_success/{paymentId}" matches any payment
            // id. "payment_processing/{paymentId}" is not listed, so the bars stay visible there.
            val hideShell = currentRoute in listOf(
                "onboarding", "auth", "payment_success/{paymentId}", "payment_failed"
            )
            val showBottomBar = !hideShell

            if (isTwoPane) {
                Row(
                    modifier = Modifier.fillMaxSize(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Hides the rail on the same routes that hide the bottom bar in the compact
                    // layout.
                    if (!hideShell) {
                        DragonNavRail(navController = navController, loggedIn = loggedIn == true)
                    }
                    // weight(1f) gives the content all of the row's width that the rail leaves
                    // free.
                    AdaptiveRootContent(windowSizeClass = windowSizeClass, modifier = Modifier.weight(1f)) {
                        // AppNavHostContent returns a composable, which is called right away; the
                        // login and update State objects are passed rather than their values.
                        AppNavHostContent(
                            navController = navController,
                            title = startDestination,
                            consentState = loggedInState,
                            viewModel = updateChecker,
                            versionState = updateStateValue,
                            intent = intent
                        )()
                    }
                }
            } else {
                // The bottom bar sits in the Scaffold's slot, and the Scaffold's inner padding,
                // which accounts for that bar, goes to the content.
                Scaffold(
                    bottomBar = {
                        if (showBottomBar) {
                            DragonBottomBar(navController = navController, loggedIn = loggedIn == true)
                        }
                    }
                ) { padding ->
                    RootScaffoldContent(
                        windowSizeClass = windowSizeClass,
                        navController = navController,
                        title = startDestination,
                        consentState = loggedInState,
                        viewModel = updateChecker,
                        versionState = updateStateValue,
                        intent = intent
                    )(padding)
                }
            }
            // Started once the graph is in place: the Google redirect opens "auth", other links go
            // to the graph's own deep links.
            val handledDeepLink = remember { mutableStateOf<String?>(null) }
            // Keyed on intent, so each new intent runs the handler again. handledDeepLink is
            // remembered across recompositions, and the handler gets it together with the
            // controller.
            LaunchedEffect(intent) { DeepLinkHandler(intent, navController, handledDeepLink)(this) }
        }
    }
}

/**
 * loggedIn and updateAvailable are captured as plain values when the graph is built, not observed
 * as state, so the routes only see new values if this is called again.
 */
internal fun registerRoutes(
    builder: NavGraphBuilder,
    navController: NavHostController,
    loggedIn: Boolean,
    updateChecker: UpdateChecker,
    updateAvailable: Boolean,
    intent: Intent?
) {
    // Every route string here must match the strings used by the bars, the hideShell list and the
    // navigation calls, or the target will not resolve.
    builder.composable("onboarding") {
        OnboardingRouteContent(navController = navController)
    }
    builder.composable("home") {
        HomeRouteContent(navController = navController, loggedIn = loggedIn)
    }
    builder.composable("auth") {
        AuthRouteContent(navController = navController, intent = intent)
    }
    builder.composable("servers") { ServersScreen() }
    builder.composable("dashboard") {
        DashboardRouteContent(navController = navController, loggedIn = loggedIn)
    }
    builder.composable("plans") {
        PlansRouteContent(navController = navController, loggedIn = loggedIn)
    }
    builder.composable("support") { SupportScreen() }
    builder.composable("vpn") { VpnSettingsScreen() }
    builder.composable("profile") {
        ProfileRouteContent(
            navController = navController,
            updateAvailable = updateAvailable,
            updateChecker = updateChecker
        )
    }
    builder.composable("payment_history") {
        PaymentHistoryRouteContent(navController = navController)
    }
    // Has no deep link, so it is reached only by navigating with a concrete id. A missing argument
    // becomes an empty string through orEmpty rather than null.
    builder.composable(
        route = "payment_processing/{paymentId}",
        arguments = listOf(navArgument("paymentId") { type = NavType.StringType })
    ) { backStackEntry ->
        PaymentProcessingRouteContent(
            paymentId = backStackEntry.arguments?.getString("paymentId").orEmpty(),
            navController = navController
        )
    }
    builder.composable(
        route = "payment_success/{paymentId}",
        arguments = listOf(navArgument("paymentId") { type = NavType.StringType }),
        deepLinks = listOf(
            navDeepLink { uriPattern = "exampleapp://payment/success/{paymentId}" }
        )
    ) { backStackEntry ->
        PaymentSuccessRouteContent(
            paymentId = backStackEntry.arguments?.getString("paymentId").orEmpty(),
            navController = navController
        )
    }
    // Takes no argument, unlike the success route.
    builder.composable("payment_failed") {
        PaymentFailedRouteContent(navController = navController)
    }
    // A URI with no arguments opens the import screen directly.
    builder.composable(
        route = "vpn_import",
        deepLinks = listOf(
            navDeepLink { uriPattern = "exampleapp://vpn/import" }
        )
    ) {
        VpnImportRouteContent()
    }
}

/**
 * Uses the same single-top navigation as the bar click handlers, for callers outside the bars.
 */
internal fun navigateTo(navController: NavHostController, route: String) {
    navController.navigate(route) { launchSingleTop = true }
}
