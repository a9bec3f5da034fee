/*
 * Checks MainActivity's start-up against LocalBackend: what it stores, the update dialog, the
 * guide started for a result, and the back-button exit. Before each start, the installed version
 * code is changed on Robolectric's package info so that the version check picks a normal or a
 * forced update. Results arrive at different times, so the tests wait on a combined condition
 * before asserting. Shared preferences and the database kept by GApplication persist within a
 * test, which lets the second start in the first test see what the first start saved.
 */
package com.tencent.platform.vipgift.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import backend.LocalBackend;

import com.tencent.platform.vipgift.Launcher;
import com.tencent.platform.vipgift.R;
import com.tencent.platform.vipgift.app.GApplication;
import com.tencent.platform.vipgift.db.GameGiftDao;
import com.tencent.platform.vipgift.ui.my.GuideActivity;
import com.tencent.platform.vipgift.util.SharedPrefs;
import com.tencent.platform.vipgift.util.VipGiftUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final LocalBackend backend = new LocalBackend();

    @Test
    public void startLoadsGamesOffersUpdateAndPreloadsAdAndTheGuideOnce() throws Exception {
        // The stand-in's version 5 is newer than an installed 4.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 4;
        Activity main = Launcher.start(new Intent(app, MainActivity.class));
        // A DAO over the same database MainActivity writes to, so its rows are the ones the start
        // saved.
        final GameGiftDao dao = new GameGiftDao(GApplication.getInstance().getSqliteInstance(app));
        // Three results have to be in before the checks: nine games in the table, a cached ad
        // bitmap from loadCachedBitmap, and a dialog.
        LocalBackend.await(() -> dao.queryAll().size() == 9 && VipGiftUtils.loadCachedBitmap() != null
                && ShadowDialog.getLatestDialog() != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The dialog is identified as the update offer by the text of its dialog_text view.
        assertEquals("发现新版本", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_text)).getText().toString());
        // The guide is started for a result with request code 2000. GuideActivityTest checks the
        // matching result code 2000 that the guide sends back.
        ShadowActivity.IntentForResult guide = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(GuideActivity.class.getName(), guide.intent.getComponent().getClassName());
        assertEquals(2000, guide.requestCode);

        // A later start with changed game data stores it again but offers no guide.
        SharedPrefs.putString(app, "allgameinfo", "");
        // The recorded starts are cleared so the null check at the end sees only what the second
        // start does.
        shadowOf(app).clearNextStartedActivities();
        Activity again = Launcher.start(new Intent(app, MainActivity.class));
        // The stored game data becoming non-empty again shows that the second start finished
        // storing it. idle(0) comes before the null check so that a guide start posted after the
        // store would still be caught.
        LocalBackend.await(() -> !SharedPrefs.getString(app, "allgameinfo", "").isEmpty());
        Launcher.idle(0);
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void forcedUpdateCannotBeCancelled() throws Exception {
        // Below the stand-in's minimum version 1.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
        Launcher.start(new Intent(app, MainActivity.class));
        LocalBackend.await(() -> ShadowDialog.getLatestDialog() != null);
        // A dialog that is not cancellable cannot be dismissed with the back button or by tapping
        // outside it, so a forced update cannot be skipped.
        assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
    }

    @Test
    public void backTwiceWithinTwoSecondsClosesEveryScreen() throws Exception {
        // An activity from Launcher.launch is opened first, so the test can check that the exit
        // also finishes screens other than main.
        Activity guide = Launcher.launch();
        Activity main = Launcher.start(new Intent(app, MainActivity.class));
        main.onBackPressed();
        // The first press only shows the hint toast and leaves main open.
        assertEquals("再次点击返回退出", ShadowToast.getTextOfLatestToast());
        // Waiting 2100 ms, past the two-second window, makes the next press count as a first press
        // again, so main stays open.
        Launcher.idle(2100);
        main.onBackPressed();
        Launcher.idle(0);
        assertFalse(main.isFinishing());
        // This press directly follows the previous one, so it is the second press inside the
        // window and finishes both main and the activity opened first.
        main.onBackPressed();
        Launcher.idle(0);
        assertTrue(main.isFinishing() && guide.isFinishing());
    }
}
