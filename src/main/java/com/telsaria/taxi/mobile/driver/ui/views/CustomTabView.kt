/*
 * One tab of the strip: a constraint layout holding a title, an optional counter, an optional sort
 * arrow, four corner background views and dividers. The owning layout stores colors once through
 * setColors and then repaints the tab through updateTabView, passing the tab's position, the
 * selected position and the tab count. Every paint uses only the stored colors and resource
 * values. The arrow direction lives in tabArrowState and changes either explicitly or by toggling.
 */
package com.telsaria.taxi.mobile.driver.ui.views

import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.utils.dpToPx
import com.telsaria.taxi.mobile.driver.core.utils.getString
import com.telsaria.taxi.mobile.driver.databinding.LayoutCustomTabViewBinding

class CustomTabView(context: Context) : ConstraintLayout(context) {

    /**
     * These are placeholders; CustomTabLayout replaces all four through setColors before the first
     * paint.
     */
    private var tabActiveColor = Color.WHITE
    private var tabActiveTextColor = Color.BLACK
    private var tabInactiveColor = Color.BLACK
    private var tabInactiveTextColor = Color.WHITE
    /**
     * Only setTabArrowState changes the arrow image, whether called directly or through
     * changeArrowState.
     */
    private var tabArrowState = TabArrowState.DESCENDING
    /**
     * Inflating with this view as the root attaches the layout's views as children of the tab
     * before binding to them.
     */
    private val binding = LayoutCustomTabViewBinding.bind(View.inflate(context, R.layout.layout__custom_tab_view, this))

    fun setColors(tabActiveColor: Int, tabActiveTextColor: Int, tabInactiveColor: Int, tabInactiveTextColor: Int) {
        this.tabActiveColor = tabActiveColor
        this.tabActiveTextColor = tabActiveTextColor
        this.tabInactiveColor = tabInactiveColor
        this.tabInactiveTextColor = tabInactiveTextColor
    }

    /**
     * Stores the direction and swaps the drawable together, so isAscending and the icon stay in
     * step.
     */
    fun setTabArrowState(tabArrowState: TabArrowState) {
        this.tabArrowState = tabArrowState
        binding.arrowImageView.setImageResource(
            if (tabArrowState == TabArrowState.ASCENDING) {
                R.drawable.ic_arrow_ascend
            } else {
                R.drawable.ic_arrow_descend
            }
        )
    }

    private fun updateTitleColor(@ColorInt color: Int) {
        binding.title.setTextColor(color)
    }

    /**
     * Tints the body's background drawable; a null color leaves it unchanged.
     */
    private fun updateLayoutBgColor(@ColorInt colorId: Int? = null) {
        colorId?.let { DrawableCompat.setTint(binding.layout_2.background, it) }
    }

    private fun updateCounterBgColor(@ColorInt colorId: Int? = null) {
        colorId?.let { DrawableCompat.setTint(binding.counter.background, it) }
    }

    /**
     * The arrow tint comes from fixed color resources, not from the colors passed to setColors.
     */
    private fun updateArrowColor(isCurrentTabSelected: Boolean) {
        val colorId = if (isCurrentTabSelected) {
            R.color.custom_tab_item_arrow_selected_tint
        } else {
            R.color.custom_tab_item_arrow_deselected_tint
        }
        binding.arrowImageView.setColorFilter(ContextCompat.getColor(context, colorId))
    }

    private fun updateCounterTextColor(@ColorInt color: Int) {
        binding.counter.setTextColor(color)
    }

