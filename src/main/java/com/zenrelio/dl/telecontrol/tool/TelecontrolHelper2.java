/*
 * Controls a treadmill over Bluetooth LE: it scans for devices, lets the user pick one in a
 * dialog, binds BluetoothLeService and writes hex command strings as bytes. A scan hit on the
 * saved address or a dialog tap calls connectSavedDevice, which registers gattReceiver and binds
 * the service; its broadcasts then mark the link, enable notifications and pass speed reports to
 * handleReceivedData. startAtSpeed sends the start command and, after startDelay, a handler
 * message starts a background thread that steps the speed one command per setDelay. Reports that
 * settle away from targetSpeed restart that thread; stopRun and disconnect clear the flags that
 * end it.
 */
package com.zenrelio.dl.telecontrol.tool;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.zenrelio.dl.R;
import com.zenrelio.dl.telecontrol.adapter.DeviceListAdapter;
import com.zenrelio.dl.tools.PrefsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 远程跑步控制辅助类
 * 
 */

public class TelecontrolHelper2 {

	// ===================================================
	/**
	 * 回调接口
	 */
	public interface TelecontrolListener {
		/**
		 * 返回传送的数值
		 * 
		 * @param text
		 */
		public void onText(String text);

		/**
		 * Called with true by startAtSpeed, even when the start write failed, and with false by
		 * stopRun.
		 */
		public void onStart(boolean isStart);

		/**
		 * Called with true when the GATT connected broadcast arrives and with false as the first
		 * step of disconnect.
		 */
		public void onComplete(boolean isComplete);

		public void onPause(boolean isPause);
	}

	/**
	 * Used for toasts, receiver registration and service binding, so it must stay alive while a
	 * connection is open.
	 */
	private Activity activity;
	private TelecontrolListener listener;

	/**
	 * Set by setupGattServices to the characteristic whose UUID matches
	 * GattUuidNames.TARGET_CHARACTERISTIC_UUID; notifications on it arrive as
	 * ACTION_DATA_AVAILABLE broadcasts.
	 */
	private BluetoothGattCharacteristic notifyCharacteristic;
	/**
	 * Checked by connect so it only stops a scan that is actually running.
	 */
	private boolean scanning = false;
	private boolean connected = false;
	/**
	 * Non-null from onServiceConnected until disconnect or onServiceDisconnected; stopRun and
	 * startAtSpeed do nothing while it is null.
	 */
	private BluetoothLeService bleService;

	private BluetoothAdapter bluetoothAdapter;

	// --- 装置设置dialog包含的对象 ---
	private Dialog deviceDialog;
	private ListView deviceListView;
	private DeviceListAdapter deviceAdapter;// 实现装置列表用adapter
	/**
	 * Must be created by prepareScan before a scan, because the scan callback calls contains and
	 * add on it and the dialog's adapter is built from it.
	 */
	private List<BluetoothDevice> scannedDevices;// 扫描到的device
	private String pendingText = "";
	/**
	 * Empty means no device chosen; while scanning, a device with this address is connected to at
	 * once without waiting for the dialog.
	 */
	private String deviceAddress = "";
	private byte[] commandBytes;
	private final String nameKey = "NAME";
	private final String uuidKey = "UUID";
	private boolean writeSuccess;
	private int stepCount = 0;
	/**
	 * Speed in command steps, not taken from the write results: it is reset to 5 or 15 by machine
	 * type, read from notifications, or set to targetSpeed when checkCount is 0.
	 */
	private int currentSpeed = 15;
	private int targetSpeed;// 目标速度
	private int resetCount = 0;
	/**
	 * Cleared when a speed thread starts and set again only by stopRun or disconnect, so
	 * prepareScan refuses to run between those points.
	 */
	private boolean planIdle = true;// 空闲状态，没有计划在执行
	private int startDelay = 4000;// 跑步机从0速度到出发的时间
	private int setDelay = 250;// 每跳一个档位时间
	/**
	 * Also the number of repeated identical notifications required before a reported speed is
	 * trusted.
	 */
	private int checkCount = 3;// 设置0次就是不反馈的
	private int machineType = 1;// 跑步机类型，0与其他值使用不同的命令顺序
	/**
	 * True while speedRunnable runs; handleReceivedData ignores notifications during that time so
	 * stale reports cannot restart the thread.
	 */
	private boolean adjusting = false;// 调速线程运行标志
	/**
	 * These six commands are reassigned by machineType in the constructor and in configure.
	 */
	private String startCmd = "AA0301";
	private String stopCmd = "AA0302";
	private String altCmdA = "AA0303";
	private String altCmdB = "AA0304";
	private String increaseCmd = "AA0305";
	private String decreaseCmd = "AA0306";
	/**
	 * Null whenever no adjustment is running; speedRunnable clears it on exit so startSpeedThread
	 * can create a new one.
	 */
	private Thread speedThread;
	/**
	 * One list per discovered service, rebuilt on every service discovery.
	 */
	private ArrayList<ArrayList<BluetoothGattCharacteristic>> characteristicLists = new ArrayList<ArrayList<BluetoothGattCharacteristic>>();

