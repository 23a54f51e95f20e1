/*
 * Drives the taxicard job screen through four steps: checking the card number, checking the pickup
 * and drop-off stops, picking a trip, and creating the job. The view model's state LiveData
 * rebuilds the form for each step. Its requestState LiveData reports loading, errors and address
 * search results, which open a pickup dialog or a drop-off popup. Results from the scanner and the
 * pickup dialog return through fragment result listeners and are written into the fields. The
 * driver is put on break when the screen first starts and set back online on leaving it.
 */
package com.telsaria.taxi.mobile.driver.comcab.ui.job.taxicard

import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.text.Spanned
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import android.widget.EditText
import androidx.appcompat.widget.ListPopupWindow
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import com.telsaria.taxi.mobile.driver.comcab.ui.ComcabMainActivityViewModel
import com.telsaria.taxi.mobile.driver.core.delegates.viewBinding
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.manager.showDialogFragment
import com.telsaria.taxi.mobile.driver.core.manager.showErrorDialogFragment
import com.telsaria.taxi.mobile.driver.core.ui.BaseFragment
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.ui.SingleClickAdapter
import com.telsaria.taxi.mobile.driver.core.ui.SystemBackController
import com.telsaria.taxi.mobile.driver.core.utils.doOnGlobalLayout
import com.telsaria.taxi.mobile.driver.core.utils.extActivityViewModels
import com.telsaria.taxi.mobile.driver.core.utils.mainActivity
import com.telsaria.taxi.mobile.driver.core.utils.onClick
import com.telsaria.taxi.mobile.driver.core.utils.onSingleClick
import com.telsaria.taxi.mobile.driver.core.utils.showToast
import com.telsaria.taxi.mobile.driver.core.utils.systemKeyboard
import com.telsaria.taxi.mobile.driver.core.utils.viewModelFactory
import com.telsaria.taxi.mobile.driver.db.data.Address
import com.telsaria.taxi.mobile.driver.db.data.enums.DriverStatus
import com.telsaria.taxi.mobile.driver.db.data.enums.StopType
import com.telsaria.taxi.mobile.driver.ui.MainActivityViewModel
import com.telsaria.taxi.mobile.driver.v2.comcab.R
import com.telsaria.taxi.mobile.driver.v2.comcab.databinding.FragmentTaxicardBinding
import java.util.UUID

class TaxicardFragment : BaseFragment(), SystemBackController {

    companion object {
        private const val ARG_AMENDED_JOB_ID = "ARG_AMENDED_JOB_ID"

        /**
         * The job id may be null. The view model reads it back from the arguments, and a null id
         * is passed through as null.
         */
        fun create(amendedJobId: UUID?): TaxicardFragment {
            val fragment = TaxicardFragment()
            Logger.d("Create taxicard fragment")
            fragment.arguments = bundleOf(ARG_AMENDED_JOB_ID to amendedJobId)
            return fragment
        }
    }

    private val binding: FragmentTaxicardBinding by viewBinding()

    /**
     * The factory reads the id back with a nullable cast, so a missing argument and a null
     * argument both give the view model a null id. The view model's isAmendJob is checked later,
     * when Success arrives.
     */
    internal val viewModel: TaxicardViewModel by viewModels {
        viewModelFactory { TaxicardViewModel(arguments?.getSerializable(ARG_AMENDED_JOB_ID) as UUID?) }
    }
    /**
     * Resolves the activity-scoped view model once, on first use, and casts it to the Comcab
     * subclass. The cast throws if the activity holds any other MainActivityViewModel type.
     */
    private val activityViewModel: ComcabMainActivityViewModel by lazy {
        extActivityViewModels<MainActivityViewModel>().value as ComcabMainActivityViewModel
    }
    // The text watchers the state on screen added. The next shown state removes them first.
    private val stateWatchers = mutableListOf<Pair<EditText, TextWatcher>>()

    override fun getLayoutId() = R.layout.fragment__taxicard

