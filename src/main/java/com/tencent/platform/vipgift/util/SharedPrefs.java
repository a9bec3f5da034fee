/*
 * Reads and writes single values in the private shared preferences file named "msdk", reopening it
 * on every call. Each getter returns a fixed empty value ("", false, 0 or 0L) for a null context
 * instead of the caller's default, and otherwise returns the stored value or that default when the
 * key is absent. Each setter does nothing for a null context and otherwise stores one key through
 * its own editor and commits it synchronously, so the value is on disk when the call returns.
 * Reading a key with a getter of another type than the one it was stored with makes
 * SharedPreferences throw ClassCastException.
 */
package com.tencent.platform.vipgift.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefs {
	private static String prefsName = "msdk";

	public static String getString(Context context, String key, String defValue) {
		// A null context yields "" even when defValue is something else.
		return context == null ? "" : context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, defValue);
	}
	
	public static void putString(Context context, String key, String value) {
		if (context == null) return;
		SharedPreferences setting = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = setting.edit();
		editor.putString(key, value);
		// commit blocks the calling thread until the write finishes; its success result is not
		// passed back to the caller.
		editor.commit();
	}
	
	public static boolean getBoolean(Context context, String key, boolean defValue) {
		// A null context yields false even when defValue is true.
		return context == null ? false : context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getBoolean(key, defValue);
	}
	
	public static void putBoolean(Context context, String key, boolean value) {
		if (context == null) return;
		SharedPreferences setting = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = setting.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
	
	public static int getInt(Context context, String key, int defValue) {
		// A null context yields 0, not defValue.
		return context == null ? 0 : context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getInt(key, defValue);
	}
	
	public static long getLong(Context context, String key, long defValue) {
		// A null context yields 0L, not defValue.
		return context == null ? 0L : context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getLong(key, defValue);
	}
	
	public static void putInt(Context context, String key, int value) {
		if (context == null) return;
		SharedPreferences setting = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = setting.edit();
		editor.putInt(key, value);
		// This write and the one in putLong block the calling thread until saved, as in putString.
		editor.commit();
	}
	
	public static void putLong(Context context, String key, long value) {
		if (context == null) return;
		SharedPreferences setting = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = setting.edit();
		editor.putLong(key, value);
		editor.commit();
	}
	
}
