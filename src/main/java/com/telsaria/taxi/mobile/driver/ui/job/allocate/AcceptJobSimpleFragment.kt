/*
 * Shows an allocated booking to the driver and lets them accept it or decline it with a reason.
 * The view model is built from the booking id passed through create(). onViewCreated wires the
 * accept button, the acceptance countdown and the booking settings. The settings decide whether a
 * static route map is added, and that choice decides when the booking details observers are
 * registered: in onMapReady when there is a map, or straight away when there is not. Declining
 * opens a reason dialog, and its result comes back through the fragment result listener registered
 * in onCreate.
 */
package com.telsaria.taxi.mobile.driver.ui.job.allocate

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.delegates.FragmentViewBinder
import com.telsaria.taxi.mobile.driver.core.delegates.FragmentViewBindingProperty
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.manager.showDialogFragment
import com.telsaria.taxi.mobile.driver.core.manager.showErrorDialogFragment
import com.telsaria.taxi.mobile.driver.core.ui.BaseFragment
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.ui.SystemBackController
import com.telsaria.taxi.mobile.driver.core.utils.addIfNull
import com.telsaria.taxi.mobile.driver.core.utils.hideProgress
import com.telsaria.taxi.mobile.driver.core.utils.isGooglePlayServicesAvailable
import com.telsaria.taxi.mobile.driver.core.utils.jobActionButtonsClickListener
import com.telsaria.taxi.mobile.driver.core.utils.showProgress
import com.telsaria.taxi.mobile.driver.core.utils.viewModelFactory
import com.telsaria.taxi.mobile.driver.databinding.FragmentAcceptJobSimpleBinding
import com.telsaria.taxi.mobile.driver.db.data.Booking
import com.telsaria.taxi.mobile.driver.ui.job.allocate.vm.AcceptJobViewModel
import com.telsaria.taxi.mobile.driver.ui.job.reasons.SelectDeclineReasonDialog
import com.telsaria.taxi.mobile.driver.ui.map.StaticRouteMapFragment
import kotlinx.coroutines.ExperimentalCoroutinesApi
import java.util.UUID

