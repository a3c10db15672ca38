/*
 * Chooses which support-screen list item to compose from a fixed integer variant, so one class
 * serves as the content of six lazy list items. Each instance is invoked with its item scope and
 * draws either the title block, one of four cards, or the debug info card.
 */
package app.support.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Suppress("UNUSED_PARAMETER")
class SupportScreenLambdas(
    val variant: Int,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Variants 0 to 4 map to explicit branches. Any other value, such as 5 for fifthActionItem
        // or a negative number, falls through to the debug info card.
        when (variant) {
            0 -> {
                Text(
                    text = localization.StringResources.localize("Поддержка"),
                    style = MaterialTheme.typography.headlineMedium,
                )
                Text(
                    text = localization.StringResources.localize("Быстрая помощь, документы сервиса и диагностика без секретов."),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }

            1 -> SupportContactCard()
            2 -> SupportTrustCenterCard()
            3 -> SupportFaqCard()
            4 -> SupportLegalLinksCard()
            else -> SupportDebugInfoCard()
        }
    }

    /**
     * Shared preallocated instances, one per variant from 0 through 5. JvmField exposes them to
     * Java callers as plain static fields.
     */
    companion object {
        @JvmField
        val titleItem: SupportScreenLambdas = SupportScreenLambdas(0)

        @JvmField
        val firstActionItem: SupportScreenLambdas = SupportScreenLambdas(1)

        @JvmField
        val secondActionItem: SupportScreenLambdas = SupportScreenLambdas(2)

        @JvmField
        val thirdActionItem: SupportScreenLambdas = SupportScreenLambdas(3)

        @JvmField
        val fourthActionItem: SupportScreenLambdas = SupportScreenLambdas(4)

        @JvmField
        val fifthActionItem: SupportScreenLambdas = SupportScreenLambdas(5)
    }
}
