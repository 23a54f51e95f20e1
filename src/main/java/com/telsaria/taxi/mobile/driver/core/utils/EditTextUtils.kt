/*
 * EditText helpers that react to one keyboard editor action and fill the field from a
 * speech-recognition activity result.
 */
package com.telsaria.taxi.mobile.driver.core.utils

import android.app.Activity
import android.content.Intent
import android.speech.RecognizerIntent
import android.view.View
import android.widget.EditText

fun EditText.onEditorAction(
    actionId: Int,
    predicate: () -> Boolean = { true },
    block: ((View) -> Unit)? = null
) {
    // The event is consumed only when the action matches and predicate passes, even if block is
    // null; otherwise false lets the default handling run.
    setOnEditorActionListener { v, currentActionId, _ ->
        if (currentActionId == actionId && predicate.invoke().isTrue()) {
            block?.invoke(v)
            true
        } else false
    }
}

fun EditText.setSpeechToTextResult(resultCode: Int, data: Intent?) {
    if (resultCode == Activity.RESULT_OK && data != null) {
        val text = data
            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
            ?.takeIf { it.size > 0 }
            ?.get(0)
        if (text?.isNotBlank() == true) {
            setText(text)
            this.setSelection(text.length)
            systemKeyboard()
        }
    }
}