@ExperimentalCoroutinesApi
class AcceptJobSimpleFragment : BaseFragment(),
    SystemBackController,
    OnMapReadyCallback {

    /**
     * Built lazily on first access. requireArguments() throws if the fragment was not made through
     * create(), and the cast throws if ARG_BOOKING_ID holds no UUID.
     */
    internal val viewModel: AcceptJobViewModel by viewModels {
        viewModelFactory {
            AcceptJobViewModel(bookingId = requireArguments().getSerializable(ARG_BOOKING_ID) as UUID)
        }
    }

    private val binding: FragmentAcceptJobSimpleBinding
            by FragmentViewBindingProperty(FragmentViewBinder(FragmentAcceptJobSimpleBinding::class.java)::bind)

    //region Lifecycle
    companion object {
        private const val ARG_BOOKING_ID = "ARG_BOOKING_ID"
        // The reason dialog is given this key, so its result reaches the listener registered in
        // onCreate.
        private const val SELECT_DECLINE_REASON_REQUEST_KEY = "SELECT_DECLINE_REASON_REQUEST_KEY"

        // The only place that puts the booking id into the arguments that the view model reads.
        fun create(bookingId: UUID): AcceptJobSimpleFragment {
            return AcceptJobSimpleFragment().apply {
                arguments = bundleOf(ARG_BOOKING_ID to bookingId)
            }
        }
    }

    private fun addMapFragmentIfNotExists() {
        // A map fragment already in the child manager, such as one restored after recreation, is
        // reused, and this fragment is registered again as its map-ready callback. Otherwise a new
        // map fragment is created, given the callback and added to mapContainer.
        findMapFragment()
            ?.let { it.setOnMapReadyFragmentCallback(this) }
            ?: StaticRouteMapFragment.create(true, 0, true, true)
                .also { fragment -> fragment.setOnMapReadyFragmentCallback(this@AcceptJobSimpleFragment) }
                .also { fragment -> childFragmentManager.addIfNull(R.id.mapContainer, fragment) }
    }

    private fun findMapFragment(): StaticRouteMapFragment? {
        // Returns the first child of this type, or null before the map has been added.
        return childFragmentManager.fragments.firstOrNull { it is StaticRouteMapFragment } as? StaticRouteMapFragment
    }

    private fun isMapRequired(acceptance: Booking.Settings.Acceptance): Boolean {
        // The map is used only when the booking's acceptance settings ask for it and Google Play
        // services are present. Otherwise the screen stays text-only.
        return acceptance.isMapRequiredForSimpleDetails() && isGooglePlayServicesAvailable
    }

    @LayoutRes
    override fun getLayoutId(): Int {
        return R.layout.fragment__accept_job_simple
    }

    /**
     * Ignoring back keeps the driver on this screen until they accept or decline.
     */
    override fun onBackPressed() {
        /*NOP*/
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered in onCreate so the listener is already in place when the dialog returns, even
        // after the fragment is recreated. Only a RESULT_OK result declines the job, using the
        // booking id and reason from the result bundle.
        setFragmentResultListener(SELECT_DECLINE_REASON_REQUEST_KEY) { _, bundle ->
            if (bundle.getInt("REQUEST_RESULT") == Activity.RESULT_OK) {
                viewModel.declineJobByDriverWithReason(bundle.getSerializable("ARG_BOOKING_ID") as UUID, bundle.getString("ARG_REASON"))
            }
        }
    }

    private fun initBookingDetailsViewModel(isMapRequired: Boolean) {
        // Each call registers new observers; the non-map branch calls it only while no observer
        // is registered on this view.
        viewModel.state.observe(viewLifecycleOwner, { screenState ->
            Logger.v("state = $screenState")
            when (screenState) {
                is ScreenState.Success<*> -> {
                    // The safe cast turns null or non-Booking data into null, and such updates are
                    // ignored.
                    val payload = screenState.data as? Booking?
                    if (payload != null) {
                        Logger.v("Update booking details views")

                        binding.allocationInfoView.updateData(payload.allocationInfo)

                        // The pickup address is shown only when the booking allows it on the
                        // allocation screen. Otherwise the view is removed from the layout with
                        // GONE.
                        if (payload.isDisplayPickupOnAllocationScreen()) {
                            binding.addressTextView.visibility = View.VISIBLE
                            binding.addressTextView.text = payload.firstStop.address.getCaptionSpannable(payload.isDisplayShortCaption())
                        } else {
                            binding.addressTextView.visibility = View.GONE
                        }

                        // The route covers only the first stop. If the map fragment cannot be
                        // found, no route is drawn.
                        if (isMapRequired) {
                            //Отображаем статическую карту
                            findMapFragment()?.createStaticRoute(
                                stops = listOf(payload.firstStop)  // Пока отображаем до первой точки!
                            )
                        }
                    }
                }
            }
        })

        viewModel.acceptRequestState.observe(viewLifecycleOwner) { state ->
            Logger.v("state = $state")
            // Empty and Success both just hide the progress indicator.
            when (state) {
                is ScreenState.Loading -> showProgress()
                is ScreenState.Empty, is ScreenState.Success<*> -> hideProgress()

                // Показываем ошибку Accept job (кнопка Accept)
                is ScreenState.Error -> {
                    hideProgress()
                    showErrorDialogFragment(state, R.string.mainFragment_acceptBookingFailed)
                }

                // Переход на экран причин отказа
                is AcceptJobViewModel.State.DeclineJob -> {
                    // The dialog gets this screen's booking id and request key, and its result is
                    // handled by the listener registered in onCreate.
                    showDialogFragment(
                        SelectDeclineReasonDialog.create(
                            bookingId = viewModel.bookingId,
                            requestKey = SELECT_DECLINE_REASON_REQUEST_KEY
                        )
                    )
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The tap only starts the accept request. Progress and errors arrive through
        // acceptRequestState.
        binding.acceptButton.jobActionButtonsClickListener {
            Logger.v("Accept job button click")
            viewModel.acceptJobByDriver()
        }

        // Таймер на принятие заказа
        viewModel.acceptanceTimeState.observe(viewLifecycleOwner) { state ->
            when (state) {
                is AcceptJobViewModel.TimerState.TimerStopped -> {
                    // The isAnimating check means the bar and both buttons are stopped once, and
                    // repeated stop states do nothing.
                    if (binding.countdownProgressBar.isAnimating()) {
                        binding.countdownProgressBar.stopCountdown()
                        binding.acceptButton.stopCountdown()
                        binding.declineButton.stopCountdown()
                    }
                }
                is AcceptJobViewModel.TimerState.TimerInProgress -> {
                    // Only the first in-progress emission starts the animations, and later ticks
                    // only update the text. For example, timeout 30 and timeLeft 25 starts the bar
                    // at 25 of 30, then ticks of 24, 23 and so on only change
                    // leftTimeBottomTextView.
                    if (!binding.countdownProgressBar.isAnimating()) {
                        binding.countdownProgressBar.startCountdown(state.acceptanceTimeout, state.timeLeft)

                        // Countdown on the button of the action taken on timeout
                        when (state.timeoutAction) {
                            Booking.Settings.Acceptance.TimeoutAction.ACCEPT -> {
                                binding.acceptButton.startCountdown(state.acceptanceTimeout, state.timeLeft)
                            }
                            Booking.Settings.Acceptance.TimeoutAction.DECLINE -> {
                                binding.declineButton.startCountdown(state.acceptanceTimeout, state.timeLeft)
                            }
                            else -> {}
                        }
                    }

                    // Update TimeLeftBar
                    binding.leftTimeBottomTextView.text = state.timeLeft.toString()
                }
            }
        }

        // Настройки бронирования
        viewModel.bookingSettings.observe(viewLifecycleOwner) { settings ->
            Logger.v("on booking settings update")
            // With a map, the details observers are registered from onMapReady rather than here.
            if (isMapRequired(settings.acceptance)) {
                addMapFragmentIfNotExists()

                // Скрываем текстовый таймер (он должен быть только на полном экране)
                binding.countdownProgressBar.hideTextCountdown()

            } else {
                binding.mapGroup.visibility = View.GONE
                // Without a map there is no onMapReady callback, so the details observers are
                // registered directly here, once per view.
                if (!viewModel.state.hasObservers()) {
                    initBookingDetailsViewModel(false)
                }
            }

            // Показываем кнопку Decline только, если она разрешена
            if (settings.decline.allowed) {
                binding.declineButton.jobActionButtonsClickListener {
                    Logger.v("Decline job button click")
                    viewModel.declineJobByDriver()
                }
            } else {
                binding.declineButton.visibility = View.GONE
            }
        }

        //  Обработчик спец события по бронированию
        viewModel.appEventState.observe(viewLifecycleOwner) { state ->
            if(state is AcceptJobViewModel.State.AppEventState) {
                // Only AppEventState values are handled, and their message ids are reported back
                // as handled. Other states are ignored.
                viewModel.eventHandled(state.messageIds)
            }
        }
    }

    //endregion

    override fun onMapReady(googleMap: GoogleMap) {
        // Each map-ready callback registers the details observers with the map enabled, so route
        // drawing starts only once the map can accept it.
        Logger.v("onMapReady")
        initBookingDetailsViewModel(true)
    }

}
