/*
 * Displays and edits the driver's audio notification settings. A master checkbox stores the global
 * sound preference and dims or restores eight setting rows. Each row opens a SoundSettingDialog
 * for one preference code. The dialog reports back through the activity's fragment manager under a
 * request key, and the returned code refreshes the matching value text. onViewCreated syncs the
 * checkbox, fills all nine value texts and attaches the row listeners. Only then does it disable
 * rows if sound is off and register the result listener.
 */
package com.telsaria.taxi.mobile.driver.ui.settings

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.delegates.FragmentViewBinder
import com.telsaria.taxi.mobile.driver.core.delegates.FragmentViewBindingProperty
import com.telsaria.taxi.mobile.driver.core.manager.AudioVolumeObserver
import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.core.manager.showDialogFragment
import com.telsaria.taxi.mobile.driver.core.ui.SingleClickAdapter
import com.telsaria.taxi.mobile.driver.core.utils.mainActivity
import com.telsaria.taxi.mobile.driver.databinding.FragmentSettingsSoundsNotificationsBinding
import com.telsaria.taxi.mobile.driver.ui.main.BaseSettingsFragment
import com.telsaria.taxi.mobile.driver.ui.settings.dialogs.SoundSettingDialog

class SoundsNotificationSettingsFragment : BaseSettingsFragment() {

    companion object {
        /**
         * Builds the fragment with no arguments; all state comes from PreferencesManager when the
         * view is created.
         */
        fun create() = SoundsNotificationSettingsFragment()
    }

    /**
     * The binding is produced by handing the generated binding class's bind function to
     * FragmentViewBindingProperty. It is read only from onViewCreated and from the listeners
     * registered there.
     */
    private val binding by FragmentViewBindingProperty(
            FragmentViewBinder(FragmentSettingsSoundsNotificationsBinding::class.java)::bind)

    /**
     * Supplies the layout resource to BaseSettingsFragment, while the binding above wraps the
     * inflated view.
     */
    override fun getLayoutId() = R.layout.fragment__settings_sounds_notifications

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbarView.onBackClick {
            mainActivity().onBackPressed()
        }
        // Sets the checkbox from the stored preference and attaches its toggle listener before any
        // row is dimmed.
        initEnablesSoundsLayout()
        // Fills every value text, including the new-job-received one, which has no row listener in
        // this fragment.
        updateAllSoundSettingTextViews()

        // set listener for click on sound setting layouts
        binding.jobStatusChangingLayout.setOnClickListener(object : SingleClickAdapter() {
            override fun onOneClick(v: View?) {
                // The code passed here must match a branch in updateSoundSettingTextView, or the
                // dialog's result will refresh nothing.
                showSettingsDialog(R.string.soundsNotificationSettingsFragment_jobStatusChanging, "SOUND_JOB_CHANGED")
            }
        })
        binding.automaticStatusLayout.setOnClickListener(object : SingleClickAdapter() {
            override fun onOneClick(v: View?) {
                showSettingsDialog(R.string.soundsNotificationSettingsFragment_automaticStatus, "SOUND_AUTOMATIC_STATUS")
            }
        })
        binding.dropIn5Layout.setOnClickListener(object : SingleClickAdapter() {
            override fun onOneClick(v: View?) {
                showSettingsDialog(R.string.soundsNotificationSettingsFragment_dropIn5, "SOUND_DROP_IN_5_EVENT")
            }
        })
        binding.driverChatLayout.setOnClickListener(object : SingleClickAdapter() {
            override fun onOneClick(v: View?) {
                showSettingsDialog(R.string.soundsNotificationSettingsFragment_driverChat, "SOUND_DRIVER_CHAT")
            }
        })
        binding.firstTurnInTheRankLayout.setOnClickListener(object : SingleClickAdapter() {
            override fun onOneClick(v: View?) {
                showSettingsDialog(R.string.soundsNotificationSettingsFragment_firstTurnInTheRank, "SOUND_FIRST_TURN_IN_THE_RANK")
            }
        })
        binding.otherRankEventsLayout.setOnClickListener(object : SingleClickAdapter() {
            override fun onOneClick(v: View?) {
                showSettingsDialog(R.string.soundsNotificationSettingsFragment_otherRankEvents, "SOUND_OTHER_RANK_EVENTS")
            }
        })
        binding.applicationUpdatesLayout.setOnClickListener(object : SingleClickAdapter() {
            override fun onOneClick(v: View?) {
                showSettingsDialog(R.string.soundsNotificationSettingsFragment_applicationUpdates, "SOUND_APPLICATION_UPDATES")
            }
        })
        binding.asDirectedTimeIsOverLayout.setOnClickListener(object : SingleClickAdapter() {
            override fun onOneClick(v: View?) {
                showSettingsDialog(R.string.soundsNotificationSettingsFragment_asDirectedTimeIsOver, "SOUND_AS_DIRECTED_TIME_IS_OVER")
            }
        })

        // if sound notifications disabled disable all sound settings layouts
        if (!PreferencesManager.AppSettings.Audio.isSoundEnabled) {
            // This runs after the click listeners are attached, so disabling the rows here
            // suppresses those listeners until the checkbox re-enables the rows.
            disableAllNotificationLayouts()
        }

