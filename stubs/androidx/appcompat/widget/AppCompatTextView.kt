// Stand-in for androidx.appcompat.widget.AppCompatTextView: a plain TextView.
package androidx.appcompat.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

/**
 * Unlike the AndroidX class, auto-size, compat drawable and tint attributes are not applied here.
 */
open class AppCompatTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
) : TextView(context, attrs, defStyleAttr)
