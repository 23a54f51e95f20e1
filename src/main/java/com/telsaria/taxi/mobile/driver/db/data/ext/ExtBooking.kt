/*
 * Empty open parcelable class with no fields or behaviour; subclasses supply any content.
 */
package com.telsaria.taxi.mobile.driver.db.data.ext

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
open class ExtBooking : Parcelable
