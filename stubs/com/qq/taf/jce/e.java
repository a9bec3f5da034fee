// Stand-in for the jce (TAF) library's output stream (not served, obfuscated name): writes tagged fields.
// Each field is its tag (0-255), its type and its value; a byte field has type TYPE_BYTE and one value byte.
package com.qq.taf.jce;

import java.io.ByteArrayOutputStream;

public class e {

    static final int TYPE_BYTE = 0;

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    /** Writes a byte field. */
    public void b(byte value, int tag) {
        if (tag < 0 || tag > 255) {
            throw new IllegalArgumentException("tag out of range: " + tag);
        }
        out.write(tag);
        out.write(TYPE_BYTE);
        out.write(value);
    }

    public byte[] toByteArray() {
        return out.toByteArray();
    }
}
