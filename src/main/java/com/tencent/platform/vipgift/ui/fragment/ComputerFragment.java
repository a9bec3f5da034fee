/*
 * BaseInfoFragment for category 3. It sets the category, inflates fragment_computer and binds its
 * widgets into the base class's shared fields, which GiftUpdateHandler and the click listeners
 * read. Each of those fields is assigned here because the handler dereferences refreshView,
 * scrollImage, the layouts and emptyView without null checks. onClick routes the two header
 * buttons to SearchActivity and DailySignActivity.
 */
package com.tencent.platform.vipgift.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.tencent.platform.vipgift.R;
import com.tencent.platform.vipgift.ui.base.BaseInfoFragment;
import com.tencent.platform.vipgift.ui.other.DailySignActivity;
import com.tencent.platform.vipgift.ui.other.SearchActivity;
import com.tencent.platform.vipgift.util.VipGiftUtils;
import com.tencent.platform.vipgift.widget.GiftShowLinearLayout;
import com.tencent.platform.vipgift.widget.ScrollImage;
import com.tencent.platform.vipgift.widget.pulltorefresh.PullToRefreshScrollView;

/**
 * 端游礼包
 */
@SuppressLint("InflateParams")
public class ComputerFragment extends BaseInfoFragment {

    public ComputerFragment() {
        super();
    }

    @Override
    public void loadExtraData() {
        // Category 3 picks the fourth entry of the listeners' title and URL arrays. It also gives
        // item-click values of "10" (3*2+4) for hot gifts and "11" (3*2+5) for new gifts.
        this.category = 3;
    }

    @Override
    protected void inflateViews(LayoutInflater inflater) {
        // Inflating with a null parent skips the root's layout_ attributes, which the class-level
        // SuppressLint("InflateParams") accepts.
        rootView = inflater.inflate(R.layout.fragment_computer, null);
    }

    @Override
    protected void initDataSource() {
        // The views with the search and sign IDs are stored as moreHotButton and moreNewButton,
        // and onClick tells them apart by these same IDs.
        moreHotButton = rootView.findViewById(R.id.computer_web_search);
        moreNewButton = rootView.findViewById(R.id.computer_web_sign);
        refreshView = (PullToRefreshScrollView) rootView.findViewById(R.id.computer_scrollview);
        scrollImage = (ScrollImage) rootView.findViewById(R.id.fragment_computer_scrollimage);
        hotGiftLayout = (GiftShowLinearLayout) rootView.findViewById(R.id.fragment_computer_sfll1);
        newGiftLayout = (GiftShowLinearLayout) rootView.findViewById(R.id.fragment_computer_sfll2);
        emptyView = rootView.findViewById(R.id.fragment_computer_tip);
    }

    @Override
    public void onClick(View v) {
        // Ignores rapid repeat taps, so one double tap cannot open two activities.
        if (VipGiftUtils.isRapidRepeatClick()) {
            return;
        }
        Intent intent = null;
        if (v.getId() == R.id.computer_web_search) {
            intent = new Intent(getActivity(), SearchActivity.class);
            startActivity(intent);
        }
        else if (v.getId() == R.id.computer_web_sign) {
            intent = new Intent(getActivity(), DailySignActivity.class);
            startActivity(intent);
            // overridePendingTransition must come right after startActivity for the scale
            // animations to apply to this transition.
            getActivity().overridePendingTransition(R.anim.start_scale_in, R.anim.finish_scale_out);
        }
    }

}
