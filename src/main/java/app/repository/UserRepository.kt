package app.repository

import ru.zalsarel.dragonvpn.domain.models.AccountLinkResult
import ru.zalsarel.dragonvpn.domain.models.AccountMergePreview
import ru.zalsarel.dragonvpn.domain.models.DashboardSnapshot
import ru.zalsarel.dragonvpn.domain.models.ReferralStats
import ru.zalsarel.dragonvpn.domain.models.TelegramLinkSession
import ru.zalsarel.dragonvpn.domain.models.TelegramLinkStatus
import ru.zalsarel.dragonvpn.domain.models.UserProfile

/** The signed-in account, as app.auth2.AccountRepositoryImpl serves it. */
interface UserRepository {
    suspend fun linkGoogleDesktopCode(code: String, deviceName: String, deviceId: String, state: String): AccountLinkResult

    suspend fun getAccountMergeStatus(): AccountMergePreview?

    suspend fun updateProfile()

    suspend fun executeAccountMerge(mergeId: Long): UserProfile

    suspend fun getReferralStats(): ReferralStats

    suspend fun getDashboardSnapshot(): DashboardSnapshot

    suspend fun requestTelegramLinkCode(): TelegramLinkSession

    suspend fun getTelegramStatus(linkCode: String): TelegramLinkStatus

    suspend fun submitFeedback()

    /** Deletes the signed-in account on the server. */
    suspend fun requestAccountDeletion()

    /** Drops a pending link or merge; the server keeps no such session, so nothing is sent. */
    suspend fun clearSession()
}
