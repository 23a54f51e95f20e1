/*
 * Lists bonded terminal devices and returns to the previous screen once the user picks one.
 * onViewCreated sets up the toolbar, registers the view-model links, attaches the adapter and then
 * publishes a GetBondedDevices request. Adapter selections are mapped to DeviceSelected requests.
 * State updates submit bondedDeviceList to the adapter, and an OnDeviceSelected event triggers
 * navigateUp. The binding is valid only between onCreateView and onDestroyView.
 */
package com.obdatra.sdk.hips.ui.internal.view.settings.launcher

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.RestrictTo
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.obdatra.sdk.core.internal.model.TerminalDevice
import com.obdatra.sdk.hips.ui.R
import com.obdatra.sdk.hips.ui.databinding.FragmentHipsSdkUiSelectDeviceBinding
import com.obdatra.sdk.hips.ui.internal.HipsSdkUi
import com.obdatra.sdk.hips.ui.internal.base.BaseFragment
import com.obdatra.sdk.hips.ui.internal.ext.initToolbar
import com.obdatra.sdk.hips.ui.internal.view.selectdevice.HipsUiSelectDeviceInteractor
import com.obdatra.sdk.hips.ui.internal.view.selectdevice.HipsUiSelectDeviceListAdapter
import io.reactivex.rxjava3.core.Observable

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
internal class HipsUiSelectDeviceFragment : BaseFragment() {

    companion object {
        /**
         * This wraps the tapped device in the request the interactor expects.
         */
        private fun TerminalDevice.toDeviceSelectedRequest() =
            HipsUiSelectDeviceInteractor.Request
                .DeviceSelected(this)

        /**
         * Each access builds a new lambda bound to this fragment. A null state is only logged, so
         * the list keeps its previous contents.
         */
        @JvmStatic
        private val HipsUiSelectDeviceFragment.onStateChanged: (HipsUiSelectDeviceInteractor.State?) -> Unit
            get() = { state ->
                logger.log(logTag, "stateObservable $state")
                state?.let { adapter.submitList(it.bondedDeviceList) }
            }

        /**
         * Only OnDeviceSelected leads to an action. A null event is logged and ignored.
         */
        @JvmStatic
        private val HipsUiSelectDeviceFragment.onEventReceived: (HipsUiSelectDeviceInteractor.Event?) -> Unit
            get() = { event ->

                logger.log(logTag, "eventObservable $event")

                when (event) {

                    is HipsUiSelectDeviceInteractor.Event.OnDeviceSelected -> {
                        findNavController().navigateUp()
                    }
                    null -> {}
                }
            }
    }

    private val logTag = HipsUiSelectDeviceFragment::class.java.simpleName

    /**
     * This is set in onCreateView and cleared in onDestroyView, so each binding!! is valid only
     * while the view exists.
     */
    private var binding: FragmentHipsSdkUiSelectDeviceBinding? = null

    /**
     * The adapter lives as long as the fragment and is reattached to the new list view on each
     * onViewCreated.
     */
    private val adapter = HipsUiSelectDeviceListAdapter()

    /**
     * Being lazy, this reads HipsSdkUi.instance only when the view model is first requested.
     */
    private val viewModelFactoryLazy = lazy { HipsSdkUi.instance.viewModelFactory }

    private val viewModelLazy = lazy {
        // Scoping to this fragment returns the same view model each time the fragment's view is
        // recreated.
        ViewModelProvider(
            this,
            viewModelFactoryLazy.value
        ).get(HipsUiSelectDeviceViewModel::class.java)
    }

    private val viewModel by viewModelLazy

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = FragmentHipsSdkUiSelectDeviceBinding
            .inflate(inflater, container, false)

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the destroyed view hierarchy.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initToolbar(
            binding!!.hipsSdkSelectDeviceToolbar.root,
            titleResId = R.string.hips_sdk_ui_select_bonded_device,
            backEnabled = true
        )

        // This runs before the initial request, so the selection stream and the observers are
        // registered first.
        observeViewModel()

        binding!!.hipsSdkSelectDeviceList.adapter = adapter
        viewModel.addObserver(
            Observable.just(HipsUiSelectDeviceInteractor.Request.GetBondedDevices)
        )
    }

    private fun observeViewModel() {
        viewModel.run {

            // This runs on every view creation, and each run publishes the adapter's stream into
            // the interactor again.
            addObserver(
                adapter.observable.map { it.toDeviceSelectedRequest() }
            )

            // Using viewLifecycleOwner removes these observers when the view is destroyed, which
            // matches the binding's lifetime.
            observeState.observe(
                viewLifecycleOwner,
                onStateChanged
            )

            observeEvent.observe(
                viewLifecycleOwner,
                onEventReceived
            )
        }
    }
}
