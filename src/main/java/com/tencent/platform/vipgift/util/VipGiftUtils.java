/*
 * Static helpers used across the app: login state kept under SharedPrefs keys, WebView cookies
 * built from that state, one cached ad and one cached bitmap under external storage, push
 * toggling, toasts, click debouncing, date parsing and routing of scheme URLs. saveQqLogin,
 * saveWxLogin and clearLoginInfo write a logintype value (0 none, 1 qq, 2 wx, 3 both), and the
 * login methods also write token timestamps; buildLoginQueryString and syncLoginCookies later read
 * these values. downloadFile writes to getCachePath through writeStreamToFile, and
 * loadCachedBitmap decodes the same path. The static toast and lastClickTime fields, and
 * AppConfig.lastRequestTime, are shared by every caller with no locking.
 */
package com.tencent.platform.vipgift.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;
import com.tencent.beacon.event.UserAction;
import com.tencent.paltform.net.model.AdInfo;
import com.tencent.paltform.net.model.UserInfo;
import com.tencent.platform.vipgift.data.AppConfig;
import com.tencent.platform.vipgift.data.SelectionState;
import com.tencent.platform.vipgift.data.model.WebviewModel;
import com.tencent.platform.vipgift.ui.my.LoginActivity;
import com.tencent.platform.vipgift.ui.my.MyConcerActivity;
import com.tencent.platform.vipgift.ui.my.TaskCenterActivity;
import com.tencent.platform.vipgift.ui.other.DailySignActivity;
import com.tencent.platform.vipgift.ui.other.GeneralWebActivity;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 工具类.
 */
@SuppressLint("DefaultLocale")
public class VipGiftUtils {

    /**
     * 外部存储是否已挂载
     */
    public static boolean isExternalStorageMounted() {
        // Only MEDIA_MOUNTED counts, so a read-only mount, which reports a different state,
        // returns false.
        String state = android.os.Environment.getExternalStorageState();
        // 移动存储器可以读写
        return state.equals(android.os.Environment.MEDIA_MOUNTED);
    }

    /**
     * 可用的外部存储空间大小(MB)
     */
    public static int getAvailableStorageMb() {
        File file = android.os.Environment.getExternalStorageDirectory(); // 获取外部存储目录即SDCard
        StatFs stat = new StatFs(file.getPath());
        // The block count is held as a double, so the multiplication happens in floating point.
        // For example, 100000 blocks of 4096 bytes give 409600000 bytes; divided by 1048576 that
        // is 390.625, which is truncated to 390 MB.
        double count = stat.getAvailableBlocks();
        double size = count * stat.getBlockSize() / (1024 * 1024);
        return (int) size;
    }

    /**
     * Rejects null, the empty string and the literal text "null".
     */
    public static boolean isValidString(String str) {
        return str != null && !str.equals("") && !str.equals("null");
    }

    /**
     * One Toast is built from the first context passed in and then reused, so a new message
     * replaces the visible text instead of queueing another toast; showToast and showToastRes
     * share it.
     */
    private static Toast toast = null;
    public static void showToast(Context context, String msg) {
        if (isValidString(msg)) {
            if (toast == null) {
                toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
            } else {
                toast.setText(msg);
            }
            toast.show();
        }
    }

    public static void showToastRes(Context context, int resId) {
        // An empty or "null" resource string shows nothing.
        String msg = context.getResources().getString(resId);
        if (isValidString(msg)) {
            if (toast == null) {
                toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
            } else {
                toast.setText(msg);
            }
            toast.show();
        }
    }

    public static int getLoginType(Context context) {
        return SharedPrefs.getInt(context, "logintype", 0);
    }

