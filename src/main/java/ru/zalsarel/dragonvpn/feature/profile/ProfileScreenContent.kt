/*
 * Renders the profile screen from the current value of authState, showing a loading block, an
 * error or login redirect, or the full profile with its dialogs. View model method references are
 * passed down as callbacks, so user actions go back to the view model, which then publishes new
 * data through authState. Which dialogs appear depends only on flags and optional fields in the
 * success data.
 */
package ru.zalsarel.dragonvpn.feature.profile

import account.AccountRepository
import account.ProfileStorage
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import designsystem.loadingBlock
import localization.localize
import settings.SettingsRepository
import uistate.PaymentCheckState
import app.vpn2.VpnProtectionState

/**
 * Both authState.value and profileState.value are read during composition, so a change to either
 * one recomposes this function.
 */
@Composable
fun ProfileScreenContent(
    onLoginRequired: () -> Unit,
    viewModel: ProfileViewModel,
    messageState: MutableState<String?>,
    context: Context,
    settingsRepository: SettingsRepository,
    accountRepository: AccountRepository,
    profileStorage: ProfileStorage,
    showAdvanced: Boolean,
    onOpenSupport: () -> Unit,
    onOpenTerms: () -> Unit,
    onOpenPrivacy: () -> Unit,
    onOpenHelp: () -> Unit,
    onBack: () -> Unit,
    authState: State<PaymentCheckState<ProfileUiState>>,
    profileState: State<VpnProtectionState>,
) {
    // Copying the value into a local val lets the when branches smart-cast it to SelectionError or
    // SelectionSuccess and read its message or data.
    val state = authState.value
    when (state) {
        // Idle is handled the same as Checking, so the user sees the loading block before the
        // first load as well as during it.
        PaymentCheckState.Checking,
        PaymentCheckState.Idle,
        -> loadingBlock(localize("Загружаем личный кабинет"))

        is PaymentCheckState.SelectionError -> {
            val message = state.message
            // Errors that look like an expired or missing session send the user back to login
            val needsAuth = message
                .lowercase()
                .let { "401" in it || "сессия" in it || "логин" in it || "пароль" in it || "unauthorized" in it }
            if (needsAuth) {
                // Keying the effect on message runs onLoginRequired once for each distinct message
                // rather than on every recomposition.
                LaunchedEffect(message) { onLoginRequired() }
                loadingBlock(localize("Открываем вход"))
            } else {
                // Logout here calls onLoginRequired, not viewModel.logout.
                ProfileError(
                    message = message,
                    onRetry = viewModel::load,
                    onLogout = onLoginRequired
                )
            }
        }

        is PaymentCheckState.SelectionSuccess -> {
            val data = state.data

            // Because the key list holds all six dependencies, the action is rebuilt only when one
            // of them changes, and ProfileContent gets the same instance across recompositions.
            val googleSignInAction = remember(messageState, context, viewModel, settingsRepository, accountRepository, profileStorage) { GoogleSignInAction(context = context, viewModel = viewModel, settingsRepository = settingsRepository, messageState = messageState, accountRepository = accountRepository, profileStorage = profileStorage) }

            ProfileContent(
                data = data,

                onRefresh = viewModel::refresh,
                onGoogleSignIn = googleSignInAction,
                onCreateTelegramLink = viewModel::createTelegramLink,
                onLogout = viewModel::logout,
                showAdvanced = showAdvanced,

                onOpenSupport = onOpenSupport,
                onOpenTerms = onOpenTerms,
                onOpenPrivacy = onOpenPrivacy,
                onOpenHelp = onOpenHelp,
                onBack = onBack,
                onOpenConsents = viewModel::openConsentDialog,
                onAutoReconnectChange = viewModel::setAutoReconnectOnDropEnabled,
                onAdvancedVpnSettingsChange = viewModel::setAdvancedVpnSettings,
                onDeleteAccount = viewModel::openDeleteAccountDialog,
                vpnProtectionState = profileState.value
            )
            if (data.consentDialogOpen) {
                // This keeps one lambda per context, and each call opens the given policy URL with
                // an ACTION_VIEW intent.
                val openPolicyUrl = remember(context) { { url: String -> context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) } }
                PolicyConsentDialog(
                    data = data,
                    onTermsChange = viewModel::togglePendingTerms,
                    onPrivacyChange = viewModel::togglePendingPrivacy,
                    onCookiesChange = viewModel::togglePendingCookies,
                    onAupChange = viewModel::togglePendingAup,
                    onConfirm = viewModel::acceptConsents,
                    onDismiss = viewModel::dismissConsentDialog,
                    onOpenPolicy = openPolicyUrl
                )
            }
            if (data.deleteAccountDialogOpen) {
                DeleteAccountDialog(inProgress = data.deleteAccountInProgress, onConfirm = viewModel::deleteAccount, onDismiss = viewModel::dismissDeleteAccountDialog)
            }
            val accountMergePreview = data.accountMergePreview
            // The local val allows a smart cast to non-null inside this block.
            if (accountMergePreview != null) {
                // The preview is part of the key, so each new preview produces callbacks that
                // capture it, not an older one.
                val onMergeAccount = remember(viewModel, accountMergePreview) { { viewModel.mergeAccount(accountMergePreview) } }
                val onSwitchAccount = remember(viewModel, accountMergePreview) { { viewModel.switchAccount(accountMergePreview) } }
                AccountMergeDialog(preview = accountMergePreview, inProgress = data.accountMergeInProgress, onMerge = onMergeAccount, onSwitch = onSwitchAccount, onDismiss = viewModel::dismissAccountMerge)
            }
        }
    }
}
