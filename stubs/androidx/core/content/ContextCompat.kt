// Stand-in for androidx.core.content.ContextCompat: colour and permission look-ups on the platform API.
package androidx.core.content

import android.content.Context
import android.os.Process

object ContextCompat {
    @JvmStatic
    fun getColor(context: Context, id: Int): Int = context.getColor(id)

    @JvmStatic
    fun checkSelfPermission(context: Context, permission: String): Int =
        context.checkPermission(permission, Process.myPid(), Process.myUid())
}
