/*
 * Runs a signature-collection flow for one booking stop and passenger, swapping child screens
 * inside a single container as the view model's state changes. The companion packs the booking,
 * stop and passenger ids and an optional next job status into the arguments, and the view model
 * factory reads them back. After the view is created, the toolbar is reset and state is observed.
 * Each screen state sets the toolbar title and left button and replaces the hosted child, while
 * SignatureTaken hides progress and passes the next status to the activity-scoped view model. What
 * a back press does depends on which child is currently hosted.
 */
package com.telsaria.taxi.mobile.driver.ui.job.signature

import android.content.res.Resources
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.delegates.FragmentViewBinder
import com.telsaria.taxi.mobile.driver.core.delegates.FragmentViewBindingProperty
import com.telsaria.taxi.mobile.driver.core.injector.extActivityViewModels
import com.telsaria.taxi.mobile.driver.core.injector.fragmentInjector
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.ui.BaseFragment
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.ui.SystemBackController
import com.telsaria.taxi.mobile.driver.core.utils.hideProgress
import com.telsaria.taxi.mobile.driver.core.utils.mainActivity
import com.telsaria.taxi.mobile.driver.core.utils.showToast
import com.telsaria.taxi.mobile.driver.databinding.FragmentSignatureContainerBinding
import com.telsaria.taxi.mobile.driver.db.data.enums.JobStatus
import com.telsaria.taxi.mobile.driver.ui.MainActivityViewModel
import com.telsaria.taxi.mobile.driver.ui.job.signature.vm.SignatureContainerViewModel
import com.telsaria.taxi.mobile.driver.ui.job.signature.vm.SignatureContainerViewModelFactory
import com.telsaria.taxi.mobile.driver.ui.views.ToolbarView
import java.util.UUID

open class SignatureContainerFragment : BaseFragment(), SystemBackController {

    companion object {

        private const val ARG_BOOKING_ID = "ARG_BOOKING_ID"
        private const val ARG_STOP_ID = "ARG_STOP_ID"
        private const val ARG_PASSENGER_ID = "ARG_PASSENGER_ID"
        private const val ARG_NEXT_STATUS = "ARG_NEXT_STATUS"

        /**
         * The instance comes from fragmentInjector and then gets its arguments. A null nextStatus
         * is stored as null and read back as null by the view model factory.
         */
        fun create(
            bookingId: UUID,
            stopId: UUID,
            passengerId: UUID,
            nextStatus: JobStatus?
        ) = fragmentInjector.signatureContainerFragment.apply {
            arguments = Bundle().apply {
                putSerializable(ARG_BOOKING_ID, bookingId)
                putSerializable(ARG_STOP_ID, stopId)
                putSerializable(ARG_PASSENGER_ID, passengerId)
                putSerializable(ARG_NEXT_STATUS, nextStatus)
            }
        }
    }

    val binding: FragmentSignatureContainerBinding by FragmentViewBindingProperty(
        FragmentViewBinder(FragmentSignatureContainerBinding::class.java)::bind
    )
    private val mainActivityViewModel by extActivityViewModels<MainActivityViewModel>()

    override fun getLayoutId() = R.layout.fragment__signature_container

    /**
     * The factory lambda only runs when viewModel is first used, so the arguments must be set by
     * then. If any id is missing, getSerializable gives null and the cast to UUID throws.
     */
    val viewModel by viewModels<SignatureContainerViewModel> {
        val bookingId = requireArguments().getSerializable(ARG_BOOKING_ID) as UUID
        val stopId = requireArguments().getSerializable(ARG_STOP_ID) as UUID
        val passengerId = requireArguments().getSerializable(ARG_PASSENGER_ID) as UUID
        val nextStatus = requireArguments().getSerializable(ARG_NEXT_STATUS) as JobStatus?
        SignatureContainerViewModelFactory(
            bookingId,
            stopId,
            passengerId,
            nextStatus
        )
    }

    /**
     * This is the child currently in the container, or null before the first replace.
     */
    private val hostedFragment: Fragment?
        get() = childFragmentManager.findFragmentById(R.id.fragment_container)

