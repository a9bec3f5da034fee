/*
 * Abstract fragment that shows hot and new gift lists for one category, inside a pull-to-refresh
 * scroll view with a banner image. onCreateView runs fixed steps in this order. First the subclass
 * inflates its views and screen size and lists are prepared. Next listeners are attached. Then,
 * for any category other than 0, initSections attaches adapters, creates giftHandler, loads cached
 * data and requests fresh data when needed, and requests the daily picture. Network results come
 * back through despatch and handerror and are posted to giftHandler. The requesting flag prevents
 * overlapping base-data requests.
 */
package com.tencent.platform.vipgift.ui.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.paltform.net.util.TaskCallback;
import com.tencent.paltform.net.model.ExtraInfo;
import com.tencent.paltform.net.model.GameGiftInfo;
import com.tencent.paltform.net.request.GiftListRequest;
import com.tencent.platform.vipgift.adapter.GiftAdapter;
import com.tencent.platform.vipgift.util.SharedPrefs;
import com.tencent.platform.vipgift.util.VipGiftUtils;
import com.tencent.platform.vipgift.widget.GiftShowLinearLayout;
import com.tencent.platform.vipgift.widget.ScrollImage;
import com.tencent.platform.vipgift.widget.pulltorefresh.PullToRefreshScrollView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

@SuppressLint({
        "InflateParams", "HandlerLeak"
    })
public abstract class BaseInfoFragment extends BaseFragment implements TaskCallback {

    // 用于底部的信息展示
    protected PullToRefreshScrollView refreshView;
    protected View emptyView;
    protected ScrollImage scrollImage;
    protected GiftShowLinearLayout hotGiftLayout;
    protected GiftShowLinearLayout newGiftLayout;
    protected GiftAdapter hotAdapter;
    protected GiftAdapter newAdapter;
    protected View moreHotButton;
    protected View moreNewButton;

    // 从服务器端同步过来的礼包信息
    protected List<GameGiftInfo> hotGifts;
    // hotGifts and newGifts are the same list objects held by hotAdapter and newAdapter, so
    // changing the lists and refreshing the layouts updates what is shown.
    protected List<GameGiftInfo> newGifts;

    // 用于更新礼包数据
    protected Handler giftHandler;

    // 标记是否已经在进行礼包数据的刷新
    protected boolean requesting;

    protected int screenWidth;
    protected int screenHeight;
    // This indexes dataKeys and lastTimeKeys, so it must be 0 to 3. It is also the base type sent
    // with each request, and initSections does nothing when it is 0.
    protected int category;

    // These four constants equal the slot indexes in dataKeys and lastTimeKeys.
    protected final int dynamicType = 0;
    protected final int phoneType = 1;
    protected final int pageType = 2;
    protected final int computerType = 3;
    // This array is indexed by category, or by taskid - 112 in saveData. For example, taskid 113
    // saves under phoneData.
    protected String[] dataKeys = {
        "dynamicData", "phoneData", "pageData", "computerData"
    };
    // Each entry holds the save time for the data key at the same index.
    protected String[] lastTimeKeys = {
        "dynamicDataLastTime", "phoneDataLastTime", "pageDataLastTime", "computerDataLastTime"
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters. Views must exist before setListeners and initSections dereference
        // them, and the adapters made in initDisplayAndLists must exist before initSections
        // attaches them.
        inflateViews(inflater);
        initDisplayAndLists();
        setListeners();
        initSections();
        return rootView;
    }


    /**
     * 返回值： 0：未获取到数据 1：获取的数据已经过期 2：获取到了数据并且有效
     */
    private int fetchData() {
        // ret starts at 1, meaning stale, and becomes 2 when the cache was saved within 1,200,000
        // ms, which is 20 minutes. Missing or unparsable data then forces 0. For example, data
        // saved 10 minutes ago that parses gives 2, data saved 30 minutes ago gives 1, and no save
        // time at all defaults to 0L and counts as stale.
        String strData = SharedPrefs.getString(getActivity(), dataKeys[category], "");
        long lastTime = SharedPrefs.getLong(getActivity(), lastTimeKeys[category], 0L);
        int ret = 1;
        if (lastTime + 1200000 > System.currentTimeMillis())
            ret = 2;
        if (VipGiftUtils.isValidString(strData)) {
            GiftListRequest listRequest =
                new GiftListRequest(getActivity(), this);
            listRequest.setBaseType(category);
            try {
                // Parsing goes through a GiftListRequest bound to this callback, and any exception
                // marks the cache as unusable.
                listRequest.parseHotAndNewGifts(strData);
            }
            catch (Exception e) {
                ret = 0;
            }
        }
        else
            ret = 0;
        return ret;
    }

    private void initDisplayAndLists() {
        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        screenWidth = metric.widthPixels;
        screenHeight = metric.heightPixels;
        // loadExtraData runs before the lists are created, so on the first call hotGifts and
        // newGifts are still null inside it.
        loadExtraData();
        hotGifts = new ArrayList();
        newGifts = new ArrayList();

        hotAdapter = new GiftAdapter(getActivity(), hotGifts);
        newAdapter = new GiftAdapter(getActivity(), newGifts);
    }

