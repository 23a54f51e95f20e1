/*
 * Shows a sound volume seek bar that starts at the volume stored in PreferencesManager. When the
 * user moves the bar, the new ratio is saved and passed to AudioVolumeObserver. While the fragment
 * is started, it listens to that observer and moves the bar whenever the volume changes elsewhere.
 * A separate row opens the notification sounds screen.
 */
package com.telsaria.taxi.mobile.driver.ui.settings

import android.os.Bundle
import android.view.View
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.delegates.FragmentViewBinder
import com.telsaria.taxi.mobile.driver.core.delegates.FragmentViewBindingProperty
import com.telsaria.taxi.mobile.driver.core.manager.AudioVolumeObserver
import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.core.ui.SingleClickAdapter
import com.telsaria.taxi.mobile.driver.core.utils.mainActivity
import com.telsaria.taxi.mobile.driver.databinding.FragmentSettingsSoundsBinding
import com.telsaria.taxi.mobile.driver.ui.main.BaseSettingsFragment
import com.telsaria.taxi.mobile.driver.ui.settings.views.SettingsSeekBar

class SoundsSettingsFragment : BaseSettingsFragment(),
    AudioVolumeObserver.OnVolumeChangeListener
{
    private val binding: FragmentSettingsSoundsBinding by FragmentViewBindingProperty(
        FragmentViewBinder(FragmentSettingsSoundsBinding::class.java)::bind
    )

    override fun getLayoutId() = R.layout.fragment__settings_sounds

    private fun initVolumeSoundsSeekBar()
    {
        // The bar offers only these five ratios, from 0 to 1 in quarter steps, so any volume it
        // writes is one of them.
        binding.volumeSoundsSeekBar.setSeekBarValues(
            arrayOf(0f, 0.25f, 0.5f, 0.75f, 1f)
        )
        // Starts from the saved preference, so the bar shows the stored volume each time the view
        // is created.
        binding.volumeSoundsSeekBar.progress =
            binding.volumeSoundsSeekBar.convertValueInProgress(PreferencesManager.AppSettings.Audio.soundVolume)
        binding.volumeSoundsSeekBar.setOnSettingsSeekBarChangeListener(object :
            SettingsSeekBar.OnSettingsSeekBarChangeListener
        {
            override fun onValueChanged(value: Float)
            {
                // Saves the ratio first, then passes it to the observer, so the stored value and
                // the observer's current volume stay the same.
                PreferencesManager.AppSettings.Audio.soundVolume = value
                AudioVolumeObserver.setCurrentVolume(value)
            }
        })
    }


    /* LIFECYCLE */


    override fun onStart()
    {
        super.onStart()
        // Listening only between onStart and onStop means onVolumeChanged is called only while the
        // view and its binding exist.
        AudioVolumeObserver.addListener(this)
    }

    override fun onStop()
    {
        super.onStop()
        // Pairs with the addListener call in onStart, ending updates once the fragment stops.
        AudioVolumeObserver.clearListener()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)

        binding.apply {
            toolbarView.onBackClick {
                mainActivity().onBackPressed()
            }
            initVolumeSoundsSeekBar()

            notificationSettingsLayout.setOnClickListener(object : SingleClickAdapter()
            {
                override fun onOneClick(v: View?)
                {
                    // Moves to the notification sounds screen through the base class's
                    // changeFragment.
                    changeFragment(SoundsNotificationSettingsFragment())
                }
            })
        }
    }


    /* OBSERVERS */


    override fun onVolumeChanged(volumeRatio: Float)
    {
        // Uses the same ratio-to-progress conversion as at start-up, so outside changes and the
        // saved value move the bar the same way.
        binding.volumeSoundsSeekBar.progress = binding.volumeSoundsSeekBar.convertValueInProgress(volumeRatio)
    }


    companion object
    {
        fun create(): SoundsSettingsFragment
        {
            return SoundsSettingsFragment()
        }
    }
}
