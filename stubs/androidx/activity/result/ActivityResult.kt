// Stand-in for androidx.activity.result.ActivityResult: the result code and data an activity returned.
package androidx.activity.result

import android.content.Intent

class ActivityResult(val resultCode: Int, val data: Intent?) {
    override fun toString() = "ActivityResult{resultCode=$resultCode, data=$data}"
}
