// Stand-in for the afinal library's HTTP client (not served): download streams a URL into a file off the main thread.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FinalHttp {

    private static final int TIMEOUT_MS = 30000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Downloads url into target, making missing parent folders. The callback runs on the main
     * looper: onLoading while the file comes (when its size is known), then onSuccess with the
     * file, or onFailure.
     */
    public void download(final String url, final String target, final AjaxCallBack<? super File> callback) {
        // Unlike afinal's download, which returns a handler that can stop the transfer, this stub
        // returns nothing, so a started download cannot be cancelled.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = new File(target);
                try {
                    fetch(url, file, callback);
                } catch (final Throwable t) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(t, String.valueOf(t.getMessage()));
                        }
                    });
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(file);
                    }
                });
            }
        }, "FinalHttp-download").start();
    }

    private void fetch(String url, File file, final AjaxCallBack<? super File> callback) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        try {
            int status = conn.getResponseCode();
            if (status < 200 || status >= 300) {
                throw new IOException("HTTP " + status + " for " + url);
            }
            final long total = conn.getContentLength();
            File parent = file.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                throw new IOException("cannot make folder " + parent);
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                long current = 0;
                int lastPercent = -1;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    current += n;
                    if (total > 0) {
                        int percent = (int) (current * 100 / total);
                        // One call per percent is enough for a progress bar.
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            final long done = current;
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onLoading(total, done);
                                }
                            });
                        }
                    }
                }
            } finally {
                out.close();
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }
}
