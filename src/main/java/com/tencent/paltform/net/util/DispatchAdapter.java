/*
 * Forwards both TaskCallback calls to the owning TaskRequest's deliverResult, so the request
 * itself receives results and errors.
 */
package com.tencent.paltform.net.util;

class DispatchAdapter implements TaskCallback {

	final TaskRequest owner;

	DispatchAdapter(TaskRequest owner) {
		this.owner = owner;
	}

	/**
	 * @param param
	 *            结果对象
	 * @param error
	 *            错误消息
	 * @param errorCode
	 *            错误号
	 * @param errorSubCode
	 *            子错误号
	 */
	public void despatch(Object param, Object error, Object guid,
			int errorCode, int errorSubCode, int requestType) {
		owner.deliverResult(param, error, guid, errorCode, errorSubCode,
				requestType);
	}

	public void handerror(Object param, int errorCode, int subErrCode,
			String keyError, String guid) {
		// The keyError argument is passed on as the error, and requestType is fixed at -1 on this
		// path.
		owner.deliverResult(param, keyError, guid, errorCode, subErrCode, -1);
	}
}
