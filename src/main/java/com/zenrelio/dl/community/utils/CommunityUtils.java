/*
 * Holds the community SDK instance and the application context in static fields set by
 * initCommunitySDK. It also validates nicknames and mirrors the current user's profile into the
 * CommunityUserInfo preferences. updateUserProfile returns without writing until initCommunitySDK
 * has run, because it needs the stored context.
 */
package com.zenrelio.dl.community.utils;

import android.content.Context;

import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.impl.CommunityFactory;
import com.zenrelio.dl.mode.UserItem;
import com.zenrelio.dl.tools.DLApplication;

/**
 * 社区（友盟微社区）工具
 */
public class CommunityUtils {
	public static CommunitySDK mCommSDK;
	private static Context appContext;

	public static void initCommunitySDK(Context context) {
		// Keeps the application context rather than the one passed in, so the static field never
		// holds on to an activity.
		appContext = context.getApplicationContext();
		mCommSDK = CommunityFactory.getCommSDK(context);
		mCommSDK.initSDK(context);
	}

	/**
	 * 昵称只能包含中文、英文、数字和下划线，长度不超过15个字符
	 */
	public static boolean isUserNameValid(String name) {
		// The class covers the CJK range u4e00 to u9fa5, ASCII letters, digits and underscore. The
		// {1,15} quantifier rejects an empty name, so "ab_1" passes while "a b" and a 16-character
		// name fail.
		return name != null && name.matches("[\\u4e00-\\u9fa5A-Za-z0-9_]{1,15}");
	}

	/**
	 * 把当前用户的昵称、头像、性别写入社区用户缓存（CommunityUserInfo，社区登录失败时被清空）
	 */
	public static void updateUserProfile() {
		UserItem user = DLApplication.getInstance().currentUser;
		if (appContext == null || user == null) {
			return;
		}
		// commit writes synchronously, so a fragment checking for the id right after this call
		// already sees it.
		appContext.getSharedPreferences("CommunityUserInfo", Context.MODE_PRIVATE).edit()
				.putString("id", DLApplication.userId)
				.putString("name", user.nickname)
				.putString("iconUrl", user.head_url)
				.putInt("gender", user.sex)
				.commit();
	}
}
