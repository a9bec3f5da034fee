/*
 * Shows the games the logged-in user follows by combining two lists that arrive as separate
 * messages: request 106 fills cachedList and request 107 fills giftList. initData reads the login
 * id and token from SharedPrefs and builds the adapter. afterInit starts loadTask and the favorite
 * request, and handleMessage passes each reply to updateList. updateList waits until a list has
 * arrived, then keeps the cached entries whose game id appears in giftList and refreshes the list,
 * header count and empty view. Coming back to the page after the first resume sends the favorite
 * request again.
 */
package com.tencent.platform.vipgift.ui.my;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.tencent.paltform.net.model.GameGiftInfo;
import com.tencent.platform.vipgift.R;
import com.tencent.platform.vipgift.app.GApplication;
import com.tencent.platform.vipgift.db.GameGiftDao;
import com.tencent.platform.vipgift.ui.base.AlinBaseActivity;
import com.tencent.platform.vipgift.util.SharedPrefs;
import com.tencent.platform.vipgift.util.VipGiftUtils;
import com.tencent.platform.vipgift.widget.ColorTextView;
import com.tencent.platform.vipgift.widget.EmptyView;
import com.tencent.platform.vipgift.widget.pulltorefresh.PullToRefreshListView;
import com.tencent.paltform.net.request.GiftActionRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的 关注
 * 
 */
@SuppressLint("InflateParams")
public class MyConcerActivity extends AlinBaseActivity {

	ConcerAdapter						concernAdapter;
	/** 列表显示的礼包 */
	List								displayList;
	/** 当前礼包缓存 */
	List								cachedList;

	/** 下拉刷新列表 */
	PullToRefreshListView				pullListView;
	/** 后台加载任务 */
	AsyncTask							loadTask;
	/** 礼包缓存 */
	GameGiftDao							concernCache;

	/** 0 表示两路数据都尚未返回,否则记录先返回的一路 */
	private int							loadState;
	private int							loginType;
	private String						loginId;
	private String						loginToken;
	boolean								firstResume	= true;
	private ColorTextView				headerCountView;

	private EmptyView					emptyView;
	/** 与缓存匹配的礼包列表 */
	private List<GameGiftInfo>			giftList;
	int									pendingCount, unusedCode;
	/** 当前登录用户,用于记录隐藏热度 */
	String								userId;

