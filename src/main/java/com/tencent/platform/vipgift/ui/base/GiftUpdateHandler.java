/*
 * Applies results that arrive as Messages to a BaseInfoFragment. what 1 carries data, and arg1
 * selects its kind. Types 113–115 replace the hot and new gift lists and pass a JSON string to
 * saveData. Types 116–119 fill the banner scroller, and 127 hands extra gift info to
 * updateGiftInfo. what 2 shows msg.obj as a toast. Every message, whatever its kind, first clears
 * fragment.requesting and ends the pull-to-refresh.
 */
package com.tencent.platform.vipgift.ui.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.tencent.paltform.net.model.GameGiftInfo;
import com.tencent.platform.vipgift.util.VipGiftUtils;

import java.io.Serializable;
import java.util.List;

/*
 * 礼包更新处理类，可根据消息，调整显示。
 *
 */
class GiftUpdateHandler extends Handler {
    final BaseInfoFragment fragment;

    /**
     * The no-argument Handler constructor binds to the Looper of the creating thread, and
     * handleMessage touches views, so the handler must be created on the UI thread.
     */
    GiftUpdateHandler(BaseInfoFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        int what = msg.what;
        int messageType = msg.arg1;
        Bundle bundle = msg.getData();
        // These two steps run before the switch, so an error or unknown message still ends the
        // refreshing state and allows a new request.
        fragment.requesting = false;
        fragment.refreshView.onRefreshComplete();
        switch (what) {
            case 1:
                switch (messageType) {
                    case 113:
                    case 114:
                    case 115:
                        fragment.requesting = false;
                        // Both lists are cleared before filling, so each result replaces the old
                        // data rather than appending to it. If obj is not a List, the hot list
                        // stays empty.
                        fragment.hotGifts.clear();
                        fragment.newGifts.clear();
                        if (msg.obj != null && msg.obj instanceof List<?>) {
                            // 热门
                            List<GameGiftInfo> hotList = (List<GameGiftInfo>) msg.obj;
                            if (hotList != null)
                                fragment.hotGifts.addAll(hotList);
                        }
                        if (bundle != null) {
                            // The bundle's "OtherStr1" entry carries the second (new) gift list
                            // and "OtherStr2" carries the raw JSON for the cache.
                            Serializable moreData = bundle.getSerializable("OtherStr1");
                            if (moreData != null && moreData instanceof List<?>) {
                                // 更多
                                List<GameGiftInfo> moreList = (List<GameGiftInfo>) moreData;
                                if (moreList != null)
                                    fragment.newGifts.addAll(moreList);
                            }

                            // 添加缓存
                            Serializable cacheData = bundle.getSerializable("OtherStr2");
                            if (cacheData != null && cacheData instanceof String) {
                                String json = (String) cacheData;
                                // messageType is passed along with the JSON, so saveData receives
                                // which of 113–115 produced it.
                                fragment.saveData(json, messageType);
                            }
                        }
                        /*
                         * 判断是否为空
                         */
                        if (fragment.hotGifts.size() > 0 || fragment.newGifts.size() > 0) {
                            // emptyView is hidden when at least one list has items and shown when
                            // both are empty.
                            fragment.emptyView.setVisibility(View.GONE);
                        } else {
                            fragment.emptyView.setVisibility(View.VISIBLE);
                        }
                        /*
                         * 刷新适配器
                         */
                        fragment.hotAdapter.notifyDataSetChanged();
                        // Both adapters are notified and both layouts refreshed on every list
                        // update, even if only one list changed.
                        fragment.newAdapter.notifyDataSetChanged();
                        fragment.hotGiftLayout.refresh();
                        fragment.newGiftLayout.refresh();
                        break;
                    case 116:
                    case 117:
                    case 118:
                    case 119:
                        if (msg.obj != null && msg.obj instanceof List<?>) {
                            List bannerList = (List) msg.obj;
                            if (bannerList != null && bannerList.size() > 0) {
                                fragment.scrollImage.setVisibility(View.VISIBLE);
                                // getItems() is null only before the first banner list is set.
                                // Auto-scroll with a 1500 interval therefore starts once, and
                                // later messages only swap the items.
                                if (fragment.scrollImage.getItems() == null) {
                                    fragment.scrollImage.setItems(bannerList);
                                    fragment.scrollImage.startAutoScroll(1500);
                                } else {
                                    fragment.scrollImage.setItems(bannerList);
                                }
                            } else {
                                // An empty list or a missing one hides the banner instead of
                                // showing a blank scroller.
                                fragment.scrollImage.setVisibility(View.GONE);
                            }
                        } else {
                            fragment.scrollImage.setVisibility(View.GONE);
                        }
                        break;
                    case 127:
                        if (msg.obj != null && msg.obj instanceof List<?>) {
                            List<GameGiftInfo> extraInfos = (List<GameGiftInfo>) msg.obj;
                            fragment.updateGiftInfo(extraInfos);
                        }
                    default:
                        break;
                }
                break;
            case 2:
                // 显示错误信息
                VipGiftUtils.showToast(fragment.getActivity(),(String)msg.obj);
                break;
            default:
                break;
        }
    }
}
