package com.tencent.platform.vipgift.util;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.tencent.android.tpush.XGPushConfig;
import com.tencent.platform.vipgift.callback.ResultCallback;
import com.tencent.platform.vipgift.data.AppConfig;
import com.tencent.platform.vipgift.db.JsInfoDao;
import com.tencent.platform.vipgift.ui.other.GeneralWebActivity;
import com.tencent.platform.vipgift.widget.CommDialog;
import com.tencent.platform.vipgift.widget.SharePopup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebSupport {
	CommDialog mCommDialog;
	String sharContent;
	String shareLink;
	JsInfoDao jsDao;
	Context mContext;
	ResultCallback mItr;
	Handler handler;
	String shareImage;
	// 悬浮窗口
	SharePopup sharePopWindow;

	// 点击监听
	private List onClickListeners;

	// 需要截图的布局
	private View shareNeededView;

	private final String TAG;

	public WebSupport() {
		TAG = "WebSupport";
	}

	public void setmItr(Context mContext,
			ResultCallback mItr) {
		this.mContext = mContext;
		this.handler = new Handler();
		this.mItr = mItr;
	}

	/**
	 * 需要分享的布局
	 * 
	 * @param v
	 */
	public void setShareNeededView(View v) {
		this.shareNeededView = v;
	}

	final void showCommListDlg(String paramString1, String paramString2,
			String paramString3) {
		if ((VipGiftUtils.isValidString(paramString1))
				&& (VipGiftUtils.isValidString(paramString2))
				&& (VipGiftUtils.isValidString(paramString3)) ){

			if (sharePopWindow == null) {
				sharePopWindow = new SharePopup(mContext.getApplicationContext());
			} 

			onClickListeners = new ArrayList();
			onClickListeners.add(this.getShareClick(1, paramString1,
					paramString2, paramString3));
			onClickListeners.add(this.getShareClick(2, paramString1,
					paramString2, paramString3));
			onClickListeners.add(this.getShareClick(3, paramString1,
					paramString2, paramString3));
			onClickListeners.add(this.getShareClick(4, paramString1,
					paramString2, paramString3));

			sharePopWindow.show(shareNeededView, onClickListeners, null);

		} else {
			Log.e("webview1", "分享参数不对");
		}
	}

	private View.OnClickListener getShareClick(int sharType, String paramString2,
			String paramString3, String paramString4) {
		return new ShareClickListener(this, paramString2, paramString3,
				paramString4, sharType);
	}

	/**
	 * js 调用的方法，显示提示文本
	 * 
	 * @param str
	 */
	@JavascriptInterface
	public void showToast(String str) {
		VipGiftUtils.showToast(mContext, str);
	}

	/**
	 * js 可以判断当前app 是否安装了某些应用
	 * 
	 * @param str
	 * @return 1:已安装 0：未安装
	 */
	@JavascriptInterface
	public int appHasInstal(String str) {
		List localList = (List) new FileCache().getWithDefault(3,
				new ArrayList());
		if ((VipGiftUtils.isValidString(str)) && (localList != null)) {
			if (localList.contains(str))
				return 1;
			return 0;
		}
		return 0;
	}

	/**
	 * 返回一个jsonarray，包含应用的 packageName
	 * 
	 * @return jsonarray 字符串
	 */
	@JavascriptInterface
	public String appAllInstalls() {
		List localList = (List) new FileCache().getWithDefault(3,
				new ArrayList());
		JSONArray localJSONArray = new JSONArray();
		try {
			Iterator localIterator = localList.iterator();
			while (true) {
				if (!localIterator.hasNext())
					return localJSONArray.toString();
				String str = (String) localIterator.next();
				localJSONArray.put(str);
			}
		} catch (Exception localException) {
		}
		return localJSONArray.toString();
	}

	/**
	 * 打开一个新的web 页面
	 * 
	 * @param str1
	 *            url
	 * @param type
	 *            页面类型
	 * @param str2
	 *            分享需要的内容
	 */
	@JavascriptInterface
	public void toNewWebActivity(final String str1, final int type,
			final String str2) {
		if (VipGiftUtils.isValidString(str1)) {
			handler.post(new OpenWebPageRunnable(this,str1, str2, type));
		}
	}

	/**
	 * 供前端调试用
	 * 
	 * @param str
	 */
	@JavascriptInterface
	public void showLog(String str) {
		if (VipGiftUtils.isValidString(str)) {
			Log.d("WebSupport", str);
		}
	}

	/**
	 * 在web浏览页面 ，供前端关闭浏览页面
	 */
	@JavascriptInterface
	public int finishWebPage() {
		if ((mContext instanceof GeneralWebActivity)) {
			handler.post(new FinishActivityRunnable(this));
			return 1;
		}
		return 0;
	}

	/**
	 * 供前端启动别的app用
	 * 
	 * @param str
	 *            包名
	 * @return 1:已启动 0:参数无效 -1:未安装
	 */
	@JavascriptInterface
	public int startApp(String str) {
		final String packageName = str;
		if (VipGiftUtils.isValidString(str)) {
			if (appHasInstal(str) == 0)
				return -1;

			handler.post(new LaunchPackageRunnable(this,packageName));
			return 1;
		}
		return 0;
	}

	/**
	 * 复制内容到剪贴板
	 * 
	 * @param content
	 */
	@SuppressLint("NewApi")
	@JavascriptInterface
	public void copyToClipboard(String content) {
		if (VipGiftUtils.isValidString(content)) {
			if (Build.VERSION.SDK_INT < 11) {
				((ClipboardManager) mContext
						.getSystemService(Context.CLIPBOARD_SERVICE))
						.setText(content);
			} else {
				android.content.ClipboardManager localClipboardManager = (android.content.ClipboardManager) mContext
						.getSystemService(Context.CLIPBOARD_SERVICE);

				ClipData localObject = ClipData.newPlainText(content, content);
				localClipboardManager.setPrimaryClip(localObject);
			}
		}
	}

	/**
	 * 下载文件
	 * 
	 * @param str1
	 *            url
	 * @param str2
	 *            iconUrl
	 */
	@JavascriptInterface
	public void downloadApp(String str1, String str2) {
		final String url = str1;
		final String iconUrl = str2;
		handler.post(new ShowUpdateDialogRunnable(this, url,iconUrl));
	}

	/**
	 * js 调用去app分享内容. str1为页面上的标题，imgurl为图片地址，str2为分享的内容
	 * 
	 * @param str1
	 */
	@JavascriptInterface
	public void shareContent(String str1, String imgurl, String str2) {
		if (VipGiftUtils.isValidString(imgurl)
				&& VipGiftUtils.isValidString(str1)
				&& VipGiftUtils.isValidString(str2)) {
			// 没有分享框依附的布局，则不能用这个方法
			if (shareNeededView == null) {
				return;
			}
			final String imgurl2 = new String(str1);
			final String title = new String(imgurl);
			final String content = new String(str2);
			handler.post(new ShowDecodedListRunnable(this,imgurl2, title, content));
		}
	}

	/**
	 * js 请求跳转页面
	 * 
	 * @param type
	 */
	@JavascriptInterface
	public void jumpPage(int type) {
		jumpPage(type, null);
	}

	@JavascriptInterface
	public void jumpPage(int page, String[] args) {
		handler.post(new StartLoginOnTypeRunnable(this, page));
	}

	/**
	 * 获取当前的登录状态
	 */
	@JavascriptInterface
	public String getLoginstate() {
		return getLoginstate(0);
	}

	/**
	 * int 为0 则到登录页面
	 * 
	 * @param type
	 * @return 登录信息的 json 字符串
	 */
	@JavascriptInterface
	public String getLoginstate(int type) {
		int loginType = SharedPrefs.getInt2(mContext, "logintype", 0);
		JSONObject localJSONObject = new JSONObject();
		try {
			switch (loginType) {
			case 0:
				if ((type == 0) && (System.currentTimeMillis()
								- AppConfig.lastRequestTime > 3000L)) {
					AppConfig.lastRequestTime = System.currentTimeMillis();
					handler.post(new StartLoginRunnable(this));
				}
				localJSONObject.put("empty", "1");
				break;
			case 1:
			case 3:
				long l1 = SharedPrefs.getLong2(mContext,
						"loginqqtokenstart", 0L);
				if (System.currentTimeMillis() <= l1 + 7100000L) {
					localJSONObject.put(
							"inneruin",
							SharedPrefs.getString2(mContext, "logininnerid",
									""));
					localJSONObject.put("uin", SharedPrefs.getString2(mContext,
							"loginqqid", ""));
					localJSONObject.put("skey", SharedPrefs.getString2(mContext,
							"loginqqskey", ""));
					localJSONObject.put("device", XGPushConfig.getToken(mContext));
					localJSONObject.put("type", "0");
					break;
				}
				if (System.currentTimeMillis() - AppConfig.lastRequestTime <= 3000L)
					break;
				AppConfig.lastRequestTime = System.currentTimeMillis();
				handler.post(new SendQqLoginRefreshBroadcast(this));
				break;
			case 2:
				String str = SharedPrefs.getString2(mContext,
						"loginwxopenid", "");
				String token = SharedPrefs.getString2(mContext,
						"loginwxtoken", "");
				long l2 = SharedPrefs.getLong2(mContext, "loginwxstart",
						0L);
				if (!VipGiftUtils.isValidString(str)) {
					if (System.currentTimeMillis()
							- AppConfig.lastRequestTime <= 3000L)
						break;
					AppConfig.lastRequestTime = System.currentTimeMillis();
					handler.post(new SendWxLoginRequestBroadcast(this));
					break;
				}

				if (System.currentTimeMillis() <= l2 + 7100000L) {
					localJSONObject.put(
							"inneruin",
							SharedPrefs.getString2(mContext, "logininnerid",
									""));
					localJSONObject.put("openid", str);
					localJSONObject.put("accesstoken", token);
					localJSONObject.put("device", XGPushConfig.getToken(mContext));
					localJSONObject.put("type", "1");
					break;
				}
				if (System.currentTimeMillis() - AppConfig.lastRequestTime <= 3000L)
					break;
				AppConfig.lastRequestTime = System.currentTimeMillis();
				handler.post(new SendWxLoginRefreshBroadcast(this));
				break;
			default:
				break;
			}
		} catch (Exception localException) {
		}
		Log.d("WebSupport", String.valueOf(localJSONObject.names()));
		return localJSONObject.toString();
	}

	/**
	 * 告知前端页面运行在app内
	 * 
	 * @return 1
	 */
	@JavascriptInterface
	public int fromApp() {
		return 1;
	}
	@JavascriptInterface
	public void setInfoIntoApp(String paramString1, String paramString2){
		new StorageOperationThread(this, paramString1, paramString2, 1).start();
	}
	@JavascriptInterface
	public void getInfoFromApp(String paramString){
		new StorageOperationThread(this, paramString, "", 2).start();
	}
	@JavascriptInterface
	public void deleteInfoInApp(String paramString){
		new StorageOperationThread(this, paramString, "", 3).start();
	}
	
	@JavascriptInterface
	public void setListInfoIntoApp(String paramString){
		new StorageOperationThread(this, paramString, "", 4).start();
	}
	
	@JavascriptInterface
	public void getListInfoFromApp(String content){
		new StorageOperationThread(this, content, "", 5).start();
	}

	@JavascriptInterface
	public void deleteAllInfoInApp(){
		new StorageOperationThread(this, "", "", 6).start();
	}
}
