/*
 * Uses the same Message-based result delivery and setup steps as AlinBaseActivity, but extends
 * WXEntryActivity and is also a LoginStateCallback. The order inside initViews differs: initData
 * runs before the stored login id is read, and the handler is created only after initListeners,
 * just before afterInit. There is no option here to keep or drop the window background.
 */
package com.tencent.platform.vipgift.ui.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;

import com.tencent.paltform.net.util.TaskCallback;
import com.tencent.platform.vipgift.ui.tencent.LoginStateCallback;
import com.tencent.platform.vipgift.util.LoadingDialog;
import com.tencent.platform.vipgift.util.SharedPrefs;
import com.tencent.platform.vipgift.util.VipGiftUtils;
import com.tencent.platform.vipgift.wxapi.WXEntryActivity;

import java.io.Serializable;
import java.util.HashMap;

/**
 * WXEntryActivity基类，封装了一些常用的Activity代码，包括login和handler.
 */
public abstract class AlinWXEntryBaseActivity extends WXEntryActivity
		implements View.OnClickListener, TaskCallback, LoginStateCallback {

	protected String className;
	/**
	 * When this is true after initData, the activity finishes and none of the title, listener,
	 * handler or afterInit setup runs.
	 */
	protected boolean finishRequested;
	/**
	 * This stays null until createHandler runs after initListeners, so results that arrive while
	 * listeners are being set up are dropped.
	 */
	protected Handler handler;
	/**
	 * 获取到的登录信息
	 */
	protected String loginInnerId;

	public AlinWXEntryBaseActivity() {
		className = getClass().getName();
	}

	protected void afterInit() {
	}

	/**
	 * Posts what 1 with arg1 set to requestType and arg2 set to taskid. task1 and task2 go under
	 * OtherStr1 and OtherStr2 and must be Serializable or null, and extra goes under OtherStr3.
	 */
	public void despatch(Object task, Object task1, Object task2, int requestType, int taskid, int extra) {
		if (handler != null) {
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
			handler.sendMessage(msg);
		}
	}

	protected abstract void handleMessage(Message msg);

	/**
	 * Posts what 2 and records an error_<requestType> event with input and output under in and
	 * out. Neither happens while the handler is null.
	 */
	public void handerror(Object task, int requestType, int taskid, String input, String output) {
		if (handler != null) {
			Message msg = new Message();
			msg.obj = task;
			msg.arg1 = requestType;
			msg.arg2 = taskid;
			msg.what = 2;
			handler.sendMessage(msg);
			HashMap map = new HashMap();
			map.put("in", input);
			map.put("out", output);
			VipGiftUtils.trackEvent("error" + "_" + requestType, false, map);
		}
	}

	/**
	 * This is called before loginInnerId is read, so on the first create the field is still null
	 * inside initData.
	 */
	protected abstract void initData();

	protected abstract void initLayout();

	protected abstract void initListeners();

	private void initViews() {
		initData();
		// The value is the empty string when no login id has been stored.
		loginInnerId = SharedPrefs.getString(this, "logininnerid", "");
		if (finishRequested) {
			finish();
		} else {
			initTitleViews();
			if (titleLeftView != null)
				titleLeftView.setOnClickListener(new AlinWXEntryClickListener(this));

			initListeners();
			// Creating the handler here, after initListeners, means it exists when afterInit runs.
			createHandler();
			afterInit();
		}
	}

	@SuppressLint("HandlerLeak")
	private void createHandler() {
		handler = new AlinWXEntryHandler(this);
	}

	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// This must come before initLayout installs content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		initLayout();
		initViews();
	}

	public void onClick(View view) {
	}

	protected void onDestroy() {
		if (handler != null) {
			// Clearing queued messages and then the field stops late results from reaching a
			// destroyed activity.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}

		super.onDestroy();
	}

	protected void showToast(String message) {
		VipGiftUtils.showToast(this, message);
	}

	protected void showLoading() {
		LoadingDialog.show(this, "正在加载中请稍后...", 0);
	}

	protected void hideLoading() {
		LoadingDialog.dismiss();
	}

}
