/*
 * Scans the activity's full gift list on a background thread. Each entry whose match against the
 * current keyword scores above zero is added to resultItems. When the scan ends, it sends code 1
 * to the handler to show the matches, or code 2 to show the fallback list.
 */
package com.tencent.platform.vipgift.ui.other;

import com.tencent.paltform.net.model.GameGiftInfo;
import com.tencent.paltform.net.util.PersonMatcher;

class SearchThread extends Thread {
    final SearchActivity activity;
    volatile boolean running;

    SearchThread(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();
        if (activity.allGifts != null) {
            for (int i = 0; i < activity.allGifts.size(); i++) {
                PersonMatcher dataSource = (PersonMatcher) activity.allGifts.get(i);
                int ret = dataSource.matchThisPerson(activity.keyword);
                if (ret > 0) {
                    GameGiftInfo gift = (GameGiftInfo) dataSource;
                    activity.resultItems.add(gift);
                }
                // This check comes after each item, so at least one item is matched before a stop;
                // the partial results stay in resultItems until the handler's restart clears them.
                if (!running) {// 关闭当前的搜索，准备下一次搜索
                    activity.handler.sendEmptyMessage(3);
                    return;
                }
            }
            if (activity.resultItems.size() > 0) {// 展示搜索结果
                activity.handler.sendEmptyMessage(1);
                running = false;
            } else {// 安利
                activity.handler.sendEmptyMessage(2);
                running = false;
            }
        } else {// 安利
            activity.handler.sendEmptyMessage(2);
        }
    }
}
