// Stand-in for the Weibo SDK's access token (obfuscated name a.b_2): uid, token, refresh token, expiry.
package com.sina.weibo.sdk.a;

import android.os.Bundle;
import android.text.TextUtils;

public class b_2 {
	private String uid = "";
	private String token = "";
	private String refreshToken = "";
	private long expiresTime;

	/** Reads uid, access_token, refresh_token and expires_in (seconds from now) from an auth result. */
	public static b_2 a(Bundle values) {
		b_2 t = new b_2();
		t.b(values.getString("uid", ""));
		t.c(values.getString("access_token", ""));
		t.d(values.getString("refresh_token", ""));
		String expiresIn = values.getString("expires_in");
		if (!TextUtils.isEmpty(expiresIn) && TextUtils.isDigitsOnly(expiresIn)) {
			t.a(System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L);
		}
		return t;
	}

	/** Valid when it holds a token that has not expired. */
	public boolean a() {
		return !TextUtils.isEmpty(token) && expiresTime > System.currentTimeMillis();
	}

	public String c() {
		return uid;
	}

	public String d() {
		return token;
	}

	public String e() {
		return refreshToken;
	}

	public long f() {
		return expiresTime;
	}

	public void b(String uid) {
		this.uid = uid;
	}

	public void c(String token) {
		this.token = token;
	}

	public void d(String refreshToken) {
		this.refreshToken = refreshToken;
	}

	public void a(long expiresTime) {
		this.expiresTime = expiresTime;
	}
}
