/*
 * Passenger chat screen: create packs the owner id, passenger name and enabled flag into the
 * fragment's arguments, and the view model factory reads them back to build a
 * ChatPassengerViewModel for that passenger.
 */
package com.telsaria.taxi.mobile.driver.ui.chat.messages.passenger

import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.telsaria.taxi.mobile.driver.core.utils.abstractSavedStateViewModelFactory
import com.telsaria.taxi.mobile.driver.db.data.enums.ChatMessageType
import com.telsaria.taxi.mobile.driver.ui.chat.messages.ChatFragment
import com.telsaria.taxi.mobile.driver.ui.chat.messages.passenger.vm.ChatPassengerViewModel
import com.telsaria.taxi.mobile.driver.ui.chat.messages.vm.ChatViewModel
import java.util.UUID

class ChatPassengerFragment : ChatFragment() {

    override val viewModel: ChatViewModel by viewModels {
        // The lambda runs only when the view model is first built, so the arguments set in create
        // must be present by then.
        abstractSavedStateViewModelFactory { savedStateHandle ->
            val ownerId = requireArguments().getSerializable(ARG_OWNER_ID) as UUID
            // A missing name becomes an empty string, and a missing flag on the next line reads as
            // false.
            val name = requireArguments().getString(ARG_PASSENGER_NAME).orEmpty()
            val isEnabled = requireArguments().getBoolean(ARG_IS_ENABLED)
            ChatPassengerViewModel(savedStateHandle, ownerId, name, isEnabled)
        }
    }

    override val templatesType = ChatMessageType.PASSENGER

    companion object {

        const val ARG_OWNER_ID = "ARG_OWNER_ID"
        private const val ARG_PASSENGER_NAME = "ARG_PASSENGER_NAME"
        private const val ARG_IS_ENABLED = "ARG_IS_ENABLED"

        fun create(ownerId: UUID, passengerName: String, isEnabled: Boolean): ChatFragment {
            val fragment = ChatPassengerFragment()
            fragment.arguments =
                bundleOf(
                    ARG_OWNER_ID to ownerId,
                    ARG_PASSENGER_NAME to passengerName,
                    ARG_IS_ENABLED to isEnabled
                )
            return fragment
        }
    }
}
