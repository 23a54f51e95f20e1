// Stand-in for the card terminal vendor SDK (no registry serves it): unsigned byte helpers.
package com.obdatra.sdk.android.terminal.miura.tlv;

public final class BinaryUtil {
    private BinaryUtil() {
    }

    public static int ubyteToInt(byte value) {
        return value & 0xFF;
    }

    /** Packs the decimal digits of value into length bytes of BCD, most significant first. */
    public static byte[] toBcd(long value, int length) {
        byte[] out = new byte[length];
        for (int i = length - 1; i >= 0; i--) {
            int low = (int) (value % 10);
            value /= 10;
            int high = (int) (value % 10);
            value /= 10;
            out[i] = (byte) ((high << 4) | low);
        }
        return out;
    }
}
