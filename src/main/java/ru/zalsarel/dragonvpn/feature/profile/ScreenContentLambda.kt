/*
 * Draws one of two screen parts, chosen by kind. callbacks and state are untyped, so each branch
 * casts them to what it needs. The consent branch enables its button only when all four pending
 * consents are accepted. The VPN branch reads a Compose State of the VPN config and shows a
 * loading, error or content block.
 */
package ru.zalsarel.dragonvpn.feature.profile

import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import designsystem.Components
import localization.StringResources
import ui.ScreenLambdas
import app.servers.Checking
import app.servers.Idle
import app.servers.PaymentState
import app.servers.SelectionError
import app.servers.SelectionSuccess
import vpn.VpnContent
import vpn.content.VpnState
import vpn.content.VpnViewModel

// kind 0 draws the confirm button of the policy consent dialog, any other value the VPN screen body.
class ScreenContentLambda(
    val kind: Int,
    val callbacks: Any?,
    val state: Any?,
) {
    @Composable
    operator fun invoke() {
        when (this.kind) {
            0 -> {
                // For kind 0 the caller must pass ProfileData as state and a no-argument function
                // as callbacks. Any other type fails at the cast.
                val data = this.state as ProfileData
                // If any one of the four choices is false, for example three accepted and cookies
                // not, the button stays disabled.
                val allAccepted =
                    data.pendingConsentTerms && data.pendingConsentPrivacy &&
                        data.pendingConsentCookies && data.pendingConsentAup
                Button(
                    onClick = this.callbacks as () -> Unit,
                    enabled = allAccepted,
                    content = ProfileComposableSingletons.confirmButtonContent,
                )
            }

            else -> {
                // Reading value during composition subscribes to the State, so this block
                // recomposes whenever the VPN state changes.
                val config = (this.state as State<PaymentState<VpnState>>).value
                val login = this.callbacks as VpnViewModel
                when (config) {
                    // Idle shows the same loading block as Checking.
                    Checking, Idle -> {
                        Components.loadingBlock(
                            StringResources.localize(
                                "Получаем VPN-конфиг",
                            ),
                        )
                    }

                    is SelectionError -> {
                        // The error block's action builds a ScreenLambdas from the VPN view model
                        // and runs it.
                        Components.errorBlock(config.e) {
                            ScreenLambdas(login, 7)()
                        }
                    }

                    is SelectionSuccess -> {
                        VpnContent(config.data, login)
                    }
                }
            }
        }
    }
}
