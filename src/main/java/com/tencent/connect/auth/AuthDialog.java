package com.tencent.connect.auth;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.utils.UrlUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthDialog extends Dialog
{
  static WeakReference appContext;
  static WeakReference loadingFrameRef;
  private String action;
  private FrameLayout contentLayout;
  private FrameLayout loadingFrame;
  private LinearLayout loadingLayout;
  AuthDialogListener listener;
  private Handler mHandler;
  private ProgressBar progressBar;
  private IUiListener uiListener;
  String url;
  WebView webView;
  boolean loginFinished = false;

  public AuthDialog(Context paramContext, String action, String url, IUiListener paramIUiListener, AuthToken paramAuthToken)
  {
    super(paramContext, android.R.style.Theme_Translucent_NoTitleBar);
    appContext = new WeakReference(paramContext.getApplicationContext());
    this.url = url;
    this.listener = new AuthDialogListener(this, action, url, paramAuthToken.getAppId(), paramIUiListener);
    this.mHandler = new DialogHandler(this.listener, paramContext.getMainLooper());
    this.uiListener = paramIUiListener;
    this.action = action;
  }

  private void initLayout()
  {
    initLoadingView();
    FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    this.webView = new WebView((Context)appContext.get());
    this.webView.setLayoutParams(localLayoutParams);
    this.contentLayout = new FrameLayout((Context)appContext.get());
    localLayoutParams.gravity = Gravity.CENTER;
    this.contentLayout.setLayoutParams(localLayoutParams);
    this.contentLayout.addView(this.webView);
    this.contentLayout.addView(this.loadingFrame);
    loadingFrameRef = new WeakReference(this.loadingFrame);
    setContentView(this.contentLayout);
  }

  private void initLoadingView()
  {
    LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    this.progressBar = new ProgressBar((Context)appContext.get());
    this.progressBar.setLayoutParams(progressParams);
    this.loadingLayout = new LinearLayout((Context)appContext.get());
    TextView localTextView = null;
    if (this.action.equals("action_login"))
    {
      LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      textParams.gravity = Gravity.CENTER_VERTICAL;
      textParams.leftMargin = 5;
      localTextView = new TextView((Context)appContext.get());
      if (Locale.getDefault().getLanguage().equals("zh"))
        localTextView.setText("登录中...");
      else
        localTextView.setText("Logging in...");
      localTextView.setTextColor(Color.WHITE);
      localTextView.setTextSize(18.0F);
      localTextView.setLayoutParams(textParams);
    }
    FrameLayout.LayoutParams loadingParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    loadingParams.gravity = Gravity.CENTER;
    this.loadingLayout.setLayoutParams(loadingParams);
    this.loadingLayout.addView(this.progressBar);
    if (localTextView != null)
      this.loadingLayout.addView(localTextView);
    this.loadingFrame = new FrameLayout((Context)appContext.get());
    FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    frameParams.leftMargin = 80;
    frameParams.rightMargin = 80;
    frameParams.topMargin = 40;
    frameParams.bottomMargin = 40;
    frameParams.gravity = Gravity.CENTER;
    this.loadingFrame.setLayoutParams(frameParams);
    this.loadingFrame.setBackgroundResource(android.R.drawable.alert_dark_frame);
    this.loadingFrame.addView(this.loadingLayout);
  }

  @SuppressLint("SetJavaScriptEnabled")
  private void initWebView()
  {
    this.webView.setVerticalScrollBarEnabled(false);
    this.webView.setHorizontalScrollBarEnabled(false);
    this.webView.setWebViewClient(new DialogWebViewClient(this));
    this.webView.setWebChromeClient(new WebChromeClient());
    this.webView.clearFormData();
    WebSettings localWebSettings = this.webView.getSettings();
    localWebSettings.setSavePassword(false);
    localWebSettings.setSaveFormData(false);
    localWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
    localWebSettings.setNeedInitialFocus(false);
    localWebSettings.setBuiltInZoomControls(true);
    localWebSettings.setSupportZoom(true);
    localWebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
    localWebSettings.setJavaScriptEnabled(true);
    if ((appContext != null) && (appContext.get() != null))
    {
      localWebSettings.setDatabaseEnabled(true);
      localWebSettings.setDatabasePath(((Context)appContext.get()).getApplicationContext().getDir("databases", Context.MODE_PRIVATE).getPath());
    }
    localWebSettings.setDomStorageEnabled(true);
    try
    {
      // The JavaScript bridge is registered reflectively
      WebView.class.getMethod("addJavascriptInterface", new Class[] { Object.class, String.class }).invoke(this.webView, new Object[] { new JsBridge(this), "sdk_js_if" });
    }
    catch (NoSuchMethodException localNoSuchMethodException)
    {
      localNoSuchMethodException.printStackTrace();
    }
    catch (IllegalArgumentException localIllegalArgumentException)
    {
      localIllegalArgumentException.printStackTrace();
    }
    catch (IllegalAccessException localIllegalAccessException)
    {
      localIllegalAccessException.printStackTrace();
    }
    catch (InvocationTargetException localInvocationTargetException)
    {
      localInvocationTargetException.printStackTrace();
    }
    catch (Exception localException)
    {
      Log.e("AuthDialog", localException.getMessage());
    }
    this.webView.loadUrl(this.url);
    this.webView.setVisibility(View.INVISIBLE);
    this.webView.getSettings().setSavePassword(false);
  }

  public void callJsMethod(String method, String args)
  {
    this.webView.loadUrl("javascript:" + method + "(" + args + ");void(" + System.currentTimeMillis() + ");");
  }

  @Override
  public void onBackPressed()
  {
    if (!this.loginFinished)
      this.listener.onCancel();
    super.onBackPressed();
  }

  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    initLayout();
    initWebView();
  }

  static void showToast(Context paramContext, String paramString)
  {
    try
    {
      JSONObject localJSONObject = UrlUtils.parseJson(paramString);
      int duration = localJSONObject.getInt("type");
      String msg = localJSONObject.getString("msg");
      Toast.makeText(paramContext.getApplicationContext(), msg, duration).show();
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
  }

  // Adds the session token and serial to the auth URL and opens it in the browser
  final boolean loadAuthUrl()
  {
    SessionManager localSessionManager = SessionManager.getInstance();
    String token = localSessionManager.getToken();
    AuthParams localAuthParams = new AuthParams();
    localAuthParams.listener = this.uiListener;
    localAuthParams.dialog = this;
    localAuthParams.token = token;
    String serial = localSessionManager.generateSerial(localAuthParams);
    String baseUrl = this.url.substring(0, this.url.indexOf("?"));
    Bundle localBundle = UrlUtils.parseUrl(this.url);
    localBundle.putString("token_key", token);
    localBundle.putString("serial", serial);
    localBundle.putString("browser", "1");
    this.url = baseUrl + "?" + UrlUtils.encodeUrl(localBundle);
    if ((appContext != null) && (appContext.get() != null))
      return UrlUtils.openInBrowser((Context)appContext.get(), this.url);
    return false;
  }
}
