/*
 * Declares the contract for building a progress dialog branded with a card network. It also holds
 * the enum that maps a directory server name to that network's icon and label resources. Callers
 * first resolve a CardBrand with fromDirectoryServerName, then pass it with a UiCustomization to
 * createProgressDialog.
 */
package app.ui.challenge

import android.app.ProgressDialog
import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.stripe.android.stripe3ds2.R
import com.stripe.android.stripe3ds2.exceptions.SDKRuntimeException
import com.stripe.android.stripe3ds2.init.ui.UiCustomization

internal interface BrandProgressDialogFactory {

    fun createProgressDialog(
        context: Context,
        brand: CardBrand,
        uiCustomization: UiCustomization
    ): ProgressDialog

    /**
     * Each brand carries the exact server name used for lookup, plus the drawable and string
     * resources that the dialog shows for it.
     */
    internal enum class CardBrand constructor(
        val directoryServerName: String,
        @param:DrawableRes @field:DrawableRes val iconResId: Int,
        @param:StringRes @field:StringRes val nameResId: Int
    ) {
        VISA("visa", R.drawable.ic_visa, R.string.stripe_3ds2_brand_visa),
        MASTERCARD("mastercard", R.drawable.ic_mastercard, R.string.stripe_3ds2_brand_mastercard),
        AMEX("american_express", R.drawable.ic_amex, R.string.stripe_3ds2_brand_amex),
        DISCOVER("discover", R.drawable.ic_discover, R.string.stripe_3ds2_brand_discover);

        companion object {
            @JvmStatic
            @Throws(SDKRuntimeException::class)
            fun fromDirectoryServerName(directoryServerName: String): CardBrand {
                // Linear scan with an exact, case-sensitive match, so "american_express" gives
                // AMEX while "amex" or "" falls through to the SDKRuntimeException.
                return values().firstOrNull {
                    it.directoryServerName == directoryServerName
                } ?: throw SDKRuntimeException.create(
                    "Directory server name $directoryServerName is not supported"
                )
            }
        }
    }
}
