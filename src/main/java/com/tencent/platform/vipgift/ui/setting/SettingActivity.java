/*
 * Settings screen that shows whether a newer version is known, checks for updates on request,
 * opens the introduction, feedback and about web pages, controls notifications and hides an entry
 * to test mode. Version checks go through VersionRequest; its reply arrives in handleMessage,
 * which caches it and picks a forced or an optional update dialog. Test mode is unlocked by
 * tapping the title's right button seven times and confirming, after which that button opens
 * DebugActivity. The flag lives in SharedPrefs so that DebugActivity can clear it.
 */
package com.tencent.platform.vipgift.ui.setting;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.paltform.net.model.VersionInfo;
import com.tencent.paltform.net.request.VersionRequest;
import com.tencent.platform.vipgift.R;
import com.tencent.platform.vipgift.data.model.WebviewModel;
import com.tencent.platform.vipgift.ui.base.AlinBaseActivity;
import com.tencent.platform.vipgift.ui.my.MsgCenterActivity;
import com.tencent.platform.vipgift.ui.other.GeneralWebActivity;
import com.tencent.platform.vipgift.util.FileCache;
import com.tencent.platform.vipgift.util.SharedPrefs;
import com.tencent.platform.vipgift.util.VipGiftUtils;
import com.tencent.platform.vipgift.widget.CommDialog;
import com.tencent.platform.vipgift.widget.SwitchButton;

