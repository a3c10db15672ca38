/*
 * Draws the subscription button's row: an outlined credit-card icon with no content description,
 * then a localized label whose key depends on whether a tariff plan is active.
 */
package ru.zalsarel.dragonvpn.feature.profile

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CreditCard
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import localization.StringResources

/**
 * Button content of the subscription card: a card icon and a renew or buy label.
 */
class RenewOrBuyButtonContent(
    private val hasActiveTariffPlanFlow: Boolean,
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        Icon(
            imageVector = Icons.Outlined.CreditCard,
            contentDescription = null
        )
        Text(text = buildString {
            // The leading space keeps the label from touching the icon.
            append(' ')
            append(StringResources.localize(if (hasActiveTariffPlanFlow) "Продлить" else "Купить"))
        })
    }

}
