/*
 * Applies search thread messages to the activity's shared lists and layouts on the handler's own
 * thread. Code 1 shows the matches, code 2 shows the empty layout filled with the random gift
 * list, and code 4 replaces that random list. After codes 1 and 2, and after any unlisted code
 * such as the 3 that a stopped search sends, it starts a queued search if restartPending is set.
 */
package com.tencent.platform.vipgift.ui.other;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.tencent.paltform.net.model.GameGiftInfo;

import java.util.List;

/**
 * 消息处理器
 * 搜索结果返回，展示搜索结果
 */
class SearchResultHandler extends Handler {
    final SearchActivity activity;

    SearchResultHandler(SearchActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                activity.startLayout.setVisibility(View.GONE);
                activity.emptyLayout.setVisibility(View.GONE);
                activity.searchResults.clear();
                activity.searchResults.addAll(activity.resultItems);
                activity.adapter.notifyDataSetChanged();
                break;

            case 2:
                activity.startLayout.setVisibility(View.GONE);
                activity.emptyLayout.setVisibility(View.VISIBLE);
                activity.searchResults.clear();
                activity.searchResults.addAll(activity.randomGifts);
                activity.adapter.notifyDataSetChanged();
                break;

            case 4:
                if (msg.obj != null && msg.obj instanceof List<?>) {
                    List<GameGiftInfo> temp = (List<GameGiftInfo>) msg.obj;
                    // An empty list is ignored so the existing random list is kept; this case
                    // returns directly and never reaches the pending-restart check.
                    if (temp != null && temp.size() > 0) {
                        activity.randomGifts.clear();
                        activity.randomGifts.addAll(temp);
                        activity.adapter.notifyDataSetChanged();
                        return;
                    }
                }
                return;

        }
        if (activity.restartPending) {
            activity.resultItems.clear();
            activity.searchThread = new SearchThread(activity);
            // running must be true before start, or the thread's per-item check would stop it
            // after the first item and send code 3.
            activity.searchThread.running = true;
            activity.searchThread.start();
            activity.restartPending = false;
        }
    }
}
