/*
 * Records every TaskCallback call as an Object[] of its arguments in parameter order, despatch
 * calls in despatched and handerror calls in errors, so a test reads for example despatch's
 * errorCode at index 3; calls() totals both lists.
 */
package com.tencent.paltform.net.util;

import java.util.ArrayList;
import java.util.List;

/** Records what a request hands to its TaskCallback. */
public class RecordingCallback implements TaskCallback {
	public final List<Object[]> despatched = new ArrayList<Object[]>();
	public final List<Object[]> errors = new ArrayList<Object[]>();

	@Override
	public void despatch(Object param, Object error, Object guid, int errorCode, int errorSubCode, int requestType) {
		despatched.add(new Object[] { param, error, guid, errorCode, errorSubCode, requestType });
	}

	@Override
	public void handerror(Object param, int errorCode, int subErrCode, String keyError, String guid) {
		errors.add(new Object[] { param, errorCode, subErrCode, keyError, guid });
	}

	public int calls() {
		return despatched.size() + errors.size();
	}
}
