/*
 * Offers QQ and WeChat login buttons. QQ goes through LoginManager, which also receives this
 * activity's lifecycle and results. WeChat goes through LoginTask after the shared WeChat response
 * state is reset. An optional "info" intent extra chooses an assist message that says which
 * account must be used and hides the other button. The login callbacks close the screen on a plain
 * login, but stay and show a toast when the bind flag is set.
 */
package com.tencent.platform.vipgift.ui.my;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.tencent.platform.vipgift.R;
import com.tencent.platform.vipgift.data.AppConfig;
import com.tencent.platform.vipgift.ui.base.AlinWXEntryBaseActivity;
import com.tencent.platform.vipgift.ui.tencent.LoginManager;
import com.tencent.platform.vipgift.util.SharedPrefs;
import com.tencent.platform.vipgift.util.VipGiftUtils;
import com.tencent.platform.vipgift.wxapi.LoginTask;

/**
 * 登录
 */
public class LoginActivity extends AlinWXEntryBaseActivity {

	private LoginManager loginHelper;
	private View qqButton;
	private View weixinButton;
	private TextView assistText;

	@Override
	public void onClick(View v) {
		// Rapid repeat taps on either button are ignored.
		if(!VipGiftUtils.isRapidRepeatClick()){
			switch (v.getId()) {
			case R.id.login_rl_qq:
				loginHelper.login();
				break;
			case R.id.login_rl_weixin:
				showLoading();
				// Resets the shared WeChat response state before the login task starts, as the
				// account screen also does.
				AppConfig.wxRespState = 0;
				new LoginTask(this).execute();
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_login);
	}

	@Override
	protected void initData() {
		loginHelper = new LoginManager(this, this);
	}

	@Override
	protected void initListeners() {
		titleView.setText(R.string.login);

		qqButton = findViewById(R.id.login_rl_qq);
		qqButton.setOnClickListener(this);
		weixinButton = findViewById(R.id.login_rl_weixin);
		weixinButton.setOnClickListener(this);
		assistText = (TextView) findViewById(R.id.login_tv_assist);

		// Maps the extra to an assist case: 1 gives 0 when a QQ id is stored, else 1, and 2 gives
		// 2 when a WeChat id is stored, else 3. Example: info=2 with no stored loginwxid gives
		// case 3, which hides the QQ button.
		int assistType = getIntent().getIntExtra("info", -1);
		if (-1 != assistType) {
			String loginwxId = SharedPrefs.getString(this,
					"loginwxid", "");
			String loginqqId = SharedPrefs.getString(this,
					"loginqqid", "");
			showAssistText(assistType == 1 ? (VipGiftUtils
					.isValidString(loginqqId) ? 0 : 1)
					: (assistType == 2 ? (VipGiftUtils
							.isValidString(loginwxId) ? 2 : 3) : -1));
		}
	}

	@Override
	protected void handleMessage(Message msg) {

	}

	@Override
	protected void onResume() {
		super.onResume();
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
	public void qqstate(boolean loginQQ, boolean qqBind, String info, int type) {
		AppConfig.qqLoginState = 0;
		// A successful login without the bind flag closes the screen. With the flag set, loading
		// is hidden and info is shown. A failed login only resets the shared state.
		if (loginQQ)
			if (qqBind) {
				hideLoading();
				showToast(info);
			} else {
				finish();
			}
	}

	@Override
	public void wxstate(boolean loginWx, boolean wxBind, String info, int tag) {
		AppConfig.wxLoginState = 0;
		if (loginWx)
			if (wxBind) {
				hideLoading();
				showToast(info);
			} else {
				finish();
			}
	}

	private void showAssistText(int loginType) {
		// Cases 0 and 1 hide the WeChat button and cases 2 and 3 hide the QQ button. A value
		// outside 0 to 3 other than -1 sets empty text.
		if (loginType != -1) {
			String text = "";
			switch (loginType) {
			case 2:
				String qqNick = SharedPrefs.getString(this,
						"loginqqnick", "");
				String wxNick = SharedPrefs.getString(this,
						"loginwxnick", "");
				text = "亲爱的"
						+ (VipGiftUtils.isValidString(qqNick) ? qqNick : "用户")
						+ "，请使用您已绑定的微信帐号"
						+ (VipGiftUtils.isValidString(wxNick) ? wxNick : "")
						+ "登录。登录后可以进行下一步操作哦。";
				qqButton.setVisibility(View.GONE);
				break;
			case 3:
				String qqId = SharedPrefs.getString(this,
						"loginqqid", "");
				String qqNickName = SharedPrefs.getString(this,
						"loginqqnick", "");
				// Without a stored QQ nickname only the generic "log in to continue" text is
				// shown. Otherwise the text names the QQ id the WeChat account will be bound to.
				text = VipGiftUtils.isValidString(qqNickName) ? ("亲爱的"
						+ (VipGiftUtils.isValidString(qqNickName) ? qqNickName : "用户")
						+ "，您使用微信帐号登录后将会与您的QQ帐号" + qqId
						+ "进行绑定。登录后可以进行下一步操作哦。")
						: "登录后可以进行下一步操作哦。";
				qqButton.setVisibility(View.GONE);
				break;
			case 0:
				String weixinNickName = SharedPrefs.getString(this,
						"loginwxnick", "");
				String boundQqId = SharedPrefs.getString(this,
						"loginqqid", "");
				text = "亲爱的"
						+ (VipGiftUtils.isValidString(weixinNickName) ? weixinNickName : "用户")
						+ "，请使用您已绑定的QQ帐号"
						+ (VipGiftUtils.isValidString(boundQqId) ? boundQqId : "")
						+ "登录。登录后可以进行下一步操作哦。";
				weixinButton.setVisibility(View.GONE);
				break;
			case 1:
				String weixinNick = SharedPrefs.getString(this,
						"loginwxnick", "");
				// Without a stored WeChat nickname the generic text is used. Otherwise the text
				// names that nickname as the account QQ will be bound to.
				text = VipGiftUtils.isValidString(weixinNick) ? ("亲爱的"
						+ (VipGiftUtils.isValidString(weixinNick) ? weixinNick : "用户")
						+ "，您使用QQ帐号登录后将会与您的微信帐号" + weixinNick
						+ "进行绑定。登录后可以进行下一步操作哦。")
						: "登录后可以进行下一步操作哦。";
				weixinButton.setVisibility(View.GONE);
				break;
			}
			assistText.setText(text);
		}
	}
}