	// 返回结果处理
	private String lastReceived = "";
	private int sameCount;// 连续相同次数
	private int unusedFlag = 0;

	/**
	 * The other message codes the handler understands are written as literals: 5, 7, 8, 10 and 11.
	 */
	private static final int MSG_DISCONNECT = 1; // 断开

	@SuppressLint("NewApi")
	private BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(final BluetoothDevice device, int rssi,
				byte[] scanRecord) {
			// Scan results arrive off the UI thread, so the list and its adapter are only touched
			// inside runOnUiThread.
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() { // 将扫面到的device储存在adapter中
					Log.d("daidong1", "TelecontrolHelper LeScanCallback run device " + device);
					// A match on the saved address stops the scan and connects immediately,
					// bypassing the user's choice.
					if (device.getAddress().equals(deviceAddress)) {
						Log.i("找到设备", "找到设备" + deviceAddress);
						Log.d("daidong1", "TelecontrolHelper LeScanCallback equals return");
						scanLeDevice(false);
						connectSavedDevice();
					} else if(scannedDevices.contains(device)) {
						Log.d("daidong1", "TelecontrolHelper LeScanCallback contains return");
					}
					else
					{
						Log.d("daidong1", "TelecontrolHelper LeScanCallback add device " + device);
						// Only named devices whose upper-cased name contains "RUN" are offered;
						// unnamed devices are dropped.
						if (device != null && device.getName() != null && device.getName().toUpperCase().contains("RUN")) {
							scannedDevices.add(device);
							if (deviceAdapter != null)
								deviceAdapter.notifyDataSetChanged();
						}
					}
				}
			});
		}
	};

	// ---------------------------------------------------------------
	// Code to manage Service lifecycle.
	private final ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName componentName,
				IBinder service) {
			// The cast requires the service's LocalBinder, so BluetoothLeService must run in this
			// process.
			bleService = ((BluetoothLeService.LocalBinder) service)
					.getService();
			// If initialize fails the method returns before connect, so no GATT broadcasts will
			// follow.
			if (!bleService.initialize()) {
				Toast.makeText(activity, "开始链接跑步机...", Toast.LENGTH_SHORT)
						.show();
				Log.i("开始连接", "Unable to initialize Bluetooth");
				return;
			}
			// The connection result comes back asynchronously as broadcasts handled by
			// gattReceiver.
			bleService.connect(deviceAddress);
			Log.i("daidong", "BluetoothLeServic " + deviceAddress);
		}

		@Override
		public void onServiceDisconnected(ComponentName componentName) {
			Log.i("开始连接", "onServiceDisconnected");
			bleService = null;
		}
	};

	// ---------------------------------------------------------------
	// Handles various events fired by the Service.
	// ACTION_GATT_CONNECTED: connected to a GATT server.
	// ACTION_GATT_DISCONNECTED: disconnected from a GATT server.
	// ACTION_GATT_SERVICES_DISCOVERED: discovered GATT services.
	// ACTION_DATA_AVAILABLE: received data from the device. This can be a
	// result of read or notification operations.
	private final BroadcastReceiver gattReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
				connected = true;
				Log.i("daidong", "连接成功>>>");
				Toast.makeText(activity, "连接成功！", Toast.LENGTH_SHORT).show();
				// A connection may come from a saved-address match while the scan is still
				// running, so scanning is stopped here too.
				scanLeDevice(false);
				listener.onComplete(true);
			} else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
				connected = false;
				Toast.makeText(activity, "连接失败！", Toast.LENGTH_SHORT).show();
				Log.i("连接", "连接失败");
				// disconnect unbinds the service and unregisters this same receiver, so no further
				// broadcasts are handled after a drop.
				disconnect();
				
			} else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED"
					.equals(action)) {
				// Runs setupGattServices, which enables notifications on the target characteristic
				// and so makes ACTION_DATA_AVAILABLE possible.
				setupGattServices(bleService.getSupportedGattServices());
			} else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
				handleReceivedData(intent.getStringExtra("com.example.bluetooth.le.EXTRA_DATA"));
			}
		}
	};


	// ===================================================
	/**
	 * 构造函数
	 * 
	 * @param activity
	 * @param listener
	 */
	public TelecontrolHelper2(Activity activity,
			TelecontrolListener listener) {
		this.activity = activity;
		this.listener = listener;
		 // Preference values overwrite the field initializers, so with nothing stored the step
		 // delay becomes 200 ms, not 250.
		 startDelay = (Integer)PrefsHelper.getPref(activity, "paobuji", "delayedStart", 4000);//跑步机从0速度到出发的时间
		 setDelay = (Integer)PrefsHelper.getPref(activity, "paobuji", "delayedSet", 200);//每跳一个档位时间
		 checkCount = (Integer)PrefsHelper.getPref(activity, "paobuji", "checkCount", 3);//设置0次就是不反馈的
		 machineType = (Integer) PrefsHelper.getPref(activity, "paobuji", "pbjType",1);//跑步机类型
		 // Type 0 uses a different command mapping and starts its speed count at 5; every other
		 // value uses the second mapping and 15.
		 if(machineType==0){//倒序
			 startCmd = "AA0305";
				stopCmd = "AA0306";
				altCmdA = "AA0302";
				altCmdB = "AA0301";
				increaseCmd = "AA0304";
				decreaseCmd = "AA0303";
				currentSpeed = 5;
		 }
		 else{//正序
				startCmd = "AA0301";
				stopCmd = "AA0302";
				altCmdA = "AA0303";
				altCmdB = "AA0304";
				increaseCmd = "AA0305";
				decreaseCmd = "AA0306";
				currentSpeed = 15;
		 }
	}

	/**
	 * 设置跑步机参数
	 * 
	 * @param startDelay
	 *            跑步机从0速度到出发的时间
	 * @param setDelay
	 *            每跳一个档位时间
	 * @param checkCount
	 *            0:不反馈；
	 */
	public void configure(int startDelay, int setDelay, int checkCount,int machineType) {
		// Same mapping as the constructor but not written to PrefsHelper; it also resets
		// currentSpeed, so calling it mid-run discards the tracked speed.
		this.startDelay = startDelay;
		this.setDelay = setDelay;
		this.checkCount = checkCount;
		this.machineType = machineType;
		if(machineType==0){//倒序
			 startCmd = "AA0305";
				stopCmd = "AA0306";
				altCmdA = "AA0302";
				altCmdB = "AA0301";
				increaseCmd = "AA0304";
				decreaseCmd = "AA0303";
				currentSpeed = 5;
		 }
		 else{//正序
				startCmd = "AA0301";
				stopCmd = "AA0302";
				altCmdA = "AA0303";
				altCmdB = "AA0304";
				increaseCmd = "AA0305";
				decreaseCmd = "AA0306";
				currentSpeed = 15;
		 }
	}

	/**
	 * 判断可否初始化设备 初始化成功表示设备空闲时按照空闲状态执行，已执行操作结束，并且没有busy标志；
	 */
	public int prepareScan() {
		// Returns -1 and shows a toast while a plan is running, otherwise 0 after creating or
		// emptying the device list; emptying keeps the dialog's adapter bound to the same list
		// object.
		Log.d("daidong", "TelecontrolHelper init");
		int i = 0;
		if (!planIdle) {// 已有计划在执行,不能初始化
			Toast.makeText(activity, "跑步机正在执行一个计划，请稍等！",
					Toast.LENGTH_SHORT).show();
			return -1;
		} else if (scannedDevices == null) {
			scannedDevices = new ArrayList<BluetoothDevice>();
		} else {
			scannedDevices.clear();
		}
		return i;
	}

	/**
	 * 已被记录录过设备地址 在连接的时候调用
	 * 
	 * @param deviceAddress
	 */
	public void setDeviceAddress(String deviceAddress) {
		// The saved address that the scan callback looks for and that connectSavedDevice uses.
		this.deviceAddress = deviceAddress;
	}

	// 获得跑步机string地址,存数据库时使用
	public String getDeviceAddress() {
		return this.deviceAddress;
	}



	// --------------------------------------------------------------
	/**
	 * 提供startScan方法启动蓝牙扫描，出现dialog，供用户选择连接的蓝牙设备
	 */
	@SuppressLint("NewApi")
	public void startScan() {
		// Bluetooth LE support and an adapter are checked first; without them only a toast is
		// shown and no scan starts.
		Log.d("daidong", "TelecontrolHelper startScan");
		if (!activity.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_BLUETOOTH_LE)) {
			Toast.makeText(activity, "您的设备版本过低，暂不支持该功能的使用！",
					Toast.LENGTH_SHORT).show();
		} else {
			final BluetoothManager bluetoothManager = (BluetoothManager) activity
					.getSystemService(Context.BLUETOOTH_SERVICE);
			bluetoothAdapter = bluetoothManager.getAdapter();

			if (bluetoothAdapter == null) {
				Toast.makeText(activity, "您的设备版本过低，暂不支持该功能的使用！",
						Toast.LENGTH_SHORT).show();
			} else {
				// The enable request uses request code 1 and is not waited for; the dialog and
				// scan start right away.
				if (!bluetoothAdapter.isEnabled()) {
					if (!bluetoothAdapter.isEnabled()) {
						Intent enableBtIntent = new Intent(
								BluetoothAdapter.ACTION_REQUEST_ENABLE);
						activity.startActivityForResult(enableBtIntent, 1);
					}
				}
				// 显示设备列表
				showDeviceDialog();
				// 开始扫描设备
				scanLeDevice(true);
			}
		}
	}

	/**
	 * 扫面ble设备
	 * 
	 * @param enable
	 */
	@SuppressLint("NewApi")
	private void scanLeDevice(final boolean enable) {
		// Uses bluetoothAdapter, so it requires startScan to have set the adapter first.
		Log.d("daidong", "TelecontrolHelper scanLeDevice enable " + enable);
		if (enable) {
			scanning = true;
			bluetoothAdapter.startLeScan(scanCallback);
		} else {
			scanning = false;
			bluetoothAdapter.stopLeScan(scanCallback);
		}
	}

	/**
	 * 蓝牙设备列表
	 */
	public void showDeviceDialog() {
		// The dialog is built once and reused; later calls only show it again over the same list.
		if (deviceDialog == null) {
			deviceDialog = new Dialog(activity, R.style.dialog);
			View layout = LayoutInflater.from(activity).inflate(
					R.layout.device_list, null);
			// 找到控件
			deviceListView = (ListView) layout
					.findViewById(R.id.device_listview);
			deviceAdapter = new DeviceListAdapter(activity, scannedDevices);
			// 为ListView绑定适配器
			deviceListView.setAdapter(deviceAdapter);
			deviceListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// position indexes scannedDevices, the list the adapter displays.
							BluetoothDevice deviceItem = scannedDevices
									.get(position);
							if (deviceItem == null) {
								Toast.makeText(activity, "连接为空",
										Toast.LENGTH_SHORT).show();
								Log.i("设备连接", "deviceItem is null.");
							} else {
								deviceAddress = deviceItem.getAddress();
								connectSavedDevice();
								if (deviceDialog != null
										&& deviceDialog.isShowing() == true) {
									deviceDialog.dismiss();
								}
								Log.i("设备连接", "go connect.");
							}
						}
					});
			// Back stops the scan; returning false lets the dialog still handle the key and close.
			deviceDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keycode,
						KeyEvent event) {
					if (keycode == KeyEvent.KEYCODE_BACK) {
						scanLeDevice(false);
					}
					return false;
				}
			});

			deviceDialog.setContentView(layout);

		}
		if (deviceDialog != null && deviceDialog.isShowing() == false) {
			deviceDialog.show();
			// Outside touches are ignored, so the dialog closes only through Back or a device
			// choice.
			deviceDialog.setCanceledOnTouchOutside(false);
		}
	}

	@SuppressLint("NewApi")
	public void connect(String deviceAddr) {
		// Connects to a known address without scanning; the adapter is touched only if a scan is
		// running, so this works even if startScan was never called.
		this.deviceAddress = deviceAddr;
		if (this.deviceAddress != null && !"".equals(this.deviceAddress)) {
			// 连接前停止扫描
			if (scanning == true) {
				bluetoothAdapter.stopLeScan(scanCallback);
				scanning = false;
			}

			activity.registerReceiver(gattReceiver,
					makeGattUpdateIntentFilter());
			Intent gattServiceIntent = new Intent(activity,
					BluetoothLeService.class);
			activity.bindService(gattServiceIntent, serviceConnection,
					Context.BIND_AUTO_CREATE);
		} else {
			Log.i("daidong", "deviceAddress is null");
		}
	}

	/**
	 * 连接已配对的设备
	 */
	@SuppressLint("NewApi")
	private void connectSavedDevice() {
		// Unlike connect, this stops the scan unconditionally, so it needs bluetoothAdapter set by
		// startScan.
		if (this.deviceAddress != null && !"".equals(this.deviceAddress)) {
			Log.i("daidong", "registerReceiver gattUpdateReceiver");
			activity.registerReceiver(gattReceiver,
					makeGattUpdateIntentFilter());
			Intent gattServiceIntent = new Intent(activity,
					BluetoothLeService.class);
			activity.bindService(gattServiceIntent, serviceConnection,
					Context.BIND_AUTO_CREATE);
			// 连接后停止扫描
			this.scanLeDevice(false);
		} else {
			Log.i("daidong", "connectDevice deviceAddress is null");
		}
	}

	/**
	 * The four actions must match the branches in gattReceiver and the actions BluetoothLeService
	 * broadcasts.
	 */
	private static IntentFilter makeGattUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
		intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
		intentFilter
				.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
		intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
		return intentFilter;
	}

	/**
	 * 打开服务并查询数据
	 * 
	 * @param gattServices
	 */
	@SuppressLint("NewApi")
	private void setupGattServices(List<BluetoothGattService> gattServices) {
		// Walks every service and characteristic, filling characteristicLists and name/UUID maps;
		// if several services have the target characteristic, the last one seen becomes
		// notifyCharacteristic.
		if (gattServices == null)
			return;
		String uuid = null;
		String unknownServiceString = "Unknown service";
		String unknownCharaString = "Unknown characteristic";
		ArrayList<HashMap<String, String>> gattServiceData = new ArrayList<HashMap<String, String>>();
		ArrayList<ArrayList<HashMap<String, String>>> gattCharacteristicData = new ArrayList<ArrayList<HashMap<String, String>>>();
		characteristicLists = new ArrayList<ArrayList<BluetoothGattCharacteristic>>();

		// Loops through available GATT Services.
		for (BluetoothGattService gattService : gattServices) {
			HashMap<String, String> currentServiceData = new HashMap<String, String>();
			uuid = gattService.getUuid().toString();
			currentServiceData.put(nameKey,
					GattUuidNames.lookupName(uuid, unknownServiceString));
			currentServiceData.put(uuidKey, uuid);
			gattServiceData.add(currentServiceData);

			ArrayList<HashMap<String, String>> gattCharacteristicGroupData = new ArrayList<HashMap<String, String>>();
			List<BluetoothGattCharacteristic> gattCharacteristics = gattService
					.getCharacteristics();

			ArrayList<BluetoothGattCharacteristic> chars = new ArrayList<BluetoothGattCharacteristic>();
			// Loops through available Characteristics.
			for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
				chars.add(gattCharacteristic);
				HashMap<String, String> currentCharaData = new HashMap<String, String>();
				uuid = gattCharacteristic.getUuid().toString();
				currentCharaData.put(nameKey,
						GattUuidNames.lookupName(uuid, unknownCharaString));
				currentCharaData.put(uuidKey, uuid);
				gattCharacteristicGroupData.add(currentCharaData);

				// 接收返回数据的Characteristic,开启通知并读取
				if (gattCharacteristic.getUuid().toString().toLowerCase()
						.equals(GattUuidNames.TARGET_CHARACTERISTIC_UUID)) {
					notifyCharacteristic = gattCharacteristic;
					bleService.setCharacteristicNotification(
							notifyCharacteristic, true);
					bleService.readCharacteristic(notifyCharacteristic);
				}
			}
			characteristicLists.add(chars);

			gattCharacteristicData.add(gattCharacteristicGroupData);
		}

	}

	// 处理设备返回的速度数据,速度连续稳定后与目标速度比较,不一致则继续调速
	private void handleReceivedData(String tempDataString) {//notifyCharacteristic传过来的
        // Reports are ignored when feedback is off (checkCount 0), when no target is awaited,
        // while the speed thread runs, or when the extra is null.
        if (checkCount == 0 || !awaitingSpeed || adjusting||tempDataString==null)//checkCount:0：不反馈
            return;
    	//比较新收到的数据和老数据
          if (!lastReceived.equals(tempDataString)) {
    		  // Characters 4 to 7 are read as a hex speed; for example "000F" there gives 15.
    		  currentSpeed = parseHexSpeed(tempDataString.substring(4, 8));//16进制速度
              sameCount = 0;
            lastReceived = tempDataString;
            Log.i("paobuji>>>>", "speed:"+currentSpeed);
          } else {
            sameCount++;
            // A value must repeat checkCount times after first being seen: with checkCount 3, four
            // identical reports in a row trigger the comparison.
            if (sameCount >= checkCount) {
              sameCount = 0;
              // A match clears awaitingSpeed so later reports are ignored; a mismatch posts
              // message 7, which starts a new thread that steps by the remaining difference.
              if (targetSpeed == currentSpeed) {
                awaitingSpeed = false;
                Log.i("paobuji>>>>", "okspeed:"+currentSpeed);
              }
              else{
                handler.sendEmptyMessage(7);
                Log.i("paobuji>>>>", "tospeed:"+targetSpeed);
              }
            }
          }

	}
	/**
	 * Reads digits right to left with weight 16 to the power of their position; "001A" gives 10 +
	 * 1×16 = 26.
	 */
	private int parseHexSpeed(String hexNumber)
    {
        int decimal = 0;
        hexNumber = hexNumber.toUpperCase();

        int len = hexNumber.length();
        for (int i = len; i > 0; --i)
        {
            char tmp = hexNumber.charAt(i - 1);
            int n;
            // Upper-casing first means subtracting 0x37 maps 'A'..'F' to 10..15.
            if (tmp >= 0x30 && tmp <= 0x39)//'0'~'9'
                n = tmp - 0x30;
            else
                n = tmp - 0x37;
            // Math.pow returns a double; the compound assignment narrows the sum back to int.
            decimal += n * Math.pow(16, len - i);
        }

        return decimal;
    }
	// 十六进制字符串转字节数组
	private byte[] hexStringToBytes(String hexString) {
		if (hexString == null || hexString.equals("")) {
			return null;
		}
		hexString = hexString.toUpperCase();
		int length = hexString.length() / 2;
		char[] hexChars = hexString.toCharArray();
		byte[] d = new byte[length];
		for (int i = 0; i < length; i++) {
			int pos = i * 2;
			d[i] = (byte) (hexCharToByte(hexChars[pos]) << 4 | hexCharToByte(hexChars[pos + 1]));
		}
		return d;
	}

	private byte hexCharToByte(char c) {
		// Works for upper-case hex digits only, which is why the caller upper-cases; any other
		// character yields -1.
		return (byte) "0123456789ABCDEF".indexOf(c);
	}

	/**
	 * 停止跑步机并结束当前计划
	 */
	public void stopRun() {
		// Does nothing while unbound; otherwise it ends the speed loop and feedback before sending
		// the stop command so neither resumes after stopping.
		if (bleService != null) {
			planIdle = true;
			speedLoopDone = true;
			adjusting = false;
			awaitingSpeed = false;
			lastReceived = "";
			handler.removeMessages(10);// a start still waiting for its delayed speed or its retry is dropped
			handler.removeMessages(11);
			byte[] stopBytes = hexStringToBytes(stopCmd);// 发送停止命令
			commandBytes = stopBytes;
			writeSuccess = bleService.writeData(2, stopBytes);
			// currentSpeed returns to the machine type's starting value only when the stop write
			// succeeded.
			if(writeSuccess){
				if (this.machineType==0) {
					this.currentSpeed = 5;
				} 
				else {
					this.currentSpeed = 15;
				}
			}
			listener.onStart(false);
		}
	}
	/**
	 * On a successful start write, message 10 applies targetSpeed after startDelay; on failure,
	 * message 11 calls this method again after startDelay. The field targetSpeed is set only on
	 * success.
	 */
	public void startAtSpeed(int targetSpeed) {
        this.adjusting = false;
        this.lastReceived = "";
        if (bleService != null) {
            commandBytes = hexStringToBytes(startCmd);// 发送开始命令
            writeSuccess = bleService.writeData(2, commandBytes);
            if(writeSuccess){
        		Message msg=new Message();
    			msg.what = 10;//10:延时
    			msg.arg1=targetSpeed;
    			this.targetSpeed = targetSpeed;
    			this.handler.sendMessageDelayed(msg,this.startDelay);//startDelay时间后设置目标速度
            }
            else{
    			Message msg=new Message();
    			msg.what = 11;//11:延时重新启动
    			// Retries with the requested speed once startDelay has passed. Retries repeat for as
    			// long as the write fails.
    			msg.arg1=targetSpeed;
    			this.handler.sendMessageDelayed(msg,this.startDelay);
            }
           this.listener.onStart(true);
        }
    }
	// 调速系列
    // ---------------------------------------------------
    private volatile boolean speedLoopDone = false;
    /**
     * True from applyTargetSpeed until feedback confirms the target or a stop or disconnect clears
     * it.
     */
    private boolean awaitingSpeed = false;
    private Runnable speedRunnable = (Runnable)(()->{
        this.adjusting = true;
        Log.i("paobuji>>>>", "batspeedStart:"+this.targetSpeed);
        // adjustSpeedToTarget sets speedLoopDone in every branch, so the loop body runs once per
        // thread.
        while(!this.speedLoopDone){
        	this.adjustSpeedToTarget();
        }
        
        this.speedThread = null;
        this.adjusting = false;
        Log.i("paobuji>>>>", "batspeedEnd:"+this.currentSpeed);
    });
    
    private void startSpeedThread() {
        // Only one speed thread runs at a time; a message 7 arriving while one is alive is
        // dropped.
        if (this.speedThread == null) {
            if (this.speedThread == null) {
                this.planIdle = false;
                this.speedLoopDone = false;
                this.speedThread = new Thread(this.speedRunnable);
            }
            
            if (this.speedThread != null) {
            	this.speedThread.start();
            }
        }
    }
	/**
	 * Sets the target and enables feedback, then lets the handler start the speed thread on its
	 * own thread.
	 */
	public void applyTargetSpeed(int targetSpeed) {
		this.targetSpeed=targetSpeed;
		awaitingSpeed = true;
		handler.sendEmptyMessage(7);
    }

	/**
	 * Sends at most one step toward the target, then sleeps setDelay; it never changes
	 * currentSpeed.
	 */
	public void stepSpeedOnce() {
        if (this.bleService == null) {
            this.speedLoopDone = true;
        } else if (this.targetSpeed - this.currentSpeed == 0) {//跑步机的速度不变化
            this.speedLoopDone = true;
        } else {
        	if(this.targetSpeed>this.currentSpeed){
            	byte[] bytes = hexStringToBytes(increaseCmd);
                writeSuccess = this.bleService.writeData(2, bytes);
                if (!this.writeSuccess) {
                    this.handler.sendEmptyMessage(5);
                }
            }
            else{
            	byte[] bytes = hexStringToBytes(decreaseCmd);
                writeSuccess = this.bleService.writeData(2, bytes);
            	if (!this.writeSuccess) {
                    this.handler.sendEmptyMessage(5);
                }
            }
            
        	try {
                Thread.sleep((long)this.setDelay);//每跳一个档位时间
            } catch (Exception ex) {
            }
            this.speedLoopDone = true;
        }
    }
	/**
	 * Sends one command per step of difference; with current 15 and target 18 it sends three
	 * increases about setDelay apart, roughly 600 ms at 200 ms per step.
	 */
	public void adjustSpeedToTarget() {
        if (this.bleService == null) {
            this.speedLoopDone = true;
        } else if (this.targetSpeed - this.currentSpeed == 0) {//跑步机的速度不变化
            this.speedLoopDone = true;
        } else {
            int thisSpeed = this.targetSpeed - this.currentSpeed;
            
            Log.i("paobuji>>>>", "batspeed:"+ thisSpeed);
            if (thisSpeed > 0) {//增加速度
                // speedLoopDone is checked each step, so stopRun or disconnect ends the run
                // between commands.
                for(int i = 0; i < thisSpeed && !this.speedLoopDone; ++i) {
                	 commandBytes = hexStringToBytes(increaseCmd);
                	 writeSuccess = this.bleService.writeData(2, commandBytes);
                     if (!this.writeSuccess) {
                        this.handler.sendEmptyMessage(5);
                    }
                	try {
                        Thread.sleep((long)this.setDelay);//每跳一个档位时间
                    } catch (Exception ex) {
                    }
                }
            } else {
                int thisSpeedneg=(thisSpeed*-1);
                // 当前速度为零时不再减速
                for(int i = 0; i < thisSpeedneg && this.currentSpeed != 0 && !this.speedLoopDone; ++i) {
                    commandBytes = hexStringToBytes(decreaseCmd);
                    writeSuccess = this.bleService.writeData(2, commandBytes);
                    Log.d("daidong", "speedControl "+this.currentSpeed);
                	
                	// An interrupt from disconnect wakes this sleep; the exception is swallowed
                	// and the loop condition then ends the run.
                	try {
                        Thread.sleep((long)this.setDelay);//每跳一个档位时间
                    } catch (Exception ex) {
                    }
                }
               }

            this.speedLoopDone = true;
            // Without feedback nothing else will update currentSpeed, so the target is assumed
            // reached.
            if( this.checkCount == 0)
            {
            	this.currentSpeed = this.targetSpeed;
            }
        }

    }

	
	
	/**
	 * 获取跑步类型
	 * 
	 * @param index
	 * @return
	 */
	private String getModeName(int index) {
		// Maps a mode index to a display name; 5 and any index not listed fall back to "匀速跑".
		String name = "匀速跑";
		switch (index) {
		case 0:
			name = "开机";
			break;
		case 1:
			name = "慢跑";
			break;
		case 2:
			name = "快跑";
			break;
		case 3:
			name = "冲刺跑";
			break;
		case 4:
			name = "放松跑";
			break;
		case 6:
			name = "热身跑";
			break;
		default:
			break;
		}
		return name;
	}

	/**
	 * 断开服务,开放调节资源
	 */
	public void disconnect() {
		try {
			// The listener is told first, then flags are reset so the speed thread and feedback
			// stop before the service is unbound; any exception ends the remaining steps silently.
			listener.onComplete(false);

			planIdle = true;
			speedLoopDone = true;
			adjusting = false;
			awaitingSpeed = false;
			lastReceived = "";
			// The speed thread is woken from its step delay and ends at its next loop check, so
			// join waits for at most one step command.
			Thread runningThread = speedThread;
			if(runningThread != null){
				runningThread.interrupt();
				runningThread.join();
			}
			if (bluetoothAdapter != null) scanLeDevice(false);
			activity.unbindService(serviceConnection);
			activity.unregisterReceiver(gattReceiver);
			bleService = null;
			speedThread = null;
		} catch (Exception ex) {

		}
	}

	/**
	 * Built with no explicit looper, so it runs on the thread that creates this helper, which
	 * needs a looper; codes 2, 3, 4, 6 and 9 do nothing.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_DISCONNECT) // 断开
			{	
				disconnect();
			} else if (msg.what == 2) {
			} else if (msg.what == 3) {
			} else if (msg.what == 4) {
			} else if (msg.what == 5) {
				Toast.makeText(activity, "速度调整失败", Toast.LENGTH_SHORT).show();
			} else if (msg.what == 6) {
			} else if (msg.what == 7) {// 启动调速线程
				// Shows the tracked and target speeds just before the speed thread is started.
				Toast.makeText(activity, "初始化速度：" + currentSpeed+"_"+targetSpeed, Toast.LENGTH_SHORT).show();
				startSpeedThread();
			}else if (msg.what == 8) {// 消息
				String text = (String)msg.obj;
				Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
			}
			else if (msg.what == 9) {
			}
			else if(msg.what == 10)// 延时
            {
				int targetSpeed=msg.arg1;
				applyTargetSpeed(targetSpeed);
            } else if (msg.what == 11) {// 重新启动
				int targetSpeed=msg.arg1;
				startAtSpeed(targetSpeed);
            }
		}
	};
	
}
