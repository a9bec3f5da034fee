// Stand-in for the X5 web SDK (not served): page callbacks, called by WebView from android.webkit's.
package com.tencent.smtt.sdk;

public class WebViewClient {

    /** Returns true when the app handles the URL itself; false lets the WebView load it. */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageFinished(WebView view, String url) {
    }
}
