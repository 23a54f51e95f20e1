// Stand-in for Square's Point of Sale SDK for Android: a charge for Square Point of Sale to take, and its answer.
package com.squareup.sdk.pos;

public final class ChargeRequest {
    /** In the currency's smallest unit (pence, cents). */
    public final int totalAmount;
    public final CurrencyCode currencyCode;
    public final String note;
    public final String requestMetadata;

    private ChargeRequest(Builder b) {
        totalAmount = b.totalAmount;
        currencyCode = b.currencyCode;
        note = b.note;
        requestMetadata = b.requestMetadata;
    }

    public static final class Builder {
        private final int totalAmount;
        private final CurrencyCode currencyCode;
        private String note;
        private String requestMetadata;

        public Builder(int totalAmount, CurrencyCode currencyCode) {
            if (totalAmount < 0) throw new IllegalArgumentException("totalAmount must be non-negative");
            if (currencyCode == null) throw new NullPointerException("currencyCode");
            this.totalAmount = totalAmount;
            this.currencyCode = currencyCode;
        }

        public Builder note(String note) { this.note = note; return this; }

        /** Any text that Point of Sale hands back with its answer. */
        public Builder requestMetadata(String requestMetadata) { this.requestMetadata = requestMetadata; return this; }

        public ChargeRequest build() {
            return new ChargeRequest(this);
        }
    }

    public static final class Success {
        public final String clientTransactionId;
        public final String serverTransactionId;
        public final String requestMetadata;

        Success(String clientTransactionId, String serverTransactionId, String requestMetadata) {
            this.clientTransactionId = clientTransactionId;
            this.serverTransactionId = serverTransactionId;
            this.requestMetadata = requestMetadata;
        }
    }

    public static final class Error {
        public final ErrorCode code;
        public final String debugDescription;
        public final String requestMetadata;

        Error(ErrorCode code, String debugDescription, String requestMetadata) {
            this.code = code;
            this.debugDescription = debugDescription;
            this.requestMetadata = requestMetadata;
        }
    }

    public enum ErrorCode {
        TRANSACTION_CANCELED, UNAUTHORIZED_CLIENT_ID, INVALID_REQUEST, UNEXPECTED;

        /** Point of Sale names its errors com.squareup.pos.ERROR_<code>. */
        static ErrorCode parse(String name) {
            for (ErrorCode code : values()) if (("com.squareup.pos.ERROR_" + code.name()).equals(name)) return code;
            return UNEXPECTED;
        }
    }
}
