/*
 * Fetches a member's VIP info or coin total from the backend and reports the result through
 * TaskCallback. fetchVipInfo and fetchCoin each set url and errorCode before posting, and
 * handleResult uses that code to pick the parser: 131 sums two coin fields into one int, and 108
 * parses a UserInfo. Failures of either kind, and transport errors through dispatchError, go to
 * handerror with a generic message.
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
 * 用于获取会员信息和金币数量
 */
public class CoinRequest extends BaseRequest{


    public CoinRequest(Context context,TaskCallback taskCallback){
        super();
        init(context,taskCallback);
    }

    public void fetchVipInfo(String innerUin,String token,String qq){
        url = "http://app.backend.example/cgi-bin/account/fetch_vip_info";
        super.errorCode = 108;
        Map<String,String> params = new HashMap<String, String>();
        params.put("innerUin",innerUin);
        params.put("a",token);
        params.put("b",qq);
        // "c" is fixed at "0" for this call.
        params.put("c","0");
        sendPost(params);
    }

    public void fetchCoin(String inner,String account,String token,String type,String device){
        url = "http://app.backend.example/cgi-bin/coin/coin";
        super.errorCode = 131;
        Map<String,String>  params = new HashMap<String, String>();
        params.put("inner",inner);
        params.put("account",account);
        params.put("token",token);
        params.put("type",type);
        params.put("device",device);
        // oper is fixed at "0", so this call always asks for the coin reading.
        params.put("oper","0");
        sendPost(params);
    }

    @Override
    protected void handleResult(boolean isRequestSuccess, String response, JSONObject json) {
        if(isRequestSuccess){
            try{
                if(super.errorCode == 131){
                    if(TextUtils.isValid(response)){
                        JSONObject json_obj = new JSONObject(response);
                        // optInt yields 0 for a missing field, so a reply with only currentcoin 30
                        // dispatches 30, and with nextcoin 20 as well it dispatches 50.
                        int current = json_obj.optInt("currentcoin");
                        int next = json_obj.optInt("nextcoin");
                        taskCallback.despatch(current + next,null,null,super.errorCode,super.errorSubCode,0);
                        return;
                    }
                }else if(super.errorCode == 108){
                    UserInfo ui = new UserInfo();
                    // Unlike the coin branch, the response is not checked for emptiness first;
                    // isHasData alone decides success.
                    ui.analysisVip(response);

                    if(!ui.isHasData()){
                        taskCallback.handerror("请求失败，请稍后再试...",super.errorCode,errorSubCode,requestParams,response);
                        return;
                    }
                    // The raw response is passed alongside the parsed object.
                    taskCallback.despatch(ui,response,null,super.errorCode,errorSubCode,0);
                    return;
                }
            }catch (Exception e){
                System.out.println("ddd");
            }
            // Reached for an empty coin reply, an errorCode other than 131 or 108, or a parse
            // exception.
            taskCallback.handerror("请求失败，请稍后再试...",super.errorCode,errorSubCode,requestParams,response);

        }
    }



    @Override
    protected void dispatchError(String response) {

        taskCallback.handerror("请求失败，请稍后再试...",super.errorCode,errorSubCode,requestParams,response);
    }
}
