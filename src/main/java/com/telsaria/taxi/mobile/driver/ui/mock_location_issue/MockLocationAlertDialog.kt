/*
 * Keeps the driver in a dialog that cannot be cancelled. The exit button shows a countdown, and
 * the driver is logged out when they tap it or when the countdown ends. The countdown comes from a
 * fragment-scoped view model, whose states are observed with the view's lifecycle. Logout goes
 * through the activity's view model before the dialog is dismissed.
 */
package com.telsaria.taxi.mobile.driver.ui.mock_location_issue

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.injector.extActivityViewModels
import com.telsaria.taxi.mobile.driver.core.utils.onClick
import com.telsaria.taxi.mobile.driver.databinding.LayoutMockLocationAlertDialogBinding
import com.telsaria.taxi.mobile.driver.ui.MainActivityViewModel

class MockLocationAlertDialog : DialogFragment() {

    private val viewModel: MockLocationViewModel by viewModels()
    private val activityViewModel: MainActivityViewModel by extActivityViewModels()

    /**
     * The binding is inflated lazily once, so onCreateDialog and onCreateView both hand out the
     * same view tree.
     */
    private val binding by lazy { LayoutMockLocationAlertDialogBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        // This is set before super.onCreate so back presses and outside taps cannot close the
        // dialog.
        isCancelable = false
        super.onCreate(savedInstanceState)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireActivity()).setView(binding.root).create()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.setBackgroundDrawableResource(R.drawable.shape__dialog_main_bg)

        binding.exitButton.onClick { exit() }
        viewModel.state.observe(viewLifecycleOwner) { state ->
            if (state is MockLocationViewModel.State.TimerState) {
                // The label shows the remaining seconds, e.g. 59, then 58, on each tick.
                binding.exitButton.setText(getString(R.string.blockerDialog_button, state.seconds))

            } else if (state is MockLocationViewModel.State.LogoutState) exit()
        }
    }

    /**
     * Both exit paths, the button tap and LogoutState, end here, and logout is requested before
     * the dialog is dismissed.
     */
    private fun exit() {
        activityViewModel.logout(true)
        dismiss()
    }
}
