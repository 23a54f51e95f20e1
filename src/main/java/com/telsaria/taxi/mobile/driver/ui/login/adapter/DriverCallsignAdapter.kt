/*
 * Shows a list of callsign strings as rows, each with its text and a remove button that passes
 * that row's callsign to the caller's callback. The adapter never removes anything itself; the
 * rows change only when the caller passes a new list to setData.
 */
package com.telsaria.taxi.mobile.driver.ui.login.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.ui.SingleClickAdapter
import com.telsaria.taxi.mobile.driver.ui.login.vh.DriverCallsignViewHolder

class DriverCallsignAdapter(val onDeleteButtonClick: (callsign : String) -> Unit) :
    RecyclerView.Adapter<DriverCallsignViewHolder>() {

    /**
     * Owned by the adapter, so the caller's list can change later without affecting what is shown.
     */
    private var callsigns: MutableList<String> = mutableListOf()

    fun setData(callsigns: List<String>) {
        this.callsigns.clear()
        this.callsigns.addAll(callsigns)
        // Redraws every row, because the new list may differ from the old one anywhere.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DriverCallsignViewHolder =
        DriverCallsignViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.view__driver_callsign, parent, false)
        )

    override fun getItemCount() = callsigns.size

    override fun onBindViewHolder(holder: DriverCallsignViewHolder, position: Int) {
        val currentCallsign = callsigns[position]
        holder.driverCallsign.text = currentCallsign
        holder.removeButton.setOnClickListener(object : SingleClickAdapter() {
            override fun onOneClick(v: View?) {
                // Sends the callsign string bound to this row rather than its position.
                onDeleteButtonClick(currentCallsign)
            }
        })
    }

}