        // Setup any handling of results from SoundSettingDialog
        activity?.run {
            // The activity is the lifecycle owner here, and the result arrives under the same
            // request key the dialog must use. A bundle without SETTING_PREF_CODE leaves all texts
            // unchanged.
            supportFragmentManager.setFragmentResultListener(
                    "SOUND_SETTINGS_DIALOG_REQUEST_KEY",
                    this
            ) { _, bundle ->
                bundle.getString("SETTING_PREF_CODE")?.let { updateSoundSettingTextView(it) }
            }
        }
    }

    // open a dialog with the corresponding parameters
    private fun showSettingsDialog(titleResId: Int, soundSettingPrefsCode: String) {
        // The title string is resolved here, so the dialog receives plain text together with the
        // preference code it edits.
        val args = SoundSettingDialog.create(soundSettingPrefsCode, getString(titleResId))
        showDialogFragment(this, args)
    }

    private fun enableNotificationSound(settingLayout: RelativeLayout) {
        // The fade runs asynchronously, but isEnabled changes at once, so the row accepts clicks
        // before it is fully opaque.
        settingLayout.animate().alpha(1f).start()
        settingLayout.isEnabled = true
    }

    private fun disableNotificationLayout(settingLayout: RelativeLayout) {
        // Rows are dimmed to 40% opacity rather than hidden, so the stored values stay readable
        // while sound is off.
        settingLayout.animate().alpha(0.4f).start()
        settingLayout.isEnabled = false
    }

    private fun enableAllNotificationLayouts() {
        enableNotificationSound(binding.jobStatusChangingLayout)
        enableNotificationSound(binding.automaticStatusLayout)
        enableNotificationSound(binding.dropIn5Layout)
        enableNotificationSound(binding.driverChatLayout)
        enableNotificationSound(binding.firstTurnInTheRankLayout)
        enableNotificationSound(binding.otherRankEventsLayout)
        enableNotificationSound(binding.applicationUpdatesLayout)
        enableNotificationSound(binding.asDirectedTimeIsOverLayout)
    }

    private fun disableAllNotificationLayouts() {
        disableNotificationLayout(binding.jobStatusChangingLayout)
        disableNotificationLayout(binding.automaticStatusLayout)
        disableNotificationLayout(binding.dropIn5Layout)
        disableNotificationLayout(binding.driverChatLayout)
        disableNotificationLayout(binding.firstTurnInTheRankLayout)
        disableNotificationLayout(binding.otherRankEventsLayout)
        disableNotificationLayout(binding.applicationUpdatesLayout)
        disableNotificationLayout(binding.asDirectedTimeIsOverLayout)
    }

    private fun initEnablesSoundsLayout() {
        // This mirrors the stored flag; the click handler below is the only place in this fragment
        // that writes it.
        binding.enableSoundsCheckBox.isChecked = PreferencesManager.AppSettings.Audio.isSoundEnabled
        binding.enableSoundsCheckBox.setOnClickListener {
            // SettingsCheckBox does not toggle itself on a click, so the new value is the inverse
            // of isChecked; it is set explicitly, meaning each click flips the stored preference
            // exactly once.
            val enabled = !binding.enableSoundsCheckBox.isChecked
            binding.enableSoundsCheckBox.isChecked = enabled
            PreferencesManager.AppSettings.Audio.isSoundEnabled = enabled
            if (enabled) {
                // A sample sound plays only when sound is switched on; switching it off is silent.
                AudioVolumeObserver.playNotificationSound()
            }
            // Row state follows the new value each click, so repeated toggles alternate between
            // enableAllNotificationLayouts and disableAllNotificationLayouts.
            if (enabled) {
                enableAllNotificationLayouts()
            } else {
                disableAllNotificationLayouts()
            }
        }
    }

    private fun updateAllSoundSettingTextViews() {
        // The list has nine codes, one more than the eight toggled rows, because the
        // new-job-received value is shown but has no row here.
        updateSoundSettingTextView("SOUND_NEW_JOB_RECEIVED")
        updateSoundSettingTextView("SOUND_JOB_CHANGED")
        updateSoundSettingTextView("SOUND_AUTOMATIC_STATUS")
        updateSoundSettingTextView("SOUND_DROP_IN_5_EVENT")
        updateSoundSettingTextView("SOUND_DRIVER_CHAT")
        updateSoundSettingTextView("SOUND_FIRST_TURN_IN_THE_RANK")
        updateSoundSettingTextView("SOUND_OTHER_RANK_EVENTS")
        updateSoundSettingTextView("SOUND_APPLICATION_UPDATES")
        updateSoundSettingTextView("SOUND_AS_DIRECTED_TIME_IS_OVER")
    }

    /**
     * Shows the current value of an audio notification setting.
     *
     * @param prefsCode code of the audio notification setting
     */
    private fun updateSoundSettingTextView(prefsCode: String) {
        // An unrecognised code maps to null, so the apply block below is skipped and no text
        // changes.
        val view = when (prefsCode) {
            "SOUND_NEW_JOB_RECEIVED" -> binding.newJobReceivedValue
            "SOUND_JOB_CHANGED" -> binding.jobStatusChangingValue
            "SOUND_AUTOMATIC_STATUS" -> binding.automaticStatusValue
            "SOUND_DROP_IN_5_EVENT" -> binding.dropIn5Value
            "SOUND_DRIVER_CHAT" -> binding.driverChatValue
            "SOUND_FIRST_TURN_IN_THE_RANK" -> binding.firstTurnInTheRankValue
            "SOUND_OTHER_RANK_EVENTS" -> binding.otherRankEventsValue
            "SOUND_APPLICATION_UPDATES" -> binding.applicationUpdatesValue
            "SOUND_AS_DIRECTED_TIME_IS_OVER" -> binding.asDirectedTimeIsOverValue
            else -> null
        }
        view?.apply {
            // The text is read back right after it is assigned. If the stored setting is empty,
            // the label shows the disabled-option string instead, so the text is never left empty.
            text = PreferencesManager.AppSettings.Audio.Notification.getSetting(prefsCode)
            if (text.isEmpty()) {
                text = getString(R.string.soundsNotificationSettingsFragment_disabledOption)
            }
        }
    }

}
