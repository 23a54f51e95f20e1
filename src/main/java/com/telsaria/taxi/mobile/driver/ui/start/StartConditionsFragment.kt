package com.telsaria.taxi.mobile.driver.ui.start

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.injector.extActivityViewModels
import com.telsaria.taxi.mobile.driver.core.ui.BaseFragment
import com.telsaria.taxi.mobile.driver.core.ui.SingleClickAdapter
import com.telsaria.taxi.mobile.driver.core.utils.provideBinding
import com.telsaria.taxi.mobile.driver.databinding.FragmentBaseConditionsBinding
import com.telsaria.taxi.mobile.driver.databinding.LayoutStartConditionsBinding
import com.telsaria.taxi.mobile.driver.ui.MainActivityViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Shows network, GPS, Google Play services and root checks; the continue button is enabled only
 * while every condition holds. The checks are repeated every second, since the driver fixes them
 * in the system settings.
 */
class StartConditionsFragment : BaseFragment() {

    companion object {
        private const val CHECK_PERIOD = 1000L

        fun create() = StartConditionsFragment()
    }

    private val activityViewModel: MainActivityViewModel by extActivityViewModels()

    private lateinit var binding: FragmentBaseConditionsBinding
    private lateinit var conditionsBinding: LayoutStartConditionsBinding

    override fun getLayoutId(): Int = R.layout.fragment__base_conditions

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        super.onCreateView(inflater, container, savedInstanceState)?.apply {
            binding = this@StartConditionsFragment.provideBinding(this)
            conditionsBinding = findViewById<ViewStub>(R.id.contentViewStub)!!
                .apply { layoutResource = R.layout.layout__start_conditions }
                .inflate()
                .let { this@StartConditionsFragment.provideBinding(it) }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            titleTextView.setText(R.string.startConditionsFragment_title)
            messageTextView.setText(R.string.startConditionsFragment_message)
            updateServicesButton.isVisible = false
            allowButton.setText(R.string.permissionsFragment_readyButton)
            allowButton.setOnClickListener(object : SingleClickAdapter() {
                override fun onOneClick(view: View?) {
                    if (checkConditions()) activityViewModel.onStartConditionsPassed()
                }
            })
        }
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                while (true) {
                    binding.allowButton.isEnabled = checkConditions()
                    delay(CHECK_PERIOD)
                }
            }
        }
    }

    /**
     * Every check runs, so each row of the view is refreshed even after one has failed.
     */
    private fun checkConditions(): Boolean = with(conditionsBinding.startConditionsView) {
        val network = checkNetworkAvailability()
        val gps = checkGpsAvailability()
        val googleServices = checkGoogleServicesAvailability()
        val rooted = checkDeviceRooted()
        network && gps && googleServices && !rooted
    }
}
