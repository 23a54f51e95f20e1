/*
 * Shows the vehicles a driver may log in with and lets them pick one and log in with it, or log in
 * with a scanned QR code. The create arguments supply the vehicle list, the QR flag and the
 * credentials, and the credentials go only to the view model. onViewCreated builds the adapter,
 * restores or preselects a selection, sets up the list and observes view model state to switch
 * between loading, success and error screens. With exactly one vehicle it selects it and logs in
 * at once. login maps the adapter's selected position back to a vehicle and hands it to the view
 * model.
 */
package com.telsaria.taxi.mobile.driver.ui.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.comcab.ui.main.MiscHelpers
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.utils.dpToPx
import com.telsaria.taxi.mobile.driver.core.utils.isTrue
import com.telsaria.taxi.mobile.driver.core.utils.viewModelFactory
import com.telsaria.taxi.mobile.driver.databinding.FragmentLoginSelectVehicleBinding
import com.telsaria.taxi.mobile.driver.network.pojo.auth.LoginResponse
import com.telsaria.taxi.mobile.driver.network.pojo.auth.LoginVehicle
import com.telsaria.taxi.mobile.driver.ui.login.adapter.SelectVehicleAdapter
import com.telsaria.taxi.mobile.driver.ui.login.vm.VehicleLoginViewModel
import com.telsaria.taxi.mobile.driver.ui.views.DividerItemDecoration

class SelectVehicleLoginFragment : BaseLoginFragment() {
    companion object {
        private const val ARG_VEHICLES = "ARG_VEHICLES"
        private const val ARG_SCAN_QR_CODE_AVAILABLE = "ARG_SCAN_QR_CODE_AVAILABLE"
        private const val ARG_LOGIN = "ARG_LOGIN"
        private const val ARG_PASSWORD = "ARG_PASSWORD"
        private const val SELECTED_ITEM_STATE = "SELECTED_ITEM_STATE"

        /**
         * Packs the vehicles, the QR flag and the optional credentials into the arguments bundle,
         * where a null login or password is stored as null and later passed unchanged to the view
         * model.
         */
        fun create(
            vehicles: ArrayList<LoginVehicle>,
            scanQrCodeAvailable: Boolean = false,
            login: String? = null,
            password: String? = null,
        ) = SelectVehicleLoginFragment().apply {
            arguments = Bundle().apply {
                putParcelableArrayList(ARG_VEHICLES, vehicles)
                putBoolean(ARG_SCAN_QR_CODE_AVAILABLE, scanQrCodeAvailable)
                putString(ARG_LOGIN, login)
                putString(ARG_PASSWORD, password)
            }
        }
    }

    /**
     * Sorting on assigned puts assigned vehicles first, and the sort is stable, so each group
     * keeps its original order. Position 0 is therefore an assigned vehicle whenever any vehicle
     * is assigned.
     */
    private val vehicles: List<LoginVehicle> by lazy {
        (requireArguments().getParcelableArrayList<LoginVehicle>(ARG_VEHICLES) as ArrayList<LoginVehicle>)
            .sortedByDescending { it.assigned }
    }
    private val qrCodeAvailable by lazy { requireArguments().getBoolean(ARG_SCAN_QR_CODE_AVAILABLE) }
    /**
     * The view model is built on first access from the login and password arguments.
     */
    private val viewModel by viewModels<VehicleLoginViewModel> {
        viewModelFactory {
            VehicleLoginViewModel(
                requireArguments().getString(ARG_LOGIN),
                requireArguments().getString(ARG_PASSWORD)
            )
        }
    }

    private var binding: FragmentLoginSelectVehicleBinding? = null

    private var vehicleAdapter: SelectVehicleAdapter? = null

    private fun updateButtonsVisibility() {
        // The login button is hidden only when QR scanning is offered and the list is empty. For
        // example, QR available with 0 vehicles shows just the scan button.
        baseContentBinding.loginButton.isVisible = !qrCodeAvailable || vehicles.isNotEmpty()
        baseContentBinding.scanQrButton.isVisible = qrCodeAvailable
    }

