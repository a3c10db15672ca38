/*
 * Hosts the app's Compose UI: it wraps MainActivityContent, sized by the window size class, in a
 * dark Material theme. On a fresh creation it hands the settings repository to the auto-connect
 * step. Both the launch intent and any intent delivered later are checked for the flag that asks
 * the update checker for its user-visible check. Both dependencies are resolved lazily through
 * KoinLocator on first use.
 */
package ru.zalsarel.dragonvpn

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.windowsizeclass.ExperimentalMaterial3WindowSizeClassApi
import androidx.compose.material3.windowsizeclass.calculateWindowSizeClass
import androidx.compose.ui.graphics.Color
import androidx.core.content.ContextCompat
import app.settings.SettingsRepository
import app.ui.KoinLocator
import app.ui.MainActivityContent
import app.update.UpdateChecker
import app.update.visibleCheckSuspend
import app.vpn2.autoConnectOnStart
import designsystem.AppColors
import kotlinx.coroutines.launch

class MainActivity : ComponentActivity() {

    /**
     * Resolved on first access, which the auto-connect call in onCreate triggers; the cast throws
     * if the locator returns another type.
     */
    val settingsRepository: SettingsRepository by lazy { KoinLocator(this, 1)() as SettingsRepository }

    val updateChecker: UpdateChecker by lazy { KoinLocator(this, 0)() as UpdateChecker }

    /**
     * Registered as a field initializer because activity-result launchers must be registered
     * before the activity is started; the callback ignores whether the user granted the
     * permission.
     */
    private val notificationPermission =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { }

    /** Asks for POST_NOTIFICATIONS where Android has it (13+) and it isn't granted yet. */
    fun requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        ) {
            notificationPermission.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }

    @OptIn(ExperimentalMaterial3WindowSizeClassApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null bundle means a fresh creation, so auto-connect is not repeated when the activity
        // is recreated, for example on rotation.
        if (savedInstanceState == null) autoConnectOnStart(settingsRepository)
        setContent {
            // The screens are drawn dark (designsystem.Components: gradient and card colours), so
            // text without its own colour takes the dark scheme's light content colours.
            MaterialTheme(
                colorScheme = darkColorScheme(
                    primary = AppColors.primary,
                    onPrimary = Color.White,
                    background = Color(0xFF09090B),
                    surface = Color(0xFF101014),
                ),
            ) {
                MainActivityContent(calculateWindowSizeClass(this), this)()
            }
        }
        openUpdateDialogIfAsked(intent)
    }

    /**
     * Covers intents delivered to the existing instance, which onCreate never sees.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        openUpdateDialogIfAsked(intent)
    }

    /** The update notice's intent asks for the user-visible check, which keeps the update dialog up. */
    private fun openUpdateDialogIfAsked(intent: Intent) {
        if (intent.getBooleanExtra("ru.zalsarel.dragonvpn.extra.OPEN_UPDATE_DIALOG", false)) {
            // Runs in the update checker's own scope, so it is not tied to this activity's
            // lifecycle.
            updateChecker.scope.launch { visibleCheckSuspend(updateChecker) }
        }
    }
}
