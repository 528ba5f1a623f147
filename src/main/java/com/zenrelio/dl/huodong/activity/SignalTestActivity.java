/*
 * Measures BLE signal strength of nearby devices and marks each sampled device as passing or weak.
 * Every scan result shifts the RSSI by +100 and updates a list row per device title. Only titles
 * containing "duorui" are sampled. Those samples go through a sliding window of avgsize readings,
 * and each full window adds one average to avgcs. Once a device has 15 averages, it gets a fixed
 * status and later results for it are ignored. Timer tasks started by the first sampled device
 * decide whether scanning restarts on every result and resize the window. back() returns those
 * tuning values to the caller.
 */
package com.zenrelio.dl.huodong.activity;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.zenrelio.dl.R;
import com.zenrelio.dl.base.NavigationActivity;
import com.zenrelio.dl.healthscale.util.BluetoothLeHelper;
import com.zenrelio.dl.huodong.bean.BluetoothDeviceC;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SignalTestActivity extends NavigationActivity {
    //是否退出
    private boolean quit;
    //是否开始扫描
    private boolean mScanning;
    //是否自动扫描
    private boolean autoScan;
    //采样数量
    private static int avgsize = 10;
    /**
     * 1 means every scan result restarts the scan; set only by the first timer task.
     */
    private int isNeedRestart;
    /**
     * Guards checkS so its timer chain is scheduled once per activity.
     */
    private boolean checked;
    /**
     * Count of scan results from sampled devices, read by the second timer task to size the
     * window.
     */
    private int points;
    /**
     * Set when too few samples arrived, which stops the per-result restarts.
     */
    private boolean useOnceScan;

    private BluetoothLeHelper bleHelper;
    /**
     * Raw offset RSSI window per device title, at most avgsize entries when it is trimmed.
     */
    private Map<String, List<Integer>> rssics = new HashMap<String, List<Integer>>();
    /**
     * One window average per full window, per title; 15 entries decide the status.
     */
    private Map<String, List<Integer>> avgcs = new HashMap<String, List<Integer>>();
    private List<Map<String, Object>> bluetoothList = new ArrayList<Map<String, Object>>();
    private SimpleAdapter adapter;
    private ListView bluetoothListView;
    /**
     * Titles that already have a status; results for them are dropped at the top of the callback,
     * so their rows stop changing.
     */
    private List<String> checkedDeviceList = new ArrayList<String>(); //已测试过的设备
    private Timer timer = new Timer();
    private BluetoothLeHelper.BlueToothDeviceFindCallBack callback = new BluetoothLeHelper.BlueToothDeviceFindCallBack() {
        @Override
        public void processBlueToothDevice(BluetoothDeviceC bluetoothDevice) {
            if (quit) {
                destroyBlueTooth();
                return;
            }
            //信号强度加上100的偏移
            bluetoothDevice.rssi += 100;
            // Unnamed devices are keyed by hardware address, so the title doubles as the map key
            // everywhere.
            String title =
                    TextUtils.isEmpty(bluetoothDevice.device.getName()) ? bluetoothDevice.device.getAddress()
                            : bluetoothDevice.device.getName();
            if (checkedDeviceList.contains(title))
                return;
            // Other devices are still listed but never sampled, so they never get a status.
            if (title.contains("duorui")) {
                points += 1;
                checkS();
                List<Integer> rssiList = rssics.get(title);
                if (rssiList == null) {
                    rssics.put(title, new ArrayList<Integer>());
                }
                checkProcess(bluetoothDevice.rssi, rssics.get(title), title);
            }
            //展示
            Map<String, Object> bluetoothMap = new HashMap<String, Object>();
            if (bluetoothDevice.device.getBondState() != BluetoothDevice.BOND_BONDED) {//不是配对的方式取出设备信号强度，否则没有
                bluetoothMap.put("RSSI", String.valueOf(bluetoothDevice.rssi));
            }
            bluetoothMap.put("TITLE", title);
            boolean isAdded = false;
            // Rows are matched by title; for a bonded device the RSSI key was never set, so its
            // row's RSSI is overwritten with null.
            for (Map<String, Object> map : bluetoothList) {
                if (map.get("TITLE").equals(title)) {
                    map.put("RSSI", bluetoothMap.get("RSSI"));
                    isAdded = true;
                    break;
                }
            }
            if (!isAdded) {
                bluetoothList.add(bluetoothMap);
            }

            // Becomes true the first time any device is seen again, which tells the first timer
            // task not to restart scanning.
            if (isAdded)
                autoScan = isAdded;
            // Each row is judged once: only rows without a status and with at least 15 averages.
            // For example averages summing to 405 over 15 give 27 > 20, a pass.
            for (Map<String, Object> map : bluetoothList) {
                if (map.get("status") == null) {
                    if (avgcs.get(map.get("TITLE")) != null && avgcs.get(map.get("TITLE")).size() >= 15) {
                        List<Integer> avgrssis = avgcs.get(map.get("TITLE"));
                        int sum = 0;
                        for (int v : avgrssis)
                            sum += v;
                        if (sum / avgrssis.size() > 20) {
                            map.put("status", "通过测试");
                        } else {
                            map.put("status", "信号弱");
                        }
                        checkedDeviceList.add(map.get("TITLE").toString());
                    }
                }
            }

            // In restart mode the scan is stopped and restarted on every result, until the second
            // timer task sets useOnceScan.
            if (isNeedRestart == 1 && !useOnceScan) {
                restartScan();
            }
            // The list adapter must be touched on the UI thread, and this callback is not assumed
            // to run there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    testView();
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_main);
        registerHeadComponent("测试蓝牙信号", 0, "返回", 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        }, null, 0, null);
        initBlueTooth();
    }

    /**
     * 初始化蓝牙
     */
    private void initBlueTooth() {
        bleHelper = BluetoothLeHelper.getBluetoothLeHelper(this);
        mayRequestLocationAndStartScan();
        startBlueToothScan();
    }

    /**
     * 停止蓝牙扫描
     */
    private void destroyBlueTooth() {
        mScanning = false;
        if (bleHelper != null)
            bleHelper.stopScanDevice();
    }

    private void startBlueToothScan() {
        mScanning = true;
        bleHelper.startScanDevice(callback);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and routed to back() so the result intent is always set.
        boolean retVal = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                back();
                break;
            default:
                retVal = super.onKeyDown(keyCode, event);
                break;
        }
        return retVal;
    }

    /**
     * Hands the restart mode, one-scan flag and window size to the caller with RESULT_OK.
     */
    private void back() {
        Intent intent = new Intent();
        intent.putExtra("useOnceScan", useOnceScan);
        intent.putExtra("isNeedRestart", isNeedRestart);
        intent.putExtra("avgsize", avgsize);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * After 1 s, restart mode is chosen only if no device was seen twice. In that case the scan
     * restarts, and 2 s later the window becomes points/3 with a minimum of 1: 12 points give 4,
     * and 4 points give 1. With 4 or fewer points, restarting stops and useOnceScan is set. Both
     * tasks run on the Timer's background thread.
     */
    private void checkS() {
        if (!checked) {
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    isNeedRestart = autoScan ? 0 : 1; //如果为真，则不让其重启
                    if (isNeedRestart == 1) {
                        restartScan(); //重启之后重新采样
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                if (points > 3) {
                                    avgsize = points / 3;
                                } else
                                    avgsize = 1;
                                if (points <= 4) {
                                    isNeedRestart = 0;
                                    useOnceScan = true;
                                }
                            }
                        }, 2000);
                    }
                }

            }, 1000);
            checked = true;
        }
    }


    /**
     * Keeps a sliding window: when full, the oldest sample is dropped before the new one is added.
     * Once at least avgsize samples exist, the last avgsize are averaged, e.g. avgsize 3 with 20,
     * 25, 30 adds 25. Averaging from begin covers windows that grew larger before avgsize was
     * shrunk; avgsize never drops below 1.
     */
    private void checkProcess(int rssi, List<Integer> avgrssis, String title) {
        if (avgrssis != null) {
            if (avgrssis.size() >= avgsize)
                avgrssis.remove(0);
            avgrssis.add(rssi);

            if (avgrssis.size() >= avgsize) {
                int begin = avgrssis.size() - avgsize;
                int sum = 0;
                for (int i = begin; i < avgrssis.size(); i++) {
                    sum += avgrssis.get(i);
                }
                int avg = sum / avgsize;
                if (avgcs.get(title) == null) {
                    avgcs.put(title, new ArrayList<Integer>());
                }
                avgcs.get(title).add(avg);
            }
        }
    }

    /**
     * No-op once the activity is quitting, so late callbacks or timer tasks cannot start a new
     * scan.
     */
    private void restartScan() {
        if (!quit) {
            destroyBlueTooth();
            startBlueToothScan();
        }
    }

    /**
     * The first call binds TITLE, RSSI and status to the row views; later calls only refresh,
     * because the adapter reads bluetoothList directly.
     */
    private void testView() {
        if (adapter == null) {
            adapter = new SimpleAdapter(getBaseContext(), bluetoothList, R.layout.item_bluetooth_test, new String[]{"TITLE", "RSSI", "status"}, new int[]{
                    R.id.textView1, R.id.textView2, R.id.status});
            bluetoothListView = (ListView) findViewById(R.id.blueToothDevices);
            bluetoothListView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        // quit is set first so any callback still arriving stops scanning instead of updating the
        // list; cancelling the timer drops pending restart tasks.
        quit = true;
        timer.cancel();
        super.onDestroy();
        destroyBlueTooth();
        bleHelper = null;
    }

    // 蓝牙打开请求
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == BluetoothLeHelper.REQUEST_ENABLE_BLUETOOTH) {
            if (bleHelper.isBluetoothEnable()) {
                mayRequestLocationAndStartScan();
            } else {
                // User refused to enable Bluetooth.
                Toast.makeText(this, "请开启蓝牙后开始扫描", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Android M 及以上版本的版本判断，暂无处理
     */
    private void mayRequestLocationAndStartScan() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        }
    }


}
