/*
 * Holds a job's fare and is parcelable for passing between Android components. It carries client
 * and driver prices per job status, a total with an optional per-payment split, the chosen payment
 * types, extras and settings. Computed properties sort paymentTypes into main, additional, POS and
 * cash roles. They compare codes with settings.availablePaymentTypes to decide which payment
 * changes are allowed. The single posPaid flag gives the paid state of every POS entry.
 */
package com.telsaria.taxi.mobile.driver.db.data

import android.os.Parcelable
import com.telsaria.taxi.mobile.driver.db.data.enums.JobStatus
import com.telsaria.taxi.mobile.driver.db.data.enums.TaximeterMode
import com.telsaria.taxi.mobile.driver.network.json.JsonExclude
import java.math.BigDecimal
import kotlinx.parcelize.Parcelize

@Parcelize
class Price(
    @JsonExclude val clientPrice: List<PriceByStatus>,
    @JsonExclude val driverPrice: List<PriceByStatus>,
    @JsonExclude var totalPrice: BigDecimal,
    var totalPriceSplit: List<SplittedPrice>?,
    override val paymentTypes: List<PaymentType>,
    override var extras: List<PriceExtra>,
    @JsonExclude var hardwareMeterPrice: BigDecimal?,
    @JsonExclude var posPaid: Boolean,
    @JsonExclude val taximeterMode: TaximeterMode?,
    @JsonExclude val settings: Settings
) : IPrice, Parcelable {

    val isSplitPayment get() = paymentTypes.size > 1

    @Parcelize
    open class Settings(
        val extrasSettings: ExtrasSettings,
        val availablePaymentTypes: List<PaymentType>,
        @JsonExclude var showSplitPaymentReminder: Boolean = true
    ) : Parcelable {

        @Parcelize
        open class ExtrasSettings(
            val allowAdd: Boolean,
            val extraTemplates: List<PriceExtraTemplate>
        ) : Parcelable
    }

    /**
     * Throws NoSuchElementException when no payment type is main, so every property that reads it,
     * including the change checks, needs exactly such an entry.
     */
    val mainPaymentType: PaymentType get() = paymentTypes.first { it.isMainPayment() }

    /**
     * Yields null when no price exists for the status; with duplicates the first wins.
     */
    fun getClientPrice(status: JobStatus) = clientPrice.firstOrNull { it.status == status }
    fun getDriverPrice(status: JobStatus) = driverPrice.firstOrNull { it.status == status }

    val isAvailable get() = paymentTypes.isNotEmpty() || clientPrice.isNotEmpty() || driverPrice.isNotEmpty() || settings.extrasSettings.allowAdd

    /**
     * Changing the main type is blocked once an additional payment type exists.
     */
    val isChangeMainPaymentTypeAvailable
        get() = mainPaymentType.settings.allowChange && availableMainPaymentTypes.isNotEmpty() && additionalPaymentType == null

    /**
     * Removes only the current main type by code: available A, B, C with main A gives B, C.
     */
    val availableMainPaymentTypes get() = settings.availablePaymentTypes.filter { it.code != mainPaymentType.code }

    val isAnyPaymentUnpaidPOS get() = paymentTypes.any { it.isPOSPayment() && !posPaid }
    val isAnyPaymentCash get() = paymentTypes.any { it.isCashPayment() }
    val isAnyPaymentPOSAlreadyPaid get() = paymentTypes.any { it.isPOSPayment() && posPaid }
    val posPayment get() = paymentTypes.firstOrNull { it.isPOSPayment() }

    val isChangeAdditionalPaymentAvailable
        get() = additionalPaymentType?.let {
            it.settings.allowChange && availableAdditionalPaymentTypes.isNotEmpty()
        } ?: false

    val availableAdditionalPaymentTypes
        get() = settings.availablePaymentTypes.filter {
            it.code != mainPaymentType.code && it.code != additionalPaymentType?.code
        }

    val additionalPaymentType get() = paymentTypes.firstOrNull { it.isAdditionalPayment() }

    /**
     * True only for split payments with the reminder setting on, at least one cash or POS type,
     * and a non-empty split list; a null split list counts as false.
     */
    val isShowSplitPaymentReminderRequired
        get() = isSplitPayment
                && settings.showSplitPaymentReminder
                && (paymentTypes.any { it.isCashPayment() || it.isPOSPayment() })
                && totalPriceSplit?.isNotEmpty() ?: false

    /**
     * With a split, totalPriceSplit must be non-null and hold an entry coded POS, or this throws;
     * otherwise all of totalPrice is the POS amount.
     */
    fun posPrice(): BigDecimal =
        if (isSplitPayment) totalPriceSplit!!.first { it.paymentCode == "POS" }.price else totalPrice
}
