package com.telsaria.taxi.mobile.driver.ui.main

import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StyleRes
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.ui.BaseFragment
import com.telsaria.taxi.mobile.driver.core.utils.getStackName
import com.telsaria.taxi.mobile.driver.ui.menu.MenuContainerFragment

/**
 * A settings screen hosted in the R.id.fragment_container of the main menu or of the login
 * container. Its view is inflated in the settings theme of that host.
 */
abstract class BaseSettingsFragment : BaseFragment() {

    /**
     * Main menu (or no parent) gets MainSettingsTheme, any other host LoginSettingsTheme.
     */
    @get:StyleRes
    open val settingsThemeResId: Int
        get() = when (parentFragment) {
            null, is MenuContainerFragment -> R.style.MainSettingsTheme
            else -> R.style.LoginSettingsTheme
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.cloneInContext(ContextThemeWrapper(requireContext(), settingsThemeResId))
            .inflate(getLayoutId(), container, false)

    /**
     * Opens the next settings screen in the same container, on the back stack under its stack
     * name, so back pops exactly that screen.
     */
    open fun changeFragment(fragment: BaseSettingsFragment) {
        parentFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.anim_slide_enter_rtl,
                R.anim.anim_slide_exit_rtl,
                R.anim.anim_slide_enter_ltr,
                R.anim.anim_slide_exit_ltr
            )
            .replace(R.id.fragment_container, fragment)
            .addToBackStack(fragment.getStackName())
            .commitAllowingStateLoss()
    }
}
