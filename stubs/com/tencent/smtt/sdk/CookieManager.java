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

    public void setCookie(String url, String value) {
        android.webkit.CookieManager.getInstance().setCookie(url, value);
    }

    @SuppressWarnings("deprecation")
    public void removeAllCookie() {
        android.webkit.CookieManager.getInstance().removeAllCookie();
    }
}
