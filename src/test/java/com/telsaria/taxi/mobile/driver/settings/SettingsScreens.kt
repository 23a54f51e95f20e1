package com.telsaria.taxi.mobile.driver.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.testing.AppTest

/** Shows settings screens the way the menu does: in a container called fragment_container. */
class SettingsHost : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(requireContext()).apply { id = R.id.fragment_container }
}

fun AppTest.openSettings(screen: Fragment) {
    val host = SettingsHost()
    activity.supportFragmentManager.beginTransaction().replace(R.id.mainActivity_fullscreenLayout, host).commitNow()
    host.childFragmentManager.beginTransaction().replace(R.id.fragment_container, screen).commitNow()
    idle()
}
