/*
 * Builds and shows modal dialogs for confirming, answering yes, showing a message, clearing data,
 * deleting and showing info. Each function follows the same steps: create a Dialog, set its
 * content from a layout resource or a view binding, make the window background transparent, size
 * the window from SCREEN_WIDTH, wire the buttons to close the dialog (some also run a
 * caller-supplied listener first or after), then show it. Only showYesDialog returns its Dialog.
 * The DialogUtils object forwards four of these functions to the top-level versions, and no state
 * is shared apart from the read of SCREEN_WIDTH.
 */
package ads

import binding.BindingDialogBinding
import binding.ClearDialogBinding
import binding.InfoDialogBinding

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView

import com.common.module.utils.SCREEN_WIDTH
import com.privitra.networkstrength.R

fun showConfirmDialog(
    activity:Activity?,
    okClickListener: View.OnClickListener,
    cancelClickListener: View.OnClickListener
) {

    // A null activity makes the whole call a no-op: no dialog is built and neither listener can
    // ever fire.
    activity?.let {
        val dialog = Dialog(it)
        dialog.setContentView(R.layout.dialog_confirm)
        // Because the dialog is not cancelable, back presses and outside taps do nothing, so only
        // the two buttons below can close it.
        dialog.setCancelable(false)
        dialog.window!!.attributes.windowAnimations = R.style.DialogAnimation
        val lp = WindowManager.LayoutParams()
        val window = dialog.window
        window?.let {
            // Starting from a copy of the window's current attributes keeps every other setting;
            // only the width and height change, and nothing takes effect until the copy is
            // assigned back to the window.
            lp.copyFrom(it.attributes)
            // A transparent window background hides the default dialog frame, so only the layout's
            // own shape shows.
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // Sets the width to 90% of SCREEN_WIDTH, replacing the MATCH_PARENT above. For
            // example, 1080 gives a width of 972.
            lp.width = SCREEN_WIDTH - SCREEN_WIDTH / 10
            it.attributes = lp
        }
        val okTextView = dialog.findViewById<TextView>(R.id.ok_button)
        val cancelTextView = dialog.findViewById<TextView>(R.id.cancel_button)
        // The caller's listener runs before dismiss, so it still sees the dialog open.
        okTextView.setOnClickListener { view: View? ->
            okClickListener.onClick(view)
            dialog.dismiss()
        }
        cancelTextView.setOnClickListener { view: View? ->
            cancelClickListener.onClick(view)
            dialog.dismiss()
        }
        dialog.show()
    }
}

fun showYesDialog(
    context: Context?,
    message: String?,
    yesClickListener: View.OnClickListener
): Dialog {
    // A null context throws NullPointerException here, whereas showConfirmDialog silently does
    // nothing on null.
    val dialog = Dialog(context!!)
    dialog.setContentView(R.layout.dialog_yes)
    val lp = WindowManager.LayoutParams()
    val window = dialog.window
    window?.let {
        lp.copyFrom(it.attributes)
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        lp.width = SCREEN_WIDTH - SCREEN_WIDTH / 10
        it.attributes = lp
    }
    val yesTextView = dialog.findViewById<AppCompatTextView>(R.id.yes_button)
    val noTextView = dialog.findViewById<AppCompatTextView>(R.id.no_button)
    dialog.findViewById<AppCompatTextView>(R.id.message_text).text = message
    // The order is the reverse of showConfirmDialog: the dialog is dismissed first, then the
    // caller's listener runs.
    yesTextView.setOnClickListener {
        dialog.dismiss()
        yesClickListener.onClick(it)
    }
    // The no button only closes the dialog; the caller gets no callback for this choice.
    noTextView.setOnClickListener { dialog.dismiss() }
    dialog.setCanceledOnTouchOutside(false)
    if (!dialog.isShowing) {
        dialog.show()
    }

    // Returning the Dialog lets the caller keep a handle and dismiss it later; the other show
    // functions return nothing.
    return dialog
}
/* │ Binding User Interface │ */

fun Context.showBindingDialog() {
    val dialog = Dialog(this)
    val binding = BindingDialogBinding.inflate(LayoutInflater.from(this))
    dialog.setContentView(binding.root)
    val window = dialog.window
    window?.let {
        val lp = WindowManager.LayoutParams()
        lp.copyFrom(it.attributes)
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        lp.width = SCREEN_WIDTH - SCREEN_WIDTH / 10
        it.attributes = lp
    }
    // Back presses cannot close this dialog, so the close button is the only way out.
    dialog.setCancelable(false)
    binding.closeButton.setOnClickListener { dialog.dismiss() }
    dialog.show()
}
/* │ Clear User Interface │ */

