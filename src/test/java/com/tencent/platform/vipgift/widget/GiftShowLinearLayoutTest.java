/*
 * Robolectric test that feeds GiftShowLinearLayout a five-item adapter and checks where the item
 * views land and which listener calls their clicks produce. The adapter records each view it
 * returns in items, so the test can compare those exact views with the children of the three row
 * containers. Clicks on an item view and on the header's more view go to GiftItemListener, whose
 * calls are written into clicks in order.
 */
package com.tencent.platform.vipgift.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.tencent.platform.vipgift.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GiftShowLinearLayoutTest {

    @Test
    public void fiveGiftsInRowsOfOneTwoTwoReportTheirClicks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<View> items = new ArrayList<View>();
        // The assertions below rely on getView being called once per position in order, so that
        // items.get(n) is the view for position n.
        BaseAdapter adapter = new BaseAdapter() {
            public int getCount() {
                return 5;
            }

            public Object getItem(int position) {
                return position;
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                // A new RelativeLayout is built unless a view is handed back for reuse, and every
                // returned view is recorded.
                View item = convertView != null ? convertView : new RelativeLayout(activity);
                items.add(item);
                return item;
            }
        };
        final List<String> clicks = new ArrayList<String>();
        GiftShowLinearLayout layout = new GiftShowLinearLayout(activity);
        layout.setListener(new GiftItemListener() {
            public void onItemClick(View view, int position) {
                clicks.add("item" + position);
            }

            public void onMoreClick(View view, int position) {
                clicks.add("more" + position);
            }
        });
        layout.setHeader("热门礼包", "更多");
        layout.setAdapter(adapter);

        ViewGroup first = (ViewGroup) layout.findViewById(R.id.giftshow_content_first);
        ViewGroup second = (ViewGroup) layout.findViewById(R.id.giftshow_content_second);
        ViewGroup third = (ViewGroup) layout.findViewById(R.id.giftshow_content_third);
        // Rows hold one, two and two items; a row's second item sits at child index 2, not 1, so
        // item 4 is the third row's child 2.
        assertEquals(items.get(0), first.getChildAt(0));
        assertEquals(items.get(1), second.getChildAt(0));
        assertEquals(items.get(2), second.getChildAt(2));
        assertEquals(items.get(3), third.getChildAt(0));
        assertEquals(items.get(4), third.getChildAt(2));
        // giftshow_view is expected to be hidden once five items fill the rows.
        assertEquals(View.GONE, layout.findViewById(R.id.giftshow_view).getVisibility());

        items.get(4).performClick();
        layout.findViewById(R.id.giftshow_more).performClick();
        items.get(0).performClick();
        // The more click reports position -2 rather than an item index, and item clicks report
        // their adapter position.
        assertEquals("[item4, more-2, item0]", clicks.toString());
    }
}