public class SettingActivity extends AlinBaseActivity {
    private TextView versionText;
    private ImageView redDot;
    private SwitchButton notifySwitch;
    /**
     * Created lazily and reused for both forced and optional update prompts; the update listeners
     * dismiss it, so they may only run after it exists.
     */
    CommDialog updateDialog;
    CommDialog debugDialog;
    /**
     * Latest reply from the version check; the update listeners read its download URL, and it is
     * set before any update dialog is shown.
     */
    VersionInfo latestVersion;
    // 点击 7 次标题右侧按钮弹出开启测试模式的提示框
    private int debugTapCount = 0;
    boolean debugMode;
    /**
     * initListeners already sets the title from debugMode, so only later resumes, such as a return
     * from DebugActivity, re-read the preference.
     */
    private boolean firstResume = true; //排除第一次刷新

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_setting);
    }

    @Override
    protected void initData() {
        debugMode = SharedPrefs.getBoolean(SettingActivity.this, "debugMode", false);
    }

    @Override
    protected void initListeners() {
        titleView.setText(R.string.set);
        // The blank string keeps the title button clickable but empty until test mode is on;
        // initData must have read debugMode before this runs.
        titleRightView.setText(debugMode ? "测试" : "     ");
        titleRightView.setVisibility(View.VISIBLE);
        titleRightView.setOnClickListener(this);

        findViewById(R.id.set_tv_introduce).setOnClickListener(this);
        findViewById(R.id.set_ll_update).setOnClickListener(this);
        findViewById(R.id.set_tv_feedback).setOnClickListener(this);
        findViewById(R.id.set_tv_about).setOnClickListener(this);
        View testView = findViewById(R.id.set_tv_test);
        testView.setVisibility(View.GONE);
        testView.setOnClickListener(this);

        notifySwitch = (SwitchButton) findViewById(R.id.set_sb);
        // Notifications default to on when the preference has never been written.
        boolean notify = SharedPrefs.getBoolean(SettingActivity.this, "notifyBtn", true);
        notifySwitch.setChecked(notify);
        notifySwitch.setOnSwitchChangeListener(new NotifyToggleListener(this));

        versionText = (TextView) findViewById(R.id.set_tv_update);
        redDot = (ImageView) findViewById(R.id.set_iv_red);
        // Shows the cached reply from the last check, stored under the same key 5 that
        // handleMessage saves to, as a new version only if it has data and a higher code than the
        // installed build.
        VersionInfo ver = (VersionInfo) new FileCache().load(5);
        if (ver != null && ver.isHasData() && ver.getVersion() > VipGiftUtils.getVersionCode(this)) {
            showUpdateState(true, ver);
        } else {
            showUpdateState(false, null);
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        // Every message, including the toast case, first hides the loading indicator that
        // checkVersion shows.
        this.hideLoading();
        switch (msg.what) {
            case 1: // 版本信息返回
                // Only a reply with arg1 100 and a VersionInfo object is used; any other reply
                // just hides the loading indicator.
                if (msg.arg1 == 100 && msg.obj != null && msg.obj instanceof VersionInfo) {
                    latestVersion = (VersionInfo) msg.obj;
                    if (latestVersion.isHasData()) {
                        new FileCache().save(latestVersion, 5);
                        int currentVersionCode = VipGiftUtils.getVersionCode(SettingActivity.this);
                        // Example: with installed code 20, minimum 22 and latest 25, the forced
                        // dialog appears; installed code 23 gets the optional one; installed code
                        // 25 resets the row to the newest state.
                        if (currentVersionCode < latestVersion.getVersionMin()) { // 需要强制更新
                            if (updateDialog == null) {
                                updateDialog = new CommDialog(SettingActivity.this);
                            }
                            updateDialog.showSimpleDialog(latestVersion.getUpdateInfo(), "立即升级", "发现新版本",
                                    new UpdateDownloadListener(this), 0, false);
                            // setCancelable(false) blocks cancelling the forced dialog, leaving
                            // its button, which starts the download and broadcasts the finish
                            // action.
                            updateDialog.setCancelable(false); // 不能取消
                            showUpdateState(true, latestVersion);
                        } else if (currentVersionCode < latestVersion.getVersion()) { //  版本有更新
                            if (updateDialog == null) {
                                updateDialog = new CommDialog(SettingActivity.this);
                            }
                            updateDialog.showDialogGravity(updateClickListener, "发现新版本",
                                    latestVersion.getUpdateInfo(), "立即升级", null, 0, false);
                            showUpdateState(true, latestVersion);
                        } else {
                            showUpdateState(false, null);
                        }
                    }
                }
                break;

            case 2: // 提示信息
                showToast((String) msg.obj);
                break;
        }

    }

    @Override
    public void onClick(View v) {
        if (VipGiftUtils.isRapidRepeatClick()) {
            return;
        }
        Intent intent;
        switch (v.getId()) {
            case R.id.title_right:// 测试
                if (debugMode) {
                    intent = new Intent(SettingActivity.this, DebugActivity.class);
                    startActivity(intent);
                } else {
                    debugTapCount++;
                    // The dialog first appears on the seventh tap, when the count passes 6, and
                    // again on every later tap until onResume resets the count.
                    if (debugTapCount > 6) {
                        if (debugDialog == null) {
                            debugDialog = new CommDialog(this);
                        }
                        debugDialog.showDialog(new DebugModeListener(this), "提示", "确定要开启测试模式吗？", "确定", null, 2);
                    }
                }
                break;
            case R.id.set_tv_introduce:// 功能介绍
                intent = new Intent(SettingActivity.this, GeneralWebActivity.class);
                WebviewModel introduceModel = new WebviewModel("http://portal.example/gamevipapp/portal/html/introduce.shtml",
                        getResources().getString(R.string.set_introduce), "setting", "introduce", false);
                intent.putExtra("info", introduceModel);
                startActivity(intent);
                break;

            case R.id.set_ll_update:// 检查更新
                checkVersion();
                break;

            case R.id.set_tv_feedback:// 意见反馈
                intent = new Intent(SettingActivity.this, GeneralWebActivity.class);
                WebviewModel feedbackModel = new WebviewModel("http://portal.example/gamevipapp/portal/html/feedback.html", getResources().getString(R.string.set_feedback), "setting", "feedback", false);
                // The feedback page also carries a "反馈记录" left action tied to MsgCenterActivity.
                feedbackModel.setLeftInfo("反馈记录", MsgCenterActivity.class, 1, false);
                intent.putExtra("info", feedbackModel);
                startActivity(intent);
                break;

            case R.id.set_tv_about:// 关于VIP礼包
                intent = new Intent(SettingActivity.this, GeneralWebActivity.class);
                WebviewModel aboutModel = new WebviewModel("http://portal.example/gamevipapp/portal/html/about.shtml",
                        getResources().getString(R.string.set_about), "setting", "about", false);
                intent.putExtra("info", aboutModel);
                startActivity(intent);
                break;

            case R.id.set_tv_test:
                intent = new Intent(SettingActivity.this, DebugActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 检查版本信息
     */
    private void checkVersion() {
        // The loading indicator shown here is hidden when the version reply reaches handleMessage.
        this.showLoading();
        VersionRequest versionRequest = new VersionRequest(this, this);
        versionRequest.fetchVersion();
    }

    /**
     * 更新提示框的监听
     */
    View.OnClickListener updateClickListener = new UpdateDialogListener(this);


    /**
     * 显示版本更新状态
     */
    private void showUpdateState(boolean hasNewVersion, VersionInfo verInfo) {
        // A true flag with a null verInfo changes nothing and leaves the row as it was.
        if (hasNewVersion) {
            if (verInfo != null) {
                redDot.setVisibility(View.VISIBLE);
                versionText.setText(verInfo.getVersionName());
            }
        } else {
            redDot.setVisibility(View.GONE);
            versionText.setText(R.string.set_newest);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
        } else {//重新判断
            // DebugActivity may have cleared test mode, so the flag, the tap count and the title
            // label are refreshed together.
            debugMode = SharedPrefs.getBoolean(SettingActivity.this, "debugMode", false);
            debugTapCount = 0;
            titleRightView.setText(debugMode ? "测试" : "     ");
        }
    }
}
