/*
 * Shows a list of bonded devices and leads to an activation or parameter-update dialog, then hands
 * the outcome back to the hosting activity through setResult before closing. User input from list
 * selection, the toolbar navigation icon and the retry button becomes interactor requests passed
 * to the view model. The view model's state fills the list, and its one-shot events either
 * navigate or finish with a result. Dialog outcomes come back through a fragment result listener.
 * The request must be read in onCreate before any view code runs, and observers are bound before
 * the first Setup is published.
 */
package com.obdatra.sdk.hips.ui.internal.view.settingsdialogscreen

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.RestrictTo
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.obdatra.sdk.core.internal.result.HipsUiActivation
import com.obdatra.sdk.core.internal.result.HipsUiParamsUpdate
import com.obdatra.sdk.core.internal.result.HipsUiSettings
import com.obdatra.sdk.hips.common.model.HipsActivationResult
import com.obdatra.sdk.hips.common.model.HipsParamsUpdateResult
import com.obdatra.sdk.hips.ui.R
import com.obdatra.sdk.hips.ui.databinding.FragmentHipsSdkUiActivationScreenBinding
import com.obdatra.sdk.hips.ui.internal.HipsSdkUi
import com.obdatra.sdk.hips.ui.internal.base.BaseFragment
import com.obdatra.sdk.hips.ui.internal.base.ViewModelFactory
import com.obdatra.sdk.hips.ui.internal.ext.initToolbar
import com.obdatra.sdk.hips.ui.internal.model.ResultKey
import com.obdatra.sdk.hips.ui.internal.view.selectdevice.HipsUiSelectDeviceListAdapter
import com.jakewharton.rxbinding4.appcompat.navigationClicks
import com.jakewharton.rxbinding4.view.clicks
import io.reactivex.rxjava3.core.Observable

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
class HipsUiSettingsDialogScreenFragment : BaseFragment() {

    /**
     * Set once in onCreate from the fragment arguments. It picks the toolbar title and is sent
     * unchanged with every Setup request.
     */
    private lateinit var hipsUiSettingsRequest: HipsUiSettings

    /**
     * Non-null only between onCreateView and onDestroyView, so each binding!! below assumes a live
     * view.
     */
    private var binding: FragmentHipsSdkUiActivationScreenBinding? = null

    /**
     * Created once per fragment instance, so it outlives view recreation. Its observable feeds
     * DeviceSelected requests.
     */
    private val selectDeviceListAdapter = HipsUiSelectDeviceListAdapter()
    private val viewModelFactory: ViewModelFactory by lazy {
        HipsSdkUi.instance.viewModelFactory
    }
    /**
     * Lazy, so HipsSdkUi.instance is first touched on use. Scoped to this fragment, so the same
     * instance survives configuration changes.
     */
    private val viewModel: HipsUiSettingsDialogScreenViewModel by lazy {
        return@lazy ViewModelProvider(
            this, viewModelFactory
        ).get(HipsUiSettingsDialogScreenViewModel::class.java)
    }

    private val logTag: String = this::class.java.simpleName

