// Stand-in for androidx.core.view's View.isVisible extension (core-ktx).
package androidx.core.view

import android.view.View

/** True when the view is VISIBLE; setting false makes it GONE. */
var View.isVisible: Boolean
    get() = visibility == View.VISIBLE
    set(value) {
        visibility = if (value) View.VISIBLE else View.GONE
    }
