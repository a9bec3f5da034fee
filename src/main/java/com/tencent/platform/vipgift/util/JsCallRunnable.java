package com.tencent.platform.vipgift.util;

class JsCallRunnable implements Runnable {
	final StorageOperationThread outer;
	private final String paramString;

	JsCallRunnable(StorageOperationThread paramStorageOperationThread, String paramString) {
		outer = paramStorageOperationThread;
		this.paramString = paramString;
	}

	@Override
	public void run() {
		outer.support.mItr.onResult(outer.key, this.paramString);
	}
}
