// Stand-in for SumUp's Android reader SDK: the payment a checkout takes on the card reader.
package com.sumup.merchant.reader.api;

import java.math.BigDecimal;

public final class SumUpPayment {
    public enum Currency { AUD, BGN, BRL, CHF, CLP, COP, CZK, DKK, EUR, GBP, HUF, NOK, PLN, RON, SEK, USD }

    final BigDecimal total;
    final Currency currency;
    final String title;
    final String receiptEmail;
    final String receiptSms;
    final String foreignTransactionId;

    private SumUpPayment(Builder b) {
        total = b.total;
        currency = b.currency;
        title = b.title;
        receiptEmail = b.receiptEmail;
        receiptSms = b.receiptSms;
        foreignTransactionId = b.foreignTransactionId;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private BigDecimal total;
        private Currency currency;
        private String title;
        private String receiptEmail;
        private String receiptSms;
        private String foreignTransactionId;

        private Builder() {}

        public Builder total(BigDecimal total) { this.total = total; return this; }

        public Builder currency(Currency currency) { this.currency = currency; return this; }

        public Builder title(String title) { this.title = title; return this; }

        /**
         * The email and phone kept for the receipt never go into the checkout intent, unlike
         * SumUp's SDK, which fills its receipt screen with them.
         */
        public Builder receiptEmail(String email) { this.receiptEmail = email; return this; }

        public Builder receiptSMS(String phone) { this.receiptSms = phone; return this; }

        /** The app's own id of the payment, unique among the merchant's payments. */
        public Builder foreignTransactionId(String id) { this.foreignTransactionId = id; return this; }

        public SumUpPayment build() {
            if (total == null || currency == null) throw new IllegalArgumentException("total and currency are mandatory");
            return new SumUpPayment(this);
        }
    }
}
