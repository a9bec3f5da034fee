/*
 * Builds the home screen: it reads the stored login, creates adapters over lists the fragment
 * owns, registers a concern-change receiver, then starts the banner, home-data, wish and cache
 * loads. The cached home data is reused for 20 minutes before the home request is sent again.
 * Every network result arrives through despatch or handerror and is posted to a Handler, and the
 * non-private update methods refresh the shared lists in place and notify their adapters. The
 * requesting flag is shared by requestDynamic and refreshGames, and initState holds back the
 * concerned-games list until both of its data sets have arrived.
 */
package com.tencent.platform.vipgift.ui.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.android.tpush.XGPushConfig;
import com.tencent.paltform.net.request.GiftActionRequest;
import com.tencent.paltform.net.request.GiftListRequest;
import com.tencent.paltform.net.request.MissionRequest;
import com.tencent.paltform.net.model.ExtraInfo;
import com.tencent.paltform.net.model.GameGiftInfo;
import com.tencent.paltform.net.util.TaskCallback;
import com.tencent.platform.vipgift.R;
import com.tencent.platform.vipgift.adapter.GiftAdapter;
import com.tencent.platform.vipgift.app.GApplication;
import com.tencent.platform.vipgift.data.BroadcastActions;
import com.tencent.platform.vipgift.data.model.WebviewModel;
import com.tencent.platform.vipgift.db.GameGiftDao;
import com.tencent.platform.vipgift.ui.base.BaseFragment;
import com.tencent.platform.vipgift.ui.my.MyConcerActivity;
import com.tencent.platform.vipgift.ui.my.PropMarketActivity;
import com.tencent.platform.vipgift.ui.my.TaskCenterActivity;
import com.tencent.platform.vipgift.ui.other.DailySignActivity;
import com.tencent.platform.vipgift.ui.other.GeneralWebActivity;
import com.tencent.platform.vipgift.ui.other.SearchActivity;
import com.tencent.platform.vipgift.util.LoadingDialog;
import com.tencent.platform.vipgift.util.SharedPrefs;
import com.tencent.platform.vipgift.util.VipGiftUtils;
import com.tencent.platform.vipgift.widget.CommDialog;
import com.tencent.platform.vipgift.widget.GiftItemListener;
import com.tencent.platform.vipgift.widget.GiftShowLinearLayout;
import com.tencent.platform.vipgift.widget.HorizontialListView;
import com.tencent.platform.vipgift.widget.MyListview;
import com.tencent.platform.vipgift.widget.ScrollImage;
import com.tencent.platform.vipgift.widget.pulltorefresh.PullToRefreshScrollView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: DynamicFragment 动态（大厅）页面
 */
@SuppressLint({"InflateParams","HandlerLeak"})
public class DynamicFragment extends BaseFragment implements TaskCallback {
	ScrollImage banner;// 滚动条
	PullToRefreshScrollView refreshView;// 刷新
	private GiftShowLinearLayout hotGiftLayout;// 热门礼包
	List hotGifts;
	private GiftAdapter hotAdapter;

	private GiftShowLinearLayout latestGiftLayout;// 最新礼包
	List latestGifts;
	private GiftAdapter latestAdapter;

	private GiftShowLinearLayout recommendLayout;// 新游戏推荐
	List recommendGifts;
	private GiftAdapter recommendAdapter;

	/* 我想要 */
	private View wishLayout;
	private MyListview wishList;
	List wishGifts; 
	WishAdapter wishAdapter;

	private HorizontialListView collectionList;// 典藏列表
	CollectionAdapter collectionAdapter;
	List collectionGifts;

	private MyListview concerList;// 游戏列表
	List concerGifts;// 游戏
	View concerLayout;// 游戏
	List ownedGifts;// 用户所有礼包
	List concerGiftList; // 关注游戏展示列表
	ConcernAdapter concerAdapter;

	private View searchView;
	private View signView;

	int screenWidth;
	CommDialog dialog;

	private BroadcastReceiver concernReceiver;

	private String lastLoginId;// 记录登录成功后的账号，每次在主界面弹出时查看是否变化

