/*
 * Routes page events and link clicks for the owning GeneralWebView. A finished page calls the page
 * listener, or calls onRefreshComplete when no listener is set. Every link click is consumed here.
 * Non-http links go to an external app, and a fixed home address finishes the activity. Links with
 * a "&@#" suffix become native commands, ".apk" links ask for download confirmation, and any other
 * link loads through loadPageInView.
 */
package com.tencent.platform.vipgift.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.tencent.platform.vipgift.util.VipGiftUtils;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

class GeneralWebViewClient extends WebViewClient {
	final GeneralWebView webView;
	
	GeneralWebViewClient(GeneralWebView webView) 
	{
		super();
		this.webView = webView;
	}
	@Override
	public void onPageFinished(WebView view, String url) 
	{
		if (this.webView.pageListener != null)
		{
			this.webView.pageListener.onDone();
		}
		else
		{
			this.webView.onRefreshComplete();
		}
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		// Links are ignored while the context is null or belongs to a finishing activity.
		if ((this.webView.context != null) && ((!(this.webView.context instanceof Activity)) || (!((Activity)this.webView.context).isFinishing())))
		{
			// Any scheme that does not begin with "http" is handed to the system as a VIEW intent,
			// so "https" links stay in this branch chain.
			if (!url.startsWith("http"))
			{
				Intent intent = new Intent(Intent.ACTION_VIEW, 
						Uri.parse(url));
				if (!(this.webView.context instanceof Activity))
				{
					// Starting an activity from a context that is not an Activity requires
					// FLAG_ACTIVITY_NEW_TASK.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				try
				{
					this.webView.context.startActivity(intent);
				}
				catch (ActivityNotFoundException e)
				{
					// No app handles this link, so the page stays as it is.
				}
			}
			else if (url.equals("http://home.example/"))
			{
				if (this.webView.context instanceof Activity)
				{
					((Activity)this.webView.context).finish();
				}
			}
			else
			{
				Log.d("webview1", url);
				this.webView.setCurrentUrl(url);
				
				// The split yields more than one part only when something follows the marker,
				// because trailing empty strings are dropped. For example, "page&@#" gives one
				// part and falls through to the later checks.
				if ((url != null) && (url.split("&@#").length > 1))
				{
					// Everything after the first marker is the command text. For example,
					// "x&@#share#~abc" gives "share#~abc", which is split into the command "share"
					// and the argument "abc".
					String jsCmd = url.substring(url.indexOf("&@#") + 3, url.length());
					if (!VipGiftUtils.isValidString(jsCmd))
					{
						this.webView.loadPageInView(url, view);
					}
					else
					{
						String[] params = jsCmd.split("#~");
						if ((params != null) && (params.length > 0))
						{
							if (this.webView.checkNetworkCache())
							{
								// The command runs only when checkNetworkCache returns true;
								// otherwise the click is dropped. A missing argument is passed as
								// an empty string.
								this.webView.handleJsCommand(params[0], params.length > 1 ? params[1] : "", params, url);
							}
						}
						else {
							this.webView.loadPageInView(url, view);
						}
					}
				}
				else if ((url != null) && (url.endsWith(".apk")))
				{
					if (this.webView.webCallback != null)
					{
						this.webView.webCallback.killLoading();
					}
					// The apk URL is kept in pendingTitle, and the dialog is stored on the view,
					// before the confirmation dialog built from this client opens.
					this.webView.pendingTitle = url;
					this.webView.dialog = new CommDialog(this.webView.context);
					this.webView.dialog.showDialog(new DownloadConfirmListener(this), "提示", "确定下载该游戏吗？", 
							"确定", null, 2);
				}
				else
				{
					this.webView.loadPageInView(url, view);
				}
			}
		}
		else
		{
			Log.d("webview1", "context is empty");
		}
		// Returning true means the web view never loads the URL itself; any load goes through
		// loadPageInView.
		return true;
	}
}
