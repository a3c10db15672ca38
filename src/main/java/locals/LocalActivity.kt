package locals

import android.app.Activity
import androidx.compose.runtime.staticCompositionLocalOf

/** The activity that hosts the composition, provided at the root of MainActivity's content. */
val LocalActivity = staticCompositionLocalOf<Activity?> { null }
