/*
 * Holds the title and icon views of one menu row and fills them from a MenuDialogItem each time
 * the row is bound.
 */
package com.telsaria.taxi.mobile.driver.core.ui.dialogs.vh

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.adapter.MenuDialogItem
import com.telsaria.taxi.mobile.driver.core.utils.dpToPx

class MenuDialogViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * The !! fails holder creation at once if the inflated layout lacks either id.
     */
    private val textView: TextView = itemView.findViewById(R.id.dialogMenuItem_title)!!
    private val iconImageView: ImageView = itemView.findViewById(R.id.dialogMenuItem_image)!!

    fun onBind(item: MenuDialogItem) {
        itemView.isEnabled = item.isEnable
        textView.text = item.text
        item.textColorResId?.let {
            textView.setTextColor(ContextCompat.getColor(itemView.context, it))
        }
        iconImageView.setImageResource(item.iconResId)
        // The dp value is converted to pixels and applied equally to all four sides, so the
        // default 16 gives 16dp of space around the icon.
        val iconPaddingSize = dpToPx(item.iconPadding)
        iconImageView.setPadding(iconPaddingSize, iconPaddingSize, iconPaddingSize, iconPaddingSize)
        // The tint is set only when an id is given; a null keeps whatever filter the view already
        // has.
        item.iconTintResId?.let {
            iconImageView.setColorFilter(ContextCompat.getColor(itemView.context, it))
        }
    }
}
