/*
 * Shows one account name in a list row; bind just copies the given string into the row's text
 * view.
 */
package com.telsaria.taxi.mobile.driver.ui.job.edit.vh

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telsaria.taxi.mobile.driver.R

class AccountDialogViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val accountName: TextView = itemView.findViewById(R.id.accountName)!!

    fun bind(name: String) {
        accountName.text = name
    }
}
