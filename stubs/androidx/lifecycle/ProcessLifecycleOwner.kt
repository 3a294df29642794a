// Stand-in for androidx.lifecycle.ProcessLifecycleOwner (lifecycle-process): one LifecycleOwner for the
// whole app, CREATED until the first activity starts, STARTED while any started activity has not stopped.
// As in the library, ON_STOP waits 700 ms after the last activity stops, on the main looper, and is not
// sent when an activity starts in that time (a rotation does not count as going to the background).
package androidx.lifecycle

import android.os.Handler
import android.os.Looper

class ProcessLifecycleOwner private constructor() : LifecycleOwner {
    private val registry = LifecycleRegistry.createUnsafe(this).apply { handleLifecycleEvent(Lifecycle.Event.ON_CREATE) }
    private var startedActivities = 0
    private val stopHandler by lazy { Handler(Looper.getMainLooper()) }
    private val dispatchStop = Runnable {
        if (startedActivities == 0) registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
    }

    override val lifecycle: Lifecycle get() = registry

    companion object {
        private const val STOP_DELAY_MS = 700L
        private val instance = ProcessLifecycleOwner()

        @JvmStatic
        fun get(): LifecycleOwner = instance

        internal fun activityStarted() = with(instance) {
            if (startedActivities++ == 0) {
                stopHandler.removeCallbacks(dispatchStop)
                if (!registry.currentState.isAtLeast(Lifecycle.State.STARTED)) registry.handleLifecycleEvent(Lifecycle.Event.ON_START)
            }
        }

        internal fun activityStopped() = with(instance) {
            if (startedActivities > 0 && --startedActivities == 0) {
                stopHandler.postDelayed(dispatchStop, STOP_DELAY_MS)
            }
        }
    }
}
