// Stand-in for the crash reporter of the feedback SDK (not served, obfuscated name): reports nothing.
package com.tencent.feedback.eup;

import android.content.Context;

public class c {

    public static void a(Context context) {
    }
}
