package com.tencent.platform.vipgift.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

class ShowDecodedListRunnable implements Runnable {
    final WebSupport support;
    private final String encodedData;
    private final String title;
    private final String callback;

    ShowDecodedListRunnable(WebSupport webSupport, String str, String str2, String str3) {
        this.support = webSupport;
        this.encodedData = str;
        this.title = str2;
        this.callback = str3;
    }

    @Override
    public void run() {
        try {
            this.support.showCommListDlg(URLDecoder.decode(this.encodedData, "UTF-8"), this.title, this.callback);
        } catch (UnsupportedEncodingException e) {
            this.support.showCommListDlg(URLDecoder.decode(this.encodedData), this.title, this.callback);
        } catch (IllegalArgumentException e) {
            this.support.showCommListDlg(this.encodedData, this.title, this.callback);
        }
    }
}
