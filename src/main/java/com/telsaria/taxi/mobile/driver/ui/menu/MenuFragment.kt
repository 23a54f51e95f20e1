/*
 * Shows the driver menu as a grid of items from MenuItemsViewModel, sizes each cell so the grid
 * fills the list, and routes item clicks to view models, dialogs or a fragment swap in the
 * parent's container. onViewCreated first sets up the RecyclerView's decorations, adapter and a
 * custom GridLayoutManager, then starts observers. A Success state from the menu model leads to
 * updateMenuItems, which keeps the span count the same across the decorations and layout manager
 * before it hands the items to the adapter. Telephony states drive a progress indicator, a toast,
 * dialogs or the launch of a call intent.
 */
package com.telsaria.taxi.mobile.driver.ui.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.delegates.viewBinding
import com.telsaria.taxi.mobile.driver.core.injector.extActivityViewModels
import com.telsaria.taxi.mobile.driver.core.injector.extViewModels
import com.telsaria.taxi.mobile.driver.core.injector.getFragmentInjector
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.manager.showDialogFragment
import com.telsaria.taxi.mobile.driver.core.manager.showErrorDialogFragment
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.MessageDialog
import com.telsaria.taxi.mobile.driver.core.utils.dpToPx
import com.telsaria.taxi.mobile.driver.core.utils.getStackName
import com.telsaria.taxi.mobile.driver.core.utils.hideProgress
import com.telsaria.taxi.mobile.driver.core.utils.isLandscapeMode
import com.telsaria.taxi.mobile.driver.core.utils.showProgress
import com.telsaria.taxi.mobile.driver.core.utils.showToast
import com.telsaria.taxi.mobile.driver.databinding.FragmentMenuBinding
import com.telsaria.taxi.mobile.driver.db.data.enums.MenuItemType
import com.telsaria.taxi.mobile.driver.db.data.enums.MenuItemTypeImpl
import com.telsaria.taxi.mobile.driver.ui.MainActivityViewModel
import com.telsaria.taxi.mobile.driver.ui.main.BaseSettingsFragment
import com.telsaria.taxi.mobile.driver.ui.main.vm.LogoutViewModel
import com.telsaria.taxi.mobile.driver.ui.main.vm.TelephonyViewModel
import com.telsaria.taxi.mobile.driver.ui.menu.adapter.MenuAdapter
import com.telsaria.taxi.mobile.driver.ui.menu.vm.MenuItemsViewModel
import com.telsaria.taxi.mobile.driver.ui.menu.vm.MenuItemsViewModel.MenuItem
import com.telsaria.taxi.mobile.driver.ui.settings.SettingsFragment
import com.telsaria.taxi.mobile.driver.ui.views.DividerGridItemDecoration
import kotlin.math.ceil
import kotlin.math.roundToInt

/**
 * Open so that a subclass can override onMenuItemClick and getMenuAdapter.
 */
open class MenuFragment : BaseSettingsFragment() {
    private val menuItemsViewModel: MenuItemsViewModel by extViewModels()
    val telephonyViewModel: TelephonyViewModel by extActivityViewModels()
    private val logoutViewModel: LogoutViewModel by activityViewModels()
    private val activityViewModel: MainActivityViewModel by extActivityViewModels()
    /**
     * Null until onViewCreated assigns it; updateMenuItems uses a safe call, but the layout
     * manager's checkLayoutParams dereferences it with !!.
     */
    private var menuAdapter: MenuAdapter? = null
    private val binding: FragmentMenuBinding by viewBinding<FragmentMenuBinding>()

    private fun updateMenuItems(items: List<MenuItem>) {
        val recyclerView = binding.recyclerView

        // Landscape gives two rows and enough columns for every item, e.g. 5 items gives ceil(2.5)
        // = 3 columns; portrait is always two columns.
        val spanCount = if (isLandscapeMode()) {
            ceil(items.size / 2.0).toInt()
        } else {
            2
        }

        // Both DividerGridItemDecoration instances added in onViewCreated receive the new count,
        // so their dividers follow the same column layout as the grid.
        for (i in 0 until recyclerView.itemDecorationCount) {
            val decoration = recyclerView.getItemDecorationAt(i)
            if (decoration is DividerGridItemDecoration) {
                decoration.spanCount = spanCount
            }
        }

        // The cast relies on the GridLayoutManager installed in onViewCreated.
        val layoutManager = recyclerView.layoutManager as GridLayoutManager
        layoutManager.spanCount = spanCount

        menuAdapter?.updateData(items)
    }

    /**
     * Replaces the parent fragment's container rather than this fragment's own views; the
     * back-stack entry named by getStackName lets back navigation return to the menu, and
     * commitAllowingStateLoss commits even after state is saved, at the cost of losing the
     * transaction if state is restored.
     */
    override fun changeFragment(fragment: BaseSettingsFragment) {
        requireParentFragment()
            .childFragmentManager
            .beginTransaction()
            .setCustomAnimations(
                R.anim.anim_main_menu_fade_in,
                R.anim.anim_main_menu_fade_out,
                R.anim.anim_main_menu_fade_in,
                R.anim.anim_main_menu_fade_out
            )
            .addToBackStack(fragment.getStackName())
            .replace(R.id.fragment_container, fragment)
            .commitAllowingStateLoss()
    }