    /**
     * Returns 0 for a missing or "null" date, and 1 when the date parses to an instant after now.
     * It returns -1 when that instant is now or earlier, or when parsing fails; for example, a
     * date one hour ahead gives 1 and a malformed string gives -1.
     */
    public static int compareWithNow(String expirtyDate) {

        if (!isValidString(expirtyDate)) {
            return 0;
        }

        // The pattern uses 24-hour HH and is parsed in the device's default time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

        Long now = System.currentTimeMillis();

        try {
            Date exDate = formatter.parse(expirtyDate);
            Long xtime = exDate.getTime();
            if (xtime > now) {
                return 1;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return -1;

    }

    /**
     * 转换dp为px
     *
     * @param dpSrc dp值
     * @param ctx   上下文
     * @return 转换后的px值
     */
    public static int dpToPx(Context ctx, float dpSrc) {
        DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating. 3 dp
        // at density 1.5 gives 4.5 + 0.5 = 5 px, while 3 dp at density 1.25 gives 3.75 + 0.5 =
        // 4.25, which becomes 4.
        float px = dpSrc * metrics.density + 0.5f;
        return (int) px;
    }

    public static void hideKeyboard(Activity activity, EditText view) {

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

    }

    /**
     * 获取文件类型
     *
     * @param f 文件
     * @return 文件类型
     */
    public static String getMimeType(File f) {
        String type = "*/*";
        String fName = f.getName();
        // 获取后缀名前的分隔符"."在fName中的位置
        int dotIndex = fName.lastIndexOf(".");

        // 获取文件的后缀名
        String end = fName.substring(dotIndex + 1, fName.length()).toLowerCase();

        if (end.equals("m4a") || end.equals("mp3") || end.equals("mid")
                || end.equals("xmf") || end.equals("ogg") || end.equals("wav")) {
            type = "audio/*";
        } else if (end.equals("3gp") || end.equals("mp4")) {
            type = "video/*";
        } else if (end.equals("jpg") || end.equals("gif") || end.equals("png")
                || end.equals("jpeg") || end.equals("bmp")) {
            type = "image/*";
        } else if (end.equals("apk")) {
            type = "application/vnd.android.package-archive";
        }

        return type;
    }

    /**
     * 打开指定文件
     */
    public static Intent createOpenFileIntent(File file) {
        // Builds an ACTION_VIEW intent typed by getMimeType; FLAG_ACTIVITY_NEW_TASK lets it be
        // started from a context that is not an Activity.
        Intent intent = new Intent();

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.setAction(Intent.ACTION_VIEW);

        String mimeType = getMimeType(file); // 获取该文件的类型

        Uri uri = Uri.fromFile(file);
        intent.setDataAndType(uri, mimeType);

        return intent;
    }

    public static int getVersionCode(Context context) {
        // -1 remains the result if the package lookup throws.
        int versionCode = -1;
        try {
            // 获取软件版本号，对应AndroidManifest.xml下android:versionCode
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Records a qq login. The qq profile fields and the inner id are always written; wx fields are
     * written only when the user also carries a valid wx id. loginlast is set to 1, so
     * syncLoginCookies reports "qq".
     */
    public static void saveQqLogin(Context context, UserInfo user) {
        SharedPrefs.putString(context, "logininnerid", user.getInnerUin());
        SharedPrefs.putString(context, "loginqqid", user.getQQId());
        SharedPrefs.putString(context, "loginqqnick", user.getQQNick());
        SharedPrefs.putString(context, "loginqqimg", user.getQQimgUrl());
        SharedPrefs.putInt(context, "loginlast", 1);
        if (isValidString(user.getWXID())) {
            SharedPrefs.putString(context, "loginwxid", user.getWXID());
            SharedPrefs.putString(context, "loginwxnick", user.getWXNick());
            SharedPrefs.putString(context, "loginwximg", user.getWXimgUrl());
        }
        int loginType = SharedPrefs.getInt(context, "logintype", 0);
        // Merges qq into the stored state: a previous 2 or 3 becomes 3, and 0 or 1 becomes 1.
        SharedPrefs.putInt(context, "logintype", loginType >= 2 ? 3 : 1);
    }

    /**
     * loginqqtokenstart is the time syncLoginCookies measures its 7100000 ms window from, to
     * choose between writing qq cookies and posting a refresh.
     */
    public static void saveQqSkey(Context context, String skey) {
        SharedPrefs.putString(context, "loginqqskey", skey);
        SharedPrefs.putLong(context, "loginqqtokenstart", System.currentTimeMillis());
    }

    /**
     * Mirrors saveQqLogin for wx: wx fields are always written, qq fields only when a valid qq id
     * is present, and loginlast is set to 2.
     */
    public static void saveWxLogin(Context context, UserInfo user) {
        SharedPrefs.putString(context, "logininnerid", user.getInnerUin());
        SharedPrefs.putString(context, "loginwxid", user.getWXID());
        SharedPrefs.putString(context, "loginwxnick", user.getWXNick());
        SharedPrefs.putString(context, "loginwximg", user.getWXimgUrl());
        SharedPrefs.putInt(context, "loginlast", 2);
        if (isValidString(user.getQQId())) {
            SharedPrefs.putString(context, "loginqqid", user.getQQId());
            SharedPrefs.putString(context, "loginqqnick", user.getQQNick());
            SharedPrefs.putString(context, "loginqqimg", user.getQQimgUrl());
        }
        int loginType = SharedPrefs.getInt(context, "logintype", 0);
        // Merges wx into the state: 0 or 2 becomes 2, and 1 or 3 becomes 3.
        SharedPrefs.putInt(context, "logintype", (loginType == 0 || loginType == 2) ? 2 : 3);
        // loginwxstart is written here at login, not in saveWxToken; syncLoginCookies checks wx
        // token freshness against it.
        SharedPrefs.putLong(context, "loginwxstart", System.currentTimeMillis());
    }

    /**
     * syncLoginCookies reads loginwxopenid and loginwxtoken; an empty openid there posts a login
     * request instead of adding wx cookies.
     */
    public static void saveWxToken(Context context, String openid, String accessToken, String refreshToken) {
        SharedPrefs.putString(context, "loginwxopenid", openid);
        SharedPrefs.putString(context, "loginwxtoken", accessToken);
        SharedPrefs.putString(context, "loginwxrefreshtoken", refreshToken);
    }

    /**
     * Blanks the profile fields and sets logintype to 0. The qq skey, the wx openid and tokens,
     * their timestamps and loginlast keep their stored values.
     */
    public static void clearLoginInfo(Context context) {
        SharedPrefs.putString(context, "logininnerid", "");
        SharedPrefs.putString(context, "loginqqid", "");
        SharedPrefs.putString(context, "loginqqnick", "");
        SharedPrefs.putString(context, "loginqqimg", "");
        SharedPrefs.putString(context, "loginwxid", "");
        SharedPrefs.putString(context, "loginwximg", "");
        SharedPrefs.putString(context, "loginwxnick", "");
        SharedPrefs.putInt(context, "logintype", 0);
    }

    /**
     * Returns an empty string when logintype is 0; otherwise it builds a query string from the
     * stored inner id, one user id, the token and the push device token.
     */
    public static String buildLoginQueryString(Context context,
                                               String qqOpenId,
                                               String wxOpenId,
                                               String accessToken,
                                               String url,
                                               String callback,
                                               String via,
                                               String urlForBridge) {

        int loginType = SharedPrefs.getInt(context, "logintype", 0);

        String loginTypeAppendString = "";

        if (loginType >= 1) // qq or wx
        {
            StringBuffer buffer = new StringBuffer();
            String innerUin = SharedPrefs.getString(context, "logininnerid", "");
            buffer.append("innerUin=");
            buffer.append(innerUin);

            // Only a wx-only login (2) sends the wx openid passed in; 1 and 3 send the stored qq
            // id as uin.
            if (loginType == 2) // wx
            {
                buffer.append("&openid=");
                buffer.append(wxOpenId);
            } else {
                buffer.append("&uin=");
                String qqUin = SharedPrefs.getString(context, "loginqqid", "");
                buffer.append(qqUin);
            }

            buffer.append("&accesstoken=");
            buffer.append(accessToken);
            buffer.append("&type=");
            // A combined login (3) is reported as type 1. For example, inner id A, qq id B and
            // token T give "innerUin=A&uin=B&accesstoken=T&type=1&device=" followed by the push
            // token.
            buffer.append(loginType == 3 ? 1 : loginType);
            buffer.append("&device=" + XGPushConfig.getToken(context));

            loginTypeAppendString = buffer.toString();

        }

        return loginTypeAppendString;
    }

    /**
     * The full path of a single cached file, not a directory; writeStreamToFile creates its parent
     * directory and loadCachedBitmap decodes it.
     */
    public static String getCachePath() {
        return Environment.getExternalStorageDirectory().getPath() + File.separator + AppConfig.cacheDirPath;
    }

    public static AdInfo loadCachedAd() {

        FileCache fileCache = new FileCache("cachefile");

        // The ad is stored under key 1 of the FileCache named "cachefile", with null passed as the
        // default; saveCachedAd writes the same key.
        return (AdInfo) fileCache.getWithDefault(1, null);

    }

    /**
     * A null ad is ignored, so it never overwrites one already cached.
     */
    public static void saveCachedAd(AdInfo adInfo) {
        if (adInfo != null) {
            FileCache fileCache = new FileCache("cachefile");

            fileCache.save(adInfo, 1);
        }
    }

    /**
     * Decodes the file that downloadFile last wrote to the cache path.
     */
    public static Bitmap loadCachedBitmap() {
        return decodeSampledBitmap(getCachePath());
    }

    public static Bitmap decodeSampledBitmap(String bitmapPath) {
        // A null or empty path returns null without touching the file system.
        if (bitmapPath == null || bitmapPath.length() < 1) {
            return null;
        }
        Bitmap bitmap = null;
        File file = new File(bitmapPath);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 uses two bytes per pixel instead of four, giving up alpha for half the memory.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        // Every file of 200 KB or more gets sample size 2, which halves width and height. For
        // example, a 300 KB image of 2000 by 1000 pixels decodes to 1000 by 500. A missing file
        // has length 0 and takes the first branch.
        if (file.length() < 200 * 1024) { // 0-200k
            options.inSampleSize = 1;
        } else if (file.length() < 500 * 1024) { // 200-500k
            options.inSampleSize = 2;
        } else if (file.length() < 1000 * 1024) {// 500k-1M
            options.inSampleSize = 2;
        } else {
            options.inSampleSize = 2;
        }

        // An out-of-memory error is caught and answered with a GC request, leaving the result
        // null; BitmapFactory also returns null for a file it cannot decode.
        try {
            bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        } catch (OutOfMemoryError error) {
            System.gc();
        }

        return bitmap;
    }

    /**
     * GETs the URL into the cache path and writes the file only on HTTP 200. Every exception or
     * out-of-memory error is swallowed, so the caller gets no signal either way. The call blocks
     * on network I/O.
     */
    public static void downloadFile(String fileUrl) {
        try {
            URL url = new URL(fileUrl);
            HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
            // Only the connect phase is limited, to 5000 ms.
            httpConn.setConnectTimeout(5000);
            httpConn.setRequestMethod("GET");

            InputStream inputStream = httpConn.getInputStream();
            int responseCode = httpConn.getResponseCode();

            if (responseCode == HttpURLConnection.HTTP_OK) {

                writeStreamToFile(getCachePath(), inputStream);

            }
            inputStream.close();
            httpConn.disconnect();
        } catch (Exception e) {
        } catch (OutOfMemoryError error) {

        }
    }

    /**
     * Reads an input stream and stores it in a file.
     *
     * @param path   the final path of the file
     * @param stream the stream to read from
     */
    public static void writeStreamToFile(String path, InputStream stream) {
        // Creates the parent directory of getCachePath, not of path, so path must lie in that
        // directory or in one that already exists; a cache path of root/dir/file yields root/dir.
        String cachePath = getCachePath().substring(0, getCachePath().lastIndexOf(File.separator));
        File dir = new File(cachePath);
        // If creating the directory or deleting the old file throws, the method returns without
        // writing.
        try {
            if (!dir.exists())
                dir.mkdirs();
        } catch (Exception e) {
            return;
        }

        File file = new File(path);
        try {
            if (file.exists())
                file.delete();
        } catch (Exception e) {
            return;
        }

        OutputStream output = null;
        try {
            output = new FileOutputStream(file);

            byte[] buffer = new byte[4 * 1024];

            // Copies in 4 KB chunks until read returns -1 at end of stream. The input stream is
            // left open for the caller to close, as downloadFile does.
            while (true) {
                int count = stream.read(buffer);

                if (count == -1)
                    break;

                output.write(buffer, 0, count);
            }

            output.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                output.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Drawable转换成Bitmap
     *
     * @param drawable 要转化的Drawable
     * @return Drawable转换成的Bitmap
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {

        // Uses the intrinsic size, so the drawable must report a positive width and height; one
        // without an intrinsic size reports -1, which createBitmap rejects.
        int width = drawable.getIntrinsicWidth();// 取drawable的宽

        int height = drawable.getIntrinsicHeight();// 去drawable的高

        // Drawables that are not opaque get ARGB_8888 to keep transparency; opaque ones use the
        // smaller RGB_565.
        Bitmap bitmap = Bitmap.createBitmap(width, height, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565); // 建立对应bitmap

        Canvas canvas = new Canvas(bitmap);

        // Bounds are set before draw, so the drawable fills exactly the new bitmap.
        drawable.setBounds(0, 0, width, height);

        drawable.draw(canvas);

        return bitmap;

    }

    /**
     * Returns a raw List of package-name Strings, one per package the PackageManager reports, in
     * its order.
     */
    public static List getInstalledPackageNames(Context context) {

        List packs = new ArrayList();
        PackageManager pm = context.getPackageManager();

        List<PackageInfo> packInfos = pm.getInstalledPackages(0);

        for (int index = 0; index < packInfos.size(); ++index) {
            packs.add(packInfos.get(index).packageName);
        }

        return packs;
    }

    public static int getNetworkType(Context context) {

        ConnectivityManager manager = ((ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE));

        // A missing connectivity service is treated the same as having no network.
        if (manager == null)
            return 0;

        NetworkInfo info = manager.getActiveNetworkInfo();

        if (info != null && info.isAvailable())
            return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : (info.getType() == ConnectivityManager.TYPE_MOBILE ? 2 : 3);// 1:-wifi
        // 2:-移动连接
        // 3:-其他连接
        else
            return 0; // 无网络

    }

    @SuppressLint("SimpleDateFormat")
    public static String getCurrentDate() {
        Date nowTime = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(nowTime);
    }

    /**
     * Uses the same "yyyy-MM-dd HH:mm:ss" pattern that compareWithNow and isTimeAfter parse, so
     * its output can be passed back to them; both this method and getCurrentDate format in the
     * default time zone.
     */
    @SuppressLint("SimpleDateFormat")
    public static String getCurrentDateTime() {
        Date nowTime = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(nowTime);
    }

    /**
     * Returns true only when the second argument is strictly later than the first; equal times or
     * any unparsable string give false.
     */
    @SuppressLint("SimpleDateFormat")
    public static boolean isTimeAfter(String outTimeString, String currentTimeString) {
        boolean flag = false;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            Date currentTime = sdf.parse(outTimeString);
            Date outTime = sdf.parse(currentTimeString);
            // 第二个时间晚于第一个时间时返回true
            flag = outTime.after(currentTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Time of the previous check, shared by every caller, so a tap on one view can debounce a tap
     * on another.
     */
    private static long lastClickTime = 0;

    public static boolean isRapidRepeatClick() {
        long currentTime = System.currentTimeMillis();
        long deltaTime = currentTime - lastClickTime;
        // Updated on every call, including rejected ones. For taps at 0, 300 and 800 ms, the
        // second is rejected (300 < 400) and the third accepted (500 after the second). The very
        // first call has a huge delta and is accepted, and a non-positive delta from a clock that
        // moved back is also accepted.
        lastClickTime = currentTime;
        if (0 < deltaTime && deltaTime < 400L) {
            return true;
        }
        return false;
    }


    public static void disablePush(Context context) {
        boolean isNotify = SharedPrefs.getBoolean(context, "notifyState", false);
        // The stored notifyState flag means this acts only while push is marked on, so repeated
        // calls do nothing.
        if (isNotify) {
            SharedPrefs.putBoolean(context, "notifyState", false);

            //关闭信鸽推送
            XGPushManager.unregisterPush(context.getApplicationContext());

            //android2.3关闭信鸽服务
            if (Build.VERSION.SDK_INT < 11) {
                Intent in = new Intent(context, XGPushService.class);
                context.stopService(in);
            }
        }
    }

    public static void enablePush(Context context) {
        boolean isNotify = SharedPrefs.getBoolean(context, "notifyState", false);
        // Acts only while notifyState is false, and writes the flag before registering.
        if (!isNotify) {
            SharedPrefs.putBoolean(context, "notifyState", true);

            //关闭信鸽调试日志
            XGPushConfig.enableDebug(context.getApplicationContext(), false);

            //启动信鸽推送
            XGPushManager.registerPush(context.getApplicationContext());

            //android2.3打开信鸽服务
            if (Build.VERSION.SDK_INT < 11) {
                Intent in = new Intent(context, XGPushService.class);
                in.setPackage(context.getPackageName());
                context.startService(in);
            }
        }
    }

    /**
     * Returns characters 5 to 9, the MM-dd part of a "yyyy-MM-dd..." string such as
     * getCurrentDate's output; input shorter than 10 gives "".
     */
    public static String extractMonthDay(String fullTime) {
        if (fullTime.length() < 10) {
            return "";
        } else {
            return fullTime.substring(5, 10);
        }
    }

    /**
     * Rebuilds the WebView login cookies for url from stored state; when a side's token is too
     * old, it posts a broadcast task instead of that side's cookies. new Handler() needs a Looper
     * on the calling thread, and the posted task runs after this method returns.
     */
    public static void syncLoginCookies(Context context, String url) {
        // 需要写入的cookie
        List<String> cookies = new ArrayList<String>();

        int loginType = SharedPrefs.getInt(context, "logintype", 0);

        // With no login, every cookie in the WebView store is removed, not only the login ones.
        if (loginType == 0) {
            clearCookies(context);
        } else {
            // 是否微信登录
            if (loginType == 2 || loginType == 3) {
                String openid = SharedPrefs.getString(context, "loginwxopenid", "");
                String accessToken = SharedPrefs.getString(context, "loginwxtoken", "");
                String wxNick = SharedPrefs.getString(context, "loginwxnick", "");
                long wxTokenStart = SharedPrefs.getLong(context, "loginwxstart", 0);
                long wxCodeStart = SharedPrefs.getLong(context, "loginwxcodestart", 0);
                // The wx session lasts 30 days from loginwxcodestart, and the long literal keeps
                // 2592000000 ms from overflowing int (maximum 2147483647). On expiry the stored
                // logintype drops wx (3 to 1, 2 to 0). The local loginType is unchanged, so a 3
                // still runs the qq block below in this call.
                if (System.currentTimeMillis() > wxCodeStart + 1000L * 60 * 60 * 24 * 30) {
                    // token失效
                    SharedPrefs.putInt(context, "logintype", loginType == 3 ? 1 : 0);
                } else {
                    if (isValidString(openid)) {
                        // 7100000 ms is 1 h 58 min 20 s after loginwxstart; past that, no wx
                        // cookies are written.
                        if (System.currentTimeMillis() > wxTokenStart + 7100000L) {
                            // 刷新token
                            if (System.currentTimeMillis() - AppConfig.lastRequestTime > 3000L) {
                                // lastRequestTime gates the wx refresh, the wx request and the qq
                                // refresh together, so at most one is posted per 3000 ms. With
                                // logintype 3 and both tokens stale, only the wx refresh is posted
                                // in this call, because the qq check then sees a delta near 0.
                                AppConfig.lastRequestTime = System.currentTimeMillis();
                                Handler handler = new Handler();
                                handler.post(new WxLoginRefreshTask(context));
                            }
                        } else {
                            // Each login cookie has Max-Age 3600, so it lapses an hour after this
                            // sync unless syncLoginCookies runs again.
                            cookies.add("openid=" + openid + ";Max-Age=" + 3600 + ";Domain=.qq.com;Path=/");
                            cookies.add("access_token=" + accessToken + ";Max-Age=" + 3600 + ";Domain=.qq.com;Path=/");
                            cookies.add("acctype=wx" + ";Max-Age=" + 3600 + ";Domain=.qq.com;Path=/");
                            cookies.add("wxnick=" + wxNick + ";Max-Age=" + 3600 + ";Domain=.qq.com;Path=/");
                        }
                    } else {
                        // 刷新token
                        if (System.currentTimeMillis() - AppConfig.lastRequestTime > 3000L) {
                            AppConfig.lastRequestTime = System.currentTimeMillis();
                            Handler handler = new Handler();
                            // With no stored wx openid, WxLoginRequestTask is posted instead of
                            // any wx cookies.
                            handler.post(new WxLoginRequestTask(context));
                        }
                    }
                }
            }
            if (loginType == 1 || loginType == 3) {
                long qqTokenStart = SharedPrefs.getLong(context, "loginqqtokenstart", 0);
                // Uses the same 7100000 ms window as wx, measured from loginqqtokenstart, which
                // saveQqSkey writes.
                if (System.currentTimeMillis() > qqTokenStart + 7100000L) {
                    // 刷新token
                    if (System.currentTimeMillis() - AppConfig.lastRequestTime > 3000L) {
                        AppConfig.lastRequestTime = System.currentTimeMillis();
                        Handler handler = new Handler();
                        handler.post(new QqLoginRefreshTask(context));
                    }
                } else { // token未过期
                    // The uin cookie prefixes the stored qq id with "o0".
                    cookies.add("uin=o0" + SharedPrefs.getString(context, "loginqqid", "") + ";Max-Age=" + 3600 + ";Domain=.qq.com;Path=/");
                    cookies.add("skey=" + SharedPrefs.getString(context, "loginqqskey", "") + ";Max-Age=" + 3600 + ";Domain=.qq.com;Path=/");
                    cookies.add("qqnick=" + SharedPrefs.getString(context, "loginqqnick", "") + ";Max-Age=" + 3600 + ";Domain=.qq.com;Path=/");
                    cookies.add("type=1" + ";Max-Age=" + 3600 + ";Domain=.qq.com;Path=/");
                }
            }
            // 最后一次登录方式
            int lastLogin = SharedPrefs.getInt(context, "loginlast", 1);
            // Any loginlast other than 1 is reported as "wx"; unlike the others, the lastlogin
            // cookie carries no Max-Age or Domain.
            String lastLoginString = lastLogin == 1 ? "qq" : "wx";
            cookies.add("lastlogin=" + lastLoginString);
            // These trailing cookies are added whenever logintype is non-zero, so the list is
            // never empty here and setCookies always runs, even when both tokens were stale.
            cookies.add("inneruin=" + SharedPrefs.getString(context, "logininnerid", "") + ";Max-Age=" + 3600 + ";Domain=.qq.com;Path=/");
            cookies.add("device=" + XGPushConfig.getToken(context) + ";Max-Age=" + 3600 + ";Domain=.qq.com;Path=/");
            cookies.add("lg_source=FULIBAO_WX_lblq" + ";Max-Age=" + 3600 + ";Domain=.qq.com;Path=/");
            // lzvip carries the current SelectionState.selectedIndex.
            cookies.add("lzvip=" + SelectionState.selectedIndex + ";Max-Age=" + 3600 + ";Domain=.qq.com;Path=/");
            Log.d("webview1", "cookie count: " + cookies.size());
            setCookies(context, cookies, url);
        }
    }

    /**
     * domain receives the page URL from syncLoginCookies; a null or empty list returns before the
     * cookie store is touched.
     */
    private static void setCookies(Context context, List<String> cookies, String domain) {
        if (cookies == null || cookies.size() == 0) return;
        // createInstance must run before CookieSyncManager.getInstance, and sync at the end
        // flushes the new cookies to storage.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        for (String cookie : cookies) {
            cookieManager.setCookie(domain, cookie);
        }
        CookieSyncManager.getInstance().sync();
    }

    public static void clearCookies(Context context) {
        CookieSyncManager.createInstance(context);
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Adds the device token to params, changing any map the caller passes in. The size argument is
     * the eventId length plus 600 plus the length of the map's string form; an 8-character id with
     * "{device=abc}" gives 8 + 600 + 12 = 620.
     */
    public static void trackEvent(String eventId, boolean instantly, Map params) {
        if (params == null) {
            params = new HashMap<String, String>();
        }
        params.put("device", AppConfig.deviceToken);
        UserAction.onUserAction(eventId, instantly, -1, eventId.length() + 600 + params.toString().length(), params, false);
    }

    /**
     * Reports eventId immediately, with only the device parameter.
     */
    public static void trackEvent(String eventId) {
        trackEvent(eventId, true, null);
    }

    /**
     * Routes a URL that carries a command after "&@". The command is split on "~" into a type, a
     * sub-type and arguments; type 1 opens a local screen, and type 2 opens GeneralWebActivity.
     */
    public static void handleSchemeUrl(String url, Context mContext) {
        Intent intent = null;
        // split drops trailing empty strings, so a URL ending in "&@" gives length 1 and is
        // ignored.
        if (url != null && url.split("&@").length > 1) {
            // The command starts after the first "&@", while the type 2 web URL ends at the last
            // one; the two agree only when "&@" occurs once.
            String couponCmd = url.substring(url.indexOf("&@") + 2, url.length());
            if (VipGiftUtils.isValidString(couponCmd)) {
                String[] items = couponCmd.split("~");
                if (items != null && items.length > 0) {
                    String type = items[0];
                    String subType = "";
                    if (items.length > 1) {
                        subType = items[1];
                    }
                    if (type.equals("1")) { // 打开本地页面
                        // login must match exactly, while the other screens match by suffix, so
                        // "myconcern" also opens MyConcerActivity.
                        if (subType.equals("login")) {
                            //登录
                            intent = new Intent(mContext, LoginActivity.class);
                            if (items.length >= 3 && VipGiftUtils.isValidString(items[2])) {
                                String loginType = items[2];
                                // Only a single digit becomes the "info" extra, so "12" or "a"
                                // starts LoginActivity with no extra.
                                if (loginType.matches("\\d")) {
                                    intent.putExtra("info", Integer.parseInt(loginType));
                                }
                            } else {
                                // Without a valid third item, the toast is shown and LoginActivity
                                // still starts.
                                VipGiftUtils.showToast(mContext, "您未登录，请登录后操作");
                            }
                        } else if (subType.endsWith("concern")) {
                            //查看我的关注
                            intent = new Intent(mContext, MyConcerActivity.class);
                        } else if (subType.endsWith("dailysign")) {
                            //福利签到
                            intent = new Intent(mContext, DailySignActivity.class);
                        } else if (subType.endsWith("taskcenter")) {
                            //任务中心
                            intent = new Intent(mContext, TaskCenterActivity.class);
                        }

                        if (intent != null) {
                            mContext.startActivity(intent);
                        }

                    } else if (type.equals("2")) { // 打开网页

                        // Needs a third item naming the page. For example, "base&@2~x~Page~1"
                        // splits into 2, x, Page and 1, and opens "base" with page name Page and
                        // needPull false.
                        if (items != null && items.length >= 3) {

                            // 跳转到固定页面
                            intent = new Intent(mContext, GeneralWebActivity.class);
                            String pathName = null;
                            try {
                                pathName = URLDecoder.decode(items[2], "UTF-8");
                            } catch (UnsupportedEncodingException e1) {
                                // This fallback decodes with the platform default charset; UTF-8
                                // is a charset every Java platform must support, so the first call
                                // is the one that succeeds.
                                pathName = URLDecoder.decode(items[2]);
                            }
                            // The last argument is true only when the page-name item is exactly
                            // "0".
                            WebviewModel model = new WebviewModel(url.substring(0, url.lastIndexOf("&@")), pathName, "", "", items[2].equals("0"));

                            if (items.length > 3) {
                                // A fourth item of "1" turns pulling off; any other value turns it
                                // on.
                                model.setNeedPull(!items[3].equals("1"));
                            }
                            intent.putExtra("info", model);
                            mContext.startActivity(intent);
                        } else {
                            Log.e("toolscomm", "跳转页面名字为空!");
                        }
                    }
                }
            }
        }
    }

}
