/*
 * Hosts the main menu in its own child container. When the view is created it places a
 * MenuFragment there once. On back it either closes the whole menu or pops the settings screen
 * being shown.
 */
package com.telsaria.taxi.mobile.driver.ui.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.ui.BaseFragment
import com.telsaria.taxi.mobile.driver.core.ui.SystemBackController
import com.telsaria.taxi.mobile.driver.core.utils.getStackName
import com.telsaria.taxi.mobile.driver.ui.main.BaseSettingsFragment

class MenuContainerFragment : BaseFragment(), SystemBackController {

    companion object {

        const val MENU_BACK_STACK = "MENU_BACK_STACK"
        /**
         * Set to true just before the menu is popped from the parent; nothing here resets it.
         */
        var disableFragmentAnimations = false

        fun create() = MenuContainerFragment()
    }

    override fun getLayoutId() = R.layout.fragment__main_menu_container

    override fun onBackPressed() {
        when (val lastFragment = childFragmentManager.findFragmentById(R.id.fragment_container)) {
            is MenuFragment -> {
                disableFragmentAnimations = true
                // Pops the parent's back stack up to and including the MENU_BACK_STACK entry,
                // which removes the whole menu in one step.
                parentFragment?.childFragmentManager?.popBackStack(MENU_BACK_STACK, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            }
            else -> {
                // Any other fragment in the container must be a BaseSettingsFragment. Its
                // stack-name entry is popped inclusively. An empty container or another type
                // throws here.
                childFragmentManager.popBackStack((lastFragment as BaseSettingsFragment).getStackName(), FragmentManager.POP_BACK_STACK_INCLUSIVE)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        if (view != null) {
            view.clipToOutline = true

            val containerId = R.id.fragment_container
            // Child fragments are restored after recreation, so this check stops a second
            // MenuFragment from being added. commitAllowingStateLoss avoids an exception if the
            // state was already saved.
            if (childFragmentManager.findFragmentById(containerId) == null) {
                childFragmentManager.beginTransaction()
                    .add(containerId, MenuFragment.create())
                    .commitAllowingStateLoss()
            }
        }
        return view
    }
}
