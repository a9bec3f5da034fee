// Stand-in for the jce (TAF) library's utilities (not served, obfuscated name): field equality.
package com.qq.taf.jce;

public class f {

    public static boolean a(byte x, byte y) {
        return x == y;
    }
}
