// Stand-in for the QQ connect SDK (not served): passes a user-info answer on to the IUiListener.
package com.tencent.connect.common;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class UserInfoCallback {

    private final IUiListener listener;

    public UserInfoCallback(BaseApi api, IUiListener listener) {
        this.listener = listener;
    }

    public void onComplete(JSONObject response) {
        if (listener != null) {
            listener.onComplete(response);
        }
    }

    public void onError(UiError error) {
        if (listener != null) {
            listener.onError(error);
        }
    }
}
