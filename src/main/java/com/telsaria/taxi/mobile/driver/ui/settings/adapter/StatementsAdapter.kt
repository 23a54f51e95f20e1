/*
 * Shows a list of statements as rows titled with the period number and its start and finish dates,
 * and reports a tapped row's id through onClick. The adapter owns the list and replaces it
 * wholesale through updateData. Each bind formats the title and attaches a listener holding that
 * row's statement.
 */
package com.telsaria.taxi.mobile.driver.ui.settings.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.ui.SingleClickAdapter
import com.telsaria.taxi.mobile.driver.core.utils.getString
import com.telsaria.taxi.mobile.driver.databinding.LayoutItemStatementsBinding
import com.telsaria.taxi.mobile.driver.db.data.Statement

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.UUID

class StatementsAdapter(
    context: Context,
    private val onClick: (UUID) -> Unit
) : RecyclerView.Adapter<StatementsAdapter.StatementViewHolder>() {

    class StatementViewHolder(val binding: LayoutItemStatementsBinding) :
        RecyclerView.ViewHolder(binding.root) {

        companion object {
            fun from(parent: ViewGroup): StatementViewHolder {
                val binding = LayoutItemStatementsBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                return StatementViewHolder(binding)
            }
        }
    }

    /**
     * Built once from the date pattern resource in the device's default locale, then reused for
     * both dates of every title.
     */
    val simpleDateFormat = SimpleDateFormat(context.getString(R.string.common_date_format), Locale.getDefault())
    private val statements = mutableListOf<Statement>()

    /**
     * Fills the title template with the period number and the formatted start and finish dates, in
     * that order.
     */
    private fun getStatementTitleFormatted(statement: Statement) =
        getString(
            R.string.statements_item_title_format,
            statement.period.number,
            simpleDateFormat.format(statement.period.startDate),
            simpleDateFormat.format(statement.period.finishDate)
        )

    fun updateData(statements: List<Statement>) {
        this.statements.clear()
        this.statements.addAll(statements)
        // Every row is redrawn, since no difference between the old and new lists is worked out.
        notifyDataSetChanged()
    }

    override fun getItemCount() = statements.size

    override fun onBindViewHolder(holder: StatementViewHolder, position: Int) {
        val binding = holder.binding
        val statement = statements[position]

        binding.statementsTitle.text = getStatementTitleFormatted(statement)
        // A fresh listener is set on every bind, so a recycled row always reports the id of the
        // statement now bound to it.
        binding.root.setOnClickListener(object : SingleClickAdapter() {
            override fun onOneClick(v: View?) {
                onClick(statement.id)
            }
        })
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): StatementViewHolder = StatementViewHolder.from(parent)
}
