// Stand-in for the card terminal vendor SDK (no registry serves it).
package com.obdatra.sdk.android.terminal.miura.enums;

/** EMV transaction type (tag 9C). */
public enum TransactionType {
    Purchase((byte) 0x00),
    PurchaseWithCashback((byte) 0x09);

    public final byte value;

    TransactionType(byte value) {
        this.value = value;
    }
}
