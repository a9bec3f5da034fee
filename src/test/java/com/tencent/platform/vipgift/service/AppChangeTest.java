/*
 * Installs a package in Robolectric's package manager and hands an ACTION_PACKAGE_ADDED intent to
 * each receiver it resolves. It then runs the services those receivers start and checks the
 * installed-apps list saved in FileCache slot 3. It also checks that no file appears at the given
 * path under external storage.
 */
package com.tencent.platform.vipgift.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;

import com.tencent.platform.vipgift.util.FileCache;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppChangeTest {

    @Test
    public void packageBroadcastSavesInstalledAppsSnapshot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        // The package is installed first so that the list saved later can contain it.
        shadowOf(app.getPackageManager()).installPackage(game);

        // Robolectric registers manifest receivers without their data schemes, so the system's
        // package broadcast is delivered here as the package manager resolves it.
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game"));
        for (ResolveInfo receiver : app.getPackageManager().queryBroadcastReceivers(added, 0)) {
            ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(app, added);
        }
        // The saved list is checked only after the services the receivers started have run.
        ServiceRunner.runStartedServices(app);

        // Slot 3 holds a list of package names.
        List apps = (List) new FileCache().load(3);
        assertTrue(apps.contains("com.example.game"));
        // kept in the app's own folder, where no other app writes
        assertFalse(new File(Environment.getExternalStorageDirectory(), "fulibao/filecache/appinfo.dat").exists());
    }
}
