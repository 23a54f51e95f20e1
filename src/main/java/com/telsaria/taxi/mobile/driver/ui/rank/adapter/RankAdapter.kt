/*
 * Lists ranks and keeps the current sort key and direction. sort() records them and re-sorts the
 * list already held. updateData replaces the contents and applies the remembered sort, so fresh
 * data keeps the chosen order. Both redraw every row with notifyDataSetChanged.
 */
package com.telsaria.taxi.mobile.driver.ui.rank.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.listener.OnListItemSelectedListener
import com.telsaria.taxi.mobile.driver.core.ui.adapters.BaseRecyclerAdapter
import com.telsaria.taxi.mobile.driver.databinding.LayoutRankItemBinding
import com.telsaria.taxi.mobile.driver.db.data.Rank
import com.telsaria.taxi.mobile.driver.ui.rank.RankSortType

class RankAdapter(listener: OnListItemSelectedListener<Rank>) :
    BaseRecyclerAdapter<Rank>(mutableListOf(), false, false, listener) {

    /** Null until a tab is picked: the server's order (nearest rank first) is kept. */
    var sortType: RankSortType? = null
        private set
    /**
     * Only meaningful once sortType is set; false sorts descending.
     */
    var ascending: Boolean = false
        private set

    inner class ItemViewHolder(parent: ViewGroup) : BaseItemViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.layout__rank_item, parent, false)
    ) {
        private val binding = LayoutRankItemBinding.bind(itemView)

        fun onBind(rank: Rank) = with(binding) {
            nameTextView.text = rank.name
            driversCountTextView.text = rank.driversCount.toString()
            faceImageView.setImageResource(R.drawable.ic_hamburger_menu_ranks)
        }
    }

    // Ties are ordered by name, so equal driver counts keep a stable alphabetical order.
    private fun sortData() {
        // Without a sort type, the list keeps the order it was given.
        val comparator = when (sortType ?: return) {
            // Names are lowercased, so case does not change the order.
            RankSortType.ZONES -> compareBy<Rank> { it.name.lowercase() }
            // Example: A(3), b(3), C(5) ascending gives A, b, C; descending reverses the whole
            // comparator, giving C, b, A.
            RankSortType.DRIVERS -> compareBy<Rank> { it.driversCount }.thenBy { it.name.lowercase() }
        }
        data.sortWith(if (ascending) comparator else comparator.reversed())
    }

    @SuppressLint("NotifyDataSetChanged")
    fun sort(sortType: RankSortType, ascending: Boolean) {
        this.sortType = sortType
        this.ascending = ascending
        // On an empty list the choice is only stored and applied by the next updateData.
        if (data.isNotEmpty()) {
            sortData()
            notifyDataSetChanged()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun updateData(data: List<Rank>) {
        this.data.clear()
        // Copied into the adapter's own list, so sorting never reorders the caller's list.
        this.data.addAll(data)
        sortData()
        notifyDataSetChanged()
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): BaseItemViewHolder =
        ItemViewHolder(parent)

    override fun onBindItemViewHolder(viewHolder: BaseItemViewHolder, dataPosition: Int, adapterPosition: Int) {
        (viewHolder as? ItemViewHolder)?.onBind(data[dataPosition])
    }
}
