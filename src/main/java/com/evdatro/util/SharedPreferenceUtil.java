/*
 * Static helpers over private SharedPreferences files, each call opening the file by its name. All
 * values are strings, and an absent key reads as "". Writes and clears use commit, which saves
 * synchronously and blocks the calling thread until the write finishes.
 */
package com.evdatro.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写：按文件名 name 与键 key 存取字符串。
 */
public class SharedPreferenceUtil {

	/** 保存一个值 */
	public static void setSharedPreferences(Context context, String name, String key, String value) {
		SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		sp.edit().putString(key, value).commit();
	}

	/** 读取一个值，没有时返回 "" */
	public static String getSharedPreferences(Context context, String name, String key) {
		SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		return sp.getString(key, "");
	}

	/** 值为空（未保存或空字符串）时返回 true */
	public static boolean judgeEmptySharedPreferences(Context context, String name, String key) {
		String value = getSharedPreferences(context, name, key);
		return value == null || value.equals("");
	}

	/** 清空整个文件 */
	public static void clearSharedPreferences(Context context, String name) {
		SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		sp.edit().clear().commit();
	}
}
