/*
 * Hosts the five bottom-tab fragments and acts as the TaskCallback for its own network requests.
 * Each result or error is packed into a Message and posted to a MainHandler, and game info results
 * are first cached in preferences and written to the gift database. Startup work in onCreate
 * follows a fixed order: data, tabs, handler, then requests. Push, alarm, startup dialog and token
 * caching follow. The helper listener classes receive this activity and read or write its
 * package-visible fields, such as versionInfo, exitPending, pushUrl and the dialogs.
 */
package com.tencent.platform.vipgift.ui.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.tencent.android.tpush.XGPushConfig;
import com.tencent.paltform.net.model.VersionInfo;
import com.tencent.paltform.net.request.GiftActionRequest;
import com.tencent.paltform.net.request.SplashAdRequest;
import com.tencent.paltform.net.request.VersionRequest;
import com.tencent.paltform.net.util.TaskCallback;
import com.tencent.platform.vipgift.R;
import com.tencent.platform.vipgift.adapter.TabFragmentController;
import com.tencent.platform.vipgift.app.GApplication;
import com.tencent.platform.vipgift.data.AppConfig;
import com.tencent.platform.vipgift.data.BroadcastActions;
import com.tencent.platform.vipgift.data.model.PushMsg;
import com.tencent.platform.vipgift.db.GameGiftDao;
import com.tencent.platform.vipgift.ui.base.BaseFragmentActivity;
import com.tencent.platform.vipgift.ui.fragment.ComputerFragment;
import com.tencent.platform.vipgift.ui.fragment.DynamicFragment;
import com.tencent.platform.vipgift.ui.fragment.MyFragment;
import com.tencent.platform.vipgift.ui.fragment.PageFragment;
import com.tencent.platform.vipgift.ui.fragment.PhoneFragment;
import com.tencent.platform.vipgift.ui.tencent.LoginManager;
import com.tencent.platform.vipgift.util.FileCache;
import com.tencent.platform.vipgift.util.SharedPrefs;
import com.tencent.platform.vipgift.util.VipGiftUtils;
import com.tencent.platform.vipgift.util.push.AlarmScheduler;
import com.tencent.platform.vipgift.widget.CommDialog;
import com.tencent.platform.vipgift.widget.PushDialog;
import com.tencent.platform.vipgift.widget.UniqueRadioGroup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The main activity of the game gift client. Contains the bottom tab bar with
 * 5 tabs and handles tab switching
 */
