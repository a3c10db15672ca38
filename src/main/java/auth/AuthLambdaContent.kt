/*
 * Holds up to three untyped values plus a kind, and invoke renders them by casting each value back
 * to the type that kind expects.
 */
package auth

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import components.ProfileErrorContent
import ru.zalsarel.dragonvpn.domain.models.VpnServer
import ru.zalsarel.dragonvpn.feature.profile.ProfileActionsRow
import servercard.smartServerCard
import app.servers.ServerSelectionResult

// Shared content holder chosen by kind: the auth switch button text (0),
// the profile error item (1) or a server list item (any other kind).
class AuthLambdaContent {
    val kind: Int
    val first: Any?
    val second: Any?
    val third: Any?

    constructor(first: Any?, second: Any?, third: Any?, kind: Int) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * This constructor always builds kind 1, storing onLink in first, the text in second and
     * onSupport in third to match the casts in invoke.
     */
    constructor(text: String, onLink: () -> Unit, onSupport: () -> Unit) {
        kind = 1
        second = text
        first = onLink
        third = onSupport
    }

    @Composable
    operator fun invoke(scope: Any) {
        // scope is unused; a stored value of the wrong class for its kind throws
        // ClassCastException during composition.
        @Suppress("UNCHECKED_CAST")
        when (kind) {
            // For kind 0, first is the AuthUiState; second is shown in registration mode and third
            // otherwise.
            0 -> Text(text = if ((first as AuthUiState).isRegister) second as String else third as String)
            1 -> ProfileErrorContent(second as String, ProfileActionsRow(first as () -> Unit, third as () -> Unit))
            else -> {
                val selection = second as ServerSelectionResult
                smartServerCard(first as VpnServer, selection.smartSource, third as (VpnServer) -> Unit)
            }
        }
    }
}
