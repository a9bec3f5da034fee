package com.tencent.platform.vipgift;

import static com.tencent.platform.vipgift.Launcher.idle;
import static com.tencent.platform.vipgift.Launcher.launch;
import static com.tencent.platform.vipgift.Launcher.next;
import static com.tencent.platform.vipgift.Launcher.tap;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ScrollView;

import backend.LocalBackend;

import com.tencent.platform.vipgift.widget.pulltorefresh.PullToRefreshScrollView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a launcher does, against the backend stand-in, and saves each screen it
 * reaches as target/screens/NN-name.png. Skipped by the default test run; run it with
 * mvn test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    /**
     * Numbers the files in the order of saves, so adding or moving a save renumbers every later
     * file.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        // The backend runs for the whole flow and is stopped in finally, so a failed step does not
        // leave it up for other tests.
        LocalBackend backend = new LocalBackend();
        try {
            // First run: the guide; its enter button on the last page opens MainActivity.
            Activity splash = launch();
            save(splash, "guide");
            ViewPager pager = (ViewPager) splash.findViewById(R.id.splash_vp_guid);
            // Page 2 is taken as the last guide page. Without smooth scrolling, no animation has
            // to run on the looper.
            pager.setCurrentItem(2, false);
            idle(0);
            save(splash, "guide-last-page");
            // The enter button is looked up in the pager's last child. tap first waits past the
            // repeat-tap guard.
            tap(pager.getChildAt(pager.getChildCount() - 1).findViewById(R.id.btn_open));
            Activity main = next(splash);
            showTabs(main);
            // A later run: the splash (or the splash ad the first run preloaded), then its timer.
            splash = launch();
            save(splash, "splash");
            // Five seconds of looper time lets the splash timer fire and start the next activity.
            idle(5000);
            main = next(splash);
            save(main, "main-again");
        } finally {
            backend.stop();
        }
    }

    private void showTabs(Activity main) throws Exception {
        idle(3000);
        save(main, "home");
        ScrollView home = ((PullToRefreshScrollView) main.findViewById(R.id.dynamic_scrollview)).getRefreshableView();
        // Three more screenfuls, saved as home-2 to home-4.
        for (int i = 2; i <= 4; i++) {
            home.scrollBy(0, home.getHeight());
            save(main, "home-" + i);
        }
        // Back to the top, so the later home-again shot starts where the first one did.
        home.scrollTo(0, 0);
        // The first run offers the game guide once the game list is in.
        Activity guide = next(main);
        // null when nothing was started, as on a run where the guide is not offered.
        if (guide != null) {
            save(guide, "game-guide");
            guide.finish();
            idle(0);
        }
        // tabs and names pair by index; the home tab comes last to return to the start.
        int[] tabs = {R.id.main_rb2, R.id.main_rb3, R.id.main_rb4, R.id.main_rb5, R.id.main_rb1};
        String[] names = {"phone", "page", "computer", "my", "home-again"};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            idle(3000);
            save(main, names[i]);
        }
    }

    private void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which must not be zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // With %02d, shot 3 gives "03-name.png".
        try (FileOutputStream out = new FileOutputStream(new File(dir, String.format("%02d-%s.png", ++shot, name)))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
