/*
 * Saves, loads and clears a Weibo SDK token of type b_2 in the SharedPreferences file
 * com_weibo_sdk_android, under the uid, access_token, refresh_token and expires_in keys. Every
 * method returns at once when the context is null.
 */
package com.zenrelio.dl.share;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.a.b_2;

public class WeiboTokenStore {
	/** 用于保存微博授权信息的SharedPreferences名称 */
	private static final String PREFS_NAME = "com_weibo_sdk_android";
	/** 用于保存微博授权令牌的键值 */
	private static final String KEY_ACCESS_TOKEN = "access_token";
	/** 用于保存微博授权令牌过期时间的键值 */
	private static final String KEY_EXPIRES_IN = "expires_in";
	/** 用于保存刷新令牌的键值 */
	private static final String KEY_REFRESH_TOKEN = "refresh_token";
	/** 用于保存当前授权用户id的键值 */
	private static final String KEY_UID = "uid";

	/**
	 * 保存访问令牌到SharedPreferences
	 * @param token 访问令牌
	 */
	public static void saveToken(Context context, b_2 token) {
		if (context == null || token == null) {
			return;
		}
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_APPEND).edit();
		// Writes the results of c(), d(), e() and f() under the uid, access token, refresh token
		// and expiry keys; loadToken reads the same keys back through b(), c(), d() and a().
		editor.putString(KEY_UID, token.c());
		editor.putString(KEY_ACCESS_TOKEN, token.d());
		editor.putString(KEY_REFRESH_TOKEN, token.e());
		editor.putLong(KEY_EXPIRES_IN, token.f());
		// commit writes before returning, and its boolean result is not checked.
		editor.commit();
	}

	/**
	 * 从SharedPreferences读取访问令牌
	 * @return 返回本地保存的令牌
	 */
	public static b_2 loadToken(Context context) {
		if (context == null) {
			return null;
		}

		// A token object comes back even when nothing was saved: absent keys yield empty strings
		// and an expiry of 0, so callers cannot test for null to detect a missing token.
		b_2 token = new b_2();
		SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_APPEND);
		token.b(pref.getString(KEY_UID, ""));
		token.c(pref.getString(KEY_ACCESS_TOKEN, ""));
		token.d(pref.getString(KEY_REFRESH_TOKEN, ""));
		token.a(pref.getLong(KEY_EXPIRES_IN, 0));
		return token;
	}

	/**
	 * 清空本地保存的令牌
	 * @param context 应用程序上下文环境
	 */
	public static void clearToken(Context context) {
		if (context == null) {
			return;
		}

		SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_APPEND).edit();
		// clear removes every key in this preferences file, not only the four written by
		// saveToken.
		editor.clear();
		editor.commit();
	}
}
