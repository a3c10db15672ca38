package dashboard

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/** The dashboard buttons' contents: the header's refresh icon, the renew and config buttons, the account card's config button. */
internal object AuthButtonContent {
    val firstContent: @Composable RowScope.() -> Unit = { with(PaymentsButtonContent) { invoke() } }

    val secondContent: @Composable RowScope.() -> Unit = { with(GetConfigButtonContent) { invoke() } }

    val accountContent: @Composable RowScope.() -> Unit = { with(GetConfigButtonContent) { invoke() } }

    operator fun invoke(): @Composable () -> Unit = { Icon(Icons.Default.Refresh, contentDescription = null) }
}
