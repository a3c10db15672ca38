package app.servers2

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

/** A card body drawn inside the caller's column. */
interface ColumnContent {
    @Composable
    operator fun invoke(scope: ColumnScope)
}