public class MainActivity extends BaseFragmentActivity implements
        TaskCallback {

    // ===== Fields =====
    private LoginManager loginManager;
    /**
     * Created in initHandler. despatch and handerror drop every result while this is still null.
     */
    private Handler handler;
    private TabFragmentController tabAdapter;
    /**
     * Holds four icons for the five tabs; the first tab has no entry.
     */
    ImageView[] tabIcons;
    /**
     * Reset to false in initData; showStartupDialogs looks at nothing while it is true.
     */
    boolean pushShown;
    /**
     * Set by the first back press; a second press while it is true broadcasts the finish action.
     */
    boolean exitPending;
    private UniqueRadioGroup tabGroup;
    /**
     * Filled in initData in the same order as the five radio button ids listed in initTabs.
     */
    private List fragments;
    /**
     * Read by UpdateClickListener, which downloads from its URL when the field and the URL are not
     * null.
     */
    VersionInfo versionInfo;

    /** Update button click handler */
    View.OnClickListener updateClickListener = new UpdateClickListener(this);

    /** Push notification detail URL */
    String pushUrl;
    String pushTitle;

    /**
     * Each dialog is created lazily on first use and reused after that.
     */
    CommDialog feedbackDialog;
    CommDialog loginDialog;
    PushDialog pushDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getWindow().setBackgroundDrawable(null);

        // initData must come first: it fills the fragments list and allocates tabIcons, and
        // initTabs reads both.
        initData();
        initTabs();
        initHandler();

        // The requests are sent only after initHandler, so their callbacks find a non-null handler
        // rather than being dropped.
        requestUserData();
        requestInitialData();

        // Enable push notifications if user had enabled them
        if (SharedPrefs.getBoolean(MainActivity.this, "notifyBtn", true)) {
            // notifyBtn defaults to true, so push is enabled unless the user turned it off;
            // notifyState is reset to false each time first.
            SharedPrefs.putBoolean(MainActivity.this, "notifyState", false);
            VipGiftUtils.enablePush(MainActivity.this);
        }

        // Daily alarms are scheduled on every creation of this activity, using the application
        // context.
        AlarmScheduler alarmScheduler = new AlarmScheduler(getApplicationContext());
        alarmScheduler.scheduleDailyAlarms();

        // Show push or feedback response dialog
        showStartupDialogs();

        // Store push token in file cache
        String pushToken = XGPushConfig.getToken(this);
        // The push token is saved under key 6 as returned by XGPushConfig, even if it is empty or
        // null.
        FileCache fileCache = new FileCache();
        fileCache.save(pushToken, 6);
    }

    private void initData() {
        pushShown = false;
        exitPending = false;
        // The package-name lookup runs on its own thread, so onCreate does not wait for it.
        GameInfoLoadThread gameInfoThread = new GameInfoLoadThread(MainActivity.this);
        gameInfoThread.start();

        fragments = new ArrayList();
        tabIcons = new ImageView[4];
        fragments.add(new DynamicFragment());
        fragments.add(new PhoneFragment());
        fragments.add(new PageFragment());
        fragments.add(new ComputerFragment());
        fragments.add(new MyFragment());

        loginManager = new LoginManager(MainActivity.this,
                new MainLoginStateListener(MainActivity.this));
        // The WeChat auth flag is set to true right after the manager is created.
        loginManager.setWxAuthInProgress(true);
    }

    private void initTabs() {
        tabGroup = (UniqueRadioGroup) findViewById(R.id.main_urg);

        // Tab ID mapping
        List<Integer> tabIds = new ArrayList<Integer>();
        // The five radio button ids, in this order, go to TabFragmentController together with the
        // fragments list.
        tabIds.add(R.id.main_rb1);
        tabIds.add(R.id.main_rb2);
        tabIds.add(R.id.main_rb3);
        tabIds.add(R.id.main_rb4);
        tabIds.add(R.id.main_rb5);

        // Only the icons of tabs two to five are looked up; the loop below fills all four slots of
        // tabIcons.
        int[] tabImageIds = {
                R.id.main_img2, R.id.main_img3,
                R.id.main_img4, R.id.main_img5
        };
        for (int i = 0; i < 4; i++) {
            tabIcons[i] = (ImageView) findViewById(tabImageIds[i]);
        }

        tabAdapter = new TabFragmentController(this, fragments,
                tabIds, R.id.main_framelayout, tabGroup);
        // The adapter reports tab changes to a DotVisibilityListener bound to this activity.
        tabAdapter.setListener(new DotVisibilityListener(MainActivity.this));
    }

    @SuppressLint("HandlerLeak")
    private void initHandler() {
        handler = new MainHandler(MainActivity.this);
    }

    // Double-tap to exit: first press shows toast, second press exits
    @Override
    public void onBackPressed() {
        // The first press only sets exitPending; only a press while it is still set sends the
        // finish broadcast.
        if (exitPending) {
            Intent intent = new Intent();
            intent.setAction(BroadcastActions.finishAction);
            sendBroadcast(intent);
        } else {
            exitPending = true;
            VipGiftUtils.showToast(MainActivity.this, "再次点击返回退出");
            // A what 3 message reaches MainHandler 2000 ms after the first press.
            handler.sendEmptyMessageDelayed(3, 2000L);
        }
    }

    private void requestInitialData() {
        new VersionRequest(this, this).fetchVersion();
        new SplashAdRequest(this, this).requestSplashAd();
    }

    private void requestUserData() {
        new GiftActionRequest(this, this).requestAttentionLog();
    }

    @Override
    public void despatch(Object sender, Object arg1, Object arg2, int errorCode, int taskType, int requestId) {
        // Callbacks that arrive before initHandler has run are dropped, not queued.
        if (handler != null) {
            Message msg = new Message();
            msg.obj = sender;
            msg.arg1 = errorCode;
            msg.arg2 = taskType;
            Bundle data = new Bundle();
            // arg1 and arg2 must be Serializable, or the casts throw ClassCastException; a null
            // passes the cast.
            data.putSerializable("OtherStr1", (Serializable) arg1);
            data.putSerializable("OtherStr2", (Serializable) arg2);
            data.putInt("OtherStr3", requestId);
            msg.setData(data);
            msg.what = 1;

            // Game info is cached and stored synchronously on the calling thread before the what 1
            // result is posted. Any what 4 guide message it sends is therefore queued ahead of
            // that result.
            if (errorCode == 106) {
                handleGameInfo(msg);
            }

            // The result goes out as what 1, with the error code in arg1, the task type in arg2
            // and the sender in obj.
            handler.sendMessage(msg);
        }
    }

    @Override
    public void handerror(Object sender, int errorCode, int taskType, String input, String output) {
        // Errors go out as what 2 and are also tracked as an "error_<code>" event holding the
        // input and output strings.
        if (handler != null) {
            Message msg = new Message();
            msg.obj = sender;
            msg.arg1 = errorCode;
            msg.arg2 = taskType;
            msg.what = 2;
            handler.sendMessage(msg);
            Map eventMap = new HashMap();
            eventMap.put("in", input);
            eventMap.put("out", output);
            VipGiftUtils.trackEvent("error_" + errorCode, false, eventMap);
        }
    }

    /**
     * Caches game info from the server and saves gift data to the database.
     * Sends the guide message once per guide version.
     */
    private void handleGameInfo(Message msg) {
        Bundle bundle = msg.getData();
        if (bundle != null) {
            // getString returns null when OtherStr1 was not stored as a String, and a null fails
            // the validity check, so nothing is cached.
            String gameInfo = bundle.getString("OtherStr1");
            if (VipGiftUtils.isValidString(gameInfo)) {
                // The fresh string is written to "allgameinfo" when nothing valid is cached or
                // when it differs from the cached copy.
                String cached = SharedPrefs.getString(getApplicationContext(), "allgameinfo", "");
                if (!VipGiftUtils.isValidString(cached)) {
                    SharedPrefs.putString(getApplicationContext(), "allgameinfo", gameInfo);
                } else if (cached.equals(gameInfo)) {
                    // An identical payload also skips the database insert and the guide message
                    // below.
                    return; // No change in game info
                } else {
                    SharedPrefs.putString(getApplicationContext(), "allgameinfo", gameInfo);
                }

                // The gift list is taken from msg.obj, which is the sender passed to despatch; a
                // non-List sender updates only the cached string.
                if (msg.obj != null && msg.obj instanceof List<?>) {
                    List gifts = (List) msg.obj;
                    new GameGiftDao(GApplication.getInstance().getSqliteInstance(
                            getApplicationContext())).insertAll(gifts);

                    // -2 marks the guide as sent. The first changed payload stores -2 and posts
                    // what 4 with the gifts; later payloads skip this block.
                    if (SharedPrefs.getInt(MainActivity.this,
                            "guidVersion", 0) != -2) {
                        SharedPrefs.putInt(MainActivity.this,
                                "guidVersion", -2);
                        Message nextMsg = new Message();
                        nextMsg.what = 4;
                        nextMsg.obj = gifts;
                        handler.sendMessage(nextMsg);
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // loginManager is created in initData during onCreate, so it is set by the time onDestroy
        // runs.
        loginManager.onDestroy();
    }

    /**
     * Check login token expiry on resume and re-broadcast refresh if needed
     */
    @Override
    protected void onResume() {
        super.onResume();
        loginManager.onResume();

        if (!VipGiftUtils.isValidString(AppConfig.deviceToken)) {
            // If no device token is set yet, the push token is taken.
            AppConfig.deviceToken = XGPushConfig.getToken(MainActivity.this);
        }
        // Login expiry is checked on every resume, not only at startup.
        checkLoginExpiry();
    }

    // ===== Activity Result =====

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        loginManager.onActivityResult(requestCode, resultCode, data);

        // Both the request code and the result code must be 2000.
        if (requestCode == 2000 && resultCode == 2000) {
            if (!VipGiftUtils.isValidString(AppConfig.attentionGameIds)) {
                VipGiftUtils.showToast(MainActivity.this,
                        "操作失败，请稍后在礼包详情中关注游戏");
            } else {
                int loginType = SharedPrefs.getInt(MainActivity.this, "logintype", 0);
                // Only login types 1 and 3 send the attention request right away. The stored inner
                // id defaults to "0" and the skey and QQ id to empty strings.
                if (loginType == 1 || loginType == 3) {
                    GiftActionRequest attentionRequest = new GiftActionRequest(MainActivity.this,
                            MainActivity.this);
                    attentionRequest.requestAttention(
                            SharedPrefs.getString(MainActivity.this, "logininnerid", "0"),
                            SharedPrefs.getString(MainActivity.this, "loginqqskey", ""),
                            SharedPrefs.getString(MainActivity.this, "loginqqid", ""),
                            AppConfig.attentionGameIds,
                            XGPushConfig.getToken(MainActivity.this));
                    // attentionGameIds is cleared after the request, so a later result does not send the
                    // attention request again.
                    AppConfig.attentionGameIds = "";
                } else {
                    // Any other login type gets a login prompt. Its confirm button uses
                    // LoginClickListener and its other action uses ClearSessionClickListener.
                    if (loginDialog == null) {
                        loginDialog = new CommDialog(MainActivity.this);
                    }
                    LoginClickListener loginClickListener = new LoginClickListener(MainActivity.this);
                    ClearSessionClickListener clearSessionClickListener = new ClearSessionClickListener(
                            MainActivity.this);
                    loginDialog.showDialog(
                            loginClickListener,
                            null,
                            "请您登录QQ账号，我们会为您推荐这些游戏的礼包。",
                            "登录QQ",
                            clearSessionClickListener, 2);
                }
            }
        }
    }

    // ===== Dialogs =====

    private void showStartupDialogs() {
        // The cached push message and the feedback prompt are checked only while pushShown is
        // false.
        if (!pushShown) {
            // Check for cached push message
            Object cachedPush = new FileCache().load(4);
            // The feedback prompt is checked only when no PushMsg is cached. A cached push of
            // another type, or one failing the time check, shows nothing at all.
            if (cachedPush != null && cachedPush instanceof PushMsg) {
                PushMsg pushMsg = (PushMsg) cachedPush;
                // Only a type "2" push can open the dialog, and only when isTimeAfter(now,
                // endtime) returns true.
                if (pushMsg.getType() != null && pushMsg.getType().equals("2")) {
                    if (VipGiftUtils.isTimeAfter(VipGiftUtils.getCurrentDateTime(),
                            pushMsg.getEndtime()) == true) {
                        // Key 4 is overwritten with an empty string before the dialog opens, so
                        // the same push is not shown on a later start.
                        new FileCache().save("", 4);
                        if (pushDialog == null) {
                            pushDialog = new PushDialog(MainActivity.this);
                        }
                        // The URL and title are kept in fields of this activity, which the
                        // listener receives.
                        pushUrl = pushMsg.getTourl();
                        pushTitle = "活动";
                        WebLinkClickListener webLinkListener = new WebLinkClickListener(MainActivity.this);
                        pushDialog.showPush(webLinkListener, pushMsg.getImgurl());
                    }
                }
            } else {
                // Check for feedback answer
                if (SharedPrefs.getInt(MainActivity.this, "feedbackAnswer", 0) == 1) {
                    // The flag is cleared before the dialog opens, so each answered feedback is
                    // announced once.
                    SharedPrefs.putInt(MainActivity.this, "feedbackAnswer", 0);
                    if (feedbackDialog == null) {
                        feedbackDialog = new CommDialog(MainActivity.this);
                    }
                    MsgCenterClickListener msgCenterListener = new MsgCenterClickListener(MainActivity.this);
                    feedbackDialog.showDialogFull(
                            msgCenterListener,
                            "问题反馈回复提示",
                            "亲爱的玩家，您反馈的问题我们已经给予答复，快来问题反馈中心查阅吧！",
                            "现在看", null, "以后看", 0, true);
                }
            }
        }
    }

    /**
     * Check login token expiry and broadcast a refresh when needed
     */
    private void checkLoginExpiry() {
        // Only login types 1, 2 and 3 are checked; any other value, including the default 0, does
        // nothing.
        int loginType = SharedPrefs.getInt(MainActivity.this, "logintype", 0);
        long cacheTime;
        Intent refreshIntent;
        switch (loginType) {
            case 3:
                // A missing timestamp reads as 0, so the expiry test below passes at once.
                cacheTime = SharedPrefs.getLong(MainActivity.this, "loginwxcodestart", 0L);
                // 30 days
                long wxTokenExpiry = 30 * 24 * 60 * 60 * 1000L;
                // 30 * 24 * 60 * 60 is 2,592,000 as an int; multiplying by 1000L gives
                // 2,592,000,000 ms as a long without overflow. A type 3 login older than that
                // drops to type 1 and still runs the QQ check below.
                if (System.currentTimeMillis() > cacheTime + wxTokenExpiry) {
                    SharedPrefs.putInt(MainActivity.this, "logintype", 1);
                }
                // falls through to the QQ token check
            case 1:
                // With a QQ token saved at time T, the refresh broadcast goes out once the clock
                // passes T + 7,100,000 ms, about 1 h 58 min.
                cacheTime = SharedPrefs.getLong(MainActivity.this, "loginqqtokenstart", 0L);
                refreshIntent = new Intent(BroadcastActions.qqRefreshAction);
                // The same 7,100,000 ms window applies to the WeChat refresh in case 2.
                long qqTokenExpiry = 7100000L;
                if (System.currentTimeMillis() > cacheTime + qqTokenExpiry) {
                    sendBroadcast(refreshIntent);
                }
                break;
            case 2:
                // Case 2 uses two timestamps: loginwxcodestart decides the 30-day expiry and
                // loginwxstart decides the refresh window.
                long wxCodeCacheTime = SharedPrefs.getLong(MainActivity.this, "loginwxcodestart", 0L);
                cacheTime = SharedPrefs.getLong(MainActivity.this, "loginwxstart", 0L);
                refreshIntent = new Intent(BroadcastActions.weixinRefreshAction);
                long wxRefreshExpiry = 30 * 24 * 60 * 60 * 1000L;
                long wxRefreshOffset = 7100000L;
                // Past 30 days the login type is reset to 0 and no refresh broadcast is sent.
                if (System.currentTimeMillis() > wxCodeCacheTime + wxRefreshExpiry) {
                    SharedPrefs.putInt(MainActivity.this, "logintype", 0);
                } else {
                    String openId = SharedPrefs.getString(MainActivity.this, "loginwxopenid", "");
                    // Without a saved openid the refresh broadcast is sent straight away; with one
                    // it waits for the 7,100,000 ms window.
                    if (VipGiftUtils.isValidString(openId)) {
                        if (System.currentTimeMillis() > cacheTime + wxRefreshOffset) {
                            sendBroadcast(refreshIntent);
                        }
                    } else {
                        sendBroadcast(refreshIntent);
                    }
                }
                break;
        }
    }
}