	private String pushToken;// 推送token
	private String loginId;// 登录ID（QQ账号或微信openId）
	private String loginToken;// 登录后的token（QQ的skey或微信的token）
	String innerUserId;// 登录用户ID
	private TextView concerTitle;

	int loginType = 0;// （0未登录，1、3 QQ登录，其他微信登录）
	
	GameGiftDao sqliteDao;
	// Set true when requestDynamic sends the base-data request or refreshGames starts a cache
	// thread; while it is true, requestDynamic sends nothing and refreshGames(true) skips.
	boolean requesting;
	View taskHotView;
	View activityHotView;
	int taskHotCount;//任务中心新任务提醒
	int activityHotCount;//活动新消息提醒
	
	// 关注游戏两路数据的到达状态
	private int initState = 0;

	// Created in setup; despatch and handerror drop their results while it is null.
	Handler handler;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_dynamic, null);
		// initData must run before initViews, because initViews attaches the adapters that
		// initData creates; setup runs last because its responses update those views.
		initData();
		initViews();
		setup();
		return rootView;
	}

	private void initData() {
		loadLoginInfo();
		// Snapshot of the account at creation; onResume compares the reloaded loginId with it to
		// detect a switch of account.
		lastLoginId = loginId;

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;

		// These list objects are handed to the adapters below, so later updates must clear and
		// refill them in place rather than assign new lists, or the adapters would keep showing
		// the old ones.
		collectionGifts = new ArrayList();
		concerGiftList = new ArrayList();
		hotGifts = new ArrayList();
		latestGifts = new ArrayList();
		recommendGifts = new ArrayList();
		wishGifts = new ArrayList();
		concerGifts = new ArrayList();
		ownedGifts = new ArrayList();

		hotAdapter = new GiftAdapter(getActivity(), hotGifts);
		latestAdapter = new GiftAdapter(getActivity(), latestGifts);
		recommendAdapter = new GiftAdapter(getActivity(), recommendGifts);
		recommendAdapter.setAddedMode(true);
		concerAdapter = new ConcernAdapter(this, getActivity(), concerGiftList,
				innerUserId);
		wishAdapter = new WishAdapter(this, getActivity(), wishGifts,
				innerUserId);
		collectionAdapter = new CollectionAdapter(this, getActivity(),
				collectionGifts);

		// A recreated view keeps the receiver already registered; onDestroy releases it.
		if (concernReceiver != null)
			return;
		concernReceiver = new DynamicFragmentReceiver(this);
		IntentFilter filter = new IntentFilter(
				BroadcastActions.concernChangeAction);
		getActivity().registerReceiver(concernReceiver, filter);
	}

	// Types 1 and 3 read the QQ keys; every other type, including 0 (logged out), reads the WeChat
	// keys, which default to "". innerUserId defaults to "0". Called from initData and again on
	// every onResume.
	private void loadLoginInfo() {
		loginType = SharedPrefs.getInt(getActivity(), "logintype", 0);
		if (loginType == 1 || loginType == 3) {
			loginId = SharedPrefs
					.getString(getActivity(), "loginqqid", "");
			loginToken = SharedPrefs.getString(getActivity(),
					"loginqqskey", "");
		} else {
			loginId = SharedPrefs
					.getString(getActivity(), "loginwxid", "");
			loginToken = SharedPrefs.getString(getActivity(),
					"loginwxtoken", "");
		}
		pushToken = XGPushConfig.getToken(getActivity());
		innerUserId = SharedPrefs.getString(getActivity(),
				"logininnerid", "0");
	}

	private void initViews() {
		/* 搜索 */
		searchView = rootView.findViewById(R.id.dynamic_web_search);
		searchView.setOnClickListener(this);
		signView = rootView.findViewById(R.id.dynamic_web_sign);
		signView.setOnClickListener(this);

		refreshView = (PullToRefreshScrollView) rootView
				.findViewById(R.id.dynamic_scrollview);
		refreshView.setOnRefreshListener(new PullRefreshListener(this));

		/* 滚动条 */
		banner = (ScrollImage) rootView
				.findViewById(R.id.fragment_dynamic_scrollimage);
		banner.setWidth(screenWidth);
		// Integer arithmetic gives a 8:3 banner, e.g. a 1080-pixel screen gives a height of
		// 1080*3/8 = 405.
		banner.setHeight(screenWidth * 3 / 8);
		banner.setVisibility(View.GONE);

		/* 最新礼包 */
		latestGiftLayout = (GiftShowLinearLayout) rootView
				.findViewById(R.id.fragment_dynamic_sfll1);

		/* 新游推荐 */
		recommendLayout = (GiftShowLinearLayout) rootView
				.findViewById(R.id.fragment_dynamic_sfll2);

		// 我想要
		wishLayout = rootView.findViewById(R.id.fragment_dynamic_wish);
		wishList = (MyListview) rootView
				.findViewById(R.id.fragment_list_dynamic_wish);
		wishList.setAdapter(wishAdapter);
		wishLayout.setVisibility(View.GONE);

		banner.setVisibility(View.GONE);

		activityHotView = rootView.findViewById(R.id.fragment_hot);
		activityHotView.setVisibility(View.GONE);
		// 热门礼包
		hotGiftLayout = (GiftShowLinearLayout) rootView
				.findViewById(R.id.fragment_gsll);
		// 关注游戏
		concerLayout = rootView.findViewById(R.id.fragment_concer);
		concerTitle = (TextView)rootView.findViewById(R.id.fragment_concer_title);
		concerList = (MyListview) rootView
				.findViewById(R.id.fragment_list_concer);
		concerList.setAdapter(concerAdapter);
		concerList.setOnItemClickListener(new GameGiftItemClickListener(this));

		rootView.findViewById(R.id.fragment_activity).setOnClickListener(this);
		rootView.findViewById(R.id.dynamic_everyluck).setOnClickListener(this);
		rootView.findViewById(R.id.dynamic_market).setOnClickListener(this);
		rootView.findViewById(R.id.dynamic_task).setOnClickListener(this);
		rootView.findViewById(R.id.fragment_allconcer).setOnClickListener(this);
		
		taskHotView = rootView.findViewById(R.id.dynamic_task_hot);
		
		// 典藏礼包
		collectionList = (HorizontialListView) rootView
				.findViewById(R.id.collection);
		collectionList
				.setOnItemClickListener(new CollectionItemClickListener(this));
		collectionList.setListAdapter(collectionAdapter);
	}

	// The handler is created first so that responses to the requests below find it. The hot counts
	// tested at the end are the ones loadCachedData reads inside loadDynamicIfNeeded, so those
	// checks must come after that call.
	protected void setup() {
		createHandler();
		requestHotGifts();
		requestHomeData();
		requestWishGifts();
		loadDynamicIfNeeded();
		sqliteDao = new GameGiftDao(GApplication.getInstance().getSqliteInstance(getActivity()));
		// Only positive counts show a marker; zero or a negative (already viewed) count leaves the
		// views as they are.
		if(activityHotCount>0)
		activityHotView.setVisibility(View.VISIBLE);
		if(taskHotCount>0)
		taskHotView.setVisibility(View.VISIBLE);
	}

	/**
	 * 加载缓存数据,0-无可用缓存，1-缓存已过期，2-不需要请求接口
	 * @return 缓存状态
	 */
	private int loadCachedData() {
		// 缓存数据
		activityHotCount= SharedPrefs.getInt(getActivity(), "activityHot", 0);
		// A missing task count defaults to -1, which onResume and setup treat as already viewed.
		taskHotCount= SharedPrefs.getInt(getActivity(), "taskHot", -1);
		String lastGifts = SharedPrefs.getString(getActivity(), "dynamicData", "");
		long lastTime = SharedPrefs.getLong(getActivity(), "dynamicDataLastTime", 0L);
		// Starts as 1 (cache stale); it becomes 2 only inside the 20-minute window and drops to 0
		// when there is no cached string or it fails to parse.
		int type = 1;
		// 20*60000 ms is 20 minutes: data saved at time T gives 2 at T+19 min and 1 at T+21 min.
		// With no saved time, lastTime is 0 and the test fails.
		if(System.currentTimeMillis() < (lastTime+20*60000)){
			type = 2;//20分钟内不从服务器取新数据
		}
		if (VipGiftUtils.isValidString(lastGifts)) {
			GiftListRequest request = new GiftListRequest(getActivity(), this);
			request.setBaseType(0);
			try {
				// The cached string is parsed even when stale; only an exception here marks the
				// cache unusable.
				request.parseIndexGifts(lastGifts);
			} catch (Exception e) {
				type = 0;
			}
		}else{
			type = 0;
		}
		return type;
	}
	
	/**
	 * 缓存首页礼包数据
	 * @param dataStr 数据流
	 */
	void saveDynamicData(String dataStr){
		// Stores the raw response string with its save time, which is the pair loadCachedData
		// reads back.
		SharedPrefs.putString(getActivity(), "dynamicData", dataStr);
		SharedPrefs.putLong(getActivity(), "dynamicDataLastTime", System.currentTimeMillis());
	}

	/**
	 * 判断是否加载首页礼包接口
	 */
	private void loadDynamicIfNeeded(){
		int type = loadCachedData();
		// Both 0 (no cache) and 1 (stale cache) fetch from the server; 2 relies on the cache
		// alone.
		if(type<=1){
			requestDynamic();
		}
	}
	
	/**
	 * 请求每日图片数据
	 */
	protected void requestHotGifts() {
		new GiftListRequest(getActivity(), this).requestPerDayPic(0);
	}

	/**
	 * 请求主界面数据
	 */
	protected void requestDynamic() {
		// Ignored while another load is in flight.
		if (!requesting) {
			requesting = true;
			new GiftListRequest(getActivity(), this).requestBaseData(0);
		}
	}
	
	/**
	 * 获取我想要的礼包信息
	 * @param oper 请求类型
	 * @param giftId 附加参数
	 */
    void requestGifts(String oper,String giftId) {
        // Operation "1" requires a login. Any other operation from a logged-out user sends fixed
        // anonymous arguments with operation "4", whatever oper was passed.
        if (oper.equals("1") && loginType < 1) {
            return;
        }
        GiftListRequest request = new GiftListRequest(getActivity(), this);
        // The account flag is "0" for QQ (types 1 and 3) and "1" for any other logged-in type.
        if (loginType > 0) {
            request
                    .requestWant(
                            innerUserId,
                            (loginType == 1 || loginType == 3) ? "0"
                                    : "1", loginToken, pushToken, loginId, oper,
                            giftId, "");
        } else {
            request.requestWant("0", "", "", pushToken, "", "4", "", "");
        }
    }
	
    /**
     * 刷新关注游戏礼包列表
     * @param showLoading 为true时，正在请求或已有数据则不再加载
     */
	void refreshGames(boolean showLoading) {
		// With showLoading true, a load starts only when nothing is requesting and concerGifts is
		// empty. With showLoading false, both tests pass, so a load always starts.
		if ((!requesting||!showLoading) && !(concerGifts.size() > 0 && showLoading)) {
			requesting = true;
			CacheLoadThread loadThread = new CacheLoadThread(this);
			loadThread.start();
		}
	}

	/**
	 * 获取用户典藏信息
	 */
	private void requestUserInfo() {
		// This request and requestWishGifts send the WeChat flag only for WeChat login (type 2),
		// since types 1 and 3 load the QQ account and token.
		new GiftActionRequest(getActivity(), this).requestFavorite(innerUserId,
				loginToken, loginId, loginType == 2 ? "1" : "0");
	}

	/**
	 * 请求最大活动ID
	 */
	private void requestHomeData() {
		new GiftListRequest(getActivity(), this).requestMaxActivityId();
	}

	/**
	 * 获取我想要列表
	 */
	private void requestWishGifts() {
		// Skipped when the token is empty, which is the case for a logged-out user whose stored
		// token defaults to "".
		if (VipGiftUtils.isValidString(loginToken)) {
			new MissionRequest(getActivity(), this).operateMission(innerUserId,
					loginType == 2 ? 1 : 0, loginToken, pushToken, loginId, 6,
					0);
		}
	}

	/**
	 * 请求礼包状态、操作
	 * @param state 状态
	 * @param giftName 礼包名称
	 * @param gameId 游戏id
	 * @param gameName 游戏名称
	 * @param giftId 礼包id
	 */
	final void requestGiftAction(int state, String giftName, String gameId,
			String gameName, String giftId) {
		// Logged-out users send nothing.
		if (loginType < 1) {
			return;
		}
		GiftListRequest request = new GiftListRequest(getActivity(), this);

		// State 0 shows a loading dialog and sends a reminder whose text is giftName followed by a
		// fixed sentence. Any other state sends the query form with empty text fields.
		if (state == 0) {
			LoadingDialog.show(getActivity(), "正在请求中，请稍后...", 0);
			// 设置典藏铃铛
			request
					.requestSendMsgWithUrl(
							innerUserId,
							(loginType == 1 || loginType == 3) ? "0"
									: "1", loginToken, pushToken, loginId,
							gameId, gameName, giftName
									+ "礼包已经上线，快来领取吧，时间有限先到先得哦~~",
							"典藏礼包上线提醒", giftId);
		} else {
			// 获取典藏信息
			request.requestSendMsg(innerUserId,
					(loginType == 1 || loginType == 3) ? "0"
							: "1", loginToken, pushToken, loginId, gameId, "",
					"", "");
		}
	}
	
	/**
	 * 获取礼包热度值
	 * @param gameId 礼包标识串(字符串格式:"id1|id2|id3|...")
	 * @param type  礼包类型(1-热门礼包、2-新游推荐)
	 */
	private void requestHotCount(String gameId,int type) {
		// gameId is the pipe-joined input strings built in handleHomeData; type picks which list
		// the totals apply to when the reply comes back.
		new GiftListRequest(getActivity(), this).requestSurplus(gameId, type);
	}

	private void createHandler() {
		handler = new GiftMessageHandler(this);
	}

	/**
	 * 礼包热度值返回后更新对应列表
	 * @param data 接口返回数据
	 * @param requestCode 礼包类型(1-热门礼包、2-新游推荐)
	 */
	void applyGiftTotals(Object data, int requestCode) {
		// For each gift with a non-null input, the total is the sum of the codes of every entry
		// whose url is a substring of that input. For example, input "a1|" with entries (url "a1",
		// code 3) and (url "b2", code 5) gives 3. Gifts with a null input keep their old total.
		if (data != null && data instanceof List) {
			List giftList = (List) data;
			if (requestCode == 1) {// 热门礼包
				for (GameGiftInfo gameGift : (List<GameGiftInfo>) hotGifts) {
					if (gameGift.getInput() != null) {
						int count = 0;
						for (ExtraInfo gift : (List<ExtraInfo>) giftList) {
							if (gameGift.getInput().contains(gift.getUrl())) {
								count += gift.getCode();
							}
						}
						gameGift.setTotalNum(count);
					}
				}
				// The hot section is only made visible here, after the totals arrive;
				// handleHomeData fills the list but does not show it.
				hotGiftLayout.setVisibility(View.VISIBLE);
				hotGiftLayout.setListener(createPage(0));
				hotGiftLayout.setHeader("热门礼包", null);
				hotGiftLayout.setAdapter(hotAdapter);
			} else if (requestCode == 2) {

				for (GameGiftInfo gameGift : (List<GameGiftInfo>) recommendGifts) {
					if (gameGift.getInput() != null) {
						int count = 0;
						for (ExtraInfo gift : (List<ExtraInfo>) giftList) {
							if (gameGift.getInput().contains(gift.getUrl())) {
								count += gift.getCode();
							}
						}
						gameGift.setTotalNum(count);
					}
				}
				// As for hot gifts, the recommendation section appears only once its totals are
				// applied.
				recommendLayout.setVisibility(View.VISIBLE);
				recommendLayout.setListener(createPage(2));
				recommendLayout.setHeader("新游推荐", null);
				recommendLayout.setAdapter(recommendAdapter);
			}
		}
	}

	/**
	 * 更新典藏礼包的提醒状态
	 */
	void updateNotify(List notifys) {
		// A null list changes nothing and skips the refresh. Each game takes the first entry whose
		// name equals its id; games with no match keep their previous notify flag.
		if (notifys != null) {
			for (GameGiftInfo game : (List<GameGiftInfo>) collectionGifts) {
				for (ExtraInfo info : (List<ExtraInfo>) notifys) {
					if (info.getName().equals(game.getId())) {
						game.setNotify(info.getCode() > 0);
						break;
					}
				}
			}
			collectionAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 初始化关注游戏列表
	 * @param data 请求数据
	 * @param type 类型(1-gifts,2-ownedGifts)
	 */
	void updateConcerGames(List data, int type) {
		// Type 1 fills concerGifts and type 2 fills ownedGifts.
		if (type == 1) {
			if (data != null) {
				concerGifts.clear();
				concerGifts.addAll(data);
				// The first of the two sets to arrive is only stored; the second one falls through
				// and renders. For example, type 2 first sets initState to 2 and returns, and type
				// 1 then finds initState non-zero and renders. initState is never reset, so every
				// later call renders at once. A type-1 call with null data skips this gate.
				if(initState == 0){//判断到达状态
					initState = 1;
					return;
				}
				
			}
		} else if (type == 2) {
			if (data != null) {
				ownedGifts.clear();
				ownedGifts.addAll(data);
			}
			// Unlike type 1, this gate is reached even when data is null.
			if(initState == 0){//判断到达状态
				initState = 2;
				return;
			}
			
		}
		// No owned games hides the section without touching concerGiftList.
		if (ownedGifts.size() == 0) {
			concerLayout.setVisibility(View.GONE);
		} else {
			concerGiftList.clear();
			GameGiftInfo topGame = new GameGiftInfo();
			GameGiftInfo secondGame = new GameGiftInfo();
			// The loop keeps the two concerned games with the most gifts. With gift counts 3, 7, 5
			// in that order, topGame/max goes 3 then 7, and secondGame/secMax ends at 5, so the list
			// shows 7 then 5. Ties use >=, so a later game with an equal count takes the higher slot.
			int max = 0;
			int secMax = 0;
			int count=0;
			for (GameGiftInfo ownGift : (List<GameGiftInfo>) ownedGifts) {
				for (int i = 0; i < concerGifts.size(); i++) {
					GameGiftInfo gift = (GameGiftInfo) concerGifts.get(i);
					// Each owned game matches at most one concerned entry (the first with the same
					// gameId); tmp records that entry's index in concerGifts.
					if (gift.getGameId().equals(ownGift.getGameId())) {
						gift.setTmp(i);
						int giftNum = gift.getGiftNum();
						if (giftNum >= max) {
							secondGame = topGame;
							topGame = gift;
							secMax = max;
							max = giftNum;
						} else if (giftNum >= secMax) {
							secondGame = gift;
							secMax = giftNum;
						}
						count++;
						break;
					}
				}
			}
			// The top slot is added only when its gift count is non-zero, and the second slot only
			// when both counts are non-zero.
			if(topGame.getGiftNum()!=0){
				concerGiftList.add(topGame);
				if(secondGame.getGiftNum()!=0){
					concerGiftList.add(secondGame);
				}
				
			}
			// The title counts every owned game that matched, which can be more than the two
			// entries shown.
			concerTitle.setText("我关注的游戏("+count+")");
			concerAdapter.notifyDataSetChanged();
			if(concerGiftList.size()==0){
				concerLayout.setVisibility(View.GONE);
			}else{
				concerLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * list结构-0典藏数据，1热门礼包，2最新礼包，3新游，4我想要  
	 * 处理首页数据
	 * @param homeData 首页数据
	 */
	void handleHomeData(SparseArray homeData) {
		// Fewer than five groups means the parse failed, and then nothing on the screen changes.
		if (homeData.size() >= 5) {// 解析成功，至少包含5组数据
			// 典藏
			List collections = (List) homeData.get(0);
			// The collection strip needs at least four entries; it shows up to four and then
			// requests their reminder states.
			if (collections == null || collections.size() < 4) {
				collectionList.setVisibility(View.GONE);
			} else {
				collectionList.setVisibility(View.VISIBLE);
				collectionGifts.clear();
				for (int i = 0; i < 4 && i < homeData.size(); i++) {
					collectionGifts.add(collections.get(i));
				}
				collectionAdapter.notifyDataSetChanged();
				// 请求典藏信息
				requestGiftAction(1, "", "", "", "");
			}

			// 热门礼包
			List gifts = (List) homeData.get(1);
			if (gifts == null) {
				hotGiftLayout.setVisibility(View.GONE);
			} else {
				hotGifts.clear();
				hotGifts.addAll(gifts);
				 // Joins each input with a trailing separator, e.g. inputs "a" and "b" give
				 // "a|b|", which matches the substring test in applyGiftTotals.
				 StringBuilder stringBuilder = new StringBuilder();
		            for (GameGiftInfo gift : (List<GameGiftInfo>) gifts) {
		                stringBuilder.append(gift.getInput()).append("|");
		            }
		          //获取礼包热度值
		            requestHotCount(stringBuilder.toString(), 1);
			}

			// 最新礼包
			gifts = (List) homeData.get(2);
			if (gifts == null) {
				latestGiftLayout.setVisibility(View.GONE);
			} else {
				latestGiftLayout.setVisibility(View.VISIBLE);
				latestGifts.clear();
				latestGifts.addAll(gifts);
				latestGiftLayout.setListener(createPage(1));
				latestGiftLayout.setHeader("最新礼包", null);
				latestGiftLayout.setAdapter(latestAdapter);
			}

			// 新游推荐
			gifts = (List) homeData.get(3);
			if (gifts == null) {
				recommendLayout.setVisibility(View.GONE);
			} else {
				recommendGifts.clear();
				recommendGifts.addAll(gifts);
				
		            StringBuilder stringBuilder = new StringBuilder();
		            for (GameGiftInfo gift : (List<GameGiftInfo>) gifts) {
		                stringBuilder.append(gift.getInput()).append("|");
		            }
		          //获取礼包热度值
		            requestHotCount(stringBuilder.toString(), 2);
			}

			// 我想要
			gifts = (List) homeData.get(4);
			if (gifts == null) {
				wishLayout.setVisibility(View.GONE);
			} else {
				wishLayout.setVisibility(View.VISIBLE);
				wishGifts.clear();
				wishGifts.addAll(gifts);
				wishAdapter.notifyDataSetChanged();
				// Refreshes the want states of the new wish list for the current account.
				requestGifts("0", "");
			}
		}
	}
	
	@Override
    public void onResume() {
        // Each resume reloads the concerned games (skipped when a load is running or data exists),
        // rereads the login and re-requests the user's collection info.
        super.onResume();
        // 刷新关注游戏
        refreshGames(true);
        loadLoginInfo();
        requestUserInfo();
        // A negative stored task count means the task center was already opened, so the marker
        // stays hidden.
        if (SharedPrefs.getInt(getActivity(), "taskHot", -1) < 0) {// 判断本地任务中心数量
            taskHotView.setVisibility(View.GONE);
        }
        // On an account change, a logged-in user reloads the wish states, reminders and missions.
        // After a logout, the want and notify flags are cleared locally instead, because the
        // requests would be refused without a login.
        if (!lastLoginId.equals(loginId)) {
            lastLoginId = loginId;
            
            if (loginType > 0) {
                requestGifts("0", "");
                requestGiftAction(1, "", "", "", "");// 请求我的典藏
                requestWishGifts();
            } else {
                int count = wishGifts.size();
                for (int i = 0; i < count; i++) {
                    ((GameGiftInfo) wishGifts.get(i)).setWantState(false);
                }
                wishAdapter.notifyDataSetChanged();
                count = collectionGifts.size();
                for (int i = 0; i < count; i++) {
                    ((GameGiftInfo) collectionGifts.get(i)).setNotify(false);
                }
                collectionAdapter.notifyDataSetChanged();
            }
        }

    }

	/*--------------------- 网络请求回调处理------------------*/
	/**
	 * 接口调取成功回调
	 * @param data 返回数据
	 * @param strArgs 附加数据1
	 * @param strArgs2 附加数据2
	 * @param requestCount 消息参数1
	 * @param concurrency 消息参数2
	 * @param resCode 附加状态码
	 */
	@Override
	public void despatch(Object data, Object strArgs, Object strArgs2,
			int requestCount, int concurrency, int resCode) {
		// Packs the result into a what=1 message, with the two extra objects and resCode in a
		// Bundle under OtherStr1-3, so that handling runs through the handler's queue rather than
		// inside the request callback.
		if (handler != null) {
			Message message = new Message();
			message.obj = data;
			message.arg1 = requestCount;
			message.arg2 = concurrency;
			Bundle bundle = new Bundle();
			bundle.putSerializable("OtherStr1", (Serializable) strArgs);
			bundle.putSerializable("OtherStr2", (Serializable) strArgs2);
			bundle.putInt("OtherStr3", resCode);
			message.setData(bundle);
			message.what = 1;
			handler.sendMessage(message);
		}
	}

	/**
	 * 接口调取失败回调
	 * @param data 返回数据
	 * @param requestErrorCode 返回错误码
	 * @param requestCount 相同接口调取次数
	 * @param inData 传入参数
	 * @param outData 接口返回数据
	 */
	@Override
	public void handerror(Object data, int requestErrorCode, int requestCount,
			String inData, String outData) {
		// Sends a what=2 message with the error code and the call count, then records a tracking
		// event named "error_" plus the code together with the request input and output. Both
		// steps are skipped while the handler is null.
		if (handler != null) {
			Message message = new Message();
			message.obj = data;
			message.arg1 = requestErrorCode;
			message.arg2 = requestCount;
			message.what = 2;
			handler.sendMessage(message);// 提交错误信息
			
			Map<String,String> map = new HashMap<String,String>();
			map.put("in", inData);
			map.put("out", outData);
			VipGiftUtils.trackEvent("error_".concat(String.valueOf(requestErrorCode)),false,map);
		}
	}
	
	
	@Override
	public void onClick(View v) {
		// Taps that come too fast after the previous one are ignored.
		if(VipGiftUtils.isRapidRepeatClick()){
			return;
		}
		switch(v.getId()){
			case R.id.dynamic_web_search:
				startActivity(new Intent(getActivity(),SearchActivity.class));
				break;
			case R.id.dynamic_web_sign:
				startActivity(new Intent(getActivity(),DailySignActivity.class));
				getActivity().overridePendingTransition(R.anim.start_scale_in, R.anim.finish_scale_out);
				break;
			case R.id.fragment_activity:
				//活动中心
				SharedPrefs.putInt(getActivity(), "activityHot", Math.abs(activityHotCount)*-1);
				activityHotView.setVisibility(View.GONE);
				Intent intent = new Intent(getActivity(),GeneralWebActivity.class);
				intent.putExtra("info", new WebviewModel("http://games.example/gamevipapp/portal/html/index-act.shtml","活动中心","home","activity",false));
				startActivity(intent);
				break;
			case R.id.dynamic_everyluck:
				//每日抽奖
				Intent intentLottery = new Intent(getActivity(),GeneralWebActivity.class);
				intentLottery.putExtra("info", new WebviewModel("http://games.example/act/a20150615lottery/index.html","每日抽奖","home","luck",false));
				startActivity(intentLottery);
				break;
			case R.id.dynamic_market:
				//道具市场
				if(loginType<1){
					VipGiftUtils.showToast(getActivity(), "请登录后查看");
					return;
				}
				startActivity(new Intent(getActivity(),PropMarketActivity.class));
				break;
			case R.id.dynamic_task:
				//任务中心
				if(loginType<1){
					VipGiftUtils.showToast(getActivity(), "请登录后查看");
					return;
				}
				// Same negation as for activities, but the in-memory count is updated too, so
				// setup's positive check no longer shows the marker.
				taskHotCount = Math.abs(taskHotCount) * -1;
				SharedPrefs.putInt(getActivity(), "taskHot", taskHotCount);
				taskHotView.setVisibility(View.GONE);
				startActivity(new Intent(getActivity(),TaskCenterActivity.class));
				break;
			case R.id.fragment_allconcer:
				//更多关注
				startActivity(new Intent(getActivity(),MyConcerActivity.class));
				break;
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Any exception from the superclass save is swallowed, so saving state never fails this
		// fragment.
		try {
			super.onSaveInstanceState(outState);
		} catch (Exception e) {
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver that initData registered only once on the activity.
		if (concernReceiver != null) {
			getActivity().unregisterReceiver(concernReceiver);
		}
	}
	
	// The index names the section: 0 hot, 1 latest, 2 new-game recommendations, as the call sites
	// pass them.
	private GiftItemListener createPage(int index) {
        return new GiftItemClickListener(this,index);
    }

}
