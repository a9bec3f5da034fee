/*
 * Robolectric tests that drive CommDialog inside a real Activity and check its two-button and
 * simple layouts by clicking buttons and reading back texts, visibility and recorded listener
 * calls. Each listener comes from recorder, which appends a name to the shared clicks list, so the
 * order of names in that list is the order in which clicks reached listeners. Every click goes
 * through click, which moves the main looper's virtual clock forward before the button is pressed.
 */
package com.tencent.platform.vipgift.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.tencent.platform.vipgift.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommDialogTest {

    /**
     * JUnit builds a new test instance for each test method, so each test starts with an empty
     * list.
     */
    private final List<String> clicks = new ArrayList<String>();

    private View.OnClickListener recorder(final String name) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks.add(name);
            }
        };
    }

    /**
     * The 500 ms idle leaves at least 500 ms of virtual time between any two clicks made through
     * this helper.
     */
    private static void click(CommDialog dialog, int id) {
        // Clicks closer than 400 ms apart are dropped as repeats.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        dialog.findViewById(id).performClick();
    }

    @Test
    public void buttonsCallTheirListeners() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommDialog dialog = new CommDialog(activity);
        // The first listener belongs to the right button and the fifth to the left one, as the
        // order [right, left] below shows after clicking btn_dialog2 and then btn_dialog1.
        dialog.showDialog(recorder("right"), "提示", "确定下载该游戏吗？", "确定", recorder("left"), 2);
        assertTrue(dialog.isShowing());
        assertEquals("确定下载该游戏吗？", ((TextView) dialog.findViewById(R.id.content_text)).getText().toString());

        click(dialog, R.id.btn_dialog2);
        click(dialog, R.id.btn_dialog1);
        assertEquals("[right, left]", clicks.toString());

        // Without a left listener the left button (取消) closes the dialog.
        dialog.showDialog(recorder("right"), "提示", "text", "设置", null, 2);
        // With a null left listener the left button is expected to read 取消, whatever else was
        // passed.
        assertEquals("取消", ((TextView) dialog.findViewById(R.id.btn_dialog1)).getText().toString());
        click(dialog, R.id.btn_dialog1);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void simpleDialogHasOnlyTheRightButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommDialog dialog = new CommDialog(activity);
        dialog.showSimpleDialog("已是最新版本", null, null, recorder("ok"), 0, true);

        // A simple dialog hides btn_dialog1 and dialog_text, and with a null button text the right
        // button is expected to read 确定.
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_dialog1).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_text).getVisibility());
        assertEquals("确定", ((TextView) dialog.findViewById(R.id.btn_dialog2)).getText().toString());
        click(dialog, R.id.btn_dialog2);
        assertEquals("[ok]", clicks.toString());
    }
}
