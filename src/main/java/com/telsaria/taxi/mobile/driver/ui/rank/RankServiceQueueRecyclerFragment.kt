/*
 * Shows the service queues of one rank as a list and lets the driver join or leave them, either
 * one queue at a time from a row or all at once from the bottom bar. create stores the rank id and
 * name in the arguments. The view model is built from that id, and the fragment observes four of
 * its streams. The list state fills the adapter and sets the bottom button. A button state
 * refreshes only the buttons, a description opens a dialog, and a successful leave clears the
 * fullscreen back stack.
 */
package com.telsaria.taxi.mobile.driver.ui.rank

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.delegates.FragmentViewBinder
import com.telsaria.taxi.mobile.driver.core.delegates.FragmentViewBindingProperty
import com.telsaria.taxi.mobile.driver.core.injector.fragmentInjector
import com.telsaria.taxi.mobile.driver.core.injector.viewModelInjector
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.manager.showDialogFragment
import com.telsaria.taxi.mobile.driver.core.ui.CommonRecyclerFragment
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.ui.SystemBackController
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.MessageDialog
import com.telsaria.taxi.mobile.driver.core.utils.clearFragmentStack
import com.telsaria.taxi.mobile.driver.core.utils.dpToPx
import com.telsaria.taxi.mobile.driver.core.utils.isZeroOrNull
import com.telsaria.taxi.mobile.driver.core.utils.mainActivity
import com.telsaria.taxi.mobile.driver.core.utils.viewModelFactory
import com.telsaria.taxi.mobile.driver.databinding.FragmentServiceQueuesBinding
import com.telsaria.taxi.mobile.driver.db.data.Rank
import com.telsaria.taxi.mobile.driver.ui.rank.adapter.OnServiceQueueClickListener
import com.telsaria.taxi.mobile.driver.ui.rank.adapter.ServiceQueueListItem
import com.telsaria.taxi.mobile.driver.ui.rank.adapter.ServiceQueuesAdapter
import com.telsaria.taxi.mobile.driver.ui.rank.vm.ServiceQueueViewModel
import com.telsaria.taxi.mobile.driver.ui.views.ButtonsConfirmView
import com.telsaria.taxi.mobile.driver.ui.views.DividerItemDecoration
import java.util.UUID
import kotlin.math.roundToInt

