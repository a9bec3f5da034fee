/*
 * Starts MainActivity with a LocalBackend running and, for each of the three game tabs, waits
 * until both grids hold three gift cells and the banner has items. It checks that the empty tip is
 * hidden and taps "more" in the first grid. The WebviewModel in the next started activity's intent
 * must carry that tab's title.
 */
package com.tencent.platform.vipgift.ui.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import backend.LocalBackend;

import com.tencent.platform.vipgift.Launcher;
import com.tencent.platform.vipgift.R;
import com.tencent.platform.vipgift.data.model.WebviewModel;
import com.tencent.platform.vipgift.ui.main.MainActivity;
import com.tencent.platform.vipgift.widget.ScrollImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The phone, web-game and PC tabs: banner, hot and new grids, and "more". */
@RunWith(RobolectricTestRunner.class)
public class BaseInfoFragmentTest {

    @Test
    public void eachGameTabShowsBannerAndGridsNoEmptyTipAndMoreOpensTheFullList() throws Exception {
        // Started before the activity so its first requests are answered, and stopped in finally
        // even when an assertion fails.
        LocalBackend backend = new LocalBackend();
        try {
            final Activity main = Launcher.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
            // Each row lists a tab button, its banner, first grid, second grid and empty tip.
            int[][] tabs = {
                {R.id.main_rb2, R.id.fragment_phone_scrollimage, R.id.fragment_phone_sfll1, R.id.fragment_phone_sfll2, R.id.fragment_phone_tip},
                {R.id.main_rb3, R.id.fragment_page_scrollimage, R.id.fragment_page_sfll1, R.id.fragment_page_sfll2, R.id.fragment_page_tip},
                {R.id.main_rb4, R.id.fragment_computer_scrollimage, R.id.fragment_computer_sfll1, R.id.fragment_computer_sfll2, R.id.fragment_computer_tip}};
            String[] titles = {"手游全部礼包", "页游全部礼包", "端游全部礼包"};
            for (int i = 0; i < tabs.length; i++) {
                final int[] tab = tabs[i];
                main.findViewById(tab[0]).performClick();
                // One looper step lets the tab switch take effect before waiting.
                Launcher.idle(0);
                LocalBackend.await(() -> cells(main.findViewById(tab[2])) == 3 && cells(main.findViewById(tab[3])) == 3
                        && ((ScrollImage) main.findViewById(tab[1])).getItems() != null);
                assertEquals(View.VISIBLE, main.findViewById(tab[1]).getVisibility());
                assertEquals(View.GONE, main.findViewById(tab[4]).getVisibility());
                // Launcher.tap waits past the app's repeated-tap guard before clicking.
                Launcher.tap(main.findViewById(tab[2]).findViewById(R.id.giftshow_more));
                // getNextStartedActivity only returns the intent, so main stays in front for the
                // next tab.
                Intent more = shadowOf(main).getNextStartedActivity();
                assertEquals(titles[i], ((WebviewModel) more.getSerializableExtra("info")).getTitle());
            }
        } finally {
            backend.stop();
        }
    }

    /** The gift cells a grid shows. */
    private static int cells(View grid) {
        // Only children with a click listener count, across both rows of the grid.
        int count = 0;
        for (int id : new int[] {R.id.giftshow_content_first, R.id.giftshow_content_second}) {
            ViewGroup row = (ViewGroup) grid.findViewById(id);
            for (int i = 0; i < row.getChildCount(); i++) {
                count += row.getChildAt(i).hasOnClickListeners() ? 1 : 0;
            }
        }
        return count;
    }
}
