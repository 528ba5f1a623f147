// Stand-in for the Weibo SDK's user model (obfuscated name openapi.a.w): parsed from a users/show JSON answer.
package com.sina.weibo.sdk.openapi.a;

import org.json.JSONException;
import org.json.JSONObject;

public class w {
	/** screen_name */
	public String d;
	/** avatar_large */
	public String B;

	public static w a(String json) {
		try {
			JSONObject o = new JSONObject(json);
			w user = new w();
			user.d = o.optString("screen_name");
			user.B = o.optString("avatar_large");
			return user;
		} catch (JSONException e) {
			return null;
		}
	}
}
