/*
 * Holds a signature or photo requirement whose uploaded and skipped flags can change after
 * creation.
 */
package com.telsaria.taxi.mobile.driver.db.data

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class SignatureMethod(
    val type: SignatureMethodType = SignatureMethodType.SIGNATURE,
    val required: Boolean = false,
    var uploaded: Boolean = false,
    var skipped: Boolean = false
) : Parcelable
