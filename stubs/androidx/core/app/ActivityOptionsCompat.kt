// Stand-in for androidx.core.app.ActivityOptionsCompat: wraps android.app.ActivityOptions.
package androidx.core.app

import android.app.Activity
import android.app.ActivityOptions
import android.os.Bundle
import android.view.View

class ActivityOptionsCompat private constructor(private val options: ActivityOptions) {
    fun toBundle(): Bundle? = options.toBundle()

    companion object {
        // This is the only factory; the real class offers several others.
        @JvmStatic
        fun makeSceneTransitionAnimation(activity: Activity, sharedElement: View, sharedElementName: String) =
            ActivityOptionsCompat(ActivityOptions.makeSceneTransitionAnimation(activity, sharedElement, sharedElementName))
    }
}
