/*
 * Shows the driver's list of open bids as a full-screen page that can open and close with a
 * circular reveal centred on a point passed in through its arguments. Three view models feed its
 * LiveData observers: the bid list drives the loading, error, empty and data states of the
 * recycler, the bid count drives the toolbar counter, and the place-bid flow drives the progress
 * overlay and toasts. A background update scheduler on the list view model is started on resume
 * and stopped on pause. Closing either plays the exit reveal and then clears the full-screen back
 * stack, or hands back to the activity when no reveal point was given.
 */
package com.telsaria.taxi.mobile.driver.ui.job.bids

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.delegates.FragmentViewBinder
import com.telsaria.taxi.mobile.driver.core.delegates.FragmentViewBindingProperty
import com.telsaria.taxi.mobile.driver.core.injector.extActivityViewModels
import com.telsaria.taxi.mobile.driver.core.injector.extViewModels
import com.telsaria.taxi.mobile.driver.core.injector.fragmentInjector
import com.telsaria.taxi.mobile.driver.core.listener.OnListItemSelectedListener
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.ui.CommonRecyclerFragment
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.ui.SystemBackController
import com.telsaria.taxi.mobile.driver.core.utils.clearFragmentStack
import com.telsaria.taxi.mobile.driver.core.utils.hideProgress
import com.telsaria.taxi.mobile.driver.core.utils.isFalse
import com.telsaria.taxi.mobile.driver.core.utils.mainActivity
import com.telsaria.taxi.mobile.driver.core.utils.showProgress
import com.telsaria.taxi.mobile.driver.core.utils.showToast
import com.telsaria.taxi.mobile.driver.core.utils.exitCircularReveal
import com.telsaria.taxi.mobile.driver.core.utils.startCircularReveal
import com.telsaria.taxi.mobile.driver.databinding.FragmentBidsRecyclerBinding
import com.telsaria.taxi.mobile.driver.db.data.BidListItem
import com.telsaria.taxi.mobile.driver.ui.MainActivityViewModel
import com.telsaria.taxi.mobile.driver.ui.job.bids.vm.BidRecyclerViewModel
import com.telsaria.taxi.mobile.driver.ui.job.bids.vm.BidsCountViewModel
import com.telsaria.taxi.mobile.driver.ui.job.bids.vm.PlaceBidViewModel
import com.telsaria.taxi.mobile.driver.ui.settings.vm.DriverSettingsViewModel

open class BidRecyclerFragment : CommonRecyclerFragment<BidRecyclerAdapter>(), SystemBackController {

    val activityViewModel by extActivityViewModels<MainActivityViewModel>()
    private val viewModel by viewModels<BidRecyclerViewModel>()
    val placeBidViewModel by viewModels<PlaceBidViewModel>()
    private val bidsCountViewModel by viewModels<BidsCountViewModel>()
    private val driverSettingsViewModel by extViewModels<DriverSettingsViewModel>()

    private val binding by FragmentViewBindingProperty(FragmentViewBinder(FragmentBidsRecyclerBinding::class.java)::bind)

    /**
     * Read from the arguments on every access; a missing key or a null entry stored by create with
     * no exit array reads back as NO_CIRCULAR_ANIMATION_POS, which turns the reveal off.
     */
    private val circularRevealPosX: Int
        get() = requireArguments().getInt(ARG_CIRCULAR_REVEAL_POS_X, NO_CIRCULAR_ANIMATION_POS)

    private val circularRevealPosY: Int
        get() = requireArguments().getInt(ARG_CIRCULAR_REVEAL_POS_Y, NO_CIRCULAR_ANIMATION_POS)

    /**
     * Kept so a second back press while the exit animation is still running does not start another
     * one.
     */
    private var exitRevealAnimator: Animator? = null
    /**
     * Stays on the fragment instance, so when the view is created again the entry reveal is not
     * replayed.
     */
    private var isAlreadyRevealed = false

    // === fragment basic methods ===========================================================================================================

