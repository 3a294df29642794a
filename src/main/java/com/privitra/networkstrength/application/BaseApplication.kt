/*
 * Sets up the whole process on start. It stores itself in the companion `instance`, runs the core
 * installer, and initialises preferences, window dimensions and analytics. It then registers
 * itself with the process lifecycle. When the app as a whole goes to the background and no ad is
 * on screen, it flags the billing/ad activity to refresh on its next resume. It also hands out
 * time-based notification ids for the workers.
 */
package com.privitra.networkstrength.application

import ads.AdStatusHolder
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import app.analytics.FirebaseEventUtils
import com.privitra.networkstrength.activities.BillingAdActivity
import com.common.module.storage.AppPref
import com.common.module.utils.setBaseWindowDimensions
import core.CoreApplication
import core.CoreInstaller
import java.util.Date
import java.util.Random

class BaseApplication : CoreApplication(), LifecycleEventObserver {
    /**
     * Returns the current epoch time in whole seconds, reduced into Int range; for example
     * 1,700,000,000,123 ms gives 1,700,000,000. Two calls within the same second return the same
     * id. The fallback branch yields a value from 10 to 9008.
     */
    fun generateUniqueId(): Int {
        return try {
            val date = Date().time
            (date / 1000 % Int.MAX_VALUE).toInt()
        } catch (e: Exception) {
            e.printStackTrace()
            (Random().nextInt(8999) + 10)
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_STOP -> {
                // An ON_STOP that arrives while an ad is showing does not request a refresh.
                if (!AdStatusHolder.isAdShowing()) {
                    BillingAdActivity.setRefreshOnResume(true)
                }
            }
            else -> {}
        }
    }

    companion object {
        /**
         * Reading this before onCreate has run throws UninitializedPropertyAccessException.
         */
        lateinit var instance: BaseApplication
        var appOpenAdEnabled = true
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        CoreInstaller.install(this)
        AppPref.initialize(this)
        setBaseWindowDimensions(this)
        // Observing the process lifecycle makes onStateChanged receive app-wide events, so ON_STOP
        // means the last activity stopped, not a single screen.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)

        FirebaseEventUtils.init(this)

    }

}
