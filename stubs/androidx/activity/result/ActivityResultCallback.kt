// Stand-in for androidx.activity.result.ActivityResultCallback: receives a launched activity's result.
package androidx.activity.result

fun interface ActivityResultCallback<O> {
    fun onActivityResult(result: O)
}
