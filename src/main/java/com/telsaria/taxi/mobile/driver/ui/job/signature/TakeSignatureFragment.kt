/*
 * Shows a signature-capture screen nested inside a parent fragment, where the driver gets a
 * passenger's signature for a booking stop. The parent-scoped view model holds the booking, stop
 * and passenger ids, the drawn paths and the signature file, and this screen's own view model is
 * built from them. When the state becomes Success, updateViews fills in the passenger name, the
 * date and any earlier strokes. Confirming writes the strokes back to both view models, saves a
 * cropped image of the canvas, and hands back navigation to the parent.
 */
package com.telsaria.taxi.mobile.driver.ui.job.signature

import android.content.res.Resources
import android.graphics.Path
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.delegates.FragmentViewBinder
import com.telsaria.taxi.mobile.driver.core.delegates.FragmentViewBindingProperty
import com.telsaria.taxi.mobile.driver.core.injector.fragmentInjector
import com.telsaria.taxi.mobile.driver.core.manager.TimeProvider
import com.telsaria.taxi.mobile.driver.core.ui.BaseFragment
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.ui.SystemBackController
import com.telsaria.taxi.mobile.driver.core.utils.cropBitmap
import com.telsaria.taxi.mobile.driver.core.utils.getScreenshot
import com.telsaria.taxi.mobile.driver.databinding.FragmentTakeSignatureBinding
import com.telsaria.taxi.mobile.driver.db.data.Booking
import com.telsaria.taxi.mobile.driver.db.data.Passenger
import com.telsaria.taxi.mobile.driver.db.data.Stop
import com.telsaria.taxi.mobile.driver.ui.job.signature.vm.SignatureContainerViewModel
import com.telsaria.taxi.mobile.driver.ui.job.signature.vm.TakeSignatureViewModel
import com.telsaria.taxi.mobile.driver.ui.job.signature.vm.TakeSignatureViewModelFactory
import java.text.SimpleDateFormat

class TakeSignatureFragment : BaseFragment(), SystemBackController {

    companion object {
        fun create(): TakeSignatureFragment = fragmentInjector.takeSignatureFragment
    }

    override fun getLayoutId() = R.layout.fragment__take_signature

    /**
     * Scoped to the parent fragment, so this fragment shares it with the container and its data
     * outlives this fragment; requireParentFragment throws if this fragment is not nested.
     */
    private val parentViewModel: SignatureContainerViewModel by viewModels(
        ownerProducer = { requireParentFragment() }
    )

    val binding by FragmentViewBindingProperty(FragmentViewBinder(FragmentTakeSignatureBinding::class.java)::bind)
    /**
     * The factory reads the parent's values on first access; clone gives a separate list, so
     * clearing the parent's list later does not empty this one, though the Path objects are
     * shared.
     */
    val viewModel: TakeSignatureViewModel by viewModels {
        @Suppress("UNCHECKED_CAST")
        TakeSignatureViewModelFactory(
            parentViewModel.bookingId,
            parentViewModel.stopId,
            parentViewModel.passengerId,
            parentViewModel.signaturePaths.clone() as ArrayList<Path>,
            parentViewModel.signatureFile
        )
    }

    /**
     * Back is passed on only when the parent is a SignatureContainerFragment; otherwise it does
     * nothing.
     */
    override fun onBackPressed() {
        (parentFragment as? SignatureContainerFragment)?.onBackPressed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            confirmButtonsView.run {
                // The two view models hold separate lists, so the canvas and both lists are each
                // cleared here.
                onNegativeClick {
                    signatureCanvasView.clear()
                    viewModel.clearSignature()
                    parentViewModel.signaturePaths.clear()
                }
                onPositiveClick {
                    // A blank canvas skips saving, but the screen still navigates back below.
                    if (!signatureCanvasView.isBlank()) {
                        signatureCanvasView.isSignatureReady = true
                        // Keep the signature paths in both view models
                        signatureCanvasView.getSignature().apply {
                            // The same list instance goes to both view models, so they stay in
                            // step until one is replaced or cleared.
                            viewModel.signaturePaths = this
                            parentViewModel.signaturePaths = this
                        }
                        // Take the screenshot of the canvas and crop it to the signed areas bounds
                        signatureCanvasView
                            .getScreenshot()
                            .cropBitmap(signatureCanvasView.getPathBounds())
                            .run(viewModel::saveSignature)
                    }
                    (parentFragment as? SystemBackController)?.onBackPressed()
                }
            }
            // Keeps the child view model's paths current after each stroke, so updateViews can
            // restore them if the view is filled in again.
            signatureCanvasView.onSignDrawingEnd {
                viewModel.signaturePaths = signatureCanvasView.getSignature()
            }
        }
        // Only Empty (hide the whole layout) and Success (fill in the views) are handled here.
        viewModel.state.observe(viewLifecycleOwner) { screenState ->
            when (screenState) {
                is ScreenState.Empty -> {
                    binding.root.visibility = View.GONE
                }
                is ScreenState.Success<*> -> {
                    updateViews(viewModel.booking, viewModel.stop, viewModel.passenger, viewModel.signaturePaths)
                }
            }
        }
    }

    /**
     * The res parameter defaults to the fragment's resources but lets a caller supply a different
     * Resources.
     */
    fun updateViews(
        booking: Booking,
        stop: Stop,
        passenger: Passenger,
        signaturePath: ArrayList<Path>,
        res: Resources = resources
    ) = binding.apply {
        root.visibility = View.VISIBLE
        val passengerName = passenger.run {
            // Falls back to the unknown-passenger label for a null or blank name, or for any line
            // job even when a name is present.
            if (name.isNullOrBlank() || booking.isLineJob()) {
                res.getString(R.string.takeSignatureFragment_signature_unknownPassenger)
            } else {
                name
            }
        }
        val dateFormatString = res.getString(R.string.takeSignatureFragment_dateFormat)
        // The date pattern comes from resources and is applied with the first configured locale to
        // the time given by TimeProvider.
        val curDate =
            SimpleDateFormat(dateFormatString, res.configuration.locales[0])
                .format(TimeProvider.date)
        signedByTextView.text =
            res.getString(R.string.takeSignatureFragment_signedByFormat, passengerName, curDate)

        // An empty path list leaves the canvas untouched instead of restoring nothing.
        if (signaturePath.isNotEmpty()) signatureCanvasView.restoreSignature(signaturePath)

        confirmButtonsView.run {
            setPositiveText(res.getString(R.string.takeSignatureFragment_confirmButton_positive))
            setNegativeText(res.getString(R.string.takeSignatureFragment_confirmButton_negative))
        }
    }
}
