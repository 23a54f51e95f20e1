/*
 * Draws a full-width divider under list items of a RecyclerView and spaces items with top and
 * bottom offsets. getItemOffsets and onDraw share topMargin: the gap it opens above an item is
 * also how far the line sits below the previous child. setDivider must run before the first draw,
 * because onDraw dereferences the drawable unchecked.
 */
package com.telsaria.taxi.mobile.driver.ui.views

import android.annotation.SuppressLint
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

@SuppressLint("Recycle")
class DividerItemDecoration : RecyclerView.ItemDecoration() {
    private val ATTRS = intArrayOf(android.R.attr.listDivider)

    private var divider: Drawable? = null

    var topMargin = 0
    var bottomMargin = 0

    var applyLastItemBottomMargin = false
    var applyFirstItemTopMargin = false

    var enableFooterDivider = false

    var dividerHeight = -1
    var dividerLeftMargin = -1
    var dividerRightMargin = -1

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Every item except adapter position 0 gets the top offset unless applyFirstItemTopMargin
        // is set; the bottom offset likewise skips the last item. An adapter must be attached, as
        // it is dereferenced with !!.
        if (applyFirstItemTopMargin || parent.getChildAdapterPosition(view) != 0) {
            outRect.top = topMargin
        }
        if (applyLastItemBottomMargin || parent.getChildAdapterPosition(view)
            != parent.adapter!!.itemCount - 1
        ) {
            outRect.bottom = bottomMargin
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // The line spans the parent's width inside its padding, narrowed further by any set
        // margins.
        var left = parent.paddingLeft
        var right = parent.width - parent.paddingRight

        if (dividerLeftMargin != -1) {
            left += dividerLeftMargin
        }
        if (dividerRightMargin != -1) {
            right -= dividerRightMargin
        }

        // Without a footer divider the last visible child gets no line; with no children the range
        // is empty.
        val childCount =
            if (enableFooterDivider) parent.childCount else parent.childCount - 1
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams

            // Example: child bottom 100, layout bottom margin 0 and topMargin 8 put the line's top
            // at 108; dividerHeight, when set, replaces the intrinsic height.
            val top: Int = child.bottom + params.bottomMargin + topMargin
            var bottom: Int = top + divider!!.intrinsicHeight
            if (dividerHeight != -1) {
                bottom = top + dividerHeight
            }

            divider!!.setBounds(left, top, right, bottom)
            divider!!.draw(c)
        }
    }

    /**
     * Set the divider.
     * Without a resource id, the theme's list divider is used.
     *
     * @param dividerResId drawable resource of the divider
     */
    fun setDivider(context: Context, @DrawableRes dividerResId: Int = -1): DividerItemDecoration {
        // -1 reads the theme's listDivider and recycles the TypedArray afterwards; returning this
        // allows chaining.
        this.divider = if (dividerResId == -1) {
            val array = context.obtainStyledAttributes(ATTRS)
            val drawable = getDrawableChecked(
                array, 0
            )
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
    val target: Any = array
    if (target is Context) {
        return FS.Resources_getDrawable(target, index)
    }
    if (target is Resources) {
        return FS.Resources_getDrawable(target, index)
    }
    return array.getDrawable(index)
}
