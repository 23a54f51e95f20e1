package com.telsaria.taxi.mobile.driver.ui.payments

/**
 * Chooses whether the card screen only browses cards or makes a payment.
 */
enum class PaymentMode {
    /**
     * Browse cards, see info and change default
     */
    BROWSE,

    /**
     * Do actual payment
     */
    MAKE_PAYMENT
}
