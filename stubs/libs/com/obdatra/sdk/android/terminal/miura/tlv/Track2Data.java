// Stand-in for the card terminal vendor SDK (no registry serves it): track 2 of a magnetic stripe,
// as the ASCII the reader delivers (";PAN=YYMMSSS...?").
package com.obdatra.sdk.android.terminal.miura.tlv;

import com.obdatra.sdk.android.terminal.miura.enums.ServiceCode;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;

public final class Track2Data implements Serializable {
    public final byte[] raw;

    public Track2Data(byte[] raw) {
        this.raw = raw;
    }

    public byte[] getRaw() {
        return raw;
    }

    private String text() {
        return new String(raw, StandardCharsets.US_ASCII);
    }

    public String getPan() {
        String t = text();
        int start = t.startsWith(";") ? 1 : 0;
        int sep = t.indexOf('=');
        return sep < 0 ? "" : t.substring(start, sep);
    }

    /** The three digits after the expiry date, null when the track has none. */
    public ServiceCode getServiceCode() {
        String t = text();
        int sep = t.indexOf('=');
        return sep < 0 || t.length() < sep + 8 ? null : ServiceCode.parse(t.substring(sep + 5, sep + 8));
    }

    @Override
    public String toString() {
        return "Track2Data(pan=" + getPan() + ", serviceCode=" + getServiceCode() + ")";
    }
}
