/*
 * Holds confirmation methods plus two flags, and derives from the list which photo or signature
 * step exists and is still pending.
 */
package com.telsaria.taxi.mobile.driver.db.data

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class Signature(
    val finalizeJob: Boolean = false,
    val onlyOneMethodRequired: Boolean = false,
    val methods: List<SignatureMethod> = emptyList()
) : Parcelable {

    val methodPhoto get() = methods.firstOrNull { it.type.isPhoto }

    val methodSignature get() = methods.firstOrNull { it.type.isSignature }

    /**
     * Pending means neither skipped nor uploaded; any one such photo method makes this true.
     */
    fun isPhotoAvailable() = methods.any { it.type.isPhoto && !it.skipped && !it.uploaded }

    fun isSignatureAvailable() = methods.any { it.type.isSignature && !it.skipped && !it.uploaded }

    fun isConfirmationAvailable() = isSignatureAvailable() || isPhotoAvailable()

    override fun describeContents() = 0
}
