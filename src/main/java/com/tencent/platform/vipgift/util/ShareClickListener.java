/*
 * Click handler for one share option. Unless the click is a rapid repeat, it dismisses the
 * WebSupport share popup, copies this option's content, image and link into that WebSupport, and
 * starts CommShareActivity for a result with request code 1317.
 */
package com.tencent.platform.vipgift.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tencent.platform.vipgift.ui.tencent.CommShareActivity;

class ShareClickListener implements View.OnClickListener {
    final WebSupport support;
    private final int shareType;
    private final String shareContent;
    private final String shareImage;
    private final String shareLink;

    ShareClickListener(WebSupport support, String shareContent, String shareImage, String shareLink, int shareType) {
        this.support = support;
        this.shareContent = shareContent;
        this.shareImage = shareImage;
        this.shareLink = shareLink;
        this.shareType = shareType;
    }

    @Override
    public void onClick(View v) {
        // Debounced through the shared VipGiftUtils clock, so a tap within 400 ms of any earlier
        // check anywhere in the app is ignored.
        if (!VipGiftUtils.isRapidRepeatClick()) {
            support.sharePopWindow.dismiss();
            support.shareContent = shareContent;
            support.shareImage = shareImage;
            support.shareLink = shareLink;
            // support.mContext is cast to Activity below, so it must be one; the content string is
            // sent as both share_content and share_title.
            Intent intent = new Intent(support.mContext, CommShareActivity.class);
            intent.putExtra("share_content", support.shareContent);
            intent.putExtra("share_image", support.shareImage);
            intent.putExtra("share_link", support.shareLink);
            intent.putExtra("share_title", support.shareContent);
            intent.putExtra("share_type", shareType);
            ((Activity) support.mContext).startActivityForResult(intent, 1317);
        }
    }
}
