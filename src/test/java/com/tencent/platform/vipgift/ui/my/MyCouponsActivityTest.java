/*
 * Checks that MyCouponsActivity loads the coupons page with the stored QQ login in its URL and
 * that its right title button opens the records page. The login is written straight into
 * SharedPrefs with no backend, and loaded reads the last URL from the shadow of the platform
 * WebView nested in the X5 view.
 */
package com.tencent.platform.vipgift.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.tencent.platform.vipgift.R;
import com.tencent.platform.vipgift.data.model.WebviewModel;
import com.tencent.platform.vipgift.util.SharedPrefs;
import com.tencent.platform.vipgift.widget.GeneralWebView;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** MyCouponsActivity: declared, though the my tab opens the coupons in GeneralWebActivity. */
@RunWith(RobolectricTestRunner.class)
public class MyCouponsActivityTest {

    /**
     * The X5 WebView wraps a platform WebView as its first child, and only that child's shadow
     * records the loaded URLs.
     */
    private static String loaded(MyCouponsActivity coupons) {
        WebView x5 = (WebView) ((GeneralWebView) coupons.findViewById(R.id.webview)).getRefreshableView();
        return shadowOf((android.webkit.WebView) x5.getChildAt(0)).getLastLoadedUrl();
    }

    @Test
    public void couponsLoadWithLoginAndRightOpensRecords() throws Exception {
        // Stores a QQ login with skey k1 and a token start of now; k1 must then appear in the page
        // URL as accesstoken.
        SharedPrefs.putInt(RuntimeEnvironment.getApplication(), "logintype", 1);
        SharedPrefs.putString(RuntimeEnvironment.getApplication(), "loginqqskey", "k1");
        SharedPrefs.putLong(RuntimeEnvironment.getApplication(), "loginqqtokenstart", System.currentTimeMillis());
        MyCouponsActivity coupons = Robolectric.setupActivity(MyCouponsActivity.class);
        assertTrue(loaded(coupons).startsWith("http://vipgift.example/gamevipapp/portal/html/task-1.1.2/coupons.shtml"));
        assertTrue(loaded(coupons).contains("accesstoken=k1"));

        // The right button starts a page whose WebviewModel points at record.shtml and carries the
        // coupon list title.
        MyTab.click(coupons.findViewById(R.id.title_right));
        WebviewModel records = (WebviewModel) shadowOf(coupons).getNextStartedActivity().getSerializableExtra("info");
        assertTrue(records.getUrl().endsWith("/record.shtml"));
        assertEquals(coupons.getString(R.string.my_coupons_list), records.getTitle());
    }
}
