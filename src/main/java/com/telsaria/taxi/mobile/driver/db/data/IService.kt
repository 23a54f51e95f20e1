/*
 * Lets a service supply an image type and a name, and derives a vehicle drawable from the image
 * type on every read of vehicleImage. Implementers may override that default getter.
 */
package com.telsaria.taxi.mobile.driver.db.data

import com.telsaria.taxi.mobile.driver.R

interface IService {

    /**
     * Matched case-sensitively against fixed upper-case keys in vehicleImage. Null, "ANY_VEHICLE",
     * lower-case spellings and any unlisted value all give the sedan drawable.
     */
    val imageType: String?

    val name: String?

    val vehicleImage: Int
        get() = when (imageType) {
            "SEDAN" -> R.drawable.ic_service_sedan
            "LUXURY" -> R.drawable.ic_service_luxury
            "PREMIUM" -> R.drawable.ic_service_premium
            "BUSINESS" -> R.drawable.ic_service_business
            "SUV" -> R.drawable.ic_service_suv
            "HATCHBACK" -> R.drawable.ic_service_hatchback
            "ESTATE" -> R.drawable.ic_service_estate
            "MINIVAN" -> R.drawable.ic_service_mini_van
            "VAN" -> R.drawable.ic_service_van
            "BUS" -> R.drawable.ic_service_bus
            "MAIL" -> R.drawable.ic_service_mail
            "ECLASS" -> R.drawable.ic_service_eclass
            "TESLAS" -> R.drawable.ic_service_teslas
            "BLACK_CAB" -> R.drawable.ic_service_blackcab
            "ANY_VEHICLE" -> R.drawable.ic_service_sedan
            else -> R.drawable.ic_service_sedan
        }
}
