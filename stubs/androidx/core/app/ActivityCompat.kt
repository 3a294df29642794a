// Stand-in for androidx.core.app.ActivityCompat: runtime permission requests on the platform API.
package androidx.core.app

import android.app.Activity

object ActivityCompat {
    @JvmStatic
    fun requestPermissions(activity: Activity, permissions: Array<out String>, requestCode: Int) {
        activity.requestPermissions(permissions, requestCode)
    }
}
