/*
 * Builds the AcceptJobViewModel for a job-details fragment, using the booking UUID stored in that
 * fragment's arguments.
 */
package com.telsaria.taxi.mobile.driver.ui.job.details

import com.telsaria.taxi.mobile.driver.ui.job.allocate.vm.AcceptJobViewModel
import java.util.UUID

internal class AcceptJobViewModelInitializer(private val fragment: JobDetailsFragment) : () -> AcceptJobViewModel {
    override fun invoke(): AcceptJobViewModel {
        // Fails with an exception if the fragment has no arguments or the key doesn't hold a UUID.
        val uuid = fragment.requireArguments().getSerializable("ARG_BOOKING_ID") as UUID

        return AcceptJobViewModel(uuid)
    }
}
