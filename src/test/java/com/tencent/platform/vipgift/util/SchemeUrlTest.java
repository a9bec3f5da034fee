/*
 * Tests the command suffixes that handleSchemeUrl reads from a link, and the same commands
 * arriving as link loads inside GeneralWebActivity. A suffix such as "&@1~login~2" opens an app
 * screen, passing any trailing number on as an extra. "&@2~x~title" opens the link, without its
 * suffix, in a new web page with the decoded title. Inside a page the separators carry '#', as in
 * "&@#1#~dailysign". Every check reads the next started intent and asserts which class it targets.
 */
package com.tencent.platform.vipgift.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.tencent.platform.vipgift.R;
import com.tencent.platform.vipgift.data.model.WebviewModel;
import com.tencent.platform.vipgift.ui.my.LoginActivity;
import com.tencent.platform.vipgift.ui.my.MyConcerActivity;
import com.tencent.platform.vipgift.ui.my.TaskCenterActivity;
import com.tencent.platform.vipgift.ui.other.DailySignActivity;
import com.tencent.platform.vipgift.ui.other.GeneralWebActivity;
import com.tencent.platform.vipgift.widget.GeneralWebView;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** handleSchemeUrl for links in messages and tasks, and the same commands in a page's links. */
@RunWith(RobolectricTestRunner.class)
public class SchemeUrlTest {
    private static final String URL = "http://app.backend.example/msg?id=1";

    /**
     * Consumes the next started intent, asserts its target, and returns it for further checks.
     */
    private static Intent opened(Activity a, Class<?> screen) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void schemesOpenLoginFollowedGamesSignTasksAndTitledPages() {
        // A plain Activity is enough as the context that starts the screens.
        Activity a = Robolectric.setupActivity(Activity.class);
        VipGiftUtils.handleSchemeUrl(URL + "&@1~login~2", a);
        // The trailing 2 arrives as the integer "info" extra.
        assertEquals(2, opened(a, LoginActivity.class).getIntExtra("info", 0));
        VipGiftUtils.handleSchemeUrl(URL + "&@1~concern", a);
        opened(a, MyConcerActivity.class);
        VipGiftUtils.handleSchemeUrl(URL + "&@1~dailysign", a);
        opened(a, DailySignActivity.class);
        VipGiftUtils.handleSchemeUrl(URL + "&@1~taskcenter", a);
        opened(a, TaskCenterActivity.class);
        VipGiftUtils.handleSchemeUrl(URL + "&@2~x~%E7%A4%BC%E5%8C%85", a);
        WebviewModel model = (WebviewModel) opened(a, GeneralWebActivity.class).getSerializableExtra("info");
        // Everything from "&@" onwards is stripped, leaving the original address; the encoded
        // title decodes to 礼包, and the title bar stays shown.
        assertEquals(URL, model.getUrl());
        assertEquals("礼包", model.getTitle());
        assertFalse(model.isHideTitle());
    }

    @Test
    public void pageLinksOpenSignAndTitledPages() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GeneralWebActivity.class);
        intent.putExtra("info", new WebviewModel(URL, "活动", "test", "", false));
        GeneralWebActivity a = Robolectric.buildActivity(GeneralWebActivity.class, intent).setup().get();
        // The X5 view wraps a platform WebView as its first child; that child's shadow holds the
        // WebViewClient the activity installed.
        WebView x5 = (WebView) ((GeneralWebView) a.findViewById(R.id.webview)).getRefreshableView();
        android.webkit.WebView inner = (android.webkit.WebView) x5.getChildAt(0);
        // Calls the client directly, as a tapped link would, with the '#'-marked form of the
        // command.
        shadowOf(inner).getWebViewClient().shouldOverrideUrlLoading(inner, URL + "&@#1#~dailysign");
        opened(a, DailySignActivity.class);
        shadowOf(inner).getWebViewClient().shouldOverrideUrlLoading(inner, URL + "&@#2#~x#~%E7%A4%BC%E5%8C%85");
        WebviewModel model = (WebviewModel) opened(a, GeneralWebActivity.class).getSerializableExtra("info");
        assertEquals(URL, model.getUrl());
        assertEquals("礼包", model.getTitle());
    }
}
