// Stand-in for the Weibo SDK's error info (obfuscated name openapi.a.e): parsed from an error JSON answer.
package com.sina.weibo.sdk.openapi.a;

import org.json.JSONException;
import org.json.JSONObject;

public class e {
	private String error;
	private String errorCode;

	public static e a(String json) {
		e info = new e();
		try {
			JSONObject o = new JSONObject(json);
			info.error = o.optString("error");
			info.errorCode = o.optString("error_code");
		} catch (JSONException ex) {
			info.error = json;
		}
		return info;
	}

	@Override
	public String toString() {
		return "error: " + error + ", error_code: " + errorCode;
	}
}
