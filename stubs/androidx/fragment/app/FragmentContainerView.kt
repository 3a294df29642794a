// Stand-in for androidx.fragment.app.FragmentContainerView: a FrameLayout that creates and holds the
// Fragment named by its android:name (or class) attribute.
package androidx.fragment.app

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

open class FragmentContainerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Only constructs the fragment; unlike the library, nothing adds it or inflates its view here.
     */
    val fragment: Fragment? = (attrs?.getAttributeValue(ANDROID_NS, "name") ?: attrs?.getAttributeValue(null, "class"))
        ?.let { instantiate(context, it) }

    private companion object {
        const val ANDROID_NS = "http://schemas.android.com/apk/res/android"

        fun instantiate(context: Context, className: String): Fragment = try {
            Class.forName(className, true, context.classLoader).getDeclaredConstructor().newInstance() as Fragment
        } catch (e: ReflectiveOperationException) {
            throw IllegalStateException("Unable to instantiate fragment $className", e)
        }
    }
}
