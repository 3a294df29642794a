/*
 * Checks and requests runtime permissions, and shows a custom, non-cancelable dialog that explains
 * a request. The dialog is held in one file-level reference: showPermissionDialog sets it,
 * dismissDialog closes and clears it, and the Allow and Skip handlers dismiss it around calls to
 * the caller's listeners. Plain-function wrappers at the end expose the same helpers under other
 * JVM names.
 */
package ads

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AnimationUtils
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.privitra.networkstrength.R
import com.common.module.utils.SCREEN_WIDTH

/**
 * One shared dialog reference. Showing another replaces it, and dismiss calls act on whichever was
 * shown last, except Skip's delayed dismiss, which closes the dialog whose Skip was tapped.
 */
private var permissionDialog: Dialog? = null
/*_________________________________________Permission Methods_____________________________________*/
fun Activity.shouldShowRationale(permissions: Array<out String>): Boolean {
    // Only the first denied permission decides. With CAMERA granted and LOCATION denied, the
    // answer is the rationale flag for LOCATION. If all are granted, the empty string makes the
    // result false.
    val requiredPermission = findFirstDeniedPermission(this, permissions)
    return !TextUtils.isEmpty(requiredPermission) && shouldShowRequestPermissionRationale(requiredPermission)
}

/**
 * Returns the first permission not granted, in array order, or an empty string when every one is
 * granted or the array is empty.
 */
private fun findFirstDeniedPermission(context: Context, permissions: Array<out String>): String {
    for (permission in permissions) {
        if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
            return permission
        }
    }
    return ""
}

/**
 * True only if every permission is granted, so an empty array yields true.
 */
fun Context.hasPermissions(permissions: Array<out String>): Boolean {
    for (perm in permissions) {
        if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
            return false
        }
    }
    return true
}


fun dismissDialog() {
    try {
      // The reference is cleared whether or not the dialog was showing, and any exception from
      // dismiss is printed and ignored.
      if(permissionDialog?.isShowing == true) permissionDialog?.dismiss()
        permissionDialog = null
    } catch (e: Exception) {
        e.printStackTrace()
    }
}


fun Activity.requestPermissions(permissions: Array<out String>, requestCode: Int) {
    ActivityCompat.requestPermissions(this, permissions, requestCode)
}

fun Activity.showPermissionDialog(requestMessage:String,purposeMessage:String, allowListener: View.OnClickListener,skipListener: View.OnClickListener) {
    // Overwrites the shared reference, so a dialog shown earlier stays open but dismissDialog can
    // no longer reach it.
    permissionDialog = Dialog(this)
    permissionDialog?.setContentView(R.layout.dialog_permission)
    val layoutParams = WindowManager.LayoutParams()
    permissionDialog?.window?.let {window->
        layoutParams.copyFrom(window.attributes)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Replaces the MATCH_PARENT width with nine tenths of SCREEN_WIDTH: 1080 gives 1080 - 108
        // = 972.
        layoutParams.width = (SCREEN_WIDTH - SCREEN_WIDTH / 10)
        window.attributes = layoutParams
    }
    val cvParentLayout = permissionDialog?.findViewById<CardView>(R.id.cvParentLayout)
    val btnAllow = permissionDialog?.findViewById<AppCompatTextView>(R.id.btnAllow)
    val btnSkip = permissionDialog?.findViewById<AppCompatTextView>(R.id.btnSkip)
    val txtRequestMessage = permissionDialog?.findViewById<AppCompatTextView>(R.id.txtRequestMessage)
    val txtPurposeMessage = permissionDialog?.findViewById<AppCompatTextView>(R.id.txtPurposeMessage)
    txtRequestMessage?.text = requestMessage
    // isBlank treats whitespace-only text as empty, and GONE hides the view and frees its space.
    if(purposeMessage.isBlank()){
        txtPurposeMessage?.visibility = View.GONE
    } else { txtPurposeMessage?.text = purposeMessage }

    val enterAnimation = AnimationUtils.loadAnimation(this, R.anim.dialog_enter)
    cvParentLayout?.startAnimation(enterAnimation)
    // Back presses and outside taps do not close the dialog, so only Allow or Skip ends it.
    permissionDialog?.setCancelable(false)

    btnAllow?.setOnClickListener { v ->
        onAllowClicked(allowListener,v)
    }

    btnSkip?.setOnClickListener { v->
        onSkipClicked(this,cvParentLayout,skipListener, v)
    }
    permissionDialog?.show()
}

private fun onAllowClicked(allowClicked: View.OnClickListener, v: View?) {
    // Dismisses whichever dialog is stored at the moment of the tap, then passes the tapped view
    // to the caller's listener.
    permissionDialog?.dismiss()
    allowClicked.onClick(v)
}

private fun onSkipClicked(activity: Activity, cvParentLayout: CardView?, skipClicked: View.OnClickListener, v: View?) {
    val exitAnimation = AnimationUtils.loadAnimation(activity, R.anim.dialog_exit)
    cvParentLayout?.startAnimation(exitAnimation)
    // Dismiss once the exit animation has had time to play
    val dialog = permissionDialog
    Handler(Looper.getMainLooper()).postDelayed({ dialog?.dismiss() }, 206)
    // The listener runs at once, while the exit animation is still playing and before the delayed
    // dismiss.
    skipClicked.onClick(v)
}

/* The helpers above, called with the activity or context as first argument. */
@JvmName("hasPermissionsOf")
fun hasPermissions(context: Context, permissions: Array<out String>): Boolean = context.hasPermissions(permissions)

/**
 * JvmName is needed because an extension compiles to a static method that takes its receiver
 * first, which would clash with these wrappers' identical JVM signatures.
 */
@JvmName("shouldShowRationaleOf")
fun shouldShowRationale(activity: Activity, permissions: Array<out String>): Boolean = activity.shouldShowRationale(permissions)

/**
 * Calls ActivityCompat directly, the same call the requestPermissions extension makes.
 */
@JvmName("requestPermissionsOf")
fun requestPermissions(activity: Activity, permissions: Array<out String>, requestCode: Int) =
    ActivityCompat.requestPermissions(activity, permissions, requestCode)

@JvmName("showPermissionDialogOf")
fun showPermissionDialog(activity: Activity, requestMessage: String, purposeMessage: String,
    positiveListener: View.OnClickListener, negativeListener: View.OnClickListener) =
    activity.showPermissionDialog(requestMessage, purposeMessage, positiveListener, negativeListener)
