// Stand-in for the card terminal vendor SDK (no registry serves it): BER-TLV decoding and encoding.
package com.obdatra.sdk.android.terminal.miura.tlv;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class TLVParser {
    private TLVParser() {
    }

    public static List<TLVObject> decode(byte[] bytes) {
        List<TLVObject> out = new ArrayList<>();
        if (bytes == null) return out;
        int i = 0;
        while (i < bytes.length) {
            int first = bytes[i++] & 0xFF;
            if (first == 0x00 || first == 0xFF) continue;
            int tag = first;
            if ((first & 0x1F) == 0x1F) {
                int b;
                do {
                    if (i >= bytes.length) throw new IllegalArgumentException("Truncated tag");
                    b = bytes[i++] & 0xFF;
                    tag = (tag << 8) | b;
                } while ((b & 0x80) != 0);
            }
            if (i >= bytes.length) throw new IllegalArgumentException("Missing length");
            int len = bytes[i++] & 0xFF;
            if (len > 0x80) {
                int n = len & 0x7F;
                len = 0;
                for (int k = 0; k < n; k++) len = (len << 8) | (bytes[i++] & 0xFF);
            }
            if (i + len > bytes.length) throw new IllegalArgumentException("Truncated value");
            out.add(new TLVObject(new Tag(tag), Arrays.copyOfRange(bytes, i, i + len)));
            i += len;
        }
        return out;
    }

    public static byte[] encode(List<TLVObject> objects) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (TLVObject o : objects) {
            byte[] b = o.encode();
            out.write(b, 0, b.length);
        }
        return out.toByteArray();
    }
}
