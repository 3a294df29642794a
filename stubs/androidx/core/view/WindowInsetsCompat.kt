// Stand-in for androidx.core.view.WindowInsetsCompat: wraps android.view.WindowInsets.
package androidx.core.view

import android.graphics.Insets
import android.view.WindowInsets

class WindowInsetsCompat(private val insets: WindowInsets) {
    fun getInsets(typeMask: Int): Insets = insets.getInsets(typeMask)
    fun toWindowInsets(): WindowInsets = insets

    /**
     * Only two of the real class's inset types.
     */
    object Type {
        @JvmStatic fun displayCutout(): Int = WindowInsets.Type.displayCutout()
        @JvmStatic fun systemBars(): Int = WindowInsets.Type.systemBars()
    }
}
