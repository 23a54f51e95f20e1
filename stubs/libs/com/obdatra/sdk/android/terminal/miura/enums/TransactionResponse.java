// Stand-in for the card terminal vendor SDK (no registry serves it).
package com.obdatra.sdk.android.terminal.miura.enums;

/** Why a card transaction did not produce a result. */
public enum TransactionResponse {
    UNKNOWN(0),
    USER_CANCELLED(1),
    NO_SESSION(2),
    CARD_READ_ERROR_MSR_ALLOWED(3),
    UNSUPPORTED_CARD_MSR_ALLOWED(4),
    CONTACTLESS_TIMEOUT(5),
    CONTACTLESS_ABORT_BY_SWIPE(6),
    CONTACTLESS_ABORT_BY_CARD_INSERT(7),
    CONTACTLESS_INSERT_CARD(8),
    CONTACTLESS_INSERT_OR_SWIPE(9),
    CONTACTLESS_INSERT_SWIPE_OR_OTHER_CARD(10),
    INVALID_DATA(11);

    public final int mValue;

    TransactionResponse(int value) {
        this.mValue = value;
    }
}
