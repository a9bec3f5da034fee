/*
 * Turns the messages about an auth UI's result into calls on its controller. A message with what 0
 * carries a JSONObject whose "ret" decides success: zero is passed to the controller's listener as
 * complete, and anything else dismisses the controller. Every other what value becomes a UiError
 * carrying that code and the message string.
 */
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

  /**
   * The no-argument Handler constructor binds this handler to the looper of the thread that
   * creates it.
   */
  AuthUiHandler(AuthController controller)
  {
    this.controller = controller;
  }

  @Override
  public void handleMessage(Message msg)
  {
    SdkLog.log("openSDK_LOG", "OpenUi, handleMessage msg.what = " + msg.what);
    if (msg.what == 0)
    {
      int ret;
      try
      {
        // "ret" is read as a string and parsed, so a JSON string "0" and a JSON number 0 both
        // count as success.
        ret = Integer.parseInt(((JSONObject)msg.obj).getString("ret"));
      }
      catch (JSONException e)
      {
        e.printStackTrace();
        this.controller.dismiss();
        // Setting ret to -1 after a missing "ret" sends the flow into the dismiss branch below.
        ret = -1;
      }
      if (ret == 0)
        this.controller.uiListener.onComplete((JSONObject)msg.obj);
      else
        this.controller.dismiss();
    }
    else
    {
      // msg.obj must be a String, or null, for any nonzero what value.
      this.controller.uiListener.onError(new UiError(msg.what, (String)msg.obj, null));
    }
  }
}
