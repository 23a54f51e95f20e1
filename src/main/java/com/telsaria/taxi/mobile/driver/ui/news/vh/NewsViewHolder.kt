/*
 * Binds one news row: title, HTML body, time and read marker. It calls onShown for every unread
 * item it binds, and the adapter turns that into a read request.
 */
package com.telsaria.taxi.mobile.driver.ui.news.vh

import android.view.View
import androidx.core.view.isInvisible
import androidx.recyclerview.widget.RecyclerView
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.utils.asHTML
import com.telsaria.taxi.mobile.driver.databinding.LayoutDriverNewsItemBinding
import com.telsaria.taxi.mobile.driver.ui.news.adapter.DriverNewsModel
import com.telsaria.taxi.mobile.driver.ui.news.adapter.NewsDateFormatter
import java.util.UUID

/**
 * Reports each shown unread item through onShown, so the adapter can mark it read.
 */
class NewsViewHolder(
    itemView: View,
    private val formatter: NewsDateFormatter,
    private val onShown: (UUID) -> Unit
) : RecyclerView.ViewHolder(itemView) {

    private val binding = LayoutDriverNewsItemBinding.bind(itemView)

    fun bind(model: DriverNewsModel.NewsModel) {
        val news = model.news
        with(binding) {
            title.text = news.title
            body.text = news.body.asHTML()
            time.text = formatter.formatTime(news.date)
            readStatus.setImageResource(R.drawable.ic_chat_message_read)
            // isInvisible keeps the marker's space, so rows keep the same width whether read or
            // not.
            readStatus.isInvisible = !news.wasRead
        }
        // Runs on every bind of an unread item, so a rebound or recycled row can report the same
        // id again until the model shows it as read.
        if (!news.wasRead) onShown(news.id)
    }
}
