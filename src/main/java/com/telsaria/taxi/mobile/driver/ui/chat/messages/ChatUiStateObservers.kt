/*
 * Binds the chat view model's UiState flow to the fragment's views by starting one coroutine per
 * field in the given scope. Each coroutine maps the flow to a single field and drops repeats with
 * distinctUntilChanged, so a view is touched only when its own field changes. collectLatest
 * cancels an unfinished handler when a newer value arrives. The collectors write straight into the
 * fragment's binding and fields, so the scope must not outlive the view they touch.
 */
package com.telsaria.taxi.mobile.driver.ui.chat.messages

import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.widget.doOnTextChanged
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.ui.chat.messages.vm.ChatViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

internal fun CoroutineScope.observeUiState(
    uiStateFlow: Flow<ChatViewModel.UiState>,
    view: View,
    fragment: ChatFragment,
) {
    // Hides the input container and shows the disabled notice whenever the status forbids sending.
    // For example, DENY_SEND_MESSAGES_ORDER_CANCELED selects the canceled string, while any other
    // status maps to 0.
    launch {
        uiStateFlow
            .map { it.chatStatus }
            .distinctUntilChanged()
            .collectLatest { chatStatus ->
                fragment.binding.messageInputContainer.isGone = !chatStatus.canSendMessage
                fragment.binding.messageInputDisabledNotice.isVisible = !chatStatus.canSendMessage
                val noticeRes = when (chatStatus) {
                    DENY_SEND_MESSAGES_ORDER_COMPLETED -> R.string.order_status_executed_small
                    DENY_SEND_MESSAGES_ORDER_CANCELED -> R.string.order_status_canceled_small
                    else -> 0
                }
                // 0 means no matching string, so the notice keeps whatever text it had before.
                if (noticeRes != 0) fragment.binding.messageInputDisabledNotice.text = view.context.getString(noticeRes)
            }
    }
    launch {
        uiStateFlow
            .map { it.inputMessageState.text }
            .distinctUntilChanged()
            .collectLatest { inputMessageText ->
                val supportTextChangedListener = fragment.textChangedListener
                // The listener is detached before setText so that writing the state's text into
                // the field is not reported through onMessageTextChanged. It is reattached
                // afterwards, and the returned watcher is stored so the next update can remove it.
                if (supportTextChangedListener != null) {
                    fragment.binding.messageInput.removeTextChangedListener(supportTextChangedListener)
                }
                fragment.binding.messageInput.setText(inputMessageText)
                fragment.textChangedListener = fragment.binding.messageInput.doOnTextChanged(fragment::onMessageTextChanged)
            }
    }
    launch {
        uiStateFlow
            .map { it.editMessageState }
            .distinctUntilChanged()
            .collectLatest { editMessageState ->
                if (editMessageState != null) {
                    fragment.showMessageEditBar(editMessageState)
                    fragment.showBackToolbar(fragment.getString(R.string.t_edit_message))
                }
            }
    }
    launch {
        uiStateFlow
            .map { it.isSendButtonEnabled }
            .distinctUntilChanged()
            .collectLatest { isMessageSendButtonEnabled ->
                fragment.binding.actions.isEnabled = isMessageSendButtonEnabled
            }
    }
    launch {
        uiStateFlow
            .map { it.loading }
            .distinctUntilChanged()
            .collectLatest { loading ->
                if (!loading) {
                    fragment.binding.headerProgressBar.visibility = View.INVISIBLE
                    fragment.binding.headerProgressBar.stopProgress()
                } else if (fragment.binding.listChat.visibility == View.VISIBLE) {
                    fragment.binding.headerProgressBar.visibility = View.VISIBLE
                    fragment.binding.headerProgressBar.startProgress()
                }
            }
    }
    launch {
        uiStateFlow
            .map { it.selfChatId }
            .distinctUntilChanged()
            .collectLatest { selfChatId ->
                fragment.selfChatId = selfChatId
            }
    }
    launch {
        uiStateFlow
            .map { it.attachments }
            .distinctUntilChanged()
            .collectLatest { attachments ->
                fragment.updateAttachButton(attachments.isEmpty())
                // An empty list hides both attachment layouts, turns off their long-click and
                // returns to the message input bar. Any attachment shows them along with the
                // attachments bar.
                if (attachments.isEmpty()) {
                    fragment.binding.flexBoxAttachmentLayout.visibility = View.GONE
                    fragment.binding.flexBoxAttachmentLayout.isLongClickable = false
                    fragment.binding.flexBoxImageAttachmentsLayout.visibility = View.GONE
                    fragment.binding.flexBoxImageAttachmentsLayout.isLongClickable = false
                    fragment.showBar(MESSAGE_INPUT_STATE)
                } else {
                    fragment.showAttachments(attachments)
                    fragment.showAttachmentsBar()
                }
            }
    }
    launch {
        uiStateFlow
           .map { it.templatesEditButtonVisible }
           .distinctUntilChanged()
           .collectLatest(fragment.templatesEditButtonUpdater())
    }

    launch {
        uiStateFlow
            .map { it.templatesEditButtonVisible }
            .distinctUntilChanged()
            .collectLatest { visible ->
                fragment.binding.templateMessagesEditTextButton.isVisible = visible
            }
    }
    launch {
        uiStateFlow
            .map { it.chatTemplateGroups }
            .distinctUntilChanged()
            .collectLatest { groups ->
                fragment.showChatTemplates(groups)
            }
    }
    // With no records the container is hidden, but the empty list is still submitted so the
    // adapter drops the old drafts.
    launch {
        uiStateFlow
            .map { it.draftRecords }
            .distinctUntilChanged()
            .collectLatest { records ->
                fragment.binding.draftContainer.isGone = records.isEmpty()
                fragment.chatDraftsAdapter.submitList(records)
            }
    }
}
