/*
 * Provides small composables for profile list items. They cover a generic content wrapper, an
 * account hero card fed from UserProfile, a payment history entry and a payment processing
 * summary. The payment pieces extend ColumnScope, so their Text lines stack inside the caller's
 * Column.
 */
package ru.zalsarel.dragonvpn.feature.profile

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import dates.formatTimestamp
import labels.statusLabel
import ru.zalsarel.dragonvpn.domain.models.Payment
import ru.zalsarel.dragonvpn.domain.models.UserProfile
import state.ValueHolder

/**
 * Adds no layout of its own and simply invokes content in the item's scope.
 */
@Composable
internal fun LazyItemScope.ProfileItemContent(content: @Composable () -> Unit) {
    content()
}

@Composable
internal fun LazyItemScope.AccountHeroItem(profile: UserProfile) {
    AccountHeroCard(
        displayName = profile.displayName,
        email = profile.email,
        role = profile.role,
        status = profile.status,
        googleLinked = profile.googleLinked,
        telegramLinked = profile.telegramLinked,
        // Falls back to the numeric Telegram id when no username is set
        telegramUsername = profile.telegramUsername ?: profile.telegramId?.toString(),
    )
}

@Composable
internal fun ColumnScope.PaymentHistoryEntry(payment: Payment) {
    Text(
        text = payment.planName,
        style = MaterialTheme.typography.titleMedium,
    )
    // For example, amount 199 with currency RUB gives "199 RUB · " followed by the localized
    // status label.
    Text(text = "${payment.amount} ${payment.currency} · ${statusLabel(payment.status)}")
    // The date line is emitted only when createdAt is non-null, so entries without a timestamp
    // render two lines instead of three.
    payment.createdAt?.let { createdAt ->
        Text(
            text = formatTimestamp(createdAt),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
}

@Composable
internal fun ColumnScope.PaymentProcessingSummary(state: ValueHolder<Payment>) {
    // Reads state.value on each recomposition, so the heading reflects the holder's current
    // payment status.
    Text(
        text = "Платёж: %s".format(statusLabel(state.value.status)),
        style = MaterialTheme.typography.titleLarge,
    )
    Text(
        text = "ID: ${state.value.id}",
        color = MaterialTheme.colorScheme.onSurfaceVariant,
    )
}
