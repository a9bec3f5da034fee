/*
 * Handles share outcomes for CommShareActivity. Success (-2) sets result 1317 and closes the
 * activity. Failure (-3) shows the text and closes, except for one QQ or Qzone re-login. Message 5
 * starts a re-login, and 6 reports that moments sharing is unsupported.
 */
package com.tencent.platform.vipgift.ui.tencent;

import android.os.Handler;
import android.os.Message;

class ShareHandler extends Handler {
    final CommShareActivity activity;

    ShareHandler(CommShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        String feedBackText;
        switch (msg.what) {
        case -2:
            activity.showToast("分享成功");
            activity.setResult(1317);
            activity.closeActivity();
            break;
        case -3:
            feedBackText = String.valueOf(msg.obj);
            // A QQ or Qzone failure whose text is exactly 分享失败 starts a re-login while authRetried
            // is true; clearing the flag makes the next such failure close the activity.
            if ((activity.shareType == 4 || activity.shareType == 3)
                    && activity.authRetried && feedBackText.equals("分享失败")) {
                activity.showToast("重新授权");
                activity.authRetried = false;
                activity.startQqLogin();
            } else {
                activity.showToast(String.valueOf(feedBackText));
                activity.closeActivity();
            }
            break;
        case 5:
            activity.showToast("重新授权");
            activity.startQqLogin();
            break;
        case 6:
            activity.showToast("当前微信版本不支持分享到好友圈");
            activity.closeActivity();
            break;
        }
    }
}
