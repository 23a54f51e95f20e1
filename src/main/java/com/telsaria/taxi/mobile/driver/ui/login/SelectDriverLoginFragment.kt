/*
 * Shows the drivers passed in through the arguments, lets the user pick one, and logs in as that
 * driver. create packs the driver list and the password flag into a Bundle. onViewCreated builds
 * the list, enables the login button once a row is picked, and routes the view model's Loading,
 * Success and Error states to the base fragment's handlers. With exactly one driver it selects
 * that row and starts login with no tap.
 */
package com.telsaria.taxi.mobile.driver.ui.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.utils.dpToPx
import com.telsaria.taxi.mobile.driver.databinding.FragmentLoginSelectDriverBinding
import com.telsaria.taxi.mobile.driver.db.data.Driver
import com.telsaria.taxi.mobile.driver.network.pojo.auth.LoginResponse
import com.telsaria.taxi.mobile.driver.ui.login.adapter.SelectDriverAdapter
import com.telsaria.taxi.mobile.driver.ui.login.vm.DriverLoginViewModel
import com.telsaria.taxi.mobile.driver.ui.views.DividerItemDecoration

class SelectDriverLoginFragment : BaseLoginFragment() {
    companion object {
        private const val ARG_DRIVERS = "DRIVERS"
        private const val ARG_LOGIN_WITH_PASSWORD = "LOGIN_WITH_PASSWORD"

        /**
         * loginWithPassword defaults to false, so callers that leave it out log in through
         * viewModel.login rather than the password flow.
         */
        fun create(drivers: ArrayList<Driver>, loginWithPassword: Boolean = false) = SelectDriverLoginFragment().apply {
            arguments = Bundle().apply {
                putSerializable(ARG_DRIVERS, drivers)
                putBoolean(ARG_LOGIN_WITH_PASSWORD, loginWithPassword)
            }
        }
    }

    private var binding: FragmentLoginSelectDriverBinding? = null

    private val viewModel: DriverLoginViewModel by viewModels()

    private var driverAdapter: SelectDriverAdapter? = null

    /**
     * The binding stored here is later read with !! in onViewCreated and login, so those must run
     * after this inflation.
     */
    override fun getContentLayoutId(parent: ViewGroup): ConstraintLayout {
        binding = FragmentLoginSelectDriverBinding.inflate(LayoutInflater.from(requireContext()), parent, false)
        return binding!!.root
    }

    /**
     * Read lazily from the arguments with an unchecked cast, so the Bundle must hold the ArrayList
     * that create put there.
     */
    private val drivers: ArrayList<Driver> by lazy {
        requireArguments().getSerializable(ARG_DRIVERS) as ArrayList<Driver>
    }
    private val loginWithPassword: Boolean by lazy {
        requireArguments().getBoolean(ARG_LOGIN_WITH_PASSWORD)
    }

    override fun onDestroy() {
        binding = null
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter outlives view recreation, so an earlier selection is kept; its callback
        // enables the button whenever a row is picked.
        if (driverAdapter == null) {
            driverAdapter = SelectDriverAdapter(drivers) { baseContentBinding.loginButton.isEnabled = true }
        }
        onDefaultState()
        // Position -1 means nothing is selected, so with several drivers on first show the button
        // starts disabled.
        baseContentBinding.loginButton.isEnabled = driverAdapter!!.getSelectedItemPosition() != -1
        with(binding!!.recyclerView) {
            adapter = driverAdapter
            layoutManager = LinearLayoutManager(requireContext())
            itemAnimator = DefaultItemAnimator()
            val dividerItemDecoration = DividerItemDecoration()
            dividerItemDecoration.setDivider(
                requireContext(),
                R.drawable.shape__select_driver_item_divider
            )
            dividerItemDecoration.dividerLeftMargin = dpToPx(40)
            dividerItemDecoration.dividerRightMargin = dpToPx(40)
            dividerItemDecoration.dividerHeight = dpToPx(1)
            dividerItemDecoration.enableFooterDivider = true
            addItemDecoration(dividerItemDecoration)
        }
        viewModel.state.observe(viewLifecycleOwner) { state ->
            Logger.i("State = $state")
            when (state) {
                is ScreenState.Loading -> {
                    onLoadingState()
                }
                is ScreenState.Success<*> -> {
                    // A Success whose data is not a LoginResponse is ignored and changes nothing
                    // on screen.
                    val response = state.data as? LoginResponse
                    response?.let { onSuccessState(it) }
                }

                is ScreenState.Error -> {
                    onErrorState()
                }
            }
        }
        // With a single driver, selection and login happen without user action.
        if (drivers.size == 1) {
            driverAdapter?.selectItem(0)
            login()
        }
    }

    override fun login() {
        // The selection is read from the adapter set on the RecyclerView, and drivers is indexed
        // by it, so a row must already be selected.
        val selectDriverAdapter = binding!!.recyclerView.adapter as SelectDriverAdapter
        if (loginWithPassword) {
            containerViewModel.loginByPassword(driver = drivers[selectDriverAdapter.getSelectedItemPosition()])
        } else {
            viewModel.login(drivers[selectDriverAdapter.getSelectedItemPosition()])
        }
    }
}
