/*
 * Lets an EditText react to a single TextWatcher callback through a lambda. Each extension
 * registers a fresh TextChangedAdapter subclass that overrides only that callback, so the other
 * two stay no-ops.
 */
package com.telsaria.taxi.mobile.driver.core.utils

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * TextWatcher whose callbacks do nothing; subclasses override only the ones they need.
 */
open class TextChangedAdapter : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) = Unit
}

/**
 * Each call adds another watcher and returns no handle, so calling it twice runs both actions and
 * neither can be removed here. crossinline is required because the lambda runs inside the
 * anonymous object.
 */
inline fun EditText.afterTextChanged(crossinline action: (Editable?) -> Unit) {
    this.addTextChangedListener(object : TextChangedAdapter() {
        override fun afterTextChanged(editable: Editable?) {
            action(editable)
        }
    })
}

inline fun EditText.beforeTextChanged(crossinline action: (CharSequence?, start: Int, count: Int, after: Int) -> Unit) {
    this.addTextChangedListener(object : TextChangedAdapter() {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            action(s, start, count, after)
        }
    })
}

inline fun EditText.onTextChanged(crossinline action: (s: CharSequence?, start: Int, before: Int, count: Int) -> Unit) {
    this.addTextChangedListener(object : TextChangedAdapter() {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            action(s, start, before, count)
        }
    })
}
