package com.tencent.platform.vipgift.ui.my;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.paltform.net.model.UserInfo;
import com.tencent.paltform.net.request.AccountRequest;
import com.tencent.paltform.net.util.TaskCallback;
import com.tencent.platform.vipgift.R;
import com.tencent.platform.vipgift.ui.fragment.MyFragment;
import com.tencent.platform.vipgift.util.VipGiftUtils;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/** For the tests of the "my" screens: the my tab's taps, a backend login, bounded waits. */
public final class MyTab {

    /** Hosts the my tab, taps the view and returns the activity intent the tap starts. */
    public static Intent tap(int viewId) {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        MyFragment tab = new MyFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        click(tab.getView().findViewById(viewId));
        return shadowOf(host).getNextStartedActivity();
    }

    /** Clicks after the app's 400 ms double-tap guard (VipGiftUtils.isRapidRepeatClick). */
    public static void click(View v) {
        sleep(410);
        v.performClick();
        idle();
    }

    /** Taps a list row (header rows count) after the double-tap guard. */
    public static void tapRow(ListView list, int position) {
        sleep(410);
        list.performItemClick(null, position, list.getItemIdAtPosition(position));
        idle();
    }

    /** The text of the count header's middle part, e.g. "3条". */
    public static String headerCount(ListView list) {
        View header = list.getAdapter().getView(0, null, list);
        return ((TextView) header.findViewById(R.id.color_tv2)).getText().toString();
    }

    public static void confirmDialog() {
        click(((Dialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btn_dialog2));
    }

    /** Starts the backend stand-in and routes the app's HTTP through it. */
    public static BackendServer backend() throws Exception {
        BackendServer server = BackendServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        return server;
    }

    public static void stop(BackendServer server) {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    /** Takes a request's answer: answer() waits for it and fails on an error reply. */
    public static class Answer implements TaskCallback {
        private volatile Object value;
        private volatile String error;

        public void despatch(Object o, Object a, Object b, int code, int i, int j) {
            value = o;
        }

        public void handerror(Object o, int code, int i, String s, String t) {
            error = code + " " + o;
        }

        public Object answer() {
            await(new Callable<Boolean>() {
                public Boolean call() {
                    return value != null || error != null;
                }
            });
            if (error != null) {
                fail(error);
            }
            return value;
        }
    }

    /** A QQ login through the app's AccountRequest, stored as the login handler stores it. */
    public static void login(String qq) {
        Context app = RuntimeEnvironment.getApplication();
        Answer answer = new Answer();
        new AccountRequest(app, answer).login("", qq, "", "skey" + qq, 0, 1, "", 0);
        VipGiftUtils.saveQqLogin(app, (UserInfo) answer.answer());
        VipGiftUtils.saveQqSkey(app, "skey" + qq);
    }

    public static void await(Callable<Boolean> done) {
        for (int i = 0; i < 500; i++) {
            idle();
            try {
                if (done.call()) {
                    return;
                }
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            sleep(20);
        }
        fail("timed out");
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
