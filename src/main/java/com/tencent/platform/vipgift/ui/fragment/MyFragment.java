/*
 * Builds the user tab. onCreateView runs initData, which reads the login type and creates a
 * MyUserHandler, and then initView, which wires the click targets and starts a MessageCountThread.
 * Each onResume re-reads the login state, switches between the logged-in and logged-out layouts
 * using stored nicknames, and, for logged-in users, loads credentials and sends them through
 * CoinRequest; QQ logins also request VIP data. CoinRequest replies arrive through despatch and
 * handerror, which wrap them in Messages for the handler instead of touching views directly.
 * Clicks are dropped on rapid repeats, and several entries are refused while logged out.
 */
package com.tencent.platform.vipgift.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.android.tpush.XGPushConfig;
import com.tencent.paltform.net.model.UserInfo;
import com.tencent.paltform.net.request.CoinRequest;
import com.tencent.paltform.net.util.TaskCallback;
import com.tencent.platform.vipgift.R;
import com.tencent.platform.vipgift.data.SelectionState;
import com.tencent.platform.vipgift.data.model.WebviewModel;
import com.tencent.platform.vipgift.ui.base.BaseFragment;
import com.tencent.platform.vipgift.ui.my.AccountActivity;
import com.tencent.platform.vipgift.ui.my.LoginActivity;
import com.tencent.platform.vipgift.ui.my.MsgCenterActivity;
import com.tencent.platform.vipgift.ui.my.MyConcerActivity;
import com.tencent.platform.vipgift.ui.my.TaskCenterActivity;
import com.tencent.platform.vipgift.ui.other.GeneralWebActivity;
import com.tencent.platform.vipgift.ui.setting.SettingActivity;
import com.tencent.platform.vipgift.util.SharedPrefs;
import com.tencent.platform.vipgift.util.VipGiftUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MyFragment extends BaseFragment implements TaskCallback{
	/*************************控件定义区**********************************/
	private View loginButton; //登录按钮
	private View loginLayout; //登录布局
	private View unloginLayout; //未登录布局
	private ImageView headImage; //头像
	private TextView nameText; //名称文字
	private LinearLayout vipLayout; //vip信息布局
	private ImageView vipImage; //蓝钻图标
	private ImageView yearImage; //年费蓝钻图标
	private ImageView openImage; //开通按钮
	private View infoLayout; //蓝钻信息布局
	/**
	 * Package-private, unlike the views above, so other classes in this package can reach them.
	 */
	View fubiLayout; //福币布局
	TextView fubiText; //福币文字
	ImageView msgHotImage; //消息中心红点
	
	/*************************变量定义区**********************************/
	Handler handler; //通用handler
	private String userId; //登录用户qq或微信号
	private String accessToken; //登录用户密钥
	private String innerId; //登录用户内部id
	private String pushToken; //推送token
	/**
	 * While null, updateVipIcons keeps the VIP row hidden.
	 */
	UserInfo userInfo; //登录用户信息对象
	/**
	 * Set from VipGiftUtils.getLoginType on create and on every resume, then overwritten with the
	 * raw stored logintype by loadLoginInfo. In this class 1 and 3 select QQ credentials.
	 */
	private int loginState; //登录状态，0为未登录
	
	//蓝钻各等级的图片
	private int[] vipIcons=new int[]{
			R.drawable.vipblue_0, R.drawable.vipblue_1, R.drawable.vipblue_2, R.drawable.vipblue_3, R.drawable.vipblue_4, R.drawable.vipblue_5, R.drawable.vipblue_6, R.drawable.vipblue_7, R.drawable.vipblue_8,
			R.drawable.vipblueexpand_0, R.drawable.vipblueexpand_1, R.drawable.vipblueexpand_2, R.drawable.vipblueexpand_3, R.drawable.vipblueexpand_4, R.drawable.vipblueexpand_5, R.drawable.vipblueexpand_6, R.drawable.vipblueexpand_7, R.drawable.vipblueexpand_8,
			R.drawable.vipbluesuper_0, R.drawable.vipbluesuper_1, R.drawable.vipbluesuper_2, R.drawable.vipbluesuper_3, R.drawable.vipbluesuper_4, R.drawable.vipbluesuper_5, R.drawable.vipbluesuper_6, R.drawable.vipbluesuper_7, R.drawable.vipbluesuper_8
			};


	/*************************UI流程函数定义区****************************/
	
	/**fragment创建函数**/
	@Override
	@SuppressLint("InflateParams") public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		rootView = inflater.inflate(R.layout.fragment_my, null);
		// initData must run first because initView reads loginState to decide whether the fubi row
		// is visible.
		initData();
		initView();
		return rootView;
	}
	
	/**初始化各种变量和对象**/
	@SuppressLint("HandlerLeak") private void initData(){
		loginState = VipGiftUtils.getLoginType(getActivity());
		handler = new MyUserHandler(this);
	}

	/**初始化各视图**/
	private void initView(){
		//标题栏
		initTitleViews();
		titleLeftView.setVisibility(View.GONE);
		titleView.setText(R.string.myself);
		titleRightImage.setVisibility(View.VISIBLE);
		titleRightImage.setOnClickListener(this);
		//一些控件的单击事件处理器
		rootView.findViewById(R.id.my_ll_recieve).setOnClickListener(this);
		rootView.findViewById(R.id.my_ll_concer).setOnClickListener(this);
		rootView.findViewById(R.id.my_ll_msgcenter).setOnClickListener(this);
		rootView.findViewById(R.id.my_ll_invite).setOnClickListener(this);
		rootView.findViewById(R.id.my_ll_coupons).setOnClickListener(this);
		unloginLayout = rootView.findViewById(R.id.my_ll_unlogin);
		loginLayout = rootView.findViewById(R.id.my_ll_login);
		loginButton = rootView.findViewById(R.id.my_tv_login_btn);
		headImage = (ImageView)rootView.findViewById(R.id.my_iv_head);
		nameText = (TextView)rootView.findViewById(R.id.my_tv_name);
		loginButton.setOnClickListener(this);
		loginLayout.setOnClickListener(this);
		vipLayout = (LinearLayout)rootView.findViewById(R.id.my_ll_vip);
		vipLayout.setVisibility(View.GONE);
		vipImage = (ImageView)rootView.findViewById(R.id.my_iv_vip);
		yearImage = (ImageView)rootView.findViewById(R.id.my_iv_year);
		openImage =(ImageView)rootView.findViewById(R.id.my_iv_open);
		infoLayout = rootView.findViewById(R.id.my_ll_info);
		infoLayout.setOnClickListener(this);
		fubiLayout =  rootView.findViewById(R.id.my_ll_fubi);
		fubiText = (TextView)rootView.findViewById(R.id.my_tv_fubi);
		//福币仅登录用户才可见
		fubiLayout.setVisibility((loginState > 0) ? View.VISIBLE:View.GONE);
		fubiLayout.setOnClickListener(this);
		msgHotImage = (ImageView)rootView.findViewById(R.id.my_iv_msghot);
		// Stays hidden until shown elsewhere; tapping the message center hides it again.
		msgHotImage.setVisibility(View.GONE);
		//启动消息红点检测线程
		startHotCheckThread();
	}

	@Override
	public void onResume(){
		super.onResume();
		// Re-read on every resume, so the views follow the currently stored login rather than the
		// one seen at creation.
		loginState = VipGiftUtils.getLoginType(getActivity());
		updateLoginView();
		refreshVipInfo();
		if (loginState < 1)
			fubiLayout.setVisibility(View.GONE);
		else{
			// loadLoginInfo must come before submitLogin: it fills userId, accessToken, pushToken
			// and innerId and resets loginState, all of which submitLogin reads.
			loadLoginInfo();
			submitLogin();
		}
	}
	
	/**更新登录部分视图**/
	private void updateLoginView(){
		// Both layouts start visible and exactly one is then hidden. The logged-out layout is
		// hidden only when logged in with a valid stored nickname; in every other case the
		// logged-in layout is hidden.
		unloginLayout.setVisibility(View.VISIBLE);
		loginLayout.setVisibility(View.VISIBLE);
		if (loginState > 0){
			if (refreshLoginName())
				unloginLayout.setVisibility(View.GONE);
			else loginLayout.setVisibility(View.GONE);
		}
		else loginLayout.setVisibility(View.GONE);
	}

	/**刷新登录后的名称文字**/
	private boolean refreshLoginName(){
		int loginFrom = SharedPrefs.getInt(getActivity(), "logintype", 0);
		// For logintype 3, loginlast decides which nickname to show: 1 picks QQ, any other value
		// WeChat. For example, 3 with loginlast 2 reads loginwxnick.
		int loginLast = SharedPrefs.getInt(getActivity(), "loginlast", 1);
		if (loginFrom == 3)
			loginFrom = loginLast == 1 ? 1:2;
		String name = "";
		switch(loginFrom){
		case 0: //未登录
			return false;
		case 1: //qq登录
			name = SharedPrefs.getString(getActivity(), "loginqqnick", "");
			if (!VipGiftUtils.isValidString(name))
				return false;
			headImage.setImageResource(R.drawable.qq);
			break;
		case 2: //微信登录
			name = SharedPrefs.getString(getActivity(), "loginwxnick", "");
			if (!VipGiftUtils.isValidString(name))
				return false;
			headImage.setImageResource(R.drawable.w);
			break;
		// Any other type keeps the empty name and the current head image, yet still returns true.
		default: break;
		}
		nameText.setText(name);
		return true;
	}

	/**通用事件监听器处理函数**/
	@Override
	public void onClick(View v){
		if (VipGiftUtils.isRapidRepeatClick()) //防重复点击
			return;
		switch(v.getId()){
		case R.id.title_right_img:
		case R.id.my_ll_invite:
		case R.id.my_ll_recieve:
		case R.id.my_ll_concer:
		case R.id.my_ll_msgcenter:
		case R.id.my_ll_coupons:
		case R.id.my_tv_login_btn:
			// Receive, concern, invite and coupons need a login; with loginState below 1 they show
			// a toast and stop. Settings, message center and the login button pass, and ids not
			// listed skip this check.
			if (loginState < 1 && 
					(v.getId() == R.id.my_ll_recieve || 
					 v.getId() == R.id.my_ll_concer || 
					 v.getId() == R.id.my_ll_invite ||
					 v.getId() == R.id.my_ll_coupons)){
				//需要登录才可以进行操作的
				VipGiftUtils.showToastRes(getActivity(), R.string.unloginmsg);
				return;
			}
			break;
		}
		Intent intent = null;
		switch(v.getId()){
		case R.id.title_right_img: //设置
			startActivity(new Intent(getActivity(),SettingActivity.class));
			break;
		case R.id.my_tv_login_btn: //登录按钮
			startActivity(new Intent(getActivity(), LoginActivity.class));
			break;
		case R.id.my_ll_login: //登录布局（用以展示用户信息）
			//传递qq号和微信昵称
			intent = new Intent(getActivity(), AccountActivity.class);
			intent.putExtra("OtherStr1", SharedPrefs.getString(getActivity(), "loginqqid", ""));
			intent.putExtra("OtherStr2", SharedPrefs.getString(getActivity(), "loginwxnick", ""));
			startActivity(intent);
			break;
		case R.id.my_ll_info: //蓝钻信息布局
			intent = new Intent(getActivity(), GeneralWebActivity.class);
			intent.putExtra("info", new WebviewModel("http://pay.example/h5/index.shtml?m=buy&aid=AID_PLACEHOLDER&pf=2016&ru=http%3A%2F%2Fgift.example%2F&c=xxqgame&n=1", "蓝钻", "my", "recharge", false));
			startActivity(intent);
			break;
		case R.id.my_ll_fubi: //福币
			intent = new Intent(getActivity(), GeneralWebActivity.class);
			intent.putExtra("info", new WebviewModel("http://gift.example/gamevipapp/portal/html/fubi.shtml", "福币", "my", "fubi", false));
			startActivity(intent);
			break;
		case R.id.my_ll_recieve: //我的礼包
			intent = new Intent(getActivity(), GeneralWebActivity.class);
			intent.putExtra("info", new WebviewModel("http://gift.example/gamevipapp/portal/html/my.shtml", getResources().getString(R.string.my_recieve), "my", "receive", false));
			startActivity(intent);
			break;
		case R.id.my_ll_concer: //我的关注
			startActivity(new Intent(getActivity(),MyConcerActivity.class));
			break;
		case R.id.my_ll_msgcenter: //消息中心
			msgHotImage.setVisibility(View.GONE);
			startActivity(new Intent(getActivity(),MsgCenterActivity.class));
			break;
		case R.id.my_ll_invite: //邀请
			//将邀请处的小红点隐藏（本地配置中设为负数）
			SharedPrefs.putInt(getActivity(), "taskHot", 
					Math.abs(SharedPrefs.getInt(getActivity(), "taskHot", -1)) * -1);
			startActivity(new Intent(getActivity(),TaskCenterActivity.class));
			break;
		case R.id.my_ll_coupons: //我的券
			intent = new Intent(getActivity(), GeneralWebActivity.class);
			// The coupon page also carries a second model for the coupon record page. setLeftInfo
			// attaches it as a left-side entry that opens in GeneralWebActivity.
			WebviewModel single = new WebviewModel("http://gift.example/gamevipapp/portal/html/task-1.1.2/coupons.shtml", getResources().getString(R.string.my_coupons), "coupon", "", false);
			WebviewModel top = new WebviewModel("http://gift.example/gamevipapp/portal/html/task-1.1.2/record.shtml", getResources().getString(R.string.my_coupons_list), "coupon", "list", false);
			single.setLeftInfo(getResources().getString(R.string.my_coupons_list), GeneralWebActivity.class, top, true);
			intent.putExtra("info", single);
			startActivity(intent);
			break;
		}
	}
	
	/**刷新vip信息**/
	private void refreshVipInfo(){
		// VIP data is requested only when skey, QQ id and inner id are all valid, loginlast is not
		// 2, and loginState is 1 or 3; otherwise the row is hidden. A missing loginlast defaults
		// to 2 here, which hides the row, whereas refreshLoginName defaults it to 1.
		String innerUserId = SharedPrefs.getString(getActivity(), "logininnerid", "");
		String skey = SharedPrefs.getString(getActivity(), "loginqqskey", "");
		String qqId = SharedPrefs.getString(getActivity(), "loginqqid", "");
		int lastLogin = SharedPrefs.getInt(getActivity(), "loginlast", 2);
		//VIP信息仅于qq登录后才起作用
		if (!VipGiftUtils.isValidString(skey) || !VipGiftUtils.isValidString(qqId) || !VipGiftUtils.isValidString(innerUserId) || (lastLogin == 2))
			vipLayout.setVisibility(View.GONE);
		else{
			if (loginState == 1 || loginState == 3)
				new CoinRequest(getActivity(), this).fetchVipInfo(innerUserId, skey, qqId); //获取vip信息
			else vipLayout.setVisibility(View.GONE);
		}
	}

	/**获取登录信息(qq或者微信)**/
	private void loadLoginInfo(){
		// This overwrites loginState with the raw "logintype", so submitLogin uses the stored
		// type, not the value from getLoginType.
		loginState = SharedPrefs.getInt(getActivity(), "logintype", 0);
		// Types 1 and 3 read the QQ id and skey. Any other stored type, including 0, reads the
		// WeChat id and token.
		if (loginState == 1 || loginState == 3){
			userId = SharedPrefs.getString(getActivity(), "loginqqid", "");
			accessToken = SharedPrefs.getString(getActivity(), "loginqqskey", "");
		}
		else{
			userId = SharedPrefs.getString(getActivity(), "loginwxid", "");
			accessToken = SharedPrefs.getString(getActivity(), "loginwxtoken", "");
		}
		pushToken = XGPushConfig.getToken(getActivity());
		innerId = SharedPrefs.getString(getActivity(), "logininnerid", "0");
	}
	
	/**启动信息中心小红点检测线程**/
	private void startHotCheckThread(){
		new MessageCountThread(this).start();
	}
	
	/**提交登录信息至服务端**/
	private void submitLogin() {
		// Nothing is sent for stored types below 1. The flag after the token is "1" only for type
		// 2 and "0" for every other type.
		if (loginState >= 1)
			new CoinRequest(getActivity(), this).fetchCoin(innerId, userId, accessToken, (loginState == 2) ? "1":"0", pushToken);
	}

	/**更新蓝钻图标**/
    final void updateVipIcons(){
    	if (userInfo != null){
			//仅包含qq信息的才显示蓝钻信息
    		int loginType = SharedPrefs.getInt(getActivity(), "logintype", 0);
			// Reads the stored logintype directly, not loginState, so only types 1 and 3 show the
			// row.
			if (loginType == 1 || loginType == 3){
				vipLayout.setVisibility(View.VISIBLE);
				//当前没有年费蓝钻的话，开通按钮就显示“开通”,否则就显示“开通更多”
				if (userInfo.getYearvip() > 0){
					yearImage.setImageResource(R.drawable.vipyear);
					openImage.setImageResource(R.drawable.vip_openmore);
				}
				else{
					yearImage.setImageResource(R.drawable.vipyear_gray);
					openImage.setImageResource(R.drawable.vip_open);
				}
				//取出各种蓝钻信息
				int pos = 0;
				int level = userInfo.getLevel();
				// Out-of-range levels fall back to 0; for example, 9 or -1 show the level-0 icon.
				if (level > 8 || level < 0)
					level = 0;
				if (userInfo.getSupervip() > 0)
					pos = 3;
				else if (userInfo.getExpandvip() > 0)
					pos = 2;
				else pos = userInfo.getVip();
				// Publishes pos through the static SelectionState.selectedIndex, which other
				// classes can read.
				SelectionState.selectedIndex = pos;
				//分支显示蓝钻图片
				if (pos > 0){
					// vipIcons holds three rows of nine icons: plain, expanded and super. The
					// index is level + (pos - 1) * 9; for example, expanded VIP at level 4 gives 4
					// + 9 = 13, which is vipblueexpand_4.
					vipImage.setImageResource(vipIcons[level + (pos - 1)*9]);
					openImage.setImageResource(R.drawable.vip_openmore);
				}
				else{
					vipImage.setImageResource(R.drawable.vipgray_0);
					openImage.setImageResource(R.drawable.vip_open);
				}
			}
			else vipLayout.setVisibility(View.GONE);
		}
		else vipLayout.setVisibility(View.GONE);
    }

	/*************************服务端请求回调定义区**************************/
	
	@Override
	public void despatch(Object caller, Object value1, Object value2, int callTag, int outTag, int inTag) {
		// The reply is posted to the handler as what 1. The caller goes in obj, callTag and outTag
		// in arg1 and arg2, and both values plus inTag in a Bundle under OtherStr1 to OtherStr3.
		// Non-null values must implement Serializable or the cast throws.
		if (handler != null){
			Message msg = new Message();
			msg.obj = caller;
			msg.arg1 = callTag;
			msg.arg2 = outTag;
			Bundle data = new Bundle();
			data.putSerializable("OtherStr1", (Serializable) value1);
			data.putSerializable("OtherStr2", (Serializable) value2);
			data.putInt("OtherStr3", inTag);
			msg.setData(data);
			msg.what = 1;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void handerror(Object caller, int callTag, int outTag, String input, String output) {
		// Errors reach the handler as what 2 with only the caller and tags. The request input and
		// output go to trackEvent under "error_" plus the call tag, for example error_3 for tag 3.
		// Nothing is posted or tracked while handler is null.
		if (handler != null){
			Message msg = new Message();
			msg.obj = caller;
			msg.arg1 = callTag;
			msg.arg2 = outTag;
			msg.what = 2;
			handler.sendMessage(msg);
			//统计接口出错信息
			Map<String,String> infos = new HashMap<String,String>();
			infos.put("in", input); 
			infos.put("out", output);
			VipGiftUtils.trackEvent("error_" + callTag, false, infos); //传递错误信息
		}
	}
}
