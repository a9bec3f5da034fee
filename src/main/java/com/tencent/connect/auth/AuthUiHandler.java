package com.tencent.connect.auth;

import android.os.Handler;
import android.os.Message;

import com.tencent.sdk.log.SdkLog;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

class AuthUiHandler extends Handler
{
  final AuthController controller;

  AuthUiHandler(AuthController paramAuthController)
  {
    this.controller = paramAuthController;
  }

  @Override
  public void handleMessage(Message paramMessage)
  {
    SdkLog.log("openSDK_LOG", "OpenUi, handleMessage msg.what = " + paramMessage.what);
    if (paramMessage.what == 0)
    {
      int ret;
      try
      {
        ret = Integer.parseInt(((JSONObject)paramMessage.obj).getString("ret"));
      }
      catch (JSONException localJSONException)
      {
        localJSONException.printStackTrace();
        this.controller.dismiss();
        ret = -1;
      }
      if (ret == 0)
        this.controller.uiListener.onComplete((JSONObject)paramMessage.obj);
      else
        this.controller.dismiss();
    }
    else
    {
      this.controller.uiListener.onError(new UiError(paramMessage.what, (String)paramMessage.obj, null));
    }
  }
}
