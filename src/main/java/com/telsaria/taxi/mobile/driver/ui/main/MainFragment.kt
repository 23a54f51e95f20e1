/*
 * Runs the driver's main screen, which shows child fragments, dialogs and buttons according to
 * several view models. onCreate registers fragment-result listeners first, so answers from dialogs
 * opened later feed back into LineJobViewModel or start an install intent. onViewCreated adds the
 * fixed child fragments, wires the menu and bids buttons, and observes each view model's LiveData.
 * Each observer shows or hides a container and adds or removes the matching child fragment. The
 * side menu opens and closes through one named back-stack entry, and the back press goes first to
 * the menu, then to the job details, and otherwise logs the driver out.
 */
package com.telsaria.taxi.mobile.driver.ui.main

import android.content.DialogInterface
import android.graphics.drawable.AnimatedVectorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import com.fullstory.FS
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.delegates.viewBinding
import com.telsaria.taxi.mobile.driver.core.injector.extActivityViewModels
import com.telsaria.taxi.mobile.driver.core.injector.extViewModels
import com.telsaria.taxi.mobile.driver.core.injector.getFragmentInjector
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.manager.showDialogFragment
import com.telsaria.taxi.mobile.driver.core.manager.showErrorDialogFragment
import com.telsaria.taxi.mobile.driver.core.ui.BaseFragment
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.ui.SingleClickAdapter
import com.telsaria.taxi.mobile.driver.core.ui.SystemBackController
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.ConfirmDialog
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.MessageDialog
import com.telsaria.taxi.mobile.driver.core.utils.PaymentUtils
import com.telsaria.taxi.mobile.driver.core.utils.addIfNull
import com.telsaria.taxi.mobile.driver.core.utils.findLocationOfCenterOnTheScreen
import com.telsaria.taxi.mobile.driver.core.utils.hideProgress
import com.telsaria.taxi.mobile.driver.core.utils.mainActivity
import com.telsaria.taxi.mobile.driver.core.utils.remove
import com.telsaria.taxi.mobile.driver.core.utils.showProgress
import com.telsaria.taxi.mobile.driver.core.utils.showToast
import com.telsaria.taxi.mobile.driver.databinding.FragmentMainBinding
import com.telsaria.taxi.mobile.driver.db.data.LineJobService
import com.telsaria.taxi.mobile.driver.db.data.Stop
import com.telsaria.taxi.mobile.driver.ui.MainActivity
import com.telsaria.taxi.mobile.driver.ui.MainActivityViewModel
import com.telsaria.taxi.mobile.driver.ui.job.bids.vm.BidsCountViewModel
import com.telsaria.taxi.mobile.driver.ui.job.details.JobDetailsFragment
import com.telsaria.taxi.mobile.driver.ui.job.details.TaximeterFragment
import com.telsaria.taxi.mobile.driver.ui.job.details.TimerFragment
import com.telsaria.taxi.mobile.driver.ui.job.details.vm.TaximeterFragmentViewModel
import com.telsaria.taxi.mobile.driver.ui.job.details.vm.TimersViewModel
import com.telsaria.taxi.mobile.driver.ui.main.vm.LineJobViewModel
import com.telsaria.taxi.mobile.driver.ui.main.vm.LogoutViewModel
import com.telsaria.taxi.mobile.driver.ui.main.vm.MainFragmentViewModel
import com.telsaria.taxi.mobile.driver.ui.menu.MenuContainerFragment
import com.telsaria.taxi.mobile.driver.ui.views.TaximeterView
import java.util.UUID
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

@ExperimentalCoroutinesApi
open class MainFragment : BaseFragment(), SystemBackController {

    companion object {
        /**
         * Returns the instance held by the fragment injector instead of constructing a new one, so
         * callers get whatever the injector is configured to supply.
         */
        fun create(): MainFragment = getFragmentInjector().mainFragment

        /**
         * Request keys shared with the dialogs this fragment opens; a dialog sends its result
         * under the key, and the matching listener in onCreate reacts to it.
         */
        private const val SQUARE_APP_NOT_INSTALL_DIALOG_KEY = "MAIN_FRAGMENT_SQUARE_APP_NOT_INSTALL_DIALOG_KEY"
        private const val CREATE_LINE_JOB_REQUEST_KEY = "CREATE_LINE_JOB_REQUEST_KEY"
    }

    // Delegates
    open val binding by viewBinding(FragmentMainBinding::class)

    // ViewModels
    open val activityViewModel by extActivityViewModels<MainActivityViewModel>()
    /**
     * Fragment-scoped view models are recreated with this fragment. logoutViewModel is scoped to
     * the activity, so logging out acts on the activity's shared instance.
     */
    internal val viewModel by viewModels<MainFragmentViewModel>()
    private val bidsCountViewModel by viewModels<BidsCountViewModel>()
    private val taximeterViewModel by viewModels<TaximeterFragmentViewModel>()
    private val timersViewModel by extViewModels<TimersViewModel>()
    val lineJobViewModel by viewModels<LineJobViewModel>()
    private val logoutViewModel by activityViewModels<LogoutViewModel>()

