/*
 * Shows a fixed list of login vehicles as radio-button rows labelled by registration number, with
 * at most one row checked. The choice is kept as a position, and selectItem stores it and fires
 * the no-argument listener. The click handler then rebinds the previous and new rows so the check
 * mark moves. Callers read the choice back through getSelectedItemPosition, which stays
 * NO_POSITION until a row is picked.
 */
package com.telsaria.taxi.mobile.driver.ui.login.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.ui.SingleClickAdapter
import com.telsaria.taxi.mobile.driver.network.pojo.auth.LoginVehicle
import com.telsaria.taxi.mobile.driver.ui.login.vh.SelectVehicleViewHolder

class SelectVehicleAdapter(private val vehicles: List<LoginVehicle>, val itemSelectedListener: () -> Unit) :
    RecyclerView.Adapter<SelectVehicleViewHolder>() {

    /**
     * NO_POSITION means no vehicle is chosen yet, and no row binds as checked.
     */
    private var selectedItemPosition: Int = RecyclerView.NO_POSITION

    fun getSelectedItemPosition(): Int = selectedItemPosition

    fun selectItem(position: Int) {
        selectedItemPosition = position
        itemSelectedListener()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectVehicleViewHolder =
        SelectVehicleViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.view__select_vehicle_list_item, parent, false)
        )

    override fun getItemCount() = vehicles.size

    override fun onBindViewHolder(holder: SelectVehicleViewHolder, position: Int) {
        with(holder.radioButton) {
            text = vehicles[position].regNumber
            // Assigned on every bind so that a recycled view does not keep a check mark from
            // another row.
            isChecked = selectedItemPosition == position
        }
        holder.radioButton.setOnClickListener(object : SingleClickAdapter() {
            override fun onOneClick(v: View?) {
                val oldSelectedPosition = selectedItemPosition
                // The position is the one captured when this row was last bound.
                selectItem(position)
                // Example: switching from row 0 to row 3 refreshes both rows. On the first click
                // only row 3 is refreshed.
                if (oldSelectedPosition != RecyclerView.NO_POSITION) {
                    notifyItemChanged(oldSelectedPosition)
                }
                notifyItemChanged(selectedItemPosition)
            }
        })
    }
}
