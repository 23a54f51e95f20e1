/*
 * Shows a title on the search view; the view must be a ViewGroup, or the cast throws.
 */
package com.telsaria.taxi.mobile.driver.ui.chat.messages

import android.view.View
import android.view.ViewGroup
import com.telsaria.taxi.mobile.driver.ui.chat.views.setSearchViewTitle

suspend fun applySearchTitle(title: String, view: View) {

    setSearchViewTitle(view as ViewGroup, title)
}
