/*
 * Stores one pushed message per start and then stops. The intent carries a MessageModel under
 * "messageinfo" and a "type" extra: 0 stores a push notification in MessageDao after parsing its
 * jsonstr as JSON, and 1 stores a feedback message in FeedbackMsgDao after parsing its info field.
 * Parsing fills in a numeric message type and, where present, a target URL, cached push data, or
 * the feedback question and answer. The message is inserted even when parsing fails.
 */
package com.tencent.platform.vipgift.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.tencent.platform.vipgift.app.GApplication;
import com.tencent.platform.vipgift.data.model.MessageModel;
import com.tencent.platform.vipgift.data.model.PushMsg;
import com.tencent.platform.vipgift.db.FeedbackMsgDao;
import com.tencent.platform.vipgift.db.MessageDao;
import com.tencent.platform.vipgift.util.FileCache;
import com.tencent.platform.vipgift.util.SharedPrefs;
import com.tencent.platform.vipgift.util.VipGiftUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 存储消息服务类
 * 
 */
public class NotifyStorageService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Starts at 0 and stays 0 unless the parsed type is a digit string; for example "2" yields
        // 2, while "a2" or a JSON error leaves it at 0.
        int type = 0;
        if (intent != null) {
            Serializable mInfo = intent.getSerializableExtra("messageinfo");
            // A missing type extra reads as 0, so such intents take the notification path; values
            // other than 0 or 1 store nothing.
            int mType = intent.getIntExtra("type", 0);
            if (mType == 0) {
                if (mInfo != null && mInfo instanceof MessageModel) {
                    MessageModel info = (MessageModel) mInfo;
                    if (VipGiftUtils.isValidString(info.getJsonstr())) {
                        String jsonstr = info.getJsonstr();
                        if (jsonstr != null && jsonstr.length() != 0) {
                            try {
                                JSONObject jsonobj = new JSONObject(jsonstr);
                                PushMsg msg = new PushMsg();
                                msg.decodeBaseInfo(jsonobj);
                                String typeText = msg.getType();
                                if (VipGiftUtils.isValidString(typeText)) {
                                    if (typeText.matches("\\d*")) {
                                        type = Integer.parseInt(typeText);
                                    }
                                }
                                // Only type "2" messages that carry data are cached, under file
                                // cache slot 4.
                                if (msg.isHasData() && msg.getType().equals("2")) {
                                    new FileCache().save(msg, 4);
                                }
                                // Runs only after a successful parse, so on a JSON error the url
                                // keeps its prior value.
                                info.setUrl(msg.getTourl());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Set after the parse, so even an unparsed message is saved, with type 0.
                    info.setMsgType(type);

                    MessageDao messagedao = new MessageDao(GApplication.getInstance().getSqliteInstance(
                            getApplicationContext()));
                    messagedao.insert(info);
                }
            } else if (mType == 1) {
                if (mInfo != null && mInfo instanceof MessageModel) {
                    MessageModel info = (MessageModel) mInfo;
                    if (VipGiftUtils.isValidString(info.getInfo())) {
                        String jsonstr = info.getInfo();
                        if (jsonstr != null && jsonstr.length() != 0) {
                            try {
                                JSONObject jsonobj = new JSONObject(jsonstr);
                                PushMsg msg = new PushMsg();
                                msg.decodeFBmsgInfo(jsonobj);
                                String typeText = msg.getType();
                                if (VipGiftUtils.isValidString(typeText)) {
                                    if (typeText.matches("\\d*")) {
                                        type = Integer.parseInt(typeText);
                                    }
                                }
                                if (msg.isHasData() && msg.getType().equals("1")) {
                                    // Sets the "feedbackAnswer" flag to 1, and the stored feedback
                                    // row then carries the question as its title and the answer as
                                    // its info, replacing the raw JSON.
                                    SharedPrefs.putInt(this, "feedbackAnswer", 1);
                                    info.setTitle(msg.getQuestion());
                                    info.setInfo(msg.getAnswer());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    info.setMsgType(type);

                    FeedbackMsgDao messagedao = new FeedbackMsgDao(GApplication.getInstance().getSqliteInstance(
                            getApplicationContext()));
                    messagedao.insert(info);
                }
            }
        }
        // Reached for every intent, including a null one, so each start ends the service after at
        // most one synchronous insert.
        stopSelf();
        return super.onStartCommand(intent, flags, startId);
    }

}
