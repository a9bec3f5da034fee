/*
 * URL-decodes a string and shows it, with an image URL and a link, in the web support's list
 * dialog.
 */
package com.tencent.platform.vipgift.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

class ShowDecodedListRunnable implements Runnable {
    final WebSupport support;
    private final String encodedData;
    private final String imageUrl;
    private final String link;

    ShowDecodedListRunnable(WebSupport webSupport, String encodedData, String imageUrl, String link) {
        this.support = webSupport;
        this.encodedData = encodedData;
        this.imageUrl = imageUrl;
        this.link = link;
    }

    @Override
    public void run() {
        // First it tries a UTF-8 decode, so "a%20b" becomes "a b". If that charset is unsupported,
        // it falls back to the platform default decode. If the text holds a malformed escape such
        // as "%zz", the raw string is shown undecoded.
        try {
            this.support.showCommListDlg(URLDecoder.decode(this.encodedData, "UTF-8"), this.imageUrl, this.link);
        } catch (UnsupportedEncodingException e) {
            this.support.showCommListDlg(URLDecoder.decode(this.encodedData), this.imageUrl, this.link);
        } catch (IllegalArgumentException e) {
            this.support.showCommListDlg(this.encodedData, this.imageUrl, this.link);
        }
    }
}
