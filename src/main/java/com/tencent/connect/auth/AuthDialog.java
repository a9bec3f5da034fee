/*
 * A full-screen, translucent, untitled dialog that hosts a WebView loading the given URL, with a
 * loading frame (spinner, plus a label for logins) drawn on top of it. onCreate builds the views
 * first and then configures and loads the WebView. Page events go to DialogWebViewClient, and page
 * script can call into JsBridge under the name "sdk_js_if". Two static weak references, the
 * application context and the loading frame, are shared by all instances. loadAuthUrl instead adds
 * the session token and a serial to the URL and hands it to an external browser.
 */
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
  /**
   * Each constructor overwrites this, so every view built in onCreate uses the application context
   * of the most recently constructed dialog.
   */
  static WeakReference appContext;
  /**
   * Set in initLayout, so the current loading frame can be reached without holding a dialog
   * instance.
   */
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
  /**
   * While false, pressing back reports a cancel to listener before the dialog closes.
   */
  boolean loginFinished = false;

  public AuthDialog(Context context, String action, String url, IUiListener uiListener, AuthToken token)
  {
    super(context, android.R.style.Theme_Translucent_NoTitleBar);
    appContext = new WeakReference(context.getApplicationContext());
    this.url = url;
    this.listener = new AuthDialogListener(this, action, url, token.getAppId(), uiListener);
    // The handler runs on the context's main looper, so the messages it passes to the listener are
    // handled on the UI thread.
    this.mHandler = new DialogHandler(this.listener, context.getMainLooper());
    this.uiListener = uiListener;
    this.action = action;
  }

  private void initLayout()
  {
    // The loading frame must exist before it is added to contentLayout below; adding a null child
    // to a ViewGroup throws.
    initLoadingView();
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    this.webView = new WebView((Context)appContext.get());
    this.webView.setLayoutParams(layoutParams);
    this.contentLayout = new FrameLayout((Context)appContext.get());
    // layoutParams is one shared object, so setting the gravity here also gives the WebView, which
    // already holds it, CENTER gravity.
    layoutParams.gravity = Gravity.CENTER;
    this.contentLayout.setLayoutParams(layoutParams);
    this.contentLayout.addView(this.webView);
    // It is added after the WebView, so the loading frame is drawn above the page.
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
    TextView loadingText = null;
    // Only "action_login" gets a text label; other actions show the spinner alone.
    if (this.action.equals("action_login"))
    {
      LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      textParams.gravity = Gravity.CENTER_VERTICAL;
      textParams.leftMargin = 5;
      loadingText = new TextView((Context)appContext.get());
      // Only a "zh" locale gets the Chinese label; every other language gets the English one.
      if (Locale.getDefault().getLanguage().equals("zh"))
        loadingText.setText("登录中...");
      else
        loadingText.setText("Logging in...");
      loadingText.setTextColor(Color.WHITE);
      loadingText.setTextSize(18.0F);
      loadingText.setLayoutParams(textParams);
    }
    FrameLayout.LayoutParams loadingParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    loadingParams.gravity = Gravity.CENTER;
    this.loadingLayout.setLayoutParams(loadingParams);
    this.loadingLayout.addView(this.progressBar);
    if (loadingText != null)
      this.loadingLayout.addView(loadingText);
    this.loadingFrame = new FrameLayout((Context)appContext.get());
    FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // Layout margins are in pixels: 80 on the left and right, 40 on the top and bottom, around a
    // dark alert frame.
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
    WebSettings settings = this.webView.getSettings();
    // Together with clearFormData above, this keeps the WebView from storing what the user types
    // on the login page.
    settings.setSavePassword(false);
    settings.setSaveFormData(false);
    settings.setCacheMode(WebSettings.LOAD_DEFAULT);
    settings.setNeedInitialFocus(false);
    settings.setBuiltInZoomControls(true);
    settings.setSupportZoom(true);
    settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
    settings.setJavaScriptEnabled(true);
    // The database path is set only while the application context is still alive. It points to the
    // app-private "databases" directory.
    if ((appContext != null) && (appContext.get() != null))
    {
      settings.setDatabaseEnabled(true);
      settings.setDatabasePath(((Context)appContext.get()).getApplicationContext().getDir("databases", Context.MODE_PRIVATE).getPath());
    }
    settings.setDomStorageEnabled(true);
    // Any failure here is only logged, and the page still loads, just without the bridge.
    try
    {
      // The JavaScript bridge is registered reflectively
      WebView.class.getMethod("addJavascriptInterface", new Class[] { Object.class, String.class }).invoke(this.webView, new Object[] { new JsBridge(this), "sdk_js_if" });
    }
    catch (NoSuchMethodException e)
    {
      e.printStackTrace();
    }
    catch (IllegalArgumentException e)
    {
      e.printStackTrace();
    }
    catch (IllegalAccessException e)
    {
      e.printStackTrace();
    }
    catch (InvocationTargetException e)
    {
      e.printStackTrace();
    }
    catch (Exception e)
    {
      Log.e("AuthDialog", e.getMessage());
    }
    this.webView.loadUrl(this.url);
    // The WebView is hidden while the page starts loading, so only the loading frame shows.
    this.webView.setVisibility(View.INVISIBLE);
    this.webView.getSettings().setSavePassword(false);
  }

  public void callJsMethod(String method, String args)
  {
    // args is inserted as raw script text, so it must already be a valid JS expression: method
    // "cb" with args "'ok'" gives javascript:cb('ok');void(<millis>);. The trailing void makes the
    // URL evaluate to undefined, so the current page is not replaced by the result, and the
    // timestamp makes each URL distinct.
    this.webView.loadUrl("javascript:" + method + "(" + args + ");void(" + System.currentTimeMillis() + ");");
  }

  @Override
  public void onBackPressed()
  {
    // The dialog closes through super either way. The cancel is only reported before login has
    // finished.
    if (!this.loginFinished)
      this.listener.onCancel();
    super.onBackPressed();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // requestWindowFeature must come before setContentView, which initLayout calls; the other
    // order throws at runtime.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    initLayout();
    // This depends on the webView created in initLayout, so the two calls cannot be swapped.
    initWebView();
  }

  /**
   * The response's "type" value is used directly as the Toast duration, and "msg" becomes the
   * text. A parse error or a missing key is caught, and no toast is shown.
   */
  static void showToast(Context context, String response)
  {
    try
    {
      JSONObject json = UrlUtils.parseJson(response);
      int duration = json.getInt("type");
      String msg = json.getString("msg");
      Toast.makeText(context.getApplicationContext(), msg, duration).show();
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }

  // Adds the session token and serial to the auth URL and opens it in the browser
  final boolean loadAuthUrl()
  {
    SessionManager sessionManager = SessionManager.getInstance();
    String token = sessionManager.getToken();
    AuthParams authParams = new AuthParams();
    authParams.listener = this.uiListener;
    authParams.dialog = this;
    authParams.token = token;
    // SessionManager creates the serial from the listener, the dialog and the token bundled in
    // authParams.
    String serial = sessionManager.generateSerial(authParams);
    // The URL must contain "?", because indexOf returns -1 otherwise and substring throws. For
    // example, "x/y?a=1" gives the base "x/y" and the params a=1. Those params then gain
    // token_key, serial and browser=1.
    String baseUrl = this.url.substring(0, this.url.indexOf("?"));
    Bundle params = UrlUtils.parseUrl(this.url);
    params.putString("token_key", token);
    params.putString("serial", serial);
    params.putString("browser", "1");
    // The field is replaced, so any later read of url sees the rewritten address.
    this.url = baseUrl + "?" + UrlUtils.encodeUrl(params);
    if ((appContext != null) && (appContext.get() != null))
      return UrlUtils.openInBrowser((Context)appContext.get(), this.url);
    // false means the application context has already been collected, and no browser was opened.
    return false;
  }
}