    /**
     * The toolbar's left button and the Success branch for amended jobs both call this. Every way
     * out through this method sets the driver ONLINE before the activity handles the back press.
     */
    override fun onBackPressed() {
        // change state to ONLINE
        viewModel.changeDriverStatus(DriverStatus.ONLINE)
        mainActivity().superOnBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A result with no string under the result key is ignored.
        setFragmentResultListener("TAXICARD_SCANNER_REQUEST_KEY") { _, bundle ->
            val result = bundle.getString("TAXICARD_SCANNER_REQUEST_RESULT")
            result?.let {
                // The state goes back to number validation before the scanned text is set. The
                // text watchers of the state still on screen will therefore see the change too.
                viewModel.toTaxicardNumberValidation()
                binding.taxicardEditText.setText(it)
            }
        }

        // Setting the caption fires whichever pickup watcher the current state added, before the
        // view model receives the address. In StopsValidateState that watcher clears the pickup
        // error. In TripSelectionState it sends the screen back to stops validation.
        setFragmentResultListener("SELECT_PICKUP_ADDRESS_REQUEST_KEY") { _, bundle ->
            val result = bundle.getParcelable<Address>("SELECT_PICKUP_ADDRESS_REQUEST_RESULT")
            result?.let {
                binding.pickupEditText.setText(result.getCaption())
                viewModel.setPickupAddress(it)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            toolbarView.setLeftActionButton {
                onBackPressed()
            }

            scrollView.setSmoothScrollingEnabled(true)

            // The progress stays visible until the first state that calls hideProgress.
            progress.showProgress()
            // Returning null keeps the typed or pasted text unchanged. Returning a sequence
            // replaces it.
            taxicardEditText.filters = arrayOf<InputFilter>(object : InputFilter {
                // Drops every character that is neither a letter nor a digit
                override fun filter(
                    source: CharSequence,
                    start: Int,
                    end: Int,
                    dest: Spanned,
                    dstart: Int,
                    dend: Int
                ): CharSequence? {
                    val filtered = source.subSequence(start, end).filter { it.isLetterOrDigit() }
                    // Typing "A" keeps 1 of 1 characters, so it returns null. Pasting "AB-12 3"
                    // keeps 5 of 7 characters, so only "AB123" is inserted.
                    return if (filtered.length == end - start) null else filtered
                }
            })

            // The pickup field can't take focus or show a keyboard. Its text comes only from the
            // address search dialog, the scanned stops, or a state.
            pickupEditText.isFocusable = false
            pickupEditText.showSoftInputOnFocus = false

            taxicardScannerButton.setOnClickListener(object : SingleClickAdapter() {
                override fun onOneClick(v: View?) {
                    // The scanned text comes back through TAXICARD_SCANNER_REQUEST_KEY in
                    // onCreate.
                    activityViewModel.openScanner()
                }
            })
        }

        viewModel.state.observe(viewLifecycleOwner, { state ->
            when (state) {
                is TaxicardViewModel.State.InitialState -> {
                    // Putting the driver on break happens only in the initial state, before the
                    // screen moves on to number validation.
                    viewModel.changeDriverStatus(DriverStatus.ON_BREAK)
                    viewModel.toTaxicardNumberValidation()
                }
                is TaxicardViewModel.State.NumberValidateState -> {
                    hideProgress()
                    // Each watcher is removed from its field, and then the list is emptied, so no
                    // handler from an earlier step survives into this one.
                    stateWatchers.onEach { (field, watcher) -> field.removeTextChangedListener(watcher) }.clear()
                    binding.run {
                        // The error from the last verification is shown until the next edit, when
                        // the watcher below clears it.
                        taxicardInputLayout.error = state.error
                        // Each state adds its own afterTextChanged handlers on every state change,
                        // once the previous state's are removed. Editing the number from a later
                        // state sends the screen back to number validation.
                        stateWatchers += taxicardEditText to taxicardEditText.doAfterTextChanged {
                            taxicardInputLayout.error = null
                        }

                        taxicardAddressesLayout.isVisible = false
                        tripsViewLayout.isVisible = false
                        // Hiding the trips layout also clears its trips, so old trips don't show
                        // again when the layout next becomes visible.
                        tripsView.clearTrips()

                        with(verifyButton) {
                            text = getString(R.string.taxicardFragment_verifyButton_title)
                            onSingleClick {
                                // The number verification result arrives as a new state, either
                                // StopsValidateState or NumberValidateState with an error.
                                viewModel.verifyTaxicardNumber(taxicardEditText.text.toString())
                            }
                        }
                    }
                }
                is TaxicardViewModel.State.InitStopsValidateState -> {
                    // The pickup stop is fixed to the value supplied by the state. The field is
                    // disabled, made non-clickable and given no input type before the screen moves
                    // on to stops validation.
                    binding.pickupEditText.apply {
                        setText(state.pickup)
                        isEnabled = false
                        isClickable = false
                        inputType = InputType.TYPE_NULL
                    }
                    binding.destinationEditText.setText(state.drop)
                    // The fields are filled before this call, so the next state's watchers are
                    // added only after the text is set and don't fire for it.
                    viewModel.toTaxicardStopsValidation()
                }
                is TaxicardViewModel.State.StopsValidateState -> {
                    hideProgress()
                    stateWatchers.onEach { (field, watcher) -> field.removeTextChangedListener(watcher) }.clear()
                    binding.run {
                        taxicardAddressesLayout.isVisible = true
                        tripsViewLayout.isVisible = false
                        tripsView.clearTrips()
                        stateWatchers += pickupEditText to pickupEditText.doAfterTextChanged {
                            pickupInputLayout.error = null
                        }
                        // Hides the keyboard and searches pickup addresses. The matches come back
                        // through requestState as PickupSelectionState.
                        pickupEditText.onClick {
                            pickupEditText.systemKeyboard(View.GONE)
                            viewModel.searchAddress(
                                taxicardEditText.text.toString(),
                                StopType.PICK_UP,
                                pickupEditText.text.toString()
                            )
                        }
                        stateWatchers += destinationEditText to destinationEditText.doAfterTextChanged {
                            destinationInputLayout.error = null
                        }
                        // Only the IME search action starts a drop-off search, which comes back as
                        // DropoffSelectionState. The listener returns true for every action, so
                        // all editor actions are consumed.
                        destinationEditText.setOnEditorActionListener { v, actionId, event ->
                            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                                destinationEditText.systemKeyboard(View.GONE)
                                viewModel.searchAddress(
                                    taxicardEditText.text.toString(),
                                    StopType.DROP_OFF,
                                    destinationEditText.text.toString()
                                )
                            }
                            return@setOnEditorActionListener true
                        }
                        // Any edit to the card number in this step throws away the stops step and
                        // returns to number validation.
                        stateWatchers += taxicardEditText to taxicardEditText.doAfterTextChanged {
                            viewModel.toTaxicardNumberValidation()
                        }
                        // Setting an error doesn't change the text, so the watchers added above
                        // don't fire and don't clear these errors at once.
                        pickupInputLayout.error = state.pickupError
                        destinationInputLayout.error = state.dropOffError
                        with(verifyButton) {
                            text = getString(R.string.taxicardFragment_verifyButton_title)
                            onSingleClick {
                                // All three field texts are passed as they are on screen at the
                                // moment of the click.
                                viewModel.verifyAddress(
                                    taxicardEditText.text.toString(),
                                    pickupEditText.text.toString(),
                                    destinationEditText.text.toString()
                                )
                            }
                        }
                    }
                }
                is TaxicardViewModel.State.TripSelectionState -> {
                    hideProgress()
                    stateWatchers.onEach { (field, watcher) -> field.removeTextChangedListener(watcher) }.clear()
                    binding.run {
                        taxicardAddressesLayout.isVisible = true
                        tripsViewLayout.isVisible = true
                        tripsView.applyTrips(state.trips)
                        // A null totalPrice hides the price and clears its text, so the label from
                        // an earlier trip list is never left showing.
                        if (state.totalPrice != null) {
                            priceTextView.isVisible = true
                            priceTextView.text = getString(R.string.taxicardFragment_price, state.totalPrice)
                        } else {
                            priceTextView.isVisible = false
                            priceTextView.text = null
                        }

                        // Waits for the next layout pass, so that tripsViewLayout.top reflects the
                        // layout that was just made visible before scrolling to it.
                        scrollView.doOnGlobalLayout {
                            scrollView.smoothScrollTo(0, tripsViewLayout.top)
                        }
                        // In this step, editing the number goes back to number validation, and
                        // editing either stop goes back to stops validation.
                        stateWatchers += taxicardEditText to taxicardEditText.doAfterTextChanged {
                            viewModel.toTaxicardNumberValidation()
                        }
                        stateWatchers += pickupEditText to pickupEditText.doAfterTextChanged {
                            viewModel.toTaxicardStopsValidation()
                        }
                        stateWatchers += destinationEditText to destinationEditText.doAfterTextChanged {
                            viewModel.toTaxicardStopsValidation()
                        }
                        with(verifyButton) {
                            text = getString(R.string.taxicardFragment_createButton_title)
                            onSingleClick {
                                // If no trip is selected, the click does nothing.
                                tripsView.selectedTrip?.let {
                                    viewModel.createTaxicardJob(taxicardEditText.text.toString(), it.type)
                                }
                            }
                        }
                    }
                }
                is ScreenState.Success<*> -> {
                    // An amended job leaves the screen, which also sets the driver ONLINE. A newly
                    // created job only shows a toast and stays on this screen.
                    if (viewModel.isAmendJob) {
                        hideProgress()
                        onBackPressed()
                    } else {
                        requireActivity().showToast(getString(R.string.taxicardFragment_taxicardJobCreation_success))
                    }
                }
            }

        })

        // The request observer handles one-off outcomes of view model requests, while the state
        // observer above builds the form.
        viewModel.requestState.observe(viewLifecycleOwner, { state ->
            when (state) {
                is ScreenState.Loading -> showProgress()
                is ScreenState.Error -> {
                    hideProgress()
                    showErrorDialogFragment(state)
                }
                is TaxicardViewModel.State.PickupSelectionState -> {
                    hideProgress()
                    // The address the driver picks comes back through
                    // SELECT_PICKUP_ADDRESS_REQUEST_KEY in onCreate.
                    showDialogFragment(SelectPickupAddressDialog.create(state.addresses))
                }
                is TaxicardViewModel.State.DropoffSelectionState -> {
                    hideProgress()
                    with(ListPopupWindow(requireContext())) {
                        anchorView = binding.destinationEditText
                        isModal = true
                        promptPosition = ListPopupWindow.POSITION_PROMPT_BELOW
                        // Long lists are capped at a third of the root height. For example, a 1800
                        // px root with 6 addresses gives a 600 px popup. Five or fewer addresses
                        // keep the popup's default height.
                        if (state.addresses.size > 5) {
                            height = binding.root.height / 3
                        }
                        setAdapter(
                            ArrayAdapter(
                                requireContext(),
                                R.layout.layout__dialog_list_item,
                                state.addresses.map { it.getCaption() }
                            )
                        )
                        // Setting the caption fires the current destination watcher. In
                        // StopsValidateState it clears the error, and in TripSelectionState it
                        // goes back to stops validation. After that, the view model gets the
                        // chosen address and the popup closes.
                        setOnItemClickListener { _, _, position, _ ->
                            with(binding.destinationEditText) {
                                setText(state.addresses[position].getCaption())
                                clearFocus()
                            }
                            viewModel.setDropoff(state.addresses[position])
                            dismiss()
                        }
                        show()
                    }
                }
            }
        })
    }

    /**
     * hideProgress and showProgress forward to the progress view in the binding. The observers use
     * them to toggle the loading indicator as states and requests arrive.
     */
    private fun hideProgress() {
        binding.progress.hideProgress()
    }

    private fun showProgress() {
        binding.progress.showProgress()
    }
}
