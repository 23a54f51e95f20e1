/*
 * Shows a paged chat thread in which date separator rows sit between incoming and outgoing message
 * bubbles. The item type decides the view type, and the view type decides which view holder is
 * created and which layout it inflates. The diff callback matches separators by calendar day and
 * messages by id, and only a change in a message's read flag makes a message row rebind. Binding
 * an unread incoming message calls onReadCallback once per message id, and findUnreadItemIndex
 * locates the first such message among the items.
 */
package com.telsaria.taxi.mobile.driver.ui.chat.messages.adapters

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.fullstory.FS
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.manager.TimeProvider
import com.telsaria.taxi.mobile.driver.core.utils.dpToPx
import com.telsaria.taxi.mobile.driver.core.utils.getString
import com.telsaria.taxi.mobile.driver.core.utils.isSameDay
import com.telsaria.taxi.mobile.driver.core.utils.setTextSize
import com.telsaria.taxi.mobile.driver.db.data.ChatMessage
import com.telsaria.taxi.mobile.driver.ui.chat.messages.vm.ChatMessageModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import kotlin.math.roundToInt

class ChatAdapter : PagingDataAdapter<ChatMessageModel, RecyclerView.ViewHolder>(ChatDiffUtil()) {

    companion object {
        const val VIEW_TYPE_DATE = 0
        const val VIEW_TYPE_INCOMING = 1
        const val VIEW_TYPE_OUTGOING = 2
    }

    /**
     * The formats are built once per adapter from string resources in the default locale, and
     * every holder shares them.
     */
    private val SEPARATOR_DATE_FORMAT = SimpleDateFormat(getString(R.string.common_date_format), Locale.getDefault())
    private val MESSAGE_DATE_FORMAT =
        SimpleDateFormat(getString(R.string.common_full_time_date_format), Locale.getDefault())
    private val TODAY_MESSAGE_DATE_FORMAT =
        SimpleDateFormat(getString(R.string.common_time_format), Locale.getDefault())

