/*
 * Drives the common-mission endpoint: one method posts an operation code with mission and account
 * data, and handleResult dispatches a reply shaped by that operation. The operation number is
 * encoded into errorCode, which handleResult switches on. missionId is also kept so it can be
 * handed back with the result. The URL is fixed in the constructor, so every operation posts to
 * the same endpoint.
 */
package com.tencent.paltform.net.request;

import android.content.Context;

import com.tencent.paltform.net.model.Mission;
import com.tencent.paltform.net.util.BaseRequest;
import com.tencent.paltform.net.util.ErrorMessages;
import com.tencent.paltform.net.util.TaskCallback;
import com.tencent.paltform.net.util.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MissionRequest extends BaseRequest {
    /**
     * Mission id of the latest operation; returned in the callback for the list, single and simple
     * operations.
     */
    private int missionId;

    public MissionRequest(Context context,TaskCallback taskCallback) {
        super();
        init(context,taskCallback);
        url = "http://app.backend.example/cgi-bin/common_mission/common_mission";
    }

    public void operateMission(String inner,int type,String token,String device,String account,int oper,int missionId){
        // Out-of-range oper values return silently, leaving errorCode unchanged and sending
        // nothing.
        if(oper < 0 || oper > 6)
            return;
        // oper 0 to 4 give codes 120 to 124.
        super.errorCode = 120 + oper;
        // oper 5 and 6 map to codes 136 and 137
        if(super.errorCode > 124)
            super.errorCode += 11;

        Map<String,String> params = new HashMap<String, String>();
        params.put("inner",inner);
        params.put("type",type+"");
        params.put("token",token);
        params.put("device",device);
        params.put("account",account);
        params.put("oper",oper+"");
        params.put("common_mission_id",missionId+"");

        this.missionId = missionId;
        sendPost(params);
    }

    @Override
    protected void dispatchError(String response) {
        taskCallback.handerror("请求失败，请稍后再试...",super.errorCode,errorSubCode,requestParams,response);
    }

    @Override
    protected void handleResult(boolean isRequestSuccess, String response, JSONObject json) {

        if(isRequestSuccess){
            try{
                if(TextUtils.isValid(response)){
                    JSONObject json_response = new JSONObject(response);
                    Mission m = new Mission();
                    // A result of 0 means success; any other value is turned into a message
                    // through ErrorMessages.
                    if(json_response.optInt("result") == 0){
                        // The branch depends on whatever errorCode the object holds when this
                        // runs, so a newer operateMission call made before the reply arrives
                        // changes how this reply is read.
                        switch (super.errorCode){
                            case 120:
                            // Codes 120 and 136 (oper 0 and 5) both return a parsed mission list,
                            // tagged with missionId.
                            case 136:
                                taskCallback.despatch(m.parseList(json_response),null,null,errorCode,errorSubCode, missionId);
                                break;
                            case 121:
                                JSONObject json_pass = json_response.optJSONObject("common_mission_one");
                                // The object is parsed into m, but the callback receives the raw
                                // JSON object rather than m.
                                m.parse(json_pass);
                                taskCallback.despatch(json_pass,null,null,errorCode,errorSubCode,missionId);
                                break;
                            case 122:
                                // Codes 122 to 124 report only the mission id back.
                                taskCallback.despatch(missionId,null,null,errorCode,errorSubCode,0);
                                break;
                            case 123:
                                taskCallback.despatch(missionId,null,null,errorCode,errorSubCode,0);
                                break;
                            case 124:
                                taskCallback.despatch(missionId,null,null,errorCode,errorSubCode,0);
                                break;
                            case 137:
                                // oper 6 returns three fields, num and red as ints and uin as a
                                // string, with missionId not included.
                                taskCallback.despatch(json_response.optInt("num"),json_response.optInt("red")
                                        ,json_response.optString("uin"),
                                        errorCode,errorSubCode,0);
                                break;
                        }

                    }else {
                        taskCallback.handerror(ErrorMessages.getErrorMessage(json_response.optInt("result")),super.errorCode,errorSubCode,requestParams,response);
                    }
                }
                else{
                    // An empty reply is treated as a failure even when the request itself
                    // succeeded.
                    taskCallback.handerror("请求失败，请稍后再试...",super.errorCode,errorSubCode,requestParams,response);
                }
            }catch (Exception e){
                taskCallback.handerror("请求失败，请稍后再试...",super.errorCode,errorSubCode,requestParams,response);
            }
        }
    }
}
