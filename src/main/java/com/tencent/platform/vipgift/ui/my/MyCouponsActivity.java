/*
 * Shows the coupon page in a GeneralWebView, loaded with login parameters appended to its address,
 * and reloads it when a login-finish broadcast arrives. The title-right button opens the coupon
 * record page in GeneralWebActivity. The receiver registered in initData stays registered until
 * onDestroy removes it.
 */
package com.tencent.platform.vipgift.ui.my;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.view.View;

import com.tencent.platform.vipgift.R;
import com.tencent.platform.vipgift.data.BroadcastActions;
import com.tencent.platform.vipgift.data.model.WebviewModel;
import com.tencent.platform.vipgift.ui.base.AlinBaseActivity;
import com.tencent.platform.vipgift.ui.base.BaseReceiver;
import com.tencent.platform.vipgift.ui.base.BroadcastCallback;
import com.tencent.platform.vipgift.ui.other.GeneralWebActivity;
import com.tencent.platform.vipgift.util.VipGiftUtils;
import com.tencent.platform.vipgift.widget.GeneralWebView;

/** 我的优惠券 */
public class MyCouponsActivity extends AlinBaseActivity implements BroadcastCallback{

	GeneralWebView webView;
	private BaseReceiver receiver;

	@Override
	public void onClick(View v) {
		// Taps that come in rapid succession are ignored, so the record page is not opened twice.
		if (VipGiftUtils.isRapidRepeatClick())
			return;
		switch (v.getId()) {
		case R.id.title_right:
			Intent intentWebView = new Intent(this, GeneralWebActivity.class);
			intentWebView.putExtra("info", new WebviewModel(
					"http://vipgift.example/gamevipapp/portal/html/task-1.1.2/record.shtml",
					this.getResources().getString(R.string.my_coupons_list), "coupon", "list", false));
            startActivity(intentWebView);
			break;
		}
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_webview);
	}

	@Override
	protected void initData() {
		receiver = new BaseReceiver(this, this);
		registerReceiver(receiver, new IntentFilter(BroadcastActions.loginFinishAction));
	}

	@Override
	protected void initListeners() {
		titleView.setText(R.string.my_coupons);
		titleRightView.setText(R.string.my_coupons_list);
		titleRightView.setVisibility(View.VISIBLE);
		titleRightView.setOnClickListener(this);
		webView = (GeneralWebView) findViewById(R.id.webview);
		// The plain address is set as current, while the page actually loaded is that address
		// after appendLoginParams.
		webView.initWebView(false);
		webView.setCurrentUrl("http://vipgift.example/gamevipapp/portal/html/task-1.1.2/coupons.shtml");
		webView.loadPageDefault(webView
				.appendLoginParams("http://vipgift.example/gamevipapp/portal/html/task-1.1.2/coupons.shtml"));

		webView.setOnRefreshListener(new CouponsRefreshListener(this));
	}

	@Override
	protected void handleMessage(Message msg) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check and reset keep unregisterReceiver from running twice, since unregistering
		// a receiver that is not registered throws.
		if(receiver != null)
		{
			unregisterReceiver(receiver);
			receiver = null;
		}
	}
	
	@Override
	public void onReceive(Intent intent) {
		// Only the login-finish action is acted on; the page is reloaded after a login completes.
		if(intent.getAction().equals(BroadcastActions.loginFinishAction))
		{
			webView.reload();
		}
	}
}
