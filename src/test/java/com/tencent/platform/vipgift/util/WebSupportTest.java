/*
 * Tests the JavaScript bridge registered as "androidappjs" on GeneralWebActivity's page, calling
 * WebSupport methods from a separate thread as a page would. Before each test, the static database
 * and DAO handles are cleared, the activity is built over a fixed page, and the bridge is taken
 * from the inner WebView's shadow. fromPage runs one call on a fresh thread and then idles the
 * main looper so UI work runs. until polls for results that arrive later. The tests cover app
 * listing and launching, toast and clipboard, navigation and closing, download and share dialogs,
 * login-state answers, and a key-value store that answers through javascript: URLs.
 */
package com.tencent.platform.vipgift.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.tencent.paltform.net.model.VersionInfo;
import com.tencent.platform.vipgift.R;
import com.tencent.platform.vipgift.app.GApplication;
import com.tencent.platform.vipgift.data.AppConfig;
import com.tencent.platform.vipgift.data.BroadcastActions;
import com.tencent.platform.vipgift.data.model.WebviewModel;
import com.tencent.platform.vipgift.db.JsInfoDao;
import com.tencent.platform.vipgift.ui.my.LoginActivity;
import com.tencent.platform.vipgift.ui.other.GeneralWebActivity;
import com.tencent.platform.vipgift.ui.tencent.CommShareActivity;
import com.tencent.platform.vipgift.widget.GeneralWebView;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The page's androidappjs calls, made from the bridge's own thread as a page makes them. */
@RunWith(RobolectricTestRunner.class)
public class WebSupportTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private GeneralWebActivity activity;
    /**
     * The shadow records loaded URLs, which is how the key-value answers sent back to the page are
     * read.
     */
    private ShadowWebView page;
    private WebSupport js;

    @Before
    public void openPage() {
        // Both handles are static and outlive a test; clearing them keeps this test from using the
        // previous test's database.
        GApplication.getInstance().db = null;
        GApplication.getJs().jsDao = null;
        Intent intent = new Intent(app, GeneralWebActivity.class);
        intent.putExtra("info", new WebviewModel("http://app.backend.example/act", "活动", "test", "", false));
        activity = Robolectric.buildActivity(GeneralWebActivity.class, intent).setup().get();
        WebView x5 = (WebView) ((GeneralWebView) activity.findViewById(R.id.webview)).getRefreshableView();
        page = shadowOf((android.webkit.WebView) x5.getChildAt(0));
        // Looked up by the same name the page's scripts use.
        js = (WebSupport) page.getJavascriptInterface("androidappjs");
    }

    /** Runs a call on a bridge thread whose own looper never runs, then lets the UI thread run. */
    private static <T> T fromPage(final Callable<T> call) throws Exception {
        // Looper.prepare gives the thread a looper that is never looped, so anything posted to it
        // stays unrun.
        FutureTask<T> task = new FutureTask<T>(() -> {
            Looper.prepare();
            return call.call();
        });
        new Thread(task).start();
        // Waits at most five seconds; a call that takes longer fails with a TimeoutException.
        T result = task.get(5, TimeUnit.SECONDS);
        // Runs what the call posted to the UI thread, such as toasts and activity starts, before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    /**
     * Wraps a void bridge method as a Callable that returns null.
     */
    private static void call(final Runnable call) throws Exception {
        fromPage(() -> {
            call.run();
            return null;
        });
    }

    /**
     * Up to 200 tries, 25 ms apart, idling the main looper each time; the final assert fails if
     * the condition never became true.
     */
    private static void until(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    /**
     * Class name of the next started activity; this fails if nothing was started.
     */
    private String started() {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void pageOpensPagesAppsLoginAndClipboardAndClosesItself() throws Exception {
        // Saves the package list that appAllInstalls is then expected to return as a JSON array.
        new FileCache().save(new ArrayList(Arrays.asList("com.example.game")), 3);
        // A launcher entry for the package gives startApp a main activity to start.
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.example.game";
        launcher.activityInfo.name = "com.example.game.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.game"), launcher);

        assertEquals("[\"com.example.game\"]", fromPage(() -> js.appAllInstalls()));
        // startApp answers 1 when it starts the app and 0 for a null package.
        assertEquals(1, (int) fromPage(() -> js.startApp("com.example.game")));
        assertEquals("com.example.game.Main", started());
        assertEquals(0, (int) fromPage(() -> js.startApp(null)));

        // Both calls run on one bridge thread; the toast and the clip are read after the idle.
        call(() -> { js.showToast("已复制"); js.copyToClipboard("CODE-1"); });
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("CODE-1", clip.getPrimaryClip().getItemAt(0).getText().toString());

        call(() -> js.toNewWebActivity("http://app.backend.example/next", 0, "下一页"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("下一页", ((WebviewModel) next.getSerializableExtra("info")).getTitle());
        // jumpPage(1) is expected to open LoginActivity.
        call(() -> js.jumpPage(1));
        assertEquals(LoginActivity.class.getName(), started());
        // finishWebPage answers 1 and finishes the hosting activity.
        assertEquals(1, (int) fromPage(() -> js.finishWebPage()));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void downloadAndShareGoThroughTheirDialogs() throws Exception {
        // a page without an icon for the app
        call(() -> js.downloadApp("http://app.backend.example/g.apk", null));
        // The second dialog button confirms, starting the download service with the page's URL in
        // its "versionInfo" extra.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog2).performClick();
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals("http://app.backend.example/g.apk", ((VersionInfo) service.getSerializableExtra("versionInfo")).getDownloadURL());

        Thread.sleep(400); // taps closer than 400 ms apart are ignored
        call(() -> js.shareContent("%E7%A4%BC%E5%8C%85", "http://app.backend.example/s.png", "http://app.backend.example/act?s=1"));
        // Tapping pyq_tv starts CommShareActivity for result 1317 with share_type 2, the decoded
        // title, and the image and link unchanged.
        js.sharePopWindow.popupWindow.getContentView().findViewById(R.id.pyq_tv).performClick();
        ShadowActivity.IntentForResult share = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1317, share.requestCode);
        assertEquals(CommShareActivity.class.getName(), share.intent.getComponent().getClassName());
        assertEquals("礼包", share.intent.getStringExtra("share_title"));
        assertEquals("http://app.backend.example/s.png", share.intent.getStringExtra("share_image"));
        assertEquals("http://app.backend.example/act?s=1", share.intent.getStringExtra("share_link"));
        assertEquals(2, share.intent.getIntExtra("share_type", 0));

        // a later share on any page shares its own link
        Thread.sleep(400);
        // The same popup field is used again, and the second share must carry the new link, not
        // the first.
        call(() -> js.shareContent("%E7%A4%BC%E5%8C%85", "http://app.backend.example/s.png", "http://app.backend.example/act?s=2"));
        js.sharePopWindow.popupWindow.getContentView().findViewById(R.id.pyq_tv).performClick();
        assertEquals("http://app.backend.example/act?s=2",
                shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra("share_link"));

        // a title that is not percent-encoded is shared as it is
        Thread.sleep(400);
        // A '%' followed by a non-hex character is not a valid escape; the expected title is the
        // raw string.
        call(() -> js.shareContent("满100%送", "http://app.backend.example/s.png", "http://app.backend.example/act?s=3"));
        js.sharePopWindow.popupWindow.getContentView().findViewById(R.id.pyq_tv).performClick();
        assertEquals("满100%送", shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra("share_title"));
    }

    @Test
    public void loginStateAnswersOrAsksForLoginOrRefresh() throws Exception {
        // Reset before each call whose side effect, a login screen or a refresh broadcast, is
        // checked.
        AppConfig.lastRequestTime = 0;
        // With no login stored, the answer is {"empty":"1"} and LoginActivity starts.
        assertEquals("{\"empty\":\"1\"}", fromPage(() -> js.getLoginstate()));
        assertEquals(LoginActivity.class.getName(), started());

        // Login type 1 with a QQ id, an skey, and a token start of now.
        SharedPrefs.putInt(app, "logintype", 1);
        SharedPrefs.putString(app, "loginqqid", "123456");
        SharedPrefs.putString(app, "loginqqskey", "sk-1");
        SharedPrefs.putLong(app, "loginqqtokenstart", System.currentTimeMillis());
        JSONObject state = new JSONObject(fromPage(() -> js.getLoginstate()));
        assertEquals("123456", state.getString("uin"));
        assertEquals("sk-1", state.getString("skey"));
        // The skey must not appear in any captured log message.
        for (ShadowLog.LogItem line : ShadowLog.getLogs()) {
            assertFalse(line.msg.contains("sk-1"));
        }

        // A zero start makes the QQ login stale; the answer is an empty object, and the newest
        // broadcast asks for a QQ refresh.
        SharedPrefs.putLong(app, "loginqqtokenstart", 0L);
        AppConfig.lastRequestTime = 0;
        assertEquals("{}", fromPage(() -> js.getLoginstate()));
        Intent last = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(BroadcastActions.qqRefreshAction, last.getAction());
    }

    @Test
    public void keyValueStoreAnswersThePageThroughItsCallback() throws Exception {
        // A separate DAO over the same database reads what the bridge wrote.
        final JsInfoDao dao = new JsInfoDao(GApplication.getInstance().getSqliteInstance(app));
        // The write completes asynchronously, so until waits for the row.
        call(() -> js.setInfoIntoApp("GiftVersion", "2"));
        until(() -> "2".equals(dao.getValue("GiftVersion")));
        call(() -> js.getInfoFromApp("GiftVersion"));
        // Answers return as javascript: URLs calling jsInterfaceRet with the key and value, read
        // from the shadow's last loaded URL.
        until(() -> "javascript:jsInterfaceRet('GiftVersion','2')".equals(page.getLastLoadedUrl()));

        // The batch form takes a JSON object whose jsarray holds key/value pairs; the get form
        // sends keys only and answers with the values filled in.
        call(() -> js.setListInfoIntoApp("{\"jsarray\":[{\"key\":\"a\",\"value\":\"1\"},{\"key\":\"b\",\"value\":\"2\"}]}"));
        until(() -> "2".equals(dao.getValue("b")));
        call(() -> js.getListInfoFromApp("{\"jsarray\":[{\"key\":\"a\"},{\"key\":\"b\"}]}"));
        until(() -> page.getLastLoadedUrl().endsWith("'{\"jsarray\":[{\"key\":\"a\",\"value\":\"1\"},{\"key\":\"b\",\"value\":\"2\"}]}')"));

        call(() -> js.deleteInfoInApp("a"));
        // A deleted key reads back as "" while the other key survives; deleteAllInfoInApp then
        // clears every key, including GiftVersion.
        until(() -> "".equals(dao.getValue("a")) && "2".equals(dao.getValue("b")));
        call(() -> js.deleteAllInfoInApp());
        until(() -> "".equals(dao.getValue("b")));
        assertEquals("", dao.getValue("GiftVersion"));
    }
}