	/**
	 * 构造函数
	 */
	public MyConcerActivity() {
		// An AsyncTask instance can be executed only once; this one is started in afterInit.
		this.loadTask = new ConcernLoadTask(this);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_commrefresh_head);
	}

	@Override
	protected void initData() {
		loginType = SharedPrefs.getInt(this, "logintype", 0);
		if (loginType < 1 || !VipGiftUtils.isValidString(loginInnerId)) {// 该情况在非正常状态下,不显示任何内容并关闭该页面
			showToast(R.string.unloginmsg);
			finishRequested = true;
			return;
		}
		// Login type 1 reads the loginqq* keys; any higher type reads the loginwx* keys.
		if (loginType < 2) {// QQ
			loginId = SharedPrefs.getString(this, "loginqqid", "");
			loginToken = SharedPrefs.getString(this, "loginqqskey", "");
		} else {// 微信
			loginId = SharedPrefs.getString(this, "loginwxopenid", "");
			loginToken = SharedPrefs.getString(this, "loginwxtoken", "");
		}
		this.displayList = new ArrayList();
		this.concernAdapter = new ConcerAdapter(this, this, displayList, loginInnerId);
		this.cachedList = new ArrayList();
		this.giftList = new ArrayList();
		this.loadState = 0;
		this.concernCache = new GameGiftDao(GApplication.getInstance().getSqliteInstance(this.getApplicationContext()));
		this.userId = loginInnerId;
	}

	@Override
	protected void initListeners() {
		this.titleView.setText(R.string.my_concer);
		emptyView = (EmptyView) findViewById(R.id.emptyview);
		emptyView.showEmptyType(2, null);
		pullListView = (PullToRefreshListView) this.findViewById(R.id.pull_listview);
		pullListView.setPullEnabled(false);
		View headerView = LayoutInflater.from(this).inflate(R.layout.concer_title, null);
		headerCountView = (ColorTextView) headerView.findViewById(R.id.color_tv);
		((ListView) pullListView.getRefreshableView()).addHeaderView(headerView);
		this.pullListView.setOnRefreshListener(new ConcernRefreshListener(this));
		this.pullListView.setOnItemClickListener(new ConcerItemClickListener(this));
		pullListView.setOnScrollListener(new ConcerScrollListener(this));

		this.pullListView.setAdapter(this.concernAdapter);
	}

	/**
	 * 监听列表更新
	 */
	@Override
	protected void handleMessage(Message msg) {
		// Runs before the switch so the refresh indicator stops on every reply, success or
		// failure.
		this.pullListView.onRefreshComplete();
		switch (msg.what) {
		case 1:
			int requestType = msg.arg1;
			if (requestType == 106) {
				// A missing or non-list payload is passed on as an empty list, so the request
				// still counts as arrived and the wait for the second list can finish.
				if (msg.obj == null || !(msg.obj instanceof List)) {
					updateList(new ArrayList(), 1);
				} else {
					updateList((List) msg.obj, 1);
				}
			} else if (requestType == 107) {
				if (msg.obj == null || !(msg.obj instanceof List)) {
					updateList(new ArrayList(), 2);
				} else {
					updateList((List) msg.obj, 2);
				}
			}
			break;
		case 2:
			this.hideLoading();
			showMessageToast(msg);
			break;
		}
	}

	/**
	 * 获取礼包列表<br>
	 * 并更新到UI列表中
	 */
	private void updateList(List list, int type) {
		// Through loadState, the first list to arrive only stores its data and returns, and any
		// later arrival falls through to the merge. loadState is never set back to 0, so after
		// that each update of either kind rebuilds the display at once.
		if (type == 1) {
			if (list != null) {
				cachedList.clear();
				this.cachedList.addAll(list);
				if (this.loadState == 0) {
					this.loadState = 1;
					return;
				}
			}
		} else if (type == 2) {
			if (list != null) {
				giftList.clear();
				this.giftList.addAll(list);
			}
			if (this.loadState == 0) {
				this.loadState = 2;
				return;
			}
		}
		this.hideLoading();

		// An empty giftList shows the empty view and leaves displayList as it was.
		if (giftList.size() != 0) {
			displayList.clear();
			for (GameGiftInfo gift : giftList) {
				// Each followed gift is matched to the first cached entry with the same game id
				// and copied, and gifts with no match are dropped. Example: giftList ids [A, C]
				// with cachedList ids [A, B, C] give display entries A with tmp 0 and C with tmp
				// 2.
				for (int i = 0; i < cachedList.size(); i++) {
					GameGiftInfo cachedGift = (GameGiftInfo) cachedList.get(i);
					if (cachedGift.getGameId().equals(gift.getGameId())) {
						GameGiftInfo displayGift = new GameGiftInfo();
						displayGift.setGameIcon(cachedGift.getGameIcon());
						displayGift.setGameId(cachedGift.getGameId());
						displayGift.setGameName(cachedGift.getGameName());
						displayGift.setGameUrl(cachedGift.getGameUrl());
						displayGift.setGiftNum(cachedGift.getGiftNum());
						displayGift.setHotNum(cachedGift.getHotNum());
						displayGift.setHotNumHide(cachedGift.getHotNumHide());
						// tmp keeps the entry's index in cachedList.
						displayGift.setTmp(i);
						displayList.add(displayGift);
						break;
					}
				}
			}
			this.concernAdapter.notifyDataSetChanged();
			if (displayList.size() == 0) {
				emptyView.setVisibility(View.VISIBLE);
				pullListView.setVisibility(View.GONE);
			} else {
				emptyView.setVisibility(View.GONE);
				pullListView.setVisibility(View.VISIBLE);
				// For three matched games the header reads 已关注 / 3款 / 游戏.
				headerCountView.setTexts("已关注", displayList.size() + "款", "游戏");
			}
		} else {
			emptyView.setVisibility(View.VISIBLE);
			pullListView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void afterInit() {
		this.loadTask.execute(new Void[0]);
		this.pendingCount = 0;
		// Starts the refresh indicator, which handleMessage stops on the first reply.
		this.pullListView.startRefreshing();
		this.onLoadData();
	}

	@Override
	protected void onLoadData() {
		// Nothing is sent when flag is set or the stored login type is 0; the last argument is "1"
		// for login types above 1 and "0" otherwise.
		if (!this.flag) {// 防止重复请求
			GiftActionRequest actionRequest = new GiftActionRequest(this, this);
			int loginType = SharedPrefs.getInt(this, "logintype", 0);
			if (loginType != 0)
				actionRequest.requestFavorite(this.loginInnerId, this.loginToken, this.loginId, loginType > 1 ? "1" : "0");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 首次由 afterInit 加载,之后返回时重新请求
		if (firstResume)
			firstResume = false;
		else
			onLoadData();
	}
}
