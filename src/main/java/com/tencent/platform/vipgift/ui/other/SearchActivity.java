/*
 * Offers gift search over every gift stored in the local database. loadGifts copies them into
 * memory, and initViews wires the input, the result list and nine hot-word texts that open gift
 * pages. Typing calls startSearch, which runs a SearchThread; if one is still running, it stops
 * that thread and sets restartPending instead of starting another. TaskCallback results are
 * wrapped into what 4 messages for SearchResultHandler, and failures are only reported as tracking
 * events. When the database holds no gifts the screen finishes, and no views, handler or request
 * are set up.
 */
package com.tencent.platform.vipgift.ui.other;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.paltform.net.model.GameGiftInfo;
import com.tencent.paltform.net.request.GameRecommendRequest;
import com.tencent.paltform.net.util.TaskCallback;
import com.tencent.platform.vipgift.R;
import com.tencent.platform.vipgift.app.GApplication;
import com.tencent.platform.vipgift.db.GameGiftDao;
import com.tencent.platform.vipgift.ui.base.BaseActivity;
import com.tencent.platform.vipgift.util.VipGiftUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchActivity extends BaseActivity implements TaskCallback {

	/**
	 * Stays null until initHandler, so despatch drops callbacks that arrive earlier or when no
	 * data was loaded.
	 */
	Handler handler;

	/**
	 * 搜索线程
	 */
	SearchThread searchThread;

	/**
	 * 搜索结果列表的Adapter
	 */
	GiftAdapter adapter;

	/**
	 * 搜索的关键字
	 */
	String keyword;

	/**
	 * 热词Text
	 */
	private TextView[] hotTexts;

	ImageView deleteButton;

	/**
	 * 需要显示的搜索输入和结果
	 */
	EditText searchInput;
	View startLayout;
	View emptyLayout;
	private ListView resultList;

	/**
	 * 搜索同时需要使用的数据
	 */
	List hotGifts;
	List resultItems;
	List searchResults;
	List allGifts;
	List randomGifts;

	/**
	 * 搜索变化监听事件
	 */
	private TextWatcher searchWatcher;

	/**
	 * 搜索按钮
	 */
	private ImageView searchButton;

	/**
	 * 上次还有一次没有开启的搜索
	 */
	boolean restartPending = false;

	/**
	 * 异常标记位--是否存在数据
	 */
	private boolean dataUnavailable;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search_edit);
		initAll();
	}

	/**
	 * 初始化数据和界面
	 */
	private void initAll() {
		// loadGifts sets this when the database returns nothing; the rest of setup is skipped
		// because the activity is finishing.
		dataUnavailable = false;
		loadGifts();
		if (!dataUnavailable) {
			initViews();
			initHandler();
			requestHotWords();
		}
	}

	/**
	 * 加载所得礼包到内存中
	 */
	private void loadGifts() {
		hotGifts = new ArrayList();
		resultItems = new ArrayList();
		searchResults = new ArrayList();
		randomGifts = new ArrayList();
		allGifts = new ArrayList();
		// Reads every stored gift into allGifts; the delete button, watcher and adapter are built
		// only when at least one gift exists.
		GameGiftDao dao = new GameGiftDao(GApplication.getInstance()
				.getSqliteInstance(getApplicationContext()));
		List list = dao.queryAll();
		if (list != null && list.size() > 0) {
			allGifts.addAll(list);
			deleteButton = (ImageView) findViewById(R.id.contacts_search_delete);
			deleteButton.setVisibility(View.GONE);
			deleteButton.setOnClickListener(new SearchClearListener(this));
			// The watcher is created here and attached to the input in initViews, so loadGifts
			// must run first.
			searchWatcher = new SearchTextWatcher(this);
			adapter = new GiftAdapter(this, this, searchResults);
			// Picks one gift from each quarter of the list. Example: with 20 gifts vgap is 5 and
			// pass i takes an index from 5i to 5i+4; with 3 gifts vgap is 0 and all four picks are
			// the first gift.
			int vgap = allGifts.size() / 4;
			int loc = 0;
			for (int i = 0; i < 4; i++) {
				// 随机取出礼包
				loc = (int) ((Math.random() + i) * vgap);
				if (loc > allGifts.size() - 1)
					loc = allGifts.size() - 2;
				randomGifts.add((GameGiftInfo) allGifts.get(loc));
			}
		} else {
			dataUnavailable = true;
			VipGiftUtils.showToast(this, "数据准备中，请稍后再试");
			finish();
		}
	}

	/**
	 * 初始化搜索输入界面
	 */
	private void initViews() {
		// 标题-返回
		findViewById(R.id.title_left).setOnClickListener(
				new SearchBackListener(this));
		searchButton = (ImageView) findViewById(R.id.search);
		// 搜索框
		searchInput = (EditText) findViewById(R.id.contacts_et_search);
		// 启动界面-随机礼包-开始搜索
		startLayout = (LinearLayout) findViewById(R.id.search_ll_start);
		// 无搜索结果界面-搜索无结果
		emptyLayout = (LinearLayout) findViewById(R.id.search_ll_empty);
		emptyLayout.setVisibility(View.GONE);
		searchButton.setOnClickListener(new SearchNoopListener(this));
		// 列表显示-搜索的结果
		resultList = (ListView) findViewById(R.id.search_list);
		// 控制输入框文字长度，20个字符
		searchInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
		searchInput.addTextChangedListener(searchWatcher);
		resultList.setAdapter(adapter);
		// Item clicks look up the row id in searchResults, the same list the adapter was given.
		resultList.setOnItemClickListener(new SearchResultClickListener(this));
		final int[] idList = new int[] { R.id.search_1, R.id.search_2,
				R.id.search_3, R.id.search_4, R.id.search_5, R.id.search_6,
				R.id.search_7, R.id.search_8, R.id.search_9 };
		// Nine slots match the nine ids, and refreshHotWords writes one gift name into each.
		hotTexts = new TextView[9];
		// 添加热门搜索词
		for (int i = 0; i < idList.length; i++) {
			hotTexts[i] = (TextView) findViewById(idList[i]);
			// The tag is the index HotWordClickListener uses to look up hotGifts.
			hotTexts[i].setTag(i);
			hotTexts[i].setOnClickListener(new HotWordClickListener(this));
		}
		// 换一批搜索词
		findViewById(R.id.search_tv_change).setOnClickListener(
				new SearchRefreshListener(this));
		// 随机获取热词礼包 放入内存
		refreshHotWords();
	}

	/**
	 * 初始化handler
	 */
	@SuppressLint("HandlerLeak")
	private void initHandler() {
		handler = new SearchResultHandler(this);
	}

	/**
	 * 网络服务获取-热词
	 */
	private void requestHotWords() {
		new GameRecommendRequest(this, this).fetchRecommendGames();
	}

	/**
	 * 随机选取热词礼包并显示
	 */
	final void refreshHotWords() {
		// Uses the same scheme as loadGifts with nine buckets. Example: 90 gifts give vgap 10 and
		// slot i an index from 10i to 10i+9, while fewer than nine gifts make vgap 0 and every
		// slot the first gift. Clearing first keeps hotGifts aligned with the text tags.
		hotGifts.clear();
		int vgap = allGifts.size() / 9;
		int loc = 0;
		for (int i = 0; i < 9; i++) {
			loc = (int) ((Math.random() + i) * vgap);
			if (loc > allGifts.size() - 1)
				loc = allGifts.size() - 2;
			GameGiftInfo gift = (GameGiftInfo) allGifts.get(loc);
			hotGifts.add(gift);
			hotTexts[i].setText(gift.getGameName());
		}
	}

	/**
	 * 发送搜索请求
	 */
	final void startSearch(String keyword) {
		// The latest keyword is always stored, even when the search itself is deferred.
		this.keyword = keyword;
		// A running thread is told to stop and is interrupted, and restartPending records that
		// this keyword still needs a search; no new thread starts here.
		if (searchThread != null && searchThread.running) {
			searchThread.running = false;
			searchThread.interrupt();
			// 上次还有一次没有搜索
			restartPending = true;
		} else {
			// resultItems is cleared only when a fresh thread is started.
			resultItems.clear();
			searchThread = new SearchThread(this);
			searchThread.running = true;
			searchThread.start();
		}

	}

	/**
	 * 处理响应事件
	 */
	@Override
	public void despatch(Object request, Object obj1, Object obj2, int arg1,
			int arg2, int extra) {
		if (handler != null) {
			// The request, both int args and extra are packed into one message; a non-null obj1 or
			// obj2 that is not Serializable makes the cast throw ClassCastException.
			Message message = new Message();
			message.obj = request;
			message.arg1 = arg1;
			message.arg2 = arg2;
			Bundle bundle = new Bundle();
			bundle.putSerializable("OtherStr1", (Serializable) obj1);
			bundle.putSerializable("OtherStr2", (Serializable) obj2);
			bundle.putInt("OtherStr3", extra);
			message.setData(bundle);
			message.what = 4;
			handler.sendMessage(message);
		}
	}

	/**
	 * 网络请求错误消息处理
	 */
	@Override
	public void handerror(Object request, int requestType, int taskid, String input,
			String output) {
		// Errors are only tracked, under error_ plus the task id with the input and output;
		// nothing is shown to the user.
		Map<String, String> properties = new HashMap<String, String>();
		properties.put("in", input);
		properties.put("out", output);
		VipGiftUtils.trackEvent("error_" + taskid, false, properties);
	}

}
