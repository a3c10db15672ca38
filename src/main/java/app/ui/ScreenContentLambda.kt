/*
 * Single composable that renders one of several screen fragments, picked by an integer screen
 * code, with the target cast to whatever that code needs. Code 0 sets up language handling for the
 * main activity and nests further content. Codes 1, 4 and 6 draw load buttons wired to a view
 * model's load, while 2, 3 and 5 show a referral section, a DNS hint text and a snackbar host. Any
 * other code draws the VPN action button, and a target of the wrong type fails with
 * ClassCastException.
 */
package app.ui

import android.content.Context
import android.content.res.Configuration
import android.os.LocaleList
import androidx.compose.material3.Button
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.windowsizeclass.ExperimentalMaterial3WindowSizeClassApi
import androidx.compose.material3.windowsizeclass.calculateWindowSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalConfiguration
import dashboard.ComposableSingletons
import dashboard.DashboardViewModel
import locals.LocalActivity
import plans.ui.PaymentViewModel
import plans.ui.PlansComposables
import app.servers2.ServersScreenLambdas
import app.servers2.ServersViewModel
import localization.StringResources
import vpn.content.VpnActionReference
import vpn.content.VpnIcons
import vpn.content.VpnViewModel
import ru.zalsarel.dragonvpn.MainActivity
import ru.zalsarel.dragonvpn.feature.profile.ProfileData
import ru.zalsarel.dragonvpn.feature.profile.ReferralSection
import java.util.Locale

class ScreenContentLambda(
    val target: Any,
    val screen: Int
) {

    @OptIn(ExperimentalMaterial3WindowSizeClassApi::class)
    @Composable
    operator fun invoke() {
        when (screen) {
            0 -> {
                val activity = target as MainActivity
                // Starts at "ru" until the settings flow first emits, so the first frame always
                // uses that language.
                val savedLanguageState =
                    activity.settingsRepository.language.collectAsState(initial = "ru")
                val windowSizeClass = calculateWindowSizeClass(activity)
                // Writes the normalized language into shared global state on every recomposition,
                // so readers of that state follow the saved setting.
                StringResources.currentLanguage.value =
                    StringResources.normalizeLanguage(savedLanguageState.value)
                // Context whose configuration uses the selected locale
                val localizedContext: Context = remember(savedLanguageState.value) {
                    // Rebuilt only when the saved language changes; setDefault also changes the
                    // process-wide default locale as a side effect.
                    val locale = Locale.forLanguageTag(savedLanguageState.value)
                    Locale.setDefault(locale)
                    // Copies the activity configuration so setting locales does not alter the
                    // activity's own resources.
                    val config = Configuration(activity.resources.configuration)
                    config.setLocales(LocaleList(locale))
                    activity.createConfigurationContext(config)
                }
                // Descendants read the localized configuration and the activity through these
                // locals instead of the activity's own configuration.
                CompositionLocalProvider(
                    LocalConfiguration provides localizedContext.resources.configuration,
                    LocalActivity provides activity
                ) {
                    ContentLambda(windowSizeClass, activity, 1)()
                }
            }

            1 -> {
                val viewModel = target as DashboardViewModel
                Button(
                    onClick = viewModel::load,
                    content = ComposableSingletons.loadButtonContent
                )
            }

            2 -> ReferralSection((target as ProfileData).referral)

            // A non-empty list selects the first hint and an empty list the second, both passed
            // through localization.
            3 -> Text(
                text = if ((target as List<*>).isNotEmpty()) {
                    StringResources.localize("\u0423\u043a\u0430\u0436\u0438\u0442\u0435 \u0442\u043e\u043b\u044c\u043a\u043e IP-\u0430\u0434\u0440\u0435\u0441\u0430 DNS \u0447\u0435\u0440\u0435\u0437 \u0437\u0430\u043f\u044f\u0442\u0443\u044e.")
                } else {
                    StringResources.localize("\u0415\u0441\u043b\u0438 \u043f\u043e\u043b\u0435 \u043f\u0443\u0441\u0442\u043e\u0435, \u0438\u0441\u043f\u043e\u043b\u044c\u0437\u0443\u044e\u0442\u0441\u044f DNS \u0441\u0435\u0440\u0432\u0435\u0440\u0430 VPN \u0438\u043b\u0438 \u0441\u0435\u0442\u0438 Android.")
                }
            )

            4 -> {
                val viewModel = target as PaymentViewModel
                Button(
                    onClick = viewModel::load,
                    content = PlansComposables.loadButtonContent
                )
            }

            5 -> SnackbarHost(hostState = target as SnackbarHostState)

            6 -> {
                val viewModel = target as ServersViewModel
                Button(
                    onClick = viewModel::load,
                    content = ServersScreenLambdas.loadButtonContent
                )
            }

            else -> {
                // Reached by every screen code outside 0 to 6.
                val viewModel = target as VpnViewModel
                // Remembered per view model so the same click handler object survives
                // recompositions instead of being recreated each time.
                val onClick = remember(viewModel) { VpnActionReference(viewModel, 1) }
                Button(
                    onClick = onClick,
                    content = VpnIcons.actionButtonContent
                )
            }
        }
    }
}
