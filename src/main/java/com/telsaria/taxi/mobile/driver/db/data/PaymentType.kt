/*
 * PaymentType describes one payment method on an order. Its code is the identity: equality,
 * hashing and every isXxxPayment check go through it. The kind field marks a main or additional
 * payment. The companion maps a code to an icon without needing an instance. The nested Settings
 * holds per-type permissions.
 */
package com.telsaria.taxi.mobile.driver.db.data

import android.os.Parcelable
import androidx.annotation.DrawableRes
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.db.data.enums.PaymentTerminalType
import com.telsaria.taxi.mobile.driver.db.data.enums.PaymentTypeCode
import com.telsaria.taxi.mobile.driver.db.data.enums.PaymentTypeKind
import com.telsaria.taxi.mobile.driver.network.json.JsonExclude
import java.io.Serializable
import java.math.BigDecimal
import java.util.UUID
import kotlinx.parcelize.Parcelize

@Parcelize
class PaymentType(
        val name: String,
        val code: String,
        var amount: BigDecimal,
        var kind: PaymentTypeKind = PaymentTypeKind.MAIN,

        @JsonExclude
        val payInCar: Boolean,

        @JsonExclude
        val finishCaption: String?,

        @JsonExclude
        val jobDetailsCaption: String,

        @JsonExclude
        val terminalType: PaymentTerminalType?,

        @JsonExclude
        val settings: Settings
) : Parcelable, Serializable {

        /**
         * Equality ignores name, amount and kind, so two instances with the same code but
         * different amounts are equal and collapse in sets or maps.
         */
        override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (javaClass != other?.javaClass) return false

                other as PaymentType

                if (code != other.code) return false

                return true
        }

        /**
         * Hashes only code so that it stays consistent with equals.
         */
        override fun hashCode(): Int {
                return code.hashCode()
        }

        /**
         * Gives the same result as isInvoicePayment, since both compare code with the INVOICE id.
         */
        fun isPrepaidPayment(): Boolean {
                return code == PaymentTypeCode.INVOICE.id
        }

        fun isMainPayment(): Boolean {
                return kind == PaymentTypeKind.MAIN
        }

        fun isAdditionalPayment(): Boolean {
                return kind == PaymentTypeKind.ADDITIONAL
        }

        fun isInvoicePayment(): Boolean {
                return code == PaymentTypeCode.INVOICE.id
        }

        fun isPOSPayment(): Boolean {
                return code == PaymentTypeCode.POS.id
        }

        fun isCashPayment(): Boolean {
                return code == PaymentTypeCode.CASH.id
        }

        fun isCreditCardPayment(): Boolean {
                return code == PaymentTypeCode.CREDIT_CARD.id
        }


        /**
         * Falls back to name when jobDetailsCaption is empty, so an empty caption is never shown.
         */
        fun getCaption() = if (jobDetailsCaption.isNotEmpty()) {
                jobDetailsCaption
        } else {
                name
        }

        companion object {

                @DrawableRes
                fun getIconByPaymentType(paymentTypeCode: String): Int {
                        // The checks run in order against known PaymentTypeCode ids. Any other
                        // code, including an empty string, gets the online icon.
                        return when {
                                paymentTypeCode == PaymentTypeCode.CASH.id ->
                                        R.drawable.ic_payment_cash

                                paymentTypeCode == PaymentTypeCode.CREDIT_CARD.id ->
                                        R.drawable.ic_payment_credit_card

                                paymentTypeCode == PaymentTypeCode.INVOICE.id ->
                                        R.drawable.ic_payment_invoice

                                paymentTypeCode == PaymentTypeCode.POS.id ->
                                        R.drawable.ic_payment_terminal

                                else -> R.drawable.ic_payment_online
                        }
                }

        }

        /**
         * By default allowSelect copies allowChange, so Settings(allowChange = false) yields
         * AllowSelect(allowed = false, message = null) unless allowSelect is passed explicitly.
         */
        @Parcelize
        open class Settings(
                val allowChange: Boolean = true,
                val allowSelect: AllowSelect = AllowSelect(allowChange),
                val allowedAfterStopCompleted: UUID? = null
        ) : Parcelable, Serializable {

                @Parcelize
                open class AllowSelect(
                        val allowed: Boolean,
                        val message: String? = null
                ) : Parcelable, Serializable
        }
}
