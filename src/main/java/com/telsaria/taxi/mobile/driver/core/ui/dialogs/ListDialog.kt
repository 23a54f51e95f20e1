/*
 * Shows a list of items in a base dialog's content area using a RecyclerView. The base class
 * inflates the content view and passes it to onContentViewInflated, which must set
 * listDialogBinding before onViewCreated reads it; otherwise the lateinit access throws.
 * onViewCreated then sets up a vertical linear layout, default item animations and a divider
 * decoration, and attaches the adapter that the subclass builds from listItems. Subclasses supply
 * the items and the adapter, and can change divider margins by overriding listItemDecoration.
 */
package com.telsaria.taxi.mobile.driver.core.ui.dialogs

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.adapter.ListDialogAdapter
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.adapter.ListDialogItem
import com.telsaria.taxi.mobile.driver.core.utils.dpToPx
import com.telsaria.taxi.mobile.driver.core.utils.provideBinding
import com.telsaria.taxi.mobile.driver.databinding.LayoutDialogListBinding
import com.telsaria.taxi.mobile.driver.ui.views.DividerItemDecoration

abstract class ListDialog<T : ListDialogItem, VH : RecyclerView.ViewHolder> : BaseDialog() {

    override var isCancellable = true

    lateinit var listDialogBinding: LayoutDialogListBinding

    override fun getContentLayoutResId(): Int = R.layout.layout__dialog_list

    override fun onContentViewInflated(contentView: View) {
        listDialogBinding = provideBinding(contentView)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(listDialogBinding.recyclerView) {
            layoutManager = LinearLayoutManager(requireContext())
            itemAnimator = DefaultItemAnimator()
            // listItemDecoration is a getter, so this access builds a new decoration object.
            addItemDecoration(listItemDecoration)
            // An adapter that is already attached is kept, and listItems is read only when no
            // adapter is present.
            if (adapter == null) listDialogBinding.recyclerView.adapter = getAdapter(listItems)
        }
    }

    abstract fun getAdapter(items: List<T>): ListDialogAdapter<T, VH>

    /**
     * Margins are in pixels. The footer divider is turned off, so no line is drawn after the last
     * item, and the line height is 1dp converted to pixels.
     */
    open fun getListItemDecoration(
        startMargin: Int,
        endMargin: Int
    ): RecyclerView.ItemDecoration = DividerItemDecoration()
        .setDivider(requireContext(), R.drawable.shape__list_dialog_divider)
        .apply {
            dividerLeftMargin = startMargin
            dividerRightMargin = endMargin
            enableFooterDivider = false
            dividerHeight = dpToPx(1)
        }

    /**
     * Default inset is 8dp on both sides. A new decoration is built on every read.
     */
    open val listItemDecoration: RecyclerView.ItemDecoration get() = getListItemDecoration(dpToPx(8), dpToPx(8))

    abstract val listItems: List<T>
}
