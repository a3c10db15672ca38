/*
 * Picks one of three screens from the screen value fixed at construction and shows it with a view
 * model from Koin. Every callback navigates through the same NavController. The enabled flag goes
 * to each navigateConditional call and, on the plans screen, is passed as loggedIn.
 */
package app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import app.home.HomeScreen
import app.home.HomeViewModel
import app.vpn.actions.MultiActionCallback
import billing.PaymentStateSource
import dashboard.DashboardScreen
import dashboard.DashboardViewModel
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import plans.ui.PaymentViewModel
import plans.ui.PlansScreen

internal class NavRouteContent(
    private val navController: NavController,
    private val enabled: Boolean,
    // Which destination is rendered: 0 = home, 1 = VPN dashboard, anything else = plans.
    private val screen: Int,
) : LazyItemContent {

    /**
     * Takes its arguments in the reverse order and fixes screen at 2, so an instance built this
     * way always takes the else branch and renders the plans screen.
     */
    constructor(enabled: Boolean, navController: NavController) : this(navController, enabled, 2)

    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        when (screen) {
            0 -> {
                val viewModel = koinViewModel<HomeViewModel>()

                HomeScreen(
                    viewModel = viewModel,
                    onWallet = { navController.navigate(NavRoutes.Plans) },
                    onProfile = { navController.navigate(NavRoutes.Profile) },
                    onVpn = { navController.navigate(NavRoutes.Vpn) },
                    onSecurity = { navController.navigate(NavRoutes.Security) },
                    onVpnConditional = { navController.navigateConditional(NavRoutes.Vpn, enabled) },
                )
            }

            1 -> {
                val viewModel = koinViewModel<DashboardViewModel>()

                DashboardScreen(
                    viewModel = viewModel,
                    onBack = { navController.navigate(NavRoutes.Home) },
                    onPayment = { navController.navigateConditional(NavRoutes.Payment, enabled) },
                    onInstructions = { navController.navigateConditional(NavRoutes.Instructions, enabled) },
                )
            }
            else -> {
                val context = LocalContext.current
                // Passes null as the qualifier, so Koin resolves the unqualified
                // PaymentStateSource binding.
                val paymentStateSource = koinInject<PaymentStateSource>(null)
                val viewModel = koinViewModel<PaymentViewModel>()

                PlansScreen(
                    viewModel = viewModel,
                    paymentStateSource = paymentStateSource,
                    loggedIn = enabled,
                    onBack = { navController.navigate(NavRoutes.Home) },
                    onSignIn = { navController.navigateConditional(NavRoutes.Profile, enabled) },
                    onGooglePlay = { navController.navigate(NavRoutes.AccountWeb) },
                    onPlan = remember(context, navController) { MultiActionCallback(12, context, navController) },
                    onAccountActiveChanged = remember(navController) { PaymentNavigation(navController, 1) },
                )
            }
        }
    }

}
