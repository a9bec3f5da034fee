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
  public SimpleUserInfo(Context paramContext, AuthToken paramAuthToken)
  {
    super(paramContext, paramAuthToken);
  }

  public void getUserInfo(IUiListener paramIUiListener)
  {
    Bundle localBundle = composeCGIParams();
    UserInfoCallback localCallback = new UserInfoCallback(this, paramIUiListener);
    HttpUtils.requestAsync(this.mToken, this.mContext, "user/get_simple_userinfo", localBundle, "GET", localCallback);
  }
}
