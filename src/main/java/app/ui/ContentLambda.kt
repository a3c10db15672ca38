package app.ui

import android.content.Context
import android.content.res.Configuration
import android.os.LocaleList
import androidx.compose.material3.windowsizeclass.WindowSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalConfiguration
import app.navigation.DragonRoot
import localization.StringResources
import locals.LocalActivity
import ru.zalsarel.dragonvpn.MainActivity
import java.util.Locale

/**
 * The activity's content in two steps: kind 0 applies the saved language (the steps of
 * ScreenContentLambda screen 0) and builds kind 1, the navigation root for the activity's intent.
 */
class ContentLambda(
    val windowSizeClass: WindowSizeClass,
    val activity: MainActivity,
    val kind: Int
) {

    @Composable
    operator fun invoke() {
        when (kind) {
            0 -> {
                // "ru" is used until the repository emits its first value.
                val savedLanguageState =
                    activity.settingsRepository.language.collectAsState(initial = "ru")
                StringResources.currentLanguage.value =
                    StringResources.normalizeLanguage(savedLanguageState.value)
                // Context whose configuration uses the selected locale; rebuilt only when the
                // language changes.
                val localizedContext: Context = remember(savedLanguageState.value) {
                    val locale = Locale.forLanguageTag(savedLanguageState.value)
                    Locale.setDefault(locale)
                    val config = Configuration(activity.resources.configuration)
                    config.setLocales(LocaleList(locale))
                    activity.createConfigurationContext(config)
                }
                CompositionLocalProvider(
                    LocalConfiguration provides localizedContext.resources.configuration,
                    LocalActivity provides activity
                ) {
                    ContentLambda(windowSizeClass, activity, 1)()
                }
            }

            else -> DragonRoot(windowSizeClass, activity.intent)
        }
    }
}
