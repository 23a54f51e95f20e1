package com.telsaria.taxi.mobile.driver.ui.login.vh

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.telsaria.taxi.mobile.driver.databinding.ViewDriverCallsignBinding

class DriverCallsignViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val binding = ViewDriverCallsignBinding.bind(itemView)
    val driverCallsign: AppCompatTextView = binding.callsignTitle
    val removeButton: AppCompatImageView = binding.removeButton
}
