package com.telsaria.taxi.mobile.driver.comcab.network.pojo.taxicard

import com.telsaria.taxi.mobile.driver.comcab.db.data.TaxicardTrip
import com.telsaria.taxi.mobile.driver.db.data.Address

/**
 * Response to verifying taxicard addresses; pickup and dropoff may be null, trips is always
 * present.
 */
data class TaxicardVerifyAddressResponse(
    /**
     * Адрес для Pickup
     */
    val pickup: Address?,
    /**
     * Адрес для Dropoff
     */
    val dropoff: Address?,
    /**
     * Маршруты поездки
     */
    val trips: List<TaxicardTrip>,
    /**
     * Общая цена
     */
    val totalPrice: String? = null,
    /**
     * Сообщение
     */
    val message: String? = null
)
