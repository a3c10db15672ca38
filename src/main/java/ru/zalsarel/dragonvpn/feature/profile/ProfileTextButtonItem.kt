/*
 * Makes a lazy-list item that draws a full-width text button running the given onClick, with
 * ProfileSectionLambdas.itemLambda as its content.
 */
package ru.zalsarel.dragonvpn.feature.profile

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

class ProfileTextButtonItem(
    val onClick: () -> Unit,
) {
    /**
     * Returns the item body for a lazy list rather than drawing it.
     */
    @Composable
    operator fun invoke(): @Composable LazyItemScope.() -> Unit = {
        TextButton(
            onClick = onClick,
            modifier = Modifier.fillMaxWidth(),
            content = ProfileSectionLambdas.itemLambda,
        )
    }
}
