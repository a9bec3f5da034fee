/*
 * Receives XG push SDK events and records two of them; the registration, tag and click callbacks
 * have empty bodies. Shown notifications and pass-through text messages are each copied into a
 * MessageModel with title, content, the current time and the custom content, then handed to
 * NotifyStorageLauncher with kind 0 or 1 respectively. NotifyStorageService reads the same two
 * values from its "type" extra: 0 parses the jsonstr field and 1 parses info.
 */
package com.tencent.platform.vipgift.service;

import android.content.Context;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;
import com.tencent.platform.vipgift.data.model.MessageModel;
import com.tencent.platform.vipgift.util.VipGiftUtils;
import com.tencent.platform.vipgift.util.push.NotifyStorageLauncher;

/**
 * 消息推送接收器
 * 
 */
public class VipXGPushReceiver extends XGPushBaseReceiver {

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {

    }

    // 接收通知点击事件的回调
    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {

    }

    // 接收通知消息的回调
    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult notifyshowedresult) {
        // A null context or result returns before anything is stored.
        if (context == null || notifyshowedresult == null) {
            return;
        }
        MessageModel msgModel = new MessageModel();
        msgModel.setTitle(notifyshowedresult.getTitle());
        msgModel.setInfo(notifyshowedresult.getContent());
        msgModel.setTime(VipGiftUtils.getCurrentDateTime());
        // Custom content goes into jsonstr, the field the kind-0 path parses for the type and URL.
        msgModel.setJsonstr(notifyshowedresult.getCustomContent());
        new NotifyStorageLauncher(context).storeMessage(msgModel, 0);
    }

    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result) {

    }

    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {

    }

    // 接受透传消息的回调
    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        if (context == null || message == null) {
            return;
        }
        MessageModel msgModel = new MessageModel();
        msgModel.setTitle(message.getTitle());
        // Content lands in info, which is the field the kind-1 path in NotifyStorageService parses
        // as JSON.
        msgModel.setInfo(message.getContent());
        msgModel.setTime(VipGiftUtils.getCurrentDateTime());
        msgModel.setJsonstr(message.getCustomContent());
        new NotifyStorageLauncher(context).storeMessage(msgModel, 1);
    }

    @Override
    public void onUnregisterResult(Context context, int errorCode) {

    }
}
