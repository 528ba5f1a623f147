/*
 * Loosely grouped static helpers. Manufacturer checks read Build.MANUFACTURER, and the process
 * query goes through ActivityManager. Local file names are built from a resource URL's extension,
 * and the Universal Image Loader options share one cache and bitmap setup. The one piece of state
 * is savedExtras, a static Bundle that one screen writes and another reads.
 */
package com.zenrelio.dl.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zenrelio.dl.R;
import com.zenrelio.dl.config.AppConstants;
import com.zenrelio.dl.tools.FormatUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

/**
 * 机型判断、图片显示选项、文件名等杂项
 */
public class DeviceUtils extends ScreenUtils {

    /** 启动页收到的推送参数，由主界面取走 */
    public static Bundle savedExtras;

    /**
     * Case-insensitive substring match, so "HUAWEI" and "huawei" both match "huawei"; a null
     * MANUFACTURER gives false.
     */
    private static boolean isBrand(String brand) {
        return Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase().contains(brand);
    }

    public static boolean isXiaomi(Context context) {
        return isBrand("xiaomi");
    }

    public static boolean isHuawei(Context context) {
        return isBrand("huawei");
    }

    public static boolean isOppo(Context context) {
        return isBrand("oppo");
    }

    public static boolean isVivo(Context context) {
        return isBrand("vivo");
    }

    /** 打开华为"受保护应用"设置页，不存在时打开应用详情 */
    public static void openHuaweiProtectPage(Activity activity) {
        // resolveActivity is checked before starting because startActivity on an explicit
        // component that does not resolve throws ActivityNotFoundException.
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.huawei.systemmanager",
                "com.huawei.systemmanager.optimize.process.ProtectActivity"));
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    android.net.Uri.fromParts("package", activity.getPackageName(), null));
        }
        activity.startActivity(intent);
    }

    /** 后台保护设置的帮助页，按厂商区分 */
    public static String getSupportUrl(Context context) {
        return AppConstants.ApiEndpoints.HELP_CMS_BASE_URL + "?brand=" + Build.MANUFACTURER.toLowerCase();
    }

    /**
     * "0"：应用进程未运行；"1"：进程在运行但不在前台；否则返回前台 Activity 类名
     */
    @SuppressWarnings("deprecation")
    public static String getTopActivityClass(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The first task is checked first; only when it belongs to another package does the
        // process list decide between "1" and "0", and processName must equal the package exactly,
        // so a process named with a suffix such as ":push" does not count.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null
                && packageName.equals(tasks.get(0).topActivity.getPackageName()))
            return tasks.get(0).topActivity.getClassName();
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null)
            for (ActivityManager.RunningAppProcessInfo p : processes)
                if (packageName.equals(p.processName))
                    return "1";
        return "0";
    }

    public static int parseIntOrDefault(String str, int defaultValue) {
        return FormatUtils.parseIntOrDefault(str, defaultValue);
    }

    public static boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static String addUrlPrefix(String url) {
        return StringUtils.addUrlPrefix(url);
    }

    /** url 最后一个"/"之后的部分 */
    public static String getFileName(String url) {
        if (url == null)
            return "";
        // With no '/', lastIndexOf gives -1, so the whole string is returned; a trailing '/' gives
        // "".
        return url.substring(url.lastIndexOf('/') + 1);
    }

    private static String getExtension(String url) {
        String name = getFileName(url);
        int dot = name.lastIndexOf('.');
        // Keeps the dot: "a/b.mp3" gives ".mp3", and a name without a dot gives "".
        return dot >= 0 ? name.substring(dot) : "";
    }

    /** 动作资源的本地文件名：动作id_资源类型_标记 + 原扩展名 */
    public static String buildImageName(String url, int motionId, int flag, int tag) {
        // For example url "img/x.png" with ids 12, 3, 1 gives "12_3_1.png"; without an extension
        // the name is just "12_3_1".
        return motionId + "_" + flag + "_" + tag + getExtension(url);
    }

    /** 背景音乐的本地文件名 */
    public static String buildBgmName(String url, int bgmId) {
        // Bgm id 5 with url "m/song.mp3" gives "bgm_5.mp3".
        return "bgm_" + bgmId + getExtension(url);
    }

    public static long getFileSize(File file) {
        return file.exists() ? file.length() : 0;
    }

    /** 字节数字符串转为可读大小 */
    public static String formatSize(String size) {
        try {
            // Any failure, including null, blank or non-numeric input, falls back to the
            // formatting of zero bytes.
            return DiskCache.formatSize(Long.parseLong(size.trim()));
        } catch (Exception e) {
            return DiskCache.formatSize(0);
        }
    }

    public static byte[] bitmapToPngBytes(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so quality 100 is ignored; recycling comes only after the bytes are in
        // the stream, so the returned array stays valid.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (recycle)
            bitmap.recycle();
        return out.toByteArray();
    }

    public static DisplayImageOptions getDisplayOptions(int placeholderResId) {
        // One placeholder covers loading, empty URI and failure alike; RGB_565 stores two bytes
        // per pixel instead of four and has no alpha.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholderResId).showImageForEmptyUri(placeholderResId)
                .showImageOnFail(placeholderResId).cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).build();
    }

    public static DisplayImageOptions getDefaultDisplayOptions() {
        // Same cache, bitmap and EXIF settings as the placeholder variant, but with no placeholder
        // images set.
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).build();
    }

    public static DisplayImageOptions getDisplayOptions() {
        return getDefaultDisplayOptions();
    }

    /** 头像默认图 */
    public static DisplayImageOptions getGirlDisplayOptions() {
        return getDisplayOptions(R.drawable.nomal_girl);
    }
}
