// Stand-in for androidx.constraintlayout.widget.ConstraintLayout: a vertical LinearLayout (no constraints).
package androidx.constraintlayout.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * Children stack regardless of their layout_constraint attributes.
 */
open class ConstraintLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    init {
        orientation = VERTICAL
    }
}
