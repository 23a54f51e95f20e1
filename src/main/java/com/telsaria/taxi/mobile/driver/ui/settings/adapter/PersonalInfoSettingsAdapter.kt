/*
 * Supplies a two-page pager for the personal-info settings screen, built from whichever of a
 * driver or a vehicle was passed in. Page 0 shows the details page matching that object's type,
 * and page 1 shows its licence documents, taken from the driver's profile or straight from the
 * vehicle.
 */
package com.telsaria.taxi.mobile.driver.ui.settings.adapter

import android.os.Parcelable

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.telsaria.taxi.mobile.driver.db.data.Driver
import com.telsaria.taxi.mobile.driver.db.data.Vehicle
import com.telsaria.taxi.mobile.driver.ui.settings.DriverInfoPageFragment
import com.telsaria.taxi.mobile.driver.ui.settings.InfoDocsPageFragment
import com.telsaria.taxi.mobile.driver.ui.settings.VehicleInfoPageFragment

class PersonalInfoSettingsAdapter(
    fragment: Fragment,
    private val driver: Driver? = null,
    private val vehicle: Vehicle? = null
) : FragmentStateAdapter(fragment) {

    override fun getItemCount() = 2

    /**
     * The driver wins when both are given, and the vehicle is used only when driver is null.
     */
    override fun createFragment(position: Int) =
        // Either a driver or a vehicle must be set
        (driver ?: vehicle as Parcelable).run {
            if (position == 0) {
                if (this is Driver) DriverInfoPageFragment.create(this)
                else VehicleInfoPageFragment.create(this as Vehicle)
            } else InfoDocsPageFragment.newInstance(
                licenses = if (this is Driver) profile.licenses else (this as Vehicle).licenses
            )
        }
}
