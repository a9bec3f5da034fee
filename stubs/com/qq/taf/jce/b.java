// Stand-in for the jce (TAF) library's displayer (not served, obfuscated name): appends field values to text.
package com.qq.taf.jce;

public class b {

    private final StringBuilder sb;
    private final int level;

    public b(StringBuilder sb, int level) {
        this.sb = sb;
        this.level = level;
    }

    /** Appends "name: value" on its own line, indented by the level. */
    public b a(byte value, String name) {
        for (int i = 0; i < level; i++) {
            sb.append('\t');
        }
        if (name != null) {
            sb.append(name).append(": ");
        }
        sb.append(value).append('\n');
        return this;
    }

    /** Appends the value, then "|" when another value follows (separator true). */
    public b a(byte value, boolean separator) {
        sb.append(value);
        if (separator) {
            sb.append('|');
        }
        return this;
    }
}
