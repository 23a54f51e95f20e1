/*
 * Settings screen for picking a Bluetooth device of a given type, built around a shared
 * device-list fragment. The fragment must be made through create(), which puts the device type in
 * the arguments; the view model factory reads it back from there. onCreateView inflates a themed
 * layout and keeps its binding. onViewCreated uses that binding to set up the toolbar, the
 * type-specific message and the child list fragment. It then follows the view model's pairing
 * state while the view is at least STARTED.
 */
package com.telsaria.taxi.mobile.driver.comcab.ui.settings.bluetooth

import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewbinding.ViewBinding
import com.telsaria.taxi.mobile.driver.comcab.db.data.enums.BluetoothDeviceType
import com.telsaria.taxi.mobile.driver.comcab.ui.settings.bluetooth.vm.SettingsSelectDeviceViewModel
import com.telsaria.taxi.mobile.driver.comcab.ui.settings.bluetooth.vm.SettingsSelectDeviceViewModelFactory
import com.telsaria.taxi.mobile.driver.comcab.ui.start.bluetooth.SelectDeviceFragment
import com.telsaria.taxi.mobile.driver.core.delegates.FragmentViewBinder
import com.telsaria.taxi.mobile.driver.core.manager.showDialogFragment
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.MessageDialog
import com.telsaria.taxi.mobile.driver.core.utils.hideProgress
import com.telsaria.taxi.mobile.driver.core.utils.mainActivity
import com.telsaria.taxi.mobile.driver.core.utils.showProgress
import com.telsaria.taxi.mobile.driver.ui.main.BaseSettingsFragment
import com.telsaria.taxi.mobile.driver.ui.settings.views.SettingsToolbarView
import com.telsaria.taxi.mobile.driver.v2.comcab.R
import com.telsaria.taxi.mobile.driver.v2.comcab.databinding.FragmentSettingsSelectDeviceBinding
import kotlinx.coroutines.launch

/** Реализация выбора устройства для скрина настроек. */
class SettingsSelectDeviceFragment : BaseSettingsFragment() {
    companion object {
        private const val DEVICE_TYPE = "DEVICE_TYPE"

        /**
         * The type is stored as a Serializable. The viewModel delegate below reads it back with
         * requireArguments(), so an instance built without these arguments throws there.
         */
        fun create(deviceType: BluetoothDeviceType) = SettingsSelectDeviceFragment().apply {
            arguments = bundleOf(DEVICE_TYPE to deviceType)
        }
    }

    /**
     * The factory runs only on the first access of viewModel, and it gets the device type from the
     * arguments.
     */
    private val viewModel: SettingsSelectDeviceViewModel by viewModels {
        SettingsSelectDeviceViewModelFactory(
            requireArguments().getSerializable(DEVICE_TYPE) as BluetoothDeviceType
        )
    }

    private lateinit var binding: FragmentSettingsSelectDeviceBinding

    /**
     * This is computed on every access. Any type other than TAXIMETER or TERMINAL, for example a
     * printer, falls back to the printer message.
     */
    private val messageResId
        get() = when (viewModel.deviceType) {
            BluetoothDeviceType.TAXIMETER -> R.string.selectDeviceFragment_messageTaximeter
            BluetoothDeviceType.TERMINAL -> R.string.selectDeviceFragment_messageTerminal
            else -> R.string.selectDeviceFragment_messagePrinter
        }

    override fun getLayoutId() = R.layout.fragment__settings_select_device

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflating through a cloned inflater with this wrapper makes the layout use
        // MainSettingsTheme, whatever theme the activity has.
        val contextThemeWrapper = ContextThemeWrapper(activity, R.style.MainSettingsTheme)
        return inflater
            .cloneInContext(contextThemeWrapper)
            .inflate(getLayoutId(), container, false)?.apply {
                // This local shadows the binding field. The observer below clears only this local
                // when the view lifecycle reaches onDestroy, and then unregisters itself.
                var binding: ViewBinding? = null
                viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
                    override fun onDestroy(owner: LifecycleOwner) {
                        binding = null
                        viewLifecycleOwner.lifecycle.removeObserver(this)
                    }
                })
                // The local was declared null just above, so a new binding is created on every
                // inflation.
                if (binding == null) binding =
                    FragmentViewBinder(FragmentSettingsSelectDeviceBinding::class.java).bind(
                        this@SettingsSelectDeviceFragment, this
                    )
                // The field must be set here, because onViewCreated reads it straight away.
                this@SettingsSelectDeviceFragment.binding = binding as FragmentSettingsSelectDeviceBinding
            }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbarView.onBackClick {
            mainActivity().onBackPressed()
        }
        binding.messageTextView.text = getString(messageResId)

        // Each new view replaces whatever sits in the container with a fresh device-list fragment.
        // commitAllowingStateLoss does not throw if the state has already been saved.
        val fragmentTransaction = childFragmentManager.beginTransaction()
        fragmentTransaction.replace(binding.contentContainer.id, SelectDeviceFragment.create())
        fragmentTransaction.commitAllowingStateLoss()

        // repeatOnLifecycle starts collecting each time the view reaches STARTED and cancels it
        // when the view drops below that. As a result, no dialog or navigation happens while the
        // screen is stopped.
        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    // Each state decides the progress overlay. Loading shows it. Error, Success
                    // and Empty hide it. Error also shows a failure dialog, and Success leaves the
                    // screen as the toolbar back button does.
                    viewModel.pairingState.collect { state ->
                        when (state) {
                            is ScreenState.Loading -> {
                                showProgress(getString(R.string.selectDeviceFragment_pairingProgress))
                            }
                            is ScreenState.Error -> {
                                hideProgress()
                                showDialogFragment(
                                    MessageDialog.create(
                                        message = getString(R.string.selectDeviceFragment_pairingFailed)
                                    )
                                )
                            }
                            is ScreenState.Success<*> -> {
                                hideProgress()
                                mainActivity().onBackPressed()
                            }
                            is ScreenState.Empty -> {
                                hideProgress()
                            }
                        }
                    }
                }
            }
        }
    }
}
