/*
 * Places a composable slot inside a Row with 10dp padding on every side. Children are packed at
 * the start and aligned to the top, and the slot is called once each time the row composes.
 */
package ru.zalsarel.dragonvpn.feature.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class LinkStatusRowContent(
    private val content: @Composable () -> Unit
) {
    @Composable
    operator fun invoke() {
        Row(
            Modifier
                .padding(10.dp),
            Arrangement.Start,
            Alignment.Top
        ) {
            content()
        }
    }
}
