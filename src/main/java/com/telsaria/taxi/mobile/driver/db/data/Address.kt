/*
 * Parcelable address model that builds the display text for a stop and converts its coordinates. A
 * caption comes first from an attached ExtAddress, then from the stored caption, then from the
 * coordinates. The spannable and W3W checks reuse that text and treat an address as a three-word
 * one either by its type or by a BOX_REG_EXP match.
 */
package com.telsaria.taxi.mobile.driver.db.data

import android.graphics.Color
import android.graphics.Typeface
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName
import com.telsaria.taxi.mobile.driver.core.utils.isZeroOrNull
import com.telsaria.taxi.mobile.driver.db.data.enums.AddressType
import com.telsaria.taxi.mobile.driver.db.data.ext.ExtAddress
import java.util.UUID
import java.util.regex.Pattern
import kotlinx.parcelize.Parcelize

// Three words separated by dots (in any of several scripts), optionally prefixed with slashes
private const val BOX_REG_EXP =
    "^/*[^0-9`~!@#$%^&*()+\\-_=\\]\\[{\\}\\\\|'<,.>?/\";:\u00a3\u00a7\u00ba\u00a9\u00ae\\s]{1,}[.\uff61\u3002\uff65\u30fb\ufe12\u17d4\u0589\u104b\u06d4\u1362\u0964][^0-9`~!@#$%^&*()+\\-_=\\]\\[{\\}\\\\|'<,.>?/\";:\u00a3\u00a7\u00ba\u00a9\u00ae\\s]{1,}[.\uff61\u3002\uff65\u30fb\ufe12\u17d4\u0589\u104b\u06d4\u1362\u0964][^0-9`~!@#$%^&*()+\\-_=\\]\\[{\\}\\\\|'<,.>?/\";:\u00a3\u00a7\u00ba\u00a9\u00ae\\s]{1,}$"

@Parcelize
class Address(
    @PersonalData val shortCaption: String?,
    @PersonalData private val caption: String,
    @PersonalData val latitude: Double? = 0.0,
    @PersonalData val longitude: Double? = 0.0,
    val type: AddressType,
    val notes: String? = null,

    val encoded: String? = null,

    var arrivalInfo: ArrivalInfo? = null,

    val customerAddressId: UUID? = null,
    var availableForPickup: Boolean = true,

    @SerializedName("availableForIntermediateStops")
    var availableForIntermediate: Boolean = true,
    var availableForDropOff: Boolean = true,

    var extAddress: ExtAddress? = null
) : Parcelable {

    /**
     * With parent true, a non-null caption from extAddress wins; otherwise an empty caption falls
     * back to the coordinates, e.g. "51.5, -0.1", or "null, null" when both are missing.
     */
    fun getCaption(parent: Boolean = true): String {
        if (parent) extAddress?.getCaption(this)?.let { return it }

        return if (caption.isNotEmpty()) caption
        else "$latitude, $longitude"
    }

    /**
     * Bolds the whole text when it is a three-word address, and a leading "///" is also coloured
     * red over its first three characters; a null shortCaption becomes an empty string.
     */
    fun getCaptionSpannable(spannableShort: Boolean = false): CharSequence {
        val string = (if (!spannableShort) getCaption() else shortCaption).orEmpty()
        return SpannableString(string).apply {
            if (type == AddressType.W3W || Pattern.matches(BOX_REG_EXP, string)) {
                setSpan(StyleSpan(Typeface.BOLD), 0, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)

                if (string.startsWith("///")) {
                    setSpan(ForegroundColorSpan(Color.RED), 0, 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                }
            }
        }
    }

    /**
     * Applies the same test as getCaptionSpannable, so both agree on which captions get styled.
     */
    fun isW3W(spannableShort: Boolean = false): Boolean {
        val item = (if (!spannableShort) getCaption() else shortCaption).orEmpty()
        return type == AddressType.W3W || Pattern.matches(BOX_REG_EXP, item)
    }

    /**
     * Returns null if either coordinate is null, but zero coordinates still produce a LatLng,
     * unlike containsLocation.
     */
    fun toLatLng(): LatLng? {
        return if (latitude != null && longitude != null) LatLng(latitude, longitude)
        else null
    }

    /**
     * Both coordinates must fail isZeroOrNull, whereas toLatLng checks only for null.
     */
    fun containsLocation(): Boolean {
        return !latitude.isZeroOrNull() && !longitude.isZeroOrNull()
    }

}
