/*
 * Shows the game shop: a banner strip, a shop list split into real items and props, and the user's
 * coin balance on the third tab. afterInit requests the shop list and the banner pictures. Each
 * onResume re-reads login data from SharedPrefs and requests the balance. handleMessage sorts each
 * reply by request type: 133 fills both item lists, 119 and 134 feed the banner, and 131 sets the
 * balance text. The adapter shows one of the two lists at a time, and tab clicks swap it and
 * recolour the tabs.
 */
package com.tencent.platform.vipgift.ui.my;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.tencent.android.tpush.XGPushConfig;
import com.tencent.paltform.net.model.ShopGift;
import com.tencent.paltform.net.request.CoinRequest;
import com.tencent.paltform.net.request.GiftListRequest;
import com.tencent.paltform.net.shop.ShopDetailLoader;
import com.tencent.platform.vipgift.R;
import com.tencent.platform.vipgift.data.model.WebviewModel;
import com.tencent.platform.vipgift.ui.base.AlinBaseActivity;
import com.tencent.platform.vipgift.ui.other.GeneralWebActivity;
import com.tencent.platform.vipgift.util.SharedPrefs;
import com.tencent.platform.vipgift.widget.MyListview;
import com.tencent.platform.vipgift.widget.ScrollImage;
import com.tencent.platform.vipgift.widget.pulltorefresh.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏商城
 * 
 */
public class PropMarketActivity extends AlinBaseActivity {

	private PropAdapter shopAdapter;
	/**
	 * Holds items of type 2; propList holds all the others.
	 */
	private List realList;
	private List propList;

	/** 下拉刷新 Scrollview */
	PullToRefreshScrollView scrollView;
	private int colorWhite;
	int colorSelected;

	private ScrollImage bannerView;
	private MyListview propListView;
	private View allView;// 列表数据返回后显示

	private TextView realTab;
	private TextView propTab;
	private TextView fubiTab;
	/**
	 * 0 shows propList and 1 shows realList.
	 */
	private int selectedTab;
	
