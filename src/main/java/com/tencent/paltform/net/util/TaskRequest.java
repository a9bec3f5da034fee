/*
 * Extends BaseRequest so that init sets errorCode to 99 and builds a DispatchAdapter, which routes
 * TaskCallback calls into this object's deliverResult. Every response, JSON or text, is passed to
 * handleError with only its text.
 */
package com.tencent.paltform.net.util;

import android.content.Context;

import org.json.JSONObject;

public abstract class TaskRequest extends BaseRequest {
	protected final int requestType = -1;
	protected TaskCallback callback;

	@Override
	protected void init(Context context, TaskCallback taskCallback) {
		super.init(context, taskCallback);
		errorCode = 99;
		callback = new DispatchAdapter(this);
	}

	@Override
	protected void handleResult(boolean isText, String text,
			JSONObject json) {
		// For a JSON response text is null, so handleError receives null.
		handleError(text);
	}

	protected abstract void handleError(String text);

	protected abstract void deliverResult(Object param, Object error,
			Object guid, int errorCode, int errorSubCode, int requestType);
}
