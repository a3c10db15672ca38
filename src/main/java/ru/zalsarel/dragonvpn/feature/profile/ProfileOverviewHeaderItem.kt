/*
 * Renders the profile screen's header row as a lazy-list item. Because the class implements the
 * composable LazyItemScope lambda type, an instance can be handed directly to a lazy list as item
 * content. It shows a title, the user's email or display name, and an icon button that calls
 * onClick and passes expanded to ProfileBadgeContent as hasBadge.
 */
package ru.zalsarel.dragonvpn.feature.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import localization.localize
import ru.zalsarel.dragonvpn.domain.models.UserProfile

class ProfileOverviewHeaderItem(
    private val onClick: () -> Unit,
    private val profile: UserProfile,
    private val expanded: Boolean,
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            Column(
                modifier = Modifier.weight(1f),
            ) {
                Text(
                    localize("Личный кабинет"),
                    style = MaterialTheme.typography.headlineMedium,
                    fontWeight = FontWeight.Black,
                )
                Text(
                    profile.email ?: profile.displayName,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            IconButton(onClick = onClick) {
                ProfileBadgeContent(hasBadge = expanded)
            }
        }
    }
}
