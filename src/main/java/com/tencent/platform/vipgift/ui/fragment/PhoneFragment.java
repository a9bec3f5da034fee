/*
 * Fills in the parts of BaseInfoFragment specific to category 1. It sets the category, inflates
 * fragment_phone, and binds that layout's views to the base class fields: refresh view, banner
 * image, two gift layouts and empty tip. The two buttons bound as moreHotButton and moreNewButton
 * open search and daily sign-in when clicked.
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

public class PhoneFragment extends BaseInfoFragment{

	/**设置与类别相关的数据**/
	@Override
	public void loadExtraData(){
		// PageFragment uses the same structure with category 2; this value is what separates the
		// two.
		category = 1;
	}

	@Override
	@SuppressLint("InflateParams") protected void inflateViews(LayoutInflater inflater){
		rootView = inflater.inflate(R.layout.fragment_phone, null);
	}

	/**初始化控件变量**/
	@Override
	protected void initDataSource(){
		// The phone_ search and sign ids here must match those tested in onClick below, or taps do
		// nothing.
		moreHotButton = rootView.findViewById(R.id.phone_web_search);
		moreNewButton = rootView.findViewById(R.id.phone_web_sign);
		refreshView = (PullToRefreshScrollView)rootView.findViewById(R.id.phone_scrollview);
		scrollImage = (ScrollImage)rootView.findViewById(R.id.fragment_phone_scrollimage);
		hotGiftLayout = (GiftShowLinearLayout)rootView.findViewById(R.id.fragment_phone_sfll1);
		newGiftLayout = (GiftShowLinearLayout)rootView.findViewById(R.id.fragment_phone_sfll2);
		emptyView = rootView.findViewById(R.id.fragment_phone_tip);
	}

	/**事件监听处理**/
	@Override
	public void onClick(View v) {
		// Drops rapid repeat taps before launching anything.
		if (VipGiftUtils.isRapidRepeatClick())
			return;
		Intent intent = null;
		if (v.getId() == R.id.phone_web_search){ //搜索按钮
			intent = new Intent(getActivity(), SearchActivity.class);
			startActivity(intent);
		}
		else if (v.getId() == R.id.phone_web_sign){ //签到按钮
			intent = new Intent(getActivity(), DailySignActivity.class);
			startActivity(intent);
			// Applies the scale animation to the sign-in launch. It has to come right after
			// startActivity to take effect.
			getActivity().overridePendingTransition(R.anim.start_scale_in, R.anim.finish_scale_out);
		}
	}
}
