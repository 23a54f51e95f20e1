/*
 * Tells the paging adapter how rows match across list updates. News rows are the same item when
 * their ids are equal, and date rows when their dates fall on the same day. A news row never
 * matches a date row.
 */
package com.telsaria.taxi.mobile.driver.ui.news.adapter

import androidx.recyclerview.widget.DiffUtil
import com.telsaria.taxi.mobile.driver.core.utils.isSameDay

class DriverNewsDiffUtil : DiffUtil.ItemCallback<DriverNewsModel>() {

    override fun areItemsTheSame(
        oldItem: DriverNewsModel,
        newItem: DriverNewsModel
    ): Boolean {
        return if (oldItem is DriverNewsModel.NewsModel && newItem is DriverNewsModel.NewsModel) {
            oldItem.news.id == newItem.news.id
        } else if (oldItem is DriverNewsModel.DateModel && newItem is DriverNewsModel.DateModel) {
            // Two headers with different times on the same day count as one item.
            oldItem.date.isSameDay(newItem.date)
        } else {
            false
        }
    }

    override fun areContentsTheSame(
        oldItem: DriverNewsModel,
        newItem: DriverNewsModel
    ): Boolean {
        // Only these four fields are compared, so a change in any other field of the news does not
        // rebind the row.
        return if (oldItem is DriverNewsModel.NewsModel && newItem is DriverNewsModel.NewsModel) {
            oldItem.news.title == newItem.news.title
                    && oldItem.news.body == newItem.news.body
                    && oldItem.news.date == newItem.news.date
                    && oldItem.news.wasRead == newItem.news.wasRead
        } else if (oldItem is DriverNewsModel.DateModel && newItem is DriverNewsModel.DateModel) {
            // A header shows only its day, so the same day means the same content.
            oldItem.date.isSameDay(newItem.date)
        } else {
            false
        }
    }
}
