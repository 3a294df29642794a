// Stand-in for androidx.appcompat.app.AppCompatActivity: a plain Activity that is a LifecycleOwner,
// hosts container-held fragments and delivers activity results to registered callbacks.
package androidx.appcompat.app

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner

/**
 * Unlike AndroidX, this extends Activity directly, so no AppCompat delegate, action bar or theme
 * check applies.
 */
open class AppCompatActivity : Activity(), LifecycleOwner {
    private val registry = LifecycleRegistry(this)
    private val resultRegistrations = ArrayList<Registration>()
    private var countedAsStarted = false

    override val lifecycle: Lifecycle get() = registry

    val supportFragmentManager: FragmentManager by lazy { FragmentManager(this) }

    private class Registration(
        val contract: ActivityResultContracts.StartActivityForResult,
        val callback: ActivityResultCallback<ActivityResult>
    )

    /** Each registration gets its own request code, RESULT_CODE_BASE + its index. */
    fun registerForActivityResult(
        contract: ActivityResultContracts.StartActivityForResult,
        callback: ActivityResultCallback<ActivityResult>
    ): ActivityResultLauncher<Intent> {
        /**
         * Request codes count up from a fixed base here, whereas AndroidX generates them.
         * Registering after the activity has started is also accepted here, while AndroidX throws
         * IllegalStateException.
         */
        val requestCode = RESULT_CODE_BASE + resultRegistrations.size
        resultRegistrations.add(Registration(contract, callback))
        return object : ActivityResultLauncher<Intent>() {
            override fun launch(input: Intent) =
                startActivityForResult(contract.createIntent(this@AppCompatActivity, input), requestCode)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        resultRegistrations.getOrNull(requestCode - RESULT_CODE_BASE)?.let {
            it.callback.onActivityResult(it.contract.parseResult(resultCode, data))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
    }

    override fun onStart() {
        super.onStart()
        registry.handleLifecycleEvent(Lifecycle.Event.ON_START)
        if (!countedAsStarted) {
            countedAsStarted = true
            ProcessLifecycleOwner.activityStarted()
        }
    }

    override fun onResume() {
        super.onResume()
        registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
    }

    override fun onPause() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        super.onPause()
    }

    override fun onStop() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        if (countedAsStarted) {
            countedAsStarted = false
            ProcessLifecycleOwner.activityStopped()
        }
        super.onStop()
    }

    override fun onDestroy() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        super.onDestroy()
    }

    private companion object {
        const val RESULT_CODE_BASE = 0xF000
    }
}
