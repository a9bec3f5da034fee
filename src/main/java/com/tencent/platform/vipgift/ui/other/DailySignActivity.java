/*
 * Shows the daily sign-in popup. It reads the stored login from preferences, then either replays a
 * same-day cached sign list or starts the rain animation and sends a sign request with a 3-second
 * timeout message. Results, errors and the timeout all arrive in handleMessage: what 1 carries
 * data (arg1 125 for the day list, 131 for the coin total), what 2 an error and what 3 the
 * timeout. loadCount ties these paths together by counting list loads and timeouts, with -2
 * marking a first request that failed before the timeout fired. showSignResult fills the header,
 * totals and day widget from the first entry and the rest of the list.
 */
package com.tencent.platform.vipgift.ui.other;

import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.android.tpush.XGPushConfig;
import com.tencent.paltform.net.model.DialyData;
import com.tencent.paltform.net.request.CoinRequest;
import com.tencent.paltform.net.request.SignRequest;
import com.tencent.platform.vipgift.R;
import com.tencent.platform.vipgift.ui.base.AlinBaseActivity;
import com.tencent.platform.vipgift.util.FileCache;
import com.tencent.platform.vipgift.util.SharedPrefs;
import com.tencent.platform.vipgift.util.VipGiftUtils;
import com.tencent.platform.vipgift.widget.DialyWidget;
import com.tencent.platform.vipgift.widget.RainLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户每日签到Activity
 *
 */
public class DailySignActivity extends AlinBaseActivity {

    /**
     * 签到动画效果
     */
    private RainLayout rainLayout;

    /**
     * 签到天数列表控件
     */
    private DialyWidget dialyWidget;

    /**
     * 顶部图片
     */
    private ImageView titleImage;

    /**
     * 关闭窗口
     */
    private ImageView closeButton;

    /**
     * 本人信息  用户Id
     */
    private String userId;

    /**
     * 登录类型
     */
    private int loginType;

    /**
     * 登录的token
     */
    private String loginToken;

    /**
     * 推送的token
     */
    private String pushToken;

    /**
     * 签到成功后获取的coin数 ，本人拥有的coin
     */
    private int coinCount;

    /**
     * 弹窗使用到的数据
     */
    private List dailyDataList;

    /**
     * 是否签到
     */
    private boolean signedToday;

    /**
     * 签到提醒的文字
     */
    private TextView todayText;

    /**
     * 总得福币
     */
    private TextView totalText;

    /**
     * 总共连续签到多少天
     */
    private TextView signDaysText;

    /**
     * 签到结果层
     */
    private View rootView;

    /**
     * 动画层
     */
    private View contentLayout;

    /**
     * 温馨提醒
     */
    private TextView tipText;

    /**
     * 加载过几次
     */
    private int loadCount;

    /**
     * 初始化网络服务需要的固定参数
     */
    @Override
    protected void initData() {
        // Starts at zero so the error and timeout branches in handleMessage can tell whether data
        // has already arrived.
        loadCount = 0;
        loginType = SharedPrefs.getInt(this, "logintype", 0);
        // With loginType 0 the screen asks to finish and returns before ids, tokens and
        // dailyDataList are set, so they stay null.
        if (loginType == 0) {
            showToast(R.string.unloginmsg);
            finishRequested = true;
            return;
        } else if (loginType != 1 && loginType != 3) {
            // 登录类型1、3使用QQ账号，其余使用微信账号
            userId = SharedPrefs.getString(this, "loginwxid", "");
            loginToken = SharedPrefs.getString(this, "loginwxtoken", "");
        } else {
            userId = SharedPrefs.getString(this, "loginqqid", "");
            loginToken = SharedPrefs.getString(this, "loginqqskey", "");
        }
        // The push token is sent with both the sign request and the coin request.
        pushToken = XGPushConfig.getToken(this);
        // Holds raw DialyData entries: index 0 is today's summary and the rest feed the day
        // widget.
        dailyDataList = new ArrayList();
        signedToday = false;
    }