    /**
     * Separator rows are built in code rather than inflated, with a 16dp margin converted to
     * pixels on all four sides.
     */
    fun createDateItem(context: Context): View = AppCompatTextView(context).apply {
        setTextColor(ContextCompat.getColor(context, R.color.chat_messages_separator_date_text_color))
        setTextSize(R.dimen.view_textSize_16)
        gravity = Gravity.CENTER
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            val margins16 = dpToPx(16f).roundToInt()
            setMargins(margins16, margins16, margins16, margins16)
        }
    }

    var onReadCallback: (ChatMessage) -> Unit = { }
    /**
     * Holds the ids already passed to onReadCallback, so rebinding a recycled row does not report
     * the same message again; it is never cleared while the adapter lives.
     */
    private val onReadSet = mutableSetOf<UUID>()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A null item is a paging placeholder, and the row is left unbound.
        val item = getItem(position) ?: return

        when (item) {
            is ChatMessageModel.DateModel -> {
                (holder as DateViewHolder).onBind(item.date)
            }
            is ChatMessageModel.MessageModel -> {
                (holder as MessageViewHolder).onBind(item.message)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            VIEW_TYPE_DATE -> {
                DateViewHolder(parent)
            }
            else -> {
                // Every non-date view type lands here, and the holder picks the incoming or
                // outgoing layout from that type.
                MessageViewHolder(parent, viewType)
            }
        }

    override fun getItemViewType(position: Int): Int = when (val item = getItem(position)) {
        is ChatMessageModel.DateModel -> VIEW_TYPE_DATE

        is ChatMessageModel.MessageModel -> {
            if (item.message.incoming) {
                VIEW_TYPE_INCOMING
            } else {
                VIEW_TYPE_OUTGOING
            }
        }

        // Placeholders get the date type, so they use the lightweight text row until real data
        // arrives.
        null -> VIEW_TYPE_DATE

        else -> throw IllegalArgumentException()
    }

    class ChatDiffUtil : DiffUtil.ItemCallback<ChatMessageModel>() {
        /**
         * Two separators count as the same item when they fall on the same day, and a separator
         * never matches a message.
         */
        override fun areItemsTheSame(oldItem: ChatMessageModel, newItem: ChatMessageModel): Boolean {
            if (oldItem is ChatMessageModel.DateModel && newItem is ChatMessageModel.DateModel) {
                return oldItem.date.isSameDay(newItem.date)
            }

            return if (oldItem is ChatMessageModel.MessageModel && newItem is ChatMessageModel.MessageModel) {
                oldItem.message.id == newItem.message.id
            } else false
        }

        override fun areContentsTheSame(oldItem: ChatMessageModel, newItem: ChatMessageModel): Boolean {
            if (oldItem is ChatMessageModel.DateModel && newItem is ChatMessageModel.DateModel) {
                return oldItem.date.isSameDay(newItem.date)
            }

            return if (oldItem is ChatMessageModel.MessageModel && newItem is ChatMessageModel.MessageModel) {
                // Only the read flag is compared, so a change to the text or sender of a message
                // with the same id does not rebind its row.
                oldItem.message.read == newItem.message.read
            } else false
        }
    }

    inner class DateViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(createDateItem(parent.context)) {
        fun onBind(date: Date) {
            (itemView as AppCompatTextView).text = SEPARATOR_DATE_FORMAT.format(date)
        }
    }

    /**
     * Scans every position in order and returns the first incoming unread message; for items
     * [date, outgoing, incoming unread] it returns 2, and it returns null when there is none.
     * Calling getItem here also counts as access to the paged data, so it can start page loads.
     */
    fun findUnreadItemIndex(): Int? {
        for (position in 0 until itemCount) {
            val item = getItem(position)
            if (item is ChatMessageModel.MessageModel) {
                val message = item.message
                if (!message.read && message.incoming) {
                    return position
                }
            }
        }

        return null
    }

    inner class MessageViewHolder(parent: ViewGroup, viewType: Int) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(
            if (viewType == VIEW_TYPE_INCOMING) {
                R.layout.layout__item_chat_message_income
            } else {
                R.layout.layout__item_chat_message_outcome
            }, parent, false
        )
    ) {

        // These views are required in both layouts, so a missing id fails when the holder is
        // created. The status icon is nullable, so a layout without it skips that step.
        private val messageLayout: View = itemView.findViewById<View>(R.id.chatMessageItem_messageLayout)!!
        private val senderNameTextView: TextView = itemView.findViewById<TextView>(R.id.chatMessageItem_senderName)!!
        private val messageTextView: TextView = itemView.findViewById<TextView>(R.id.chatMessageItem_messageTextView)!!
        private val dateTextView: TextView = itemView.findViewById<TextView>(R.id.chatMessageItem_dateTextView)!!
        private val sentStatusImageView: ImageView? = itemView.findViewById<ImageView>(R.id.chatMessageItem_sentStatusImageView)

        fun onBind(message: ChatMessage) {
            messageLayout.setBackgroundResource(
                if (message.incoming) {
                    R.drawable.shape__chat_message_income_top
                } else {
                    R.drawable.shape__chat_message_outcome_top
                }
            )
            senderNameTextView.visibility = if (message.sender != null) View.VISIBLE else View.GONE
            senderNameTextView.text = message.sender
            messageTextView.text = message.text
            // Messages from the current day show only the time, while older ones show the full
            // date and time.
            dateTextView.text = if (message.date.isSameDay(TimeProvider.date)) {
                TODAY_MESSAGE_DATE_FORMAT.format(message.date)
            } else {
                MESSAGE_DATE_FORMAT.format(message.date)
            }

            sentStatusImageView?.let {
                // Sets the icon through FullStory's resource wrapper, showing the read icon or the
                // sent icon.
                FS.Resources_setImageResource(
                    it, if (message.read)
                    R.drawable.ic_chat_message_read
                else
                    R.drawable.ic_chat_message_sent
                )
            }

            // The id is recorded before the callback runs, so only the first bind of each unread
            // incoming message reports it.
            if (message.incoming && !message.read && !onReadSet.contains(message.id)) {
                onReadSet.add(message.id)
                onReadCallback(message)
            }
        }
    }
}
