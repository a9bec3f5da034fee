package com.tencent.platform.vipgift.ui.my;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.platform.vipgift.R;
import com.tencent.platform.vipgift.ui.fragment.MyFragment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** For the tests of the "my" screens: the my tab's taps and taps past the double-tap guard. */
public final class MyTab {

    /** Hosts the my tab, taps the view and returns the activity intent the tap starts. */
    public static Intent tap(int viewId) throws InterruptedException {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        MyFragment tab = new MyFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        // getView() is null until executePendingTransactions has built the fragment's view.
        click(tab.getView().findViewById(viewId));
        return shadowOf(host).getNextStartedActivity();
    }

    /** Clicks after the app's 400 ms double-tap guard (VipGiftUtils.isRapidRepeatClick). */
    public static void click(View v) throws InterruptedException {
        // Real time, 10 ms past the 400 ms guard.
        Thread.sleep(410);
        v.performClick();
        idle();
    }

    /** Taps a list row (header rows count) after the double-tap guard. */
    public static void tapRow(ListView list, int position) throws InterruptedException {
        Thread.sleep(410);
        // No row view is passed; only the position and its id reach the listener.
        list.performItemClick(null, position, list.getItemIdAtPosition(position));
        idle();
    }

    /** The text of the count header's middle part, e.g. "3条". */
    public static String headerCount(ListView list) {
        // Position 0 is the count header because headers count as rows.
        View header = list.getAdapter().getView(0, null, list);
        return ((TextView) header.findViewById(R.id.color_tv2)).getText().toString();
    }

    public static void confirmDialog() throws InterruptedException {
        // This goes through click, so the confirm tap also waits out the guard.
        click(((Dialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btn_dialog2));
    }

    /** Runs animation steps that post themselves with no delay, 10 ms apart. */
    public static void settle() {
        // 150 steps of 10 ms move the clock 1.5 s in all. Each step runs only one queued task.
        for (int i = 0; i < 150; i++) {
            SystemClock.sleep(10);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
