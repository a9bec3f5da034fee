/*
 * Sends account login, logout and tag requests to the backend and turns the login reply into a
 * UserInfo for the caller's TaskCallback. Each send method sets url and errorCode, records the
 * login type in a field, builds form parameters and posts them. handleResult then reads errorCode
 * and type back to decide how to read the reply, using whatever values the object holds when it
 * runs. Only a login reply (code 101) is parsed: a zero ret is dispatched as a user, and any other
 * ret is mapped to a message and passed to handerror.
 */
package com.tencent.paltform.net.request;

import android.content.Context;

import com.tencent.paltform.net.model.UserInfo;
import com.tencent.paltform.net.util.BaseRequest;
import com.tencent.paltform.net.util.TaskCallback;
import com.tencent.paltform.net.util.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 登录账号
 * @see com.tencent.paltform.net.request.AccountRequest#login
 * 登出账号
 * @see com.tencent.paltform.net.request.AccountRequest#logout
 * 打标签
 * @see com.tencent.paltform.net.request.AccountRequest#makeTag
 *
 */

public class AccountRequest extends BaseRequest{
    /**
     * Login type of the latest call, 0 for QQ; handleResult reads it to mark the returned user as
     * a QQ or WeChat login.
     */
    private int type;

    public AccountRequest(Context context,TaskCallback taskCallback ) {
        super();
        // init wires in the context and callback, so handleResult can later report through
        // taskCallback.
        init(context,taskCallback);
    }

    /**
     *
     * @param innerUin innerUin无效时以"0"提交
     *                 post 值 innerUin
     * @param qq       qq
     * @param wx       wx
     * @param token    accesstoken
     * @param type     qq还是微信 ，0 为qq登录，非0为微信登录
     *                 post type
     * @param isLogin     post isLogin
     * @param device      设备名
     * @param makeTag   post makeTag
     */
    public void login(String innerUin,String qq,String wx,String token,int type,int isLogin,String device,int makeTag){
        url = "https://app.backend.example/cgi-bin/account/account";
        // handleResult branches on this code, and 101 is the only code whose reply it parses.
        super.errorCode = 101;
        // An invalid innerUin is sent as "0" rather than dropped, so the parameter is present in
        // every login post.
        if(!TextUtils.isValid(innerUin)){
            innerUin = "0";
        }
        Map<String,String> params = new HashMap<String, String>();
        params.put("innerUin",innerUin);
        params.put("uin",qq);
        params.put("openid",wx);
        params.put("accesstoken", token);
        // Numeric values are sent as decimal strings, e.g. type 1 becomes "1".
        params.put("type",type+"");
        params.put("isLogin",isLogin+"");
        params.put("device",device);
        params.put("makeTag",makeTag+"");
        this.type = type;
        sendPostWithFlag(params,false);
    }

    public void logout(String innerUin,String qq,String wx,String token,int type,String device){
        url = "https://app.backend.example/cgi-bin/account/logout";
        super.errorCode = 109;
        if(!TextUtils.isValid(innerUin)){
            innerUin = "0";
        }
        Map<String,String> params = new HashMap<String, String>();
        params.put("innerUin",innerUin);
        // Logout sends a single account in "b": the QQ number when type is 0, and the WeChat id
        // for any other value.
        if(type == 0)
            params.put("b",qq);
        else
            params.put("b",wx);
        params.put("a",token);
        params.put("c",type+"");
        params.put("device",device);
        this.type = type;
        sendPostWithFlag(params,false);
    }

    public void makeTag(String innerUin,String qq,String wx,String token,int type,String device){
        url = "https://app.backend.example/cgi-bin/make_tag/make_tag";
        super.errorCode = 135;
        // Unlike login and logout, makeTag sends nothing when innerUin is invalid, so no callback
        // fires; url and errorCode have already been changed by then.
        if(!TextUtils.isValid(innerUin)){
            return;
        }
        Map<String,String> params = new HashMap<String, String>();
        params.put("inner",innerUin);
        if(type == 0){
            params.put("account",qq);
            params.put("token",token);
        }else{
            params.put("account",wx);
            params.put("token",token);
        }
        params.put("type",type+"");
        params.put("device",device);
        this.type = type;
        sendPostWithFlag(params,false);
    }
    @Override
    protected void handleResult(boolean isRequestSuccess, String response, JSONObject json) {
        if(isRequestSuccess){
            try{
                if(TextUtils.isValid(response)){
                    // Replies to logout (109) and makeTag (135) skip this block and return without
                    // any callback.
                    if(super.errorCode == 101){
                        UserInfo user = new UserInfo();
                        user.Analysis(response);
                        if(user.getRet() == 0 ){
                            user.setQqLogin(type == 0);
                            taskCallback.despatch(user,null,null,super.errorCode,errorSubCode,type);
                        }else{
                            // Indexed by ret + 105, so only ret values -105 through -101 get a
                            // specific message.
                            String[] loginError = {
                                    "网络忙，请稍后再试...",
                                    "网络忙，请稍后再试...",
                                    "账号绑定失败，该账号已被绑定",
                                    "微信登录失败",
                                    "QQ登录失败"
                            };
                            int hint = 0;
                            // Example: ret -103 gives index 2, the already-bound message; ret -1
                            // gives 104, outside the range, so hint becomes -1 and the generic
                            // text is used.
                            if((user.getRet() + 105) < 5 && (user.getRet() + 105) > -1)
                                hint = user.getRet() + 105;
                            else {
                                hint = -1;
                            }
                            String str = "请求失败，请稍后再试...";
                            if(hint != -1){
                                str = loginError[hint];
                            }
                            taskCallback.handerror(str,super.errorCode,errorSubCode,requestParams,response);
                        }

                    }
                    return;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            // Reached when the reply is empty or parsing threw.
            taskCallback.handerror("请求失败，请稍后再试...",super.errorCode,errorSubCode,requestParams,response);
        }
    }
}
