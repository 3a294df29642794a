/*
 * Shows saved speed-test results in a RecyclerView and keeps a selection over them. Each result
 * carries its own selected flag. The adapter's selectionMode flag decides whether a pin tap
 * selects or opens the map. deleteSelectedItems removes the flagged results from the database and
 * then from the list. bindResult fills a row and is also used by the map's info window.
 */
package adapters

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.binding.ListItemBinding
import callbacks.PingMapListener
import com.privitra.networkstrength.R
import com.privitra.networkstrength.roomdatabase.AppDatabase
import com.privitra.networkstrength.roomdatabase.tables.SavedDataTable
import model.SelectableItem
import java.text.DateFormat
import java.util.Date

/**
 * Rows of saved speed-test results. Tapping a row is reported to onItemClick and starts selection
 * mode; outside selection mode a row's pin opens that result on the map, inside it the pin taps
 * like the row.
 */
abstract class HistoryAdapter(
    private var items: ArrayList<SavedDataTable>,
    private val context: Context,
    private val pingMapListener: PingMapListener
) : RecyclerView.Adapter<HistoryAdapter.ViewHolder>() {
    /**
     * Read when a pin is tapped, not at bind time, so a change takes effect on the next tap
     * without a redraw.
     */
    private var selectionMode = false

    class ViewHolder(val binding: ListItemBinding) : RecyclerView.ViewHolder(binding.root)

    abstract fun onItemClick(item: SelectableItem?)

    fun setItems(list: ArrayList<SavedDataTable>) {
        /**
         * The caller's list is held as is, so later deletions also remove rows from it;
         * selectionMode is left as it was.
         */
        items = list
        notifyDataSetChanged()
    }

    fun setSelectionMode(enabled: Boolean) {
        selectionMode = enabled
    }

    fun selectAll() {
        items.forEach { it.setSelected(true) }
        selectionMode = true
        notifyDataSetChanged()
    }

    fun clearSelection() {
        items.forEach { it.setSelected(false) }
        selectionMode = false
        notifyDataSetChanged()
    }

    /**
     * A fresh list filtered on each item's flag; it is empty when nothing is selected.
     */
    fun getSelectedItems(): ArrayList<SavedDataTable> = ArrayList(items.filter { it.isSelected() })

    /**
     * Deletes the selected results from the database and from the list.
     */
    fun deleteSelectedItems() {
        val selected = getSelectedItems()
        AppDatabase.getInstance(context).savedDataDao().delete(selected)
        // The list drops the same rows the DAO was given; with nothing selected, the DAO still
        // gets an empty list and the list is unchanged.
        items.removeAll(selected.toSet())
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(ListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        bindResult(holder.binding, item, context)
        // Set in both cases because holders are recycled: a holder last bound to a selected row
        // would otherwise keep its highlight.
        holder.binding.root.setBackgroundColor(
            if (item.isSelected()) ContextCompat.getColor(context, R.color.selected_row) else Color.TRANSPARENT
        )
        holder.binding.root.setOnClickListener {
            // A row tap only turns on selection mode; the adapter does not change the item's
            // selected flag here.
            selectionMode = true
            onItemClick(item)
        }
        holder.binding.icon.setOnClickListener {
            if (selectionMode) onItemClick(item) else pingMapListener.openPingsOnMap(arrayListOf(item))
        }
    }

    override fun getItemCount(): Int = items.size
}

/**
 * Shows a result in a row: its time, then download, upload and ping.
 */
fun bindResult(binding: ListItemBinding, item: SavedDataTable, context: Context) {
    binding.icon.setImageResource(R.drawable.ic_ping_marker)
    // timestamp is read as epoch milliseconds and shown in the short date and time styles of the
    // default locale.
    binding.label1.text = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(Date(item.timestamp))
    binding.label2.text = context.getString(R.string.result_download, item.download)
    binding.label3.text = context.getString(R.string.result_upload, item.upload)
    binding.label4.text = context.getString(R.string.result_ping, item.ping)
}
