/*
 * Lazy-list item content that shows DirectPaymentHelpCard and passes the restore and manage
 * callbacks through unchanged.
 */
package plans.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class PlansFooterItem(val onRestore: () -> Unit, val onManage: () -> Unit) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun LazyItemScope.invoke() {
        DirectPaymentHelpCard(
            onRestore = onRestore,
            onManage = onManage
        )
    }
}
