/*
 * Drains Robolectric's record of started-service intents, resolving each through the manifest,
 * creating the service and delivering one start command, then idling the main looper; returns how
 * many ran.
 */
package com.tencent.platform.vipgift.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.robolectric.Robolectric;

/** Runs the services the app started, each resolved through the manifest as Android would. */
public class ServiceRunner {
    @SuppressWarnings("unchecked")
    public static int runStartedServices(Application app) throws Exception {
        int count = 0;
        Intent intent;
        // Services started while one runs join the queue and are run by the same loop.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(info.serviceInfo.name);
            Robolectric.buildService(type, intent).create().startCommand(0, 1);
            shadowOf(Looper.getMainLooper()).idle();
            count++;
        }
        return count;
    }
}
