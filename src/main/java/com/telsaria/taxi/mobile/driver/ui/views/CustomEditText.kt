package com.telsaria.taxi.mobile.driver.ui.views

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.telsaria.taxi.mobile.driver.core.utils.TextChangedAdapter
import com.telsaria.taxi.mobile.driver.core.utils.setSpeechToTextResult
import com.telsaria.taxi.mobile.driver.core.utils.systemKeyboard
import com.telsaria.taxi.mobile.driver.databinding.ViewCustomEditTextBinding

/**
 * Edit text with a clear button that shows while there is text. The hint comes from android:hint.
 */
class CustomEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = ViewCustomEditTextBinding.inflate(LayoutInflater.from(context), this)

    val editText: AppCompatEditText get() = binding.customEditTextEditText

    val text: String get() = editText.text?.toString().orEmpty()

    init {
        context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.hint)).apply {
            getText(0)?.let { editText.hint = it }
        }.recycle()
        binding.customEditTextClearButton.isVisible = false
        binding.customEditTextClearButton.setOnClickListener { editText.setText(null) }
        editText.addTextChangedListener(object : TextChangedAdapter() {
            override fun afterTextChanged(s: Editable?) {
                binding.customEditTextClearButton.isVisible = !s.isNullOrEmpty()
            }
        })
    }

    /**
     * The cursor goes after the new text.
     */
    fun setText(text: CharSequence?) {
        editText.setText(text)
        editText.setSelection(editText.text?.length ?: 0)
    }

    fun addTextChangedListener(watcher: TextWatcher) {
        editText.addTextChangedListener(watcher)
    }

    fun onFocusChange(block: (view: View, hasFocus: Boolean) -> Unit) {
        editText.setOnFocusChangeListener(block)
    }

    /**
     * Runs the block on the keyboard's search, done or go action.
     */
    fun onEditorAction(block: () -> Unit) {
        editText.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH, EditorInfo.IME_ACTION_DONE, EditorInfo.IME_ACTION_GO -> {
                    block()
                    true
                }
                else -> false
            }
        }
    }

    /**
     * 0 shows the keyboard for the inner field, any other value hides it.
     */
    fun systemKeyboard(state: Int = 0) {
        editText.systemKeyboard(state)
    }

    fun setSpeechToTextResult(resultCode: Int, data: Intent?) {
        editText.setSpeechToTextResult(resultCode, data)
    }
}
