/*
 * Runs one operation on the web support's key-value JS storage, chosen by op, on a background
 * thread. For the two read operations it posts the result back through the support's handler to
 * its callback, so the callback runs on the handler's thread.
 */
package com.tencent.platform.vipgift.util;

import com.tencent.platform.vipgift.app.GApplication;
import com.tencent.platform.vipgift.db.JsInfoDao;

class StorageOperationThread extends Thread {
    final WebSupport support;
    String key;
    private String value;
    private int op;

    StorageOperationThread(WebSupport webSupport, String key, String value, int op) {
        this.support = webSupport;
        this.key = key;
        this.value = value;
        this.op = op;
    }

    @Override
    public void run() {
        // The DAO is created on first use and stored on the support, so later threads reuse it.
        if (this.support.jsDao == null) {
            this.support.jsDao = new JsInfoDao(GApplication.getInstance().getSqliteInstance(this.support.mContext));
        }
        String queryJson;
        // Codes: 1 inserts key/value, 2 reads one value, 3 deletes the key, 4 imports JSON given
        // in key, 5 queries JSON, 6 deletes all. Any other op does nothing.
        if (this.op == 1) {
            this.support.jsDao.insert(this.key, this.value);
        } else if (this.op == 2) {
            queryJson = this.support.jsDao.getValue(this.key);
            // Without a callback the read result is dropped.
            if (this.support.mResultCallback != null) {
                this.support.handler.post(new DeliverResultRunnable(this, queryJson));
            }
        } else if (this.op == 3) {
            this.support.jsDao.deleteByKey(this.key);
        } else if (this.op == 4) {
            this.support.jsDao.importJson(this.key);
        } else if (this.op == 5) {
            queryJson = this.support.jsDao.queryJson(this.key);
            if (this.support.mResultCallback != null) {
                this.support.handler.post(new JsCallRunnable(this, queryJson));
            }
        } else if (this.op == 6) {
            this.support.jsDao.deleteAll();
        }
    }
}
