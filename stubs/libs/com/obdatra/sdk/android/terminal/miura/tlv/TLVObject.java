// Stand-in for the card terminal vendor SDK (no registry serves it): one BER-TLV item, primitive
// (rawData) or constructed (children).
package com.obdatra.sdk.android.terminal.miura.tlv;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TLVObject {
    public final Tag tag;
    public final byte[] rawData;
    public final List<TLVObject> constructedTLVObject;

    public TLVObject(Description description, byte[] data) {
        this(new Tag(description.tag), data);
    }

    public TLVObject(Description description, List<TLVObject> children) {
        this(new Tag(description.tag), children);
    }

    TLVObject(Tag tag, byte[] data) {
        this.tag = tag;
        this.rawData = data == null ? new byte[0] : data;
        this.constructedTLVObject = tag.isConstructed() ? TLVParser.decode(this.rawData) : Collections.<TLVObject>emptyList();
    }

    TLVObject(Tag tag, List<TLVObject> children) {
        this.tag = tag;
        this.constructedTLVObject = new ArrayList<>(children);
        this.rawData = TLVParser.encode(children);
    }

    public static TLVObject text(Description description, String value) {
        return new TLVObject(description, value.getBytes(StandardCharsets.US_ASCII));
    }

    /** Text tags as text, every other value as upper-case hex. */
    public String getData() {
        return tag.description.isText ? new String(rawData, StandardCharsets.US_ASCII) : HexUtil.bytesToHexStrings(rawData);
    }

    public byte[] getRawData() {
        return rawData;
    }

    public Tag getTag() {
        return tag;
    }

    byte[] encode() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] t = tag.toBytes();
        out.write(t, 0, t.length);
        int len = rawData.length;
        if (len < 0x80) {
            out.write(len);
        } else if (len <= 0xFF) {
            out.write(0x81);
            out.write(len);
        } else {
            out.write(0x82);
            out.write(len >> 8);
            out.write(len & 0xFF);
        }
        out.write(rawData, 0, len);
        return out.toByteArray();
    }

    @Override
    public String toString() {
        return tag + ": " + getData();
    }
}
