// Stand-in for androidx.cardview.widget.CardView: a plain FrameLayout.
package androidx.cardview.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Unlike the AndroidX CardView, this draws no rounded corners, elevation shadow or card background
 * color.
 */
open class CardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)
