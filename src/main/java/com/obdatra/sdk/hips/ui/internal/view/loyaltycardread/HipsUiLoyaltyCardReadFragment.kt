/*
 * Runs the loyalty card read screen: it applies the theme colors and builds the toolbar, then
 * sends a setup request holding the launch request to the view model. It shows each read state as
 * status text or animation. It ends the screen when a completion or cancel event arrives. Requests
 * go to the view model as Rx streams: one setup emission on first creation, plus one CancelPress
 * for each toolbar click. State and one-shot events come back through LiveData observed on the
 * view lifecycle, and each completion event sets the activity result before the base back handling
 * runs.
 */
package com.obdatra.sdk.hips.ui.internal.view.loyaltycardread

import android.app.Activity
import android.content.Intent
import android.graphics.ColorFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.RestrictTo
import androidx.core.graphics.ColorUtils
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider

import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieFrameInfo
import com.obdatra.sdk.core.internal.result.ConnectionResult
import com.obdatra.sdk.core.internal.result.HipsUiLoyaltyCardRead
import com.obdatra.sdk.core.internal.result.LoyaltyCardReadResult
import com.obdatra.sdk.hips.ui.R
import com.obdatra.sdk.hips.ui.databinding.FragmentHipsSdkUiLoyaltyCardReadBinding
import com.obdatra.sdk.hips.ui.internal.HipsSdkUi
import com.obdatra.sdk.hips.ui.internal.base.BaseFragment
import com.obdatra.sdk.hips.ui.internal.base.ViewModelFactory
import com.obdatra.sdk.hips.ui.internal.ext.initToolbar
import com.jakewharton.rxbinding4.view.clicks

import io.reactivex.rxjava3.core.Observable

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
internal class HipsUiLoyaltyCardReadFragment : BaseFragment() {

    /**
     * Holds a value only between onCreateView and onDestroyView, so every binding!! below is valid
     * only while the view exists.
     */
    private var binding: FragmentHipsSdkUiLoyaltyCardReadBinding? = null
    private lateinit var request: HipsUiLoyaltyCardRead.Request
    private val viewModelFactory: ViewModelFactory by lazy { HipsSdkUi.instance.viewModelFactory }
    /**
     * Scoped to this fragment, so the same view model and its running read survive a configuration
     * change.
     */
    private val viewModel: HipsUiLoyaltyCardReadViewModel by lazy {
        ViewModelProvider(this, viewModelFactory)[HipsUiLoyaltyCardReadViewModel::class.java]
    }

    /**
     * The empty override keeps the base back handling from running, so back does nothing here and
     * the screen closes only through callBaseBackPress after an event.
     */
    override fun onBackPressCallback() {
        // No-op
    }

    // Runs the base class back handling, bypassing the no-op override above
    private fun callBaseBackPress() {
        super.onBackPressCallback()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment must be created with a Request under this key; a missing bundle or entry
        // makes the non-null cast throw.
        request = arguments?.get("com.obdatra.sdk.hips.ui.internal:request") as HipsUiLoyaltyCardRead.Request
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentHipsSdkUiLoyaltyCardReadBinding.inflate(
            inflater,
            container,
            false
        )
        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        this.binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding!!
        initToolbar(binding.hipsSdkLoyaltyCardReadToolbar.root, backEnabled = false)

        applyTheme()

        bindCancelClick()

        // Setup is sent only on the first creation; after a configuration change the view model
        // survives and keeps the running card read.
        if (savedInstanceState == null) {
            // The explicit type argument widens the stream to the Request type that addObserver
            // expects.
            val requestObservable = Observable.just<HipsUiLoyaltyCardReadInteractor.Request>(HipsUiLoyaltyCardReadInteractor.Request.Setup(request))
            viewModel.addObserver(requestObservable)
        }

        // Tying observers to viewLifecycleOwner drops them when the view is destroyed, and a
        // recreated view gets the latest state again.
        viewModel.observeState.observe(viewLifecycleOwner) { handleState(it) }

        viewModel.observeEvent.observe(viewLifecycleOwner) { handleEvent(it) }
    }

    private fun applyTheme() {
        requireActivity().window.apply {
            statusBarColor = themeOptions.toolbarColor
            //  update status bar text color (light/dark)
            ViewCompat.getWindowInsetsController(decorView)?.isAppearanceLightStatusBars =
                (ColorUtils.calculateLuminance(themeOptions.toolbarColor) > 0.5)
        }
        val binding = binding!!

        binding.hipsSdkLoyaltyCardReadToolbar.root.setBackgroundColor(themeOptions.toolbarColor)
        binding.hipsSdkLoyaltyCardReadToolbar.hipsSdkCancelBtn.setTextColor(themeOptions.toolbarTextColor)
        binding.hipsSdkLoyaltyCardReadToolbar.hipsSdkLogo.setImageDrawable(themeOptions.toolbarLogoDrawable)

        binding.hipsSdkLoyaltyCardReadContent.setBackgroundColor(themeOptions.backgroundColor)

        binding.hipsSdkLoyaltyCardReadStatus.setTextColor(themeOptions.paymentStatusTextColor)
        // The "**" wildcard matches "Fill 1" at any depth of the animation, and Lottie asks the
        // callback for the filter when it draws.
        binding.hipsSdkLoyaltyCardReadAnimation.addValueCallback(
            KeyPath("**", "Fill 1"),
            LottieProperty.COLOR_FILTER
        ) { progressColorFilter(it) }
        binding.hipsSdkLoyaltyCardReadAnimation.addValueCallback(
            KeyPath("**", "Stroke 1"),
            LottieProperty.COLOR_FILTER
        ) { backgroundColorFilter(it) }
    }

