/*
 * Launches MainActivity with the stub backend running. It checks that Koin was started and that
 * the activity placed a view under android.R.id.content.
 */
package ru.zalsarel.dragonvpn

import androidx.test.core.app.ActivityScenario
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import stubs.backend.StubBackend

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private val backend = StubBackend.start()

    @After
    fun tearDown() {
        stopKoin()
        backend.close()
    }

    @Test
    fun appStartsWithKoinAndComposesMainActivity() {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            assertNotNull(GlobalContext.getOrNull())
            scenario.onActivity { activity ->
                val content = activity.findViewById<android.view.ViewGroup>(android.R.id.content)
                // getChildAt returns null when content has no children, and assertNotNull catches
                // that.
                assertNotNull(content!!.getChildAt(0))
            }
        }
    }
}
