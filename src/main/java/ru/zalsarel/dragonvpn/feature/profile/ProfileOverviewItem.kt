/*
 * Makes a lazy-list item that draws a full-width card with a localized title and subtitle above
 * CabinetTileGrid. The constructor values are passed into that grid. Nullable subscription and
 * account data are passed through as nulls rather than defaults. The two linked-account flags are
 * reduced to a count.
 */
package ru.zalsarel.dragonvpn.feature.profile

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import designsystem.Components
import localization.StringResources
import ru.zalsarel.dragonvpn.domain.models.Subscription
import ru.zalsarel.dragonvpn.domain.models.UserProfile
import ru.zalsarel.dragonvpn.domain.models.VpnAccount

class ProfileOverviewItem(
    val isSubscribed: Boolean,
    val subscription: Subscription?,
    val vpnAccount: VpnAccount?,
    val referralLink: String,
    val userProfile: UserProfile,
    val referralState: ProfileData,
    val onAction: (Any?) -> Unit,
) {
    /**
     * The returned lambda captures the constructor values, so a new item instance is needed to
     * show changed data.
     */
    @Composable
    operator fun invoke(): @Composable LazyItemScope.() -> Unit = {
        Components.card(modifier = Modifier.fillMaxWidth()) {
            // The title uses titleLarge with Black weight; the subtitle below uses
            // onSurfaceVariant and 4dp of top padding.
            Text(
                text = StringResources.localize("Разделы кабинета"),
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Black,
            )
            Text(
                text = StringResources.localize("Откройте нужный блок отдельно, чтобы кабинет не превращался в длинную ленту."),
                modifier = Modifier.padding(top = 4.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            // Separates the two texts from the tile grid.
            Spacer(modifier = Modifier.height(14.dp))
            // planName, daysLeft and accountStatus are null when subscription or vpnAccount is
            // null. linkedAccountsCount counts the true flags: Google linked and Telegram not
            // gives 1, both linked gives 2. onAction is forwarded unchanged.
            CabinetTileGrid(
                isSubscribed = isSubscribed,
                planName = subscription?.planName,
                daysLeft = subscription?.daysLeft,
                accountStatus = vpnAccount?.status,
                referralLink = referralLink,
                linkedAccountsCount = listOf(userProfile.googleLinked, userProfile.telegramLinked).count { it },
                referralsCount = referralState.referrals,
                onAction = onAction,
            )
        }
    }
}
