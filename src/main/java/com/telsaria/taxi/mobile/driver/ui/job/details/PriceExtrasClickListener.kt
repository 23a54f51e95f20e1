/*
 * Click callback that forwards to the fragment's details view model.
 */
package com.telsaria.taxi.mobile.driver.ui.job.details

import android.view.View

internal class PriceExtrasClickListener(private val fragment: JobDetailsFragment) : (View?) -> Unit {
    override fun invoke(view: View?) {
        // Ignores the view; the fragment's view model must be available when the click arrives.
        fragment.detailsViewModel.priceExtrasAction()
    }
}
