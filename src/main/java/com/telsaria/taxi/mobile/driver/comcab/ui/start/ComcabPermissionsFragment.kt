/*
 * Adds one Bluetooth permission group to the inherited list and takes over the allow button so
 * that group is requested through multiRuntimePermissionsLauncher with all its permissions at
 * once. Every other group, and a null next group, goes to the parent's handling.
 */
package com.telsaria.taxi.mobile.driver.comcab.ui.start

import android.Manifest
import android.view.View
import com.telsaria.taxi.mobile.driver.core.utils.is31Api
import com.telsaria.taxi.mobile.driver.ui.start.PermissionsFragment
import com.telsaria.taxi.mobile.driver.v2.comcab.R

class ComcabPermissionsFragment : PermissionsFragment() {

    /**
     * toMutableList builds a new list, so the inherited list is left as it is and the Bluetooth
     * group is appended last.
     */
    override fun getPermissionGroupsList(): MutableList<PermissionGroup> = super.getPermissionGroupsList().toMutableList().apply {
        val bluetoothPermissions = arrayListOf<String>().apply {
            when {
                // When is31Api is true, BLUETOOTH_SCAN and BLUETOOTH_CONNECT are requested
                // together; otherwise only BLUETOOTH.
                is31Api -> {
                    add(Manifest.permission.BLUETOOTH_SCAN)
                    add(Manifest.permission.BLUETOOTH_CONNECT)
                }
                else -> add(Manifest.permission.BLUETOOTH)
            }
        }
        this += PermissionGroup(
            name = BLUETOOTH,
            permissions = bluetoothPermissions,
            titleResId = R.string.permissionFragment_bluetoothPermission_title,
            msgResId = R.string.permissionFragment_bluetoothPermission_msg,
            dialogMsgResId = R.string.permissionFragment_bluetoothPermission_msg,
        )
    }

    override fun onAllowButtonClick(view: View?) {
        val group = findNextPermission()
        // requestedGroup is set before branching, so it holds the group, or null, on both paths,
        // including the one passed to super.
        requestedGroup = group
        if (group != null && group.name == BLUETOOTH) {
            multiRuntimePermissionsLauncher.launch(group.permissions.toTypedArray())
        } else {
            super.onAllowButtonClick(view)
        }
    }

    companion object {
        private const val BLUETOOTH = 77
    }
}
