/*
 * Builds, at construction, the list of vendor autostart and power-saving settings screens that
 * actually resolve on this device, so callers only see entries that can be opened. Each CANDIDATES
 * row gives a label, a package and an activity class. When a row's explicit Intent resolves, its
 * label goes into names and its Intent into intents at the same position. getProtectionSettings
 * gives the labels for display, getSettingIntents and getAvailableSettings both return the same
 * live intents list, and openSettings takes the chosen label's 1-based position.
 */
package com.zenrelio.dl.tools;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * 各厂商"后台保护/自启动"设置页，只保留本机能打开的
 */
public class BackgroundProtectionSettings {
    /**
     * Row order fixes the display order and the numbering that openSettings uses. A package may
     * appear twice with different activities, and both rows are kept if both resolve.
     */
    private static final String[][] CANDIDATES = {
            {"自启动管理", "com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"},
            {"神隐模式", "com.miui.powerkeeper", "com.miui.powerkeeper.ui.HiddenAppsConfigActivity"},
            {"受保护应用", "com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"},
            {"自启动管理", "com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"},
            {"自启动管理", "com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"},
            {"后台高耗电", "com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity"},
    };
    private final Context context;
    private final List<String> names = new ArrayList<String>();
    private final List<Intent> intents = new ArrayList<Intent>();

    public BackgroundProtectionSettings(Context context) {
        this.context = context;
        for (String[] c : CANDIDATES) {
            // NEW_TASK lets startActivity work from a non-Activity context, such as the
            // application or a service.
            Intent intent = new Intent().setComponent(new ComponentName(c[1], c[2]))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                names.add(c[0]);
                intents.add(intent);
            }
        }
    }

    public List<Intent> getSettingIntents() {
        return intents;
    }

    public List<Intent> getAvailableSettings() {
        return intents;
    }

    public List<String> getProtectionSettings() {
        return names;
    }

    /** index 从 1 开始 */
    public void openSettings(int index) {
        // Out-of-range positions are ignored, including 0 and any value when nothing resolved. For
        // example, with three entries, 3 opens intents.get(2).
        if (index >= 1 && index <= intents.size())
            context.startActivity(intents.get(index - 1));
    }

    public void openProtectionSetting(int index) {
        openSettings(index);
    }
}
