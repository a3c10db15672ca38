/*
 * Renders the auth route by getting an AuthViewModel from Koin and passing it to AuthScreen, along
 * with the Intent given at construction, which may be null; the home callback navigates to
 * NavRoutes.Home.
 */
package app.navigation

import android.content.Intent
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import auth.AuthScreen
import auth.AuthViewModel
import org.koin.androidx.compose.koinViewModel

internal class IntentRouteContent(
    private val navController: NavController,
    private val intent: Intent?,
) : LazyItemContent {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val viewModel = koinViewModel<AuthViewModel>()

        AuthScreen(
            viewModel = viewModel,
            onHome = { navController.navigate(NavRoutes.Home) },
            intent = intent,
        )
    }

}
