/*
 * Kinds of job image, each with a private string id matching its constant name.
 */
package com.telsaria.taxi.mobile.driver.db.data.enums

enum class JobImageType(private val id: String) {
    SIGNATURE("SIGNATURE"),
    FINAL_SIGNATURE("FINAL_SIGNATURE"),
    DELIVERY_PHOTO("DELIVERY_PHOTO"),
    JOB_PHOTO("JOB_PHOTO"),
    VOUCHER("VOUCHER")
}
