/*
 * Routes network task results onto the main thread for subclasses. despatch and handerror, called
 * through TaskCallback, wrap each result in a Message and send it to a handler that hands it to
 * the subclass's handleMessage. onCreate fixes the setup order: base setup, the subclass layout,
 * optional removal of the window background, then initViews. initViews reads the stored login id,
 * runs initData, and then either finishes or builds the handler, wires the title and listeners and
 * calls afterInit. The handler field is the shared gate between callbacks and the UI, and
 * onDestroy clears it.
 */
package com.tencent.platform.vipgift.ui.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;

import com.tencent.paltform.net.util.TaskCallback;
import com.tencent.platform.vipgift.util.LoadingDialog;
import com.tencent.platform.vipgift.util.SharedPrefs;
import com.tencent.platform.vipgift.util.VipGiftUtils;

import java.io.Serializable;
import java.util.HashMap;

public abstract class AlinBaseActivity
    extends BaseActivity
    implements View.OnClickListener, TaskCallback
{

    public int status;
    public boolean flag;
    public int mode;
    protected String className;
    /**
     * When this is true after initData, initViews calls finish and skips building the handler,
     * wiring the title, initListeners and afterInit.
     */
    protected boolean finishRequested;
    /**
     * This is non-null only from createHandler in initViews until onDestroy. Both despatch and
     * handerror test it before sending.
     */
    public Handler handler;
    // 为false时移除窗口背景
    protected boolean transparentBackground;

    /**
     * 获取到的登录信息
     */
    protected String loginInnerId;

    public AlinBaseActivity()
    {
        // getClass() is the runtime subclass, so this holds the concrete screen's fully qualified
        // name, not the name of this base class.
        className = getClass().getName();
    }

    /**
     * This runs last in initViews, after the handler and listeners exist, and only when the
     * activity is not finishing.
     */
    protected void afterInit()
    {
    }

    protected void initExtra()
    {
    }

    protected void onLoadData()
    {
    }

    /**
     * Success callback. It posts a message with what = 1, obj = task, arg1 = requestType and
     * arg2 = taskid, and puts task1, task2 and extra in the bundle. task1 and task2 must be
     * Serializable or null, or the cast throws. Results that arrive before the handler exists or
     * after onDestroy are dropped.
     */
    public void despatch(Object task, Object task1, Object task2, int requestType, int taskid, int extra)
    {
        if(handler != null)
        {
            Message msg = new Message();
            msg.obj = task;
            msg.arg1 = requestType;
            msg.arg2 = taskid;
            Bundle bundle = new Bundle();
            bundle.putSerializable("OtherStr1", (Serializable)task1);
            bundle.putSerializable("OtherStr2", (Serializable)task2);
            bundle.putInt("OtherStr3", extra);
            msg.setData(bundle);
            msg.what = 1;
            handler.sendMessage(msg);
        }
    }

    /**
     * This is called on the handler's thread for every posted message. what is 1 for a result and
     * 2 for an error, arg1 carries requestType and arg2 carries taskid.
     */
    protected abstract void handleMessage(Message msg);

    /**
     * Error callback. It posts what = 2 and records an "error_<requestType>" event with input and
     * output as "in" and "out", for example "error_5". Nothing is sent or tracked while the
     * handler is null.
     */
    public void handerror(Object task, int requestType, int taskid, String input, String output)
    {
        if(handler != null)
        {
            Message msg = new Message();
            msg.obj = task;
            msg.arg1 = requestType;
            msg.arg2 = taskid;
            msg.what = 2;
            handler.sendMessage(msg);
            HashMap map = new HashMap();
            map.put("in", input);
            map.put("out", output);
            VipGiftUtils.trackEvent("error" + "_" + requestType, false, map);
        }
    }

    /**
     * This runs after loginInnerId has been read and before the handler exists. Setting
     * finishRequested here ends the activity.
     */
    protected abstract void initData();

    /**
     * This is called in onCreate before initViews, so it must set the content view that
     * initTitleViews searches. It is also the last point at which transparentBackground can be set
     * to true.
     */
    protected abstract void initLayout();

    /**
     * This runs after the title views have been looked up and after the handler has been created.
     */
    protected abstract void initListeners();

    protected void initViews()
    {
        // The value is the empty string when no login id has been stored.
        loginInnerId = SharedPrefs.getString(this, "logininnerid", "");
        initData();
        if(finishRequested)
        {
            finish();
        } else
        {
            // The handler is created before listeners and afterInit run, so any task they start
            // can already deliver its result.
            createHandler();
            initTitleViews();
            // titleLeftView is null when the layout has no title_left view, and then no back
            // action is attached.
            if(titleLeftView != null)
                titleLeftView.setOnClickListener(new AlinBaseActivityClickListener(this));
	        initListeners();
	        afterInit();
        }
    }
    
    @SuppressLint("HandlerLeak")
	private void createHandler() {
        // The handler binds to the looper of the constructing thread, which is the main thread
        // during onCreate, so handleMessage runs on the UI thread.
        handler = new AlinBaseActivityHandler(this);
    }

    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // This must come before initLayout installs content, because a window feature cannot be
        // requested after that.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initLayout();
        // The field defaults to false, so the background is dropped unless a subclass sets the
        // field to true in its constructor or in initLayout.
        if(!transparentBackground)
        {
            getWindow().setBackgroundDrawable(null);
        }
        initViews();
    }

    public void onClick(View view)
    {
    }

    protected void onDestroy()
    {
        if(handler != null)
        {
			// Removing queued messages first means no handleMessage call arrives after
			// destruction. Setting the field to null turns later despatch and handerror calls into
			// no-ops.
			handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }
    
    protected void showToast(String message) {
    	VipGiftUtils.showToast(this, message);
    }
    
    protected void showToast(int resId) {
    	VipGiftUtils.showToastRes(this, resId);
    }
    
    protected void showMessageToast(Message msg) {
    	// msg.obj must be a String, or the cast throws ClassCastException.
    	VipGiftUtils.showToast(this, (String)msg.obj);
    }
    
    public void showLoading() {
        LoadingDialog.show(this, "正在加载中请稍候...",
                0);
    }

    protected void hideLoading() {
        LoadingDialog.dismiss();
    }
}
