// Stand-in for the card terminal vendor SDK (no registry serves it): a TLV tag number.
package com.obdatra.sdk.android.terminal.miura.tlv;

public final class Tag {
    public final int value;
    public final Description description;

    public Tag(int value) {
        this.value = value;
        this.description = Description.of(value);
    }

    /** Bit 6 of the first tag byte marks a constructed (template) tag. */
    public boolean isConstructed() {
        int first = value;
        while (first > 0xFF) first >>>= 8;
        return (first & 0x20) != 0;
    }

    public byte[] toBytes() {
        int n = value > 0xFFFF ? 3 : value > 0xFF ? 2 : 1;
        byte[] out = new byte[n];
        for (int i = 0; i < n; i++) out[i] = (byte) (value >>> (8 * (n - 1 - i)));
        return out;
    }

    @Override
    public String toString() {
        return Integer.toHexString(value).toUpperCase() + "(" + description + ")";
    }
}