    /**
     * Every call in this class uses the defaults, so each change replaces the previous child
     * without a back stack entry. commitAllowingStateLoss lets the commit go through even after
     * the state has been saved, but such a change can be lost on restore.
     */
    private fun changeFragment(
        fragment: Fragment,
        addToBackStack: Boolean = false,
        backStackEntryTag: String? = null
    ) {
        childFragmentManager
            .beginTransaction()
            .replace(R.id.fragment_container, fragment).apply {
                if (addToBackStack) {
                    addToBackStack(backStackEntryTag)
                }
                commitAllowingStateLoss()
            }
    }

    /**
     * Details shows a close icon because it leaves the flow, while the capture screens show a back
     * icon. Every button routes to onBackPressed(). The res parameter defaults to the fragment's
     * resources, and subclasses can override this method.
     */
    open fun observeViewModel(
        state: ScreenState,
        res: Resources = resources
    ) {
        Logger.v("Navigation state: $state")
        when (state) {
            is SignatureContainerViewModel.State.SignatureDetails -> {
                binding.toolbarView.apply {
                    setText(res.getString(R.string.signatureContainerFragment_title_signature))
                    setLeftActionButton(R.drawable.ic_ab_close) { onBackPressed() }
                }

                changeFragment(SignatureDetailsFragment.create())
            }
            is SignatureContainerViewModel.State.TakeSignature -> {
                binding.toolbarView.apply {
                    setText(res.getString(R.string.signatureContainerFragment_title_signature))
                    setLeftActionButton(R.drawable.ic_ab_back) { onBackPressed() }
                }

                changeFragment(TakeSignatureFragment.create())
            }
            is SignatureContainerViewModel.State.TakePhoto -> {
                binding.toolbarView.apply {
                    setText(res.getString(R.string.signatureContainerFragment_title_photo))
                    setLeftActionButton(R.drawable.ic_ab_back) { onBackPressed() }
                }

                changeFragment(TakePhotoFragment.create())
            }
            is SignatureContainerViewModel.State.TakeVoucherPhoto -> {
                binding.toolbarView.apply {
                    setText(res.getString(R.string.signatureContainerFragment_title_voucher_photo))
                    setLeftActionButton(R.drawable.ic_ab_back) { onBackPressed() }
                }

                changeFragment(TakeVoucherPhotoFragment.create())
            }
            is SignatureContainerViewModel.State.SignatureTaken -> {
                hideProgress()
                mainActivityViewModel.signatureTaken(viewModel.nextStatus)
            }
        }
    }

    /**
     * A system back press uses the fragment's own resources.
     */
    override fun onBackPressed() {
        onBackPressed(resources)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The toolbar is set to its default look before the first state arrives.
        updateViews()
        // The observer is bound to the view lifecycle, so it stops when the view is destroyed and
        // is added again on recreation.
        viewModel.state.observe(viewLifecycleOwner, this::observeViewModel)
    }

    /**
     * This matches the SignatureDetails toolbar setup and returns the toolbar.
     */
    open fun updateViews(
        res: Resources = resources
    ): ToolbarView = binding.toolbarView.apply {
        setText(res.getString(R.string.signatureContainerFragment_title_signature))
        setLeftActionButton(R.drawable.ic_ab_close) { onBackPressed() }
    }

    /**
     * From TakeSignatureFragment or TakePhotoFragment, back asks the view model to show details.
     * Any other child, including the voucher photo screen, or no child at all, falls to the else
     * branch.
     */
    open fun onBackPressed(res: Resources) {
        when (hostedFragment) {
            is TakeSignatureFragment, is TakePhotoFragment -> {
                viewModel.showSignatureDetailsFragment()
            }
            else -> {
                // If either captured file exists on disk, leaving is refused with a toast.
                // Otherwise the activity's default back handling runs.
                if (viewModel.signatureFile.exists() || viewModel.photoFile.exists()) {
                    showToast(res.getString(R.string.signatureDetailsFragment_backActionError))
                } else {
                    mainActivity().superOnBackPressed()
                }
            }
        }
    }

}
