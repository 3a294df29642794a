// Stand-in for androidx.core.view.WindowInsetsControllerCompat: status-bar appearance through
// window.insetsController (falling back to the view's system-UI flags when the window has none).
package androidx.core.view

import android.view.View
import android.view.Window
import android.view.WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS

@Suppress("DEPRECATION")
class WindowInsetsControllerCompat(private val window: Window, private val view: View) {
    var isAppearanceLightStatusBars: Boolean
        get() = window.insetsController?.let { it.systemBarsAppearance and APPEARANCE_LIGHT_STATUS_BARS != 0 }
            ?: (view.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR != 0)
        set(light) {
            // Reads window.insetsController without the API 30 check the real class makes before
            // using it.
            val controller = window.insetsController
            if (controller != null) {
                controller.setSystemBarsAppearance(if (light) APPEARANCE_LIGHT_STATUS_BARS else 0, APPEARANCE_LIGHT_STATUS_BARS)
            } else {
                view.systemUiVisibility = if (light) view.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                else view.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
        }
}
