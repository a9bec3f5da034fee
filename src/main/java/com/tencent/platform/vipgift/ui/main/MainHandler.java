/*
 * Turns messages into actions on MainActivity. what 1 carries a network result chosen by arg1: 100
 * brings VersionInfo and leads to a forced or an optional update dialog, and 104 brings AdInfo and
 * starts AdPreloadThread. what 3 resets exitPending and what 4 opens GuideActivity. Both update
 * dialogs share activity.loginDialog, which is created only when still null.
 */
package com.tencent.platform.vipgift.ui.main;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.tencent.paltform.net.model.AdInfo;
import com.tencent.paltform.net.model.VersionInfo;
import com.tencent.platform.vipgift.R;
import com.tencent.platform.vipgift.ui.my.GuideActivity;
import com.tencent.platform.vipgift.util.SharedPrefs;
import com.tencent.platform.vipgift.util.VipGiftUtils;
import com.tencent.platform.vipgift.widget.CommDialog;

class MainHandler extends Handler {
    final MainActivity activity;
    MainHandler(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                int reqCode = msg.arg1;
                if (reqCode == 100) {
                    // instanceof is false for null, so this check also rejects a missing result; a
                    // VersionInfo is kept on the activity for the update button to read later.
                    if (msg.obj != null && msg.obj instanceof VersionInfo) {
                        activity.versionInfo = (VersionInfo) msg.obj;
                        // A VersionInfo with no data ends handling without showing any dialog.
                        if (!activity.versionInfo.isHasData()) {
                            return;
                        }
                        int currentVersion = VipGiftUtils.getVersionCode(activity);
                        // Below versionMin the update is forced: with current 5 and versionMin 6
                        // the dialog opens and setCancelable(false) stops it from being dismissed
                        // by back, leaving UpdateDialogClickListener to handle it.
                        if (currentVersion < activity.versionInfo.getVersionMin()) {//强制更新
                            if (activity.loginDialog == null) {
                                activity.loginDialog = new CommDialog(activity);
                            }
                            activity.loginDialog.showSimpleDialog(activity.versionInfo.getUpdateInfo(), "立即升级",
                                    "发现新版本", new UpdateDialogClickListener(this), 0, false);
                            activity.loginDialog.setCancelable(false);
                        } else if (currentVersion < activity.versionInfo.getVersion()) {// 可选更新
                            long lastSessionTime = SharedPrefs.getLong(activity, "versionPopup", 0);
                            // 1000 * 60 * 60 * 24 ms is 86,400,000 ms, i.e. one day between
                            // optional-update prompts.
                            if (System.currentTimeMillis() - lastSessionTime >= 1000 * 60 * 60 * 24) {
                                if (activity.loginDialog == null) {
                                    activity.loginDialog = new CommDialog(activity);
                                }
                                // The time is stored before the dialog shows, so even an ignored
                                // prompt waits a full day before it appears again.
                                SharedPrefs.putLong(activity, "versionPopup", System.currentTimeMillis());
                                activity.loginDialog.showDialogGravity(activity.updateClickListener, "发现新版本",
                                        activity.versionInfo.getUpdateInfo(), "立即升级", null, 0, false);
                            }
                        }
                    }
                } else if (reqCode == 104) {
                    if (msg.obj != null && msg.obj instanceof AdInfo) {
                        AdInfo adInfo = (AdInfo) msg.obj;
                        // The inner null check adds only the getAdpic test, because instanceof
                        // already rejected null.
                        if (adInfo != null && adInfo.getAdpic() != null) {
                            new AdPreloadThread(activity, adInfo).start();
                        }
                    }
                }
                break;
            case 3:
                activity.exitPending = false;
                break;
            case 4:
                // pushShown is set before GuideActivity starts; its result returns under request
                // code 2000.
                activity.pushShown = true;
                Intent intent = new Intent(activity, GuideActivity.class);
                activity.startActivityForResult(intent, 2000);
                activity.overridePendingTransition(R.anim.start_scale_in, R.anim.finish_scale_out);
                break;
            default:
                break;
        }
    }
}
