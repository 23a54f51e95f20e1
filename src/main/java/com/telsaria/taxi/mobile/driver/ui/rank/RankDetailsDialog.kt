/*
 * Shows read-only details of a rank as a BaseDialog whose title, content and bottom regions are
 * filled in their inflation hooks. create() stores the rank and dialog type, which are read lazily
 * from the arguments when the first hook runs. The type chooses the explanation line, a list shows
 * the names of the rank's service queues with icons hidden, and the bottom button closes the
 * dialog.
 */
package com.telsaria.taxi.mobile.driver.ui.rank

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.ui.SingleClickAdapter
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.BaseDialog
import com.telsaria.taxi.mobile.driver.databinding.LayoutDialogJoinRankBinding
import com.telsaria.taxi.mobile.driver.databinding.LayoutDialogOutOfAreaRankDetailsBinding
import com.telsaria.taxi.mobile.driver.databinding.LayoutDialogTitleJoinRankBinding
import com.telsaria.taxi.mobile.driver.databinding.LayoutShortRankServiceBinding
import com.telsaria.taxi.mobile.driver.db.data.Rank

/**
 * Read-only rank details (name, drivers, service queues) for a rank the driver can't join: either
 * outside the rank area or with joining disabled.
 */
class RankDetailsDialog : BaseDialog() {

    /**
     * OUT_OF_AREA shows the out-of-area text; RANK_DETAILS shows the join-disabled text.
     */
    enum class DialogType { OUT_OF_AREA, RANK_DETAILS }

    companion object {
        private const val ARG_RANK = "ARG_RANK"
        private const val ARG_TYPE = "ARG_TYPE"

        fun create(rank: Rank, type: DialogType) = RankDetailsDialog().apply {
            arguments = bundleOf(ARG_RANK to rank, ARG_TYPE to type)
        }
    }

    /**
     * Read from arguments on first use, so the dialog must be built with create().
     */
    private val rank by lazy { requireArguments().getSerializable(ARG_RANK) as Rank }
    private val type by lazy { requireArguments().getSerializable(ARG_TYPE) as DialogType }

    override var isCancellable = true

    override fun getTitleViewLayoutResId() = R.layout.layout__dialog_title_join_rank

    override fun getContentLayoutResId() = R.layout.layout__dialog_join_rank

    /**
     * Title and content reuse the join-rank layouts; the bottom region is the same close-button
     * layout for both types.
     */
    override fun getBottomButtonContentViewLayoutResId() = R.layout.layout__dialog_out_of_area_rank_details

    override fun onTitleViewInflated(titleView: View) {
        LayoutDialogTitleJoinRankBinding.bind(titleView).apply {
            // The title combines the rank's name with its current driver count.
            title.text = getString(R.string.rankDetailsDialog_title, rank.name, rank.driversCount)
            faceImage.setImageResource(R.drawable.ic_hamburger_menu_ranks)
        }
    }

    override fun onContentViewInflated(contentView: View) {
        LayoutDialogJoinRankBinding.bind(contentView).apply {
            // Any type other than OUT_OF_AREA falls to the join-disabled text.
            requiredTitle.setText(
                if (type == DialogType.OUT_OF_AREA) R.string.rankDetailsDialog_outOfArea
                else R.string.rankDetailsDialog_joinDisabled
            )
            services.layoutManager = LinearLayoutManager(requireContext())
            // One row per service queue, in the rank's own order.
            services.adapter = ServicesAdapter(rank.serviceQueues.map { it.serviceName })
        }
    }

    override fun onBottomButtonContentViewInflated(bottomContentView: View) {
        LayoutDialogOutOfAreaRankDetailsBinding.bind(bottomContentView).closeButton.apply {
            setText(R.string.rankDetailsDialog_close)
            setOnClickListener(object : SingleClickAdapter() {
                override fun onOneClick(v: View?) {
                    Logger.v("Rank details close click")
                    dismiss()
                }
            })
        }
    }

    /**
     * A minimal adapter whose holders carry no state; each bind looks up the row's views again.
     */
    private class ServicesAdapter(val names: List<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.layout__short_rank_service, parent, false)
        ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            LayoutShortRankServiceBinding.bind(holder.itemView).apply {
                title.text = names[position]
                // The icon is hidden because this list only shows names.
                image.visibility = View.GONE
            }
        }

        override fun getItemCount() = names.size
    }
}
