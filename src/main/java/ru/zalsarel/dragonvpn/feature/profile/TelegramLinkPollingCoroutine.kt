/*
 * Waits for the user to finish a Telegram link by polling every 2 s, at most 45 times (about 90
 * s), and stops at the first decisive answer. Each round checks for an account merge preview
 * before the link status, so a second account that is found wins over a completed link. If all
 * rounds pass without a decision, it returns silently.
 */
package ru.zalsarel.dragonvpn.feature.profile

import app.servers.SelectionSuccess
import localization.localize as prepareText
import kotlinx.coroutines.delay
import ru.zalsarel.dragonvpn.domain.models.TelegramLinkSession

/** Опрашивает статус привязки Telegram: до 45 попыток с паузой 2 с */
internal suspend fun ProfileViewModel.pollTelegramLink(linkSession: TelegramLinkSession) {
    repeat(45) {
        delay(2_000L)

        val mergePreview = runCatching {
            userRepository.getAccountMergeStatus()
        }.getOrNull()

        // Any non-null preview means a second account, so the link session is dropped and the
        // merge choice moves into the state.
        if (mergePreview != null) {
            val currentData =
                (uiState.value as? SelectionSuccess<ProfileData>)?.data ?: return
            uiState.value = SelectionSuccess(
                currentData.copy(
                    linkSession = null,
                    accountMergePreview = mergePreview,
                    accountMergeInProgress = false,
                ),
            )
            eventFlow.emit(
                ProfileEvents.Message(
                    prepareText("Найден второй аккаунт. Выберите основной аккаунт."),
                ),
            )
            return
        }

        val status = runCatching {
            userRepository.getTelegramStatus(linkSession.code)
        }.getOrNull() ?: return@repeat

        if (status.linked) {
            eventFlow.emit(ProfileEvents.Message(prepareText("Telegram привязан")))
            refresh()
            return
        }

        if (status.linkStatus == "expired") {
            val currentData =
                (uiState.value as? SelectionSuccess<ProfileData>)?.data ?: return
            uiState.value = SelectionSuccess(currentData.copy(linkSession = null))
            eventFlow.emit(
                ProfileEvents.Message(
                    prepareText("Ссылка Telegram истекла. Запросите новую привязку."),
                ),
            )
            return
        }
    }
}
