/*
 * Draws a page's icon centered inside a tinted circle, using the page's accent color at full
 * strength for the icon and faded for the fill and border.
 */
package app.onboarding.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun ColumnScope.OnboardingVisualContent(
    page: OnboardingPage,
) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        // The fill uses page.color at 14% alpha and the 1 dp border at 32%, while contentColor
        // passes the full color to the icon inside.
        Surface(
            shape = CircleShape,
            color = page.color.copy(alpha = 0.14f),
            contentColor = page.color,
            border = androidx.compose.foundation.BorderStroke(
                width = 1.dp,
                color = page.color.copy(alpha = 0.32f),
            ),
        ) {
            OnboardingIconImage(page = page)
        }
    }
}
