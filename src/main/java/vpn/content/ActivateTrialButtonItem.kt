/*
 * Renders a full-width button in a lazy list that calls activateTrial on the shared VpnViewModel
 * when tapped, labelled by ButtonActions.activateTrialLabel.
 */
package vpn.content

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal class ActivateTrialButtonItem(
  private val viewModel: VpnViewModel,
) {
  @Composable
  fun LazyItemScope.Content() {
    Button(
      onClick = viewModel::activateTrial,
      modifier = Modifier.fillMaxWidth(),
      content = ButtonActions.activateTrialLabel,
    )
  }
}
