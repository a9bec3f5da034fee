/*
 * Exposes app functions to page JavaScript through @JavascriptInterface methods: toasts,
 * installed-app queries, opening and closing pages, launching apps, the clipboard, downloads,
 * sharing, login state and key-value storage. Bridge methods are called on the WebView's own
 * thread, so UI work is posted to the Handler created in setResultCallback, which must run first
 * on a looper thread. Storage calls start a StorageOperationThread whose results return through
 * mResultCallback.
 */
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
	String shareContent;
	String shareLink;
	JsInfoDao jsDao;
	Context mContext;
	ResultCallback mResultCallback;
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

	public void setResultCallback(Context mContext,
			ResultCallback resultCallback) {
		this.mContext = mContext;
		// new Handler() binds to the looper of the thread calling this, so runnables posted later
		// by bridge methods run on that thread.
		this.handler = new Handler();
		this.mResultCallback = resultCallback;
	}

	/**
	 * 需要分享的布局
	 * 
	 * @param v
	 */
	public void setShareNeededView(View v) {
		this.shareNeededView = v;
	}

	final void showCommListDlg(String content, String imageUrl,
			String link) {
		// All three values must be valid strings, otherwise only an error is logged. The popup is
		// created once with the application context and reused, but its listener list is rebuilt
		// on every call.
		if ((VipGiftUtils.isValidString(content))
				&& (VipGiftUtils.isValidString(imageUrl))
				&& (VipGiftUtils.isValidString(link)) ){

			if (sharePopWindow == null) {
				sharePopWindow = new SharePopup(mContext.getApplicationContext());
			} 

			onClickListeners = new ArrayList();
			// Share types 1 to 4 each get their own listener carrying the same content, image and
			// link, added in that order.
			onClickListeners.add(this.getShareClick(1, content,
					imageUrl, link));
			onClickListeners.add(this.getShareClick(2, content,
					imageUrl, link));
			onClickListeners.add(this.getShareClick(3, content,
					imageUrl, link));
			onClickListeners.add(this.getShareClick(4, content,
					imageUrl, link));

			sharePopWindow.show(shareNeededView, onClickListeners, null);

		} else {
			Log.e("webview1", "分享参数不对");
		}
	}

	private View.OnClickListener getShareClick(int shareType, String content,
			String imageUrl, String link) {
		return new ShareClickListener(this, content, imageUrl,
				link, shareType);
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
	 * @param packageName
	 * @return 1:已安装 0：未安装
	 */
	@JavascriptInterface
	public int appHasInstal(String packageName) {
		// Answers from the list FileCache returns for 3, not from the package manager. An invalid
		// name or a null list gives 0.
		List installedPackages = (List) new FileCache().getWithDefault(3,
				new ArrayList());
		if ((VipGiftUtils.isValidString(packageName)) && (installedPackages != null)) {
			if (installedPackages.contains(packageName))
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
		List installedPackages = (List) new FileCache().getWithDefault(3,
				new ArrayList());
		JSONArray packageNames = new JSONArray();
		try {
			// Builds a JSON array string such as ["a.b","c.d"]. A null list gives "[]", and a
			// non-String element stops the loop and returns what was collected so far.
			Iterator iterator = installedPackages.iterator();
			while (true) {
				if (!iterator.hasNext())
					return packageNames.toString();
				String packageName = (String) iterator.next();
				packageNames.put(packageName);
			}
		} catch (Exception e) {
		}
		return packageNames.toString();
	}

	/**
	 * 打开一个新的web 页面
	 * 
	 * @param url
	 *            url
	 * @param type
	 *            页面类型
	 * @param title
	 *            分享需要的内容
	 */
	@JavascriptInterface
	public void toNewWebActivity(final String url, final int type,
			final String title) {
		// Only a valid url is opened, and the page is started on the handler's thread by
		// OpenWebPageRunnable.
		if (VipGiftUtils.isValidString(url)) {
			handler.post(new OpenWebPageRunnable(this,url, title, type));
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
		// Returns 1 after posting a finish, which happens only when the context is a
		// GeneralWebActivity, and returns 0 otherwise.
		if ((mContext instanceof GeneralWebActivity)) {
			handler.post(new FinishActivityRunnable(this));
			return 1;
		}
		return 0;
	}

	/**
	 * 供前端启动别的app用
	 * 
	 * @param packageName
	 *            包名
	 * @return 1:已启动 0:参数无效 -1:未安装
	 */
	@JavascriptInterface
	public int startApp(String packageName) {
		// Uses the same cached list as appHasInstal. 1 means the launch was posted, not that it
		// succeeded, while -1 means the name is absent from that list.
		if (VipGiftUtils.isValidString(packageName)) {
			if (appHasInstal(packageName) == 0)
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
			// Below API 11 the older text ClipboardManager is used; newer versions get a ClipData
			// whose label and text are both the content.
			if (Build.VERSION.SDK_INT < 11) {
				((ClipboardManager) mContext
						.getSystemService(Context.CLIPBOARD_SERVICE))
						.setText(content);
			} else {
				android.content.ClipboardManager clipboard = (android.content.ClipboardManager) mContext
						.getSystemService(Context.CLIPBOARD_SERVICE);

				ClipData clip = ClipData.newPlainText(content, content);
				clipboard.setPrimaryClip(clip);
			}
		}
	}

	/**
	 * 下载文件
	 * 
	 * @param url
	 *            url
	 * @param iconUrl
	 *            iconUrl
	 */
	@JavascriptInterface
	public void downloadApp(String url, String iconUrl) {
		// url and iconUrl go unchecked to ShowUpdateDialogRunnable on the handler's thread.
		handler.post(new ShowUpdateDialogRunnable(this, url,iconUrl));
	}

	/**
	 * js 调用去app分享内容. content为分享的标题和内容，imgurl为图片地址，link为分享的链接
	 * 
	 * @param content
	 */
	@JavascriptInterface
	public void shareContent(String content, String imgurl, String link) {
		// Does nothing unless all three values are valid and a share view was set with
		// setShareNeededView.
		if (VipGiftUtils.isValidString(imgurl)
				&& VipGiftUtils.isValidString(content)
				&& VipGiftUtils.isValidString(link)) {
			// 没有分享框依附的布局，则不能用这个方法
			if (shareNeededView == null) {
				return;
			}
			handler.post(new ShowDecodedListRunnable(this,content, imgurl, link));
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
		// Only the page number is handed to StartLoginOnTypeRunnable on the handler's thread.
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
		// logintype 0 yields {"empty":"1"}, 1 and 3 read QQ credentials, 2 reads WeChat
		// credentials, and other values yield {}. Credentials are returned only within 7,100,000
		// ms of their stored start time. Outside that window {} is returned and a refresh
		// broadcast is posted.
		int loginType = SharedPrefs.getInt(mContext, "logintype", 0);
		JSONObject json = new JSONObject();
		try {
			switch (loginType) {
			case 0:
				// Login, refresh and login-request posts share AppConfig.lastRequestTime as a 3000
				// ms throttle. For example, with the last request at 10000 and now 12500, the 2500
				// ms gap is at most 3000, so nothing is posted. Here type must also be 0.
				if ((type == 0) && (System.currentTimeMillis()
								- AppConfig.lastRequestTime > 3000L)) {
					AppConfig.lastRequestTime = System.currentTimeMillis();
					handler.post(new StartLoginRunnable(this));
				}
				json.put("empty", "1");
				break;
			case 1:
			case 3:
				long l1 = SharedPrefs.getLong(mContext,
						"loginqqtokenstart", 0L);
				// For example, a start time of 1,000,000 keeps credentials returned until
				// 8,100,000; from 8,100,001 the throttled refresh path runs instead.
				if (System.currentTimeMillis() <= l1 + 7100000L) {
					json.put(
							"inneruin",
							SharedPrefs.getString(mContext, "logininnerid",
									""));
					json.put("uin", SharedPrefs.getString(mContext,
							"loginqqid", ""));
					json.put("skey", SharedPrefs.getString(mContext,
							"loginqqskey", ""));
					json.put("device", XGPushConfig.getToken(mContext));
					json.put("type", "0");
					break;
				}
				if (System.currentTimeMillis() - AppConfig.lastRequestTime <= 3000L)
					break;
				AppConfig.lastRequestTime = System.currentTimeMillis();
				handler.post(new SendQqLoginRefreshBroadcast(this));
				break;
			case 2:
				String openid = SharedPrefs.getString(mContext,
						"loginwxopenid", "");
				String token = SharedPrefs.getString(mContext,
						"loginwxtoken", "");
				long l2 = SharedPrefs.getLong(mContext, "loginwxstart",
						0L);
				// Without an openid, a login request broadcast is posted instead of a refresh,
				// under the same throttle, and {} is returned.
				if (!VipGiftUtils.isValidString(openid)) {
					if (System.currentTimeMillis()
							- AppConfig.lastRequestTime <= 3000L)
						break;
					AppConfig.lastRequestTime = System.currentTimeMillis();
					handler.post(new SendWxLoginRequestBroadcast(this));
					break;
				}

				if (System.currentTimeMillis() <= l2 + 7100000L) {
					json.put(
							"inneruin",
							SharedPrefs.getString(mContext, "logininnerid",
									""));
					json.put("openid", openid);
					json.put("accesstoken", token);
					json.put("device", XGPushConfig.getToken(mContext));
					json.put("type", "1");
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
		} catch (Exception e) {
		}
		Log.d("WebSupport", String.valueOf(json.names()));
		return json.toString();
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
	public void setInfoIntoApp(String key, String value){
		// Each storage call starts its own thread with an operation code from 1 to 6, so several
		// calls from one page may finish in any order; results come back through mResultCallback.
		new StorageOperationThread(this, key, value, 1).start();
	}
	@JavascriptInterface
	public void getInfoFromApp(String key){
		new StorageOperationThread(this, key, "", 2).start();
	}
	@JavascriptInterface
	public void deleteInfoInApp(String key){
		new StorageOperationThread(this, key, "", 3).start();
	}
	
	@JavascriptInterface
	public void setListInfoIntoApp(String json){
		// Here the JSON text travels in the key argument with an empty value.
		new StorageOperationThread(this, json, "", 4).start();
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
