/*
 * Asks the driver to confirm a passenger no-show for one booking and sends it when confirmed. A
 * data view model scoped to this dialog is built from the booking id in its arguments. Its state
 * sets the message and whether the positive button is enabled. The positive button calls noShow on
 * an activity-scoped action view model, and the dialog dismisses once that model reports success
 * or error.
 */
package com.telsaria.taxi.mobile.driver.ui.main

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.injector.getFragmentInjector
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.BaseDialog
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.ConfirmDialog
import com.telsaria.taxi.mobile.driver.ui.main.vm.NoShowActionViewModel
import com.telsaria.taxi.mobile.driver.ui.main.vm.NoShowDataViewModel
import com.telsaria.taxi.mobile.driver.ui.main.vm.NoShowDataViewModelFactory
import java.util.UUID

open class NoShowConfirmDialog : ConfirmDialog() {

	/**
	 * Each read builds a new lambda that ignores the dialog passed in and takes the booking id
	 * from the data view model.
	 */
	override val positiveAction: (BaseDialog) -> Unit
		get() = { _ ->
			actionViewModel.noShow(dataViewModel.bookingId)
		}

	/**
	 * Scoped to the activity, so its state can outlive this dialog.
	 */
	val actionViewModel: NoShowActionViewModel by activityViewModels()
	val dataViewModel: NoShowDataViewModel by viewModels(factoryProducer = {
		val bookingId = requireArguments().getSerializable(ARG_BOOKING_ID) as UUID
		NoShowDataViewModelFactory(bookingId)
	})

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		dataViewModel.state.observe(viewLifecycleOwner) { state: ScreenState ->
			Logger.d("Data State = $state")

			when (state) {
				is NoShowDataViewModel.State.NoShowUnavailable -> noShowUnavailableState(state.msg)
				is NoShowDataViewModel.State.NoShowAvailable -> noShowAvailableState()
			}
		}

		actionViewModel.state.observe(viewLifecycleOwner) { state: ScreenState ->
			Logger.d("Action State = $state")

			// Any other state leaves the dialog open.
			if (state !is ScreenState.Success<*> && state !is ScreenState.Error) {
				return@observe
			}

			dismiss()
		}
	}

	open fun noShowAvailableState() {
		setMessage(getString(R.string.hamburgerMenuFragment_noShow_confirmMsg))
		bottomBinding.buttonsConfirmView.setPositiveButtonEnabled(true)
	}

	open fun noShowUnavailableState(msg: String) {
		setMessage(msg)
		bottomBinding.buttonsConfirmView.setPositiveButtonEnabled(false)
	}

	companion object {

		private const val ARG_BOOKING_ID = "ARG_BOOKING_ID"

		fun create(bookingId: UUID): NoShowConfirmDialog {
			// The instance comes from the injector, not a constructor call.
			val dialog = getFragmentInjector().noShowConfirmDialog

			val args = bundleOf(ARG_BOOKING_ID to bookingId)
			dialog.arguments = args

			Logger.i("Show NoShowConfirmDialog: bookingId = $bookingId")
			return dialog
		}
	}
}