    /**
     * Carries everything the map needs to draw a booking route; the routeState observer hands
     * these three values to the activity's map fragment.
     */
    sealed class State: ScreenState() {
        class RouteState(val bookingId: UUID, val stops: List<Stop>, val driverPos: LatLng) : State()
    }

    override fun getLayoutId(): Int = R.layout.fragment__main

    /**
     * Listeners are registered here rather than in onViewCreated, so each key has exactly one
     * listener per fragment instance, and results still reach it after the view is recreated.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFragmentResultListener("LINE_JOB_SERVICE_LIST_DIALOG_REQUEST_KEY") { _, bundle ->
            val selectedService = bundle.getParcelable<LineJobService>("LINE_JOB_SERVICE_REQUEST_RESULT")
            lineJobViewModel.sendLineJobRequest(selectedService)
        }
        setFragmentResultListener(CREATE_LINE_JOB_REQUEST_KEY) { _, bundle ->
            val result = bundle.getInt("REQUEST_RESULT")
            // Only the positive button starts the request; a negative answer or any other result
            // code is ignored.
            if (result == DialogInterface.BUTTON_POSITIVE) {
                lineJobViewModel.sendLineJobRequest()
            }
        }
        setFragmentResultListener(SQUARE_APP_NOT_INSTALL_DIALOG_KEY) { _, bundle ->
            val result = bundle.getInt("REQUEST_RESULT")
            if (result == DialogInterface.BUTTON_POSITIVE) {
                // Reached only when the user confirms the dialog shown for
                // MainFragmentViewModel.SquareAppMissing.
                startActivity(PaymentUtils.Square.createSquareInstallAppIntent())
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs on every view creation, including after the view is recreated, so each of the three
        // containers goes through addIfNull each time.
        with(childFragmentManager) {
            addIfNull(R.id.notificationContainer, SystemAlertFragment.create())

            addIfNull(R.id.hamburgerMenuFragmentContainer, HamburgerMenuFragment.create())

            addIfNull(R.id.mainStatusButtonFragmentContainer, MainStatusButtonFragment.create())
        }

        binding.menuButton.setOnClickListener(object: SingleClickAdapter() {
            override fun onOneClick(v: View?) {
                onMenuButtonClick()
            }
        })

        binding.bidsButton.setOnClickListener(object: SingleClickAdapter() {
            override fun onOneClick(v: View?) {
                // Passes the on-screen centre of the bids button to the activity view model along
                // with the request.
                activityViewModel.showBidsScreen(binding.bidsButton.findLocationOfCenterOnTheScreen())
            }
        })

        viewModel.state.observe(viewLifecycleOwner, { state ->
            Logger.v("state = $state")
            // Only BookingInWork shows fragmentContainer. In any other state except EmptyDriver,
            // an existing JobDetailsFragment stays attached but sits in a hidden container.
            val isBookingInWork = state is MainActivity.State.BookingInWork
            binding.fragmentContainer.isVisible = isBookingInWork
            when (state) {
                is MainActivity.State.EmptyDriver -> {
                    // firstOrNull yields null when no JobDetailsFragment is attached, and then
                    // nothing is removed.
                    childFragmentManager.fragments.filterIsInstance<JobDetailsFragment>()?.firstOrNull()?.let { jobDetails ->
                        childFragmentManager.remove(jobDetails)
                    }
                }
                else -> if (isBookingInWork) childFragmentManager.addIfNull(R.id.fragmentContainer, JobDetailsFragment.create(false))
            }
        })

        // Launched in the view lifecycle's scope, so the coroutine ends when the view is destroyed
        // and a new one starts with the next view.
        viewLifecycleOwner.lifecycleScope.launch {
            // The collection runs while the view lifecycle is at least CREATED and is cancelled
            // when it drops below that. Each draw re-applies the map padding for the current state.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                observeMapState(this)
            }
        }

        // Only RouteState draws anything. If the activity has no map fragment at that moment, the
        // route is skipped without error.
        viewModel.routeState.observe(viewLifecycleOwner, { state ->
            when (state) {
                is State.RouteState -> {
                    with(mainActivity()) {
                        mapFragment?.createRoute(state.stops, state.driverPos, state.bookingId)
                    }
                }
            }
        })

        // The error branch shows a generic error dialog. The missing-app branch asks to install
        // the app, and a positive answer is handled by the SQUARE_APP_NOT_INSTALL_DIALOG_KEY
        // listener.
        viewModel.squareUpState.observe(viewLifecycleOwner, { state ->
            when (state) {
                is ScreenState.Error -> showErrorDialogFragment(state)
                is MainFragmentViewModel.SquareAppMissing -> {
                    showDialogFragment(
                        ConfirmDialog.create(
                            title = getString(R.string.squarePayment_errorDialog_title),
                            message = getString(R.string.squarePayment_errorDialog_appNotInstalledError),
                            positiveButtonTitle = getString(R.string.squarePayment_errorDialog_buttonInstallTitle),
                            requestKey = SQUARE_APP_NOT_INSTALL_DIALOG_KEY
                        )
                    )
                }
            }
        })

        // States other than Success and Empty leave the button as it is. A Success whose data is
        // not an Int shows a count of 0.
        bidsCountViewModel.state.observe(viewLifecycleOwner, { state ->
            when (state) {
                is ScreenState.Success<*> -> {
                    if (!binding.bidsButton.isShown) binding.bidsButton.show()

                    val bidsCount = state.data as? Int ?: 0
                    Logger.v("on bids count update: count = $bidsCount")
                    binding.bidsButton.setCount(bidsCount)
                }
                is ScreenState.Empty -> binding.bidsButton.hide()
            }
        })

        // The container is visible for every state except Empty. A non-Empty state adds the
        // widget-type taximeter through addIfNull. Empty removes the first TaximeterFragment, if
        // one is attached.
        taximeterViewModel.state.observe(viewLifecycleOwner, { visible ->
            binding.taximeterContainer.isVisible = (visible !is ScreenState.Empty)
            when (visible) {
                ScreenState.Empty -> {
                    childFragmentManager.fragments.filterIsInstance<TaximeterFragment>()?.firstOrNull()?.let { fragment ->
                        Logger.v("on taximeter visibility update: gone")
                        childFragmentManager.remove(fragment)
                    }
                }
                else -> {
                    Logger.v("On taximeter visibility update: visible")
                    childFragmentManager.addIfNull(R.id.taximeterContainer, TaximeterFragment.create(
                        TaximeterView.TaximeterType.WIDGET
                    ))
                }
            }
        })

        // Follows the same show, add and remove pattern as the taximeter above, but for the timer
        // container and TimerFragment.
        timersViewModel.state.observe(viewLifecycleOwner, { visible ->
            binding.timerContainer.isVisible = (visible !is ScreenState.Empty)
            when (visible) {
                ScreenState.Empty -> {
                    childFragmentManager.fragments.filterIsInstance<TimerFragment>()?.firstOrNull()?.let { fragment ->
                        Logger.v("On timer visibility update: gone")
                        childFragmentManager.remove(fragment)
                    }
                }
                else -> {
                    Logger.v("On timer visibility update: visible")
                    childFragmentManager.addIfNull(
                        R.id.timerContainer, TimerFragment.create()
                    )
                }
            }
        })

        // Drives the line-job request flow. Loading shows progress, and every result branch except
        // LineJobConfirmation hides it first. The confirmation dialog returns through
        // CREATE_LINE_JOB_REQUEST_KEY, and the service list returns through the service-list key,
        // so both lead back into sendLineJobRequest.
        with(lineJobViewModel) {
            state.observe(viewLifecycleOwner, { state ->
                Logger.v("State = $state")
                when (state) {
                    is ScreenState.Loading -> showProgress(getString(R.string.hamburgerMenuFragment_lineJobRequest_loading))
                    is ScreenState.Success<*> -> {
                        hideProgress()
                        showToast(R.string.hamburgerMenuFragment_lineJobRequest_success)
                    }
                    is LineJobViewModel.State.LineJobRequestLocationError -> {
                        hideProgress()
                        showDialogFragment(
                            MessageDialog.create(
                                message = getString(R.string.hamburgerMenuFragment_lineJobRequest_locationError)
                            )
                        )
                    }
                    is LineJobViewModel.State.LoadAvailableServicesEmpty -> {
                        hideProgress()
                        showDialogFragment(
                            MessageDialog.create(
                                message = getString(R.string.hamburgerMenuFragment_lineJobRequest_loadAvailableServicesFailed)
                            )
                        )
                    }
                    is LineJobViewModel.State.LineJobConfirmation -> showLineJobConfirmationDialog()
                    is LineJobViewModel.State.LoadAvailableServicesSuccess -> {
                        hideProgress()
                        showDialogFragment(LineJobServiceListDialog.create(state.services))
                    }
                    is ScreenState.Error -> {
                        hideProgress()
                        showErrorDialogFragment(state)
                    }
                }
            })
        }
    }

    /**
     * The menu fragment goes into menuContainer under the back-stack name MENU_BACK_STACK, which
     * closeMenu pops to remove it. commitAllowingStateLoss lets this run after the state is saved,
     * although such a transaction is not restored. The lifecycle observer is attached right after
     * the commit, so the button icon follows the menu's start and stop.
     */
    open fun openMenu() {
        val fragment = MenuContainerFragment.create()
        childFragmentManager.beginTransaction().apply {
            setCustomAnimations(
                R.anim.anim_slide_enter_ltr, R.anim.anim_slide_exit_rtl, R.anim.anim_slide_exit_rtl, R.anim.anim_slide_exit_rtl
            )
            add(R.id.menuContainer, fragment)
            addToBackStack("MENU_BACK_STACK")
            commitAllowingStateLoss()
        }
        registerMenuButtonObserver(fragment)
    }

