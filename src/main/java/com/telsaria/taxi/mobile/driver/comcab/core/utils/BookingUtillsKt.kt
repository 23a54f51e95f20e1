/*
 * Reads Comcab-specific booking data through comcabBooking, which every other property here
 * depends on.
 */
package com.telsaria.taxi.mobile.driver.comcab.core.utils

import com.telsaria.taxi.mobile.driver.comcab.db.data.ComcabExtBooking
import com.telsaria.taxi.mobile.driver.core.utils.isTrue
import com.telsaria.taxi.mobile.driver.db.data.Booking

/**
 * This throws if extBooking is null or some other type.
 */
val Booking.comcabBooking: ComcabExtBooking
    get() = extBooking as ComcabExtBooking

val Booking.isCustomFinishFlow
    get() = isLineJob() || comcabBooking.taxicard != null

val Booking.isCustomFinishFlowWithPos
    get() = comcabBooking.customFinishFlowPaymentType?.isPOSPayment().isTrue

/**
 * A blank taxicard is not a taxicard job, although isCustomFinishFlow only needs it to be
 * non-null.
 */
val Booking.isTaxicardJob: Boolean get() = comcabBooking.taxicard?.isNotBlank() == true
