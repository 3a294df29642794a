// Stand-in for androidx.activity's enableEdgeToEdge(): lets the content draw behind the system bars.
package androidx.activity

import android.app.Activity
import android.graphics.Color

@Suppress("DEPRECATION")
fun Activity.enableEdgeToEdge() {
    window.setDecorFitsSystemWindows(false)
    window.statusBarColor = Color.TRANSPARENT
    window.navigationBarColor = Color.TRANSPARENT
}
