/*
 * Binds paged last-message rows, where the controller header row can show a message kept outside
 * the paged data. setControllerMessage stores that message and redraws row 0, and bind swaps it in
 * for the placeholder. DiffCallback both drives paging updates and decides whether a new
 * controller message needs that redraw.
 */
package com.telsaria.taxi.mobile.driver.ui.chat.last.adapters

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.manager.TimeProvider
import com.telsaria.taxi.mobile.driver.core.utils.getString
import com.telsaria.taxi.mobile.driver.core.utils.isSameDay
import com.telsaria.taxi.mobile.driver.databinding.LayoutItemRoomsContactBinding
import com.telsaria.taxi.mobile.driver.db.data.ChatMessage
import com.telsaria.taxi.mobile.driver.db.data.LastChatMessage
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * One row per chat room with its last message. A controller row with an empty text is the
 * header placeholder; it shows the controller message given to [setControllerMessage], if any.
 */
class ChatLastMessagesAdapter(
    private val onItemSelected: (ChatMessage, Int) -> Unit
) : PagingDataAdapter<LastChatMessage, ChatLastMessagesAdapter.ViewHolder>(DiffCallback()) {

    private val timeFormat = SimpleDateFormat(getString(R.string.common_time_format), Locale.getDefault())
    private val dateFormat = SimpleDateFormat(getString(R.string.common_date_format), Locale.getDefault())
    private val mainHandler = Handler(Looper.getMainLooper())

    @Volatile
    private var controllerMessage: LastChatMessage? = null

    fun setControllerMessage(message: LastChatMessage) {
        val old = controllerMessage
        controllerMessage = message
        // The same message id, read flag and unread count means no redraw; only a first message or
        // a changed one causes it.
        if (old == null || !DiffCallback().areContentsTheSame(old, message)) {
            // itemCount is checked when the post runs, not when it was posted, and the header is
            // expected at position 0.
            mainHandler.post { if (itemCount > 0) notifyItemChanged(0) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        LayoutItemRoomsContactBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        getItem(position)?.let { holder.bind(it) }
    }

    inner class ViewHolder(private val binding: LayoutItemRoomsContactBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: LastChatMessage) {
            val isHeader = item.chatMessage.type.isController && item.chatMessage.text.isEmpty()
            // Only the header placeholder is replaced; until a controller message is set, the
            // placeholder shows itself.
            val shown = if (isHeader) controllerMessage ?: item else item
            val message = shown.chatMessage
            val name = if (message.type.isController) {
                getString(R.string.chatRoomsFragment_controllerName)
            } else {
                message.passengerName.orEmpty()
            }
            with(binding) {
                // Shows the first letter of the name, uppercased; an empty passenger name leaves
                // the avatar blank.
                roomsFragmentItemContactAvatarTextView.text = name.take(1).uppercase()
                roomsFragmentItemContactNameTextView.text = name
                roomsFragmentItemContactMessageTextView.text = message.text
                // The date is hidden when the text is empty, as it is on the placeholder.
                roomsFragmentItemContactDateTextView.isVisible = message.text.isNotEmpty()
                // Compared against TimeProvider's current date, today's messages show only the
                // time and older ones only the date.
                roomsFragmentItemContactDateTextView.text =
                    if (message.date.isSameDay(TimeProvider.date)) timeFormat.format(message.date)
                    else dateFormat.format(message.date)
                roomsFragmentItemContactNotReadCountTextView.isVisible = shown.notReadCount > 0
                roomsFragmentItemContactNotReadCountTextView.text = shown.notReadCount.toString()
                root.setOnClickListener {
                    // Read at click time, because the row may have moved since binding; it is
                    // NO_POSITION while the row is being removed.
                    val position = bindingAdapterPosition
                    if (position != RecyclerView.NO_POSITION) onItemSelected(message, position)
                }
            }
        }
    }

    class DiffCallback : DiffUtil.ItemCallback<LastChatMessage>() {
        /**
         * One room per type and owner, so a new last message in a room updates that row rather
         * than adding another.
         */
        override fun areItemsTheSame(oldItem: LastChatMessage, newItem: LastChatMessage) =
            oldItem.chatMessage.type == newItem.chatMessage.type &&
                oldItem.chatMessage.ownerId == newItem.chatMessage.ownerId

        /**
         * Only id, read flag and unread count count as content, so a change of text alone under
         * the same id doesn't rebind the row.
         */
        override fun areContentsTheSame(oldItem: LastChatMessage, newItem: LastChatMessage) =
            oldItem.chatMessage.id == newItem.chatMessage.id &&
                oldItem.chatMessage.read == newItem.chatMessage.read &&
                oldItem.notReadCount == newItem.notReadCount
    }
}
