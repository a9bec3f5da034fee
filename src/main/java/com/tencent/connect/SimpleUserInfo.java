/*
 * Fetches the signed-in user's simple profile: it builds the request parameters and sends an
 * asynchronous GET to the "user/get_simple_userinfo" endpoint, with the caller's listener wrapped
 * in a UserInfoCallback.
 */
package com.tencent.connect;

import android.content.Context;
import android.os.Bundle;

import com.tencent.connect.auth.AuthToken;
import com.tencent.connect.common.BaseApi;
import com.tencent.connect.common.UserInfoCallback;
import com.tencent.tauth.IUiListener;
import com.tencent.utils.HttpUtils;

public class SimpleUserInfo extends BaseApi
{
  public SimpleUserInfo(Context context, AuthToken token)
  {
    super(context, token);
  }

  public void getUserInfo(IUiListener listener)
  {
    Bundle params = composeCGIParams();
    UserInfoCallback callback = new UserInfoCallback(this, listener);
    // The call returns at once, and the outcome reaches the listener only through the callback
    // built above; it is tied to the token and context held by BaseApi.
    HttpUtils.requestAsync(this.mToken, this.mContext, "user/get_simple_userinfo", params, "GET", callback);
  }
}
