/*
 * Shows or hides the chat fragment's templates message button from a boolean.
 */
package com.telsaria.taxi.mobile.driver.ui.chat.messages

internal class TemplatesButtonVisibilityAction(private val fragment: ChatFragment) {

    suspend fun run(state: Boolean) {
        // A true value shows the button and a false value hides it.
        if (state) {
            fragment.binding.templateMessagesButton.show()
        } else {
            fragment.binding.templateMessagesButton.hide()
        }
    }
}
