/*
 * Shows a titled list of pickup addresses passed in fragment arguments and returns the tapped one
 * to the caller through the fragment result API. create stores the list as a Parcelable array.
 * onViewCreated reads it and adds one row per address to the base dialog's adapter. Each row's
 * click posts its address under SELECT_PICKUP_ADDRESS_REQUEST_KEY and then dismisses the dialog.
 */
package com.telsaria.taxi.mobile.driver.comcab.ui.job.taxicard

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.SimpleListDialog
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.adapter.SimpleListDialogAdapter
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.adapter.SimpleListDialogItem
import com.telsaria.taxi.mobile.driver.db.data.Address
import com.telsaria.taxi.mobile.driver.v2.comcab.R

class SelectPickupAddressDialog : SimpleListDialog() {

    /**
     * Lazy, so arguments are first read in onViewCreated; if the argument is absent this is null
     * and no rows are added.
     */
    private val addresses: List<Address>? by lazy {
        arguments?.getParcelableArray(ARG_ADDRESSES)?.map { it as Address }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast assumes the adapter set up by SimpleListDialog is a SimpleListDialogAdapter.
        addresses?.let {
            (listDialogBinding.recyclerView.adapter as SimpleListDialogAdapter).addItems(it.map { address ->
                SimpleListDialogItem(address.getCaption(), clickAction = {
                    setFragmentResult(
                        SELECT_PICKUP_ADDRESS_REQUEST_KEY,
                        bundleOf(SELECT_PICKUP_ADDRESS_REQUEST_RESULT to address)
                    )
                    dismiss()
                })
            })
        }
    }

    /**
     * Left empty because the rows come from the arguments at runtime.
     */
    override val listItems: List<SimpleListDialogItem> = emptyList()

    override val title: String
        get() = getString(R.string.selectPickupAddressDialog_title)

    companion object {
        const val SELECT_PICKUP_ADDRESS_REQUEST_KEY = "SELECT_PICKUP_ADDRESS_REQUEST_KEY"
        const val SELECT_PICKUP_ADDRESS_REQUEST_RESULT = "SELECT_PICKUP_ADDRESS_REQUEST_RESULT"

        private const val ARG_ADDRESSES = "ARG_ADDRESSES"


        fun create(addresses: List<Address>): SelectPickupAddressDialog {
            val selectPickupAddressDialog = SelectPickupAddressDialog()
            selectPickupAddressDialog.arguments = with(Bundle()) {
                // Address must be Parcelable to go into the bundle; toTypedArray keeps the list
                // order.
                putParcelableArray(ARG_ADDRESSES, addresses.toTypedArray())
                this
            }
            return selectPickupAddressDialog
        }
    }
}
