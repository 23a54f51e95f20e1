/*
 * Shows the details of either a Driver or a Vehicle in a tabbed pager, choosing the toolbar title,
 * icon and pager adapter from the runtime type of the entity in the arguments bundle. Callers
 * build it with create, which stores the entity under ARG_ENTITY. onViewCreated reads that
 * argument back, so requireArguments throws if the fragment has no arguments bundle. The tab strip
 * and the pager are kept in step from both sides: picking a tab moves the pager, and swiping the
 * pager selects the matching tab.
 */
package com.telsaria.taxi.mobile.driver.ui.settings

import android.os.Bundle
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.delegates.FragmentViewBinder
import com.telsaria.taxi.mobile.driver.core.delegates.FragmentViewBindingProperty
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.utils.mainActivity
import com.telsaria.taxi.mobile.driver.databinding.FragmentSettingsInfoBinding
import com.telsaria.taxi.mobile.driver.db.data.Driver
import com.telsaria.taxi.mobile.driver.db.data.Vehicle
import com.telsaria.taxi.mobile.driver.ui.main.BaseSettingsFragment
import com.telsaria.taxi.mobile.driver.ui.settings.adapter.PersonalInfoSettingsAdapter
import com.telsaria.taxi.mobile.driver.ui.views.CustomTabLayout
import java.io.Serializable

class InfoSettingsFragment : BaseSettingsFragment() {

    override fun getLayoutId(): Int = R.layout.fragment__settings_info

    private val binding: FragmentSettingsInfoBinding by FragmentViewBindingProperty(
        FragmentViewBinder(FragmentSettingsInfoBinding::class.java)::bind
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbarView.onBackClick { mainActivity().onBackPressed() }

        // Dispatches on the deserialized type; any other value, including null when the key is
        // absent, matches neither branch, so the title stays unset and the pager gets no adapter.
        when (val entity = requireArguments().getSerializable(ARG_ENTITY)) {
            is Driver -> prepareFragmentAsDriver(entity)
            is Vehicle -> prepareFragmentAsVehicle(entity)
        }

        binding.tabLayout.setTabSelectedListener(object : CustomTabLayout.OnTabSelectedListener() {
            override fun onTabSelected(index: Int) {
                binding.viewPager.currentItem = index
            }
        })

        with(binding.viewPager) {
            // Keeps up to two pages on each side of the current one alive, so nearby tabs are not
            // rebuilt on every swipe.
            offscreenPageLimit = 2
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    Logger.v("onPageSelected $position")
                    binding.tabLayout.selectTab(position)
                }
            })
        }
    }

    private fun prepareFragmentAsDriver(driver: Driver) {
        with(binding) {
            with(toolbarView) {
                setTitle(R.string.settingsFragment_personalInfo, R.drawable.ic_settings_personal_info)
            }
            // Both prepare methods use the same adapter class and differ only in which named
            // argument they fill.
            viewPager.adapter = PersonalInfoSettingsAdapter(this@InfoSettingsFragment, driver = driver)
        }
    }

    private fun prepareFragmentAsVehicle(vehicle: Vehicle) {
        with(binding) {
            with(toolbarView) {
                setTitle(R.string.settingsFragment_vehicleInfo, R.drawable.ic_settings_vehicle_info)
            }
            viewPager.adapter = PersonalInfoSettingsAdapter(this@InfoSettingsFragment, vehicle = vehicle)
        }
    }


    companion object {
        private const val ARG_ENTITY = "ARG_ENTITY"


        fun create(entity: Serializable) = InfoSettingsFragment().apply {
            val args = Bundle()
            args.putSerializable(ARG_ENTITY, entity)
            arguments = args
        }
    }
}
