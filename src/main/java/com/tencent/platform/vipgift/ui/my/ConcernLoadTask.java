package com.tencent.platform.vipgift.ui.my;

import android.os.AsyncTask;
import android.os.Message;

import java.util.List;

class ConcernLoadTask extends AsyncTask<Void, Void, Void> {

    final MyConcerActivity activity;

    ConcernLoadTask(MyConcerActivity myConcerActivity) {
        activity = myConcerActivity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        List data = null;

        // With no cache the list sent is null. The reply still goes out, so the receiver must
        // handle null.
        if (activity.concernCache != null) {
            data = activity.concernCache.queryAll();
        }

        Message msg = new Message();
        msg.what = 1;
        // The handler expects what=1 and arg1=106 for this result.
        msg.arg1 = 106;
        msg.obj = data;
        activity.handler.sendMessage(msg);

        return null;
    }
}
