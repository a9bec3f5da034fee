/*
 * Shows whether a QQ and a WeChat account are bound, starting from ids passed in the launching
 * intent. Only a row whose id is missing gets a click listener. Its click starts a QQ login
 * through LoginManager or a WeChat login through LoginTask. The qqstate and wxstate callbacks then
 * reset the shared AppConfig state, reload both ids from SharedPrefs and redraw both rows. Logout
 * sends the stored credentials for the current login type, clears the saved login and closes the
 * screen.
 */
package com.tencent.platform.vipgift.ui.my;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.tencent.android.tpush.XGPushConfig;
import com.tencent.paltform.net.request.AccountRequest;
import com.tencent.platform.vipgift.R;
import com.tencent.platform.vipgift.data.AppConfig;
import com.tencent.platform.vipgift.ui.base.AlinWXEntryBaseActivity;
import com.tencent.platform.vipgift.ui.tencent.LoginManager;
import com.tencent.platform.vipgift.util.SharedPrefs;
import com.tencent.platform.vipgift.util.VipGiftUtils;
import com.tencent.platform.vipgift.wxapi.LoginTask;

public class AccountActivity extends AlinWXEntryBaseActivity {

	private String qqId;
	private String weixinId;
	private LoginManager loginHelper;
	private View qqLayout;
	private View weixinLayout;
	private TextView qqText;
	private TextView weixinText;

	@Override
	public void onClick(View v) {
		// A tap arriving too soon after the previous one is dropped for every button here.
		if(!VipGiftUtils.isRapidRepeatClick()){
			switch (v.getId()) {
			case R.id.account_ll_qq:
				// After a bind, refreshLoginState leaves the row's click listener in place, so
				// this check is what stops a second login on an already bound account.
				if(!VipGiftUtils.isValidString(qqId)){
					loginHelper.login();
				}
				break;
			case R.id.account_ll_weixin_:
				if(!VipGiftUtils.isValidString(weixinId)){
					showLoading();
					// The response state is reset before the WeChat task starts, so the task finds it
					// already at 0.
					AppConfig.wxRespState = 0;
					new LoginTask(this).execute();
				}
				break;
			case R.id.account_logout:
				logout();
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_account);
	}
	
	/**
	 * 注销
	 */
	private void logout(){
		AccountRequest accountRequest = new AccountRequest(this,this);
		// logintype picks the payload. For 1 and 3 it sends the QQ id and skey with type 0. For 2
		// it sends the WeChat openid and token with type 1. Any other value sends no request.
		int loginType = SharedPrefs.getInt(this,"logintype",0);
		switch (loginType) {
		case 1:
		case 3:
			accountRequest.logout(loginInnerId, 
					SharedPrefs.getString(this,"loginqqid",""),
					"",
					SharedPrefs.getString(this,"loginqqskey",""),
					0,
					XGPushConfig.getToken(this));
			break;
		case 2:
			accountRequest.logout(loginInnerId, 
					"",
					SharedPrefs.getString(this,"loginwxopenid",""),
					SharedPrefs.getString(this,"loginwxtoken",""),
					1,
					XGPushConfig.getToken(this));
			break;
		default:
			break;
		}
		// Local login data is cleared and the screen closed whatever the login type, even when no
		// logout request was sent.
		VipGiftUtils.clearLoginInfo(this);
		finish();
	}

	@Override
	protected void initData() {
		loginHelper = new LoginManager(this,this);
		qqId = getIntent().getStringExtra("OtherStr1");
		weixinId = getIntent().getStringExtra("OtherStr2");
		// When neither extra holds a valid id, the inherited finishRequested flag is set.
		if(!(VipGiftUtils.isValidString(qqId)||VipGiftUtils.isValidString(weixinId))){
			finishRequested = true;
		}
	}

	@Override
	protected void initListeners() {
		titleView.setText("账号管理");
		qqLayout = findViewById(R.id.account_ll_qq);
		weixinLayout = findViewById(R.id.account_ll_weixin_);
		findViewById(R.id.account_logout).setOnClickListener(this);
		qqText = (TextView) findViewById(R.id.account_tv_qq);
		weixinText = (TextView) findViewById(R.id.account_tv_weixin);
		// Draws both rows from the ids that initData read from the intent.
		updateQqState(qqId);
		updateWeixinState(weixinId);
	}

	/**
	 * 更新QQ显示情况
	 */
	private void updateQqState(String qqState){
		// A bound row loses its arrow and padding, shows the id in colour c4 and gets a
		// non-clickable background. An unbound row gets the listener, the "not bound" text and a
		// jump2 arrow with 9dp padding.
		if(VipGiftUtils.isValidString(qqState)){
			qqText.setCompoundDrawablePadding(0);
			qqText.setCompoundDrawables(null, null,null, null);
			// Shows the field rather than the parameter; both callers pass that same field.
			qqText.setText(qqId);
			qqText.setTextColor(getResources().getColor(R.color.c4));
			qqLayout.setBackgroundResource(R.drawable.item_headconner_nomal);
		}else{
			qqLayout.setOnClickListener(this);
			qqText.setTextColor(getResources().getColor(R.color.black));
			qqText.setText(R.string.account_notbind);
			qqText.setCompoundDrawablePadding(VipGiftUtils.dpToPx(this, 9.0F));
			qqText.setCompoundDrawablesWithIntrinsicBounds(null, null,
					getResources().getDrawable(R.drawable.jump2), null);
		}
	}
	
	/**
	 * 更新微信显示状态
	 */
	private void updateWeixinState(String weixinState){
		if(VipGiftUtils.isValidString(weixinState)){
			weixinText.setCompoundDrawablePadding(0);
			weixinText.setCompoundDrawables(null, null, null, null);
			weixinText.setText(weixinId);
			weixinText.setTextColor(getResources().getColor(R.color.c4));
			weixinLayout.setBackgroundResource(R.drawable.item_footconner_nomal);
		}else{
			weixinLayout.setOnClickListener(this);
			weixinText.setTextColor(getResources().getColor(R.color.black));
			weixinText.setText(R.string.account_notbind);
			weixinText.setCompoundDrawablePadding(VipGiftUtils.dpToPx(this, 9.0F));
			weixinText.setCompoundDrawablesWithIntrinsicBounds(null, null,
					getResources().getDrawable(R.drawable.jump2), null);
		}
	}
	
	@Override
	protected void handleMessage(Message msg) {

	}

	/**
	 * 刷新登录状态
	 */
	private void refreshLoginState() {
		 qqId = SharedPrefs.getString(this, "loginqqid", "");
		 // On refresh the WeChat row shows the stored nickname, not an id.
		 weixinId = SharedPrefs.getString(this, "loginwxnick", "");
		 updateQqState(qqId);
		 updateWeixinState(weixinId);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The login helper is told of resume, activity results and destroy so it can finish a QQ
		// login started from this screen.
		loginHelper.onResume();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		loginHelper.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onDestroy() {
		loginHelper.onDestroy();
		super.onDestroy();
	}
	
	@Override
	public void qqstate(boolean loginQQ, boolean qqBind,String info,int type) {
		// The global QQ state goes back to 0 before the rows are redrawn. A toast appears only
		// when both the login and bind flags are true.
		AppConfig.qqLoginState = 0;
		refreshLoginState();
		if(loginQQ&&qqBind){
			showToast(info);
		}
	}
	
	@Override
	public void wxstate(boolean loginWx, boolean wxBind,String info,int tag ) {
		AppConfig.wxLoginState = 0;
		refreshLoginState();
		if(loginWx&&wxBind){
			showToast(info);
		}
	}
}
