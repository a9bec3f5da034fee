package com.tencent.platform.vipgift;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import backend.LocalBackend;

import com.tencent.paltform.net.model.UserInfo;
import com.tencent.paltform.net.request.AccountRequest;
import com.tencent.paltform.net.util.RecordingCallback;
import com.tencent.platform.vipgift.service.LoginRefreshService;
import com.tencent.platform.vipgift.util.VipGiftUtils;

import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts activities as the system would under Robolectric. */
public final class Launcher {
    private Launcher() {
    }

    /** The MAIN/LAUNCHER activity of the manifest, started as a launcher does. */
    public static Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric hands bound services no binder of their own: give it the service's.
        Intent bind = new Intent(app, LoginRefreshService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LoginRefreshService.class),
                Robolectric.setupService(LoginRefreshService.class).onBind(bind));
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // A launcher starts its target in a new task, so the flag is added the same way.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return start(intent);
    }

    /** The activity that the given one started last, or null. */
    public static Activity next(Activity from) {
        // getNextStartedActivity removes the intent it returns, so each call moves on to the next
        // start or gives null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : start(intent);
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            // The intent must name its component. An implicit intent has none and fails here.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup() takes the activity through create, start, resume and visible.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A tap, later than the app's 400 ms guard against repeated taps. */
    public static void tap(View view) throws InterruptedException {
        // 410 ms keeps each tap past the 400 ms guard, even for taps back to back.
        Thread.sleep(410);
        view.performClick();
    }

    /** Runs the main looper for the given time in small steps, so that network answers land. */
    public static void idle(long millis) throws InterruptedException {
        // Even millis 0 runs one step. Each step also sleeps for real time so that network threads
        // can post their answers. For example, 300 gives 4 steps, or 400 ms of looper time.
        for (long t = 0; t <= millis; t += 100) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
    }

    /** Logs a QQ account in at the backend stand-in and keeps it as the app's login does. */
    public static UserInfo loginQq(String qq) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final RecordingCallback cb = new RecordingCallback();
        // The skey is built from the QQ number, and the same value is saved below.
        new AccountRequest(app, cb).login("", qq, "", "skey" + qq, 0, 1, "dev", 1);
        LocalBackend.await(() -> cb.calls() > 0);
        // The first reply has to be a despatch; if the login answered with an error, this get
        // fails.
        UserInfo user = (UserInfo) cb.despatched.get(0)[0];
        VipGiftUtils.saveQqSkey(app, "skey" + qq);
        VipGiftUtils.saveQqLogin(app, user);
        return user;
    }
}
