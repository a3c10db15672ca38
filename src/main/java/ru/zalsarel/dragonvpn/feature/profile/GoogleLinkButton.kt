/*
 * Fills a Row with a link button's content: a decorative icon with no content description and a
 * localized label that depends on whether Google is already linked.
 */
package ru.zalsarel.dragonvpn.feature.profile

import localization.StringResources
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Link
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun RowScope.GoogleLinkButton(linked: Boolean) {
    Icon(Icons.Outlined.Link, contentDescription = null)
    Text(" " + StringResources.localize(if (linked) "Google уже привязан" else "Привязать Google"))
}