    /**
     * Marks the activity result as cancelled before the base back handling runs. Inside with,
     * super still refers to BaseFragment, not the activity.
     */
    override fun onBackPressCallback() {
        with(requireActivity()) {
            setResult(Activity.RESULT_CANCELED)
            super.onBackPressCallback()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument or one of another type makes this cast throw, so the screen cannot
        // open without a HipsUiSettings request.
        hipsUiSettingsRequest = arguments?.get("com.obdatra.sdk.hips.ui.internal:request") as HipsUiSettings
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentHipsSdkUiActivationScreenBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the fragment does not hold destroyed views while it sits on
        // the back stack.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // ParamUpdate gives the update title and Activation the activate title. Any other request
        // kind falls back to the select-device title.
        initToolbar(
            binding!!.hipsSdkSettingsDialogScreenToolbar.root,
            if (hipsUiSettingsRequest is HipsUiSettings.Request.ParamUpdate) {
                R.string.hips_sdk_ui_update_terminal
            } else if (hipsUiSettingsRequest is HipsUiSettings.Request.Activation) {
                R.string.hips_sdk_ui_activate_terminal
            } else {
                R.string.hips_sdk_ui_select_device
            }, backEnabled = true
        )

        // Receives what the activation and parameter-update dialogs report. A missing result key,
        // or a key of another kind, is ignored and the screen stays open.
        setFragmentResultListener("Dialog_REQUEST_KEY") { _, bundle ->
            (bundle.getSerializable("Dialog_RESULT_KEY") as ResultKey?)?.let { resultKey ->
                if (resultKey is ResultKey.ActivationComplete) {
                    with(requireActivity()) {
                        setResult(
                            Activity.RESULT_OK,
                            Intent().putExtras(
                                bundleOf(
                                    "com.obdatra.sdk.hips.ui.internal:result" to HipsUiActivation.Result.Success(
                                        HipsActivationResult(resultKey.token)
                                    )
                                )
                            )
                        )
                        // Calls the base handler directly instead of this class's override, so
                        // RESULT_OK is not replaced by RESULT_CANCELED.
                        super.onBackPressCallback()
                    }
                } else if (resultKey is ResultKey.ParamsUpdateComplete) {
                    with(requireActivity()) {
                        // The result is still RESULT_OK when isSuccessful is false; success or
                        // failure travels inside HipsParamsUpdateResult.
                        setResult(
                            Activity.RESULT_OK,
                            Intent().putExtras(
                                bundleOf(
                                    "com.obdatra.sdk.hips.ui.internal:result" to HipsUiParamsUpdate.Result.ParamsUpdate(
                                        HipsParamsUpdateResult(resultKey.isSuccessful)
                                    )
                                )
                            )
                        )
                        super.onBackPressCallback()
                    }
                }
            }
        }

        // Must run before the Setup below, so the list-selection source and the LiveData observers
        // exist before the first request goes out.
        bindObservers()

        binding!!.hipsSdkActivationScreenSelectDeviceList.adapter = selectDeviceListAdapter

        // Sent on every onViewCreated, so returning to this screen from the back stack repeats
        // Setup with the same request.
        viewModel.addObserver(
            Observable.just(
                HipsUiSettingsDialogScreenInteractor.Request.Setup(
                    hipsUiSettingsRequest
                )
            )
        )
    }

    private fun bindObservers() {
        viewModel.apply {
            addObserver(
                selectDeviceListAdapter.observable.map { HipsUiSettingsDialogScreenInteractor.Request.DeviceSelected(it) }
            )
            // Any non-null state shows the list and hides the error view, then replaces the list
            // contents with bondedDeviceList.
            observeState.observe(viewLifecycleOwner, Observer { state ->
                logger.log(logTag, "stateObservable $state")
                state?.apply {
                    binding!!.hipsSdkActivationScreenSelectDeviceList.visibility = View.VISIBLE
                    binding!!.hipsSdkSettingsDialogScreenError.visibility = View.GONE
                    selectDeviceListAdapter.submitList(bondedDeviceList)
                }
            })
            observeEvent.observe(viewLifecycleOwner, Observer { event ->
                logger.log(logTag, "eventObservable $event")
                event?.apply {
                    if (this is HipsUiSettingsDialogScreenInteractor.Event.OnActivateTerminalSelected) {
                        findNavController().navigate(
                            HipsUiSettingsDialogScreenFragmentDirections.actionHipsUiSettingsDialogScreenFragmentToHipsUiActivationDialog(
                                activationBundle
                            )
                        )
                    } else if (this is HipsUiSettingsDialogScreenInteractor.Event.OnParamUpdateTerminalSelected) {
                        findNavController().navigate(
                            HipsUiSettingsDialogScreenFragmentDirections.actionHipsUiSettingsDialogScreenFragmentToHipsUiParamUpdateDialog(
                                paramUpdateBundle
                            )
                        )
                    } else if (this is HipsUiSettingsDialogScreenInteractor.Event.BackPressed) {
                        // Goes through this fragment's override, so a back request from the
                        // interactor ends with RESULT_CANCELED.
                        onBackPressCallback()
                    } else if (this is HipsUiSettingsDialogScreenInteractor.Event.OnActivationFailure) {
                        // A failure is reported as RESULT_OK, with the error object as the result
                        // extra. The base handler is called directly so the cancelled result is
                        // not set.
                        with(requireActivity()) {
                            setResult(
                                Activity.RESULT_OK,
                                Intent().putExtras(bundleOf("com.obdatra.sdk.hips.ui.internal:result" to this@apply.error))
                            )
                            super.onBackPressCallback()
                        }
                    } else if (this is HipsUiSettingsDialogScreenInteractor.Event.OnParamUpdateFailure) {
                        with(requireActivity()) {
                            setResult(
                                Activity.RESULT_OK,
                                Intent().putExtras(bundleOf("com.obdatra.sdk.hips.ui.internal:result" to this@apply.error))
                            )
                            super.onBackPressCallback()
                        }
                    }
                }
            })
            // A toolbar navigation click becomes BackNavigationPress. A button click re-sends
            // Setup with the original request, which retries the whole flow.
            addObserver(
                binding!!.hipsSdkSettingsDialogScreenToolbar.root.navigationClicks()
                    .map { return@map HipsUiSettingsDialogScreenInteractor.Request.BackNavigationPress },
                binding!!.hipsSdkSettingsDialogScreenBtn.clicks().map {
                    return@map HipsUiSettingsDialogScreenInteractor.Request.Setup(
                        hipsUiSettingsRequest
                    )
                }
            )
        }
    }

}