    /**
     * The argument goes through dpToPx and is truncated to whole pixels; callers pass either 1.5
     * or a pixel dimension divided by display density.
     */
    private fun updateLayoutTopMargin(topMarginResId: Float) {
        binding.layout_2.run {
            layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                topMargin = dpToPx(topMarginResId).toInt()
            }
        }
    }

    /**
     * Uses the same conversion as updateLayoutTopMargin, applied here to the left top divider's
     * start margin.
     */
    private fun updateTopDividerLeftMargin(leftMarginResId: Float) {
        binding.topDividerLeft.run {
            layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                marginStart = dpToPx(leftMarginResId).toInt()
            }
        }
    }

    private fun updateTopDividerRightMargin(rightMarginResId: Float) {
        binding.topDividerRight.run {
            layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                marginEnd = dpToPx(rightMarginResId).toInt()
            }
        }
    }

    private fun updateTopLeftBgColor(@ColorInt color: Int) {
        binding.topLeftBg.setBackgroundColor(color)
    }

    private fun updateTopRightBgColor(@ColorInt color: Int) {
        binding.topRightBg.setBackgroundColor(color)
    }

    private fun updateBottomLeftBgColor(@ColorInt color: Int) {
        binding.bottomLeftBg.setBackgroundColor(color)
    }

    private fun updateBottomRightBgColor(@ColorInt color: Int) {
        binding.bottomRightBg.setBackgroundColor(color)
    }

    fun resetCounterText() {
        binding.counter.text = getString(R.string.tabPlaceholder)
    }

    fun updateCounterText(count: Int) {
        binding.counter.text = count.toString()
    }

    /**
     * Toggles between the two directions and updates the icon through setTabArrowState.
     */
    fun changeArrowState() {
        setTabArrowState(
            if (tabArrowState == TabArrowState.DESCENDING) {
                TabArrowState.ASCENDING
            } else {
                TabArrowState.DESCENDING
            }
        )
    }

    fun setArrowsVisible(isVisible: Boolean) {
        binding.arrowImageView.visibility = if (isVisible) VISIBLE else GONE
    }

    fun updateTitle(@StringRes resId: Int) {
        binding.title.setText(resId)
    }

    fun updateTitle(charSequence: CharSequence) {
        binding.title.text = charSequence
    }

    /**
     * Paints the tab for one of three cases. When selected, the body, bottom corners, title,
     * counter and arrow take their active look, and the top corners and divider margins depend on
     * whether the tab is first, last or in between. Tabs left or right of the selection are
     * inactive except for the corner next to it. For example, with tab 2 selected, tab 1 gets an
     * active bottom-right, tab 3 an active bottom-left, and tabs 0 and 4 stay fully inactive.
     */
    fun updateTabView(tabPosition: Int, selectedTabPosition: Int, tabsCount: Int) {
        if (tabPosition == selectedTabPosition) {
            updateBottomLeftBgColor(tabActiveColor)
            updateBottomRightBgColor(tabActiveColor)
            updateLayoutBgColor(tabActiveColor)
            updateTitleColor(tabActiveTextColor)
            // getDimension returns pixels, so dividing by density undoes that before the value
            // goes to dpToPx; unselected tabs use 1.5 instead.
            updateLayoutTopMargin(resources.getDimension(R.dimen.custom_tab_layout_top_margin) / resources.displayMetrics.density)
            updateCounterBgColor(tabActiveTextColor)
            updateCounterTextColor(tabActiveTextColor)
            updateArrowColor(isCurrentTabSelected = true)
            // Position 0 is checked first, so a single tab, where 0 is also tabsCount - 1, takes
            // the first-tab branch; with two tabs, selecting tab 1 takes the last-tab branch.
            when (tabPosition) {
                // Первая вкладка
                0 -> {
                    updateTopLeftBgColor(tabActiveColor)
                    updateTopRightBgColor(tabInactiveColor)
                    updateTopDividerLeftMargin(resources.getDimension(R.dimen.custom_tab_top_divider_margin) / resources.displayMetrics.density)
                }
                // Последняя вкладка
                (tabsCount - 1) -> {
                    updateTopLeftBgColor(tabInactiveColor)
                    updateTopRightBgColor(tabActiveColor)
                    updateTopDividerRightMargin(resources.getDimension(R.dimen.custom_tab_top_divider_margin) / resources.displayMetrics.density)
                }
                // Остальные вкладки
                else -> {
                    updateTopLeftBgColor(tabInactiveColor)
                    updateTopRightBgColor(tabInactiveColor)
                    updateTopDividerLeftMargin(0f)
                    updateTopDividerRightMargin(0f)
                }
            }
        } else if (tabPosition < selectedTabPosition) {
            updateBottomLeftBgColor(tabInactiveColor)
            updateLayoutBgColor(tabInactiveColor)
            updateTitleColor(tabInactiveTextColor)
            updateLayoutTopMargin(1.5f)
            updateCounterBgColor(tabInactiveTextColor)
            updateCounterTextColor(tabInactiveTextColor)
            updateArrowColor(isCurrentTabSelected = false)
            updateTopLeftBgColor(tabInactiveColor)
            updateTopRightBgColor(tabInactiveColor)
            // Only the immediate left neighbour gets an active bottom-right piece.
            if (tabPosition == selectedTabPosition - 1) {
                updateBottomRightBgColor(tabActiveColor)
            } else {
                updateBottomRightBgColor(tabInactiveColor)
            }
            // Clearing both margins removes the inset a first or last tab received while it was
            // selected.
            updateTopDividerLeftMargin(0f)
            updateTopDividerRightMargin(0f)
        } else {
            updateBottomRightBgColor(tabInactiveColor)
            updateLayoutBgColor(tabInactiveColor)
            updateTitleColor(tabInactiveTextColor)
            updateLayoutTopMargin(1.5f)
            updateCounterBgColor(tabInactiveTextColor)
            updateCounterTextColor(tabInactiveTextColor)
            updateArrowColor(isCurrentTabSelected = false)
            updateTopLeftBgColor(tabInactiveColor)
            updateTopRightBgColor(tabInactiveColor)
            // This mirrors the left case: only the immediate right neighbour gets an active
            // bottom-left piece.
            if (tabPosition == selectedTabPosition + 1) {
                updateBottomLeftBgColor(tabActiveColor)
            } else {
                updateBottomLeftBgColor(tabInactiveColor)
            }
            updateTopDividerLeftMargin(0f)
            updateTopDividerRightMargin(0f)
        }
    }

    /**
     * Passing true hides the divider with GONE, so it takes no space; CustomTabLayout passes true
     * for the selected tab, the tab before it and the last tab.
     */
    fun updateDividerVisibility(invisible: Boolean) {
        binding.verticalDividerView.visibility = if (invisible) GONE else VISIBLE
    }

    fun setCounterVisible(isVisible: Boolean) {
        binding.counter.visibility = if (isVisible) VISIBLE else GONE
    }

    fun isAscending(): Boolean {
        return tabArrowState == TabArrowState.ASCENDING
    }

    enum class TabArrowState {
        ASCENDING, DESCENDING
    }
}
