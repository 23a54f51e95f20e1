/*
 * Common view of a price: its payment types and its extras.
 */
package com.telsaria.taxi.mobile.driver.db.data

interface IPrice {
    val paymentTypes: List<PaymentType>
    val extras: List<PriceExtra>
}
