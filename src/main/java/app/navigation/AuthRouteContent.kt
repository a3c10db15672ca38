package app.navigation

import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import auth.AuthScreen
import auth.AuthViewModel
import org.koin.androidx.compose.koinViewModel

/**
 * The intent may carry the Google redirect and is passed to AuthScreen unchanged. A successful
 * sign-in goes home.
 */
@Composable
internal fun AuthRouteContent(navController: NavHostController, intent: Intent?) {
    val viewModel = koinViewModel<AuthViewModel>()
    AuthScreen(
        viewModel = viewModel,
        onAuthenticated = { navigateTo(navController, "home") },
        intent = intent,
    )
}
