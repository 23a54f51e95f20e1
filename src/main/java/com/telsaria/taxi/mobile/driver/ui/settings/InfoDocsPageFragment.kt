/*
 * Lists a driver's licenses on a settings page, one inflated item per license, each showing type,
 * number and a colored expiry date. newInstance stores the list in the arguments, and onCreateView
 * inflates the page with a theme picked from the fragment that opened the settings. onViewCreated
 * reads the list back and hands it to updateViews, which adds one item view per License to
 * infoDocsListLayout. The expiry color comes from two checks against TimeProvider.date: first
 * whether the license has already expired, then whether it expires within EXPIRE_THRESHOLD days.
 */
package com.telsaria.taxi.mobile.driver.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.delegates.viewBinding
import com.telsaria.taxi.mobile.driver.core.manager.TimeProvider
import com.telsaria.taxi.mobile.driver.core.ui.BaseFragment
import com.telsaria.taxi.mobile.driver.core.utils.getColor
import com.telsaria.taxi.mobile.driver.databinding.FragmentPersonalInfoDocsPageBinding
import com.telsaria.taxi.mobile.driver.db.data.License
import com.telsaria.taxi.mobile.driver.ui.menu.MenuContainerFragment
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

class InfoDocsPageFragment : BaseFragment() {

    companion object {
        private const val ARG_LICENSES = "ARG_LICENSES"
        /**
         * Number of whole days left before expiry below which a license counts as about to expire;
         * see isLicenseIsAboutToExpire.
         */
        private const val EXPIRE_THRESHOLD = 10

        fun newInstance(licenses: ArrayList<License>): InfoDocsPageFragment =
            InfoDocsPageFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_LICENSES, licenses)
                }
            }
    }

    override fun getLayoutId() = R.layout.fragment__personal_info_docs_page
    private val binding by viewBinding<FragmentPersonalInfoDocsPageBinding>()

    /**
     * Recomputed on every read, including once per license item in updateViews;
     * requireParentFragment throws IllegalStateException when this page has no parent fragment. A
     * missing grandparent or a MenuContainerFragment gives MainSettingsTheme, anything else gives
     * LoginSettingsTheme.
     */
    private val themeContext: ContextThemeWrapper
        get() {
            val settingsFragment =
                requireParentFragment().parentFragment // фрагмент, в котором выбрали настройки

            val styleRes = when {
                settingsFragment == null -> R.style.MainSettingsTheme
                settingsFragment is MenuContainerFragment -> R.style.MainSettingsTheme
                else -> R.style.LoginSettingsTheme
            }
            return ContextThemeWrapper(activity, styleRes)
        }

    private fun updateViews(licences: List<*>) {
        // One formatter, built from the app's date-format string and the device locale, serves
        // every license in this call.
        val simpleDateFormat = SimpleDateFormat(
            getString(R.string.common_date_format),
            Locale.getDefault()
        )

        // Elements that are not a License are skipped without notice; items are appended in list
        // order, so the page shows licenses in the order the list holds them.
        licences.forEach { license ->
            if (license is License) {
                // Each item is inflated with the themed inflater so it matches the page; it is
                // inflated without a parent and attached by addView below.
                val licenseItemView =
                    LayoutInflater.from(requireContext())
                        .cloneInContext(themeContext)
                        .inflate(R.layout.layout__item_info_license, null)
                        .apply {
                            findViewById<TextView>(R.id.infoLicenseItem_typeTextView)!!.text =
                                license.type
                            val numberTextView =
                                findViewById<TextView>(R.id.infoLicenseItem_numberTextView)!!
                            // Visibility of the number line is set both ways: hidden when the
                            // number is null or empty, otherwise shown with the formatted number.
                            if (license.number.isNullOrEmpty()) numberTextView.visibility =
                                View.GONE
                            else {
                                numberTextView.visibility = View.VISIBLE
                                numberTextView.text =
                                    getString(
                                        R.string.settingsFragment_licenseNumberFormat,
                                        license.number
                                    )
                            }

                            // With no expiration date, the date line keeps the layout's default
                            // text and color.
                            license.expirationDate?.let { expirationDate ->
                                findViewById<TextView>(R.id.infoLicenseItem_validDateTextView)!!.apply {
                                    text = getString(
                                        R.string.settingsFragment_expirationDateFormat,
                                        simpleDateFormat.format(expirationDate)
                                    )
                                    setTextColor(
                                        this@apply.getColor(
                                            when {
                                                isLicenseExpired(expirationDate) -> R.color.primary_error_color
                                                isLicenseIsAboutToExpire(expirationDate) -> R.color.primary_color_yellow
                                                else -> R.color.settings_primary_text_color
                                            }
                                        )
                                    )
                                }
                            }
                        }
                binding.infoDocsListLayout.addView(licenseItemView)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.cloneInContext(themeContext).inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireArguments().getSerializable(ARG_LICENSES) as? ArrayList<*>)?.let { licences -> updateViews(
            licences
        )
        }
    }

    /**
     * The remaining milliseconds are converted to days by truncation: 9 days 20 hours left gives
     * 9, which is below 10, so true; 10 days 5 hours gives 10, so false. Past dates give zero or
     * negative counts and also return true, which is why the caller tests isLicenseExpired first.
     */
    private fun isLicenseIsAboutToExpire(licenseExpireDate: Date): Boolean =
        TimeUnit.DAYS.convert(
            licenseExpireDate.time - TimeProvider.date.time,
            TimeUnit.MILLISECONDS
        ) < EXPIRE_THRESHOLD

    /**
     * A date strictly earlier than the current TimeProvider time counts as expired; an expiry
     * equal to the current time does not.
     */
    private fun isLicenseExpired(licenseExpireDate: Date): Boolean =
        licenseExpireDate.before(TimeProvider.date)
}
