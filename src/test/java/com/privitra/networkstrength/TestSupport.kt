package com.privitra.networkstrength

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

val app: Application get() = RuntimeEnvironment.getApplication()

fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

/** Runs the main looper until done() holds, giving background threads time to post to it. */
fun waitFor(timeoutMillis: Long = 30_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMillis
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}

fun grant(vararg permissions: String) = shadowOf(app).grantPermissions(*permissions)

@Suppress("DEPRECATION")
fun goOffline() = shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)

inline fun <reified T : Activity> start(intent: Intent? = null): T =
    Robolectric.buildActivity(T::class.java, intent).setup().get()

/** The class name of the screen the activity opened last, or null. */
fun Activity.opened(): String? = shadowOf(this).nextStartedActivity?.component?.className
