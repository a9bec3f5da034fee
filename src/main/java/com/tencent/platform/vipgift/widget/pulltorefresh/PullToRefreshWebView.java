/*
 * Puts pull-to-refresh around the SDK WebView, with its own test of when the page sits at its top.
 */
package com.tencent.platform.vipgift.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

public class PullToRefreshWebView extends PullToRefreshBase<WebView> {

	public PullToRefreshWebView(Context context) {
		super(context);
	}

	public PullToRefreshWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected WebView createRefreshableView(Context context, AttributeSet attrs) {
		return new WebView(context);
	}

	@Override
	protected boolean isReadyForPull() {
		// The web view's own scroll offset decides readiness instead of canScrollVertically; only
		// an offset of exactly 0 allows a pull.
		return getRefreshableView().getWebScrollY() == 0;
	}
}
