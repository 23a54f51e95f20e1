package com.telsaria.taxi.mobile.driver.ui.job.details.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.telsaria.taxi.mobile.driver.core.utils.onSingleClick
import com.telsaria.taxi.mobile.driver.databinding.ViewJobDetailsDividerBinding

/**
 * Divider between job detail sections; it can carry an add button, hidden until a click handler
 * is set.
 */
class JobDetailsDividerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = ViewJobDetailsDividerBinding.inflate(LayoutInflater.from(context), this)

    init {
        binding.addButton.isVisible = false
    }

    fun setAddButtonOnClickListener(onClick: (view: View) -> Unit) {
        binding.addButton.isVisible = true
        binding.addButton.onSingleClick { onClick(binding.addButton) }
    }
}
