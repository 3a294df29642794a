// Stand-in for androidx.core.view.ViewCompat: window-insets listeners on the platform API.
package androidx.core.view

import android.view.View

fun interface OnApplyWindowInsetsListener {
    fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat
}

object ViewCompat {
    /** A null listener clears the view's listener. */
    @JvmStatic
    fun setOnApplyWindowInsetsListener(view: View, listener: OnApplyWindowInsetsListener?) {
        view.setOnApplyWindowInsetsListener(listener?.let { l ->
            View.OnApplyWindowInsetsListener { v, insets ->
                l.onApplyWindowInsets(v, WindowInsetsCompat(insets)).toWindowInsets()
            }
        })
    }
}
