/*
 * Shows a fixed list of drivers as radio-button rows, with at most one row checked, and tracks the
 * choice by position. A click calls selectItem, which stores the position and fires the
 * no-argument listener. It then refreshes the old and new rows so that only the new one is
 * checked. Callers read the choice back through getSelectedItemPosition, which stays NO_POSITION
 * until a row is picked.
 */
package com.telsaria.taxi.mobile.driver.ui.login.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.ui.SingleClickAdapter
import com.telsaria.taxi.mobile.driver.db.data.Driver
import com.telsaria.taxi.mobile.driver.ui.login.vh.SelectDriverViewHolder

class SelectDriverAdapter(private val drivers: List<Driver>, val itemSelectedListener: () -> Unit) :
    RecyclerView.Adapter<SelectDriverViewHolder>() {

    private var selectedItemPosition: Int = RecyclerView.NO_POSITION

    fun getSelectedItemPosition(): Int = selectedItemPosition

    /**
     * Only stores the position and calls the listener. The click handler below redraws the rows
     * after calling it.
     */
    fun selectItem(position: Int) {
        selectedItemPosition = position
        itemSelectedListener()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectDriverViewHolder =
        SelectDriverViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.view__select_driver_list_item, parent, false)
        )

    override fun getItemCount() = drivers.size

    override fun onBindViewHolder(holder: SelectDriverViewHolder, position: Int) {
        with(holder.radioButton) {
            text = drivers[position].name
            // Set on every bind because recycled views keep the checked state of the row they
            // showed before.
            isChecked = selectedItemPosition == position
        }
        holder.radioButton.setOnClickListener(object : SingleClickAdapter() {
            override fun onOneClick(v: View?) {
                val oldSelectedPosition = selectedItemPosition
                selectItem(position)
                // Example: moving from row 2 to row 5 rebinds row 2 unchecked and row 5 checked.
                // On the first pick there is no old row to clear.
                if (oldSelectedPosition != RecyclerView.NO_POSITION) {
                    notifyItemChanged(oldSelectedPosition)
                }
                notifyItemChanged(selectedItemPosition)
            }
        })
    }
}
