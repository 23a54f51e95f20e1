/*
 * Empties the message input, then tells the view model it was cleared.
 */
package com.telsaria.taxi.mobile.driver.ui.chat.messages

internal suspend fun ChatFragment.clearEnteredMessage(value: Boolean) {
    binding.enterMessageEditText.text?.clear()
    viewModel.editMessageCleared()
}
