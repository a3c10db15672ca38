/*
 * Draws the dashboard from DashboardViewModel's state: a loading block before and during a load,
 * an error block with a retry, or the loaded content. DashboardContent derives the subscription
 * and whether it is active, then hands them with the click callbacks to DashboardLazyContent,
 * which builds the list items.
 */
package dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.servers.Checking
import app.servers.Idle
import app.servers.SelectionError
import app.servers.SelectionSuccess
import designsystem.Components
import localization.StringResources
import ru.zalsarel.dragonvpn.domain.models.SubscriptionStatus

/** The dashboard route: loads once on entry, then shows the greeting, subscription, VPN account and last payments. */
@Composable
fun DashboardScreen(
    viewModel: DashboardViewModel,
    onBack: () -> Unit,
    onPayment: () -> Unit,
    onInstructions: () -> Unit,
) {
    // Collecting recomposes the screen on every state change, such as Idle to Checking to
    // SelectionSuccess.
    val state by viewModel.state.collectAsState()
    // Keyed on Unit, this runs once when the screen enters composition, not on each recomposition.
    LaunchedEffect(Unit) { viewModel.refresh() }
    Components.gradientBackground {
        when (val current = state) {
            // Idle, before the first load starts, and Checking both show the same loading block.
            Checking, Idle -> Components.loadingBlock(StringResources.localize("Загружаем кабинет"))
            is SelectionError -> Components.errorBlock(current.message) {
                // Retry calls load directly, which is what refresh does too.
                Button(onClick = viewModel::load) { Text(StringResources.localize("Повторить")) }
            }
            is SelectionSuccess -> DashboardContent(current.data, viewModel::refresh, onPayment, onInstructions, onPayment)
        }
    }
}

/**
 * Lays the loaded data out as a padded lazy list with 14 dp between items.
 */
@Composable
fun DashboardContent(
    data: DashboardData,
    onHeaderClick: () -> Unit,
    onSubscriptionClick: () -> Unit,
    onInstructionsClick: () -> Unit,
    onPaymentsClick: () -> Unit,
) {
    // The subscription may be null, as when the account has none; then isActive is false.
    val subscription = data.snapshot.subscription
    val isActive = subscription?.status == SubscriptionStatus.Active
    // The items come from DashboardLazyContent, which receives the callbacks and the derived
    // subscription and isActive flag.
    LazyColumn(
        modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp),
        contentPadding = PaddingValues(top = 20.dp, bottom = 96.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
        content = DashboardLazyContent(data, onHeaderClick, subscription, onSubscriptionClick, isActive, onInstructionsClick, onPaymentsClick),
    )
}
