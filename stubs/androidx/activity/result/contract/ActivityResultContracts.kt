// Stand-in for androidx.activity.result.contract.ActivityResultContracts: only StartActivityForResult.
package androidx.activity.result.contract

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult

object ActivityResultContracts {
    /** Launches the given Intent as is and hands back the result code and data unchanged. */
    class StartActivityForResult {
        fun createIntent(context: Context, input: Intent): Intent = input
        fun parseResult(resultCode: Int, intent: Intent?): ActivityResult = ActivityResult(resultCode, intent)
    }
}
