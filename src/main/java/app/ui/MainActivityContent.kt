/*
 * Composable wrapper that fills the screen with a surface in the theme's background colour and
 * renders the activity's content inside it.
 */
package app.ui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.windowsizeclass.WindowSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ru.zalsarel.dragonvpn.MainActivity

class MainActivityContent(
    val windowSizeClass: WindowSizeClass,
    val activity: MainActivity
) {

    @Composable
    operator fun invoke() {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = MaterialTheme.colorScheme.background
        ) {
            // Builds a new ContentLambda with selector 0 on each composition and invokes it at
            // once.
            ContentLambda(windowSizeClass, activity, 0)()
        }
    }
}
