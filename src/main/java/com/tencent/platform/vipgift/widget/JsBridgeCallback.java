/*
 * Sends a native result back to the page by loading a javascript: URL that calls jsInterfaceRet
 * with both values, each escaped for a single-quoted literal.
 */
package com.tencent.platform.vipgift.widget;

import com.tencent.platform.vipgift.callback.ResultCallback;

class JsBridgeCallback implements ResultCallback
{
	final GeneralWebView webView;
	
	JsBridgeCallback(GeneralWebView webView) 
	{
		this.webView = webView;
	}
	@Override
	public void onResult(String success, String payload)
	{
		this.webView.loadPage(
				"javascript:jsInterfaceRet('" + escapeJs(success) + "','" + escapeJs(payload) + "')",
				true);
	}

	// Escapes a value for use inside a single-quoted JavaScript string literal
	private static String escapeJs(String value)
	{
		// A null value becomes the text null inside the quotes.
		if (value == null) {
			return "null";
		}
		// Backslashes are doubled first so that later escapes are not doubled again; e.g. it's
		// becomes it\'s.
		return value.replace("\\", "\\\\").replace("'", "\\'")
				.replace("\n", "\\n").replace("\r", "\\r");
	}
}
