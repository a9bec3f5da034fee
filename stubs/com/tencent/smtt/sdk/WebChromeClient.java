// Stand-in for the X5 web SDK (not served): browser-UI callbacks, called by WebView from android.webkit's.
package com.tencent.smtt.sdk;

import android.net.Uri;

public class WebChromeClient {

    /** A page asks for a file; the callback gets the chosen file, or null. By default none is chosen. */
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        uploadFile.onReceiveValue(null);
    }
}
