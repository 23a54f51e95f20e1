package com.telsaria.taxi.mobile.driver.comcab.ui.job.scheduled.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telsaria.taxi.mobile.driver.comcab.db.data.enums.PickupAreaType
import com.telsaria.taxi.mobile.driver.core.utils.onClick
import com.telsaria.taxi.mobile.driver.v2.comcab.R

/**
 * Shows one toggle button per value in data. currentTypes is the shared selection: clicks change
 * it in place, and the whole list is passed to onItemClick.
 */
class PickupAreaAdapter(
    private val data: Array<PickupAreaType>, // все значения
    val currentTypes: MutableList<PickupAreaType>, // текущие значения
    val onItemClick: (List<PickupAreaType>) -> Unit
) : RecyclerView.Adapter<PickupAreaAdapter.ViewHolder>() {
    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder.
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val pickupAreaFilterButton: TextView = itemView.findViewById<TextView>(R.id.pickupAreaFilterButton)!!
    }

    // Create new views (invoked by the layout manager)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Create a new view, which defines the UI of the list item
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout__item_pickup_area_filter_button, parent, false)

        return ViewHolder(view)
    }

    // Replace the contents of a view (invoked by the layout manager)
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        val pickupAreaType = data[position]
        val view = holder.pickupAreaFilterButton

        view.isSelected = currentTypes.contains(pickupAreaType)

        view.text = pickupAreaType.id
        // The tag carries the type, so the click handler reads it from the clicked view instead of
        // capturing the bound position.
        view.tag = pickupAreaType

        view.onClick {
            // The selection flips first, and the new state decides whether the type is added to or
            // removed from currentTypes.
            view.isSelected = !view.isSelected

            if (view.isSelected) {
                currentTypes.add(it.tag as PickupAreaType)
            } else {
                currentTypes.remove((it.tag as PickupAreaType))
            }
            // The callback gets the same mutable list instance that later clicks keep changing.
            onItemClick(currentTypes)
        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    override fun getItemCount() = data.size
}
