// Stand-in for androidx.lifecycle.ProcessLifecycleOwner (lifecycle-process): one LifecycleOwner for the
// whole app, CREATED until the first activity starts, STARTED while any started activity has not stopped.
package androidx.lifecycle

class ProcessLifecycleOwner private constructor() : LifecycleOwner {
    private val registry = LifecycleRegistry.createUnsafe(this).apply { handleLifecycleEvent(Lifecycle.Event.ON_CREATE) }
    private var startedActivities = 0

    override val lifecycle: Lifecycle get() = registry

    companion object {
        private val instance = ProcessLifecycleOwner()

        @JvmStatic
        fun get(): LifecycleOwner = instance

        internal fun activityStarted() = with(instance) {
            if (startedActivities++ == 0) registry.handleLifecycleEvent(Lifecycle.Event.ON_START)
        }

        internal fun activityStopped() = with(instance) {
            if (startedActivities > 0 && --startedActivities == 0) registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        }
    }
}
