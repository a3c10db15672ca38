/*
 * Builds the dashboard's lazy list: a greeting header, a subscription card, a VPN account card, a
 * row of connect buttons, and a payments title followed by up to three payment cards. The class is
 * itself a LazyListScope lambda, so invoke adds these items in this fixed order each time it runs.
 * Every click goes straight to one of the constructor callbacks, and the class keeps no state
 * beyond its constructor values.
 */
package dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import formatting.DateFormatter
import auth.dashboardSubscriptionButtonLabel
import localization.StringResources
import designsystem.Components
import ru.zalsarel.dragonvpn.domain.models.Subscription

/**
 * subscription and isActive are passed separately from data, so plan name and dates come from
 * subscription while the status pill, the subscription button label and the VPN card's connected
 * flag follow isActive alone.
 */
internal class DashboardLazyContent(
    private val data: DashboardData,
    private val onHeaderClick: () -> Unit,
    private val subscription: Subscription?,
    private val onSubscriptionClick: () -> Unit,
    private val isActive: Boolean,
    private val onInstructionsClick: () -> Unit,
    private val onPaymentsClick: () -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.item {
            // SpaceBetween pushes the greeting column to the start edge and the header icon button
            // to the end edge.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The user's display name from the snapshot fills the %s slot of the localized
                    // greeting template.
                    Text(
                        text = StringResources.localize(
                            "Здравствуйте, %s",
                            data.snapshot.user.displayName,
                        ),
                        style = MaterialTheme.typography.headlineMedium,
                    )
                    Text(
                        text = StringResources.localize("Здесь ваш тариф, доступ и последние платежи."),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
                // AuthButtonContent supplies the icon button's content; a tap only calls
                // onHeaderClick.
                IconButton(
                    onClick = onHeaderClick,
                    content = AuthButtonContent(),
                )
            }
        }

        scope.item {
            Components.card(modifier = Modifier.fillMaxWidth()) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = StringResources.localize("Подписка"),
                        style = MaterialTheme.typography.titleLarge,
                    )
                    // The label text and the pill's active styling both come from isActive, so
                    // false gives "Нужна оплата" drawn with active = false.
                    Components.statusPill(
                        label = StringResources.localize(if (isActive) "Активна" else "Нужна оплата"),
                        active = isActive,
                    )
                }

                Spacer(Modifier.height(12.dp))

                // With no subscription, the plan line shows a localized placeholder instead of a
                // plan name.
                Text(
                    text = subscription?.planName ?: StringResources.localize("Тариф ещё не выбран"),
                    style = MaterialTheme.typography.headlineMedium,
                )

                // A present subscription fills the two %s slots with its formatted end date and
                // its formatted days left; when subscription is null, a hint about choosing a plan
                // is shown instead.
                Text(
                    text = subscription?.let {
                        StringResources.localize(
                            "До %s · осталось %s",
                            DateFormatter.formatDate(it.endsAt),
                            DateFormatter.formatDaysLeft(it.daysLeft),
                        )
                    } ?: StringResources.localize("Выберите тариф, и приложение автоматически подтянет доступ и VPN-конфиг."),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )

                // The button content is picked by isActive through
                // dashboardSubscriptionButtonLabel, not by whether subscription is null.
                Button(
                    onClick = onSubscriptionClick,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 16.dp),
                    content = dashboardSubscriptionButtonLabel(isActive),
                )
            }
        }

        // onInstructionsClick is shared with the second connect button, so both trigger the same
        // action.
        scope.item {
            // The whole DashboardData is passed as state, with isActive reused as the connected
            // flag.
            VpnAccountCardItem(
                onClick = onInstructionsClick,
                state = data,
                connected = isActive,
            )
        }

        // The first button opens payments; the second reuses the instructions handler.
        scope.item {
            ConnectButtonsItem(
                onPaymentsClick = onPaymentsClick,
                onInstructionsClick = onInstructionsClick,
                state = data,
            )
        }

        // Only the first three payments are listed, under one title.
        scope.item {
            // The title is its own item, so it stays visible even when there are no payments.
            Text(
                text = StringResources.localize("Последние платежи"),
                style = MaterialTheme.typography.titleMedium,
            )
        }
        // take(3) keeps the first three payments in list order; a shorter list shows all of them,
        // and an empty one adds no cards.
        scope.items(data.payments.take(3)) { payment ->
            Components.card(modifier = Modifier.fillMaxWidth()) { PaymentRowContent(payment) }
        }
    }
}
