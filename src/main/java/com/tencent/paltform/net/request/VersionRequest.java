/*
 * Fetches a static version file with GET and reports a parsed VersionInfo to the callback. URL and
 * errorCode 100 are fixed in the constructor, so fetchVersion only has to trigger the request.
 */
package com.tencent.paltform.net.request;

import android.content.Context;

import com.tencent.paltform.net.model.VersionInfo;
import com.tencent.paltform.net.util.BaseRequest;
import com.tencent.paltform.net.util.TaskCallback;

import org.json.JSONObject;

/**
 *  用于获取最新的版本信息
 */
public class VersionRequest extends BaseRequest{

    public VersionRequest(Context context,TaskCallback taskCallback){
        super();
        init(context,taskCallback);
        url = "http://static.backend.example/static/version.js";
        super.errorCode = 100;
    }

    @Override
    protected void handleResult(boolean isRequestSuccess, String response, JSONObject json) {
        if(isRequestSuccess){
            try{
                VersionInfo vi = new VersionInfo();
                vi.Analysis(response);
                taskCallback.despatch(vi, null, null, super.errorCode,errorSubCode,0);
            }catch (Exception e){
                e.printStackTrace();
                // The sub-code is passed as 0 here rather than errorSubCode.
                taskCallback.handerror( "请求失败，请稍后再试...",super.errorCode,0,requestParams,response);
            }
        }
    }

    @Override
    protected void dispatchError(String response) {
        // Transport errors pass the raw response as the message text, unlike parse failures, which
        // use a generic message.
        taskCallback.handerror(response,super.errorCode,0,requestParams,response);
    }

    public void fetchVersion(){
        sendGet();
    }

}
