/*
 * Shares a web page to WeChat from a background thread. The constructor sets share mode and stores
 * the page URL on the activity. doInBackground takes one Boolean choosing timeline or chat and
 * checks that WeChat is installed and, for timeline, that it is recent enough. If a check fails,
 * it posts message 300 with a notice to the activity's result handler. Otherwise it builds the
 * page message, loads an optional thumbnail and sends the request, whose result arrives in
 * WXEntryActivity.onResp.
 */
package com.tencent.platform.vipgift.wxapi;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Message;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.platform.vipgift.data.AppConfig;

import java.io.InputStream;
import java.net.URL;

public class ShareTask extends AsyncTask<Boolean, Integer, Void>
{
    final WXEntryActivity activity;
    private String title;
    private String description;
    private String thumbUrl;

    public ShareTask(WXEntryActivity activity, String title, String webpage, String description, String thumbUrl) {
        super();
        this.activity = activity;
        // Set at construction. isWxShare true selects share mode, and wxRespState 0 marks a
        // share awaiting its response for the -300 check on resume.
        AppConfig.wxRespState = 0;
        AppConfig.isWxShare = true;
        this.title = title;
        // The URL is kept on the activity rather than in this task, and doInBackground reads it
        // back from there.
        this.activity.webpageUrl = webpage;
        this.description = description;
        this.thumbUrl = thumbUrl;
    }

    @Override
    protected void onPostExecute(Void result) {
        this.postResult(result);
    }

    protected void postResult(final Void result) {
        super.onPostExecute(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected Void doInBackground(final Boolean... timeline) {
        if (!this.activity.api.isWXAppInstalled()) {
            final Message message = new Message();
            message.what = 300;
            message.obj = "\u4F60\u8FD8\u6CA1\u6709\u5B89\u88C5\u5FAE\u4FE1\u5BA2\u6237\u7AEF\uFF0C\u8BF7\u5B89\u88C5\u5FAE\u4FE1\u540E\u518D\u5206\u4EAB\u3002";
            activity.resultHandler.sendMessage(message);
        }
        else {
            // Only the first argument is read, so execute must be given at least one non-null
            // Boolean.
            final boolean isTimelineCb = timeline[0];

            // Timeline sharing is refused when getWXAppSupportAPI reports less than
            // TIMELINE_SUPPORTED_VERSION. Chat shares skip this check.
            if (isTimelineCb && this.activity.api.getWXAppSupportAPI() < WXEntryActivity.TIMELINE_SUPPORTED_VERSION) {
                final Message message2 = new Message();
                message2.what = 300;
                message2.obj = "\u5F53\u524D\u5FAE\u4FE1\u7248\u672C\u4E0D\u652F\u6301\u5206\u4EAB\u5230\u597D\u53CB\u5708";
                activity.resultHandler.sendMessage(message2);
            }
            else {

                final WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = activity.webpageUrl;
                final WXMediaMessage msg = new WXMediaMessage(webpage);
                if (isTimelineCb) {
                    msg.title = this.title;
                    msg.description = this.description;
                }
                else {
                    msg.title = this.title;
                    msg.description = this.description;
                }
                // With a null thumbUrl the message goes out without a thumbnail. Any failure while
                // loading or encoding is printed, and the share is still sent without thumbData.
                if (this.thumbUrl != null) {
                    try {
                        final InputStream thumbStream = new URL(thumbUrl).openStream();
                        final Bitmap thumb = BitmapFactory.decodeStream(thumbStream);
                        thumbStream.close();
                        // The image is scaled to a THUMB_SIZE square (120 by 120) whatever its
                        // aspect ratio. A null decode result throws here and lands in the catch.
                        final Bitmap bmp = Bitmap.createScaledBitmap(thumb, WXEntryActivity.THUMB_SIZE, WXEntryActivity.THUMB_SIZE, true);
                        if (bmp.getConfig() == Bitmap.Config.ARGB_8888 || bmp.getConfig() == Bitmap.Config.ARGB_4444) {
                            // Re-encode alpha bitmaps as RGB_565 before compressing the thumbnail
                            final int[] pixels = new int[WXEntryActivity.THUMB_SIZE * WXEntryActivity.THUMB_SIZE];
                            bmp.getPixels(pixels, 0, WXEntryActivity.THUMB_SIZE, 0, 0, WXEntryActivity.THUMB_SIZE, WXEntryActivity.THUMB_SIZE);
                            final Bitmap newBmp = Bitmap.createBitmap(pixels, WXEntryActivity.THUMB_SIZE, WXEntryActivity.THUMB_SIZE, Bitmap.Config.RGB_565);
                            // The scaled bitmap is recycled once its pixels are copied. newBmp is
                            // recycled inside bmpToByteArray because needRecycle is true.
                            bmp.recycle();
                            msg.thumbData = this.activity.bmpToByteArray(newBmp, true, this.thumbUrl);
                        }
                        else {
                            msg.thumbData = this.activity.bmpToByteArray(bmp, true, this.thumbUrl);
                        }
                    }
                    catch (Exception e) {
                        if (e != null) {
                            e.printStackTrace();
                        }
                    }
                }
                final SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The transaction is "webpage" followed by the current time in milliseconds.
                req.transaction = this.activity.appendTimestamp("webpage");
                req.message = msg;
                // Scene 1 when timeline was requested, otherwise 0.
                req.scene = (isTimelineCb ? 1 : 0);
                this.activity.api.sendReq(req);
            }
        }
        return null;
    }
}