    /**
     * 设置布局
     */
    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_dialy_sign);
        transparentBackground = true;
    }

    /**
     * 初始化控件-添加监听
     */
    @Override
    protected void initListeners() {
        rainLayout = (RainLayout) findViewById(R.id.dialy_rl);
        contentLayout = findViewById(R.id.dialy_ll);
        rootView = findViewById(R.id.dialy_all);
        closeButton = (ImageView) findViewById(R.id.dialy_iv_close);
        titleImage = (ImageView) findViewById(R.id.dialy_iv_title);
        todayText = (TextView) findViewById(R.id.dialy_tv_today);
        totalText = (TextView) findViewById(R.id.dialy_tv_total);
        signDaysText = (TextView) findViewById(R.id.dialy_tv_sign);
        dialyWidget = (DialyWidget) findViewById(R.id.dialy_dw);
        tipText = (TextView) findViewById(R.id.dialy_tv_tip);
        // Only the close button gets this listener, and onClick handles just its id.
        closeButton.setOnClickListener(this);
    }

    /**
     * 消息处理
     */
    @Override
    protected void handleMessage(Message msg) {
        // Every message hides the loading indicator first; the timeout branch may show it again.
        hideLoading();
        if (msg.what == 1) {
            switch (msg.arg1) {
                case 125:
                    // 签到
                    if (msg.obj != null && (msg.obj instanceof List)) {
                        List dataList = (List) msg.obj;
                        // A list must hold more than seven entries: one summary entry plus the day
                        // items. Example: a list of 8 gives today's entry and 7 widget items,
                        // while 7 or fewer close the screen.
                        if (dataList.size() > 7) {
                            // 缓存数据
                            cacheDailyData(dataList);
                            // Counting this load lets a later timeout see loadCount above 1 and
                            // show only the result layer, and makes a later error close the
                            // screen.
                            loadCount++;
                            // Clear then addAll keeps the same list object and replaces its
                            // contents.
                            dailyDataList.clear();
                            dailyDataList.addAll(dataList);
                            showSignResult();
                        } else {
                            showToast("请求失败，请稍后再试...");
                            finish();
                        }
                    }
                    break;
                case 131:// 福币
                    if (msg.obj != null && (msg.obj instanceof Integer)) {
                        // The coin total from the server overrides the value in today's entry when
                        // showSignResult builds the total text.
                        coinCount = Integer.valueOf(msg.obj.toString());
                        totalText.setText(Html.fromHtml("您的福币:<font color=\"#e84445\">"
                                + coinCount + "</font>"));
                    }
                    break;
                default:
                    break;
            }
        } else if (msg.what == 2) {
            // An error is final only once a load or timeout has been counted. Otherwise it is
            // recorded as -2, the 3-second timeout raises that to -1, and the timeout branch shows
            // the failure toast and finishes.
            if (loadCount > 0) {
                showMessageToast(msg);
                finish();
            } else {
                // 首次请求就失败了，加一个标记
                loadCount = -2;
            }
        } else if (msg.what == 3) {
            // Timeout trace: with no data yet 0 becomes 1 and loading is shown; after a successful
            // load 1 becomes 2 and only the result layer stays; after an early error -2 becomes -1
            // and the screen closes.
            loadCount++;
            if (loadCount > 1) {
                // 数据已返回，只显示弹窗部分
                rootView.setVisibility(View.VISIBLE);
                rainLayout.stop();
                contentLayout.setVisibility(View.GONE);
            } else if (loadCount < 0) {
                showToast("请求失败，请稍后再试...");
                finish();
            } else {
                showLoading();
            }
        }
    }

    /**
     * 创建界面
     */
    private void showSignResult() {
        // Today's entry at index 0 must exist before anything is drawn; a list that is too short
        // ends the screen.
        if (dailyDataList.size() < 7) {
            showToast("请求失败，请稍后再试...");
            finish();
            return;
        }
        // Entry 0 supplies the words and coins gained today, the VIP level, the coin total and the
        // streak length.
        DialyData todayData = (DialyData) dailyDataList.get(0);
        // 顶部图片
        if (signedToday)
            titleImage.setImageResource(R.drawable.dialy_sign_already);
        else
            titleImage.setImageResource(R.drawable.dialy_sign_success);
        // 今天获得的福币
        todayText.setText(Html.fromHtml(todayData.getOperate_words()
                + ":<font color=\"#e84445\">+" + todayData.getiGetCoin()
                + "</font>"));
        // Passing four nulls clears every compound drawable of todayText, not just one side.
        if (todayData.getVip() < 1) // 如果不是蓝钻就去掉icon
            todayText.setCompoundDrawables(null, null, null, null);
        // 总福币
        totalText.setText(Html
                .fromHtml("您的福币:<font color=\"#e84445\">"
                        + (coinCount > 0 ? coinCount : todayData.getfCoin())
                        + "</font>"));
        // 签到天数
        signDaysText.setText(Html.fromHtml("您已连续签到<font color=\"#e84445\">"
                + todayData.getContinuesDays() + "</font>天"));
        // 提示
        tipText.setText(Html.fromHtml("蓝钻豪华版用户签到，福币可<font color=\"#3e7ec7\">加成50%</font>!"));
        // The widget is sized to the screen width before its items are set.
        dialyWidget.initItems(screenWidth);
        // A trimmed copy is passed, so removing today's entry leaves it at index 0 of
        // dailyDataList.
        List list = new ArrayList();
        list.addAll(dailyDataList);
        list.remove(0);
        dialyWidget.setItems(list);
        // The cached path (signedToday) or a timeout that fired before the data (loadCount raised
        // to 2) skips the animation and shows the result layer at once; otherwise the rain keeps
        // running.
        if (signedToday || loadCount > 1) {
            // 如果需要就只显示弹窗部分
            rootView.setVisibility(View.VISIBLE);
            rainLayout.stop();
            contentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 尝试加载缓存
     */
    @Override
    protected void afterInit() {
        // A same-day cache hit queues the list to the handler and only refreshes the coin total. A
        // miss starts a rain area as wide as the screen and 130 dp shorter than it, then sends the
        // sign request.
        if (tryLoadCache()) {
            requestCoin();
        } else {
            rainLayout.start(screenHeight - VipGiftUtils.dpToPx(this, 130.0F), screenWidth);
            rainLayout.scheduleNext();
            contentLayout.setVisibility(View.VISIBLE);
            onLoadData();
        }
    }

    /**
     * 请求网络数据-签到
     */
    @Override
    protected void onLoadData() {
        // 签到
        // 7天的签到信息
        new SignRequest(this, this).requestSign(loginInnerId,
                loginType == 2 ? "1" : "0", loginToken, pushToken, userId);
        // 超时-3秒
        handler.sendEmptyMessageDelayed(3, 3000L);
    }

    /**
     * 请求网络数据-福币
     */
    private void requestCoin() {
        // 已登录时请求福币
        if (loginType >= 1)
            new CoinRequest(this, this).fetchCoin(loginInnerId, userId,
                    loginToken, loginType == 2 ? "1" : "0", pushToken);
    }

    /**
     * 尝试加载缓存
     *
     * @return 是否命中缓存
     */
    private boolean tryLoadCache() {
        boolean exist = false;
        FileCache cache = new FileCache();
        // 先读缓存
        List info = (List) cache.getWithDefault(7, null);
        // A hit needs more than seven entries, with the first belonging to loginInnerId and
        // written on the current date; anything else falls through to a network sign request.
        if (info != null && info.size() > 7) {
            if (((DialyData) info.get(0)).getUin().equals(loginInnerId)
                    && VipGiftUtils.getCurrentDate().equals(((DialyData) info.get(0)).getWriteTime())) { // 判断缓存是否属于当前用户以及写入日期是否匹配
                // 直接展示内容界面
                signedToday = true;
                // signedToday is set before queuing, so showSignResult shows the already-signed
                // title and cacheDailyData does not write the same data back.
                Message msg = new Message();
                msg.what = 1;
                msg.arg1 = 125;
                msg.obj = info;
                // The cached list goes through the handler as what 1 / arg1 125, taking the same
                // path as a network result.
                handler.sendMessage(msg);
                exist = true;
            }
        }
        return exist;
    }

    /**
     * 缓存每日签到数据
     *
     * @param info 签到数据
     */
    private void cacheDailyData(List info) {
        // Only fresh network results are saved, into the same slot 7 that tryLoadCache reads;
        // replays from the cache leave it untouched.
        if (!signedToday) {
            FileCache cache = new FileCache();
            cache.save(info, 7);
        }
    }

    /**
     * 监听点击事件
     */
    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped before the view id is checked.
        if (VipGiftUtils.isRapidRepeatClick())
            return;
        switch (v.getId()) {
            case R.id.dialy_iv_close:
                finish();
                // Closing uses the same scale animations as the back key below.
                overridePendingTransition(R.anim.start_scale_in,
                        R.anim.finish_scale_out);
                break;
        }
    }

    /**
     * 系统事件-回退按键
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.start_scale_in, R.anim.finish_scale_out);
    }

}
