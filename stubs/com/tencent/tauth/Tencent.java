// Stand-in for the QQ connect SDK (not served): a sign-in and share service that always succeeds.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {

    /** Lifetime in seconds given with each login. */
    public static final long EXPIRES_IN = 7776000L;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** Answers the listener on the main looper with an openid, access_token and expires_in made for this call. */
    public int login(Activity activity, String scope, IUiListener listener) {
        JSONObject result = new JSONObject();
        try {
            result.put("ret", 0);
            // A new random openid on each call, unlike the real SDK, whose openid stays fixed for
            // one user and app.
            result.put("openid", UUID.randomUUID().toString().replace("-", "").toUpperCase());
            result.put("access_token", UUID.randomUUID().toString().replace("-", "").toUpperCase());
            result.put("expires_in", String.valueOf(EXPIRES_IN));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        complete(listener, result);
        return 0;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        complete(listener, shareResult());
    }

    /** May be called off the main thread; the answer still comes on the main looper. */
    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        complete(listener, shareResult());
    }

    /** Nothing is pending on activity results: the answers above come without one. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    private static JSONObject shareResult() {
        JSONObject result = new JSONObject();
        try {
            result.put("ret", 0);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }

    private static void complete(final IUiListener listener, final JSONObject result) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(result);
            }
        });
    }
}
