/*
 * Makes a lazy-list item that draws a full-width outlined button running the given onClick, with
 * ProfileSectionLambdas.footerLambda as its content.
 */
package ru.zalsarel.dragonvpn.feature.profile

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

class ProfileOutlinedButtonItem(
    val onClick: () -> Unit,
) {
    /**
     * Returns the item body instead of drawing it; it runs in LazyItemScope.
     */
    @Composable
    operator fun invoke(): @Composable LazyItemScope.() -> Unit = {
        OutlinedButton(
            onClick = onClick,
            modifier = Modifier.fillMaxWidth(),
            content = ProfileSectionLambdas.footerLambda,
        )
    }
}
