/*
 * Draws the body of one plan card inside a column: a header row with the plan name, its length in
 * days and a badge for popular plans, then the price title, a description, two chips and, when
 * actions are on, a buy button with a checkout note. Every value comes in through the constructor.
 * The class keeps no state of its own and reads the plan's fields at each composition. Content
 * needs a ColumnScope receiver, which callers supply with run inside a card.
 */
package plans.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import localization.StringResources
import billing.PaymentActionState
import designsystem.Components
import ru.zalsarel.dragonvpn.domain.models.Plan

/**
 * Holds all that one card needs. A caller builds an instance and calls Content on it inside the
 * card's column scope.
 */
internal class PlanCardContent(
    val title: String,
    val plan: Plan,
    val showActions: Boolean,
    val isCurrentPlan: Boolean,
    val isPending: Boolean,
    val isSelected: Boolean,
    val onSelect: (Plan) -> Unit,
    val onBuy: () -> Unit,
    val actionState: PaymentActionState,
    val isEnabled: Boolean,
) {
    /**
     * Lays out the card from top to bottom. All spacing comes from the fixed dp values below.
     */
    @Composable
    fun ColumnScope.Content() {
        Row(
            modifier =
                Modifier
                    .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            // weight(1f) gives this column all the width the badge leaves free. A long plan name
            // then wraps instead of pushing the badge out of the row.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = plan.name,
                    style = MaterialTheme.typography.titleLarge,
                )
                // plan.durationDays fills the %d in the format string through formatLocalized; for
                // 30 days the text holds 30.
                Text(
                    text = "%d дней доступа".formatLocalized(plan.durationDays),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            // Only popular plans get the badge. For any other plan the row holds just the name
            // column.
            if (plan.isPopular) {
                Components.badge(StringResources.localize("Лучший выбор"))
            }
        }

        Spacer(modifier = Modifier.height(12.dp))

        // title is the price text the caller built, shown bold and larger than the rest.
        Text(
            text = title,
            style = MaterialTheme.typography.headlineMedium,
            fontWeight = FontWeight.Bold,
        )

        // ifBlank swaps in a fixed localized text when the description is empty or only
        // whitespace, so "" and "   " both show the fallback.
        val description =
            plan.description.ifBlank {
                StringResources.localize("Безлимитный защищённый доступ Acme Tunnel")
            }
        Text(
            text = description,
            modifier =
                Modifier
                    .padding(top = 6.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )

        // The two chips sit side by side with 8dp between them and 12dp above.
        Row(
            modifier =
                Modifier
                    .padding(top = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            FilterChip(
                selected = false,
                onClick = PlanActions.select,
                label = { PlanChipSelector(plan, type = 0) },
                leadingIcon = ChipLambdas.devicesIcon,
            )
            FilterChip(
                selected = false,
                onClick = PlanActions.buy,
                label = { PlanChipSelector(plan, type = 1) },
                leadingIcon = ChipLambdas.trafficIcon,
            )
        }

        // showActions controls both the button and the checkout note under it.
        if (showActions) {
            // The button is on only when the plan is not current and nothing is pending. With
            // isCurrentPlan false and isPending true, it is off.
            Button(
                onClick =
                    remember(isSelected, onSelect, plan, onBuy) {
                        AccountMergeDialogSingletons(
                            isSelected,
                            onSelect,
                            plan,
                            onBuy,
                        )
                    },
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(top = 14.dp),
                enabled = !isCurrentPlan && !isPending,
            ) {
                // The label is chosen from actionState together with isSelected and isCurrentPlan.
                PlanButtonContent(actionState, isSelected, isCurrentPlan)
            }

            // The note gets the action state's displayName as its email and isEnabled as its
            // isGooglePlay flag.
            SecureCheckoutNote(email = actionState.displayName, isGooglePlay = isEnabled)
        }
    }
}
