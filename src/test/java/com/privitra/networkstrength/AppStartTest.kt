/*
 * Launches the app the way the launcher does and follows the chain of screens. Each activity is
 * built and set up, then the main looper is advanced so timed navigation can run. The next started
 * intent becomes the next screen, and the loop stops once an activity starts nothing. The visible
 * texts of the final screen are printed depth-first, and the test passes only if the final screen
 * is MainActivity. The local server is started first, so network calls made during start-up reach
 * it.
 */
package com.privitra.networkstrength

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.privitra.networkstrength.activities.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Starts the app as the launcher does and prints the screen it settles on. README's start command.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun launcherActivityReachesHomeScreen() {
        LocalServer.start()
        val app = RuntimeEnvironment.getApplication()
        // The broadcast is sticky, so connectivity receivers that register later during start-up
        // still receive it at once.
        @Suppress("DEPRECATION")
        app.sendStickyBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        // Null if the package has no launcher activity, in which case the loop never runs and the
        // final `activity!!` throws.
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var activity: Activity? = null
        while (intent != null) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            activity = Robolectric.buildActivity(type, intent).setup().get()
            // Twenty seconds of main-looper time lets delayed hand-offs, such as a splash timer,
            // post their start intents before the next check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20))
            // Returns the intent this activity started, or null if it started none, which ends the
            // loop.
            intent = shadowOf(activity).nextStartedActivity
        }
        println("Screen: ${activity!!.javaClass.simpleName}")
        visibleTexts(activity.window.decorView).forEach { println("  $it") }
        assertEquals(MainActivity::class.java, activity.javaClass)
    }

    private fun visibleTexts(view: View): List<String> = when {
        // A hidden view removes its whole subtree, so text inside gone or invisible containers is
        // never printed.
        !view.isShown -> emptyList()
        // Buttons and other TextView subclasses also match here, and blank texts are dropped.
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
