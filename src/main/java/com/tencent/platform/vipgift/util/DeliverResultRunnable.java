package com.tencent.platform.vipgift.util;

class DeliverResultRunnable implements Runnable {
    final StorageOperationThread thread;
    private final String result;

    DeliverResultRunnable(StorageOperationThread storageOperationThread, String str) {
        this.thread = storageOperationThread;
        this.result = str;
    }

    @Override
    public void run() {
        this.thread.support.mItr.onResult(this.thread.key, this.result);
    }
}
