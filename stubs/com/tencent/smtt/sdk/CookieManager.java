// Stand-in for the X5 web SDK (not served): hands the cookie calls on to android.webkit.CookieManager, the WebView's own store.
package com.tencent.smtt.sdk;

public class CookieManager {

    private static final CookieManager instance = new CookieManager();

    private CookieManager() {
    }

    public static CookieManager getInstance() {
        return instance;
    }

    public void setAcceptCookie(boolean accept) {
        android.webkit.CookieManager.getInstance().setAcceptCookie(accept);
    }

    /** A URL with no host (about:blank, javascript:...) takes no cookie. */
    public void setCookie(String url, String value) {
        if (android.net.Uri.parse(url).getHost() == null) {
            return;
        }
        android.webkit.CookieManager.getInstance().setCookie(url, value);
    }

    @SuppressWarnings("deprecation")
    public void removeAllCookie() {
        android.webkit.CookieManager.getInstance().removeAllCookie();
    }
}
