/*
 * Lists the two signature method kinds, each with a string id equal to its name, plus boolean
 * checks.
 */
package com.telsaria.taxi.mobile.driver.db.data

import com.telsaria.taxi.mobile.driver.db.data.enums.IdEnum

enum class SignatureMethodType(override val id: String) : IdEnum<String> {
    SIGNATURE("SIGNATURE"),
    PHOTO("PHOTO");

    val isPhoto
        get() = this == PHOTO

    val isSignature
        get() = this == SIGNATURE
}