    private void setListeners() {
        // By this point, inflateViews or initDataSource must have assigned the buttons,
        // refreshView, scrollImage, emptyView and both gift layouts, because all of them are
        // dereferenced next.
        initDataSource();
        moreHotButton.setOnClickListener(this);
        moreNewButton.setOnClickListener(this);

        // 为列表添加底部的事件监听
        refreshView.setOnRefreshListener(new BaseInfoFragmentRefreshListener(this));
        // 滚动图片的尺寸与显示
        scrollImage.setWidth(screenWidth);
        // The banner keeps an 8:3 ratio. For example, a width of 1080 px gives a height of 1080 *
        // 3 / 8 = 405 px.
        scrollImage.setHeight(screenWidth * 3 / 8);
        scrollImage.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        scrollImage.setVisibility(View.GONE);

        hotGiftLayout.setListener(new GameGiftClickListener(this));
        newGiftLayout.setListener(new OtherGiftClickListener(this));
    }

    protected void initSections() {
        // 初始化底部礼包列表的头信息
        if (category != 0) {
            // Category 0 never reaches this point, so its layouts get no headers or adapters from
            // this method.
            hotGiftLayout.setHeader("热门礼包", "更多");
            newGiftLayout.setHeader("最新礼包", "更多");

            // 设置Adapter
            hotGiftLayout.setAdapter(hotAdapter);
            newGiftLayout.setAdapter(newAdapter);
            // The handler is created before any request starts, so replies are not dropped by the
            // null check in despatch.
            createHandler();
            loadIfNeeded();
            // The daily picture is requested on every section setup, whether or not the cached
            // gift data is still fresh.
            requestMore();
        }
    }

    private void createHandler() {
        giftHandler = new GiftUpdateHandler(this);
    }

    protected abstract void inflateViews(LayoutInflater inflater);

    protected abstract void initDataSource();

    public abstract void loadExtraData();

    /**
     * 根据ExtraInfo信息更新礼包中的tmp字段
     */
    void updateGiftInfo(List dynamicInfo) {
        // Each ExtraInfo name is matched against gift ids in hotGifts first, then in newGifts.
        // Only the first match gets the code, and infos with no match are skipped. Gift ids must
        // be non-null, because equals is called on them.
        for (Iterator iter = dynamicInfo.iterator(); iter.hasNext();) {
            ExtraInfo info = (ExtraInfo) iter.next();
            boolean success = false;
            // 在热门礼包中查找
            for (Iterator it = hotGifts.iterator(); it.hasNext();) {
                GameGiftInfo gift = (GameGiftInfo) it.next();
                if (gift.getGiftId().equals(info.getName())) {
                    gift.setTmp(info.getCode());
                    success = true;
                    break;
                }
            }
            if (!success) {
                // 在最新礼包中查找
                for (Iterator it = newGifts.iterator(); it.hasNext();) {
                    GameGiftInfo gift = (GameGiftInfo) it.next();
                    if (gift.getGiftId().equals(info.getName())) {
                        gift.setTmp(info.getCode());
                        break;
                    }
                }
            }
        }
        // Both layouts are redrawn once, after all infos have been applied.
        hotGiftLayout.refresh();
        newGiftLayout.refresh();
    }

    final void saveData(String content, int taskid) {
        // taskid must be 112 to 115. For example, 112 maps to slot 0, dynamicData, and any other
        // value throws ArrayIndexOutOfBoundsException. The content and its save time are stored
        // together, so fetchData can judge freshness.
        SharedPrefs.putString(getActivity(), dataKeys[taskid - 112], content);
        SharedPrefs.putLong(getActivity(), lastTimeKeys[taskid - 112], System.currentTimeMillis());
    }

    /**
     * 缓存数据不存在或已过期时请求数据
     */
    private void loadIfNeeded() {
        int ret = fetchData();
        // A result of 2, meaning fresh cached data, skips the network. A result of 0 or 1 requests
        // base data.
        if (ret > 1) 
            return;
        requestData();
    }

    final void requestData() {
        // While requesting is true, further calls do nothing, so the initial load and
        // pull-to-refresh cannot send overlapping base-data requests.
        if (!requesting) {
            requesting = true;
            GiftListRequest listRequest = new GiftListRequest(getActivity(), this);
            listRequest.requestBaseData(category);
        }
    }

    /**
     * 后续请求数据
     */
    protected void requestMore() {
        // Unlike requestData, this has no guard, so each call sends a new daily-picture request.
        GiftListRequest listRequest = new GiftListRequest(getActivity(), this);
        listRequest.requestPerDayPic(category);
    }

    @Override
    public void despatch(Object task, Object task1, Object task2, int requestType, int taskid, int extra) {
        if (giftHandler != null) {
            Message msg = new Message();
            msg.obj = task;
            msg.arg1 = requestType;
            msg.arg2 = taskid;
            Bundle bundle = new Bundle();
            bundle.putSerializable("OtherStr1", (Serializable) task1);
            bundle.putSerializable("OtherStr2", (Serializable) task2);
            bundle.putInt("OtherStr3", extra);
            msg.setData(bundle);
            msg.what = 1;
            giftHandler.sendMessage(msg);
        }
    }

    @Override
    public void handerror(Object task, int requestType, int taskid, String input, String output) {
        if (giftHandler != null) {
            Message msg = new Message();
            msg.obj = task;
            msg.arg1 = requestType;
            msg.arg2 = taskid;
            msg.what = 2;
            giftHandler.sendMessage(msg);
            HashMap map = new HashMap();
            map.put("in", input);
            map.put("out", output);
            VipGiftUtils.trackEvent("error" + "_" + requestType, false, map);
        }
    }
}
