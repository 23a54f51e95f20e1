/*
 * Lists the supported navigation apps with their id, label and icon resources, and store page
 * link; toString gives the localized label, or an empty string when stringResId is 0.
 */
package com.telsaria.taxi.mobile.driver.core.utils

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.app
import com.telsaria.taxi.mobile.driver.db.data.enums.IdEnum

enum class NavigatorType(@DrawableRes override val id: String,
                         @StringRes private val stringResId: Int,
                         @DrawableRes val iconResId: Int,
                         val googlePlayUrl: String
) : IdEnum<String> {
    GOOGLE_MAPS("GOOGLE_MAPS",
            R.string.chooseNavigatorDialog_googleType,
            R.drawable.ic_navigator_google,
            "https://play.google.com/store/apps/details?id=com.google.android.apps.maps"),
    WAZE("WAZE",
            R.string.chooseNavigatorDialog_wazeType,
            R.drawable.ic_navigator_waze,
            "https://play.google.com/store/apps/details?id=com.waze");

    /**
     * Resolved through app resources on every call, so the text follows the current locale.
     */
    override fun toString(): String = if (stringResId == 0) "" else app.resources.getString(stringResId)
}
