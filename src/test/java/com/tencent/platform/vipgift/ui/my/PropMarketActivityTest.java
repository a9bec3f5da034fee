/*
 * Walks the prop market as a logged-in user reaches it from the main screen's market entry. The
 * test waits for the banner, one row of items and the coin count, then taps through the stock tab,
 * the items, the records button and the coin label. Each tap that should start a page is read back
 * through opened. The test ends by dragging the pull scroll view down, so that its refresh header
 * shows and then hides again.
 */
package com.tencent.platform.vipgift.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import backend.LocalBackend;

import com.tencent.platform.vipgift.Launcher;
import com.tencent.platform.vipgift.R;
import com.tencent.platform.vipgift.data.model.WebviewModel;
import com.tencent.platform.vipgift.ui.main.MainActivity;
import com.tencent.platform.vipgift.widget.ScrollImage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PropMarketActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final LocalBackend backend = new LocalBackend();

    /**
     * Returns null when the tap started no activity, which is how the sold-out tap is checked.
     */
    private static WebviewModel opened(Activity from) {
        Intent page = shadowOf(from).getNextStartedActivity();
        return page == null ? null : (WebviewModel) page.getSerializableExtra("info");
    }

    @Test
    public void showsBannerTabsStockAndCoinsOpensItemsAndRecordsPullReloads() throws Exception {
        Launcher.loginQq("20031");
        Activity main = Launcher.start(new Intent(app, MainActivity.class));
        Launcher.idle(0);
        MyTab.click(main.findViewById(R.id.dynamic_market));
        // The market is built from the intent the main screen started, not created directly.
        PropMarketActivity market = Robolectric.buildActivity(PropMarketActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView rows = (ListView) market.findViewById(R.id.listview);
        TextView coins = (TextView) market.findViewById(R.id.prop_fubi);
        // Waits for all three asynchronous parts together: one adapter row, the coin text for 100,
        // and banner items on the ScrollImage.
        LocalBackend.await(() -> rows.getAdapter().getCount() == 1 && "我的福币：100".equals(coins.getText().toString())
                && ((ScrollImage) market.findViewById(R.id.scrollimage_prop)).getItems() != null);

        MyTab.click(market.findViewById(R.id.prop_real)); // s503 in stock, s504 sold out
        View row = rows.getAdapter().getView(0, null, rows);
        // In the first row, the second item shows its sold-out overlay, and with only two items
        // the third slot stays INVISIBLE.
        assertEquals(View.VISIBLE, row.findViewById(R.id.prop2).findViewById(R.id.propitem_iv_hide).getVisibility());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.prop3).getVisibility());
        MyTab.click(row.findViewById(R.id.prop2));
        // Tapping the sold-out item starts nothing.
        assertNull(opened(market));
        MyTab.click(row.findViewById(R.id.prop1));
        // The in-stock item opens a page marked proph5, and the records button and coin label open
        // pages with ids history and fubi.
        assertEquals("proph5", opened(market).getFrom());
        MyTab.click(market.findViewById(R.id.title_right));
        assertEquals("history", opened(market).getId());
        MyTab.click(coins);
        assertEquals("fubi", opened(market).getId());

        // The scroll view's first child is the refresh header watched at the end.
        View header = ((ViewGroup) market.findViewById(R.id.pull_scrollview)).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        View pull = market.findViewById(R.id.pull_scrollview);
        // A down at y 10, moves to 200 and 900 and an up at 900 make a drag of 890 pixels. The
        // header must be visible right after the release and gone once the reload ends.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 900, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 900, 0));
        assertEquals(View.VISIBLE, header.getVisibility());
        LocalBackend.await(() -> header.getVisibility() == View.GONE);
    }
}
