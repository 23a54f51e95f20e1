/*
 * Shows a list of reports, each row holding the report's file name and a checkbox image that
 * follows the item's isChecked flag. Each list handed to submitList is copied item by item and
 * then diffed. Rows are matched by report id and rebound when isChecked differs. A tap on a row
 * hands the bare Report to OnReportClickListener. The adapter never changes isChecked itself, so a
 * new selection only shows once a new list is submitted.
 */
package com.telsaria.taxi.mobile.driver.ui.settings.statements.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.ui.SingleClickAdapter
import com.telsaria.taxi.mobile.driver.db.data.Report

class ReportsAdapter(
    private val clickListener: OnReportClickListener
) : ListAdapter<ReportListItem, ReportsAdapter.ReportsViewHolder>(ReportItemDiffUtil()) {

    interface OnReportClickListener {
        fun onClick(report: Report)
    }

    /**
     * The copy is shallow: isChecked is duplicated but the Report object is shared. Null passes
     * straight through as null, which clears the list. If the caller flips an item from false to
     * true and submits again, the stored copy still holds false, so the diff sees a change and the
     * row is rebound.
     */
    override fun submitList(list: MutableList<ReportListItem>?) {
        // The adapter keeps its own copies, so later changes to the caller's items don't leak in.
        super.submitList(list?.map { it.copy() })
    }
    override fun onBindViewHolder(holder: ReportsViewHolder, position: Int) {
        getItem(position)?.let { holder.bind(it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReportsViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.layout__item_reports, parent, false)
        return ReportsViewHolder(view, clickListener)
    }

    class ReportItemDiffUtil : DiffUtil.ItemCallback<ReportListItem>() {

        /**
         * Two items are the same row when their report ids match, whatever their selection state.
         */
        override fun areItemsTheSame(oldItem: ReportListItem, newItem: ReportListItem): Boolean {
            return oldItem.report.id == newItem.report.id
        }

        /**
         * Contents are judged only by isChecked. A row whose flag is unchanged keeps its current
         * binding.
         */
        override fun areContentsTheSame(oldItem: ReportListItem, newItem: ReportListItem): Boolean {
            return oldItem.isChecked == newItem.isChecked
        }
    }

    class ReportsViewHolder(
        val itemView: View,
        private val clickListener: OnReportClickListener
    ) : RecyclerView.ViewHolder(itemView) {

        private val title: TextView = itemView.findViewById<TextView>(R.id.report_title)!!
        private val checkbox: AppCompatImageView = itemView.findViewById<AppCompatImageView>(R.id.report_checkbox)!!

        fun bind(item: ReportListItem) {
            title.text = item.report.fileName
            checkbox.setImageResource(
                when (item.isChecked) {
                    true -> R.drawable.ic_systems_check_box_check
                    false -> R.drawable.ic_systems_check_box_empty
                }
            )
            // The listener is replaced on every bind, so a recycled holder reports the item it
            // currently shows, not one it showed before.
            itemView.setOnClickListener(object : SingleClickAdapter() {
                override fun onOneClick(view: View?) {
                    clickListener.onClick(item.report)
                }
            })
        }
    }
}
