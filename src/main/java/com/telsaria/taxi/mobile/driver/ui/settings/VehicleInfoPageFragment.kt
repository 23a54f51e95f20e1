/*
 * Shows one vehicle's model, registration number and list of compatible services, taking the
 * vehicle from its arguments bundle. The page is themed by where it is hosted: the fragment above
 * its parent fragment decides between the main and login settings themes. That theme applies both
 * to the page inflated in onCreateView and to each service row added later in updateViews.
 */
package com.telsaria.taxi.mobile.driver.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.delegates.FragmentViewBinder
import com.telsaria.taxi.mobile.driver.core.delegates.FragmentViewBindingProperty
import com.telsaria.taxi.mobile.driver.core.ui.BaseFragment
import com.telsaria.taxi.mobile.driver.core.ui.SingleClickAdapter
import com.telsaria.taxi.mobile.driver.databinding.FragmentVehicleInfoGeneralPageBinding
import com.telsaria.taxi.mobile.driver.db.data.Vehicle
import com.telsaria.taxi.mobile.driver.ui.menu.MenuContainerFragment

class VehicleInfoPageFragment: BaseFragment()
{
    private val binding: FragmentVehicleInfoGeneralPageBinding by FragmentViewBindingProperty(
        FragmentViewBinder(FragmentVehicleInfoGeneralPageBinding::class.java)::bind
    )

    override fun getLayoutId() = R.layout.fragment__vehicle_info_general_page


    /* UI */


    private fun createCompatibleServiceView(serviceName: String): TextView
    {
        // Cloning the inflater with themeContext gives each service row the same theme as the
        // page.
        val themedInflater = LayoutInflater.from(requireContext()).cloneInContext(themeContext)
        // Inflated without a parent; updateViews attaches the row afterwards with addView.
        return (themedInflater.inflate(R.layout.layout__item_compatible_service, null) as TextView)
            .apply {
                text = serviceName
            }
    }

    private val themeContext: ContextThemeWrapper
        get()
        {
            // The theme depends on the grandparent, the fragment that hosts this page's parent.
            // requireParentFragment throws if this page is not nested in another fragment.
            val parentFragment = requireParentFragment().parentFragment
            val themeId = when(parentFragment)
            {
                // No grandparent, or a MenuContainerFragment, gives the main theme; any other host
                // gets LoginSettingsTheme.
                null -> R.style.MainSettingsTheme
                is MenuContainerFragment -> R.style.MainSettingsTheme
                else -> R.style.LoginSettingsTheme
            }

            // A new wrapper over the hosting activity is built on every read of this property.
            return ContextThemeWrapper(activity, themeId)
        }

    private fun updateViews(vehicle: Vehicle)
    {
        binding.vehicleModelTextView.text = vehicle.model
        binding.regNumberTextView.text = vehicle.regNumber

        // With no services, the layout keeps the visibility set in its XML.
        if (vehicle.services.isNotEmpty())
        {
            binding.compatibleServicesLayout.visibility = View.VISIBLE
            vehicle.services.forEach {
                // Each row goes just before the layout's last child, so that child stays last and
                // the services keep their order. For example, with one existing child X and
                // services A then B: A goes to index 0, giving [A, X], then B goes to index 1,
                // giving [A, B, X].
                binding.compatibleServicesLayout
                    .addView(
                        createCompatibleServiceView(it),
                        binding.compatibleServicesLayout.childCount - 1
                    )
            }
        }

        binding.entitySettingsMenuButton.setOnClickListener(object : SingleClickAdapter()
        {
            override fun onOneClick(v: View?)
            {
            }
        })
    }


    /* LIFECYCLE */


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?
    {
        // Replaces the base inflation so the whole page uses the host-dependent theme.
        return inflater.cloneInContext(themeContext).inflate(
            getLayoutId(), container, false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)

        // requireArguments throws if no arguments were set; create always sets them.
        val vehicle = requireArguments().getParcelable<Vehicle>(ARG_VEHICLE)

        // If no vehicle is stored, the views stay as inflated.
        vehicle?.let { updateViews(vehicle) }
    }


    companion object
    {
        private const val ARG_VEHICLE = "ARG_VEHICLE"


        // Passing the vehicle through arguments lets it survive when the system recreates the
        // fragment, which plain constructor fields would not.
        fun create(vehicle: Vehicle): VehicleInfoPageFragment
        {
            return VehicleInfoPageFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_VEHICLE, vehicle)
                }
            }
        }
    }
}
