/*
 * Tests the settings screen, opened the way the title icon opens it, with a LocalBackend rule
 * answering the app's requests. The tests cover the notification switch and the push registration
 * flag, and the update check that shows a dialog and starts the download service. They also cover
 * the two help pages and the seven taps on the title action that turn on debug mode. Each helper
 * clicks one control and reads back the intent, broadcast or preference that the click should
 * produce.
 */
package com.tencent.platform.vipgift.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import backend.LocalBackend;

import com.tencent.android.tpush.XGPushConfig;
import com.tencent.paltform.net.model.VersionInfo;
import com.tencent.platform.vipgift.R;
import com.tencent.platform.vipgift.data.BroadcastActions;
import com.tencent.platform.vipgift.data.model.WebviewModel;
import com.tencent.platform.vipgift.ui.my.MyTab;
import com.tencent.platform.vipgift.util.SharedPrefs;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final LocalBackend backend = new LocalBackend();

    private SettingActivity open() throws Exception {
        return Robolectric.buildActivity(SettingActivity.class, MyTab.tap(R.id.title_right_img)).setup().get();
    }

    /**
     * Reads the registration flag from XGPushConfig's preference file, defaulting to false when it
     * is absent.
     */
    private boolean pushRegistered() {
        return app.getSharedPreferences(XGPushConfig.PREFS_NAME, 0).getBoolean(XGPushConfig.KEY_REGISTERED, false);
    }

    @Test
    public void notifySwitchTurnsPushOffAndOn() throws Exception {
        SettingActivity settings = open();
        View toggle = settings.findViewById(R.id.set_sb);
        // The first click turns notifications off, the second turns them on and registers push,
        // and the third unregisters, so the flag follows the switch.
        MyTab.click(toggle);
        assertFalse(SharedPrefs.getBoolean(app, "notifyBtn", true));
        MyTab.click(toggle);
        assertTrue(SharedPrefs.getBoolean(app, "notifyBtn", false));
        assertTrue(pushRegistered());
        MyTab.click(toggle);
        assertFalse(pushRegistered());
    }

    /**
     * Sets the installed versionCode, clicks update, and waits for the asynchronous check to show
     * its dialog. It then confirms the dialog and returns the download service intent. With the
     * served version 5 and minimum 1, installed 4 gives an optional dialog, while installed 0 is
     * below the minimum and gives a forced one.
     */
    private Intent updateAndConfirm(SettingActivity settings, int installed) throws Exception {
        // This is the versionCode the package manager reports for the app, which the update check
        // compares against.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = installed;
        MyTab.click(settings.findViewById(R.id.set_ll_update));
        LocalBackend.await(() -> settings.updateDialog != null && settings.updateDialog.isShowing());
        assertEquals("1.0.5", ((TextView) settings.findViewById(R.id.set_tv_update)).getText().toString());
        // The dialog is cancelable exactly when the installed code is nonzero.
        assertEquals(installed == 0, !shadowOf(settings.updateDialog).isCancelable());
        MyTab.confirmDialog();
        // Confirming starts a service whose "versionInfo" extra carries the same download URL as
        // the activity's latestVersion.
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(((VersionInfo) download.getSerializableExtra("versionInfo")).getDownloadURL(),
                settings.latestVersion.getDownloadURL());
        return download;
    }

    @Test
    public void checkUpdateOffersOptionalThenForcedDownload() throws Exception {
        SettingActivity settings = open();
        updateAndConfirm(settings, 4); // the stand-in's version is 5, its minimum 1
        // An optional update leaves the app running, so finishAction is not the newest broadcast.
        assertFalse(lastBroadcastIs(BroadcastActions.finishAction));
        updateAndConfirm(settings, 0);
        // A forced update sends finishAction after confirmation.
        assertTrue(lastBroadcastIs(BroadcastActions.finishAction));
    }

    /**
     * True only when there are broadcasts and the newest one has the given action; older
     * broadcasts are ignored.
     */
    private boolean lastBroadcastIs(String action) {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        return !sent.isEmpty() && action.equals(sent.get(sent.size() - 1).getAction());
    }

    /**
     * Clicks one item and returns the URL of the WebviewModel passed to the next started activity.
     */
    private String pageOf(SettingActivity settings, int item) throws Exception {
        MyTab.click(settings.findViewById(item));
        return ((WebviewModel) shadowOf(settings).getNextStartedActivity().getSerializableExtra("info")).getUrl();
    }

    @Test
    public void pagesOpenAndSevenTapsTurnOnDebugMode() throws Exception {
        SettingActivity settings = open();
        assertTrue(pageOf(settings, R.id.set_tv_introduce).endsWith("/introduce.shtml"));
        assertTrue(pageOf(settings, R.id.set_tv_about).endsWith("/about.shtml"));
        // Six taps must not yet bring up a dialog; the seventh tap does.
        for (int i = 0; i < 6; i++) {
            MyTab.click(settings.findViewById(R.id.title_right));
        }
        // Passes when there is no dialog at all, or when the latest one is hidden.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        MyTab.click(settings.findViewById(R.id.title_right));
        // Confirming stores debugMode and relabels the title action 测试, after which the same
        // action opens DebugActivity.
        MyTab.confirmDialog();
        assertTrue(SharedPrefs.getBoolean(app, "debugMode", false));
        assertEquals("测试", ((TextView) settings.findViewById(R.id.title_right)).getText().toString());
        MyTab.click(settings.findViewById(R.id.title_right));
        assertEquals(DebugActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
