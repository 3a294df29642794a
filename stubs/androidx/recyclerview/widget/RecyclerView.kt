// Stand-in for androidx.recyclerview.widget.RecyclerView: a vertical LinearLayout that creates and
// binds one item view per adapter position, and rebuilds them all on every change (no recycling).
package androidx.recyclerview.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

open class RecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private var adapter: Adapter<*>? = null
    private val observer = object : AdapterDataObserver() {
        override fun onChanged() = relayout()
    }

    init {
        orientation = VERTICAL
    }

    open fun setAdapter(adapter: Adapter<*>?) {
        this.adapter?.unregisterAdapterDataObserver(observer)
        this.adapter = adapter
        adapter?.registerAdapterDataObserver(observer)
        relayout()
    }

    fun getAdapter(): Adapter<*>? = adapter

    /**
     * Needs no LayoutManager and does not scroll, unlike the library.
     */
    private fun relayout() {
        removeAllViews()
        adapter?.let { a -> (0 until a.getItemCount()).forEach { addView(a.createAndBind(this, it).itemView) } }
    }

    abstract class Adapter<VH : ViewHolder> {
        private val observers = ArrayList<AdapterDataObserver>()

        abstract fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH
        abstract fun onBindViewHolder(holder: VH, position: Int)
        abstract fun getItemCount(): Int

        fun notifyDataSetChanged() = notifyObservers()

        fun registerAdapterDataObserver(observer: AdapterDataObserver) {
            // A repeat registration is ignored here; the library throws IllegalStateException.
            if (observer !in observers) observers.add(observer)
        }

        fun unregisterAdapterDataObserver(observer: AdapterDataObserver) {
            observers.remove(observer)
        }

        private fun notifyObservers() = observers.toList().forEach { it.onChanged() }

        /**
         * viewType is always 0 here; the library passes getItemViewType(position).
         */
        internal fun createAndBind(parent: ViewGroup, position: Int): VH =
            onCreateViewHolder(parent, 0).also { onBindViewHolder(it, position) }
    }

    abstract class AdapterDataObserver {
        open fun onChanged() {}
    }

    abstract class ViewHolder(val itemView: View)
}
