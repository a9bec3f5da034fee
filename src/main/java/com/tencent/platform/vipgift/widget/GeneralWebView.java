/*
 * Hosts a pull-to-refresh web view that loads pages with login cookies and query parameters, and
 * turns JavaScript bridge commands into native screens, share popups, downloads and navigation.
 * initWebView must run before any load: it sets up the web settings and hands the bridge object
 * from GApplication, and the client, chrome and download listeners, a reference to this view.
 * Every load goes through loadInto, which syncs login cookies first; reload and loadPageInView
 * also pass the URL through appendLoginParams, which calls checkNetworkCache to keep the cache
 * mode in step with the network type stored in networkState. The host activity must forward its
 * activity results to handleActivityResult, and should call onPageResume when it resumes.
 */
package com.tencent.platform.vipgift.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;

import com.tencent.platform.vipgift.R;
import com.tencent.platform.vipgift.app.GApplication;
import com.tencent.platform.vipgift.callback.DoneCallback;
import com.tencent.platform.vipgift.callback.WebViewCallback;
import com.tencent.platform.vipgift.data.AppConfig;
import com.tencent.platform.vipgift.data.BroadcastActions;
import com.tencent.platform.vipgift.data.model.WebviewModel;
import com.tencent.platform.vipgift.ui.my.LoginActivity;
import com.tencent.platform.vipgift.ui.my.MyConcerActivity;
import com.tencent.platform.vipgift.ui.my.TaskCenterActivity;
import com.tencent.platform.vipgift.ui.other.DailySignActivity;
import com.tencent.platform.vipgift.ui.other.GeneralWebActivity;
import com.tencent.platform.vipgift.util.SharedPrefs;
import com.tencent.platform.vipgift.util.VipGiftUtils;
import com.tencent.platform.vipgift.util.WebSupport;
import com.tencent.platform.vipgift.widget.pulltorefresh.PullToRefreshBase;
import com.tencent.platform.vipgift.widget.pulltorefresh.PullToRefreshWebView;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class GeneralWebView extends PullToRefreshWebView {
   String pendingUrl;
   WebViewCallback webCallback;
   /**
    * Network type last applied to the cache settings: 0 after initWebView, then 1 or 2 once
    * checkNetworkCache runs, so that method changes the cache mode only when the type changes.
    */
   private int networkState;
   /**
    * Rebuilt on every shareContent call with four listeners, one per share type.
    */
   List<OnClickListener> shareButtons;
   /**
    * Created on the first share with the application context and reused after that.
    */
   SharePopup shareManager;
   CommDialog networkDialog;
   String pendingTitle;
   String pendingShareText;
   String pendingShareImage;
   String pendingShareLink;
   DoneCallback pageListener;
   Context context;
   /**
    * URL that reload() loads with login parameters; initWebView sets it to the empty string.
    */
   private String currentUrl;
   private boolean initialized = false;
   private final String logTag = "webview1";
   /**
    * Pending file-chooser callback; handleActivityResult answers it for request code 1001 and then
    * clears it, so it is answered only once.
    */
   ValueCallback uploadCallback;
   CommDialog dialog;
   CommDialog secondaryDialog;

   public GeneralWebView(Context context) {
      super(context);
      this.context = context;
   }

   public GeneralWebView(Context context, AttributeSet attributeSet) {
      super(context, attributeSet);
      this.context = context;
   }

   public void setWebCallback(WebViewCallback webViewCallback) {
      this.webCallback = webViewCallback;
   }

   /**
    * Only the first call has any effect, so a later call with a different zoomEnabled does not
    * change zoom support.
    */
   @SuppressLint({"SetJavaScriptEnabled"})
   public void initWebView(boolean zoomEnabled) {
      if(!this.initialized) {
         this.setCurrentUrl("");
         this.networkState = 0;
         this.initialized = true;
         this.setMode(PullToRefreshBase.Mode.DISABLED);
         WebSettings settings = this.getRefreshableView().getSettings();
         // Remote debugging of page content is switched on only when AppConfig.webviewDebug is
         // set.
         if(AppConfig.webviewDebug) {
            WebView.setWebContentsDebuggingEnabled(true);
         }

         settings.setJavaScriptEnabled(true);
         settings.setSupportZoom(zoomEnabled);
         settings.setCacheMode(-1);
         settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
         settings.setDomStorageEnabled(true);
         // 8388608 bytes is 8 * 1024 * 1024, so the app cache is capped at 8 MiB.
         settings.setAppCacheMaxSize(8388608L);
         // The app cache path is a fixed folder under the external storage root, ending in
         // h5cache.
         String appCachePath = Environment.getExternalStorageDirectory().getPath() + File.separator + "fulibao" + File.separator + "h5cache";
         settings.setAppCachePath(appCachePath);
         settings.setAllowFileAccess(true);
         settings.setAppCacheEnabled(true);
         settings.setUseWideViewPort(true);
         WebSupport js = GApplication.getJs();
         js.setResultCallback(this.context, new JsBridgeCallback(this));
         js.setShareNeededView(this);
         // Registered under the name androidappjs, so page scripts reach it as
         // window.androidappjs; onPageResume points its callback and share view at this view
         // again.
         this.getRefreshableView().addJavascriptInterface(js, "androidappjs");
         this.getRefreshableView().setWebViewClient(new GeneralWebViewClient(this));
         this.getRefreshableView().setWebChromeClient(new WebChromeClientImpl(this));
         this.getRefreshableView().setDownloadListener(new DownloadListenerImpl(this));
      }
   }

   /**
    * With shouldSuppressRetry true the URL is loaded as given, with no network check, which is how
    * javascript: calls into the page are run. Otherwise network type above 1 selects cache mode
    * -1, type 1 selects mode 2, and any other type loads the bundled errorpage.html asset instead
    * of url. Login parameters are never added on this path.
    */
   public void loadPage(String url, boolean shouldSuppressRetry) {
      Log.d(logTag, "load" + url);
      if(shouldSuppressRetry) {
         this.loadInto(url, this.getRefreshableView(), false);
      } else if(VipGiftUtils.getNetworkType(this.context) > 1) {
         this.getRefreshableView().getSettings().setCacheMode(-1);
         this.loadInto(url, this.getRefreshableView(), false);
      } else if(VipGiftUtils.getNetworkType(this.context) == 1) {
         this.getRefreshableView().getSettings().setCacheMode(2);
         this.loadInto(url, this.getRefreshableView(), false);
      } else {
         this.loadInto("file:///android_asset/errorpage.html", this.getRefreshableView(), false);
      }
   }

   public void loadPageDefault(String url) {
      this.loadPage(url, false);
   }

   public void reload() {
      Log.d(logTag, "reload");
      // After initWebView alone, currentUrl is the empty string, so setCurrentUrl has to be called
      // before reload is useful.
      this.loadPageInView(this.currentUrl, this.getRefreshableView());
   }

   void loadPageInView(String url, WebView webView) {
      this.loadInto(url, webView, true);
   }

   /**
    * With withLogin, appendLoginParams returns the empty string when there is no network, after it
    * has shown the network dialog, and then nothing is loaded. Cookies are always synced against
    * the URL without the added login parameters.
    */
   private void loadInto(String url, WebView webView, boolean withLogin) {
      if(withLogin) {
         String loginUrl = this.appendLoginParams(url);
         if(VipGiftUtils.isValidString(loginUrl)) {
            VipGiftUtils.syncLoginCookies(this.context, url);
            webView.loadUrl(loginUrl);
         }
      } else {
         VipGiftUtils.syncLoginCookies(this.context, url);
         webView.loadUrl(url);
      }

   }

   /**
    * Returns false only for network type 0, after showing the retry dialog. For type 1 it sets
    * cache mode 2, and for any other type cache mode -1, in each case only when the type differs
    * from networkState; two calls in a row on type 1 set the mode once.
    */
   final boolean checkNetworkCache() {
      boolean retVal = true;
      if(VipGiftUtils.getNetworkType(this.context) == 0) {
         this.showNetworkDialog();
         retVal = false;
      } else if(VipGiftUtils.getNetworkType(this.context) == 1) {
         if(this.networkState != 1) {
            this.networkState = 1;
            this.getRefreshableView().getSettings().setCacheMode(2);
         }
      } else if(this.networkState != 2) {
         this.networkState = 2;
         this.getRefreshableView().getSettings().setCacheMode(-1);
      }

      return retVal;
   }

   /**
    * Everything from the &@# marker onward is cut off first. If "device" appears after position 0
    * and an & follows it, the URL is taken to carry its parameters already and is returned as cut.
    * Otherwise everything from innerUin on is dropped and a login query chosen by the stored
    * logintype is appended. Example: "h/p?a=1&innerUin=9" becomes "h/p?a=1&" and then "h/p?a=1&"
    * plus the query.
    */
   public String appendLoginParams(String url) {
      if(checkNetworkCache()) {
         if(url.contains("&@#")) {
            url = url.substring(0, url.indexOf("&@#"));
         }

         int startIndex = url.indexOf("device");
         if(startIndex > 0 && url.substring(startIndex, url.length()).contains("&")) {
            return url;
         } else {
            if(url.contains("innerUin")) {
               url = url.substring(0, url.indexOf("innerUin"));
            }

            String loginType = "";
            // Login types 3, 1 and 2 are handled; any other stored value adds no parameters.
            switch(SharedPrefs.getInt(this.context, "logintype", 0)) {
            case 3:
               long wxCodeTime = SharedPrefs.getLong(this.context, "loginwxcodestart", 0L);
               // 2592000000 ms is 30 days. When the code start time is older than that, the stored
               // type becomes 1, but this call still continues into the case below.
               if(System.currentTimeMillis() > wxCodeTime + 2592000000L) {
                  SharedPrefs.putInt(this.context, "logintype", 1);
               }
               // falls through to the QQ login handling
            case 1:
               long qqTokenCache = SharedPrefs.getLong(this.context, "loginqqtokenstart", 0L);
               Intent intent = new Intent(BroadcastActions.qqRefreshAction);
               // 7100000 ms is about 118 minutes. A token start time older than that, including
               // the default 0, sends a refresh broadcast and adds no parameters to this load;
               // otherwise the query is built from the stored loginqqskey.
               if(System.currentTimeMillis() > qqTokenCache + 7100000L){
                  this.context.getApplicationContext().sendBroadcast(intent);
               } else {
                  loginType = VipGiftUtils.buildLoginQueryString(this.context, "" + AppConfig.wtloginAppId, "openid", SharedPrefs.getString(this.context, "loginqqskey", ""), "2", "", "1", "");
               }
               break;
            case 2:
               String wxOpenId = SharedPrefs.getString(this.context, "loginwxopenid", "");
               String wxToken = SharedPrefs.getString(this.context, "loginwxtoken", "");
               long wxStart = SharedPrefs.getLong(this.context, "loginwxstart", 0L);
               long wxCode = SharedPrefs.getLong(this.context, "loginwxcodestart", 0L);
               // An expired code (older than 30 days) resets logintype to 0 and adds nothing. With
               // a valid code, a missing openid or a token older than 7100000 ms sends the refresh
               // broadcast instead of building a query.
               if(System.currentTimeMillis() > wxCode + 2592000000L) {
                  SharedPrefs.putInt(this.context, "logintype", 0);
               } else {
                  Intent wxIntent = new Intent(BroadcastActions.weixinRefreshAction);
                  if(VipGiftUtils.isValidString(wxOpenId)) {
                     if(System.currentTimeMillis() > wxStart + 7100000L) {
                        this.context.getApplicationContext().sendBroadcast(wxIntent);
                     } else {
                        loginType = VipGiftUtils.buildLoginQueryString(this.context, "YOUR_WECHAT_APP_ID", wxOpenId, wxToken, "1", "", "1", "");
                     }
                  } else {
                     this.context.getApplicationContext().sendBroadcast(wxIntent);
                  }
               }
               break;
            default:
               break;
            }

            // The query is joined with ? or &, without doubling a trailing &: "a?b=1&" plus q
            // gives "a?b=1&q", and "a" plus q gives "a?q".
            if(VipGiftUtils.isValidString(loginType)) {
               if(url.contains("?")) {
                  url = url + (url.endsWith("&")?"":"&") + loginType;
               } else {
                  url = url + "?" + loginType;
               }
            }

            Log.d(logTag, url);
            return url;
         }
      } else {
         url = "";
      }

      return url;
   }

   /**
    * Request 1001 passes the picked Uri to the upload callback, or null when the result is not OK
    * or data is missing. Request 1317 counts only with result code 1317; it calls the page's
    * shareokrt() through loadPage with the network check skipped.
    */
   public void handleActivityResult(int requestCode, int resultCode, Intent data) {
      if(requestCode == 1001) {
         if(this.uploadCallback != null) {
            Uri result = null;
            if(data != null && resultCode == Activity.RESULT_OK) {
               result = data.getData();
            }

            this.uploadCallback.onReceiveValue(result);
            this.uploadCallback = null;
         }
      } else if(requestCode == 1317 && resultCode == 1317) {
         this.loadPage("javascript:shareokrt()", true);
      }

   }

   /**
    * Dispatches on the type codes "1" to "6"; a null type or action, or any other code, does
    * nothing. detail holds the command's fields, with its arguments from index 2 on, and url still
    * carries the &@# marker, so types 2, 3 and 4 pass on only the part before the marker.
    */
   protected void handleJsCommand(String type, String action, String[] detail, final String url) {
      if(type != null && action != null) {
         if(type.equals("1")) {
            Intent intent = null;
            if(action.equals("login")) {
               intent = new Intent(this.context, LoginActivity.class);
               // Without a third field the user gets a not-logged-in toast, yet the login screen
               // still opens. A third field that is not a single digit opens it with no extra and
               // no toast.
               if(detail.length >= 3 && VipGiftUtils.isValidString(detail[2])) {
                  String source = detail[2];
                  // \d matches exactly one digit, so "3" is passed on as the int extra "info",
                  // while "12" is not.
                  if(source.matches("\\d")) {
                     intent.putExtra("info", Integer.parseInt(source));
                  }
               } else {
                  VipGiftUtils.showToast(this.context, "您未登录，请登录后操作");
               }
            } else if(action.endsWith("concern")) {
               intent = new Intent(this.context, MyConcerActivity.class);
            } else if(action.endsWith("dailysign")){
               intent = new Intent(this.context, DailySignActivity.class);
            } else if(action.endsWith("taskcenter")) {
               intent = new Intent(this.context, TaskCenterActivity.class);
            }
            if(intent != null) {
               this.context.startActivity(intent);
               // The slide-in animation is applied only when the context is an Activity.
               if(this.context instanceof Activity) {
                  ((Activity)this.context).overridePendingTransition(R.anim.start_in_from_right, R.anim.start_out_to_left);
               }
            }
         } else if(type.equals("2")) {
            if(detail == null || detail.length < 3) {
               Log.e(logTag, "跳转页面名字为空!");
               return;
            }

            Intent webIntent = new Intent(this.context, GeneralWebActivity.class);
            String displayText;
            try {
               // If the UTF-8 decode throws, the title is decoded with the single-argument
               // URLDecoder.decode, which uses the platform's default charset.
               displayText = URLDecoder.decode(detail[2], "UTF-8");
            } catch (UnsupportedEncodingException e) {
               displayText = URLDecoder.decode(detail[2]);
            }

            // The page URL is the part before the last &@#, the title is the decoded detail[2],
            // and the last flag is true only when the raw detail[2] is "0". A detail[3] of "1"
            // turns pull-to-refresh off, and any other value turns it on.
            WebviewModel modelInfo = new WebviewModel(url.substring(0, url.lastIndexOf("&@#")), displayText, "web", "", detail[2].equals("0"));
            if(detail.length > 3) {
               modelInfo.setNeedPull(!detail[3].equals("1"));
            }

            webIntent.putExtra("info", modelInfo);
            this.context.startActivity(webIntent);
            if(this.context instanceof Activity) {
               ((Activity)this.context).overridePendingTransition(R.anim.start_in_from_right, R.anim.start_out_to_left);
            }
         } else if(type.equals("3")) {
            // Sharing needs at least four fields: detail[2] is the image, detail[3] the title, and
            // the optional detail[4] the share text, which falls back to the title.
            if(detail == null || detail.length < 4) {
               Log.e(logTag, "分享所需参数不够!");
               return;
            }

            try {
               String shareTitle = URLDecoder.decode(detail[3], "UTF-8");
               String shareText = detail.length > 4?URLDecoder.decode(detail[4], "UTF-8"):shareTitle;
               this.shareContent(shareText, shareTitle, url.substring(0, url.indexOf("&@#")), detail[2]);
            } catch (UnsupportedEncodingException e) {
               String shareTitle = URLDecoder.decode(detail[3]);
               String shareText = detail.length > 4?URLDecoder.decode(detail[4]):shareTitle;
               this.shareContent(shareText, shareTitle, url.substring(0, url.indexOf("&@#")), detail[2]);
            }
         } else if(type.equals("4")) {
            // Tracks the click_down event and hands the URL before the first &@# to the callback;
            // without a callback nothing happens.
            if(this.webCallback != null) {
               VipGiftUtils.trackEvent("click_down");
               this.webCallback.downloadurl(url.substring(0, url.indexOf("&@#")));
            }
         } else if(type.equals("5")) {
            // Closes the host only when it is a GeneralWebActivity; on other hosts this command is
            // ignored.
            if(this.context instanceof GeneralWebActivity) {
               ((Activity)this.context).finish();
            }
         } else if(type.equals("6")) {
            this.getRefreshableView().goBack();
         }

      }
   }

   public void setCurrentUrl(String currentUrl) {
      // Stores a copy of the URL; a null argument throws NullPointerException from the String copy
      // constructor.
      this.currentUrl = new String(currentUrl);
   }

   private void showNetworkDialog() {
      this.networkDialog = new CommDialog(this.context);
      // Every offline check creates and shows a new dialog, whose settings button is handled by
      // NetworkRetryListener.
      this.networkDialog.showDialog(new NetworkRetryListener(this), "提示", "您的网络不给力，请检查后再来看看吧", "设置", null, 2);
   }

   /**
    * Title, link and image must all pass isValidString, otherwise the share is only logged.
    * Listeners for share types 1 to 4 are built in that order, the callback's startBackground runs
    * before the popup is shown, and ShareCallback is set as the dismiss listener after show.
    */
   private void shareContent(String defaultShareText, String title, String link, String image) {
      if(VipGiftUtils.isValidString(title) && VipGiftUtils.isValidString(link) && VipGiftUtils.isValidString(image)) {
         if(this.shareManager == null) {
            this.shareManager = new SharePopup(this.context.getApplicationContext());
         }

         this.shareButtons = new ArrayList<OnClickListener>();
         this.shareButtons.add(this.createShareListener(1, defaultShareText, title, link, image));
         this.shareButtons.add(this.createShareListener(2, defaultShareText, title, link, image));
         this.shareButtons.add(this.createShareListener(3, defaultShareText, title, link, image));
         this.shareButtons.add(this.createShareListener(4, defaultShareText, title, link, image));

         if(this.webCallback != null) {
            this.webCallback.startBackground();
         }

         this.shareManager.show(this, this.shareButtons, null);
         this.shareManager.setOnDismissListener(new ShareCallback(this));
      } else {
         Log.e(logTag, "分享参数不对");
      }

   }

   private OnClickListener createShareListener(int shareType, String defaultShareText, String title, String link, String image) {
      // ShareClickListener takes the image before the link, the reverse of this method's parameter
      // order.
      return new ShareClickListener(this, defaultShareText, title, image, link, shareType);
   }

   /**
    * Points the bridge callback and share view at this view again, then calls the page's
    * onResume() with the network check skipped.
    */
   public void onPageResume() {
      WebSupport js = GApplication.getJs();
      js.setResultCallback(this.context, new JsBridgeCallback(this));
      js.setShareNeededView(this);
      this.loadPage("javascript:onResume()", true);
   }
}
