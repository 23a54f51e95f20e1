/*
 * Shows the in-progress screen for a transaction request taken from the fragment arguments and
 * turns the interactor's terminal events into the host activity's result. onCreate reads the
 * request; onViewCreated publishes a Setup request to the fragment-scoped view model once, then
 * observes its states and single events. A transaction or offline-batch outcome is stored as the
 * activity result and the screen is left through the base back handling, while user back presses
 * are swallowed.
 */
package com.obdatra.sdk.hips.ui.internal.view.inprogress

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.RestrictTo
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.obdatra.sdk.core.internal.result.HipsUiTransaction
import com.obdatra.sdk.hips.ui.R
import com.obdatra.sdk.hips.ui.internal.HipsSdkUi
import com.obdatra.sdk.hips.ui.internal.base.BaseFragment

import io.reactivex.rxjava3.core.Observable

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
class HipsUiInProgressFragment : BaseFragment() {

    private lateinit var hipsUiTransaction: HipsUiTransaction.Request

    /**
     * Lazy, so the SDK singleton's factory is first read on the first view model access, in
     * onViewCreated.
     */
    private val viewModelFactoryLazy = lazy {
        HipsSdkUi.instance.viewModelFactory
    }

    private val viewModelLazy = lazy {
        // Scoped to this fragment, so the same view model and its running interactor are returned
        // after a configuration change.
        ViewModelProvider(this, viewModelFactoryLazy.value).get(HipsUiInProgressViewModel::class.java)
    }

    private val viewModel: HipsUiInProgressViewModel
        get() = viewModelLazy.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A non-null cast: a missing request or one of another type throws here, before the view
        // is created.
        hipsUiTransaction = arguments?.get("com.obdatra.sdk.hips.ui.internal:request") as HipsUiTransaction.Request
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_hips_sdk_ui_in_progress, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The Setup request is published only on the first creation; after a configuration change
        // the view model survives and keeps the running call.
        if (savedInstanceState == null) {
            viewModel.addObserver(Observable.just(HipsUiInProgressInteractor.Request.Setup(hipsUiTransaction)))
        }
        // Bound to viewLifecycleOwner, so the observers are dropped when the view is destroyed and
        // added again with the new view.
        viewModel.getObserveState().observe(viewLifecycleOwner, Observer(::onState))
        viewModel.getObserveEvent().observe(viewLifecycleOwner, Observer(::onEvent))
    }

    override fun onBackPressCallback() {
        // Back press is ignored while the transaction is in progress
    }

    private fun onEvent(event: HipsUiInProgressInteractor.Event?) {
        if (event != null) {
            if (event is HipsUiInProgressInteractor.Event.OnCompleted) {
                // Every outcome, failures included, is reported as RESULT_OK under the same result
                // key; the caller tells them apart by the type of the stored extra.
                requireActivity().setResult(Activity.RESULT_OK, Intent().apply {
                    putExtras(bundleOf("com.obdatra.sdk.hips.ui.internal:result" to event.transactionResult))
                })

                // Calls the base back handling that this class overrides to do nothing, so only a
                // terminal event closes the screen.
                super.onBackPressCallback()
            } else if (event is HipsUiInProgressInteractor.Event.OnCompletedWithFailure) {
                requireActivity().setResult(Activity.RESULT_OK, Intent().apply {
                    putExtras(bundleOf("com.obdatra.sdk.hips.ui.internal:result" to event.transactionFailure))
                })

                super.onBackPressCallback()
            } else if (event is HipsUiInProgressInteractor.Event.OnOfflineBatchCompleted) {
                requireActivity().setResult(Activity.RESULT_OK, Intent().apply {
                    putExtras(bundleOf("com.obdatra.sdk.hips.ui.internal:result" to event.offlineBatchResult))
                })

                super.onBackPressCallback()
            } else if (event is HipsUiInProgressInteractor.Event.OnOfflineBatchFailure) {
                requireActivity().setResult(Activity.RESULT_OK, Intent().apply {
                    putExtras(bundleOf("com.obdatra.sdk.hips.ui.internal:result" to event.offlineBatchFailure))
                })

                super.onBackPressCallback()
            }
        }
    }

    private fun onState(state: HipsUiInProgressInteractor.State?) {
        // States are only logged; nothing on screen changes with them.
        if (state != null) {
            logger.log(TAG, "State: $state.refundResult")
        }
    }

    companion object {
        private const val TAG = "HipsUiInProgressFragment"
    }
}
