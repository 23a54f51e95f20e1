/*
 * Offers every navigator type as a menu item and acts on the tapped one. An installed navigator is
 * saved as the default and the dialog closes. When an address was passed to create, navigation to
 * it starts at once. A navigator that is not available is shown greyed out, and tapping it opens
 * its store page instead.
 */
package com.telsaria.taxi.mobile.driver.ui.settings.dialogs

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable

import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.MenuDialog
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.adapter.MenuDialogItem
import com.telsaria.taxi.mobile.driver.core.utils.NavigatorType
import com.telsaria.taxi.mobile.driver.core.utils.NavigatorUtils
import com.telsaria.taxi.mobile.driver.db.data.Address

class ChooseNavigatorDialog : MenuDialog() {

    companion object {
        private const val ARG_ADDRESS = "ARG_ADDRESS"

        /**
         * The address may be null, in which case choosing a navigator only saves it as the
         * default.
         */
        fun create(address: Address? = null) = ChooseNavigatorDialog().also {
            it.arguments = Bundle().apply {
                putParcelable(ARG_ADDRESS, address)
            }
        }
    }

    override val title: String
        get() = getString(R.string.chooseNavigatorDialog_title)

    /**
     * Being a getter, the list and each navigator's availability are worked out again on every
     * read.
     */
    override val listItems get() = NavigatorType.values().map {
        val isAvailable = NavigatorUtils.isNavigatorAvailable(it)
        MenuDialogItem(
            it.toString(),
            it.iconResId,
            if(isAvailable) null else R.color.primary_text_disabled_color,
            iconPadding = 10
        ) {
            Logger.i("Navigator selected: $it, available = $isAvailable")
            if(isAvailable) {
                PreferencesManager.AppSettings.System.defaultNavigator = it
                dismiss()
                getAddress()?.let { address ->
                    NavigatorUtils.startNavigator(address, it)
                }
            } else {
                val url = Uri.parse(it.googlePlayUrl)
                if(url != null) {
                    val intent = Intent(Intent.ACTION_VIEW, url)
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * Returns null when no address was stored or the stored value is not an Address.
     */
    private fun getAddress(): Address? {
        val argument = requireArguments().getParcelable<Parcelable>(ARG_ADDRESS)

        if (argument != null) {
            if (argument is Address) {
                return argument
            }
        }

        return null
    }
}
