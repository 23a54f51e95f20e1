/*
 * Lists Bluetooth devices in a RecyclerView and passes a tapped row's item to onItemSelected.
 * submitList copies each item before passing the list to ListAdapter. DevicesDiffUtil then treats
 * rows with equal addresses as the same device and redraws a row only when one of its fields
 * differs.
 */
package com.telsaria.taxi.mobile.driver.comcab.ui.start.bluetooth.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.telsaria.taxi.mobile.driver.core.ui.adapters.BaseRecyclerAdapter
import com.telsaria.taxi.mobile.driver.core.utils.onClick
import com.telsaria.taxi.mobile.driver.v2.comcab.databinding.LayoutItemBluetoothDeviceBinding

class SelectDeviceAdapter(
		val onItemSelected: (BluetoothDeviceItem) -> Unit
) : ListAdapter<BluetoothDeviceItem, SelectDeviceAdapter.DeviceViewHolder>(DevicesDiffUtil()) {

	override fun submitList(list: List<BluetoothDeviceItem>?) {
		// The copies are shallow, so the device reference is shared. A null list is passed on as
		// null, which clears the list.
		super.submitList(list?.map { it.copy() })
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceViewHolder =
			DeviceViewHolder(
					LayoutItemBluetoothDeviceBinding.inflate(
							LayoutInflater.from(parent.context),
							parent,
							false
					)
			)

	override fun onBindViewHolder(holder: DeviceViewHolder, position: Int) {
		val item = getItem(position)
		holder.onBind(item) { onItemSelected(it) }
	}

	class DeviceViewHolder(val binding: LayoutItemBluetoothDeviceBinding) :
			BaseRecyclerAdapter.BaseItemViewHolder(binding.root) {

		fun onBind(item: BluetoothDeviceItem, onItemClick: (BluetoothDeviceItem) -> Unit) {
			with(binding) {
				bluetoothDeviceName.text = item.name
				bluetoothDeviceMac.text = item.address

				// The listener captures the item bound at this moment, so a recycled holder gets a
				// new listener on every onBind.
				root.onClick { onItemClick(item) }
			}
		}
	}

	class DevicesDiffUtil : DiffUtil.ItemCallback<BluetoothDeviceItem>() {
		/**
		 * Data class equality compares name, address and device.
		 */
		override fun areContentsTheSame(
				oldItem: BluetoothDeviceItem,
				newItem: BluetoothDeviceItem
		): Boolean = oldItem == newItem

		/**
		 * The address is the identity key. An item whose address stays the same but whose name
		 * changes is one row updated in place, not a removal plus an insertion.
		 */
		override fun areItemsTheSame(
				oldItem: BluetoothDeviceItem,
				newItem: BluetoothDeviceItem
		): Boolean = oldItem.address == newItem.address
	}
}
