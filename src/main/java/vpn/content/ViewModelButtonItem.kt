/*
 * Renders a full-width button in a lazy list that asks the shared VpnViewModel to refresh access
 * when tapped, labelled by ButtonActions.refreshAccessLabel.
 */
package vpn.content

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal class ViewModelButtonItem(
  private val viewModel: VpnViewModel,
) {
  @Composable
  fun LazyItemScope.Content() {
    // The lambda calls refreshAccess only when the button is tapped, not during composition.
    Button(
      onClick = { viewModel.refreshAccess() },
      modifier = Modifier.fillMaxWidth(),
      content = ButtonActions.refreshAccessLabel,
    )
  }
}
