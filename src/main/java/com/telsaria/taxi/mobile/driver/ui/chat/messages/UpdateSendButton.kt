/*
 * Shows the fragment's edit-text action button when visible is true, otherwise hides it.
 */
package com.telsaria.taxi.mobile.driver.ui.chat.messages

suspend fun updateSendButton(visible: Boolean, fragment: ChatFragment) = if (visible) {
    fragment.binding.editTextActionButton.show()
} else fragment.binding.editTextActionButton.hide()
