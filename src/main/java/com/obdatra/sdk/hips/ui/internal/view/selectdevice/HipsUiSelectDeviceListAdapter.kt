/*
 * Shows bonded terminals in a RecyclerView with their name, their address and a default marker. A
 * tap on a row is emitted as that row's TerminalDevice on observable. Items are
 * SelectDeviceListModel values submitted to the ListAdapter, which diffs them with
 * DeviceListDiffCallBack.
 */
package com.obdatra.sdk.hips.ui.internal.view.selectdevice

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.RestrictTo
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.obdatra.sdk.core.internal.model.TerminalDevice
import com.obdatra.sdk.hips.ui.databinding.ListItemHipsSdkDeviceListBinding
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
class HipsUiSelectDeviceListAdapter
    : ListAdapter<HipsUiSelectDeviceListAdapter.SelectDeviceListModel, HipsUiSelectDeviceListAdapter.DeviceListViewHolder>(DeviceListDiffCallBack()) {

    // A PublishSubject replays nothing, so subscribers only get taps made after they subscribe.
    private val deviceSubject: PublishSubject<TerminalDevice> = PublishSubject.create()

    // Typed as Observable so that callers can listen but cannot push devices themselves.
    val observable: Observable<TerminalDevice> = deviceSubject

    override fun onBindViewHolder(holder: DeviceListViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceListViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ListItemHipsSdkDeviceListBinding.inflate(inflater, parent, false)

        return DeviceListViewHolder(binding)

    }

    // Declared inner so that click listeners can reach deviceSubject of the enclosing adapter.
    inner class DeviceListViewHolder(private val binding: ListItemHipsSdkDeviceListBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(model: SelectDeviceListModel) {
            binding.deviceName.text = model.terminalDevice.name
            binding.deviceAddress.text = model.terminalDevice.address

            // GONE also removes the marker's space from the row layout.
            binding.deviceIsDefault.visibility = if (model.isDefault) {
                View.VISIBLE
            } else {
                View.GONE
            }

            // The listener is replaced on each bind, so a recycled row emits the device of the
            // model it shows now.
            itemView.setOnClickListener {
                deviceSubject.onNext(model.terminalDevice)
            }
        }
    }

    class DeviceListDiffCallBack : DiffUtil.ItemCallback<SelectDeviceListModel>() {

        override fun areContentsTheSame(oldItem: SelectDeviceListModel, newItem: SelectDeviceListModel): Boolean {
            // The device and the default flag are compared
            return oldItem == newItem
        }

        /**
         * Every entry has the same class, so any two entries count as the same item. DiffUtil then
         * relies on areContentsTheSame, which compares the device and the default flag.
         */
        override fun areItemsTheSame(oldItem: SelectDeviceListModel, newItem: SelectDeviceListModel): Boolean {

            // Two items are the same if their classes are the same
            return oldItem::class == newItem::class
        }
    }

    // Data class equality compares both fields, and areContentsTheSame depends on that equality.
    data class SelectDeviceListModel(
        val terminalDevice: TerminalDevice,
        val isDefault: Boolean
    )
}
