/*
 * Shows a single letter taken from a user name, drawn on the avatar background shape.
 */
package com.telsaria.taxi.mobile.driver.ui.settings.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.databinding.ViewAvatarBinding

class AvatarView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defResId: Int = 0
) : RelativeLayout(context, attr, defResId) {

    /**
     * Inflating with this view as parent attaches the layout's views straight into this
     * RelativeLayout.
     */
    private val binding: ViewAvatarBinding = ViewAvatarBinding.inflate(LayoutInflater.from(context), this)

    init {
        setBackgroundResource(R.drawable.shape__avatar_bg)
    }

    fun setUserName(text: String?) {
        // A null or empty name falls back to "A". For "Maria", the first character gives "M".
        val firstAvatarLetter = text?.takeUnless { it.isEmpty() } ?: "A"
        binding.avatarTextView.text = firstAvatarLetter[0].toString()
    }
}
