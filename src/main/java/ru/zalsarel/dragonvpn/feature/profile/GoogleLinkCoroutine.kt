/*
 * Runs Google account linking in a coroutine and turns its failures into localized messages.
 * launchGoogleLink starts GoogleLinkCoroutine in the caller's scope; it runs the browser loopback
 * auth, passes the returned code, redirect URI, code verifier and state to
 * ProfileViewModel.completeLogin, and on a known failure logs it and hands a message to
 * viewModel.requestCode. The caller's loading flag is cleared however the coroutine ends.
 * findActivity gets an Activity out of a wrapped Context.
 */
package ru.zalsarel.dragonvpn.feature.profile

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.runtime.MutableState
import app.auth.AlreadyRunningException
import app.auth.AuthAbortException
import app.auth.AuthCancelledException
import app.auth.AuthException
import app.auth.CallbackStateException
import app.auth.GoogleAccountLinker
import app.auth.GoogleLinkErrorException
import app.auth.GoogleNotConfiguredException
import app.auth.GoogleSignInFlow
import app.auth.InvalidCallbackException
import app.auth.LinkNotCompletedException
import app.auth.MissingIdTokenException
import app.auth.NativeLinkException
import localization.localize
import app.log.AppLogHolder

private suspend fun GoogleLinkCoroutine(
    linker: GoogleAccountLinker,
    activity: Activity,
    viewModel: ProfileViewModel,
    onResult: GoogleSignInFlow,
    loadingState: MutableState<Boolean>
) {
    try {
        // Suspends until the browser sign-in returns; its failures reach the catch blocks below.
        val browserAuth = linker.runLoopbackAuth(activity)
        viewModel.completeLogin(
            code = browserAuth.code,
            redirectUri = browserAuth.redirectUri,
            codeVerifier = browserAuth.codeVerifier,
            state = browserAuth.state
        )
    } catch (e: AuthAbortException) {
        AppLogHolder.logger.error(e, "Google browser link failed")
        // Used as a value, this when must cover every AuthAbortException: the named singletons are
        // matched by equality, and any other AuthException falls to the generic retry message.
        val message = when (e) {
            AlreadyRunningException -> localize("Привязка Google уже выполняется")
            CallbackStateException -> localize("Не удалось открыть Google-вход. Попробуйте ещё раз.")
            InvalidCallbackException -> localize("Привязка Google не завершена")
            AuthCancelledException -> localize("Google-вход не завершён вовремя. Попробуйте ещё раз.")
            is AuthException -> localize("Не удалось завершить привязку Google. Попробуйте ещё раз.")
        }
        viewModel.requestCode(message)
    } catch (e: NativeLinkException) {
        AppLogHolder.logger.error(e, "Google native link failed")
        val message = when (e) {
            GoogleNotConfiguredException ->
                localize("Google-вход не настроен. Проверьте GOOGLE_SERVER_CLIENT_ID.")

            LinkNotCompletedException ->
                localize("Привязка Google не завершена")

            MissingIdTokenException ->
                localize("Google не вернул ID token. Проверьте OAuth client ID и SHA-1/SHA-256 для APK.")

            is GoogleLinkErrorException -> {
                // These reason strings all mean no usable ID token came back, so they get the same
                // hint as MissingIdTokenException; any other reason gets the generic retry
                // message.
                when (e.message) {
                    "google_id_token_missing",
                    "google_id_token_parsing_failed",
                    "unexpected_credential_type",
                    "unexpected_google_credential_type" ->
                        localize("Google не вернул ID token. Проверьте OAuth client ID и SHA-1/SHA-256 для APK.")

                    else -> localize("Не удалось завершить привязку Google. Попробуйте ещё раз.")
                }
            }
        }
        viewModel.requestCode(message)
    } finally {
        // Runs after success, a handled failure, cancellation or any exception not caught above,
        // so the loading flag is not left set.
        loadingState.value = false
    }
}

/** Starts the link in the screen's scope; GoogleSignInAction calls it from Java. */
fun launchGoogleLink(
    scope: CoroutineScope,
    linker: GoogleAccountLinker,
    activity: Activity,
    viewModel: ProfileViewModel,
    onResult: GoogleSignInFlow,
    loadingState: MutableState<Boolean>,
) {
    // The coroutine belongs to scope, so cancelling that scope also cancels the pending auth call.
    scope.launch { GoogleLinkCoroutine(linker, activity, viewModel, onResult, loadingState) }
}

/** The Activity behind a Compose context, unwrapping ContextWrappers; null when there is none. */
fun findActivity(context: Context): Activity? {
    var current: Context? = context
    // An Activity is itself a ContextWrapper, so the check sits inside the loop: a theme wrapper
    // around an Activity returns on the second pass, while an Application ends the loop at its
    // non-wrapper base and yields null.
    while (current is ContextWrapper) {
        if (current is Activity) return current
        current = current.baseContext
    }
    return null
}
