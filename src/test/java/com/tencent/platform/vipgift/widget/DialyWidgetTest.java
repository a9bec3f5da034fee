/*
 * Robolectric test that decodes a sign-in reply with DialyData, hands the resulting list to
 * DialyWidget and reads back the seven day cells for their day label, reward count and signed
 * mark.
 */
package com.tencent.platform.vipgift.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.tencent.paltform.net.model.DialyData;
import com.tencent.platform.vipgift.R;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialyWidgetTest {

    private static String text(View day, int id) {
        return ((TextView) day.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheWeekOfASignReply() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The tenth day in a row: days 8 to 14, the first three signed; day 9 has its own reward.
        List list = new DialyData().decodeData(new JSONObject(
                "{\"uin\":\"10001\",\"continueDays\":10,\"0\":{\"reward\":5},\"9\":{\"reward\":8}}"));
        // The first decoded entry is dropped before setItems, and the test expects the remaining
        // entries to fill the seven cells.
        list.remove(0);
        DialyWidget widget = new DialyWidget(activity);
        widget.initItems(720);
        widget.setItems(list);

        int[] ids = {R.id.daily_1, R.id.daily_2, R.id.daily_3, R.id.daily_4, R.id.daily_5, R.id.daily_6, R.id.daily_7};
        for (int i = 0; i < 7; i++) {
            View day = widget.findViewById(ids[i]);
            // Cell i is expected to show day 8 + i, so cell 0 reads 第8天 and cell 6 reads 第14天.
            assertEquals("第" + (8 + i) + "天", text(day, R.id.item_dialy_tv_day));
            // For i = 1 the cell is 第9天 and expects x8; every other cell expects x5.
            assertEquals(i == 1 ? "x8" : "x5", text(day, R.id.item_dialy_tv_num));
            // Only cells 0 to 2 are expected to show the select mark.
            assertEquals(i < 3 ? View.VISIBLE : View.GONE, day.findViewById(R.id.item_dialy_iv_select).getVisibility());
        }
    }
}
