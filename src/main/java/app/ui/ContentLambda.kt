package app.ui

import androidx.compose.material3.windowsizeclass.WindowSizeClass
import androidx.compose.runtime.Composable
import app.navigation.DragonRoot
import ru.zalsarel.dragonvpn.MainActivity

/**
 * The activity's content in two steps: kind 0 applies the saved language (ScreenContentLambda
 * screen 0), which then builds kind 1, the navigation root for the activity's intent.
 */
class ContentLambda(
    val windowSizeClass: WindowSizeClass,
    val activity: MainActivity,
    val kind: Int
) {

    @Composable
    operator fun invoke() {
        when (kind) {
            0 -> ScreenContentLambda(activity, 0)()
            else -> DragonRoot(windowSizeClass, activity.intent)
        }
    }
}
