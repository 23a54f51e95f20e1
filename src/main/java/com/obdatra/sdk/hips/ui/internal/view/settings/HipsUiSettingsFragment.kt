/*
 * Shows a settings screen for the current terminal device: its connection or error status,
 * battery, firmware and MPI versions and activation state, plus buttons to refresh, switch,
 * forget, activate, check updates and inject keys. Every button, the toolbar back arrow and the
 * system back press is turned into a HipsUiSettingsInteractor.Request and pushed into the view
 * model through addObserver. The first request is a Setup built from the menu argument read in
 * onCreate. The view model answers through two LiveData streams: state, which renderState maps
 * onto view visibility and text, and one-off events, which handleEvent turns into navigation to
 * other screens or dialogs. Dialog results come back through a fragment result listener and are
 * sent on as further requests, closing the loop from clicks to requests to state and events.
 */
package com.obdatra.sdk.hips.ui.internal.view.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.RestrictTo
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.obdatra.sdk.core.internal.result.ConnectionResult
import com.obdatra.sdk.core.internal.result.HipsUiSettings
import com.obdatra.sdk.core.internal.result.PreCheckResult
import com.obdatra.sdk.core.internal.types.ChargingStatus
import com.obdatra.sdk.hips.ui.R
import com.obdatra.sdk.hips.ui.databinding.FragmentHipsSdkUiSettingsBinding
import com.obdatra.sdk.hips.ui.internal.HipsSdkUi
import com.obdatra.sdk.hips.ui.internal.base.BaseFragment
import com.obdatra.sdk.hips.ui.internal.base.ViewModelFactory
import com.obdatra.sdk.hips.ui.internal.ext.initToolbar
import com.obdatra.sdk.hips.ui.internal.model.ResultKey
import com.jakewharton.rxbinding4.appcompat.navigationClicks
import com.jakewharton.rxbinding4.view.clicks
import io.reactivex.rxjava3.core.Observable

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
internal class HipsUiSettingsFragment : BaseFragment() {

    /**
     * Resolved on first use, which happens when viewModel is first read in onViewCreated, so
     * HipsSdkUi.instance must be set up by then.
     */
    private val viewModelFactory: ViewModelFactory by lazy {
        HipsSdkUi.instance.viewModelFactory
    }

    /**
     * Scoped to this fragment, so the same view model outlives view recreation and configuration
     * changes while the fragment itself stays alive.
     */
    private val viewModel: HipsUiSettingsViewModel by lazy {
        ViewModelProvider(this, viewModelFactory)[HipsUiSettingsViewModel::class.java]
    }