    override fun getContentLayoutId(parent: ViewGroup): ConstraintLayout =
        FragmentLoginSelectVehicleBinding.inflate(
            LayoutInflater.from(requireContext()), parent, false
        ).run {
            binding = this
            root
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter is created only while the field is null and is kept when the view is
        // destroyed and rebuilt, so its selection carries over. A click on any item enables login.
        if (vehicleAdapter == null) {
            vehicleAdapter = SelectVehicleAdapter(vehicles) {
                // On item clicked
                baseContentBinding.loginButton.isEnabled = true
            }
        }

        onDefaultState()
        // Login is enabled only when a vehicle is already selected
        baseContentBinding.loginButton.isEnabled = vehicleAdapter!!.getSelectedItemPosition() != RecyclerView.NO_POSITION

        if (qrCodeAvailable && vehicles.isEmpty()) {
            binding?.messageTextView?.setText(R.string.selectVehicleLoginFragment_qrMessage)
        }
        updateButtonsVisibility()
        baseContentBinding.loginButton.setText(R.string.loginFragment_loginButton)

        // A saved position takes priority over preselection. Without one, the first vehicle is
        // preselected only if it is assigned, which after sorting means at least one vehicle is
        // assigned.
        if (savedInstanceState != null) {
            vehicleAdapter?.selectItem(savedInstanceState.getInt(SELECTED_ITEM_STATE, RecyclerView.NO_POSITION))
        } else if (vehicles.firstOrNull()?.assigned.isTrue) {
            vehicleAdapter?.selectItem(0)
        }

        binding?.recyclerView?.apply {
            adapter = vehicleAdapter
            layoutManager = LinearLayoutManager(requireContext())
            itemAnimator = DefaultItemAnimator()
            addItemDecoration(
                DividerItemDecoration().apply {
                    setDivider(requireContext(), R.drawable.shape__select_vehicle_item_divider)
                    dividerLeftMargin = 40.dpToPx()
                    dividerRightMargin = 40.dpToPx()
                    dividerHeight = 1.dpToPx()
                    enableFooterDivider = true
                }
            )
        }

        // The success branch acts only on LoginResponse payloads, and any other data type is
        // ignored.
        viewModel.state.observe(viewLifecycleOwner) {
            Logger.i(MiscHelpers.concatScreenState("State = ", it))
            when (it) {
                is ScreenState.Loading -> onLoadingState()
                is ScreenState.Success<*> -> (it.data as? LoginResponse)?.let { response -> onSuccessState(response) }
                is ScreenState.Error -> onErrorState()
            }
        }
        // With a single vehicle, no tap is needed. This runs after the observer is registered, so
        // the state produced by this login reaches the screen.
        if (vehicles.size == 1) {
            vehicleAdapter?.selectItem(0)
            login()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        (binding?.recyclerView?.adapter as? SelectVehicleAdapter)?.let {
            outState.putInt(SELECTED_ITEM_STATE, it.getSelectedItemPosition())
        }
    }

    override fun onDefaultState() {
        super.onDefaultState()

        updateButtonsVisibility()
    }

    override fun onQrCode(qr: String) {
        viewModel.loginWithQrCode(qr)
    }

    override fun onErrorState(loginResponse: LoginResponse?) {
        super.onErrorState(loginResponse)

        updateButtonsVisibility()
        viewModel.resetQrCode()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, every binding?. access is a no-op. For example, login returns without
        // sending a request.
        binding = null
    }

    override fun onDriverDisconnectConfirmed() {
        viewModel.onDriverDisconnectConfirmed()

        // After the disconnect is confirmed, login is retried the same way it was attempted: by QR
        // code if the view model still holds one, otherwise with the selected vehicle.
        if (viewModel.isQrCodeExist())
            viewModel.loginWithQrCode()
        else
            login()
    }

    override fun login() {
        // Returns quietly if the view or adapter is gone. An unselected position
        // (RecyclerView.NO_POSITION, -1) or an out-of-range index makes getOrNull return null, so
        // nothing is sent.
        val index = (binding?.recyclerView?.adapter as? SelectVehicleAdapter)?.getSelectedItemPosition() ?: return
        viewModel.loginWithVehicle(vehicles.getOrNull(index) ?: return)
    }
}
