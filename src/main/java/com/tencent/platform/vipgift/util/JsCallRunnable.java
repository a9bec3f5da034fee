/*
 * Delivers a storage operation's result to the owning WebSupport's ResultCallback under that
 * thread's key, wrapped as a Runnable so it can be posted to another thread.
 */
package com.tencent.platform.vipgift.util;

class JsCallRunnable implements Runnable {
	final StorageOperationThread thread;
	private final String result;

	JsCallRunnable(StorageOperationThread thread, String result) {
		this.thread = thread;
		this.result = result;
	}

	@Override
	public void run() {
		thread.support.mResultCallback.onResult(thread.key, this.result);
	}
}
