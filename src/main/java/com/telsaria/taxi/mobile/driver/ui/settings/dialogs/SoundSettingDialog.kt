/*
 * A confirm dialog for editing one notification setting, stored as a string of option labels,
 * through sound, vibration and popup checkboxes. create puts the title and the setting's key into
 * the arguments. onViewCreated reads the saved string for that key and pre-checks the matching
 * boxes. The positive button rebuilds the string from the checked boxes, saves it under the same
 * key, publishes a fragment result and dismisses. Both paths read the binding set in
 * onContentViewInflated, so that has to run before them.
 */
package com.telsaria.taxi.mobile.driver.ui.settings.dialogs

import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.core.ui.SingleClickAdapter
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.BaseDialog
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.ConfirmDialog
import com.telsaria.taxi.mobile.driver.core.utils.provideBinding
import com.telsaria.taxi.mobile.driver.databinding.LayoutDialogSoundSettingBinding
import com.telsaria.taxi.mobile.driver.ui.settings.views.SettingsCheckBox

class SoundSettingDialog : ConfirmDialog() {

    private lateinit var binding: LayoutDialogSoundSettingBinding
    /**
     * Falls back to an empty key when the argument is absent.
     */
    private val Bundle.prefsCode: String
        get() = getString(SETTING_PREF_CODE, "")

    // Makes the checkbox toggle on click and pre-checks it when the saved setting contains the option's label.
    private fun init(checkBox: SettingsCheckBox, prefsString: String, @StringRes containsPrefsStringResId: Int) {
        checkBox.setOnClickListener(object : SingleClickAdapter() {
            override fun onOneClick(v: View?) {
                checkBox.isChecked = !checkBox.isChecked
                Logger.i("Checkbox click: new state = ${checkBox.isChecked}")
            }
        })
        val containsPrefsString = getString(containsPrefsStringResId)
        // This is a plain substring test, so a label that appears anywhere in the saved string
        // checks the box, whatever separators surround it.
        if (prefsString.contains(containsPrefsString)) {
            checkBox.isChecked = true
        }
    }

    override fun onContentViewInflated(contentView: View) {
        binding = provideBinding(contentView)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // All setup runs only when getSetting returns a string. Inside the block `this` is that
        // saved string, labelled setting so the nested apply can still reach it.
        PreferencesManager.AppSettings.Audio.Notification.getSetting(requireArguments().prefsCode)?.apply setting@{
            init(binding.soundCheckBox, this, R.string.soundsNotificationSettingsFragment_soundOption)
            init(
                binding.vibrationCheckBox,
                this,
                R.string.soundsNotificationSettingsFragment_vibrationOption
            )
            binding.popupCheckBox.apply {
                // The popup option and its divider are made visible and initialised only for keys
                // that isRankNotificationSound accepts; for other keys their visibility is left as
                // the layout sets it.
                if (PreferencesManager.AppSettings.Audio.Notification.isRankNotificationSound(this@SoundSettingDialog.requireArguments().prefsCode)) {
                    isVisible = true
                    binding.popupDivider.isVisible = true
                    // `this@setting` passes the saved string, because plain `this` here is the
                    // checkbox.
                    init(
                        this,
                        this@setting,
                        R.string.soundsNotificationSettingsFragment_popupOption
                    )
                }
            }
        }
    }

    override val title: String?
        get() = arguments?.getString(DIALOG_TITLE)

    override fun getContentLayoutResId() = R.layout.layout__dialog_sound_setting

    /**
     * The getter builds a new lambda on each read. Saving happens before dismiss, so the fragment
     * result is sent while the dialog is still attached.
     */
    override val positiveAction: (BaseDialog) -> Unit
        get() = {
            Logger.i("Click positive button")
            updateSettingsPrefsString()
            dismiss()
        }

    // Saves the checked options as their labels joined by " | " and reports the change to the caller.
    private fun updateSettingsPrefsString() {
        PreferencesManager.AppSettings.Audio.Notification.run {
            requireArguments().prefsCode.let { prefsCode ->
                buildString {
                    if (binding.soundCheckBox.isChecked) {
                        append(getString(R.string.soundsNotificationSettingsFragment_soundOption))
                    }
                    if (binding.vibrationCheckBox.isChecked) {
                        // The separator is added only when a label is already present. With
                        // vibration and popup checked, the result is "<vibration> | <popup>" with
                        // no leading separator. With nothing checked, an empty string is saved.
                        if (isNotEmpty()) {
                            append(" | ")
                        }
                        append(getString(R.string.soundsNotificationSettingsFragment_vibrationOption))
                    }
                    if (binding.popupCheckBox.isChecked) {
                        if (isNotEmpty()) {
                            append(" | ")
                        }
                        append(getString(R.string.soundsNotificationSettingsFragment_popupOption))
                    }
                }.run {
                    saveSetting(
                        prefsCode,
                        this
                    )
                }
            }
        }
        // The result carries only the key, so a listener has to read the new value back from
        // preferences itself.
        setFragmentResult(REQUEST_KEY, bundleOf(SETTING_PREF_CODE to requireArguments().prefsCode))
    }

    companion object {
        private const val DIALOG_TITLE = "DIALOG_TITLE"
        const val REQUEST_KEY = "SOUND_SETTINGS_DIALOG_REQUEST_KEY"
        const val SETTING_PREF_CODE = "SETTING_PREF_CODE"

        /**
         * The title and key travel in the arguments bundle, so they are available again when the
         * system recreates the dialog.
         */
        fun create(prefsCode: String, title: String): SoundSettingDialog {
            return SoundSettingDialog().apply {
                arguments = Bundle().apply {
                    putString(DIALOG_TITLE, title)
                    putString(SETTING_PREF_CODE, prefsCode)
                }
            }
        }
    }

}
