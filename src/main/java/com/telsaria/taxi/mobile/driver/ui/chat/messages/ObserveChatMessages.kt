/*
 * Pipes paging data from the messages flow of each UI state into the fragment's adapter, following
 * only the newest flow and submitting only while the fragment is resumed.
 */
package com.telsaria.taxi.mobile.driver.ui.chat.messages

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.telsaria.taxi.mobile.driver.ui.chat.messages.vm.ChatViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

internal suspend fun observeChatMessages(
    uiStateFlow: Flow<ChatViewModel.UiState>,
    fragment: ChatFragment
) {
    var pagingJob: Job? = null
    uiStateFlow
        .map { it.messagesFlow }
        .flatMapLatest { it }
        .collectLatest {
            // Cancels the previous submission so only the latest paging data reaches the adapter.
            pagingJob?.cancel()
            pagingJob = fragment.viewLifecycleOwner.lifecycleScope.launch {
                // Reruns on every resume, so the data is resubmitted after a one-second wait each
                // time; a null adapter skips submission.
                fragment.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                    delay(1000)
                    fragment.adapter?.submitData(it)
                }
            }
        }
}
