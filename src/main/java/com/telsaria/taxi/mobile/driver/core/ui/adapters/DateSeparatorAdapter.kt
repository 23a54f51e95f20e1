/*
 * Turns a list of dated entities into a date-sorted list where each calendar-day run is preceded
 * by a Date separator row, so the adapter's list holds a mix of Date and T. View type, binding and
 * diffing all branch on whether an element is a Date, and subclasses supply only the view holders
 * and binding for each kind. Separators exist only if data arrives through submitList, which
 * builds the mixed list. Clicks on entity rows go to the optional listener.
 */
package com.telsaria.taxi.mobile.driver.core.ui.adapters

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.telsaria.taxi.mobile.driver.core.listener.OnListItemSelectedListener
import com.telsaria.taxi.mobile.driver.core.ui.SingleClickAdapter
import com.telsaria.taxi.mobile.driver.core.utils.isSameDay
import com.telsaria.taxi.mobile.driver.db.data.base.HasDate
import com.telsaria.taxi.mobile.driver.db.data.base.HasId
import java.util.Date

abstract class DateSeparatorAdapter<T> : ListAdapter<Any, RecyclerView.ViewHolder>
        where T : HasDate, T : HasId {

    companion object {
        const val ITEM_TYPE_ENTITY = 0
        const val ITEM_TYPE_SEPARATOR = 1
    }

    /**
     * Can be null, in which case entity clicks are ignored; it is read at click time, so it can be
     * set after binding.
     */
    var onListItemSelectedListener: OnListItemSelectedListener<T>? = null

    // Position 0 holds the date separator that precedes the first entity
    val firstItem: T
        get() = getItem(1) as T


    constructor(
        diffItemCallback: DiffItemCallback<T>
    )
            : super(diffItemCallback)

    constructor(
        diffItemCallback: DiffItemCallback<T>,
        onListItemSelectedListener: OnListItemSelectedListener<T>
    )
            : this(diffItemCallback) {
        this.onListItemSelectedListener = onListItemSelectedListener
    }

    /**
     * Any Date is a separator and everything else is an entity, so onCreateViewHolder receives
     * only these two values unless a subclass overrides this method.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is Date -> {
                ITEM_TYPE_SEPARATOR
            }
            else -> ITEM_TYPE_ENTITY
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)

        when (item) {
            is Date -> {
                onBindSeparatorViewHolder(holder, item)
            }
            else -> {
                val castedItem = item as T

                // The listener is replaced on every bind, so it reports the entity and the
                // position as they were at this bind.
                holder.itemView.setOnClickListener(object : SingleClickAdapter() {
                    override fun onOneClick(view: View?) {
                        onListItemSelectedListener?.onItemSelected(castedItem, position)
                    }
                })

                onBindItemViewHolder(holder, castedItem)
            }
        }
    }

    /**
     * The payload variant branches the same way; the default open overloads below drop the
     * payloads and fall back to a full bind.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        val item = getItem(position)

        when (item) {
            is Date -> {
                onBindSeparatorViewHolder(holder, item, payloads)
            }
            else -> {
                val castedItem = item as T

                holder.itemView.setOnClickListener(object : SingleClickAdapter() {
                    override fun onOneClick(view: View?) {
                        onListItemSelectedListener?.onItemSelected(castedItem, position)
                    }
                })

                onBindItemViewHolder(holder, castedItem, payloads)
            }
        }
    }

    /**
     * Any type other than ITEM_TYPE_SEPARATOR goes to the item factory, with the type passed
     * through.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ITEM_TYPE_SEPARATOR -> onCreateSeparatorViewHolder(parent)
            else -> onCreateItemViewHolder(parent, viewType)
        }
    }

    override fun submitList(list: MutableList<Any>?) {
        // A null list is forwarded unchanged and gets no separators.
        if (list == null) {
            super.submitList(list)
            return
        }

        val items = mutableListOf<Any>()

        var previousDate: Date? = null
        // Every element is cast to T and sorted ascending by date. For example, entities at Mon
        // 09:00, Mon 14:00 and Tue 08:00 become [Mon 09:00, e1, e2, Tue 08:00, e3]. Each separator
        // carries the first entity's own timestamp for that day, not midnight.
        for (item in list.map { it as T }.sortedBy { it.date }) {
            val date = item.date

            // previousDate changes only when a new day starts, so each entity is compared, using
            // isSameDay, with the first date of the current run.
            if (previousDate == null || !previousDate.isSameDay(date)) {
                items.add(date)

                previousDate = date
            }

            items.add(item)
        }

        super.submitList(items)
    }

    abstract fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder
    abstract fun onCreateSeparatorViewHolder(parent: ViewGroup): RecyclerView.ViewHolder
    abstract fun onBindItemViewHolder(viewHolder: RecyclerView.ViewHolder, item: T)
    open fun onBindItemViewHolder(
        viewHolder: RecyclerView.ViewHolder,
        item: T,
        payloads: MutableList<Any>
    ) = onBindItemViewHolder(viewHolder, item)

    abstract fun onBindSeparatorViewHolder(viewHolder: RecyclerView.ViewHolder, date: Date)
    open fun onBindSeparatorViewHolder(
        viewHolder: RecyclerView.ViewHolder,
        date: Date,
        payloads: MutableList<Any>
    ) = onBindSeparatorViewHolder(viewHolder, date)

    abstract class DiffItemCallback<T> : DiffUtil.ItemCallback<Any>() where T : HasDate, T : HasId {
        abstract fun areContentsTheSame(oldItem: T, newItem: T): Boolean
        override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
            // A Date old item is always reported as content-equal; a changed separator date is
            // instead caught by areItemsTheSame.
            if (oldItem is Date) {
                return true
            } else {
                return areContentsTheSame(oldItem as T, newItem as T)
            }
        }

        // Separators match by Date equality and entities by id. A separator and an entity never
        // match.
        override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
            return if (oldItem is Date && newItem is Date) {
                oldItem == newItem
            } else if (oldItem !is Date && newItem !is Date) {
                (oldItem as T).id == (newItem as T).id
            } else {
                false
            }
        }
    }
}
