// Stand-in for the QQ connect SDK (not served): AuthDialog's web client; shows the page once loaded.
package com.tencent.connect.auth;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class DialogWebViewClient extends WebViewClient {

    DialogWebViewClient(AuthDialog dialog) {
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        view.setVisibility(View.VISIBLE);
    }
}
