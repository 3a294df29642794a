// Stand-in for androidx.fragment.app.FragmentManager: finds fragments held by FragmentContainerViews.
package androidx.fragment.app

import android.app.Activity
import android.view.View

class FragmentManager internal constructor(private val activity: Activity) {
    fun findFragmentById(id: Int): Fragment? =
        (activity.findViewById<View>(id) as? FragmentContainerView)?.fragment
}
