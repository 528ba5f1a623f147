package com.zenrelio.dl;

public final class BuildConfig {
	public static final boolean DEBUG = false;
	public static final String APPLICATION_ID = "com.zenrelio.dl";
	public static final String BUILD_TYPE = "release";
	public static final String FLAVOR = "SanLiuLing";
	public static final int VERSION_CODE = 49;
	public static final String VERSION_NAME = "2.3.8";
}