    override fun getLayoutId() = R.layout.fragment__menu

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment__menu, container, false)
    }

    /**
     * A when without a subject that compares by equality; a type matching no branch does nothing,
     * and STATISTICS only logs.
     */
    open fun onMenuItemClick(type: MenuItemType) {
        when {
            type == MenuItemTypeImpl.CALL_CONTROLLER -> {
                Logger.i("Menu item click: Call Controller")
                telephonyViewModel.callController()
            }
            type == MenuItemTypeImpl.SETTINGS -> {
                Logger.i("Menu item click: Settings")
                changeFragment(SettingsFragment.create())
            }
            type == MenuItemTypeImpl.SCHEDULED_JOBS -> {
                Logger.i("Menu item click: Scheduled Jobs")
                activityViewModel.showScheduledJobs()
            }
            type == MenuItemTypeImpl.JOB_HISTORY -> {
                Logger.i("Menu item click: Job History")
                activityViewModel.showJobHistory()
            }
            type == MenuItemTypeImpl.STATISTICS -> {
                Logger.i("Menu item click: Statistics")
            }
            type == MenuItemTypeImpl.CHANGE_STATUS -> {
                Logger.i("Menu item click: Change status")
                showDialogFragment(ChangeStatusDialog.create())
            }
            type == MenuItemTypeImpl.PAY_RENT -> {
                Logger.i("Menu item click: Pay Rent")
                activityViewModel.showPayments()
            }
            type == MenuItemTypeImpl.DRIVER_NEWS -> {
                Logger.i("Menu item click: Driver News")
                activityViewModel.showDriverNews()
            }
            type == MenuItemTypeImpl.LOGOUT -> {
                Logger.i("Menu click: Logout")
                logoutViewModel.logout()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            with(recyclerView) {
                (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
                setHasFixedSize(true)
                clipToPadding = false

                // Divider thicknesses are rounded to whole pixels, e.g. at density 2.0 they become
                // 2 px and 3 px, with 16 dp insets.
                val dipOneXDensity = 1f.dpToPx().roundToInt()
                val dipOneAndHalfXDensity = 1.5f.dpToPx().roundToInt()
                val sixteenDip = 16.dpToPx()

                // This decoration takes a height with left and right insets, while the orientation
                // = 1 one below takes a width with top and bottom insets.
                addItemDecoration(
                    DividerGridItemDecoration()
                        .setDivider(
                            requireContext(),
                            R.drawable.shape__list_divider
                        )
                        .apply {
                            dividerLeftMargin = sixteenDip
                            dividerRightMargin = sixteenDip
                            dividerHeight = dipOneXDensity
                        }
                )
                addItemDecoration(
                    DividerGridItemDecoration(orientation = 1)
                        .setDivider(
                            context = requireContext(),
                            dividerResId = R.drawable.shape__list_divider
                        )
                        .apply {
                            dividerTopMargin = sixteenDip
                            dividerBottomMargin = sixteenDip
                            dividerWidth = dipOneAndHalfXDensity
                        }
                )
                // The adapter must be set before the layout manager, since checkLayoutParams reads
                // menuAdapter during layout.
                menuAdapter = getMenuAdapter()
                adapter = menuAdapter

                // Starts at two spans; updateMenuItems changes the count once items arrive.
                layoutManager = object : GridLayoutManager(recyclerView.context, 2) {

                    // Stretches every cell so that the grid fills the whole list
                    override fun checkLayoutParams(lp: RecyclerView.LayoutParams): Boolean {
                        // height and width here belong to the layout manager's RecyclerView and
                        // are split with integer division, e.g. portrait height 1200 with 6 items
                        // gives 3 rows of 400 px each; returning true makes RecyclerView keep the
                        // changed params.
                        lp.height = if (isLandscapeMode()) {
                            height / 2
                        } else {
                            height / ceil(menuAdapter!!.itemCount / 2.0).toInt()
                        }

                        // Landscape width 1000 with 5 items gives 3 columns of 333 px each;
                        // portrait always halves the width.
                        lp.width = if (isLandscapeMode()) {
                            width / ceil(menuAdapter!!.itemCount / 2.0).toInt()
                        } else {
                            width / 2
                        }

                        return true
                    }
                }
            }
        }
        // Bound to viewLifecycleOwner, so it detaches when the view is destroyed; only Success
        // data that casts to a MutableList is used, and every other state is ignored.
        menuItemsViewModel.state.observe(this.viewLifecycleOwner) { state ->
            if (state is ScreenState.Success<*>) {
                (state.data as? MutableList<MenuItem>)?.let { items ->
                    updateMenuItems(items)
                }
            }
        }
        telephonyViewModel.state.observe(this.viewLifecycleOwner) { state ->
            when (state) {
                is ScreenState.Loading -> showProgress(
                    message = getString(R.string.telephony_voiceRequest_loading)
                )
                is ScreenState.Empty, is ScreenState.Success<*> -> {
                    // Empty and Success both count as a finished voice request, so progress closes
                    // and a confirmation toast is shown.
                    hideProgress()
                    showToast(message = getString(R.string.telephony_voiceRequest_success))
                }
                is ScreenState.Error -> {
                    hideProgress()
                    // An Error closes the progress and passes the state to the shared error
                    // dialog.
                    showErrorDialogFragment(state)
                }
                is TelephonyViewModel.State.CallUnavailableState -> {
                    // When a call cannot be placed, the state's message is shown in a
                    // MessageDialog.
                    hideProgress()
                    showDialogFragment(
                        MessageDialog.create(message = state.message)
                    )
                }
                is TelephonyViewModel.State.CallIntentState -> {
                    // Starts the activity from the state's intent without closing the progress
                    // indicator.
                    state.intent.let { startActivity(it) }
                }
                else -> Unit
            }
        }
    }

    /**
     * The click callback is bound to onMenuItemClick, so a subclass that overrides either method
     * changes how clicks are handled.
     */
    open fun getMenuAdapter(): MenuAdapter {
        return MenuAdapter(onItemClick = this::onMenuItemClick)
    }

    companion object {
        /**
         * The instance comes from the fragment injector, not from a direct constructor call.
         */
        fun create(): MenuFragment = getFragmentInjector().menuFragment
    }
}
