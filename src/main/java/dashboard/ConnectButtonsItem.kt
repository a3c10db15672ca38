/*
 * Lays out two equal-width buttons in one full-width row, 12 dp apart, with labels drawn by
 * AuthButtonContent.
 */
package dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun LazyItemScope.ConnectButtonsItem(onPaymentsClick: () -> Unit, onInstructionsClick: () -> Unit, state: DashboardState) {
  Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
    // Always enabled, so the payments action stays reachable even when there is no VPN account.
    Button(onClick = onPaymentsClick, modifier = Modifier.weight(1f), enabled = true) { AuthButtonContent.firstContent(this) }
    // Enabled only when state.snapshot.vpn is non-null, so instructions cannot open before an
    // account exists.
    Button(onClick = onInstructionsClick, modifier = Modifier.weight(1f), enabled = state.snapshot.vpn != null) { AuthButtonContent.secondContent(this) }
  }
}
