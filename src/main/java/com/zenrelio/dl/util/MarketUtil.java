/*
 * Opens this app's store page in an app market, preferring the market tied to the build channel.
 * loadChannel reads the channel from manifest meta-data into the static channel field.
 * openMarketDetail then calls getMarketPackage, which maps the channel to a market package and
 * checks through queryMarketPackages that the package is listed. Call loadChannel first; otherwise
 * the default channel is used, which maps to no market.
 */
package com.zenrelio.dl.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用市场功能模块
 *
 */
public class MarketUtil {
    /**
     * Shared by every call; loadChannel overwrites it and sets "" on failure.
     */
    public static String channel = "jiancheng";

    /**
     * Collects the packages of activities that answer ACTION_MAIN with CATEGORY_APP_MARKET. A null
     * context or no matches gives an empty list.
     */
    private static ArrayList<String> queryMarketPackages(Context context) {
        ArrayList<String> packages = new ArrayList<String>();
        if (context != null) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_APP_MARKET);

            PackageManager manager = context.getPackageManager();
            List<ResolveInfo> infos = manager.queryIntentActivities(intent, 0);

            if (infos != null && infos.size() != 0) {
                ResolveInfo info;
                int len = infos.size();
                for (int i = 0; i < len; i++) {
                    info = infos.get(i);
                    String p = "";
                    // An entry whose package name cannot be read keeps p as "" and is skipped.
                    try {
                        p = info.activityInfo.packageName;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!p.isEmpty())
                        packages.add(p);
                }
            }
        }
        return packages;
    }

    /**
     * Maps the channel to one market package. Unknown channels return "", which leaves the choice
     * of market to the system. For known channels, the package is returned only if the query
     * below lists it; otherwise "" is returned.
     */
    private static String getMarketPackage(Context context) {
        String specifyMarket = "";
        String pkg = "";

        if (channel.equals("SanLiuLing"))
        {
            //360应用商店
            pkg = "com.qihoo.appstore";
            specifyMarket = "com.qihoo.appstore";
        }else if (channel.equals("YingYongBao"))
        {
            //应用宝
            pkg = "com.tencent.android.qqdownloader";
            specifyMarket = "com.tencent.android.qqdownloader";
        }else if (channel.equals("AnZhuo"))
        {
            //安卓市场
            pkg = "com.hiapk.marketpho";
            specifyMarket = "com.hiapk.marketpho";
        }else if (channel.equals("AnZhi"))
        {
            //安智
            pkg = "cn.goapk.market";
            specifyMarket = "cn.goapk.market";
        }else {
            return "";
        }

        // The result comes only from the loop below, so a mapped market that is not listed gives
        // "".
        specifyMarket = "";
        ArrayList<String> markets = queryMarketPackages(context);
        int len = markets.size();
        for (int i = 0; i < len; i++) {
            if (markets.get(i).equals(pkg)) {
                specifyMarket = pkg;
                break;
            }
        }

        return specifyMarket;
    }

    /**
     * 打开APP应用市场
     *
     * @param context
     */
    public static void openMarketDetail(Context context) {
        try {
            String packageName = context.getPackageName();
            String pkgMarket = getMarketPackage(context);

            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // An empty package leaves the intent open to any handler of the URI, so the system
            // chooses the market.
            if (!TextUtils.isEmpty(pkgMarket)) {
                intent.setPackage(pkgMarket);
            }
            // Needed when the context is not an Activity, since starting an activity from any
            // other context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // With no handler installed, startActivity throws ActivityNotFoundException, which the
            // catch only prints.
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void loadChannel(Context context){
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);

            // A missing meta-data bundle throws and sets channel to "". A missing key makes
            // getString return "".
            channel = appInfo.metaData.getString("UMENG_CHANNEL", "");//获取渠道
        } catch (Exception e) {
            channel = "";
        }
    }
}
