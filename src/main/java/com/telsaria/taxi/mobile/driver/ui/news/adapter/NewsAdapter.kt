/*
 * A paging adapter that shows news rows and date-header rows, with one holder type for each. Both
 * holder types share one NewsDateFormatter. When a news holder reports an id, the adapter passes
 * it to onReadCallback at most once for the life of the adapter.
 */
package com.telsaria.taxi.mobile.driver.ui.news.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.ui.news.vh.DateViewHolder
import com.telsaria.taxi.mobile.driver.ui.news.vh.NewsViewHolder
import java.util.UUID

class NewsAdapter :
    PagingDataAdapter<DriverNewsModel, RecyclerView.ViewHolder>(DriverNewsDiffUtil()) {

    private val formatter = NewsDateFormatter()

    /**
     * Ids already passed to onReadCallback. Entries are never removed, so an id reported again,
     * even after a refresh, is ignored.
     */
    private val unreadNewsIds = mutableSetOf<UUID>()

    /**
     * No-op by default; ids reported before it is replaced are recorded as seen and are not passed
     * on later.
     */
    var onReadCallback: (UUID) -> Unit = {}

    companion object {
        private const val VIEW_TYPE_NEWS = 0
        private const val VIEW_TYPE_DATE = 1
    }

    /**
     * getItem is null for an unloaded placeholder, and null falls into else and throws.
     */
    override fun getItemViewType(position: Int): Int = getItem(position).run {
        when (this) {
            is DriverNewsModel.NewsModel -> VIEW_TYPE_NEWS
            is DriverNewsModel.DateModel -> VIEW_TYPE_DATE
            else -> throw IllegalArgumentException()
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A null placeholder leaves the holder showing its previous content.
        getItem(position)?.also { model ->
            when (model) {
                is DriverNewsModel.DateModel -> (holder as DateViewHolder).bind(model)
                is DriverNewsModel.NewsModel -> (holder as NewsViewHolder).bind(model)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == VIEW_TYPE_NEWS) {
            NewsViewHolder(
                inflater.inflate(R.layout.layout__driver_news_item, parent, false),
                formatter
            ) {
                // Lets only the first report of each id reach onReadCallback.
                if (unreadNewsIds.contains(it).not()) {
                    unreadNewsIds.add(it)
                    onReadCallback(it)
                }
            }
        } else {
            DateViewHolder(
                inflater.inflate(R.layout.layout__driver_news_date_item, parent, false),
                formatter
            )
        }
    }
}
