// Stand-in for the QQ connect SDK (not served): URL and JSON helpers of AuthDialog.
package com.tencent.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class UrlUtils {

    public static JSONObject parseJson(String text) throws JSONException {
        return new JSONObject(text);
    }

    /** The query (and fragment) parameters of a URL, decoded. */
    public static Bundle parseUrl(String url) {
        Bundle bundle = new Bundle();
        if (url == null) {
            return bundle;
        }
        int start = url.indexOf('?');
        String query = start < 0 ? url : url.substring(start + 1);
        for (String pair : query.split("[&#]")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                bundle.putString(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
        return bundle;
    }

    public static String encodeUrl(Bundle params) {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        for (String key : params.keySet()) {
            Object value = params.get(key);
            if (value == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(encode(key)).append('=').append(encode(String.valueOf(value)));
        }
        return sb.toString();
    }

    public static boolean openInBrowser(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }
}