fun Context.showClearDialog() {
    val dialog = Dialog(this)
    val binding = ClearDialogBinding.inflate(LayoutInflater.from(this))
    dialog.setContentView(binding.root)
    val window = dialog.window
    window?.let {
        val lp = WindowManager.LayoutParams()
        lp.copyFrom(it.attributes)
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        lp.width = SCREEN_WIDTH - SCREEN_WIDTH / 10
        it.attributes = lp
    }
    binding.confirmButton.setOnClickListener {
        // The data is cleared through NetworkUtils with this same context before the dialog
        // closes; cancel, unlike dismiss, also fires a cancel listener, though none is set here.
        NetworkUtils.clearData(this)
        dialog.cancel()
    }
    binding.cancelButton.setOnClickListener {
        dialog.cancel()
    }
    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
}

fun showDeleteDialog(context: Context?, deleteClickListener: View.OnClickListener) {
    val dialog = Dialog(context!!)
    dialog.setContentView(R.layout.dialog_delete)
    val lp = WindowManager.LayoutParams()
    dialog.window?.let {
        lp.copyFrom(it.attributes)
        it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        // Unlike the other dialogs, the window height fills the screen here, and the gravity below
        // centers the window vertically.
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT
        lp.width = SCREEN_WIDTH - SCREEN_WIDTH / 10
        lp.gravity = Gravity.CENTER_VERTICAL
        it.attributes = lp
    }
    val cardView = dialog.findViewById<CardView>(R.id.delete_card)

    // The enter animation is started on the card before show is called, so it plays as the dialog
    // appears.
    cardView.startAnimation(
        AnimationUtils.loadAnimation(
            context,
            R.anim.dialog_enter
        )
    )
    val deleteTextView = dialog.findViewById<AppCompatTextView>(R.id.delete_confirm_button)
    val cancelTextView = dialog.findViewById<AppCompatTextView>(R.id.cancel_button)
    deleteTextView.setOnClickListener {
        cardView.startAnimation(
            AnimationUtils.loadAnimation(
                context,
                R.anim.dialog_exit
            )
        )
        // The caller's delete listener runs before the dialog is cancelled.
        deleteClickListener.onClick(it)
        dialog.cancel()
    }
    cancelTextView.setOnClickListener {
        cardView.startAnimation(
            AnimationUtils.loadAnimation(
                context,
                R.anim.dialog_exit
            )
        )
        dialog.cancel()
    }
    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
}

/**
 * Unlike the binding dialog, this one keeps Dialog's default cancelable setting, so back presses
 * and outside taps also close it.
 */
fun Context.showInfoDialog() {

    val dialog = Dialog(this)
    val binding = InfoDialogBinding.inflate(LayoutInflater.from(this))
    dialog.setContentView(binding.root)
    val window = dialog.window
    window?.let {
        val lp = WindowManager.LayoutParams()
        lp.copyFrom(it.attributes)
        it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        lp.width = SCREEN_WIDTH - SCREEN_WIDTH / 10
        it.attributes = lp
    }
    binding.closeButton.setOnClickListener {
        dialog.dismiss()
    }
    dialog.show()
}

/**
 * The dialogs above, as the screens call them: DialogUtils.x(...).
 */
object DialogUtils {
    /**
     * Each member calls the package-qualified function, because an unqualified call inside the
     * object would resolve to the member itself and recurse without end.
     */
    fun showConfirmDialog(activity: Activity?, okClickListener: View.OnClickListener, cancelClickListener: View.OnClickListener) =
        ads.showConfirmDialog(activity, okClickListener, cancelClickListener)

    fun showYesDialog(context: Context?, message: String?, yesClickListener: View.OnClickListener): Dialog =
        ads.showYesDialog(context, message, yesClickListener)

    fun showDeleteDialog(context: Context?, deleteClickListener: View.OnClickListener) =
        ads.showDeleteDialog(context, deleteClickListener)

    /**
     * Forwards to the extension function, with the given context as its receiver.
     */
    fun showInfoDialog(context: Context) = context.showInfoDialog()
}
