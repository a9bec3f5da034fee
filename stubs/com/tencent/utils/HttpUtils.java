// Stand-in for the QQ connect SDK (not served): answers a graph request on the main looper with ret 0 and its parameters.
package com.tencent.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.AuthToken;
import com.tencent.connect.common.UserInfoCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtils {

    /**
     * Unlike the SDK, which sends this request over the network and reports the server's reply,
     * this stub makes no request and ignores token, context and httpMethod.
     */
    public static void requestAsync(AuthToken token, Context context, String graphPath, Bundle params,
            String httpMethod, final UserInfoCallback callback) {
        final JSONObject result = new JSONObject();
        try {
            result.put("ret", 0);
            result.put("msg", "");
            result.put("graph_path", graphPath);
            if (params != null) {
                for (String key : params.keySet()) {
                    result.put(key, String.valueOf(params.get(key)));
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onComplete(result);
            }
        });
    }
}
