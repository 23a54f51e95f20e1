/*
 * Streams chat templates of one type from the repository into screen state, starting collection as
 * soon as the view model is created: Loading when collection begins, then Success with each
 * emitted value.
 */
package com.telsaria.taxi.mobile.driver.ui.chat.templates.vm

import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.db.data.enums.ChatMessageType
import com.telsaria.taxi.mobile.driver.repository.chatRepository
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.onStart

class ChatTemplatesViewModel(
    templatesType: ChatMessageType
) : BaseViewModel() {

    init {
        launch {
            chatRepository.getTemplatesFlow(templatesType)
                .onStart {
                    sendState(ScreenState.Loading)
                }
                .collectLatest {
                    sendState(ScreenState.Success(it))
                }
        }
    }

}
