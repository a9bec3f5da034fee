/*
 * Exercises the activity that Launcher.launch opens, in three modes chosen by what is stored
 * before the launch. With nothing stored it shows the guide pager; with version 5 stored it shows
 * the splash; with that plus a cached ad and its picture it shows the ad. Time is moved forward
 * with Launcher.idle, and each test ends by checking that MainActivity is the next activity
 * started. All settings and files must be written before the launch call, because the activity
 * reads them while it starts.
 */
package com.tencent.platform.vipgift.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.paltform.net.model.AdInfo;
import com.tencent.platform.vipgift.Launcher;
import com.tencent.platform.vipgift.R;
import com.tencent.platform.vipgift.util.SharedPrefs;
import com.tencent.platform.vipgift.util.VipGiftUtils;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** First run: the guide; later runs: the splash for 3 s, or a cached ad inside its window. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void firstRunGuideMovesItsDotsAndEnterOpensMain() throws Exception {
        Activity splash = Launcher.launch();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.splash_rl_guid).getVisibility());
        ViewPager pager = (ViewPager) splash.findViewById(R.id.splash_vp_guid);
        // The guide has three pages. Jumping to the last one without animation has to move the
        // selected dot from the first to the third.
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2, false);
        Launcher.idle(0);
        // The dots are the children of the first child of splash_ll_item.
        ViewGroup dots = (ViewGroup) ((ViewGroup) splash.findViewById(R.id.splash_ll_item)).getChildAt(0);
        assertTrue(dots.getChildAt(2).isSelected() && !dots.getChildAt(0).isSelected());
        // The enter button sits on the last page, which is taken to be the pager's last child.
        View enter = pager.getChildAt(pager.getChildCount() - 1).findViewById(R.id.btn_open);
        Launcher.tap(enter);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void laterRunShowsSplashForThreeSeconds() throws Exception {
        SharedPrefs.putInt(RuntimeEnvironment.getApplication(), "version", 5);
        Activity splash = Launcher.launch();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.splash_rl_splash).getVisibility());
        // At 2800 ms nothing has started yet, and after 300 ms more (3100 ms in all) MainActivity
        // has. The two checks bracket the 3 s delay.
        Launcher.idle(2800);
        assertNull(shadowOf(splash).getNextStartedActivity());
        Launcher.idle(300);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cachedAdCountsDownThenSkipOpensMain() throws Exception {
        SharedPrefs.putInt(RuntimeEnvironment.getApplication(), "version", 5);
        // An ad of type 2 whose start and end times lie on either side of the current time, so it
        // falls inside its window.
        AdInfo ad = new AdInfo();
        ad.setAdType(2);
        ad.setAdstart("2020-01-01 00:00:00");
        ad.setAdend("2099-01-01 00:00:00");
        VipGiftUtils.saveCachedAd(ad);
        // The ad also needs its picture. A 20 by 30 PNG is written to getCachePath, and its parent
        // folders are created first so the file can be opened.
        File pic = new File(VipGiftUtils.getCachePath());
        pic.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(pic)) {
            Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity splash = Launcher.launch();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.splash_rl_ad).getVisibility());
        TextView count = (TextView) splash.findViewById(R.id.splash_tv_ad);
        // The countdown starts at 3 and drops by one each second, so it reads 2 after 1000 ms.
        // After 2000 ms more, 3000 ms in all, the counter view is gone.
        assertEquals("3", count.getText().toString());
        Launcher.idle(1000);
        assertEquals("2", count.getText().toString());
        Launcher.idle(2000);
        assertEquals(View.GONE, count.getVisibility());
        // Tapping the skip button then leads to MainActivity starting.
        splash.findViewById(R.id.splash_iv_ad_btn).performClick();
        Launcher.idle(0);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
