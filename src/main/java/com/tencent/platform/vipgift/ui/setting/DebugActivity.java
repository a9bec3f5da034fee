/*
 * Debug screen reached from settings once test mode is on. It opens any typed URL in the in-app
 * web page, shows the push device token, toggles the web view debug flag and turns test mode off.
 * The last opened URL and both flags are kept in SharedPrefs, so initData reads the URL before
 * initListeners puts it into the input box.
 */
package com.tencent.platform.vipgift.ui.setting;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.tencent.android.tpush.XGPushConfig;
import com.tencent.platform.vipgift.R;
import com.tencent.platform.vipgift.data.AppConfig;
import com.tencent.platform.vipgift.data.BroadcastActions;
import com.tencent.platform.vipgift.data.model.WebviewModel;
import com.tencent.platform.vipgift.ui.base.AlinBaseActivity;
import com.tencent.platform.vipgift.ui.other.GeneralWebActivity;
import com.tencent.platform.vipgift.util.SharedPrefs;
import com.tencent.platform.vipgift.util.VipGiftUtils;

public class DebugActivity extends AlinBaseActivity {
    private EditText urlEdit;
    private EditText deviceTokenEdit;
    private Button webviewToggleButton;
    /**
     * Last URL opened from this screen, loaded from the "debugLastUrl" preference and written back
     * whenever a URL is launched.
     */
    private String lastUrl;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_debug);
    }

    @Override
    protected void initData() {
        lastUrl = SharedPrefs.getString(DebugActivity.this, "debugLastUrl", "");
    }

    @Override
    protected void initListeners() {
        // The title's right button here turns test mode off; see the title_right case in onClick.
        titleView.setText("测试");
        titleRightView.setText("取消测试");
        titleRightView.setVisibility(View.VISIBLE);
        titleRightView.setOnClickListener(this);

        View refreshQQ = this.findViewById(R.id.test_refresh_qq);
        // Both broadcast buttons are hidden but keep their listener, so their onClick cases still
        // run if the views are shown.
        refreshQQ.setVisibility(View.GONE);
        refreshQQ.setOnClickListener(this);

        View refreshWX = this.findViewById(R.id.test_refresh_wx);
        refreshWX.setVisibility(View.GONE);
        refreshWX.setOnClickListener(this);

        this.findViewById(R.id.test_activity).setOnClickListener(this);
        this.findViewById(R.id.test_device).setOnClickListener(this);

        urlEdit = (EditText) this.findViewById(R.id.test_activity_et);
        urlEdit.setText(lastUrl);

        deviceTokenEdit = (EditText) this.findViewById(R.id.test_device_et);

        webviewToggleButton =  (Button) this.findViewById(R.id.test_webview);
        webviewToggleButton.setOnClickListener(this);
        // The label mirrors the static AppConfig.webviewDebug value, which the toggle in onClick
        // also stores under "webviewdebug".
        if(AppConfig.webviewDebug) {
            webviewToggleButton.setText("webview调试状态yes");
        } else {
            webviewToggleButton.setText("webview调试状态no");
        }
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    public void onClick(View v) {
        // A tap that VipGiftUtils judges too close to the previous one is dropped, for every
        // button here.
        if (VipGiftUtils.isRapidRepeatClick()) {
            return;
        }
        Intent intent;
        switch (v.getId()) {
            case R.id.test_activity:
                String url = urlEdit.getText().toString();
                if (VipGiftUtils.isValidString(url) && !url.startsWith("http://") && !url.startsWith("https://")) {
                    url = "http://" + url;
                }
                // Only a valid URL is saved and opened; the web page receives it inside a
                // WebviewModel under the "info" extra, labelled "测试活动".
                if (VipGiftUtils.isValidString(url)) {
                    SharedPrefs.putString(DebugActivity.this, "debugLastUrl", url);
                    intent = new Intent(DebugActivity.this, GeneralWebActivity.class);
                    WebviewModel wm = new WebviewModel(url, "测试活动", "", "", false);
                    intent.putExtra("info", wm);
                    startActivity(intent);
                } else {
                    VipGiftUtils.showToast(DebugActivity.this, "请在下方输入框输入有效网址");
                }

                break;
            case R.id.test_refresh_qq:
                intent = new Intent(BroadcastActions.qqRefreshAction);
                sendBroadcast(intent);
                break;
            case R.id.test_refresh_wx:
                intent = new Intent(BroadcastActions.weixinRefreshAction);
                sendBroadcast(intent);
                break;
            case R.id.test_device:
                // Shows the push SDK token for this device in the second input box.
                deviceTokenEdit.setText(XGPushConfig.getToken(DebugActivity.this));
                break;
            case R.id.test_webview:
                // Flips the flag in memory and in SharedPrefs together, so the running value and
                // the stored preference stay equal.
                if(AppConfig.webviewDebug) {
                    AppConfig.webviewDebug = false;
                   SharedPrefs.putBoolean(DebugActivity.this,"webviewdebug", false);
                    webviewToggleButton.setText("webview调试状态no");
                } else {
                    AppConfig.webviewDebug = true;
                    SharedPrefs.putBoolean(DebugActivity.this,"webviewdebug", true);
                    webviewToggleButton.setText("webview调试状态yes");
                }
                break;
            case R.id.title_right:
                // Clearing "debugMode" lets SettingActivity.onResume blank its title button and
                // reset its tap count once this screen finishes.
                SharedPrefs.putBoolean(DebugActivity.this, "debugMode", false);
                finish();
                break;
            default:
                break;
        }
    }
}
