/*
 * Settings screen that loads stored preferences (the wakeup interval, the located city and its
 * downloaded map, and the voice switch) and wires each row to a wheel picker, another activity or
 * an offline map download. Wheel pickers are opened with showTimeWheel1 and a type number, and the
 * confirmed choice comes back through WheelViewSureOnClickEvent under that same type: 1 for map
 * type, 3 for wakeup interval. The chosen map type lives in mapType, seeded from AppSession in
 * onCreate and copied back there in finish. onCreate must read the wakeup preference before
 * init(), because initView indexes wakeup_items with it.
 */
package com.zenrelio.dl.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapStatus;
import com.zenrelio.dl.R;
import com.zenrelio.dl.config.AppSession;
import com.zenrelio.dl.base.NavigationActivity;
import com.zenrelio.dl.listener.WheelViewSureListener;
import com.zenrelio.dl.custom.UISwitchButton;
import com.zenrelio.dl.tools.BackgroundProtectionSettings;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.PrefsHelper;
import com.zenrelio.dl.util.GeoUtil;
import com.zenrelio.dl.util.StringUtils;

import java.util.List;

/**
 * 运动设置
 */
public class SportMuBiaoActivity extends NavigationActivity implements View.OnClickListener, WheelViewSureListener {
    private LinearLayout line_switch_map_type, line_switch_yuyin_type,
            set_protect1, set_protect2;
    private TextView set_protectName1, set_protectName2;
    private TextView map_type, yuyin_type, map_status, wakeup_status;
    private UISwitchButton switchShengYin;
    private BackgroundProtectionSettings backgroundProtectionSettings;
    private int wakeupInterval;
    /**
     * The stored WAKEUP_INTERVAL is an index into this array, so it must stay within 0–6; the
     * default of 2 selects the third entry.
     */
    private String[] wakeup_items = new String[]{"1分钟", "2分钟", "3分钟", "4分钟", "5分钟", "不唤醒", "保持常亮唤醒"};

    private List<String> protectionSettings;
    private String[] mapTypes = new String[]{"标准地图", "卫星地图"};
    private String[] yuyinTypes = new String[]{"标准女声", "标准男声"};
    private String cityname, citydowned;

