/*
 * Exercises the debug screen reached from settings. Debug mode is switched on in shared
 * preferences, SettingActivity's title action starts DebugActivity, and the test builds that
 * activity from the captured intent. The test then checks opening a typed URL with scheme
 * completion and the stored last URL. It also checks showing the push token, toggling WebView
 * debugging in both AppConfig and preferences, and leaving debug mode.
 */
package com.tencent.platform.vipgift.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.tencent.android.tpush.XGPushConfig;
import com.tencent.platform.vipgift.R;
import com.tencent.platform.vipgift.data.AppConfig;
import com.tencent.platform.vipgift.data.model.WebviewModel;
import com.tencent.platform.vipgift.ui.my.MyTab;
import com.tencent.platform.vipgift.util.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DebugActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Types into the URL field, taps the open button, and returns the URL of the started web page,
     * or null when nothing started. Each call consumes the next started intent.
     */
    private String open(DebugActivity debug, String typed) throws Exception {
        ((EditText) debug.findViewById(R.id.test_activity_et)).setText(typed);
        MyTab.click(debug.findViewById(R.id.test_activity));
        Intent page = shadowOf(debug).getNextStartedActivity();
        return page == null ? null : ((WebviewModel) page.getSerializableExtra("info")).getUrl();
    }

    @Test
    public void opensTypedUrlShowsTokenTogglesWebDebugAndLeaves() throws Exception {
        // The flag is set before SettingActivity is built, so its title action already leads to
        // the debug screen.
        SharedPrefs.putBoolean(app, "debugMode", true);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                MyTab.tap(R.id.title_right_img)).setup().get();
        MyTab.click(settings.findViewById(R.id.title_right));
        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();

        assertEquals("https://x.example/a", open(debug, "https://x.example/a"));
        assertEquals("http://x.example/b", open(debug, "x.example/b"));
        assertEquals("http://x.example/b", SharedPrefs.getString(app, "debugLastUrl", ""));
        // Empty input starts nothing and raises the toast checked on the next line.
        assertNull(open(debug, ""));
        assertEquals("请在下方输入框输入有效网址", ShadowToast.getTextOfLatestToast());

        MyTab.click(debug.findViewById(R.id.test_device));
        assertEquals(XGPushConfig.getToken(app), ((EditText) debug.findViewById(R.id.test_device_et)).getText().toString());
        // Reading the current value first lets the test hold whichever way it starts; the click
        // must flip both the static field and the stored preference.
        boolean before = AppConfig.webviewDebug;
        MyTab.click(debug.findViewById(R.id.test_webview));
        assertEquals(!before, AppConfig.webviewDebug);
        assertEquals(!before, SharedPrefs.getBoolean(app, "webviewdebug", before));

        // The title action on this screen turns debug mode off in preferences and finishes the
        // activity.
        MyTab.click(debug.findViewById(R.id.title_right));
        assertFalse(SharedPrefs.getBoolean(app, "debugMode", true));
        assertTrue(debug.isFinishing());
    }
}
