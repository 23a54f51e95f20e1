/*
 * Open parcelable base class; getCaption returns null for any Address unless a subclass overrides
 * it.
 */
package com.telsaria.taxi.mobile.driver.db.data.ext

import android.os.Parcelable
import com.telsaria.taxi.mobile.driver.db.data.Address
import kotlinx.parcelize.Parcelize

@Parcelize
open class ExtAddress : Parcelable {

    open fun getCaption(parent: Address) : String? {
        return null
    }
}
