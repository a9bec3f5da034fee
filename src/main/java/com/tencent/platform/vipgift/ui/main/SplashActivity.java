/*
 * Picks one of three launch screens and then starts MainActivity. A stored version below 5 shows
 * three guide pages, a cached ad passing the time checks shows the ad screen, and anything else
 * shows the default splash. Each automatic path posts what 3 to the handler after a delay, and
 * handleMessage then starts MainActivity and finishes. The finishing flag makes sure that happens
 * only once. initData prepares the guide views, stored version and service connection that
 * initListeners and onStart depend on, and the activity binds to LoginRefreshService while it
 * exists.
 */
package com.tencent.platform.vipgift.ui.main;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.paltform.net.model.AdInfo;
import com.tencent.platform.vipgift.R;
import com.tencent.platform.vipgift.data.AppConfig;
import com.tencent.platform.vipgift.service.LoginRefreshService;
import com.tencent.platform.vipgift.ui.base.AlinBaseActivity;
import com.tencent.platform.vipgift.util.SharedPrefs;
import com.tencent.platform.vipgift.util.VipGiftUtils;
import com.tencent.platform.vipgift.widget.PageIndicator;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends AlinBaseActivity {
    private LinearLayout indicatorContainer;
    private List guideViews;
    private GuidePagerAdapter guideAdapter;
    /**
     * Receives the page count 3 and the first page here; SplashPageChangeListener gets this
     * activity on page changes.
     */
    PageIndicator pageIndicator;
    private ViewPager guidePager;
    /**
     * Seconds left on a type 2 ad; starts at 3 and is lowered once per what 4 message.
     */
    private int countdown;
    /**
     * Set when what 3 is first handled; every later message is then ignored.
     */
    boolean finishing;
    private TextView adCountdown;
    private ImageView adSkipButton;
    private LinearLayout adContainer;
    private RelativeLayout guideContainer;
    private RelativeLayout splashContainer;
    /**
     * The stored version read in initData. A value below 5, which includes the default 0, chooses
     * the guide path in both initData and initListeners.
     */
    private int versionCode;
    /**
     * Starts true and is set false on the guide path and both plain splash paths. Only an ad shown
     * with its bitmap keeps it true, and finish uses it to pick the exit animation.
     */
    private boolean guideMode;
    private ServiceConnection loginConnection;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_splash);
    }

    @Override
    protected void initData() {
        guideMode = true;
        finishing = false;
        countdown = 3;
        SharedPrefs.putBoolean(SplashActivity.this, "hide", true);

        // Get stored version code to determine if this is first launch
        versionCode = SharedPrefs.getInt(SplashActivity.this, "version", 0);

        // The current app version code is stored here, so a later launch skips the guide whenever
        // that code is at least 5.
        if (versionCode < 5) {
            // First launch - show guide pages
            SharedPrefs.putInt(SplashActivity.this, "version",
                    VipGiftUtils.getVersionCode(SplashActivity.this));
            guideViews = new ArrayList();
            // The three guide pages inflate the same layout.
            int[] guideLayouts = {
                    R.layout.include_splash,
                    R.layout.include_splash,
                    R.layout.include_splash
            };
            LayoutInflater inflater = LayoutInflater.from(SplashActivity.this);
            for (int i = 0; i < 3; i++) {
                View view = inflater.inflate(guideLayouts[i], null);
                guideViews.add(view);
            }
            guideAdapter = new GuidePagerAdapter(SplashActivity.this, guideViews);
            indicatorContainer = (LinearLayout) findViewById(R.id.splash_ll_item);
            pageIndicator = new PageIndicator(SplashActivity.this, 3, -1, 7);
            indicatorContainer.removeAllViews();
            indicatorContainer.addView(pageIndicator);
            pageIndicator.setCurrentPage(0);
            // The MarkReadThread runs only on the guide path.
            startMarkReadThread();
        }

        // The connection must exist before onStart binds the service with it.
        initLoginConnection();
        AppConfig.webviewDebug = SharedPrefs.getBoolean(SplashActivity.this, "webviewdebug", false);
    }

    @Override
    protected void initListeners() {
        View splashRoot = findViewById(R.id.splash_rl);
        splashRoot.setOnClickListener(this);

        adContainer = (LinearLayout) findViewById(R.id.splash_rl_ad);
        guideContainer = (RelativeLayout) findViewById(R.id.splash_rl_guid);
        splashContainer = (RelativeLayout) findViewById(R.id.splash_rl_splash);
        adCountdown = (TextView) findViewById(R.id.splash_tv_ad);
        adSkipButton = (ImageView) findViewById(R.id.splash_iv_ad_btn);

        AdInfo adInfo = VipGiftUtils.loadCachedAd();
        int displayMode = 0;
        // The ad counts only when compareWithNow gives a negative value for the start and a
        // positive one for the end.
        if (adInfo != null
                && VipGiftUtils.compareWithNow(adInfo.getAdstart()) < 0
                && VipGiftUtils.compareWithNow(adInfo.getAdend()) > 0) {
            displayMode = 1;
        }

        // The guide path posts no delayed message, so leaving it depends on the page listener or a
        // click.
        if (versionCode < 5) {
            // First launch - show guide pages
            adContainer.setVisibility(View.GONE);
            guideContainer.setVisibility(View.VISIBLE);
            splashContainer.setVisibility(View.GONE);
            guidePager = (ViewPager) findViewById(R.id.splash_vp_guid);
            guidePager.setAdapter(guideAdapter);
            guidePager.setOnPageChangeListener(new SplashPageChangeListener(SplashActivity.this));
            guideMode = false;
        } else if (displayMode != 0) {
            // Show ad splash screen
            adContainer.setVisibility(View.VISIBLE);
            guideContainer.setVisibility(View.GONE);
            splashContainer.setVisibility(View.GONE);
            ImageView adImage = (ImageView) findViewById(R.id.splash_iv_ad);
            Bitmap adBitmap = VipGiftUtils.loadCachedBitmap();
            // With no cached bitmap the ad is dropped and the default splash shows for 3000 ms.
            if (adBitmap == null) {
                adContainer.setVisibility(View.GONE);
                guideContainer.setVisibility(View.GONE);
                splashContainer.setVisibility(View.VISIBLE);
                guideMode = false;
                handler.sendEmptyMessageDelayed(3, 3000L);
            } else {
                adImage.setImageBitmap(adBitmap);
                adImage.setOnClickListener(new AdClickListener(SplashActivity.this));
                // Type 1 waits 3 s and type 3 shows the skip button and waits 4 s. Type 2 counts
                // down: the text shows 3, ticks to 2 and 1 each second, and at 0 shows skip and
                // leaves 2 s later, 5 s in all. Any other type posts no message.
                switch (adInfo.getAdType()) {
                    case 1:
                        handler.sendEmptyMessageDelayed(3, 3000L);
                        break;
                    case 2:
                        adCountdown.setText(String.valueOf(countdown));
                        adCountdown.setVisibility(View.VISIBLE);
                        handler.sendEmptyMessageDelayed(4, 1000L);
                        break;
                    case 3:
                        adSkipButton.setVisibility(View.VISIBLE);
                        handler.sendEmptyMessageDelayed(3, 4000L);
                        break;
                }
                // The skip button gets its listener for every ad type, even while it is still
                // hidden.
                adSkipButton.setOnClickListener(new SkipClickListener(SplashActivity.this));
            }
        } else {
            // Show default splash screen
            adContainer.setVisibility(View.GONE);
            guideContainer.setVisibility(View.GONE);
            splashContainer.setVisibility(View.VISIBLE);
            guideMode = false;
            handler.sendEmptyMessageDelayed(3, 3000L);
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        // Without this guard a second what 3, or a leftover countdown tick, could start
        // MainActivity twice.
        if (finishing) {
            return;
        }
        switch (msg.what) {
            case 3:
                finishing = true;
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
                break;
            case 4:
                // Each tick posts the next one after 1000 ms until countdown drops below 1.
                countdown--;
                if (countdown < 1) {
                    adCountdown.setVisibility(View.GONE);
                    adSkipButton.setVisibility(View.VISIBLE);
                    handler.sendEmptyMessageDelayed(3, 2000L);
                } else {
                    adCountdown.setText(String.valueOf(countdown));
                    handler.sendEmptyMessageDelayed(4, 1000L);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 3000 is handled, whatever the result code is.
        if (requestCode == 3000) {
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The ad path with a bitmap, where guideMode stays true, exits with the scale animations;
        // the guide and plain splash paths use the slide animations.
        if (guideMode) {
            overridePendingTransition(R.anim.start_scale_in, R.anim.finish_scale_out);
        } else {
            overridePendingTransition(R.anim.start_in_from_right, R.anim.start_out_to_left);
        }
    }

    private void startMarkReadThread() {
        MarkReadThread markReadThread = new MarkReadThread(SplashActivity.this);
        markReadThread.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Intent serviceIntent = new Intent(getApplicationContext(), LoginRefreshService.class);
        // BIND_AUTO_CREATE creates LoginRefreshService if it is not running; onDestroy undoes the
        // binding.
        bindService(serviceIntent, loginConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbindService(loginConnection);
    }

    private void initLoginConnection() {
        loginConnection = new LoginServiceConnection(SplashActivity.this);
    }
}
