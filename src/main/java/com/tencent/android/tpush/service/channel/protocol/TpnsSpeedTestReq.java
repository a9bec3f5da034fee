/*
 * Wraps a single byte, padding, as a JceStruct: writeTo and readFrom use tag 0 for it, the display
 * methods render it, and equals compares only it.
 */
package com.tencent.android.tpush.service.channel.protocol;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.b;
import com.qq.taf.jce.c;
import com.qq.taf.jce.e;
import com.qq.taf.jce.f;

public final class TpnsSpeedTestReq extends JceStruct implements Cloneable {
    /**
     * Defaults to 0; readFrom replaces it.
     */
    public byte padding = 0;

    /**
     * The struct's names in the push protocol.
     */
    public String className() {
        return "TPNS_CLIENT_PROTOCOL.TpnsSpeedTestReq";
    }

    public String fullClassName() {
        return "com.tencent.android.tpush.service.channel.protocol.TpnsSpeedTestReq";
    }

    public TpnsSpeedTestReq() {
    }

    public TpnsSpeedTestReq(byte padding) {
        this.padding = padding;
    }

    public byte getPadding() {
        return padding;
    }

    public void setPadding(byte padding) {
        this.padding = padding;
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof is false for null, so equals(null) returns false without casting.
        if (!(obj instanceof TpnsSpeedTestReq)) {
            return false;
        }
        return f.a(this.padding, ((TpnsSpeedTestReq) obj).padding);
    }

    // No key field is defined for this struct, so no hash code can be derived.
    @Override
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            // Every instance hashes to 0, which still agrees with equals since equal objects get
            // equal codes.
            return 0;
        }
    }

    @Override
    public Object clone() {
        try {
            // The class implements Cloneable, so Object.clone copies the byte field and this catch
            // is not reached.
            return super.clone();
        } catch (CloneNotSupportedException ignored) {
            assert false;
            return null;
        }
    }

    @Override
    public void writeTo(e output) {
        // Tag 0 here matches readFrom, so a written struct reads back into padding.
        output.b(this.padding, 0);
    }

    @Override
    public void readFrom(c input) {
        this.padding = input.a(this.padding, 0, true);
    }

    @Override
    public void display(StringBuilder sb, int level) {
        b displayer = new b(sb, level);
        displayer.a(this.padding, "padding");
    }

    @Override
    public void displaySimple(StringBuilder sb, int level) {
        new b(sb, level).a(this.padding, false);
    }
}
