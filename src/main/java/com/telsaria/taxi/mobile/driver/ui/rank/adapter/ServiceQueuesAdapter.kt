package com.telsaria.taxi.mobile.driver.ui.rank.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.ui.adapters.BaseRecyclerAdapter
import com.telsaria.taxi.mobile.driver.databinding.LayoutServiceQueueItemBinding
import com.telsaria.taxi.mobile.driver.db.data.RankServiceQueue

/**
 * One row per service queue: a queue with a position is joined and may offer leave, one without
 * may offer join, as the driver's settings allow.
 */
class ServiceQueuesAdapter(private val listener: OnServiceQueueClickListener) :
    BaseRecyclerAdapter<RankServiceQueue>(mutableListOf(), false, false) {

    private var enableJoin = false
    private var enableLeave = false

    inner class ItemViewHolder(parent: ViewGroup) : BaseItemViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.layout__service_queue_item, parent, false)
    ) {
        private val binding = LayoutServiceQueueItemBinding.bind(itemView)

        fun onBind(queue: RankServiceQueue) = with(binding) {
            val context = root.context
            service.text = queue.serviceName
            val joined = queue.position != null
            position.text = queue.position?.let { context.getString(R.string.rankServices_position, it) }
                ?: context.getString(R.string.rankServices_notJoined)
            actionButton.isVisible = if (joined) enableLeave else enableJoin
            actionButton.text = context.getString(if (joined) R.string.rankServices_leave else R.string.rankServices_join)
            actionButton.setOnClickListener {
                if (joined) listener.onLeaveClick(queue.id) else listener.onJoinClick(queue.id)
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setButtonSettings(enableJoin: Boolean, enableLeave: Boolean) {
        if (this.enableJoin == enableJoin && this.enableLeave == enableLeave) return
        this.enableJoin = enableJoin
        this.enableLeave = enableLeave
        notifyDataSetChanged()
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): BaseItemViewHolder =
        ItemViewHolder(parent)

    override fun onBindItemViewHolder(viewHolder: BaseItemViewHolder, dataPosition: Int, adapterPosition: Int) {
        (viewHolder as? ItemViewHolder)?.onBind(data[dataPosition])
    }
}
