/*
 * Opens each dialog helper on a plain Activity and clicks its buttons by view id. Every listener
 * appends its own name to `clicked`, so a final comparison of that list shows which listeners ran
 * and in what order. latest() takes the most recently shown dialog from ShadowDialog, so a helper
 * that returns nothing can still be reached right after it is shown. Closing is checked with
 * isShowing, after the delay has run where the close is delayed.
 */
package com.privitra.networkstrength

import ads.DialogUtils
import ads.showBindingDialog
import ads.showClearDialog
import ads.showPermissionDialog
import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.TextView
import com.privitra.networkstrength.roomdatabase.AppDatabase
import com.privitra.networkstrength.roomdatabase.tables.SavedDataTable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DialogsTest {
    /**
     * Lazy, so the activity is built inside the running test's environment and only when a test
     * uses it. Since JUnit makes a new instance for each test, each test gets its own activity.
     */
    private val activity: Activity by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }
    /**
     * Collects listener names in the order they fire.
     */
    private val clicked = mutableListOf<String>()

    /**
     * Wraps a name in a click listener that records it.
     */
    private fun listener(name: String) = View.OnClickListener { clicked += name }

    private fun latest(): Dialog = ShadowDialog.getLatestDialog()

    private fun Dialog.click(id: Int) = findViewById<View>(id).performClick()

    @Test
    fun confirmAndYesDialogsRunTheChosenListenerAndClose() {
        DialogUtils.showConfirmDialog(activity, listener("ok"), listener("cancel"))
        // Cancel closes the confirm dialog and runs only the cancel listener. The OK listener
        // never reaches the list.
        latest().apply { click(R.id.cancel_button) }.also { assertFalse(it.isShowing) }
        val yes = DialogUtils.showYesDialog(activity, "Stop?", listener("yes"))
        assertEquals("Stop?", yes.findViewById<TextView>(R.id.message_text).text.toString())
        // The no button closes the dialog without running the yes listener, so the only "yes" in
        // the list comes from the third dialog.
        yes.click(R.id.no_button)
        assertFalse(yes.isShowing)
        DialogUtils.showYesDialog(activity, "Stop?", listener("yes")).click(R.id.yes_button)
        assertEquals(listOf("cancel", "yes"), clicked)
    }

    @Test
    fun deleteRunsItsListenerAndClearDataEmptiesTheSavedResults() {
        DialogUtils.showDeleteDialog(activity, listener("delete"))
        // Cancelling the first delete dialog runs nothing, so the list gains "delete" once, from
        // the confirm button.
        latest().click(R.id.cancel_button)
        DialogUtils.showDeleteDialog(activity, listener("delete"))
        latest().apply { click(R.id.delete_confirm_button) }.also { assertFalse(it.isShowing) }
        assertEquals(listOf("delete"), clicked)
        // The row is inserted through one DAO and read through another. An empty list afterwards
        // therefore shows that clearing emptied the shared saved-data table.
        AppDatabase.getInstance(app).testResultDao().insert(SavedDataTable())
        activity.showClearDialog()
        latest().click(R.id.confirm_button)
        assertTrue(AppDatabase.getInstance(app).savedDataDao().getAllSavedData().isEmpty())
    }

    @Test
    fun infoAndBindingDialogsCloseFromTheirButton() {
        DialogUtils.showInfoDialog(activity)
        latest().apply { click(R.id.close_button) }.also { assertFalse(it.isShowing) }
        activity.showBindingDialog()
        latest().apply { click(R.id.close_button) }.also { assertFalse(it.isShowing) }
    }

    @Test
    fun permissionDialogRunsAllowAndSkipAndHidesABlankPurpose() {
        // A purpose made only of a space counts as blank and hides the purpose text.
        activity.showPermissionDialog("Location needed", " ", listener("allow"), listener("skip"))
        assertEquals(View.GONE, latest().findViewById<View>(R.id.txtPurposeMessage).visibility)
        latest().click(R.id.btnAllow)
        // The same helper is called in its plain function form here, with a real purpose that is
        // shown verbatim.
        showPermissionDialog(activity, "Location needed", "To tag results", listener("allow"), listener("skip"))
        assertEquals("To tag results", latest().findViewById<TextView>(R.id.txtPurposeMessage).text.toString())
        latest().click(R.id.btnSkip)
        // Skip closes the dialog after a delay, so 300 ms must pass before isShowing can be
        // checked.
        idle(300)
        assertFalse(latest().isShowing)
        assertEquals(listOf("allow", "skip"), clicked)
    }

    @Test
    fun aPermissionDialogShownFromSkipStaysOpen() {
        // The skip listener opens a second permission dialog while the first one is closing.
        activity.showPermissionDialog("Location needed", "", listener("allow"), View.OnClickListener {
            activity.showPermissionDialog("Phone needed", "", listener("allow"), listener("skip"))
        })
        val first = latest().apply { click(R.id.btnSkip) }
        idle(300)
        // After the delay only the first dialog is closed. The one opened from its skip listener
        // is now the latest and stays showing.
        assertFalse(first.isShowing)
        assertTrue(latest().isShowing)
    }
}
