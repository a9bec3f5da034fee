/*
 * Shared setup for ordinary activities. onCreate hides the title bar, registers a receiver that
 * finishes this activity when the app-wide finish action is broadcast, stores the screen size in
 * pixels, and logs a page event. Starting or finishing an activity applies a slide transition.
 * initTitleViews finds the common title-bar views, and pause and resume are reported to the push
 * manager. The receiver registered in onCreate is unregistered in onDestroy.
 */
package com.tencent.platform.vipgift.ui.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.android.tpush.XGPushManager;
import com.tencent.beacon.heatmap.TouchAction;
import com.tencent.platform.vipgift.R;
import com.tencent.platform.vipgift.data.BroadcastActions;
import com.tencent.platform.vipgift.util.VipGiftUtils;

@SuppressLint("Registered")
public class BaseActivity extends Activity {
	
	protected TextView titleView;
	protected ImageView titleLeftView;
	public TextView titleRightView;
	protected ImageView titleRightImage;
	
	// 显示屏的宽和高，单位为pixel.
	public int screenWidth;
	public int screenHeight;
	/**
	 * One receiver is made per instance, so a single finish broadcast closes each BaseActivity
	 * that is still registered.
	 */
	private BroadcastReceiver finishReceiver = new BaseActivityFinishReceiver(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadcastActions.finishAction);
		registerReceiver(finishReceiver, filter);
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		screenWidth = metric.widthPixels;
		screenHeight = metric.heightPixels;
		// Pages other than GeneralWebActivity log activity_<short name>. For example,
		// a.b.HomeActivity logs activity_HomeActivity, while a name with no dot after index 0 is
		// kept whole.
		if (!getClass().getSimpleName().equals("GeneralWebActivity")) {
			String className = getClass().getName();
			if (className != null && className.lastIndexOf(".") > 0) {
				className = className.substring(className.lastIndexOf(".") + 1, className.length());
			}
			VipGiftUtils.trackEvent("activity" + "_" + className);
		}
		// This registers the screen by its fully qualified class name with the touch-tracking
		// library.
		TouchAction.onCreate(this, getClass().getName());
	}
	
	/**
	 * Call this after the content view is set. Any id missing from the layout leaves its field
	 * null.
	 */
	protected void initTitleViews() {
		titleLeftView = (ImageView) findViewById(R.id.title_left);
		titleRightView = (TextView) findViewById(R.id.title_right);
		titleView = (TextView) findViewById(R.id.title);
		titleRightImage = (ImageView) findViewById(R.id.title_right_img);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (finishReceiver != null) {
			unregisterReceiver(finishReceiver);
		}
	}
	
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// Calling overridePendingTransition right after the start applies the slide-in-from-right
		// pair to that transition.
		overridePendingTransition(R.anim.start_in_from_right, R.anim.start_out_to_left);
	}
	
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.start_in_from_right, R.anim.start_out_to_left);
	}
	
	@Override
	public void finish() {
		super.finish();
		// The reverse slide pair runs on every finish, including finishes triggered by the
		// broadcast receiver and by the title back buttons.
		overridePendingTransition(R.anim.finish_in_from_left, R.anim.finish_out_to_right);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.finish_in_from_left, R.anim.finish_out_to_right);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Visibility is reported to the push manager on pause, paired with the report in onResume.
		XGPushManager.onActivityStoped(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		XGPushManager.onActivityStarted(this);
	}
}
