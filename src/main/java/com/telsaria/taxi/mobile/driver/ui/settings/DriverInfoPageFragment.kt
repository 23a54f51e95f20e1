/*
 * Shows one driver's profile on a settings page: photo, name, callsign, phones, email and home
 * address. The theme depends on which screen opened the settings. create stores the Driver in the
 * arguments, and onCreateView inflates the layout through a theme-wrapped inflater. onViewCreated
 * then reads the Driver back and fills the views, hiding each field or group whose values are
 * absent.
 */
package com.telsaria.taxi.mobile.driver.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.delegates.viewBinding
import com.telsaria.taxi.mobile.driver.core.ui.BaseFragment
import com.telsaria.taxi.mobile.driver.core.ui.SingleClickAdapter
import com.telsaria.taxi.mobile.driver.core.utils.isReleaseBuild
import com.telsaria.taxi.mobile.driver.core.utils.setCircleImageFromFile
import com.telsaria.taxi.mobile.driver.databinding.FragmentPersonalInfoGeneralPageBinding
import com.telsaria.taxi.mobile.driver.db.data.Driver
import com.telsaria.taxi.mobile.driver.ui.menu.MenuContainerFragment

class DriverInfoPageFragment : BaseFragment() {
    companion object {
        private const val ARG_DRIVER = "ARG_DRIVER"

        /**
         * Passes the Driver through the arguments bundle as a Serializable, so the fragment can
         * read it again after the system recreates it; onViewCreated is the only reader of
         * ARG_DRIVER.
         */
        fun create(driver: Driver): DriverInfoPageFragment =
            DriverInfoPageFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_DRIVER, driver)
                }
            }
    }

    override fun getLayoutId() = R.layout.fragment__personal_info_general_page
    private val binding by viewBinding<FragmentPersonalInfoGeneralPageBinding>()

    /**
     * A new wrapper is built on each read by looking two fragment levels up, to the parent of this
     * page's parent fragment. requireParentFragment throws IllegalStateException if this page is
     * not hosted inside a fragment, so this getter can only be read in that setting.
     */
    private val themeContext: ContextThemeWrapper
        get() {
            val settingsFragment =
                requireParentFragment().parentFragment // фрагмент, в котором выбрали настройки

            // No grandparent, or a MenuContainerFragment, selects MainSettingsTheme; any other
            // grandparent selects LoginSettingsTheme.
            val styleRes = when {
                settingsFragment == null -> R.style.MainSettingsTheme
                settingsFragment is MenuContainerFragment -> {
                    R.style.MainSettingsTheme
                }
                else -> {
                    R.style.LoginSettingsTheme
                }
            }

            return ContextThemeWrapper(activity, styleRes)
        }

    private fun updateViews(driver: Driver) {
        // Views are only ever hidden here, never made visible, so each one keeps whatever
        // visibility the layout gives it unless its data is missing.
        if (driver.profile.photo.isNullOrEmpty())
            binding.photoImageView.visibility = View.GONE
        else
            binding.photoImageView.setCircleImageFromFile(driver.getDriverPhotoFileName(), driver.profile.photo)
        binding.driverNameTextView.text = driver.name
        binding.callsignTextView.text =
            buildString {
                append(driver.callsign)
                // The grade is added only in non-release builds and only when present: callsign
                // A12 with grade 3 gives "A12 (3)", while a release build shows just "A12".
                if (!isReleaseBuild() && !driver.profile.grade.isNullOrEmpty()) {
                    append(" (")
                    append(driver.profile.grade)
                    append(")")
                }
            }
        // The whole phone group is hidden only when both numbers are missing; if one is present,
        // only the empty line inside the group is hidden.
        if (driver.profile.mobilePhone.isNullOrEmpty() && driver.profile.homePhone.isNullOrEmpty())
            binding.phoneLayout.visibility = View.GONE
        else {
            if (driver.profile.mobilePhone.isNullOrEmpty())
                binding.mobilePhoneTextView.visibility = View.GONE
            else
                binding.mobilePhoneTextView.text = driver.profile.mobilePhone
            if (driver.profile.homePhone.isNullOrEmpty())
                binding.homePhoneTextView.visibility = View.GONE
            else
                binding.homePhoneTextView.text = driver.profile.homePhone
        }
        // Same rule as the phone group, applied to email and home address.
        if (driver.profile.email.isNullOrEmpty() && driver.profile.homeAddress.isNullOrEmpty())
            binding.addressLayout.visibility = View.GONE
        else {
            if (driver.profile.email.isNullOrEmpty())
                binding.emailTextView.visibility = View.GONE
            else
                binding.emailTextView.text = driver.profile.email
            if (driver.profile.homeAddress.isNullOrEmpty())
                binding.homeAddressTextView.visibility = View.GONE
            else
                binding.homeAddressTextView.text = driver.profile.homeAddress
        }

        binding.entitySettingsMenuButton.setOnClickListener(object : SingleClickAdapter() {
            override fun onOneClick(v: View?) {}
        })
        binding.phoneSettingsMenuButton.setOnClickListener(object : SingleClickAdapter() {
            override fun onOneClick(v: View?) {}
        })
        binding.addressSettingsMenuButton.setOnClickListener(object : SingleClickAdapter() {
            override fun onOneClick(v: View?) {}
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The inflater is cloned with themeContext, so the layout's theme attributes resolve to
        // the settings theme chosen above rather than the activity's own.
        return inflater.cloneInContext(themeContext).inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument or a value of another type fails the is-check, and the page keeps the
        // layout's default content.
        val driver = requireArguments().getSerializable(ARG_DRIVER)
        if (driver !is Driver) return
        updateViews(driver)
    }

}
