/*
 * Downloads a static recommended-games script with a GET and passes the parsed result, together
 * with the raw text, to the callback. Parse exceptions and transport errors both reach handerror
 * with the same generic message.
 */
package com.tencent.paltform.net.request;

import android.content.Context;

import com.tencent.paltform.net.model.GameGiftInfo;
import com.tencent.paltform.net.util.BaseRequest;
import com.tencent.paltform.net.util.TaskCallback;

import org.json.JSONObject;

/**
 * 获取推荐游戏
 * @see GameRecommendRequest#fetchRecommendGames
 */

public class GameRecommendRequest extends BaseRequest{
    public GameRecommendRequest(Context context,TaskCallback taskCallback){
        super();
        init(context,taskCallback);
    }

    public void fetchRecommendGames(){
        url = "http://static.backend.example/static/recommendgame.js";
        super.errorCode = 110;
        sendGet();
    }

    @Override
    protected void handleResult(boolean isRequestSuccess, String response, JSONObject json) {
        if(isRequestSuccess){
            try{
                GameGiftInfo gi = new GameGiftInfo();
                Object game = gi.AnalysisSearchInfo(response);
                // The object from AnalysisSearchInfo is dispatched as is, with no check on its
                // content; the raw response goes along as the second argument.
                taskCallback.despatch(game,response,null,errorCode,errorSubCode,0);
            }catch (Exception e){
                taskCallback.handerror("请求失败，请稍后再试...",super.errorCode,errorSubCode,requestParams,response);
            }
        }
    }


    @Override
    protected void dispatchError(String response) {
        taskCallback.handerror("请求失败，请稍后再试...",super.errorCode,errorSubCode,requestParams,response);
    }

}
