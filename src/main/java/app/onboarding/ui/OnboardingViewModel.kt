package app.onboarding.ui

import androidx.lifecycle.ViewModel
import app.settings.SettingsRepository

/**
 * Saves the "don't show at next launch" box when onboarding is finished or skipped: checked means
 * the next start goes straight home.
 */
class OnboardingViewModel(
    private val settingsRepository: SettingsRepository,
) : ViewModel() {

    suspend fun complete(hideOnNextLaunch: Boolean) {
        settingsRepository.setHasSeenOnboarding(hideOnNextLaunch)
    }
}
