/*
 * Hosts a web page described by a WebviewModel passed as the "info" extra. initData validates the
 * model, registers for login-finished broadcasts and reports an entry event; initListeners sets up
 * the title bar and loads the URL with login parameters appended. A second web view loads download
 * links passed in through the downloadurl callback. Either killLoading or a 30-second handler
 * message then dismisses the loading dialog and points that view at an empty asset page. loadState
 * separates the two endings: killLoading sets it to 1 so a later timeout leaves the dialog alone,
 * and each new download resets it to 0.
 */
package com.tencent.platform.vipgift.ui.other;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.view.View;

import com.tencent.platform.vipgift.R;
import com.tencent.platform.vipgift.callback.WebViewCallback;
import com.tencent.platform.vipgift.data.BroadcastActions;
import com.tencent.platform.vipgift.data.model.WebviewModel;
import com.tencent.platform.vipgift.ui.base.AlinBaseActivity;
import com.tencent.platform.vipgift.ui.base.BaseReceiver;
import com.tencent.platform.vipgift.ui.base.BroadcastCallback;
import com.tencent.platform.vipgift.util.LoadingDialog;
import com.tencent.platform.vipgift.util.VipGiftUtils;
import com.tencent.platform.vipgift.widget.GeneralWebView;
import com.tencent.platform.vipgift.widget.pulltorefresh.PullToRefreshBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class GeneralWebActivity extends AlinBaseActivity implements WebViewCallback,
        BroadcastCallback {

    /**
     * Package-visible so GeneralWebRefreshListener can reload the page.
     */
    GeneralWebView webView;
    /**
     * 中间背景
     */
    private View backgroundView;

    /**
     * 临时用来加载下载地址
     */
    private GeneralWebView tempWebView;

    /**
     * 广播接收
     */
    private BaseReceiver receiver;

    /**
     * Package-visible for the same refresh listener, which reads its URL.
     */
    WebviewModel webModel;

    /**
     * 加载状态
     */
    private int loadState;

    /**
     * True until the first onResume, so the page's resume hook runs only when the user returns to
     * the activity, not on first display.
     */
    boolean skipResume = true;

    @Override
    public void onClick(View v) {
        // Without a model or a target activity class, taps do nothing.
        if (VipGiftUtils.isRapidRepeatClick() || webModel == null || webModel.getLeftAction() == null) {
            return;
        }
        Intent intent = new Intent(this, webModel.getLeftAction());
        // Only the title_right view forwards the model's params; other views start the same
        // activity without extras.
        if (v.getId() == R.id.title_right) {
            if (webModel.getLeftParams() != null) {
                intent.putExtra("info", (Serializable) webModel.getLeftParams());
            }
        }
        startActivity(intent);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_webview);
    }

    @Override
    protected void initData() {
        loadState = 0;
        webModel = (WebviewModel) getIntent().getSerializableExtra(
                "info");
        // A missing model or empty URL returns before the receiver is registered, which is why
        // onDestroy checks it for null.
        if (webModel == null) {
            finishRequested = true;
            return;
        }
        if (!VipGiftUtils.isValidString(webModel.getUrl())) {
            finishRequested = true;
            return;
        }
        // A visible title bar needs a non-empty title.
        if (!webModel.isHideTitle() && !VipGiftUtils.isValidString(webModel.getTitle())) {
            finishRequested = true;
        }
        // The receiver is kept in a field so onDestroy can unregister it.
        receiver = new BaseReceiver(this, this);
        registerReceiver(receiver, new IntentFilter(
                BroadcastActions.loginFinishAction));
        Map<String, String> properties = new HashMap<String, String>();
        // 有礼包标识时上报标识，否则上报地址
        if (VipGiftUtils.isValidString(webModel.getId()))
            properties.put("id", webModel.getId());
        else
            properties.put("url", webModel.getUrl());
        // The event name is enter_web_ followed by the model's from value, with either the gift id
        // or the URL as its property.
        VipGiftUtils.trackEvent("enter_web_" + webModel.getFrom(), true, properties);
    }

    @Override
    protected void initListeners() {
        // Relies on initData having set webModel.
        webView = (GeneralWebView) findViewById(R.id.webview);
        if (webModel.isHideTitle()) {
            findViewById(R.id.title_all).setVisibility(View.GONE);
        } else {
            titleView.setText(webModel.getTitle());
            if (VipGiftUtils.isValidString(webModel.getLeftTitle())) {
                titleRightView.setVisibility(View.VISIBLE);
                titleRightView.setText(webModel.getLeftTitle());
                titleRightView.setOnClickListener(this);
            }
        }
        // The raw URL goes to setCurrentUrl, while the first load uses it with login parameters
        // appended; pull-to-refresh repeats that same load.
        webView.initWebView(false);
        webView.setCurrentUrl(webModel.getUrl());
        // Pull-to-refresh is enabled only when the model asks for it.
        if (webModel.isNeedPull())
            webView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        webView.loadPageDefault(webView.appendLoginParams(webModel.getUrl()));
        webView.setOnRefreshListener(new GeneralWebRefreshListener(this));
        webView.setWebCallback(this);
        // 临时webview
        tempWebView = (GeneralWebView) findViewById(R.id.webviewtmp);
        // Both web views report to this activity, so callbacks from either one arrive here.
        tempWebView.setWebCallback(this);
        backgroundView = findViewById(R.id.background);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers runs where initData returned early without registering.
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        // Replaces the page with a blank one once the activity is destroyed.
        if (webView != null)
            webView.loadPageDefault("about:blank");
    }

    @Override
    protected void handleMessage(Message msg) {
        // what 1 is the 30-second download timeout; it acts only while loadState is 0, meaning
        // killLoading has not already closed the dialog.
        if (msg.what == 1 && loadState == 0) {
            LoadingDialog.dismiss();
            // 清空开辟的webview内存
            tempWebView.loadPageDefault("file:///android_asset/empty.html");
        }
    }

    @Override
    public void onReceive(Intent intent) {
        if (intent.getAction().equals(BroadcastActions.loginFinishAction)) {
            // 登录完成后重新加载页面
            webView.reload();
        }
    }

    /**
     * H5页面的一些功能回调
     */
    @Override
    public void downloadurl(String downloadurl) {
        if (VipGiftUtils.isValidString(downloadurl)) {
            // 下载地址，去掉末尾的问号
            if (downloadurl.endsWith("?")) {
                // Only one trailing question mark is removed. Example: ".../game.apk?" becomes
                // ".../game.apk".
                downloadurl = downloadurl.substring(0, downloadurl.length() - 1);
            }
            // The second view is re-initialised for each download before the link is loaded.
            tempWebView.initWebView(false);
            tempWebView.loadPageDefault(downloadurl);
            LoadingDialog.show(this, "正在准备下载地址中请稍候...",
                    0);
            // An earlier download's pending timeout is dropped, so only this one counts.
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 30000L);
            // Reset last, so the new timeout can close the dialog even if an earlier download had
            // set loadState to 1.
            loadState = 0;
        }
    }

    @Override
    public void killLoading() {
        // Closes the dialog ahead of the timeout, empties the second view and sets loadState to 1
        // so the pending timeout does nothing.
        LoadingDialog.dismiss();
        tempWebView.loadPageDefault("file:///android_asset/empty.html");
        loadState = 1;
    }

    @Override
    public void startBackground() {
        // The page switches the middle background on and off through this callback and
        // endBackground.
        backgroundView.setVisibility(View.VISIBLE);
    }

    @Override
    public void endBackground() {
        backgroundView.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        // Every result is handed to the main web view; super.onActivityResult is not called.
        if (webView != null)
            webView.handleActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume only the flag is cleared; later resumes notify the page.
        if (webView != null && !skipResume) {
            webView.onPageResume();
        } else {
            skipResume = false;
        }
    }

}
