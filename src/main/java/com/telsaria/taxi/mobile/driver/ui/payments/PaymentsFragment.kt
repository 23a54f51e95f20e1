/*
 * Runs the payment flow screen by turning each PaymentsViewModel state into a child fragment
 * inside one content frame, plus a progress indicator, an error dialog or a 3DS redirect. The
 * redirect goes through the activity view model, and its outcome comes back as a fragment result
 * that is either shown as a message or passed to viewModel.complete. The toolbar title follows
 * whichever tagged child fragment resumes. Back navigation unwinds the child back stack first,
 * then the parent fragment manager, then the activity.
 */
package com.telsaria.taxi.mobile.driver.ui.payments

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.delegates.FragmentViewBinder
import com.telsaria.taxi.mobile.driver.core.delegates.FragmentViewBindingProperty
import com.telsaria.taxi.mobile.driver.core.injector.extActivityViewModels
import com.telsaria.taxi.mobile.driver.core.injector.fragmentInjector
import com.telsaria.taxi.mobile.driver.core.manager.showDialogFragment
import com.telsaria.taxi.mobile.driver.core.manager.showErrorDialogFragment
import com.telsaria.taxi.mobile.driver.core.ui.BaseFragment
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.ui.SystemBackController
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.MessageDialog
import com.telsaria.taxi.mobile.driver.core.utils.abstractSavedStateViewModelFactory
import com.telsaria.taxi.mobile.driver.core.utils.hideProgress
import com.telsaria.taxi.mobile.driver.core.utils.mainActivity
import com.telsaria.taxi.mobile.driver.core.utils.remove
import com.telsaria.taxi.mobile.driver.core.utils.showProgress
import com.telsaria.taxi.mobile.driver.databinding.FragmentPaymentsBinding
import com.telsaria.taxi.mobile.driver.ui.MainActivityViewModel
import com.telsaria.taxi.mobile.driver.ui.payments.vm.PaymentsViewModel

class PaymentsFragment : BaseFragment(), SystemBackController {

    companion object {
        private const val FRAGMENT_DEBT_TAG = "FRAGMENT_DEBT_TAG"
        private const val FRAGMENT_SAVED_CARDS_TAG = "FRAGMENT_SAVED_CARDS_TAG"
        private const val FRAGMENT_NEW_CARD_TAG = "FRAGMENT_NEW_CARD_TAG"
        private const val FRAGMENT_ERROR_TAG = "FRAGMENT_ERROR_TAG"

        private const val PAYMENTS_BACK_STACK = "PAYMENTS_BACK_STACK"

        private const val PAYMENT_3DS_REQUEST_KEY = "PAYMENT_3DS_REQUEST_KEY"
        private const val FINISH_WHEN_SUCCESS_ARG = "FINISH_WHEN_SUCCESS_ARG"
        private const val REQUEST_KEY_ARG = "REQUEST_KEY_ARG"

        /**
         * Both values go into the arguments bundle. A null successRequestKey means the Finish
         * state posts no fragment result.
         */
        fun create(finishWhenSuccess: Boolean = false, successRequestKey: String? = null): PaymentsFragment {
            return PaymentsFragment().apply {
                arguments = bundleOf(
                    FINISH_WHEN_SUCCESS_ARG to finishWhenSuccess,
                    REQUEST_KEY_ARG to successRequestKey
                )
            }
        }
    }

    override fun getLayoutId() = R.layout.fragment__payments

    private val binding: FragmentPaymentsBinding by FragmentViewBindingProperty(
        FragmentViewBinder(FragmentPaymentsBinding::class.java)::bind
    )

    private val activityViewModel: MainActivityViewModel by extActivityViewModels()

    /**
     * The factory reads finishWhenSuccess lazily from arguments. The arguments therefore have to
     * be present by the time the view model is first used, which create guarantees.
     */
    private val viewModel: PaymentsViewModel by viewModels {
        abstractSavedStateViewModelFactory {
            PaymentsViewModel(it, finishWhenSuccess)
        }
    }

    /**
     * requireArguments throws if the fragment was built without create. A missing key falls back
     * to false.
     */
    private val finishWhenSuccess by lazy { requireArguments().getBoolean(FINISH_WHEN_SUCCESS_ARG, false) }

    private val requestKey by lazy { requireArguments().getString(REQUEST_KEY_ARG) }

    /**
     * Runs on every state emission, so an error screen from an earlier InitPaymentError never
     * outlives the next state. Only the first matching child is removed.
     */
    private fun removePaymentsErrorFragment() {
        childFragmentManager.fragments
            .filterIsInstance(PaymentsErrorFragment::class.java)
            .firstOrNull()
            ?.let { childFragmentManager.remove(it) }
    }

