/*
 * Marks the account as signed in elsewhere by writing two false flags to the "login" preferences
 * through PrefsHelper.
 */
package com.zenrelio.dl.util;

import android.content.Context;

import com.zenrelio.dl.tools.PrefsHelper;

public class AccountUtils {

    /** 账号在其他设备登录：本机聊天登录失效，也不再自动登录 */
    public static void onConflict(Context context) {
        PrefsHelper.putPref(context, "login", "hxLogin", false);
        PrefsHelper.putPref(context, "login", "havaLogin", false);
    }
}
