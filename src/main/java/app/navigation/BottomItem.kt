package app.navigation

import androidx.annotation.StringRes
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * One tab of the bar and the rail. A tab that requiresAuth leads a signed-out user to "auth".
 */
data class BottomItem(
    val route: String,
    @StringRes val label: Int,
    val requiresAuth: Boolean,
    val icon: ImageVector,
)