    /**
     * Does nothing when a fragment with this tag already exists. Repeated emissions of the same
     * state therefore don't stack duplicates, and creator runs only when a commit is needed.
     */
    private fun showFragment(tag: String, creator: () -> Fragment) {
        if (childFragmentManager.findFragmentByTag(tag) == null) {
            childFragmentManager.beginTransaction().apply {
                // If the frame already holds a fragment, the change slides and is recorded under
                // PAYMENTS_BACK_STACK so back returns to it. The very first fragment only fades in
                // and stays off the back stack, so popping never empties the frame.
                if (childFragmentManager.findFragmentById(binding.paymentsContentFrame.id) != null) {
                    setCustomAnimations(
                        R.anim.anim_slide_enter_rtl,
                        R.anim.anim_slide_exit_rtl,
                        R.anim.anim_slide_enter_ltr,
                        R.anim.anim_slide_exit_ltr
                    )
                    addToBackStack(PAYMENTS_BACK_STACK)
                } else {
                    setCustomAnimations(
                        R.anim.anim_fade_in,
                        R.anim.anim_fade_out,
                        0,
                        R.anim.anim_fade_out
                    )
                }
                // The tag is what findFragmentByTag above and the title callback below match on.
                // commit is asynchronous.
                replace(binding.paymentsContentFrame.id, creator(), tag)
                commit()
            }
        }
    }

    /**
     * Order matters: child entries are popped first, then the parent's entry if this screen is
     * nested, and only otherwise the activity's default back handling.
     */
    override fun onBackPressed() {
        if (childFragmentManager.backStackEntryCount != 0) {
            childFragmentManager.popBackStack()
        } else if (parentFragment != null) {
            parentFragmentManager.popBackStack()
        } else {
            mainActivity().superOnBackPressed()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbarView.setLeftActionButton(R.drawable.ic_ab_back) {
            onBackPressed()
        }

        viewModel.state.observe(viewLifecycleOwner) { state ->

            removePaymentsErrorFragment()

            if (state is ScreenState.Loading) {
                showProgress()
            } else {
                hideProgress()
            }

            when (state) {
                is PaymentsViewModel.State.Balance -> {
                    // The named back stack is popped synchronously, down to the root fragment. If
                    // that root is already the debt fragment, the following showFragment finds its
                    // tag and commits nothing. For example, debt then new card then Balance leaves
                    // just debt.
                    clearBackStack()
                    showFragment(FRAGMENT_DEBT_TAG) {
                        fragmentInjector.paymentBalanceFragment
                    }
                }
                is PaymentsViewModel.State.NewCard -> {
                    showFragment(FRAGMENT_NEW_CARD_TAG) {
                        PaymentNewCardFragment.create(state.mode)
                    }
                }
                is PaymentsViewModel.State.CreditCardsList -> {
                    showFragment(FRAGMENT_SAVED_CARDS_TAG) {
                        PaymentSavedCardsFragment.create(state.mode)
                    }
                }
                is PaymentsViewModel.State.Redirect -> {
                    // The request key is the one the listener registered further down waits on.
                    activityViewModel.showPayment3DS(PAYMENT_3DS_REQUEST_KEY, state.redirect)
                }
                is PaymentsViewModel.State.Backward -> {
                    onBackPressed()
                }
                is PaymentsViewModel.State.Finish -> {
                    // The result is posted before leaving. Clearing the child back stack makes the
                    // following onBackPressed skip the child entries and exit the payments screen
                    // itself.
                    requestKey?.let { setFragmentResult(it, bundleOf()) }
                    clearBackStack()
                    onBackPressed()
                }
                is ScreenState.Error -> {
                    // Shown as a dialog over the current content rather than as a child fragment.
                    showErrorDialogFragment(state)
                }
                is PaymentsViewModel.State.InitPaymentError -> {
                    // Shown in the content frame, and it gets the debt title through the lifecycle
                    // callback.
                    showFragment(FRAGMENT_ERROR_TAG) {
                        PaymentsErrorFragment.create(state.msg)
                    }
                }
            }
        }

        // Non-recursive, so only direct children of this fragment update the title. Untagged or
        // unknown children leave the current text as it is.
        childFragmentManager.registerFragmentLifecycleCallbacks(object :
            FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
                when (f.tag) {
                    FRAGMENT_DEBT_TAG, FRAGMENT_ERROR_TAG -> {
                        binding.toolbarView.setText(getString(R.string.payments_pay_debt_title))
                    }
                    FRAGMENT_NEW_CARD_TAG -> {
                        binding.toolbarView.setText(getString(R.string.payments_pay_new_card_title))
                    }
                    FRAGMENT_SAVED_CARDS_TAG -> {
                        binding.toolbarView.setText(getString(R.string.payments_pay_saved_cards_title))
                    }
                }
            }
        }, /*recursive*/false)

        // A non-blank ERROR_MESSAGE_ARG wins and is shown as a message dialog. Otherwise the
        // PARAMS_ARG map is forwarded to the view model to complete the payment.
        setFragmentResultListener(PAYMENT_3DS_REQUEST_KEY) { _, bundle ->
            bundle.getString("ERROR_MESSAGE_ARG").let { errorMsg ->
                if (!errorMsg.isNullOrBlank()) {
                    showDialogFragment(MessageDialog.create(message = errorMsg))
                } else {
                    @Suppress("UNCHECKED_CAST")
                    val params = bundle.getSerializable("PARAMS_ARG") as HashMap<String, String>
                    viewModel.complete(params)
                }
            }
        }
    }

    /**
     * Inclusive pop removes every entry that showFragment added under the shared name. With no
     * such entries it does nothing.
     */
    private fun clearBackStack() {
        childFragmentManager.popBackStackImmediate(
            PAYMENTS_BACK_STACK,
            FragmentManager.POP_BACK_STACK_INCLUSIVE
        )
    }
}
