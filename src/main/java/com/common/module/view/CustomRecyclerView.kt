package com.common.module.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.common.module.R

/**
 * A RecyclerView that shows its empty view, with a message and an optional progress, while the
 * adapter has no items.
 */
class CustomRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {
    private var emptyView: View? = null

    private val observer = object : AdapterDataObserver() {
        override fun onChanged() = updateEmptyView()
    }

    fun setEmptyView(view: View) {
        emptyView = view
        updateEmptyView()
    }

    /**
     * Sets the empty view's message; loading shows its progress beside it.
     */
    fun setEmptyData(text: String, loading: Boolean) {
        emptyView?.findViewById<TextView>(R.id.tv_empty_message)?.text = text
        emptyView?.findViewById<ProgressBar>(R.id.pb_empty_loading)?.visibility = if (loading) VISIBLE else GONE
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        getAdapter()?.unregisterAdapterDataObserver(observer)
        adapter?.registerAdapterDataObserver(observer)
        super.setAdapter(adapter)
        updateEmptyView()
    }

    private fun updateEmptyView() {
        val empty = (getAdapter()?.getItemCount() ?: 0) == 0
        emptyView?.visibility = if (empty) VISIBLE else GONE
        visibility = if (empty) GONE else VISIBLE
    }
}
