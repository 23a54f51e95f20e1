/*
 * Helpers that load colors and drawables through the compat loaders and connect a fragment's
 * toolbar to its host activity's action bar. Call initToolbar before updateToolbar, because
 * updateToolbar only changes the title of an action bar that is already set.
 */
package com.obdatra.sdk.hips.ui.internal.ext

import android.content.Context
import android.graphics.drawable.Drawable

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.RestrictTo
import androidx.annotation.RestrictTo.Scope.LIBRARY_GROUP
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.obdatra.sdk.hips.ui.R

@ColorInt
fun Context.getColorCompat(@ColorRes colorResId: Int): Int = ContextCompat.getColor(this, colorResId)

fun Context.getDrawableCompat(@DrawableRes drawableResourceId: Int): Drawable? =
    AppCompatResources.getDrawable(this, drawableResourceId)

@RestrictTo(LIBRARY_GROUP)
fun Fragment.initToolbar(toolbar: Toolbar,
                         titleResId: Int = 0,
                         navIconResId: Int? = R.drawable.ic_hips_sdk_ui_back,
                         backEnabled: Boolean = false) {
    // This cast throws if the fragment is detached or if its activity is not an AppCompatActivity.
    val activity = this.activity as AppCompatActivity
    activity.setSupportActionBar(toolbar)
    activity.supportActionBar?.setTitle(titleResId)
    activity.supportActionBar?.setDisplayHomeAsUpEnabled(backEnabled)
    // If backEnabled is false, no icon is set even when navIconResId is given. If navIconResId is
    // null, the toolbar keeps the icon it already shows.
    if (backEnabled && navIconResId != null) {
        toolbar.setNavigationIcon(navIconResId)
    }
}

@RestrictTo(LIBRARY_GROUP)
fun Fragment.updateToolbar(titleResId: Int = 0) {
    val activity = this.activity as AppCompatActivity
    activity.supportActionBar?.setTitle(titleResId)
}
