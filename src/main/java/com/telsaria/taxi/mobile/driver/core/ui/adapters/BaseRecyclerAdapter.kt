/*
 * Backs RecyclerView lists that wrap a mutable data list with an optional header row before it and
 * an optional footer row after it. Adapter positions are turned into data positions by subtracting
 * one when a header is present, and the footer always takes the last position. Clicks are routed
 * through SingleClickAdapter to one shared OnListItemSelectedListener, which gets header, footer
 * or item callbacks. Subclasses supply the holders and binding, while the add, clear and update
 * methods edit the list in place and then refresh the whole view.
 */
package com.telsaria.taxi.mobile.driver.core.ui.adapters

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.listener.OnListItemSelectedListener
import com.telsaria.taxi.mobile.driver.core.ui.SingleClickAdapter
import com.telsaria.taxi.mobile.driver.core.utils.getString
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The data, hasHeader and hasFooter properties are read on every count, view type and bind call,
 * so changing them later takes effect on the next refresh.
 */
abstract class BaseRecyclerAdapter<T>(
    open var data: MutableList<T>,
    var hasHeader: Boolean,
    var hasFooter: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Built on first use from a string resource and the device's default locale, for subclasses to
     * format dates.
     */
    open val dateFormat: SimpleDateFormat by lazy {
        SimpleDateFormat(getString(R.string.common_date_time_format), Locale.getDefault())
    }

    var onListItemSelectedListener: OnListItemSelectedListener<T>? = null
    /**
     * Set only when onCreateHeaderViewHolder returns a holder, so reading it before that throws
     * UninitializedPropertyAccessException; the footer holder below follows the same rule.
     */
    lateinit var headerViewHolder: BaseViewHolder
    lateinit var footerViewHolder: BaseViewHolder

    constructor(
        data: MutableList<T>,
        hasHeader: Boolean,
        hasFooter: Boolean,
        onListItemSelectedListener: OnListItemSelectedListener<T>
    ) : this(data, hasHeader, hasFooter) {
        this.onListItemSelectedListener = onListItemSelectedListener
    }

    constructor(
        data: MutableList<T>,
        hasHeader: Boolean,
        hasFooter: Boolean,
        onListItemSelectedListener: (item: T, dataPosition: Int) -> Unit
    ) : this(data, hasHeader, hasFooter) {
        // Only onItemSelected is overridden, so header and footer clicks go to the base listener's
        // own handlers.
        this.onListItemSelectedListener = object : OnListItemSelectedListener<T>() {
            override fun onItemSelected(item: T, dataPosition: Int) {
                onListItemSelectedListener(item, dataPosition)
            }
        }
    }

    fun addData(data: List<T>) {
        this.data.addAll(data)
        notifyDataSetChanged()
    }

    fun clearData() {
        this.data.clear()
        notifyDataSetChanged()
    }

    // Header and footer are only shown when there is at least one data item
    override fun getItemCount(): Int {
        // Example: with 3 items, a header and a footer, the count is 5.
        if (data.isEmpty()) return 0
        var itemsCount: Int = data.size
        if (hasFooter) itemsCount++
        if (hasHeader) itemsCount++
        return itemsCount
    }

    override fun getItemViewType(position: Int): Int = when {
        hasHeader && position == 0 -> HEADER_VIEW_TYPE
        // Example: with a count of 5, position 4 is the footer and positions 1 to 3 are items.
        hasFooter && position == itemCount - 1 -> FOOTER_VIEW_TYPE
        else -> ITEM_VIEW_TYPE
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            HEADER_VIEW_TYPE -> (holder as BaseViewHolder).apply {
                itemView.setOnClickListener(object : SingleClickAdapter() {
                    override fun onOneClick(v: View?) {
                        onListItemSelectedListener?.onHeaderSelected()
                    }
                })
                onBindHeaderViewHolder(this)
            }

            ITEM_VIEW_TYPE -> (holder as BaseItemViewHolder).apply {
                itemView.setOnClickListener(object : SingleClickAdapter() {
                    override fun onOneClick(v: View?) {
                        // Read when the click happens, not when the row is bound, so the row's
                        // current place is used; the check below drops results under zero, such as
                        // RecyclerView's NO_POSITION of -1.
                        var dataAdapterPosition = bindingAdapterPosition
                        if (hasHeader) dataAdapterPosition--
                        if (dataAdapterPosition >= 0) {
                            val dataItem = getDataItem(dataAdapterPosition)
                            onListItemSelectedListener?.onItemSelected(dataItem, dataAdapterPosition)
                        }
                    }
                })
                // Gets both the data index and the raw adapter position, e.g. position 3 with a
                // header binds data index 2.
                onBindItemViewHolder(this, if (hasHeader) position - 1 else position, position)
            }

            FOOTER_VIEW_TYPE -> (holder as BaseViewHolder).apply {
                itemView.setOnClickListener(object : SingleClickAdapter() {
                    override fun onOneClick(v: View?) {
                        onListItemSelectedListener?.onFooterSelected()
                    }
                })
                onBindFooterViewHolder(this)
            }
        }
    }

    abstract fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): BaseItemViewHolder
    open fun onCreateHeaderViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder? =
        null

    open fun onCreateFooterViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder? =
        null


    abstract fun onBindItemViewHolder(
        viewHolder: BaseItemViewHolder,
        dataPosition: Int,
        adapterPosition: Int
    )

    open fun onBindHeaderViewHolder(viewHolder: BaseViewHolder) {}
    open fun onBindFooterViewHolder(viewHolder: BaseViewHolder) {}

    // Falls back to an item view holder when no header or footer holder is provided
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        // The item fallback still works in onBindViewHolder because BaseItemViewHolder is a
        // BaseViewHolder, so the header and footer casts succeed.
        HEADER_VIEW_TYPE -> onCreateHeaderViewHolder(parent, viewType)?.also {
            headerViewHolder = it
        } ?: onCreateItemViewHolder(parent, viewType)
        FOOTER_VIEW_TYPE -> onCreateFooterViewHolder(parent, viewType)?.also {
            footerViewHolder = it
        } ?: onCreateItemViewHolder(parent, viewType)
        else -> onCreateItemViewHolder(parent, viewType)
    }

    open fun updateData(data: List<T>) {
        // Clears and refills the same list object rather than swapping in the new one, so any
        // other holder of that list sees the new contents.
        this.data.apply {
            clear()
            addAll(data)
        }
        notifyDataSetChanged()
    }

    fun setOnListItemSelectedListener(onListItemSelectedListener: ((item: T, dataPosition: Int) -> Unit)?) {
        // Passing null removes the whole listener, so header and footer clicks stop being
        // delivered as well.
        if (onListItemSelectedListener == null) {
            this.onListItemSelectedListener = null
        } else {
            this.onListItemSelectedListener = object : OnListItemSelectedListener<T>() {
                override fun onItemSelected(item: T, dataPosition: Int) {
                    onListItemSelectedListener.invoke(item, dataPosition)
                }
            }
        }
    }

    /**
     * The click handler calls this with a data index that has already had the header subtracted.
     */
    open fun getDataItem(adapterPosition: Int): T = this.data[adapterPosition]

    companion object {
        /**
         * Header and footer types are returned only when hasHeader or hasFooter is set, so every
         * other position gets ITEM_VIEW_TYPE.
         */
        const val HEADER_VIEW_TYPE = 0
        const val ITEM_VIEW_TYPE = 1
        const val FOOTER_VIEW_TYPE = 2
    }

    open class BaseItemViewHolder(itemView: View) : BaseViewHolder(itemView) {

        /**
         * Example: with a header, the row at adapter position 4 holds data index 3.
         */
        fun getDataPosition(hasHeader: Boolean): Int = when {
            hasHeader -> bindingAdapterPosition - 1
            else -> bindingAdapterPosition
        }
    }

    open class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
