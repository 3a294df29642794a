// Stand-in for androidx.activity.result.ActivityResultLauncher: starts the registered request.
package androidx.activity.result

abstract class ActivityResultLauncher<I> {
    abstract fun launch(input: I)
}
