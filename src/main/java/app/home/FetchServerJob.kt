package app.home

import kotlinx.coroutines.CoroutineScope

/** Hands [key] to the settings store. */
internal class FetchServerJob(
    private val viewModel: HomeViewModel,
    private val key: String,
    ) {
        suspend operator fun invoke(scope: CoroutineScope) {
            // Passes key unchanged. Exceptions from setLanguage reach the caller.
            viewModel.settingsStore.setLanguage(key)
        }
    }
