package app.onboarding.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Draws the page's icon with no content description (the body of OnboardingIconLambda): padding is
 * applied outside the size, so the icon is 92 dp with 34 dp on each side.
 */
@Composable
fun OnboardingIconImage(page: OnboardingPage) {
    Icon(
        imageVector = page.icon,
        contentDescription = null,
        modifier = Modifier.padding(34.dp).size(92.dp),
    )
}
