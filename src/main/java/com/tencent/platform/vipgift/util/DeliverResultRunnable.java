/*
 * Posted by the storage thread onto the web support's handler, it passes the looked-up value and
 * its key to the support's result callback.
 */
package com.tencent.platform.vipgift.util;

class DeliverResultRunnable implements Runnable {
    final StorageOperationThread thread;
    private final String result;

    DeliverResultRunnable(StorageOperationThread thread, String result) {
        this.thread = thread;
        this.result = result;
    }

    @Override
    public void run() {
        this.thread.support.mResultCallback.onResult(this.thread.key, this.result);
    }
}