class RankServiceQueueRecyclerFragment : CommonRecyclerFragment<ServiceQueuesAdapter>(),
    SystemBackController {

    /**
     * Binds FragmentServiceQueuesBinding to the fragment's view, so the layout from getLayoutId
     * must be the one this binding class expects.
     */
    private val binding by FragmentViewBindingProperty(
        FragmentViewBinder(FragmentServiceQueuesBinding::class.java)::bind
    )

    val serviceQueueViewModel by viewModels<ServiceQueueViewModel> {
        viewModelFactory {
            // requireArguments throws and the cast fails unless the fragment was built through
            // create with a UUID rank id.
            val rankId = requireArguments().getSerializable(ARG_RANK_ID) as UUID
            viewModelInjector.getServiceQueueViewModel(rankId)
        }
    }

    companion object {
        const val ARG_RANK_ID = "ARG_RANK_ID"
        const val ARG_RANK_NAME = "ARG_RANK_NAME"

        /**
         * Takes the instance from fragmentInjector and replaces its arguments, so the rank id and
         * name are in place before the view model factory reads them.
         */
        fun create(rank: Rank): RankServiceQueueRecyclerFragment =
            fragmentInjector.rankServiceQueueRecyclerFragment.apply {
                arguments = bundleOf(
                    ARG_RANK_ID to rank.id,
                    ARG_RANK_NAME to rank.name
                )
            }
    }

    /**
     * Turns the shared positive button into a join-all action, or hides it when joining is not
     * allowed.
     */
    private fun ButtonsConfirmView.setJoinAction(enableJoin: Boolean) {
        if (enableJoin) {
            showPositiveButton()
            setPositiveText(getString(R.string.rankDialog_joinRank))
            setPositiveIcon(R.drawable.ic_dialog_positive_button)
            setPositiveIconColorFilter(ContextCompat.getColor(context, R.color.primary_color_green))
            onPositiveClick { serviceQueueViewModel.joinToAllServiceQueue() }
        } else {
            hidePositiveButton()
        }
    }

    /**
     * Reuses the same positive button as the join action, so each call resets text, icon, tint and
     * click handler rather than adding to them.
     */
    private fun ButtonsConfirmView.setLeaveAction(enableLeave: Boolean) {
        if (enableLeave) {
            showPositiveButton()
            setPositiveText(getString(R.string.rankDialog_leaveRank))
            setPositiveIcon(R.drawable.ic_leave_rank)
            setPositiveIconColorFilter(
                ContextCompat.getColor(context, R.color.rank_services_buttons_positive_icon_tint)
            )
            onPositiveClick { serviceQueueViewModel.bottomButtonsLeaveActionClicked() }
        } else {
            hidePositiveButton()
        }
    }

    /**
     * Shows only one of the two actions. For example, with 0 joined queues and enableJoin false
     * the button is hidden; with 2 joined queues it shows leave only when enableLeave is true.
     */
    private fun updateButtons(joinedQueueCount: Int, enableJoin: Boolean, enableLeave: Boolean) {
        binding.buttons.apply {
            if (joinedQueueCount.isZeroOrNull()) {
                setJoinAction(enableJoin)
            } else {
                setLeaveAction(enableLeave)
            }
        }
    }

    /**
     * The empty and error views both retry by reloading the rank details.
     */
    override fun getEmptyView(rootView: ConstraintLayout): View? {
        return buildSimpleErrorView {
            Logger.v("on empty retry click")
            serviceQueueViewModel.loadRankDetails()
        }
    }

    override fun getErrorView(rootView: ConstraintLayout): View? {
        return buildSimpleErrorView {
            Logger.v("on error retry click")
            serviceQueueViewModel.loadRankDetails()
        }
    }

    override fun onBackPressed() {
        Logger.v("on back toolbar button click")
        // While joined to any queue, leave the whole fullscreen stack instead of a single step back
        if (adapter?.data?.count { e -> e.position != null }.isZeroOrNull()) {
            // This branch is also taken when the adapter or its data is null, because the null
            // count passes isZeroOrNull.
            mainActivity().superOnBackPressed()
        } else {
            requireActivity().clearFragmentStack("FULLSCREEN_BACK_STACK_NAME")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.apply {
            setLeftActionButton {
                Logger.v("on toolbar back click")
                // The toolbar back arrow goes through the activity's back handling, not straight
                // to this fragment's onBackPressed.
                mainActivity().onBackPressed()
            }
            // The title is set only when a rank name was passed, and the name is formatted into
            // the title string.
            arguments?.getString(ARG_RANK_NAME)?.let {
                val text = getString(
                    R.string.rankServicesFragment_title,
                    it
                )
                setText(text)
            }
        }

        // The negative button acts as a plain back press.
        binding.buttons.onNegativeClick {
            Logger.v("on negative button click")
            mainActivity().onBackPressed()
        }

        // Success data that is not a ServiceQueueListItem is ignored, so the list and buttons keep
        // their previous values.
        serviceQueueViewModel.state.observe(viewLifecycleOwner) { state ->
            Logger.v("state = $state")
            when (state) {
                is ScreenState.Loading -> setLoadingState()
                is ScreenState.Error -> setErrorState()
                is ScreenState.Empty -> setEmptyState()
                is ScreenState.Success<*> -> {
                    (state.data as? ServiceQueueListItem)?.apply {
                        adapter?.updateData(serviceQueue)
                        adapter?.setButtonSettings(enableJoin, enableLeave)
                        // The joined count is the number of queues with a position. For queues
                        // with positions null, 4 and null, the count is 1, so the leave action is
                        // shown.
                        updateButtons(
                            serviceQueue.count { it.position != null }, enableJoin, enableLeave
                        )
                    }
                }
            }
        }

        // A dialog opens only for Success with String data; every other state is ignored.
        serviceQueueViewModel.descriptionState.observe(viewLifecycleOwner) { state ->
            when (state) {
                is ScreenState.Success<*> -> {
                    (state.data as? String)?.let {
                        showDialogFragment(
                            MessageDialog.create(
                                getString(R.string.rankServicesFragment_dialogDescriptionTitle),
                                it
                            )
                        )
                    }
                }
                else -> Unit
            }
        }

        // Refreshes the row and bottom buttons without replacing the list. It uses the joined
        // count supplied by the view model instead of counting positions.
        serviceQueueViewModel.buttonState.observe(viewLifecycleOwner) { state ->
            when (state) {
                is ServiceQueueViewModel.State.ButtonState -> {
                    adapter?.setButtonSettings(state.enableJoin, state.enableLeave)
                    updateButtons(state.joinedQueueCount, state.enableJoin, state.enableLeave)
                }
                else -> Unit
            }
        }

        // After a successful leave, the whole fullscreen stack is cleared, the same exit that
        // onBackPressed takes while queues are joined.
        serviceQueueViewModel.leaveFromRankState.observe(viewLifecycleOwner) { state ->
            when (state) {
                is ScreenState.Success<*> -> {
                    requireActivity().clearFragmentStack("FULLSCREEN_BACK_STACK_NAME")
                }
                else -> Unit
            }
        }
    }

    /**
     * Dimensions are given in dp and rounded to whole pixels: a 16dp left inset and a 1dp line,
     * with no divider after the last row.
     */
    override fun setupRecyclerDivider(recyclerView: RecyclerView) {
        DividerItemDecoration()
            .setDivider(requireContext(), R.drawable.shape__list_divider)
            .apply {
                dividerLeftMargin = 16f.dpToPx().roundToInt()
                enableFooterDivider = false
                dividerHeight = 1f.dpToPx().roundToInt()
            }
            .let(recyclerView::addItemDecoration)
    }

    /**
     * Each row's first callback joins just that queue, wrapped in a one-item list, and the second
     * leaves just that queue.
     */
    override fun initAdapter(): ServiceQueuesAdapter {
        return ServiceQueuesAdapter(
            OnServiceQueueClickListener(
                { serviceQueueViewModel.joinToServiceQueue(listOf(it)) },
                { serviceQueueViewModel.listItemLeaveActionClicked(it) }
            )
        )
    }

    override fun getLayoutId() = R.layout.fragment__service_queues
}
