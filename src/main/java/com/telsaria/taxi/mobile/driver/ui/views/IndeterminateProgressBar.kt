/*
 * Image view that shows the login progress animation and lets callers start and stop it. Its only
 * constructor takes attributes, so it is built from layout XML, and it sets the drawable at
 * construction.
 */
package com.telsaria.taxi.mobile.driver.ui.views

import android.content.Context
import android.graphics.drawable.Animatable
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.fullstory.FS
import com.telsaria.taxi.mobile.driver.R

class IndeterminateProgressBar : AppCompatImageView {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setImageResourceChecked(this, R.drawable.animation__login_progress)
    }

    fun startProgress() {
        // Does nothing when the current drawable is not Animatable, for example after another
        // image replaces it.
        if (drawable is Animatable) {
            (drawable as Animatable).start()
        }
    }

    fun stopProgress() {
        if (drawable is Animatable) {
            (drawable as Animatable).stop()
        }
    }
}

/* Image resource assignment routed through FullStory where it applies. */
private fun setImageResourceChecked(view: AppCompatImageView, resId: Int) {
    if (view is ImageView) {
        FS.Resources_setImageResource(view, resId)
        return
    }
    view.setImageResource(resId)
}
