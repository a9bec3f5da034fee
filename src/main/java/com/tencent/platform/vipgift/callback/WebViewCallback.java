/*
 * Hooks a web page host implements to show or hide loading, download a URL and stop loading.
 */
package com.tencent.platform.vipgift.callback;

public interface WebViewCallback {

    /**
     * 显示loading
     */
    void startBackground();

    /**
     * 关闭loading
     */
    void endBackground();

    /**
     * 下载url
     */
    void downloadurl(final String url);

    void killLoading();
}
