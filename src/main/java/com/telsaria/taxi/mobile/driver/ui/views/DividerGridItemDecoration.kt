/*
 * Draws divider lines between grid cells in a RecyclerView and reserves room for them. setDivider
 * must supply the drawable before drawing, since both draw helpers dereference it unchecked; only
 * getItemOffsets copes with a missing one, by reserving nothing. onDraw chooses drawHorizontal, a
 * line under each cell outside the last row, or drawVertical, a line right of each cell not flush
 * with the parent's right edge. Sizes and margins of -1 count as unset.
 */
package com.telsaria.taxi.mobile.driver.ui.views

import android.content.Context
import android.content.res.Resources
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.fullstory.FS

class DividerGridItemDecoration(
    val orientation: Int = HORIZONTAL,
    var spanCount: Int = 0
) : RecyclerView.ItemDecoration() {
    companion object {
        const val HORIZONTAL = 0
        const val VERTICAL = 1
    }

    private var divider: Drawable? = null
    private val ATTRS = intArrayOf(android.R.attr.listDivider)

    var dividerHeight = -1
    var dividerWidth = -1

    var dividerLeftMargin = -1
    var dividerRightMargin = -1
    var dividerTopMargin = -1
    var dividerBottomMargin = -1

    private fun drawHorizontal(c: Canvas, parent: RecyclerView) {
        // A zero span count would divide by zero in the modulo below, so nothing is drawn until
        // spanCount is set.
        if (spanCount == 0) return
        val childCount = parent.childCount
        // lastCount is the number of cells in the last row: 7 children over 3 spans give 1, so
        // only indices below 6 get a line; 6 children give a full row of 3, so only indices below
        // 3 do.
        val lastCount = if ((childCount % spanCount) == 0) this.spanCount else childCount % spanCount
        for (i in 0 until childCount) {
            if (i < (childCount - lastCount)) {
                val child = parent.getChildAt(i)
                val params = child.layoutParams as RecyclerView.LayoutParams
                val top: Int = child.bottom + params.bottomMargin
                var bottom: Int = top + divider!!.intrinsicHeight
                if (dividerHeight != -1) {
                    bottom = top + dividerHeight
                }
                var left = child.x.toInt()
                var right = left + child.width
                // (i + 1) % spanCount is 1 in the first column and 0 in the last, so the left
                // inset shortens first-column lines and the right inset last-column ones; with
                // spanCount 1 every cell counts as last.
                if (dividerLeftMargin != -1 && (i + 1) % this.spanCount == 1) {
                    left += dividerLeftMargin
                }
                if (dividerRightMargin != -1 && (i + 1) % this.spanCount == 0) {
                    right -= dividerRightMargin
                }
                divider!!.setBounds(left, top, right, bottom)
                divider!!.draw(c)
            }
        }
    }

    private fun drawVertical(c: Canvas, parent: RecyclerView) {
        if (spanCount == 0) return
        val childCount = parent.childCount
        val lastCount = if ((childCount % spanCount) == 0) this.spanCount else childCount % spanCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            // Cells whose right edge equals the parent's right value get no line on their right
            // side.
            if (child.right == parent.right) continue
            val params = child.layoutParams as RecyclerView.LayoutParams

            var top = child.top + params.topMargin
            var bottom = top + child.height - params.bottomMargin

            // A child.top of 0 marks a top-row cell, the only row whose line is shortened at the
            // top.
            if (dividerTopMargin != -1 && child.top == 0) {
                top += dividerTopMargin
            }
            if (dividerBottomMargin != -1 && i >= (childCount - lastCount)) {
                bottom -= dividerBottomMargin
            }
            val left = child.right + params.rightMargin
            var right = left + divider!!.intrinsicWidth
            // dividerWidth is added to the intrinsic width instead of replacing it: intrinsic 2
            // and dividerWidth 4 give a 6 px line.
            if (dividerWidth != -1) {
                right += dividerWidth
            }

            divider!!.setBounds(left, top, right, bottom)
            divider!!.draw(c)
        }
    }

    /**
     * Reserves only the drawable's intrinsic size, not dividerHeight or dividerWidth; VERTICAL
     * adds space below each item, any other value adds it to the right.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (divider == null) {
            outRect.set(0, 0, 0, 0)
            return
        }
        if (orientation == VERTICAL) {
            outRect.set(0, 0, 0, divider!!.intrinsicHeight)
        } else {
            outRect.set(0, 0, divider!!.intrinsicWidth, 0)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (orientation == RecyclerView.HORIZONTAL) {
            drawHorizontal(c, parent)
        } else {
            drawVertical(c, parent)
        }
    }

    /**
     * Set the divider.
     * Without a resource id, the theme's list divider is used.
     *
     * @param dividerResId drawable resource of the divider
     */
    fun setDivider(context: Context, @DrawableRes dividerResId: Int = -1): DividerGridItemDecoration {
        // The default -1 reads android.R.attr.listDivider from the context's theme and recycles
        // the TypedArray once the drawable is taken; returning this allows chaining.
        this.divider = if (dividerResId == -1) {
            val array: TypedArray = context.obtainStyledAttributes(ATTRS)
            val drawable = getDrawableChecked(array, 0)
            array.recycle()
            drawable
        } else {
            ContextCompat.getDrawable(context, dividerResId)
        }
        return this
    }
}

/* Drawable lookup routed through FullStory where it applies. */
private fun getDrawableChecked(array: TypedArray, index: Int): Drawable? {
    // Yields the drawable at index in the styled attributes, or null when that attribute holds
    // none.
    val target: Any = array
    if (target is Context) {
        return FS.Resources_getDrawable(target, index)
    }
    if (target is Resources) {
        return FS.Resources_getDrawable(target, index)
    }
    return array.getDrawable(index)
}
