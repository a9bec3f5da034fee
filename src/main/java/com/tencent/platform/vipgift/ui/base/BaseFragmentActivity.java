/*
 * FragmentActivity counterpart of BaseActivity that keeps only the shared lifecycle. onCreate
 * hides the title bar, registers a receiver that finishes the activity on the finish broadcast,
 * and stores the screen width and height in pixels. onDestroy unregisters the receiver. There are
 * no slide transitions, page events or title lookups here.
 */
package com.tencent.platform.vipgift.ui.base;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Window;

import com.tencent.platform.vipgift.data.BroadcastActions;

@SuppressLint("Registered")
public class BaseFragmentActivity extends FragmentActivity {

    public int screenWidth;
    public int screenHeight;
    /**
     * Each instance gets its own receiver, and that receiver is registered in onCreate.
     */
    private BroadcastReceiver finishReceiver = new BaseFragmentActivityFinishReceiver(this);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.finishAction);
        registerReceiver(finishReceiver, filter);
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        screenWidth = metric.widthPixels;
        screenHeight = metric.heightPixels;
    }
}