    private View.OnClickListener HeaderleftButtonOnClickLister = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * Seeded from AppSession.messageCount in onCreate, replaced by wheel type 1, and written back
     * to the session in finish.
     */
    int mapType = 0;
    int yuyinType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sport_mubiao);
        mapType = AppSession.getInstance().messageCount;

        // Read before init() because initView uses it as an index into wakeup_items.
        wakeupInterval = (Integer) PrefsHelper.getPref(this, "route_service_data", "WAKEUP_INTERVAL", 2);

        init();

        // Makes this activity the receiver of wheel confirmations.
        setOnWheelViewSureOnClickEvent(this);
        setNoAnimation(true);
    }

    @Override
    public void finish() {
        // The header back button and a successful route result both end here, so the session gets
        // the current map type and the caller receives RESULT_OK.
        AppSession.getInstance().messageCount = mapType;
        setResult(RESULT_OK);
        super.finish();

    }

    private void init() {
        // The current city's map counts as present when both values are non-empty and equal;
        // initView uses this to choose the offline row's text and whether it is clickable.
        cityname = (String) PrefsHelper.getPref(this, "login", "citymap", "");
        citydowned = (String) PrefsHelper.getPref(this, "login", "mapDownloaded", "");

        backgroundProtectionSettings = new BackgroundProtectionSettings(this);
        protectionSettings = backgroundProtectionSettings.getProtectionSettings();
        initView();
    }

    @SuppressLint({"ParserError", "ParserError", "ParserError"})
    private void initView() {
        registerHeadComponent("运动设置", 0, "返回", 0, HeaderleftButtonOnClickLister, "", 0, null);

        map_status = (TextView) findViewById(R.id.map_status);
        set_protect1 = (LinearLayout) findViewById(R.id.set_protect1);
        set_protect2 = (LinearLayout) findViewById(R.id.set_protect2);
        set_protectName1 = (TextView) findViewById(R.id.set_protectName1);
        set_protectName2 = (TextView) findViewById(R.id.set_protectName2);
        wakeup_status = (TextView) findViewById(R.id.wakeup_status);
        set_protect1.setOnClickListener(this);
        set_protect2.setOnClickListener(this);

        // An empty list leaves both rows hidden; the second row is shown only when the list has
        // exactly two entries.
        if (protectionSettings.size() > 0) {
            set_protectName1.setText(protectionSettings.get(0));
            set_protect1.setVisibility(View.VISIBLE);
            if (protectionSettings.size() == 2) {
                set_protectName2.setText(protectionSettings.get(1));
                set_protect2.setVisibility(View.VISIBLE);
            }
        }


        map_type = (TextView) findViewById(R.id.map_type);
        yuyin_type = (TextView) findViewById(R.id.yuyin_type);
        // The voice label comes from the application's shareDocTitle and is read again when
        // VoiceSettingActivity returns RESULT_OK for request 2.
        yuyin_type.setText(DLApplication.getInstance().shareDocTitle);
        switchShengYin = (UISwitchButton) findViewById(R.id.switch_shengyin);
        line_switch_map_type = (LinearLayout) findViewById(R.id.line_switch_map_type);
        line_switch_yuyin_type = (LinearLayout) findViewById(R.id.line_switch_yuyin_type);
        SharedPreferences sp = getSharedPreferences("yuyin", MODE_PRIVATE);
        // The voice switch defaults to on; each toggle commits the new value synchronously to the
        // same "yuyin"/"open" key.
        boolean s = sp.getBoolean("open", true);
        switchShengYin.setChecked(s);
        switchShengYin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences sp = getSharedPreferences("yuyin", MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean("open", isChecked);
                editor.commit();

            }
        });

        line_switch_yuyin_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(VoiceSettingActivity.class, 2);
            }
        });
        // The route row is active only when the caller passed actionType 3; otherwise it and
        // line_1 are hidden, so its click case is not reached.
        int actionType = getIntent().getIntExtra("actionType", 0);
        LinearLayout line_map_route = (LinearLayout) findViewById(R.id.line_switch_map_route);
        if (actionType != 3) {
            findViewById(R.id.line_1).setVisibility(View.GONE);
            line_map_route.setVisibility(View.GONE);

        } else {
            line_map_route.setOnClickListener(this);
        }

        line_switch_map_type.setOnClickListener(this);

        // When the current city's map is already downloaded, the offline row gets no listener;
        // otherwise it is made clickable even if cityname is empty, and the click then shows a
        // toast.
        if (StringUtils.isNotEmpty(citydowned)
                && cityname.equals(citydowned)) {
            map_status.setText(citydowned + " 已下载");
        } else {
            if (StringUtils.isNotEmpty(cityname)) {
                map_status.setText("下载 (" + cityname + ")");
            }
            findViewById(R.id.line_switch_map_offline).setOnClickListener(this);
        }

        findViewById(R.id.line_wakeup).setOnClickListener(this);
        wakeup_status.setText(wakeup_items[wakeupInterval]);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_protect1:
                backgroundProtectionSettings.openProtectionSetting(1);
                break;
            case R.id.set_protect2:
                backgroundProtectionSettings.openProtectionSetting(2);
                break;
            case R.id.line_switch_map_type:
                // Type 1 routes the choice to case 1 of WheelViewSureOnClickEvent; the wheel
                // always starts at position 0.
                showTimeWheel1(1, mapTypes, 0);
                break;
            case R.id.line_switch_map_route:
                // Request 1: on RESULT_OK, onActivityResult closes this screen as well.
                startActivityForResult(RouteActivity.class, 1);
                break;
            case R.id.line_switch_map_offline:
                if (StringUtils.isEmpty(cityname)) {
                    showToast("未定位到所在城市");
                    return;
                }

                // The status is set before the download starts; progress callbacks with any status
                // other than SUCCESS return early and leave this text.
                map_status.setText("下载中");
                GeoUtil.downloadOfflineMap(getApplicationContext(),
                        cityname, new OfflineMapManager.OfflineMapDownloadListener() {
                            @Override
                            public void onDownload(int status, int completeCode,
                                                   String downName) {
                                if (status != OfflineMapStatus.SUCCESS) {
                                    return;
                                }
                                // Persisting the city makes the next init() show it as downloaded;
                                // the row is then disabled so the download can't be started again.
                                PrefsHelper.putPref(getApplicationContext(),
                                        "login", "mapDownloaded", cityname);
                                if (map_status != null) {
                                    map_status.setText(cityname + " 已下载");
                                    findViewById(R.id.line_switch_map_offline).setEnabled(false);
                                }
                            }

                            @Override
                            public void onCheckUpdate(boolean b, String s) {

                            }

                            @Override
                            public void onRemove(boolean b, String s, String s1) {

                            }
                        });
                break;
            case R.id.line_wakeup:
                // Type 3 with the current interval preselected, handled by case 3 below.
                showTimeWheel1(3, wakeup_items, wakeupInterval);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        System.out.println(requestCode + " xxxx99901 " + resultCode);
        // Results other than RESULT_OK are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                finish();
            } else if (requestCode == 2) {
                yuyin_type.setText(DLApplication.getInstance().shareDocTitle);
            }

        }
    }

    /**
     * Returns the first index where key matches an array entry, or defaultKey when the array is
     * null, the key is empty or no entry matches; for example mapTypes with "卫星地图" gives 1.
     */
    private int getPositionForValue(String[] array, String key, int defaultKey) {
        if (array == null || key == "取消" || "".equals(key)) {
            return defaultKey;
        }
        int position = defaultKey;
        for (int i = 0; i < array.length; i++) {
            if (key.equals(array[i])) {
                position = i;
                break;
            }
        }
        return position;
    }

    @Override
    public void WheelViewSureOnClickEvent(int type, int wheelView1Current,
                                          int wheelView2Current, int wheelView3Current) {
        // type is the number passed to showTimeWheel1, and wheelView1Current is the first wheel's
        // index.
        switch (type) {
            case 1:
                mapType = wheelView1Current;
                map_type.setText(mapType == 0 ? "标准地图" : "卫星地图");
                break;
            case 3:
                // Only a changed interval is saved; the broadcast goes out after the preference is
                // written, so a receiver that reads the preference sees the new value.
                if (wakeupInterval != wheelView1Current) {
                    wakeupInterval = wheelView1Current;
                    wakeup_status.setText(wakeup_items[wakeupInterval]);
                    PrefsHelper.putPref(this, "route_service_data", "WAKEUP_INTERVAL", wakeupInterval);
                    sendBroadcast(new Intent("com.zenrelio.dl.PB_SET_WAKEUP"));
                }
                break;
            case 7:
                // Index 0 selects the first voice label; any other index selects the second.
                yuyinType = wheelView1Current;
                yuyin_type.setText(yuyinType == 0 ? "标准女声" : "标准男声");
                break;
        }
    }
}