	private int loginType;
	private String innerId;
	private String loginId;
	private String loginToken;
	private String pushToken;

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_prop);
	}

	@Override
	protected void initData() {
		selectedTab=0;//默认显示道具
		realList = new ArrayList();
		propList = new ArrayList();
		this.shopAdapter = new PropAdapter(this, this, propList);

		colorWhite = getResources().getColor(R.color.white);
		colorSelected = getResources().getColor(R.color.c1);
	}

	@Override
	@SuppressLint("InflateParams")
	protected void initListeners() {
		titleView.setText("游戏商城");
		titleRightView.setText("购买记录");
		titleRightView.setVisibility(View.VISIBLE);
		titleRightView.setOnClickListener(this);
		bannerView = (ScrollImage) this.findViewById(R.id.scrollimage_prop);
		// Example: a screen 1080 pixels wide gives a banner 405 pixels high.
		bannerView.setWidth(screenWidth);// 宽高比为8:3
		bannerView.setHeight(screenWidth * 3 / 8);

		realTab = (TextView) this.findViewById(R.id.prop_real);
		realTab.setOnClickListener(this);
		propTab = (TextView) this.findViewById(R.id.prop_prop);
		propTab.setOnClickListener(this);
		fubiTab = (TextView) this.findViewById(R.id.prop_fubi);
		fubiTab.setOnClickListener(this);
		allView = findViewById(R.id.prop_all);

		this.propListView = (MyListview) this.findViewById(R.id.listview);
		this.propListView.setAdapter(shopAdapter);
		scrollView = (PullToRefreshScrollView) this
				.findViewById(R.id.pull_scrollview);
		this.scrollView.setOnRefreshListener(new PropMarketRefreshListener(
				this));
	}

	@Override
	protected void afterInit() {
		// The shop list loads first, then requestBanner asks for the banner pictures.
		this.onLoadData();
		this.requestBanner();
	}

	@Override
	protected void onLoadData() {
		new ShopDetailLoader(this, this).refresh(null, 0);
	}

	final void requestBanner() {
		new GiftListRequest(this, this).requestPerDayPic(4);
	}
	
	/** 已登录时请求账户信息 */
	private void requestCoin() {
		// No request is made below login type 1; the fourth argument is "1" only for login type 2.
		if (loginType < 1)
			return;
		new CoinRequest(this, this).fetchCoin(innerId, loginId, loginToken,
				loginType == 2 ? "1" : "0", pushToken);
	}
	
	private void loadLoginInfo() {
		loginType = SharedPrefs.getInt(this, "logintype", 0);
		// Types 1 and 3 read the loginqq* keys, all others the loginwx* keys; innerId falls back
		// to "0" when it is unset.
		if (loginType == 1 || loginType == 3) {
			loginId = SharedPrefs.getString(this, "loginqqid", "");
			loginToken = SharedPrefs.getString(this, "loginqqskey", "");
		} else {
			loginId = SharedPrefs.getString(this, "loginwxid", "");
			loginToken = SharedPrefs.getString(this, "loginwxtoken", "");
		}
		pushToken = XGPushConfig.getToken(this);
		innerId = SharedPrefs.getString(this, "logininnerid", "0");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Login data is re-read on each resume, so the balance request uses the current account.
		loadLoginInfo();
		requestCoin();

		// scrollView stays null until initListeners assigns it, hence the check.
		if (scrollView != null) {
			scrollView.setFocusable(true);
			scrollView.setFocusableInTouchMode(true);
			scrollView.requestFocus();
		}
	}

	@Override
	protected void handleMessage(Message msg) {
		scrollView.onRefreshComplete();
		flag = false;
		switch (msg.what) {
		case 1:
			int requestType = msg.arg1;
			switch (requestType) {
			case 119:
			case 134:
				// An empty or non-list reply hides the banner. Auto-scroll at 1500 starts only
				// when the banner has no items yet, so later replies only replace the pictures.
				if (msg.obj != null && msg.obj instanceof List) {
					List picBanner = (List) msg.obj;
					if(picBanner!=null && picBanner.size()>0){
						bannerView.setVisibility(View.VISIBLE);
						if (bannerView.getItems() == null) {
							bannerView.setItems(picBanner);
							bannerView.startAutoScroll(1500);
						} else {
							bannerView.setItems(picBanner);
						}
					}else
						bannerView.setVisibility(View.GONE);
				} else {
					bannerView.setVisibility(View.GONE);
				}
				break;
			case 133:
				if (msg.obj != null && msg.obj instanceof List) {
					List list = (List) msg.obj;
					// Both lists are cleared and refilled in place, so whichever list the adapter
					// holds picks up the new data.
					this.realList.clear();
					this.propList.clear();
					for (ShopGift gift : (List<ShopGift>)list) {
						if(gift.getType()==2)//真实道具
							realList.add(gift);
						else
							propList.add(gift);
					}
					shopAdapter.notifyDataSetChanged();//更新列表
					allView.setVisibility(View.VISIBLE);
				}
				break;
			case 131:
				// A balance that is not an Integer, or is negative, leaves the tab text unchanged.
				if (msg.obj == null || !(msg.obj instanceof Integer) || (Integer) msg.obj < 0)
					break;
				fubiTab.setText("我的福币："+msg.obj);
				break;
			}
			break;
		case 2:
			// A failed banner request hides the banner instead of showing a toast; other failures
			// show their message.
			if (msg.arg1 == 134)//banner信息获取失败
				bannerView.setVisibility(View.GONE);
			else
				showMessageToast(msg);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		default:
			break;
		case R.id.prop_real:
			// Clicking the tab that is already selected does nothing.
			if(selectedTab!=1){
				selectedTab=1;
				shopAdapter.setItems(realList);
				shopAdapter.notifyDataSetChanged();
				updateTabColors();
			}
			break;
		case R.id.prop_prop:
			if(selectedTab!=0){
				selectedTab=0;
				shopAdapter.setItems(propList);
				shopAdapter.notifyDataSetChanged();
				updateTabColors();
			}
			break;
		case R.id.prop_fubi:
			intent = new Intent(this, GeneralWebActivity.class);
			intent.putExtra("info",new WebviewModel("http://vipgift.example/gamevipapp/portal/html/fubi.shtml", "福币", "prop", "fubi", false));
			startActivity(intent);
			break;
		case R.id.title_right:
			intent = new Intent(this, GeneralWebActivity.class);
			intent.putExtra("info",new WebviewModel("http://vipgift.example/gamevipapp/portal/html/shop/my-list.shtml", "购买记录", "prop", "history", false));
			startActivity(intent);
			break;
		
		}
	}

	private void updateTabColors() {
		// The selected tab gets white text and the red background. The other gets the c1 colour
		// and no background, since resource id 0 clears it.
		if (selectedTab == 1) {// 真实tab
			realTab.setTextColor(colorWhite);
			propTab.setTextColor(colorSelected);
			realTab.setBackgroundResource(R.drawable.btn_draw_red_prop);
			propTab.setBackgroundResource(0);
		} else {
			realTab.setTextColor(colorSelected);
			propTab.setTextColor(colorWhite);
			propTab.setBackgroundResource(R.drawable.btn_draw_red_prop);
			realTab.setBackgroundResource(0);
		}
	}
}
