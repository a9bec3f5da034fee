/*
 * Tests the update download and the file-opening intent. The first test serves a 200,000-byte body
 * from a JDK HttpServer on loopback and points a VersionInfo at it. It starts the download through
 * DownloadLauncher, runs the started service, and polls until an installer intent appears. It then
 * checks the intent's type, the saved bytes, the app folder existing before the fetch, and a
 * posted notification. The second test registers a viewer activity for each of three MIME types
 * and checks that createOpenFileIntent resolves each file to the matching viewer.
 */
package com.tencent.platform.vipgift.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.tencent.paltform.net.model.VersionInfo;
import com.tencent.platform.vipgift.service.ServiceRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    @Test
    public void updateDownloadsApkAndOpensInstaller() throws Exception {
        // The nonzero byte at index 7 lets the comparison catch a right-length file of zeros.
        final byte[] apk = new byte[200000];
        apk[7] = 42;
        // A one-element array lets the handler, which runs on the server's thread, record its
        // check.
        final boolean[] folderMade = new boolean[1];
        // Port 0 picks a free port; the URL is later built from the port actually bound.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", exchange -> {
            // the service makes the app's folders before the file is fetched
            folderMade[0] = new File(Environment.getExternalStorageDirectory(), "fulibao/apk").isDirectory();
            // Giving the exact length sets a fixed Content-Length for the body.
            exchange.sendResponseHeaders(200, apk.length);
            OutputStream out = exchange.getResponseBody();
            out.write(apk);
            out.close();
        });
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            // Mounted external storage and StatFs figures for its directory are set up before the
            // download starts.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
            VersionInfo version = new VersionInfo();
            version.setDownloadURL("http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk");
            new DownloadLauncher(app).startDownload(version);
            // Runs the service whose start the launcher just requested.
            ServiceRunner.runStartedServices(app);

            Intent install = null;
            // Polls up to 200 times, 25 ms apart (about five seconds), idling the main looper each
            // pass so posted work runs.
            for (int i = 0; i < 200 && install == null; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
                install = shadowOf(app).getNextStartedActivity();
            }
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The installer's data path names the saved file, whose contents must equal the served
            // bytes.
            assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
            assertTrue(folderMade[0]);
            NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            // A notification with id -2 must have been posted.
            assertNotNull(shadowOf(nm).getNotification(-2));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void openFileIntentFindsTheViewerOfEachMediaFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Each pair holds a MIME type and a file name whose extension should map to it.
        String[][] viewers = {{"image/jpeg", "a.jpg"}, {"audio/mpeg", "b.mp3"}, {"video/mp4", "c.mp4"}};
        for (String[] viewer : viewers) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
            filter.addDataScheme("file");
            filter.addDataType(viewer[0]);
            // The activity's class name is the MIME type itself, so the resolved name shows which
            // filter matched.
            ComponentName name = new ComponentName("com.example.viewer", viewer[0]);
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(name);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(name, filter);
        }
        for (String[] viewer : viewers) {
            // resolveActivity with flags 0 must pick the viewer whose filter matches both the file
            // scheme and the file's type.
            Intent open = VipGiftUtils.createOpenFileIntent(new File(app.getCacheDir(), viewer[1]));
            assertEquals(viewer[0], app.getPackageManager().resolveActivity(open, 0).activityInfo.name);
        }
    }
}
