// Stand-in for the jce (TAF) serialization library (not served): a struct that writes and reads its fields by tag.
package com.qq.taf.jce;

import java.io.Serializable;

public abstract class JceStruct implements Serializable {

    public abstract void writeTo(e output);

    public abstract void readFrom(c input);

    /** Appends the fields with their names, one a line. */
    public void display(StringBuilder sb, int level) {
    }

    /** Appends the field values on one line. */
    public void displaySimple(StringBuilder sb, int level) {
    }
}
