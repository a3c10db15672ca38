/*
 * Composes the profile's dialogs from flags in ProfileData and wires each one to ProfileViewModel
 * callbacks. The three checks are independent, so more than one dialog can be composed in the same
 * pass.
 */
package ru.zalsarel.dragonvpn.feature.profile

import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

/** The dialogs the loaded profile opens: consents, account deletion and account merge. */
@Composable
fun ProfileDialogs(viewModel: ProfileViewModel, data: ProfileData) {
    val context = LocalContext.current
    if (data.consentDialogOpen) {
        // Remembered per context so the dialog receives the same lambda instance between
        // recompositions.
        val openPolicyUrl = remember(context) { { url: String -> context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) } }
        // The arguments are positional: the four flags and the four toggles follow the order
        // terms, privacy, cookies, aup, and the document URLs come from PolicyConsentData's
        // defaults.
        PolicyConsentDialog(
            PolicyConsentData(data.pendingConsentTerms, data.pendingConsentPrivacy, data.pendingConsentCookies, data.pendingConsentAup),
            viewModel::togglePendingTerms,
            viewModel::togglePendingPrivacy,
            viewModel::togglePendingCookies,
            viewModel::togglePendingAup,
            viewModel::acceptConsents,
            viewModel::dismissConsentDialog,
            openPolicyUrl
        )
    }
    if (data.deleteAccountDialogOpen) {
        // The dialog gets enabled = false for as long as the deletion is in progress.
        DeleteAccountDialog(enabled = !data.deleteAccountInProgress, onDeleteAccountConfirmed = { viewModel.deleteAccount() }, onDismiss = viewModel::dismissDeleteAccountDialog)
    }
    // Copied to a local so the null check smart-casts it inside the lambdas. Keeping the current
    // account merges, and keeping the other one switches.
    val preview = data.accountMergePreview
    if (preview != null) {
        AccountMergeDialog(
            preview = preview,
            isBusy = data.accountMergeInProgress,
            onKeepCurrent = { viewModel.mergeAccount(preview) },
            onKeepOther = { viewModel.switchAccount(preview) },
            onDismiss = { viewModel.dismissAccountMerge() },
        )
    }
}
