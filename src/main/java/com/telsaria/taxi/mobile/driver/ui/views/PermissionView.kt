/*
 * Shows one permission row: a title and a check-box icon that animates between not-determined,
 * denied and granted states, with an optional highlighted background. setState picks a transition
 * drawable from the previous and the new state, recolours the title, starts the animation and only
 * then stores the new state. setSelect toggles the row background independently of the state.
 */
package com.telsaria.taxi.mobile.driver.ui.views

import android.content.Context
import android.graphics.drawable.AnimatedVectorDrawable
import android.util.AttributeSet
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.utils.dpToPx
import com.telsaria.taxi.mobile.driver.core.utils.getColor
import com.telsaria.taxi.mobile.driver.core.utils.getDrawable

class PermissionView : RelativeLayout {

    private val checkBoxView: AppCompatImageView
    private val titleView: TextView
    // 0 - not yet determined, 1 - denied, 2 - granted
    private var state = 0
    private var selected = false

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        inflate(context, R.layout.layout__item_permission, this)

        titleView = findViewById(R.id.permissionTitle)!!
        checkBoxView = findViewById(R.id.permissionCheckBox)!!

        // Adds 8dp of vertical padding above and below the inflated row.
        setPadding(0, dpToPx(8), 0, dpToPx(8))

        // Rows start unselected, with no background.
        setSelect(false)
    }

    @DrawableRes
    private fun getCheckBoxResId(newState: Int): Int {
        // Chooses the animation from the pair (current state, new state), e.g. state 0 with
        // newState 2 gives the empty-to-granted drawable; every other pair gives 0.
        return when {
            (state == 0 && newState == 1) -> R.drawable.ic_permission_empty_to_denied
            (state == 0 && newState == 2) -> R.drawable.ic_permission_empty_to_granted
            (state == 1 && newState == 2) -> R.drawable.ic_permission_denied_to_granted
            (state == 2 && newState == 1) -> R.drawable.ic_permission_granted_to_denied
            else -> 0
        }
    }

    /**
     * The title uses the granted colour only for state 2; states 0 and 1 both get the denied
     * colour.
     */
    @ColorRes
    private fun getTitleColorResId(newState: Int) =
        if (newState == 2) {
            R.color.permission_granted_color
        } else {
            R.color.permission_denied_color
        }

    fun setSelect(isSelect: Boolean) {
        if (isSelect) {
            background = getDrawable(R.drawable.shape__permission_item_bg)
        } else {
            background = null
        }
    }

    fun setState(newState: Int) {
        // Setting the current state again returns early, so the animation is not replayed.
        if (state == newState) {
            return
        }

        titleView.setTextColor(getColor(getTitleColorResId(newState)))
        checkBoxView.setImageDrawable(getDrawable(getCheckBoxResId(newState)))

        // Starts whichever animated vector type the drawable was loaded as, the compat class or
        // the framework AnimatedVectorDrawable.
        when (val drawable = checkBoxView.drawable) {
            is AnimatedVectorDrawableCompat -> drawable.start()
            else -> (drawable as AnimatedVectorDrawable).start()
        }

        // Stored last because getCheckBoxResId reads the old state to pick the transition.
        state = newState
    }

    fun setTitleText(title: String) {
        titleView.text = title
    }

}
