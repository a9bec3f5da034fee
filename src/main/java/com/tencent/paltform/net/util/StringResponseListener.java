/*
 * Forwards a Volley string response to the owning HttpManager's callback through onFailure, the
 * method that takes bodies delivered as text.
 */
package com.tencent.paltform.net.util;

import com.android.volley.Response;

class StringResponseListener implements Response.Listener {
	final HttpManager owner;
	StringResponseListener(HttpManager owner) {
		this.owner = owner;
	}

	@Override
	public void onResponse(Object obj) {
		deliverString((String) obj);
	}
	
	public void deliverString(String text) {
		owner.callback.onFailure(text);
	}
}
