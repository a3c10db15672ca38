/*
 * Holds everything the profile screen shows once loaded: dashboard, Telegram link and
 * account-merge progress, referrals, consents with pending choices, dialog flags and VPN settings.
 * It is immutable, so flows change it by copying it and setting the copy as the new state.
 */
package ru.zalsarel.dragonvpn.feature.profile

import app.settings.PolicyConsents
import app.settings.VpnAdvancedSettings
import ru.zalsarel.dragonvpn.domain.models.AccountMergePreview
import ru.zalsarel.dragonvpn.domain.models.DashboardSnapshot
import ru.zalsarel.dragonvpn.domain.models.ReferralStats
import ru.zalsarel.dragonvpn.domain.models.TelegramLinkSession

/**
 * The Telegram polling sets linkSession to null when the link expires or a second account is
 * found, and fills accountMergePreview in the second case.
 */
data class ProfileData(
    val dashboard: DashboardSnapshot,
    val linkSession: TelegramLinkSession?,
    val accountMergePreview: AccountMergePreview?,
    val accountMergeInProgress: Boolean,
    val referrals: ReferralStats?,
    val consents: PolicyConsents,
    val pendingConsentTerms: Boolean,
    val pendingConsentPrivacy: Boolean,
    val pendingConsentCookies: Boolean,
    val pendingConsentAup: Boolean,
    val consentDialogOpen: Boolean,
    val deleteAccountDialogOpen: Boolean,
    val deleteAccountInProgress: Boolean,
    val autoReconnectEnabled: Boolean,
    val advancedSettings: VpnAdvancedSettings,
) {
    /** The screen's sections read the dashboard under this name. */
    val snapshot: DashboardSnapshot get() = dashboard
}
