// Stand-in for androidx.core.view.WindowCompat: hands out a WindowInsetsControllerCompat for a window.
package androidx.core.view

import android.view.View
import android.view.Window

object WindowCompat {
    @JvmStatic
    fun getInsetsController(window: Window, view: View) = WindowInsetsControllerCompat(window, view)
}
