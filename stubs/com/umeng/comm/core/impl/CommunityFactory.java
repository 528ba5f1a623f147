// Stand-in for Umeng community's CommunityFactory: hands out the stand-in CommunitySDK.
package com.umeng.comm.core.impl;

import android.content.Context;

import com.umeng.comm.core.CommunitySDK;

public class CommunityFactory {
	private static final CommunitySDK sdk = new CommunitySDK();

	public static CommunitySDK getCommSDK(Context context) {
		return sdk;
	}
}
