package com.tencent.paltform.net.util;

/**
 * Takes either a finished result with its error codes and request type, or an error with codes,
 * key and guid.
 */
public interface TaskCallback {
	public void despatch(Object param, Object error, Object guid,
			int errorCode, int errorSubCode, int requestType);

	public void handerror(Object param, int errorCode, int subErrCode,
			String keyError, String guid);
}
