package auth

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/** Content drawn into a column, e.g. a card's body. */
fun interface ColumnContent {
    @Composable
    fun invoke(columnScope: ColumnScope)
}

/** Content drawn into a row, e.g. a button's label. */
fun interface RowContent {
    @Composable
    fun invoke(rowScope: RowScope)
}
