/*
 * Static access to ints and longs in one private preferences file; init must run first, because sp
 * stays null until it does.
 */
package com.easefun.starcrash;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {
	private static SharedPreferences sp;

	public static void init(Context context) {
		sp = context.getSharedPreferences("starcrash", Context.MODE_PRIVATE);
	}

	public static int getInt(String key, int defValue) {
		return sp.getInt(key, defValue);
	}

	public static long getLong(String key, long defValue) {
		return sp.getLong(key, defValue);
	}

	public static void setValue(String key, int value) {
		// commit writes synchronously, so the value is stored before the call returns.
		sp.edit().putInt(key, value).commit();
	}

	public static void setValue(String key, long value) {
		sp.edit().putLong(key, value).commit();
	}
}