    /**
     * Expands the first attached JobDetailsFragment; does nothing when there is none.
     */
    fun showJobDetails() {
        childFragmentManager.fragments.filterIsInstance<JobDetailsFragment>().firstOrNull()?.expand()
    }

    /**
     * Opened when the line-job state is LineJobConfirmation. A positive answer arrives at the
     * CREATE_LINE_JOB_REQUEST_KEY listener, which sends the request without a service.
     */
    open fun showLineJobConfirmationDialog() {
        showDialogFragment(
            ConfirmDialog.create(
                title = getString(R.string.hamburgerMenuFragment_lineJobRequest_title),
                message = getString(R.string.hamburgerMenuFragment_lineJobRequest_msg),
                requestKey = CREATE_LINE_JOB_REQUEST_KEY
            )
        )
    }

    /**
     * Works as a toggle. A fragment in menuContainer means the menu is open, so it is closed with
     * disableFragmentAnimations set to true. An empty container opens the menu with the flag set
     * to false.
     */
    private fun onMenuButtonClick() {
        childFragmentManager.findFragmentById(R.id.menuContainer).also {
            MenuContainerFragment.disableFragmentAnimations = it != null
            when (it) {
                null -> openMenu()
                else -> closeMenu()
            }
        }
    }

    /**
     * POP_BACK_STACK_INCLUSIVE removes the MENU_BACK_STACK entry itself together with any entries
     * added on top of it.
     */
    private fun closeMenu() = childFragmentManager.popBackStack(
        "MENU_BACK_STACK", FragmentManager.POP_BACK_STACK_INCLUSIVE
    )

