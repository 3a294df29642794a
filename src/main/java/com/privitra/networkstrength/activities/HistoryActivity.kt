/*
 * Lists saved ping records from the Room database, and lets the user select entries to delete them
 * or view them on a map. onCreate calls init, which loads ads, wires the footer buttons, sets the
 * toolbar and builds the adapter. loadSavedPings then reads all rows on the IO dispatcher and
 * refreshes the list on the main thread. Selection state lives in selectedCount, allSelected and
 * the adapter's per-item flags, and the footer icons must track it. toggleItemSelection,
 * selectAll, clearSelection and hideSelectionButtons each update part of that state.
 * navigateHomeOnBack decides what back does once a map screen has been opened.
 */
package com.privitra.networkstrength.activities

import adapters.HistoryAdapter
import ads.AdHelper
import ads.AdStatusHolder
import ads.DialogUtils
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import callbacks.ActivityBinder
import callbacks.PingMapListener
import com.privitra.networkstrength.R
import com.privitra.networkstrength.databinding.ActivityHistoryBinding
import com.privitra.networkstrength.roomdatabase.AppDatabase
import com.privitra.networkstrength.roomdatabase.tables.SavedDataTable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.SelectableItem

open class HistoryActivity : BillingAdActivity<ActivityHistoryBinding>(
    ActivityHistoryBinding::inflate), ActivityBinder, View.OnClickListener, PingMapListener {

    /**
     * Forwarders that take the activity explicitly. The adapter callback, the load coroutine and
     * the delete dialog reach private instance state through them.
     */
    companion object {
        private fun refreshAfterLoad(activity: HistoryActivity) {
            activity.refreshList()
        }

        private fun onItemClicked(
            activity: HistoryActivity,
            item: SelectableItem?
        ) {
            activity.toggleItemSelection(item)
        }

        private fun setSavedPings(
            activity: HistoryActivity,
            list: ArrayList<SavedDataTable>
        ) {
            activity.savedPings = list
        }

        private fun deleteSelectedPings(
            activity: HistoryActivity,
            view: View?
        ) {
            try {
                activity.apply {
                    // If every shown item is selected, the list is about to become empty, so the
                    // content area is hidden first. For example, 3 of 3 selected hides it; 2 of 3
                    // does not.
                    if (selectedCount == displayedPings.size) {
                        binding.contentLayout.visibility= View.GONE
                    }
                }

                activity.adapter!!.deleteSelectedItems()
                activity.hideSelectionButtons()
                activity.clearSelection()

                activity.selectedCount = 0

            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Repeated outside the try, so the footer and the selection are reset even when
            // deletion throws.
            activity.hideSelectionButtons()
            activity.clearSelection()
        }
    }

    // Adapter for displaying the list of saved pings
    private var adapter: HistoryAdapter? = null

    // Number of items currently selected by the user
    private var selectedCount = 0

        
    // Flag to track whether all items are selected
    private var allSelected = false

    private var displayedPings = ArrayList<SavedDataTable>()
    /**
     * Holds the rows read from the database. After refreshList, displayedPings refers to this same
     * list object.
     */
    private var savedPings = ArrayList<SavedDataTable>()

    /**
     * True until a map screen is opened. It then switches back from showing an interstitial to
     * returning a result.
     */
    private var navigateHomeOnBack = true

    private fun loadSavedPings() {
        lifecycleScope.launch(Dispatchers.IO) {
            withContext(Dispatchers.IO) {
                setSavedPings(
                    this@HistoryActivity, AppDatabase.getInstance(this@HistoryActivity)
                        .savedDataDao().getAllSavedData() as ArrayList<SavedDataTable>
                )
            }

            // refreshList touches views and the adapter, so it runs on the main thread after the
            // IO read finishes.
            withContext(Dispatchers.Main) {
                refreshAfterLoad(this@HistoryActivity)
            }
        }
    }


    private fun hideSelectionButtons() {
        binding.footerBinding.ivDelete.visibility = View.INVISIBLE
        binding.footerBinding.ivSelectAll.visibility = View.INVISIBLE
        binding.footerBinding.ivMap.visibility = View.INVISIBLE
        // selectedCount is not reset here. Callers pair this with clearSelection when both must
        // go.
        allSelected = false  // Reset the Select All flag
    }

    private fun openMap() {
        // Opening a map changes later back presses to return RESULT_OK instead of showing an
        // interstitial.
        navigateHomeOnBack = false
        val list= adapter!!.getSelectedItems()

        val intent = Intent(this, MapPingActivity::class.java)
        val bundle = Bundle()
        // The selected records travel as a Serializable under "SELECTED_PING", inside the "BUNDLE"
        // extra.
        bundle.putSerializable("SELECTED_PING", list)
        bundle.putBoolean("isSpeedTestMap", true)
        intent.putExtra("BUNDLE", bundle)

        navigateToDifferentScreen(intent)

        // Once the map is opened, any selection is dropped so the list returns to normal mode.
        if (selectedCount > 0) {
            clearSelection()
            hideSelectionButtons()
        }
    }

    private fun setActionListeners() {
        binding.footerBinding.ivBack.setOnClickListener(this)
        binding.footerBinding.ivSelectAll.setOnClickListener(this)
        binding.footerBinding.ivDelete.setOnClickListener(this)
        binding.footerBinding.ivMap.setOnClickListener(this)
    }

    private fun refreshList() {
        displayedPings.clear()
        // Reverses the rows returned by the DAO, in place. For example, rows [a, b, c] are shown
        // as [c, b, a].
        savedPings.reverse()
        displayedPings=savedPings
        // Replaces the loading message set in setUpEmptyView, for the case where nothing is found.
        binding.recyclerView.setEmptyData(getString(R.string.no_history_found),false)

        adapter!!.setItems(displayedPings)

        if (displayedPings.isEmpty()) {
            binding.contentLayout.visibility = View.GONE

        }
    }
    
    /**
     * Toggles selection for a single history item.
     * Triggered when user taps on an item in the list.
     */
    private fun toggleItemSelection(item: SelectableItem?) {

        item?.let {
            if (it.isSelected()){
                it.setSelected(false)
                // At least one item is now unselected, so the select-all icon is turned off.
                selectedCount--
                binding.footerBinding.ivSelectAll.setImageResource(R.drawable.ic_select_all_off)

                // The count is clamped at zero. When the last selected item is tapped (1 → 0),
                // selection mode ends and the footer buttons hide.
                if (selectedCount == 0 ||selectedCount < 0) {
                    selectedCount = 0
                    adapter?.setSelectionMode(false)
                    adapter?.clearSelection()
                    hideSelectionButtons()
                }
            }else{
                it.setSelected(true)
                selectedCount++

                if (selectedCount == displayedPings.size)
                    selectAll()

                showSelectionButtons()
            }
        }
        // Redraws every row so the check states match the flags changed above.
        adapter?.notifyDataSetChanged()
    }

    /**
     * Selects all history entries in the list.
     */
    private fun selectAll() {
        allSelected = true
        // Sets the count straight to the list size instead of counting items, keeping it equal to
        // what toggleItemSelection compares against.
        selectedCount = displayedPings.size
        binding.footerBinding.ivSelectAll.setImageResource(R.drawable.ic_select_all_on)
        adapter!!.selectAll()
    }

    private fun setUpAdapter() {
        setUpEmptyView()

        adapter =
            object : HistoryAdapter(displayedPings,this,this){
                override fun onItemClick(item: SelectableItem?) {
                    onItemClicked(this@HistoryActivity,item)
                }
            }
        binding.recyclerView.setAdapter(adapter)
        loadSavedPings()
    }

    private fun setUpEmptyView() {
        binding.recyclerView.setEmptyView(binding.emptyView.llEmptyViewMain)
        binding.recyclerView.setEmptyData(getString(R.string.history_loading), true)
    }

    private fun toggleSelectAll() {
        // allSelected decides the direction: a second press after select-all clears everything.
        if (allSelected) {
            clearSelection()
            binding.footerBinding.ivSelectAll.setImageResource(R.drawable.ic_select_all_off)
            allSelected = false
        } else {
            selectAll()
            binding.footerBinding.ivSelectAll.setImageResource(R.drawable.ic_select_all_on)
            allSelected = true
        }
    }

    /**
     * Clears all selected items and resets UI state.
     */
    private fun clearSelection() {
        allSelected = false
        selectedCount = 0
        binding.footerBinding.ivSelectAll.setImageResource(R.drawable.ic_select_all_off)
        // Footer buttons stay visible here. Callers that leave selection mode also call
        // hideSelectionButtons.
        adapter!!.clearSelection()
    }

    private fun showSelectionButtons() {
        binding.footerBinding.ivDelete.visibility = View.VISIBLE
        binding.footerBinding.ivSelectAll.visibility = View.VISIBLE
        binding.footerBinding.ivMap.visibility = View.VISIBLE
    }

    private fun init() {

        // onComplete repeats these two ad calls. getCompletionCallback hands this activity to the
        // base class as the ActivityBinder that receives it.
        AdHelper.loadInterstitialAd(this)
        AdHelper.showBannerAd(this, binding.headerBinding.adContainer)

        setActionListeners()
        setUpToolbar()
        setUpAdapter()
    }

    private fun setUpToolbar() {

        binding.footerBinding.ivBack.visibility = View.VISIBLE
        binding.footerBinding.ivBack.setImageResource(R.drawable.ic_back)
        binding.footerBinding.tvTitle.text = getString(R.string.history_title)
    }


    /**
     * Shows a delete confirmation dialog for the selected history items.
     * On confirmation, triggers deletion via callback.
     */
    private fun setDeleteClickListener() {

            DialogUtils.showDeleteDialog(
                this,
                 {
                    // The dialog's callback passes a View, which deleteSelectedPings accepts but
                    // does not use.
                    deleteSelectedPings(this@HistoryActivity,it)
                }
            )

    }

    /**
     * Handles back navigation. If items are selected, clears the selection.
     * Otherwise, shows an interstitial ad or sets the result, then finishes the activity.
     */
    override fun onBackPressed() {

        // With a selection active, back only clears it and keeps the screen open.
        if (selectedCount > 0) {
            clearSelection()
            hideSelectionButtons()
        }else{

            if (navigateHomeOnBack) {
                AdHelper.showInterstitialAd(this)
            }else{
                // After a map visit, the AdStatusHolder key is returned as both the extra's name
                // and its value.
                setResult(
                    RESULT_OK,
                    Intent().putExtra(AdStatusHolder.getResultKey(),AdStatusHolder.getResultKey())
                )
            }
            // Reached in both branches, so the activity closes whether or not an interstitial was
            // requested.
            super.onBackPressed()
        }
    }

    override fun getCompletionCallback(): ActivityBinder? {
        return this
    }

    override fun onComplete() {
        AdHelper.loadInterstitialAd(this)
        AdHelper.showBannerAd(this, binding.headerBinding.adContainer)
    }

    /**
     * Lifecycle callback: Called when the activity is first created.
     * Initializes the UI.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    /**
     * PingMapListener entry point with a list supplied by the caller. Unlike openMap, it uses
     * startActivity directly and leaves the current selection untouched.
     */
    override fun openPingsOnMap(lstPing: ArrayList<SavedDataTable>) {

        navigateHomeOnBack = false
        val intent = Intent(this, MapPingActivity::class.java)
        val bundle = Bundle()
        bundle.putBoolean("isSpeedTestMap", true)
        bundle.putSerializable("SELECTED_PING", lstPing)
        intent.putExtra("BUNDLE", bundle)

        startActivity(intent)

    }
    override fun onClick(v: View?) {

        when (v?.id) {

            R.id.ivBack -> onBackPressed()
            R.id.ivSelectAll -> toggleSelectAll()
            R.id.ivDelete -> setDeleteClickListener()
            R.id.ivMap -> openMap()
        }
    }

}
