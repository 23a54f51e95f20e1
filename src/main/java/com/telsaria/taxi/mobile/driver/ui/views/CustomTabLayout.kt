/*
 * A horizontal strip of equally weighted CustomTabView children that tracks one selected position.
 * The constructor reads titles, count, flags and colors from XML, creates the tabs, attaches click
 * handlers and paints the first tab as selected. Every selection change sets
 * lastSelectedTabPosition and then calls updateTabBackground, which repaints each tab relative to
 * the selection and then sets divider visibility. Clicks are reported to an optional
 * OnTabSelectedListener, and the selected position is kept across recreation through SavedState.
 */
package com.telsaria.taxi.mobile.driver.ui.views

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.ui.SingleClickAdapter

class CustomTabLayout(
    context: Context, attrs: AttributeSet
) : LinearLayout(context, attrs) {

    /**
     * Called only after the selection or arrow state has been updated, so a callback already sees
     * the new position and arrow direction.
     */
    internal var onTabSelectedListener: OnTabSelectedListener? = null

    private var tabActiveColor = Color.WHITE
    private var tabActiveTextColor = Color.BLACK
    private var tabInactiveColor = Color.BLACK
    private var tabInactiveTextColor = Color.WHITE

    private var tabsTitles = listOf<CharSequence>()
    /**
     * Holds -1 only while the constructor runs; afterwards it starts at 0. Nothing range-checks
     * it, so whoever writes it must keep it below tabsCount.
     */
    var lastSelectedTabPosition = -1
    private var isCountersRequired = false
    internal var isArrowsRequired = false
    private var tabsCount = 0
    private var isDividersRequired = false

    init {
        val array: TypedArray =
            context.obtainStyledAttributes(attrs, R.styleable.CustomTabLayout, 0, 0)
        isCountersRequired = array.getBoolean(R.styleable.CustomTabLayout_isCountersRequired, false)
        isArrowsRequired = array.getBoolean(R.styleable.CustomTabLayout_isArrowsRequired, false)
        // A non-empty titles array from XML wins over the tabsCount attribute; for example, three
        // titles with tabsCount=5 give three tabs.
        array.getTextArray(R.styleable.CustomTabLayout_tabsTitles)?.let { arr ->
            if (arr.isNotEmpty()) {
                tabsTitles = arr.toList()
            }
        }
        tabsCount = if (tabsTitles.isNotEmpty()) {
            tabsTitles.size
        } else {
            array.getInt(R.styleable.CustomTabLayout_tabsCount, 0)
        }
        // Dividers are managed only when there are three or more tabs; with one or two, the
        // divider views keep their inflated visibility.
        isDividersRequired = tabsCount > 2
        tabActiveColor = array.getColor(
            R.styleable.CustomTabLayout_tabActiveColor,
            ContextCompat.getColor(
                context,
                R.color.custom_tab_item_selected_bg
            )
        )
        tabActiveTextColor = array.getColor(
            R.styleable.CustomTabLayout_tabActiveTextColor,
            ContextCompat.getColor(
                context,
                R.color.custom_tab_item_text_selected_color
            )
        )
        tabInactiveColor = array.getColor(
            R.styleable.CustomTabLayout_tabInactiveColor,
            ContextCompat.getColor(
                context,
                R.color.custom_tab_item_deselected_bg
            )
        )
        tabInactiveTextColor = array.getColor(
            R.styleable.CustomTabLayout_tabInactiveTextColor,
            ContextCompat.getColor(
                context,
                R.color.custom_tab_item_text_deselected_color
            )
        )
        array.recycle()
        // Order matters here: createTabView reads the flag and color fields set above, and the
        // steps below look tabs up by index, so the children must exist first.
        createTabs()
        updateTabClickListeners()
        // Selects and paints the first tab; with zero tabs nothing is painted, but the position
        // still becomes 0.
        if (lastSelectedTabPosition == -1) {
            lastSelectedTabPosition = 0
            updateTabBackground()
        }
        if (tabsTitles.isNotEmpty()) {
            updateTabTitles(tabsTitles)
        }
    }

    private fun createTabView(): CustomTabView {
        return CustomTabView(context).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
                weight = 1f
            }
            setCounterVisible(isCountersRequired)
            setArrowsVisible(isArrowsRequired)
            setColors(
                tabActiveColor = tabActiveColor,
                tabActiveTextColor = tabActiveTextColor,
                tabInactiveColor = tabInactiveColor,
                tabInactiveTextColor = tabInactiveTextColor
            )
        }
    }

    private fun createTabs() {
        repeat(tabsCount) {
            addView(createTabView())
        }
    }

    private fun updateDividersVisibility() {
        if (isDividersRequired) {
            // For a valid position this is that same index. Dividers are hidden on the selected
            // tab, on the tab just before it and on the last tab. For example, with four tabs and
            // tab 2 selected only tab 0 shows its divider; with tab 0 selected, tabs 1 and 2 show
            // theirs.
            val selectedIndex = indexOfChild(getChildAt(lastSelectedTabPosition))
            repeat(childCount) { index ->
                getChildAt(index).updateDividerVisibility(
                    index == selectedIndex
                            || index == (selectedIndex - 1)
                            || index == childCount - 1
                )
            }
        }
    }

    /**
     * Passes each tab its own position, so CustomTabView can tell whether it is the selected tab,
     * left of it or right of it.
     */
    internal fun updateTabBackground() {
        repeat(tabsCount) {
            getChildAt(it).updateTabView(
                tabPosition = it,
                selectedTabPosition = lastSelectedTabPosition,
                tabsCount = tabsCount
            )
        }
        updateDividersVisibility()
    }

    private fun updateTabClickListeners() {
        repeat(tabsCount) {
            // The repeat index is captured separately for each tab, so each handler knows its own
            // position.
            getChildAt(it).setOnClickListener(object : SingleClickAdapter() {
                override fun onOneClick(view: View?) {
                    // Clicking the tab that is already selected flips its arrow (when arrows are
                    // shown) and reports a reselect. Clicking another tab moves the selection,
                    // repaints and reports a select, and it leaves the arrow of the tab it left
                    // unchanged.
                    if (it == lastSelectedTabPosition) {
                        if (isArrowsRequired) {
                            getChildAt(lastSelectedTabPosition).changeArrowState()
                        }
                        onTabSelectedListener?.onTabReselected(it)
                    } else {
                        lastSelectedTabPosition = it
                        updateTabBackground()
                        onTabSelectedListener?.onTabSelected(it)
                    }
                }
            })
        }
    }

    fun discardCounters() {
        repeat(tabsCount) {
            getChildAt(it).resetCounterText()
        }
    }

    /**
     * Repaints in both branches, so the tabs match the restored position, or the current one when
     * the state is not a SavedState.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is SavedState) {
            super.onRestoreInstanceState(state.superState)
            lastSelectedTabPosition = state.tabPosition
        } else {
            super.onRestoreInstanceState(state)
        }
        updateTabBackground()
    }

    override fun onSaveInstanceState(): Parcelable {
        val parcelable = super.onSaveInstanceState()
        // The superclass state is asserted non-null, and the selected index is stored on top of
        // it.
        val savedState = SavedState(parcelable!!)
        savedState.tabPosition = lastSelectedTabPosition
        return savedState
    }

    /**
     * Selects a tab directly without calling the listener, and sets its arrow to an explicit
     * direction instead of toggling it.
     */
    fun setSelectedTab(index: Int, ascending: Boolean = true) {
        lastSelectedTabPosition = index
        updateTabBackground()
        updateTabArrow(index, ascending)
    }

    fun updateTabArrow(index: Int, ascending: Boolean) {
        getChildAt(index).setTabArrowState(
            if (ascending) {
                CustomTabView.TabArrowState.ASCENDING
            } else {
                CustomTabView.TabArrowState.DESCENDING
            }
        )
    }

    fun updateTabTitle(tabIndex: Int, @StringRes resId: Int) = getChildAt(tabIndex).updateTitle(resId)

    fun updateTabTitle(tabIndex: Int, title: CharSequence) = getChildAt(tabIndex).updateTitle(title)

    /**
     * Titles are matched to tabs by index: at least tabsCount titles are needed, and any extras
     * are ignored.
     */
    fun updateTabTitles(vararg titles: CharSequence) {
        repeat(tabsCount) { tabIndex ->
            getChildAt(tabIndex).updateTitle(titles[tabIndex])
        }
    }

    /**
     * Uses the same index matching as the vararg overload; the constructor calls it with the XML
     * titles, whose count equals tabsCount.
     */
    fun updateTabTitles(titles: List<CharSequence>) {
        repeat(tabsCount) { tabIndex ->
            getChildAt(tabIndex).updateTitle(titles[tabIndex])
        }
    }

    fun discardTabCounter(index: Int) = getChildAt(index).resetCounterText()

    /**
     * Reads the arrow direction of the selected tab only; every other tab keeps its own direction.
     */
    fun isCurrentTabAscending(): Boolean = getChildAt(lastSelectedTabPosition).isAscending()

    /**
     * Unlike setSelectedTab, this goes through the tab's click handler, so the listener fires, and
     * clicking the selected tab toggles its arrow.
     */
    fun selectTab(index: Int) {
        getChildAt(index).performClick()
    }

    fun setTabSelectedListener(onTabSelectedListener: OnTabSelectedListener? = null) {
        this.onTabSelectedListener = onTabSelectedListener
    }

    fun updateTabCounter(tabIndex: Int, count: Int) {
        getChildAt(tabIndex).updateCounterText(count)
    }

    /**
     * Open class with empty default methods, so a caller overrides only the callback it needs.
     */
    open class OnTabSelectedListener {
        open fun onTabSelected(index: Int) {
        }

        open fun onTabReselected(index: Int) {
        }
    }

    class SavedState : BaseSavedState {

        var tabPosition = 0

        constructor(superState: Parcelable) : super(superState)

        /**
         * Reads in the same order that writeToParcel writes: superclass data first, then the
         * index.
         */
        private constructor(source: Parcel) : super(source) {
            tabPosition = source.readInt()
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeInt(tabPosition)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Named CREATOR so Parcelable can find it as a static field and rebuild a SavedState from
         * a parcel.
         */
        companion object CREATOR : Parcelable.Creator<SavedState> {
            override fun createFromParcel(parcel: Parcel): SavedState {
                return SavedState(parcel)
            }

            override fun newArray(size: Int): Array<SavedState?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Narrows every child lookup to CustomTabView, which every call in this class relies on; an
     * index with no child yields null, and the cast then throws.
     */
    override fun getChildAt(index: Int) = super.getChildAt(index) as CustomTabView
}
