/*
 * Controller chat screen: it reuses ChatFragment, supplies a ChatControllerViewModel as its view
 * model and marks its message templates as controller ones.
 */
package com.telsaria.taxi.mobile.driver.ui.chat.messages.controller

import com.telsaria.taxi.mobile.driver.core.injector.extViewModels
import com.telsaria.taxi.mobile.driver.core.injector.fragmentInjector
import com.telsaria.taxi.mobile.driver.db.data.enums.ChatMessageType
import com.telsaria.taxi.mobile.driver.ui.chat.messages.ChatFragment
import com.telsaria.taxi.mobile.driver.ui.chat.messages.controller.vm.ChatControllerViewModel
import com.telsaria.taxi.mobile.driver.ui.chat.messages.vm.ChatViewModel

open class ChatControllerFragment : ChatFragment() {

    override val viewModel: ChatViewModel by extViewModels<ChatControllerViewModel>()

    override val templatesType = ChatMessageType.CONTROLLER

    companion object {

        fun create(): ChatFragment {
            // Returns the instance held by fragmentInjector instead of building a new fragment, so
            // no arguments bundle is set here.
            return fragmentInjector.chatControllerFragment
        }
    }
}
