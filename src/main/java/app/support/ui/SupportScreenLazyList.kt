/*
 * Builds the support screen's scrolling column, filling the screen with 16.dp side padding and
 * 14.dp gaps between items. The item list is delegated to a dispatcher call.
 */
package app.support.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ru.zalsarel.dragonvpn.core.network.AppLambdaDispatcher

object SupportScreenLazyList : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp)
        val verticalArrangement = Arrangement.spacedBy(14.dp)
        // Bottom padding of 96.dp, against 20.dp at the top, leaves extra space after the last
        // item when the list is scrolled to the end.
        val contentPadding = PaddingValues(top = 20.dp, bottom = 96.dp)
        LazyColumn(
            modifier = modifier,
            contentPadding = contentPadding,
            verticalArrangement = verticalArrangement,
            content = { AppLambdaDispatcher(11)(this) },
        )
    }
}