    /**
     * Non-null only between onCreateView and onDestroyView; every binding!! below relies on being
     * called inside that window.
     */
    private var binding: FragmentHipsSdkUiSettingsBinding? = null
    /**
     * Set in onCreate and read in onViewCreated and in the Reload result branch; reading it before
     * onCreate throws UninitializedPropertyAccessException.
     */
    private lateinit var hipsUiSettingsMenu: HipsUiSettings.Request.Menu

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment must be opened with a Menu stored under this argument key; a missing
        // argument or one of another type makes this cast throw.
        hipsUiSettingsMenu = arguments?.get("com.obdatra.sdk.hips.ui.internal:request") as HipsUiSettings.Request.Menu
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager attaches the returned root itself.
        binding = FragmentHipsSdkUiSettingsBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops view references once the view is gone, while the fragment may still live on the
        // back stack; the LiveData observers bound to viewLifecycleOwner stop before this point.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back is enabled here so the toolbar shows a navigation icon, whose clicks bindClicks
        // turns into a BackNavigationPress request.
        initToolbar(binding!!.hipsSdkDefaultDeviceToolbar.root, R.string.hips_sdk_ui_settings, backEnabled = true)
        // Click sources and LiveData observers are wired first, then the single Setup request is
        // sent, so the view model starts from the menu passed in the arguments.
        bindClicks()
        viewModel.addObserver(Observable.just(HipsUiSettingsInteractor.Request.Setup(hipsUiSettingsMenu)))
    }

    private fun bindClicks() {
        // Each clicks() stream emits Unit per tap, and map swaps it for a fixed request; the
        // select-device and switch-device buttons both end up as SwitchDevicePressed.
        val preCheckSourceO = binding!!.hipsSdkRefreshConnectionBtn.clicks().map { mapPreCheckPressed(it) }
        val selectDeviceSourceO = binding!!.hipsSdkSelectDeviceBtn.clicks().map { mapSelectDevicePressed(it) }
        val switchDeviceSourceO = binding!!.hipsSdkSwitchBtn.clicks().map { mapSwitchDevicePressed(it) }
        val forgetDeviceSourceO = binding!!.hipsSdkForgetBtn.clicks().map { mapForgetDevicePressed(it) }
        val activationPressedSourceO = binding!!.hipsSdkActivationBtn.clicks().map { mapActivationPressed(it) }
        val parameterUpdatePressedSourceO = binding!!.hipsSdkCheckUpdateBtn.clicks().map { mapCheckParamUpdatesPressed(it) }
        val injectKeysPressedSourceO = binding!!.hipsSdkInjectKeyBtn.clicks().map { mapInjectKeysPressed(it) }
        val backNavigationSourceO = binding!!.hipsSdkDefaultDeviceToolbar.root.navigationClicks().map { mapBackNavigationPress(it) }
        // All eight click streams are handed to the view model in one call.
        viewModel.addObserver(
            preCheckSourceO,
            selectDeviceSourceO,
            switchDeviceSourceO,
            forgetDeviceSourceO,
            activationPressedSourceO,
            parameterUpdatePressedSourceO,
            injectKeysPressedSourceO,
            backNavigationSourceO
        )
        // Both observers use viewLifecycleOwner, so renderState and handleEvent stop being called
        // before onDestroyView nulls the binding.
        viewModel.observeState.observe(viewLifecycleOwner, ::renderState)
        viewModel.observeEvent.observe(viewLifecycleOwner, ::handleEvent)

        // Receives results that other fragments post under this request key; it is registered
        // again on each view creation, replacing the previous listener for the same key.
        setFragmentResultListener("Dialog_REQUEST_KEY") { _, bundle ->
            val key = bundle.getSerializable("Dialog_RESULT_KEY") as ResultKey?
            logger.log("HipsUiSettingsFragment", "setFragmentResultListener $key")
            // A successful dialog, completed activation or completed parameter update starts a
            // fresh pre-check so the screen reloads terminal state; Reload clears settings for the
            // same menu, and a null or any other key is ignored.
            if (key is ResultKey.Ok || key is ResultKey.ActivationComplete || key is ResultKey.ParamsUpdateComplete) {
                viewModel.addObserver(Observable.just(HipsUiSettingsInteractor.Request.PreCheckPressed))
            } else if (key is ResultKey.Reload) {
                viewModel.addObserver(Observable.just(HipsUiSettingsInteractor.Request.ClearSettings(hipsUiSettingsMenu)))
            }
        }
    }

    /**
     * A null state is ignored. Otherwise one of three branches runs: a connection error, no
     * current device, or a device that is either initialized (further split by activation) or
     * still being set up. The SDK version line is written after any of them.
     */
    private fun renderState(state: HipsUiSettingsInteractor.State?) {
        logger.log("HipsUiSettingsFragment", "stateObservable $state")
        state?.let {
            // Only the views listed here are reset; views this branch does not touch, such as the
            // device name, keep whatever an earlier state set. Example: code "E1", message
            // "Timeout", context 12 gives "E1 Timeout (12)"; %d needs an integer context, and a
            // null field prints as "null".
            if (it.connectionError != null) {
                binding!!.hipsSdkRefreshConnectionBtn.isEnabled = true
                binding!!.hipsSdkSwitchBtn.isEnabled = true
                binding!!.hipsSdkActivationBtn.isVisible = false
                binding!!.hipsSdkCheckUpdateBtn.isVisible = false
                binding!!.hipsSdkInjectKeyBtn.isVisible = false

                binding!!.hipsSdkDefaultDeviceContent.isVisible = true
                binding!!.hipsSdkDefaultDeviceNotFoundContent.isVisible = false
                binding!!.hipsSdkRefreshConnectionBtn.isVisible = true
                binding!!.hipsSdkDefaultDeviceIcon.isVisible = false
                binding!!.hipsSdkDefaultDeviceProgress.isVisible = false

                binding!!.hipsSdkDefaultDeviceStatus.isVisible = true
                binding!!.hipsSdkDefaultDeviceStatus.text = String.format(
                    "%s %s (%d)",
                    it.connectionError?.hipsDeclineErrorCode,
                    it.connectionError?.errorMessage,
                    it.connectionError?.internalContext
                )
                binding!!.hipsSdkDefaultDeviceStatusProgress.isVisible = false
                binding!!.hipsSdkDefaultDeviceContentRow1.isVisible = false
                binding!!.hipsSdkDefaultDeviceContentRow2.isVisible = false
                binding!!.hipsSdkDefaultDeviceContentRow3.isVisible = false
                binding!!.hipsSdkDefaultDeviceContentRow4.isVisible = false
                binding!!.hipsSdkDefaultDeviceContentRow5.isVisible = false
            } else if (it.currentTerminalDevice == null) {
                binding!!.hipsSdkDefaultDeviceNotFoundContent.isVisible = true
                binding!!.hipsSdkDefaultDeviceContent.isVisible = false
            } else {
                if (it.isTerminalInitialized) {
                    binding!!.hipsSdkDefaultDeviceStatus.isVisible = false
                    binding!!.hipsSdkDefaultDeviceIcon.isVisible = true
                    binding!!.hipsSdkDefaultDeviceProgress.isVisible = false
                    // The small status spinner shows only while a pre-check runs and a serial is
                    // known; isInvisible keeps its layout space when hidden.
                    binding!!.hipsSdkDefaultDeviceStatusProgress.isInvisible =
                        !(it.terminalSerial.isNotEmpty() && it.isPreCheckInProgress)

                    // All action buttons follow the same rule, so none can be tapped while a
                    // pre-check is in progress.
                    binding!!.hipsSdkRefreshConnectionBtn.isEnabled = !it.isPreCheckInProgress
                    binding!!.hipsSdkSwitchBtn.isEnabled = !it.isPreCheckInProgress

                    binding!!.hipsSdkInjectKeyBtn.isEnabled = !it.isPreCheckInProgress
                    binding!!.hipsSdkCheckUpdateBtn.isEnabled = !it.isPreCheckInProgress
                    binding!!.hipsSdkActivationBtn.isEnabled = !it.isPreCheckInProgress

                    // Example: serial "1012345" gives "10" and the 010 image, "2099" gives "20"
                    // and the 020 image, "0312" gives the placeholder. An empty serial leaves the
                    // icon that was set before.
                    if (it.terminalSerial.isNotEmpty()) {
                        // The first two digits of the serial select the device image
                        val iconId = when (it.terminalSerial.substring(0..1)) {
                            "10", "11" -> R.drawable.miura_010
                            "02", "20", "21" -> R.drawable.miura_020
                            else -> R.drawable.hips_ui_settings_device_placeholder
                        }
                        binding!!.hipsSdkDefaultDeviceIcon.setImageDrawable(
                            AppCompatResources.getDrawable(requireContext(), iconId)
                        )
                    }
                    binding!!.hipsSdkDefaultDeviceName.text = it.terminalName
                    binding!!.hipsSdkDefaultDeviceAddress.text = it.terminalAddress
                    binding!!.hipsSdkDefaultDeviceSerial.text = it.terminalSerial
                    binding!!.hipsSdkDefaultDeviceSerial.isVisible = true
                    binding!!.hipsSdkRefreshConnectionBtn.isVisible = true

                    // A battery level of 85 becomes "85 %". The same version_type format joins
                    // this level with one of four labels, and because when is used as a value, it
                    // must cover every ChargingStatus.
                    val level = String.format("%d %%", it.batteryLevel)
                    val chargingStatus = when (it.chargingStatus) {
                        ChargingStatus.OnBattery -> getString(
                            R.string.hips_sdk_ui_version_type,
                            level,
                            getString(R.string.hips_sdk_ui_on_battery)
                        )

                        ChargingStatus.Charging -> getString(
                            R.string.hips_sdk_ui_version_type,
                            level,
                            getString(R.string.hips_sdk_ui_charging)
                        )

                        ChargingStatus.Charged -> getString(
                            R.string.hips_sdk_ui_version_type,
                            level,
                            getString(R.string.hips_sdk_ui_charged)
                        )

                        ChargingStatus.Unknown -> getString(
                            R.string.hips_sdk_ui_version_type,
                            level,
                            getString(R.string.hips_sdk_ui_unknown)
                        )
                    }

                    binding!!.hipsSdkDefaultDeviceBattery.text = chargingStatus

                    // An activated terminal shows all five detail rows and the switch, inject-key
                    // and update buttons, and hides the activation button.
                    if (it.isTerminalActivated) {
                        binding!!.hipsSdkDefaultDeviceActivationStatus.isEnabled = true
                        binding!!.hipsSdkDefaultDeviceActivationStatus.text =
                            getString(R.string.hips_sdk_ui_activation_status_activated)

                        // Firmware and MPI lines reuse the version_type format, joining each
                        // version with its type.
                        binding!!.hipsSdkDefaultDeviceFirmwareVersion.text = getString(
                            R.string.hips_sdk_ui_version_type,
                            it.terminalFirmwareVersion,
                            it.terminalFirmwareType
                        )
                        binding!!.hipsSdkDefaultDeviceMpiVersion.text = getString(
                            R.string.hips_sdk_ui_version_type,
                            it.terminalMpiVersion,
                            it.terminalMpiType
                        )
                        binding!!.hipsSdkDefaultDeviceContentRow1.isVisible = true
                        binding!!.hipsSdkDefaultDeviceContentRow2.isVisible = true
                        binding!!.hipsSdkDefaultDeviceContentRow3.isVisible = true
                        binding!!.hipsSdkDefaultDeviceContentRow4.isVisible = true
                        binding!!.hipsSdkDefaultDeviceContentRow5.isVisible = true

                        binding!!.hipsSdkSwitchBtn.isVisible = true
                        binding!!.hipsSdkInjectKeyBtn.isVisible = true
                        binding!!.hipsSdkCheckUpdateBtn.isVisible = true
                        binding!!.hipsSdkActivationBtn.isVisible = false
                        // The update button's label changes to announce an available firmware
                        // update instead of offering a check.
                        binding!!.hipsSdkCheckUpdateBtn.text = if (it.isTerminalFirmwareAvailable) {
                            getString(R.string.hips_sdk_ui_software_update_available)
                        } else {
                            getString(R.string.hips_sdk_ui_check_updates)
                        }
                    } else {
                        logger.log("HipsUiSettingsInteractor", "New state: 2 ${it.isPreCheckInProgress}")
                        // An inactive terminal shows only rows 1 to 3, hides the update and
                        // inject-key buttons, and offers activation.
                        binding!!.hipsSdkDefaultDeviceActivationStatus.isEnabled = false
                        binding!!.hipsSdkDefaultDeviceActivationStatus.text =
                            getString(R.string.hips_sdk_ui_activation_status_inactive)

                        binding!!.hipsSdkDefaultDeviceContentRow1.isVisible = true
                        binding!!.hipsSdkDefaultDeviceContentRow2.isVisible = true
                        binding!!.hipsSdkDefaultDeviceContentRow3.isVisible = true
                        binding!!.hipsSdkDefaultDeviceContentRow4.isVisible = false
                        binding!!.hipsSdkDefaultDeviceContentRow5.isVisible = false

                        binding!!.hipsSdkSwitchBtn.isVisible = true
                        // The button shows only when no pre-check is running; also logs the chosen
                        // visibility without changing the value assigned.
                        binding!!.hipsSdkActivationBtn.isVisible = it.isPreCheckInProgress.not()
                            .also { showActivation ->
                                logger.log(
                                    "HipsUiSettingsInteractor",
                                    if (showActivation) "New state: View.VISIBLE" else "New state: View.GONE"
                                )
                            }
                        binding!!.hipsSdkCheckUpdateBtn.isVisible = false
                        binding!!.hipsSdkInjectKeyBtn.isVisible = false
                    }
                } else {
                    // While the terminal is not yet initialized, the large progress indicator and
                    // status text are shown and every action button and detail row is hidden.
                    binding!!.hipsSdkDefaultDeviceContent.isVisible = true
                    binding!!.hipsSdkDefaultDeviceNotFoundContent.isVisible = false
                    binding!!.hipsSdkDefaultDeviceIcon.isVisible = true
                    binding!!.hipsSdkDefaultDeviceProgress.isVisible = true
                    binding!!.hipsSdkDefaultDeviceStatusProgress.isInvisible = true

                    binding!!.hipsSdkDefaultDeviceName.text = it.terminalName
                    // This overrides the isVisible = true set above, so the icon ends up invisible
                    // but still takes its space.
                    binding!!.hipsSdkDefaultDeviceIcon.isInvisible = true
                    binding!!.hipsSdkDefaultDeviceSerial.isVisible = false

                    binding!!.hipsSdkDefaultDeviceStatus.isVisible = true
                    binding!!.hipsSdkInjectKeyBtn.isVisible = false
                    binding!!.hipsSdkCheckUpdateBtn.isVisible = false
                    binding!!.hipsSdkActivationBtn.isVisible = false
                    binding!!.hipsSdkRefreshConnectionBtn.isVisible = false
                    binding!!.hipsSdkDefaultDeviceContentRow1.isVisible = false
                    binding!!.hipsSdkDefaultDeviceContentRow2.isVisible = false
                    binding!!.hipsSdkDefaultDeviceContentRow3.isVisible = false
                    binding!!.hipsSdkDefaultDeviceContentRow4.isVisible = false
                    binding!!.hipsSdkDefaultDeviceContentRow5.isVisible = false

                    // Copied to a local so the is checks below can smart-cast it.
                    val preCheckResult = it.preCheckResult
                    if (preCheckResult is PreCheckResult.OnConnectionResult) {
                        when (preCheckResult.connectionResult) {
                            is ConnectionResult.Connecting -> {
                                // With connectionAttempts 0 the text reads as connecting; with 3,
                                // the reconnecting text is formatted with 3.
                                binding!!.hipsSdkDefaultDeviceStatus.text = if (it.connectionAttempts == 0) {
                                    getString(R.string.hips_sdk_ui_connecting)
                                } else {
                                    getString(R.string.hips_sdk_ui_reconnecting, it.connectionAttempts)
                                }
                            }

                            is ConnectionResult.ConnectionRetry -> {
                                binding!!.hipsSdkDefaultDeviceStatus.text = getString(R.string.hips_sdk_ui_reconnecting, it.connectionAttempts)
                            }

                            is ConnectionResult.Connected -> {
                                binding!!.hipsSdkDefaultDeviceStatus.text = getString(R.string.hips_sdk_ui_connected)
                            }

                            else -> {}
                        }
                    } else if (preCheckResult is PreCheckResult.Initializing) {
                        binding!!.hipsSdkDefaultDeviceStatus.text = getString(R.string.hips_sdk_ui_terminal_settings_initializing)
                    } else if (preCheckResult is PreCheckResult.Synchronizing) {
                        binding!!.hipsSdkDefaultDeviceStatus.text = getString(R.string.hips_sdk_ui_terminal_settings_synchronizing)
                    } else if (preCheckResult is PreCheckResult.Updating) {
                        binding!!.hipsSdkDefaultDeviceStatus.text = getString(R.string.hips_sdk_ui_terminal_settings_updating)
                    } else if (preCheckResult is PreCheckResult.Refreshing) {
                        binding!!.hipsSdkDefaultDeviceStatus.text = getString(R.string.hips_sdk_ui_terminal_settings_refreshing)
                    } else if (preCheckResult is PreCheckResult.Updated) {
                        binding!!.hipsSdkDefaultDeviceStatus.text = getString(R.string.hips_sdk_ui_terminal_settings_updated)
                    } else if (preCheckResult is PreCheckResult.OfflineSyncInProgress) {
                        binding!!.hipsSdkDefaultDeviceStatus.text = getString(R.string.hips_sdk_ui_offline_sync_in_progress)
                    } else if (preCheckResult is PreCheckResult.OfflineSyncComplete) {
                        binding!!.hipsSdkDefaultDeviceStatus.text = getString(R.string.hips_sdk_ui_offline_sync_complete)
                    } else if (preCheckResult is PreCheckResult.Complete) {
                        // Complete clears the text; any pre-check result not listed here leaves
                        // the previous text in place.
                        binding!!.hipsSdkDefaultDeviceStatus.text = ""
                    }
                }
            }
            // Written for every non-null state, whichever branch ran above.
            binding!!.hipsSdkVersion.text =
                getString(R.string.hips_sdk_ui_sdk_version, it.sdkVersion)
        }
    }

    /**
     * A null event is ignored. Each other event maps to one navigation action; activation and
     * parameter update pass along the bundle carried by the event.
     */
    private fun handleEvent(event: HipsUiSettingsInteractor.Event?) {
        logger.log("HipsUiSettingsFragment", "eventObservable $event")
        event?.let {
            if (event is HipsUiSettingsInteractor.Event.OpenSelectDevice) {
                HipsUiSettingsFragmentDirections.actionHipsUiSettingsFragmentToHipsUiSelectDeviceFragment().also {
                    findNavController().navigate(it)
                }
            } else if (event is HipsUiSettingsInteractor.Event.OpenForgetDevice) {
                HipsUiSettingsFragmentDirections.actionHipsUiSettingsFragmentToHipsUiForgetDeviceDialog().also {
                    findNavController().navigate(it)
                }
            } else if (event is HipsUiSettingsInteractor.Event.OpenActivation) {
                HipsUiSettingsFragmentDirections.actionHipsUiSettingsFragmentToHipsUiActivationDialog(event.activationBundle).also {
                    findNavController().navigate(it)
                }
            } else if (event is HipsUiSettingsInteractor.Event.HandleBackNavigation) {
                // Calls the base implementation directly, because this class's override would only
                // send another BackNavigationPress request and never actually go back.
                super.onBackPressCallback()
            } else if (event is HipsUiSettingsInteractor.Event.OpenParameterUpdate) {
                HipsUiSettingsFragmentDirections.actionHipsUiSettingsFragmentToHipsUiParameterUpdateDialog(event.paramUpdateBundle).also {
                    findNavController().navigate(it)
                }
            } else if (event is HipsUiSettingsInteractor.Event.OpenInjectKeys) {
                HipsUiSettingsFragmentDirections.actionHipsUiSettingsFragmentToHipsUiInjectKeysDialog().also {
                    findNavController().navigate(it)
                }
            }
        }
    }

    /**
     * Each mapper ignores its Unit argument and returns one fixed request, so every tap of a
     * button yields the same request.
     */
    companion object {
        private fun mapPreCheckPressed(x: Unit): HipsUiSettingsInteractor.Request = HipsUiSettingsInteractor.Request.PreCheckPressed
        private fun mapSelectDevicePressed(x: Unit): HipsUiSettingsInteractor.Request = HipsUiSettingsInteractor.Request.SwitchDevicePressed
        private fun mapSwitchDevicePressed(x: Unit): HipsUiSettingsInteractor.Request = HipsUiSettingsInteractor.Request.SwitchDevicePressed
        private fun mapForgetDevicePressed(x: Unit): HipsUiSettingsInteractor.Request = HipsUiSettingsInteractor.Request.ForgetDevicePressed
        private fun mapActivationPressed(x: Unit): HipsUiSettingsInteractor.Request = HipsUiSettingsInteractor.Request.ActivationPressed
        private fun mapCheckParamUpdatesPressed(x: Unit): HipsUiSettingsInteractor.Request = HipsUiSettingsInteractor.Request.CheckParamUpdatesPressed
        private fun mapInjectKeysPressed(x: Unit): HipsUiSettingsInteractor.Request = HipsUiSettingsInteractor.Request.InjectKeysPressed
        private fun mapBackNavigationPress(x: Unit): HipsUiSettingsInteractor.Request = HipsUiSettingsInteractor.Request.BackNavigationPress
    }

    /**
     * The system back press goes through the view model like the toolbar arrow; the view model
     * answers with HandleBackNavigation, which handleEvent passes to the base class.
     */
    override fun onBackPressCallback() {
        val backPressRequest = mapBackNavigationPress(Unit)
        viewModel.addObserver(Observable.just(backPressRequest))
    }
}
