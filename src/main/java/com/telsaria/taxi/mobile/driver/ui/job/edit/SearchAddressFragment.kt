/*
 * Lets the driver search for an address for a booking stop, pick it and confirm it. The arguments
 * set by create feed the view model factory. The fragment adds a map and a suggestions list as
 * child fragments, and passes typed, spoken or submitted text to the view model's search. It then
 * turns each state the view model emits into UI changes: the expand layout slides in or out, a
 * progress overlay shows, an error dialog appears, or the screen navigates back. The two animator
 * fields are shared state, because showing the layout first cancels any slide-out still running.
 */
package com.telsaria.taxi.mobile.driver.ui.job.edit

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.View
import android.view.ViewPropertyAnimator
import android.view.ViewTreeObserver
import android.view.animation.AnimationUtils
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.app
import com.telsaria.taxi.mobile.driver.core.delegates.FragmentViewBinder
import com.telsaria.taxi.mobile.driver.core.delegates.FragmentViewBindingProperty
import com.telsaria.taxi.mobile.driver.core.location.LocationLiveData
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.manager.showDialogFragment
import com.telsaria.taxi.mobile.driver.core.ui.BaseFragment
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.ui.SingleClickAdapter
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.MessageDialog
import com.telsaria.taxi.mobile.driver.core.utils.TextChangedAdapter
import com.telsaria.taxi.mobile.driver.core.utils.asLatLng
import com.telsaria.taxi.mobile.driver.core.utils.hideProgress
import com.telsaria.taxi.mobile.driver.core.utils.mainActivity
import com.telsaria.taxi.mobile.driver.core.utils.onSpeechToTextButtonAction
import com.telsaria.taxi.mobile.driver.core.utils.showProgress
import com.telsaria.taxi.mobile.driver.core.utils.showToast
import com.telsaria.taxi.mobile.driver.core.utils.systemKeyboard
import com.telsaria.taxi.mobile.driver.databinding.FragmentAddressSearchBinding
import com.telsaria.taxi.mobile.driver.db.data.Stop
import com.telsaria.taxi.mobile.driver.db.data.enums.StopType
import com.telsaria.taxi.mobile.driver.ui.job.edit.vm.SearchAddressViewModel
import com.telsaria.taxi.mobile.driver.ui.job.edit.vm.SearchAddressViewModelFactory
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SearchAddressFragment : BaseFragment() {

	override fun getLayoutId(): Int {
		return R.layout.fragment__address_search
	}

	private val binding: FragmentAddressSearchBinding by FragmentViewBindingProperty(
			FragmentViewBinder(FragmentAddressSearchBinding::class.java)::bind)
	/**
	 * Runs lazily on first access to viewModel, so it needs the arguments written by create.
	 * requireArguments throws if there are none, and the casts fail if a key is missing.
	 */
	private val viewModel by viewModels<SearchAddressViewModel>{
		val bookingId = requireArguments().getSerializable(ARG_BOOKING_ID) as UUID
		val mode = requireArguments().getSerializable(ARG_EDIT_STOP_MODE) as Mode
		val stopsSize = requireArguments().getInt(ARG_STOP_SIZE)
		val stop = requireArguments().getParcelable<Stop?>(ARG_STOP)
		SearchAddressViewModelFactory(bookingId, mode, stopsSize, stop)
	}

	/**
	 * Set while a slide-out runs and cleared when it ends, so showAddressExpandLayout can cancel
	 * it.
	 */
	private var hideAnimator: ViewPropertyAnimator? = null
	/**
	 * Kept only so onDestroy can cancel a running slide-in.
	 */
	private var showAnimator: ViewPropertyAnimator? = null

	private fun hideAddressExpandLayout() {
		val addressExpandLayout = binding.addressExpandLayout
		// Returns early when the layout is already hidden, so repeated Loading states do not
		// restart the slide-out.
		if (addressExpandLayout.visibility != View.VISIBLE) return

		val animator = binding.addressExpandLayout.animate()
		animator.translationY(-binding.addressExpandLayout.height.toFloat())
		animator.duration = resources.getInteger(android.R.integer.config_mediumAnimTime).toLong()
		animator.interpolator = AnimationUtils.loadInterpolator(app, android.R.interpolator.decelerate_quad)
		animator.setListener(object : AnimatorListenerAdapter() {
			// Cancelling also hides the layout. That is why showAddressExpandLayout sees a
			// non-visible layout after cancelling and goes on to slide it back in.
			override fun onAnimationCancel(animation: Animator) {
				// Callbacks can arrive after the view is destroyed, and binding is only valid
				// while the fragment has a view.
				if (view != null) {
					binding.addressExpandLayout.visibility = View.GONE
				}
			}

			override fun onAnimationEnd(animation: Animator) {
				if (view != null) {
					binding.addressExpandLayout.visibility = View.GONE
				}
				hideAnimator = null
			}
		})
		animator.start()

		hideAnimator = animator
	}

	private fun showAddressExpandLayout() {
		// Cancel first so a pending slide-out cannot hide the layout after it is shown again. The
		// cancel callback sets GONE, which lets the check below pass.
		hideAnimator?.cancel()
		val addressExpandLayout = binding.addressExpandLayout
		if (addressExpandLayout.visibility == View.VISIBLE) return

		// A GONE view has no measured height, so the offset must wait for the layout pass that
		// follows making it visible. The listener removes itself so it runs once. For example, a
		// 200px layout starts at translationY -200 and animates to 0.
		addressExpandLayout.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
			override fun onGlobalLayout() {
				val viewTreeObserver = addressExpandLayout.viewTreeObserver
				viewTreeObserver?.removeOnGlobalLayoutListener(this)

				addressExpandLayout.translationY = -binding.addressExpandLayout.height.toFloat()
				startShowAddressExpandLayoutAnimation()
			}
		})
		addressExpandLayout.visibility = View.VISIBLE
	}

	private fun startShowAddressExpandLayoutAnimation() {
		val animator = binding.addressExpandLayout.animate()
		animator.translationY(0f)
		// The slide-in uses the long duration and an accelerating curve. The slide-out uses the
		// medium duration and a decelerating one.
		animator.duration = resources.getInteger(android.R.integer.config_longAnimTime).toLong()
		animator.interpolator = AnimationUtils.loadInterpolator(app, android.R.interpolator.accelerate_quad)
		animator.setListener(object : AnimatorListenerAdapter() {
			// Both cancel and end pin the translation to 0, so the layout is never left partly
			// offscreen.
			override fun onAnimationCancel(animation: Animator) {
				if (view != null) {
					binding.addressExpandLayout.translationY = 0f
				}
			}

			override fun onAnimationEnd(animation: Animator) {
				if (view != null) {
					binding.addressExpandLayout.translationY = 0f
				}
			}
		})
		animator.start()

		showAnimator = animator
	}

	override fun onDestroy() {
		hideAnimator?.cancel()
		showAnimator?.cancel()
		view?.systemKeyboard(View.GONE)
		super.onDestroy()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// Children are added only when the container is empty, because after recreation the
		// fragment manager restores them and adding again would duplicate them. In EDIT mode the
		// map centers on the stop's address; in other modes it centers on the latest location.
		// Either may be null.
		if (childFragmentManager.findFragmentById(R.id.mapFragmentContainer) == null) {
			val latLng = when (viewModel.mode) {
				Mode.EDIT -> viewModel.stop?.address?.toLatLng()
				else -> LocationLiveData.freshValue?.asLatLng()
			}
			childFragmentManager.beginTransaction()
					.add(R.id.mapFragmentContainer, SearchAddressMapFragment.newInstance(latLng))
					.add(R.id.addressSuggestionsLayout, AddressSuggestionsRecyclerFragment())
					.commitAllowingStateLoss()
		}

		// Clips the suggestions list to its view outline.
		binding.addressSuggestionsLayout.clipToOutline = true

		binding.speechToTextButton.setOnClickListener(object : SingleClickAdapter() {
			override fun onOneClick(view: View?) {
				Logger.i("Speech to text button click")
				onSpeechToTextButtonAction(this@SearchAddressFragment, onSpeechToTextResultLauncher)
			}
		})

		// Hides the keyboard before leaving so it does not stay open over the previous screen.
		binding.confirmButtonsView.onNegativeClick {
			Logger.i("Click negative button")
			binding.addressEditText.systemKeyboard(View.GONE)
			mainActivity().superOnBackPressed()
		}
		binding.confirmButtonsView.onPositiveClick {
			Logger.i("Click positive button")
			// Confirming needs an address picked in the view model. The outcome comes back later
			// as a ConfirmStop state.
			if (viewModel.address != null) {
				viewModel.confirmStop()
			} else {
				showToast(R.string.searchAddressFragment_addressNotSelected)
			}
		}

		viewModel.run {
			val stop = viewModel.stop
			// An existing stop labels itself. Otherwise the label uses stopOrder, with PICK_UP
			// only for ADD_PICKUP and DROP_OFF for every other mode.
			if (stop != null) {
				binding.stopLabelTextView.updateView(stop, Stop.OrderType.CURRENT)
			} else {
				val stopType = when (viewModel.mode) {
					Mode.ADD_PICKUP -> StopType.PICK_UP
					else -> StopType.DROP_OFF
				}
				binding.stopLabelTextView.updateView(viewModel.stopOrder, stopType, Stop.OrderType.CURRENT)
			}

			binding.addressEditText.also { addressEditText ->
				if (stop != null) {
					// The caption is set before the text watcher is attached, so prefilling does
					// not start a search.
					addressEditText.setText(stop.address.getCaption())
				}

				addressEditText.addTextChangedListener(object : TextChangedAdapter() {
					// Starts as null, so the first real change always searches. Later callbacks
					// with unchanged text, for example "abc" followed by "abc", are skipped.
					private var oldQueryText: String? = null
					override fun afterTextChanged(s: Editable?) {
						if (!TextUtils.equals(s, oldQueryText)) {
							searchAddressByString(s.toString())
						}
						oldQueryText = s.toString()
					}
				})
				addressEditText.onFocusChange { _, hasFocus ->
					if (hasFocus) {
						// On focus the layout collapses while no address is picked, and expands
						// again if one is.
						if (address == null) {
							hideAddressExpandLayout()
						} else {
							showAddressExpandLayout()
						}
					}
				}
				addressEditText.onEditorAction {
					Logger.i("onEditorAction")
					val searchQuery = addressEditText.text
					// Unlike the watcher, the keyboard action can repeat the previous query, but
					// never an empty one.
					if (searchQuery.isNotEmpty()) {
						searchAddressByString(searchQuery)
					}
				}
			}

			state.observe(viewLifecycleOwner) { state ->
				Logger.i("State = $state")
				when (state) {
					is ScreenState.Loading -> hideAddressExpandLayout()
					is ScreenState.Empty -> showAddressExpandLayout()
					is ScreenState.Error -> showAddressExpandLayout()
					is ScreenState.Success<*> -> {
						binding.addressEditText.systemKeyboard(View.GONE)
						showAddressExpandLayout()
					}
					is SearchAddressViewModel.State.ClearAddressSearch -> {
						// Clearing the text also goes through the text watcher, which searches
						// with the empty string if the previous text was not empty.
						binding.addressEditText.setText(null)
						hideAddressExpandLayout()
					}
					is SearchAddressViewModel.State.FullScreenLoading -> showProgress()
					is SearchAddressViewModel.State.ConfirmStopSuccess -> {
						hideProgress()
						// Launched in lifecycleScope, so the delayed back navigation is dropped if
						// the fragment is destroyed within the 300 ms.
						lifecycleScope.launch(Dispatchers.Main) {
							delay(300)
							mainActivity().superOnBackPressed()
						}
					}
					is SearchAddressViewModel.State.ConfirmStopError -> {
						hideProgress()
						// Network failures and address-not-found failures get different messages.
						showDialogFragment(MessageDialog.create(
								message = getString(
										if (state.isNetworkError) R.string.networkError 
										else R.string.searchAddressFragment_addressNotFoundMsg
								)))
					}
				}
			}
		}
	}

	private fun onSpeechToTextResult(result: ActivityResult) {
		// The edit text interprets the recognizer's result code and data itself.
		binding.addressEditText.setSpeechToTextResult(result.resultCode, result.data)
	}

	/**
	 * Registered during construction, because registration must happen before the fragment is
	 * created.
	 */
	private val onSpeechToTextResultLauncher: ActivityResultLauncher<Intent> =
			registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ::onSpeechToTextResult)

	/**
	 * EDIT centers the map on the given stop. ADD_PICKUP selects the pick-up label, and the
	 * remaining modes use drop-off.
	 */
	enum class Mode {EDIT, ADD_PICKUP, ADD_DROP, ADD_STOP_AND_WAIT_STOP, ADD_DESTINATION_UNKNOWN_STOP}

	companion object {

		// region Constants

		private const val ARG_BOOKING_ID = "ARG_BOOKING_ID"
		private const val ARG_EDIT_STOP_MODE = "ARG_EDIT_STOP_MODE"
		private const val ARG_STOP_SIZE = "ARG_STOP_SIZE"
		private const val ARG_STOP = "ARG_STOP"

		// endregion

		// region Methods

		fun create(bookingId: UUID, mode: Mode, stopsSize: Int, stop: Stop? = null) =
				SearchAddressFragment().apply {
					// The keys written here must match those read by the view model factory. A
					// null stop is stored and read back as null.
					arguments = Bundle().apply {
						putSerializable(ARG_BOOKING_ID, bookingId)
						putSerializable(ARG_EDIT_STOP_MODE, mode)
						putInt(ARG_STOP_SIZE, stopsSize)
						putParcelable(ARG_STOP, stop)
					}
				}

		// endregion
	}
}
