/*
 * Binds a date header row of the news list. The view binding is created once per item view, and
 * each bind only rewrites the text through the shared formatter.
 */
package com.telsaria.taxi.mobile.driver.ui.news.vh

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.telsaria.taxi.mobile.driver.databinding.LayoutDriverNewsDateItemBinding
import com.telsaria.taxi.mobile.driver.ui.news.adapter.DriverNewsModel
import com.telsaria.taxi.mobile.driver.ui.news.adapter.NewsDateFormatter

class DateViewHolder(
    itemView: View,
    private val formatter: NewsDateFormatter
) : RecyclerView.ViewHolder(itemView) {

    private val binding = LayoutDriverNewsDateItemBinding.bind(itemView)

    fun bind(model: DriverNewsModel.DateModel) {
        binding.date.text = formatter.formatDate(model.date)
    }
}