    // Emits once, right before the view is next drawn, so sizes are known
    @ExperimentalCoroutinesApi
    internal fun View.onDrawSingleFlow(): Flow<Unit> = callbackFlow { awaitSingleDraw(this@onDrawSingleFlow) }

    /**
     * Ties the button icon to the menu fragment's lifecycle: it switches to the close icon when
     * the menu starts and back to the menu icon when it stops, each time starting the new
     * drawable's animation. The drawable must be an AnimatedVectorDrawableCompat or an
     * AnimatedVectorDrawable, because any other type makes the cast throw ClassCastException.
     */
    private  fun registerMenuButtonObserver(fragment: Fragment) {
        fragment.lifecycle.addObserver(object : DefaultLifecycleObserver {

            override fun onStart(owner: LifecycleOwner) {
                binding.menuButton.setImageResourceCompat(R.drawable.ic_main_menu_close)
                binding.menuButton.drawable.let { drawable ->
                    if (drawable is AnimatedVectorDrawableCompat) drawable.start()
                    else (drawable as AnimatedVectorDrawable).start()
                }
            }

            override fun onStop(owner: LifecycleOwner) {
                binding.menuButton.setImageResourceCompat(R.drawable.ic_main_menu)
                binding.menuButton.drawable.let { drawable ->
                    if (drawable is AnimatedVectorDrawableCompat) drawable.start()
                    else (drawable as AnimatedVectorDrawable).start()
                }
            }

            // Sets the image through FS when the button is an ImageView, and through
            // setImageResource otherwise.
            private fun FloatingActionButton.setImageResourceCompat(@DrawableRes imgResId: Int) {
                if (this is ImageView)
                    FS.Resources_setImageResource(this, imgResId)
                else
                    setImageResource(imgResId)
            }
        })
    }

    /**
     * The open menu takes priority over the job details container. MenuContainerFragment handles
     * its own back press. JobDetailsFragment exits only when collapse returns false. An empty
     * container, or any other fragment, exits straight away.
     */
    override fun onBackPressed() {
        var fragment = childFragmentManager.findFragmentById(R.id.menuContainer)
        if (fragment == null) {
            fragment = childFragmentManager.findFragmentById(R.id.fragmentContainer)
        }
        when (fragment) {
            is MenuContainerFragment -> fragment.onBackPressed()
            is JobDetailsFragment -> {
                if (!fragment.collapse()) exit()
            }
            else -> exit()
        }
    }

    /**
     * Leaving the main screen by back press logs the driver out through the activity-scoped view
     * model.
     */
    private fun exit() {
        Logger.i("back pressed: exit")
        logoutViewModel.logout()
    }
}
