// Stand-in for the jce (TAF) library's input stream (not served, obfuscated name): reads the tagged fields e writes.
package com.qq.taf.jce;

public class c {

    private final byte[] data;

    public c(byte[] data) {
        this.data = data;
    }

    /** Reads the byte field with this tag; the default when it is absent, unless it is required. */
    public byte a(byte defaultValue, int tag, boolean required) {
        int pos = 0;
        while (pos + 3 <= data.length) {
            int fieldTag = data[pos] & 0xff;
            int type = data[pos + 1] & 0xff;
            if (type != e.TYPE_BYTE) {
                throw new IllegalStateException("unknown field type " + type + " at " + pos);
            }
            if (fieldTag == tag) {
                return data[pos + 2];
            }
            pos += 3;
        }
        if (pos != data.length) {
            throw new IllegalStateException("truncated field at " + pos);
        }
        if (required) {
            throw new IllegalStateException("required field " + tag + " is missing");
        }
        return defaultValue;
    }
}