    private fun bindCancelClick() {
        val binding = binding!!
        // Each click emits one CancelPress, and the subscription is handed to the view model
        // instead of being kept here.
        binding.hipsSdkLoyaltyCardReadToolbar.hipsSdkCancelBtn.clicks()
            .map<HipsUiLoyaltyCardReadInteractor.Request> { HipsUiLoyaltyCardReadInteractor.Request.CancelPress }
            .also { viewModel.addObserver(it) }
    }

    companion object {

        /**
         * A null state is ignored. Each known result sets the status text or starts the animation,
         * and other results leave the view unchanged.
         */
        private fun HipsUiLoyaltyCardReadFragment.handleState(state: HipsUiLoyaltyCardReadInteractor.State?) {
            state ?: return

            logger.log("HipsUiLoyaltyCardReadFragment", "State: $state")

            when (val loyaltyCardReadResultState = state.loyaltyCardReadResultState) {
                is LoyaltyCardReadResult.OnConnectionResult -> {
                    when (loyaltyCardReadResultState.connectionResult) {
                        is ConnectionResult.Connecting -> {
                            binding!!.hipsSdkLoyaltyCardReadStatus.text = getString(R.string.hips_sdk_ui_connecting)
                        }
                        is ConnectionResult.Connected -> {
                            binding!!.hipsSdkLoyaltyCardReadStatus.text = getString(R.string.hips_sdk_ui_swipe_card)
                        }
                        else -> {
                            // Connection results other than connecting or connected clear the
                            // status text.
                            binding!!.hipsSdkLoyaltyCardReadStatus.text = ""
                        }
                    }
                }
                is LoyaltyCardReadResult.SwipeInProgress -> {
                    // Only the animation starts here; the status text keeps its previous value.
                    binding!!.hipsSdkLoyaltyCardReadAnimation.playAnimation()
                }
                is LoyaltyCardReadResult.SwipeSuccess -> {
                    binding!!.hipsSdkLoyaltyCardReadStatus.text = getString(R.string.hips_sdk_ui_swipe_card_success)
                }
                is LoyaltyCardReadResult.SwipeAttemptFailed -> {
                    binding!!.hipsSdkLoyaltyCardReadStatus.text = getString(R.string.hips_core_card_read_error_please_try_again)
                }
                is LoyaltyCardReadResult.Failure -> {
                    // The code and message are joined by one space, so code 42 with message
                    // "Declined" shows "42 Declined".
                    binding!!.hipsSdkLoyaltyCardReadStatus.text =
                        String.format("%s %s", loyaltyCardReadResultState.hipsException.hipsDeclineErrorCode, loyaltyCardReadResultState.hipsException.errorMessage)
                }
                else -> {}
            }
        }

        private fun HipsUiLoyaltyCardReadFragment.handleEvent(event: HipsUiLoyaltyCardReadInteractor.Event?) {
            event ?: return

            when (event) {
                is HipsUiLoyaltyCardReadInteractor.Event.OnCompleted -> {
                    // Success and failure both return RESULT_OK under the same extra key, and the
                    // caller tells them apart by the type of the stored value.
                    requireActivity().setResult(
                        Activity.RESULT_OK,
                        Intent().apply {
                            putExtras(
                                bundleOf(
                                    "com.obdatra.sdk.hips.ui.internal:result" to event.magSwipeResult,
                                )
                            )
                        }
                    )
                    callBaseBackPress()
                }
                is HipsUiLoyaltyCardReadInteractor.Event.OnCompletedWithFailure -> {
                    requireActivity().setResult(
                        Activity.RESULT_OK,
                        Intent().apply {
                            putExtras(
                                bundleOf("com.obdatra.sdk.hips.ui.internal:result" to event.magSwipeFailure)
                            )
                        }
                    )
                    callBaseBackPress()
                }
                is HipsUiLoyaltyCardReadInteractor.Event.HandleCancelPayment -> {
                    // A cancel returns no data, only RESULT_CANCELED.
                    requireActivity().setResult(Activity.RESULT_CANCELED)

                    callBaseBackPress()
                }
            }
        }

        /**
         * Tints the animation with the theme's progress color.
         */
        private fun HipsUiLoyaltyCardReadFragment.progressColorFilter(@Suppress("UNUSED_PARAMETER") frameInfo: LottieFrameInfo<ColorFilter>): PorterDuffColorFilter =
            PorterDuffColorFilter(themeOptions.paymentStatusProgressColor, PorterDuff.Mode.SRC_ATOP)

        /**
         * Tints the animation with the theme's background color.
         */
        private fun HipsUiLoyaltyCardReadFragment.backgroundColorFilter(@Suppress("UNUSED_PARAMETER") frameInfo: LottieFrameInfo<ColorFilter>): PorterDuffColorFilter =
            PorterDuffColorFilter(themeOptions.backgroundColor, PorterDuff.Mode.SRC_ATOP)
    }
}
