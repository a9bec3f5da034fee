/*
 * Lists the logged-in user's tasks. initData resolves the login id and token from SharedPrefs.
 * afterInit sends one mission request, and handleMessage fills taskList from the request-136 reply
 * and updates the adapter and header count. The flag field blocks a second request until a reply
 * or error message arrives. If no valid login is stored, initData shows a toast, sets
 * finishRequested and builds nothing else.
 */
package com.tencent.platform.vipgift.ui.my;

import android.annotation.SuppressLint;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.tencent.android.tpush.XGPushConfig;
import com.tencent.paltform.net.request.MissionRequest;
import com.tencent.platform.vipgift.R;
import com.tencent.platform.vipgift.ui.base.AlinBaseActivity;
import com.tencent.platform.vipgift.util.SharedPrefs;
import com.tencent.platform.vipgift.util.VipGiftUtils;
import com.tencent.platform.vipgift.widget.ColorTextView;
import com.tencent.platform.vipgift.widget.EmptyView;
import com.tencent.platform.vipgift.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/** 我的任务 */
public class MyTaskActivity extends AlinBaseActivity {
	PullToRefreshListView pullListView;

	private int loginType;
	private String loginId;
	private String loginToken;
	private TaskAdapter taskAdapter;
	List taskList;
	private ColorTextView headerCountView;
	private EmptyView emptyView;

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
		// Login type 2 reads the loginwx* keys; every other valid type reads the loginqq* keys.
		if (loginType == 2) {// 微信
			loginId = SharedPrefs.getString(this, "loginwxopenid", "");
			loginToken = SharedPrefs.getString(this, "loginwxtoken", "");
		} else {// QQ
			loginId = SharedPrefs.getString(this, "loginqqid", "");
			loginToken = SharedPrefs.getString(this, "loginqqskey", "");
		}
		taskList = new ArrayList();
		this.taskAdapter = new TaskAdapter(this, this, taskList);
	}

	@Override
	@SuppressLint("InflateParams")
	protected void initListeners() {
		titleView.setText(R.string.my_task);
		emptyView = (EmptyView) findViewById(R.id.emptyview);
		emptyView.showEmptyType(2, null);
		pullListView = (PullToRefreshListView) this.findViewById(R.id.pull_listview);
		pullListView.setPullEnabled(false);
		View headerView = LayoutInflater.from(this).inflate(R.layout.concer_title, null);
		headerCountView = (ColorTextView) headerView.findViewById(R.id.color_tv);
		((ListView) pullListView.getRefreshableView()).addHeaderView(headerView);
		this.pullListView.setOnItemClickListener(new TaskItemClickListener(this));
		this.pullListView.setOnRefreshListener(new TaskRefreshListener(this));
		this.pullListView.setAdapter(this.taskAdapter);
	}

	@Override
	protected void afterInit() {
		this.onLoadData();
	}

	@Override
	protected void onLoadData() {
		if (!flag) {// 防止重复请求
			// Set before sending, so repeated calls do nothing until handleMessage clears it.
			flag = true;
			// The second argument is 0 for login types 1 and 3 and 1 for the rest; the device's
			// push token is passed along.
			new MissionRequest(this, this).operateMission(loginInnerId, loginType == 1 || loginType == 3 ? 0 : 1, loginToken, XGPushConfig.getToken(this),
					loginId, 5, 0);
		}
	}

	@Override
	protected void handleMessage(Message msg) {
		// Cleared for every message, errors included, so the next onLoadData can send again.
		flag = false;
		pullListView.onRefreshComplete();
		switch (msg.what) {
		case 1:
			int requestType = msg.arg1;
			switch (requestType) {
			case 136:
				if (msg.obj != null && msg.obj instanceof List) {
					// The list is replaced, not appended to, so repeated loads do not duplicate
					// tasks.
					taskList.clear();
					List list = (List) msg.obj;
					if (list != null)
						this.taskList.addAll(list);
					taskAdapter.notifyDataSetChanged();
					headerCountView.setTexts("共有", taskList.size() + "个", "任务");
					// The header shows, for example, 共有 / 4个 / 任务, and is hidden when the list is
					// empty.
					if (taskList.size() > 0)
						headerCountView.setVisibility(View.VISIBLE);
					else
						headerCountView.setVisibility(View.GONE);
				}
				break;
			}
			break;
		case 2:
			showMessageToast(msg);
			break;
		}
	}

}