    override fun getLayoutId() = R.layout.fragment__bids_recycler

    override fun onBackPressed() {
        // The reveal path is used only when both coordinates were supplied; one missing coordinate
        // falls back to ordinary back handling.
        if (circularRevealPosX != NO_CIRCULAR_ANIMATION_POS && circularRevealPosY != NO_CIRCULAR_ANIMATION_POS) {
            if (exitRevealAnimator?.isRunning.isFalse()) {
                exitRevealAnimator = binding.root.exitCircularReveal(circularRevealPosX, circularRevealPosY, object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        // The animation can finish after the view is gone, and binding must not be
                        // touched then.
                        if (view != null) {
                            // Hidden before the stack is cleared so the collapsed content does not
                            // flash back at full size.
                            binding.root.visibility = View.INVISIBLE
                            requireActivity().clearFragmentStack("FULLSCREEN_BACK_STACK_NAME")
                        }
                    }
                })
            }
        } else {
            mainActivity().superOnBackPressed()
        }
    }

    // === fragment-specific methods ========================================================================================================

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate rather than with the view, so a result sent from bid details
        // while this view is being rebuilt is still received.
        setFragmentResultListener("BID_DETAILS_REQUEST") { _, bundle ->
            val result = bundle.getInt("BID_DETAILS_REQUEST_RESULT")
            // A missing result key reads as 0, which is RESULT_CANCELED, so only an explicit
            // RESULT_OK (-1) triggers a reload.
            if (result == Activity.RESULT_OK) {
                viewModel.reload()
            }
        }
    }

    override fun getEmptyView(rootView: ConstraintLayout): View? {
        return buildSimpleEmptyView(
            R.drawable.ic_bids_list_empty,
            ContextCompat.getColor(requireContext(), R.color.jobs_recycler_empty_image),
            R.string.bidsRecyclerFragment_empty
        )
    }

    override fun getErrorView(rootView: ConstraintLayout): View? {
        // The retry action in the error view refetches the list through the same reload used after
        // bid details and taken bids.
        return buildSimpleErrorView {
            viewModel.reload()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!isAlreadyRevealed && circularRevealPosX != NO_CIRCULAR_ANIMATION_POS
            && circularRevealPosY != NO_CIRCULAR_ANIMATION_POS
        ) {
            with(binding.root) {
                // The circular reveal needs the root's measured size, so it waits for the first
                // layout pass and then unregisters itself so it runs once.
                viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        viewTreeObserver?.removeOnGlobalLayoutListener(this)
                        binding.root.startCircularReveal(
                            circularRevealPosX,
                            circularRevealPosY
                        )
                        isAlreadyRevealed = true
                    }
                })
            }
        }
        with(binding.toolbar) {
            setLeftActionButton {
                Logger.v("on toolbar left action button click")
                // Routed through onBackPressed so the toolbar button plays the same exit reveal as
                // the system back key.
                onBackPressed()
            }
        }
        viewModel.state.observe(viewLifecycleOwner) { state ->
            Logger.v("state = $state")
            when (state) {
                is ScreenState.Loading -> setLoadingState()
                is ScreenState.Error -> setErrorState()
                is ScreenState.Empty -> setEmptyState()
                is ScreenState.Success<*> -> {
                    val data = state.data
                    // Only list payloads reach the adapter; any other Success payload is ignored
                    // and the current rows stay as they are.
                    if (data is MutableList<*>) {
                        @Suppress("UNCHECKED_CAST")
                        adapter?.updateData(data as MutableList<BidListItem>)
                    }
                }
            }
        }
        bidsCountViewModel.state.observe(viewLifecycleOwner) { state ->
            if (state is ScreenState.Success<*>) {
                (state.data as? Int)?.let {
                    Logger.v("on bids count update: count = $it")
                    if (it > 0) {
                        binding.toolbar.showCounter(it)
                    } else {
                        binding.toolbar.hideCounter()
                    }
                }
            } else {
                // Loading, Error and Empty all hide the counter rather than keep a stale number.
                binding.toolbar.hideCounter()
            }
        }
        placeBidViewModel.state.observe(viewLifecycleOwner) { state ->
            Logger.v("place bid: state = $state")
            when (state) {
                is ScreenState.Loading -> showProgress()
                is ScreenState.Empty, is ScreenState.Error -> {
                    hideProgress()
                    showToast(R.string.bidsRecyclerFragment_onPlaceBidFailure)
                }
                is ScreenState.Success<*> -> {
                    hideProgress()
                    with(state.data) {
                        // The Boolean tells the outcome: true means the bid was placed and the
                        // whole full-screen stack closes, false means it was already taken and the
                        // list is refreshed, and a missing or non-Boolean value only removes the
                        // progress overlay.
                        when (this as? Boolean) {
                            true -> {
                                showToast(R.string.bidsRecyclerFragment_onPlaceBidSuccess)
                                requireActivity().clearFragmentStack("FULLSCREEN_BACK_STACK_NAME")
                            }
                            false -> {
                                showToast(R.string.bidsRecyclerFragment_onPlaceBidTaken)
                                viewModel.reload()
                            }
                            null -> {}
                        }
                    }
                }
            }
        }
        // The right toolbar button is added or removed each time the heat-zone setting changes,
        // and its click opens the prebook heat zones through the activity view model.
        driverSettingsViewModel.heatZoneButtonState.observe(viewLifecycleOwner) { isEnabled ->
            if (isEnabled) {
                with(binding.toolbar) {
                    showRightActionButton(R.drawable.ic_ab_heatzone) {
                        Logger.v("on toolbar right action button click")
                        activityViewModel.showPrebooksHeatZones()
                    }
                }
            } else {
                binding.toolbar.hideRightActionButton()
            }
        }

        // Bound to the fragment lifecycle, so the list's periodic updates run only while the page
        // is resumed.
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onPause(owner: LifecycleOwner) {
                viewModel.stopUpdateScheduler()
            }

            override fun onResume(owner: LifecycleOwner) {
                viewModel.startUpdateScheduler()
            }
        })
    }

    /**
     * Tapping a row and tapping its details control both open the same bid details screen; the
     * place action sends the bid id to placeBidViewModel, whose state the observer above handles.
     */
    override fun initAdapter(): BidRecyclerAdapter =
        BidRecyclerAdapter(
            onListItemSelectedListener = object : OnListItemSelectedListener<BidListItem>() {
                override fun onItemSelected(item: BidListItem, dataPosition: Int) {
                    Logger.v("on open bid details click: bid id=${item.id}")
                    activityViewModel.showBidsDetails(item.id)
                }
            },
            onDetailsItemClick = { item ->
                Logger.v("on open bid details click: bid id=${item.id}")
                activityViewModel.showBidsDetails(item.id)
            },
            onBidItemClick = { item ->
                Logger.v("on bid place click: bid id=${item.id}")
                placeBidViewModel.placeBid(item.id)
            }
        )

    // === static ===========================================================================================================================

    companion object {

        // Stored in the arguments, or returned as the default, to mean "no reveal"; real
        // coordinates are assumed to be non-negative.
        private const val NO_CIRCULAR_ANIMATION_POS = -1

        private const val ARG_CIRCULAR_REVEAL_POS_X = "ARG_CIRCULAR_REVEAL_POS_X"
        private const val ARG_CIRCULAR_REVEAL_POS_Y = "ARG_CIRCULAR_REVEAL_POS_Y"

        // The instance comes from fragmentInjector, and exit, when given, must hold the x
        // coordinate at index 0 and y at index 1; null gives a fragment that opens and closes
        // without the reveal.
        fun create(exit: IntArray? = null) = fragmentInjector.bidRecyclerFragment.apply {
            arguments = bundleOf(
                ARG_CIRCULAR_REVEAL_POS_X to exit?.get(0),
                ARG_CIRCULAR_REVEAL_POS_Y to exit?.get(1)
            )
        }
    }
}
