/*
 * Holds one onboarding page's title, description, icon and accent color.
 */
package app.onboarding.ui

data class OnboardingPage(
    val title: String,
    val description: String,
    val icon: androidx.compose.ui.graphics.vector.ImageVector,
    val color: androidx.compose.ui.graphics.Color,
)
