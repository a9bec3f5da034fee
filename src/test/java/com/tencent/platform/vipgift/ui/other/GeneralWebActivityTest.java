/*
 * Tests GeneralWebActivity, which shows the WebviewModel passed in the info extra. open builds the
 * activity from a model, page reaches the shadow of the platform WebView inside an X5 view by id,
 * login stores a QQ login in SharedPrefs, and pull drags a view down. The tests cover the title,
 * the login parameters added to the URL and reloaded after a pull or a login broadcast, and the
 * right button. They also cover the onResume call after a child page closes, downloads resolved in
 * a hidden second view under a timed dialog, the file chooser, links to apps that are not
 * installed, sharing, and a missing title.
 */
package com.tencent.platform.vipgift.ui.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import backend.LocalBackend;

import com.tencent.platform.vipgift.Launcher;
import com.tencent.platform.vipgift.R;
import com.tencent.platform.vipgift.data.BroadcastActions;
import com.tencent.platform.vipgift.data.model.WebviewModel;
import com.tencent.platform.vipgift.util.DownloadService;
import com.tencent.platform.vipgift.util.SharedPrefs;
import com.tencent.platform.vipgift.util.WebSupport;
import com.tencent.platform.vipgift.widget.GeneralWebView;
import com.tencent.smtt.sdk.WebView;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class GeneralWebActivityTest {
    /**
     * The URL already has a query, so the activity's own parameters follow with &, as the innerUin
     * check shows.
     */
    private static final String URL = "http://app.backend.example/act?a=1";
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final LocalBackend backend = new LocalBackend();

    private static GeneralWebActivity open(WebviewModel model) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GeneralWebActivity.class);
        intent.putExtra("info", model);
        return Robolectric.buildActivity(GeneralWebActivity.class, intent).setup().get();
    }

    /**
     * Package-visible; the X5 view's first child is the platform WebView whose shadow records
     * loads, clients and JavaScript interfaces.
     */
    static ShadowWebView page(Activity a, int id) {
        WebView x5 = (WebView) ((GeneralWebView) a.findViewById(id)).getRefreshableView();
        return shadowOf((android.webkit.WebView) x5.getChildAt(0));
    }

    /**
     * Stores login type 1 with the given skey and a token start of now; the page must put this
     * skey into its URL as accesstoken.
     */
    private void login(String skey) {
        SharedPrefs.putInt(app, "logintype", 1);
        SharedPrefs.putString(app, "loginqqid", "123456");
        SharedPrefs.putString(app, "loginqqskey", skey);
        SharedPrefs.putLong(app, "loginqqtokenstart", System.currentTimeMillis());
    }

    /**
     * Sent straight to onTouchEvent, a 500-pixel downward drag from y 0 makes the view reload its
     * page.
     */
    private static void pull(View v) {
        long t = SystemClock.uptimeMillis();
        v.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
        v.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 500, 0));
        v.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 500, 0));
    }

    @Test
    public void titledPageLoadsWithLoginRefreshesAndRightButtonOpensItsPage() {
        login("k1");
        WebviewModel model = new WebviewModel(URL, "我的券", "test", "", false);
        // The right title button, tapped at the end, opens a second GeneralWebActivity with this
        // record model.
        model.setLeftInfo("使用记录", GeneralWebActivity.class, new WebviewModel(URL + "&record=1", "使用记录", "", "", false), false);
        GeneralWebActivity a = open(model);
        assertEquals("我的券", ((TextView) a.findViewById(R.id.title)).getText().toString());
        // The loaded URL is the model URL followed by the login parameters, starting with
        // innerUin.
        assertTrue(page(a, R.id.webview).getLastLoadedUrl().startsWith(URL + "&innerUin="));
        assertTrue(page(a, R.id.webview).getLastLoadedUrl().contains("accesstoken=k1"));

        // Each reload must read the current skey: the pull picks up k2, and the login-finished
        // broadcast picks up k3 once the looper runs.
        login("k2");
        pull(a.findViewById(R.id.webview));
        assertTrue(page(a, R.id.webview).getLastLoadedUrl().contains("accesstoken=k2"));
        login("k3");
        app.sendBroadcast(new Intent(BroadcastActions.loginFinishAction));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page(a, R.id.webview).getLastLoadedUrl().contains("accesstoken=k3"));

        a.findViewById(R.id.title_right).performClick();
        // The started page carries the record model set above.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(URL + "&record=1", ((WebviewModel) next.getSerializableExtra("info")).getUrl());
    }

    @Test
    public void loggedInPageResumesAfterChildPageClosesAndThenCloses() throws Exception {
        Launcher.loginQq("27182818");
        Intent intent = new Intent(app, GeneralWebActivity.class).putExtra("info", new WebviewModel(URL, "活动中心", "test", "", false));
        // A child page opened through the page's androidappjs interface runs its whole life while
        // this activity is stopped; on restart the first page must be sent javascript:onResume().
        ActivityController<GeneralWebActivity> first = Robolectric.buildActivity(GeneralWebActivity.class, intent).setup();
        ((WebSupport) page(first.get(), R.id.webview).getJavascriptInterface("androidappjs")).toNewWebActivity(URL + "&next=1", 0, "下一页");
        shadowOf(Looper.getMainLooper()).idle();
        first.pause().stop();
        ActivityController<GeneralWebActivity> child = Robolectric.buildActivity(GeneralWebActivity.class,
                shadowOf(first.get()).getNextStartedActivity()).setup();
        child.pause().stop().destroy();
        first.restart().start().resume();
        assertEquals("javascript:onResume()", page(first.get(), R.id.webview).getLastLoadedUrl());
        first.pause().stop().destroy();
    }

    @Test
    public void downloadLinkResolvedInHiddenViewAndChosenFileHandedToPage() {
        // With the last model argument true, the title bar is hidden.
        GeneralWebActivity a = open(new WebviewModel(URL, "", "test", "", true));
        assertEquals(View.GONE, a.findViewById(R.id.title_all).getVisibility());
        android.webkit.WebView inner = (android.webkit.WebView) ((WebView) a.webView.getRefreshableView()).getChildAt(0);

        // A link in this form is not opened in the main view; its URL up to the ? is loaded in the
        // hidden webviewtmp view while a dialog shows.
        page(a, R.id.webview).getWebViewClient().shouldOverrideUrlLoading(inner, "http://app.backend.example/g.apk?&@#4");
        assertEquals("http://app.backend.example/g.apk", page(a, R.id.webviewtmp).getLastLoadedUrl());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // When no download starts within 30 seconds, the dialog closes and the hidden view is
        // reset to the empty asset page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("file:///android_asset/empty.html", page(a, R.id.webviewtmp).getLastLoadedUrl());

        // A download reported by the hidden view starts DownloadService, whose class name is the
        // intent action.
        page(a, R.id.webviewtmp).getDownloadListener().onDownloadStart("http://app.backend.example/g.apk", "", "", "", 1);
        assertEquals(DownloadService.class.getName(), shadowOf(a).getNextStartedService().getAction());

        // A one-element array lets the lambda store the chosen Uris.
        final Uri[][] chosen = new Uri[1][];
        // The chooser is an activity started for a result; the data Uri it returns must reach the
        // page's callback as the first element.
        page(a, R.id.webview).getWebChromeClient().onShowFileChooser(inner, value -> chosen[0] = value, null);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        Uri file = Uri.parse("content://files/1");
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(file));
        assertEquals(file, chosen[0][0]);
    }

    @Test
    public void secondDownloadKeepsItsOwnThirtySeconds() {
        GeneralWebActivity a = open(new WebviewModel(URL, "", "test", "", true));
        android.webkit.WebView inner = (android.webkit.WebView) ((WebView) a.webView.getRefreshableView()).getChildAt(0);
        page(a, R.id.webview).getWebViewClient().shouldOverrideUrlLoading(inner, "http://app.backend.example/g.apk?&@#4");
        page(a, R.id.webviewtmp).getDownloadListener().onDownloadStart("http://app.backend.example/g.apk", "", "", "", 1);
        // The first download starts at once, and the second link comes 20 seconds later. At 15
        // seconds after that, 35 after the first, the dialog must still show h.apk in the hidden
        // view, so the second link's 30 seconds run from its own start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        page(a, R.id.webview).getWebViewClient().shouldOverrideUrlLoading(inner, "http://app.backend.example/h.apk?&@#4");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("http://app.backend.example/h.apk", page(a, R.id.webviewtmp).getLastLoadedUrl());
    }

    @Test
    public void linkToAMissingAppKeepsThePageAndEachShareSharesItsOwnTitle() throws Exception {
        GeneralWebActivity a = open(new WebviewModel(URL, "活动", "test", "", false));
        android.webkit.WebView inner = (android.webkit.WebView) ((WebView) a.webView.getRefreshableView()).getChildAt(0);
        // With activity checks on, starting an activity that nothing resolves fails, as with a
        // scheme for an app that is not installed; the link must still count as handled and the
        // page stay open.
        shadowOf(app).checkActivities(true);
        assertTrue(page(a, R.id.webview).getWebViewClient().shouldOverrideUrlLoading(inner, "weixin://dl/business"));
        assertFalse(a.isFinishing());

        // Shares twice with different titles: each link opens the share popup, and its pyq_tv
        // button must pass that link's title as share_title.
        for (String title : new String[] {"one", "two"}) {
            Thread.sleep(410); // taps closer than 400 ms apart are ignored
            page(a, R.id.webview).getWebViewClient().shouldOverrideUrlLoading(inner,
                    URL + "&@#3#~share#~http://app.backend.example/s.png#~" + title);
            shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.pyq_tv).performClick();
            assertEquals(title, shadowOf(a).getNextStartedActivityForResult().intent.getStringExtra("share_title"));
        }
        Thread.sleep(410); // so that the next test's first tap counts
    }

    @Test
    public void missingTitleCloses() {
        // A model with a null title finishes the activity during setup.
        assertTrue(open(new WebviewModel(URL, null, "test", "", false)).isFinishing());
    }
}
