/*
 * A single test that starts the stub inside use, so the stub closes when the screenshot is done or
 * fails. It launches the launcher activity, lets the main looper run, then draws the window's
 * decor view into a PNG.
 */
package ru.zalsarel.dragonvpn

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import stubs.backend.StubBackend
import java.io.File

/**
 * The app's start command (README): starts the backend stand-in (stubs/backend) on 127.0.0.1, launches
 * the manifest's launcher activity under Robolectric and saves what it shows to target/screenshot.png.
 * Surefire skips it unless asked for by -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class StartApp {
    @Test
    fun start() {
        StubBackend.start().use { startWithBackend() }
    }

    private fun startWithBackend() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        // Falls back to an explicit MAIN intent for MainActivity if the package manager reports no
        // launcher entry.
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)
            ?: Intent(Intent.ACTION_MAIN).setClassName(context, MainActivity::class.java.name)
        ActivityScenario.launch<MainActivity>(launch).use { scenario ->
            repeat(20) { ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS) }
            scenario.onActivity { activity ->
                val view = activity.window.decorView
                val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                view.draw(Canvas(bitmap))
                // The screenshot system property overrides the output path.
                val out = File(System.getProperty("screenshot", "target/screenshot.png"))
                out.parentFile?.mkdirs()
                out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                println("Screenshot saved to " + out.absolutePath)
            }
        }
    }
}
