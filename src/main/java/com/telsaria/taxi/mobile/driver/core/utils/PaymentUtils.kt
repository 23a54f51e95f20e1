/*
 * Builds the intents that start card payments with Square and SumUp, and checks whether each can
 * run. Each payment activity is addressed by a class name from Config inside this app, so
 * availability means that class resolves in this build. Amounts go as plain decimal strings and
 * booking ids as UUID strings, under the extra keys below. The receiving activity must read them
 * under the same names.
 */
package com.telsaria.taxi.mobile.driver.core.utils

import android.content.Intent
import android.net.Uri
import com.telsaria.taxi.mobile.driver.app
import com.telsaria.taxi.mobile.driver.core.Config
import com.telsaria.taxi.mobile.driver.db.data.SumupPaymentData
import java.math.BigDecimal
import java.util.UUID

/**
 * Card terminal payments run in payment activities named by class in Config; a flavour without
 * such an activity cannot take that payment type.
 */
object PaymentUtils {

    /**
     * Sets an explicit component in this app's own package, taken from the given context.
     */
    private fun activityIntent(className: String) = Intent().setClassName(app, className)

    object Square {
        private const val POINT_OF_SALE_PACKAGE = "com.squareup"

        private const val EXTRA_BOOKING_ID = "BOOKING_ID"
        private const val EXTRA_BOOKING_NUMBER = "BOOKING_NUMBER"
        private const val EXTRA_PRICE = "PRICE"
        private const val EXTRA_CURRENCY_CODE = "CURRENCY_CODE"

        // Means only that the payment activity exists in this build; whether the Point of Sale app
        // is installed is checked separately by isPointOfSaleInstalled.
        fun squareIsAvailable(): Boolean = activityIntent(Config.Square.SQUARE_PAYMENT_ACTIVITY).isHandleable

        fun isPointOfSaleInstalled(): Boolean = app.config.square.isPointOfSaleInstalled()

        /**
         * Opens the store page of the Square Point of Sale app.
         */
        fun createSquareInstallAppIntent(): Intent =
            Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$POINT_OF_SALE_PACKAGE"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        // The price goes through toPlainString, so a value like 1E+1 arrives as "10", never in
        // exponent form. A null currency code leaves that extra null.
        fun createSquarePaymentIntent(
            bookingId: UUID,
            bookingNumber: String,
            price: BigDecimal,
            currencyCode: String?
        ): Intent = activityIntent(Config.Square.SQUARE_PAYMENT_ACTIVITY)
            .putExtra(EXTRA_BOOKING_ID, bookingId.toString())
            .putExtra(EXTRA_BOOKING_NUMBER, bookingNumber)
            .putExtra(EXTRA_PRICE, price.toPlainString())
            .putExtra(EXTRA_CURRENCY_CODE, currencyCode)
    }

    /**
     * Hands the SumUp payment activity the affiliate key and token together with the payment
     * details, all taken from SumupPaymentData.
     */
    object SumUp {
        private const val EXTRA_AFFILIATE_KEY = "AFFILIATE_KEY"
        private const val EXTRA_TOKEN = "TOKEN"
        private const val EXTRA_AMOUNT = "AMOUNT"
        private const val EXTRA_CURRENCY = "CURRENCY"
        private const val EXTRA_JOB_ID = "JOB_ID"
        private const val EXTRA_TITLE = "TITLE"
        private const val EXTRA_TRANSACTION_NUMBER = "TRANSACTION_NUMBER"
        private const val EXTRA_EMAIL = "EMAIL"
        private const val EXTRA_PHONE = "PHONE"

        fun sumupIsAvailable(): Boolean = activityIntent(Config.Sumup.SUMUP_PAYMENT_ACTIVITY).isHandleable

        /**
         * Fields are passed as they are, nulls included; only the amount is converted, to a plain
         * decimal string.
         */
        fun createSumupPaymentIntent(data: SumupPaymentData): Intent =
            activityIntent(Config.Sumup.SUMUP_PAYMENT_ACTIVITY)
                .putExtra(EXTRA_AFFILIATE_KEY, data.affiliateKey)
                .putExtra(EXTRA_TOKEN, data.token)
                .putExtra(EXTRA_AMOUNT, data.amount.toPlainString())
                .putExtra(EXTRA_CURRENCY, data.currency)
                .putExtra(EXTRA_JOB_ID, data.jobId)
                .putExtra(EXTRA_TITLE, data.transactionTitle)
                .putExtra(EXTRA_TRANSACTION_NUMBER, data.transactionNumber)
                .putExtra(EXTRA_EMAIL, data.email)
                .putExtra(EXTRA_PHONE, data.phone)
    }
}
