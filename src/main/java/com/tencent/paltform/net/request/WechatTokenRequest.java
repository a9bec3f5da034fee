/*
 * Obtains a WeChat OAuth access token, either by exchanging an authorization code or by refreshing
 * with a refresh token, and reports the parsed AuthToken to the callback. A reply without a valid
 * access token, or one that fails to parse, goes to handerror.
 */
package com.tencent.paltform.net.request;

import android.content.Context;

import com.tencent.paltform.net.model.AuthToken;
import com.tencent.paltform.net.util.BaseRequest;
import com.tencent.paltform.net.util.TaskCallback;
import com.tencent.paltform.net.util.TextUtils;

import org.json.JSONObject;

public class WechatTokenRequest extends BaseRequest{
    public WechatTokenRequest(Context context,TaskCallback taskCallback){
        super();
        init(context,taskCallback);
    }

    public void requestAccessToken(String code,String appid,String appSecret,String refreshToken){

        // A valid code takes priority; refreshToken is used only when code is invalid, and
        // appSecret is sent only on the code exchange.
        if(TextUtils.isValid(code)){
            // Parameters are joined into the query string as given, with no encoding step.
            url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid="+appid+"&secret="+appSecret+"&code="+code+"&grant_type=authorization_code";
        }else{
            url = "https://api.weixin.qq.com/sns/oauth2/refresh_token?appid="+appid+
                    "&grant_type=refresh_token&refresh_token="+refreshToken;
        }
        super.errorCode = 105;
        sendGet();
    }

    @Override
    protected void handleResult(boolean isRequestSuccess, String response, JSONObject json) {
        if(isRequestSuccess){
            try {
                AuthToken token = new AuthToken();
                token.parse(response);
                // A reply that parses but carries no valid access token is still treated as a
                // failure.
                if(!TextUtils.isValid(token.getAccessToken())){
                    taskCallback.handerror("请求失败，请稍后再试...",super.errorCode,errorSubCode,requestParams,response);
                    return;
                }
                taskCallback.despatch(token,null,null,super.errorCode,errorSubCode,0);
            } catch (Exception e) {
                taskCallback.handerror("请求失败，请稍后再试...",super.errorCode,errorSubCode,requestParams,response);
            }
        }
    }
}
