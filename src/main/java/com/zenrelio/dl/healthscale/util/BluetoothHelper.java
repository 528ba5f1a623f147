/*
 * Connects to a Bluetooth LE body scale from an Android context and speaks prompts and weight
 * readings through one shared MediaPlayer. After start finds the adapter enabled, openAfterStart
 * registers a GATT broadcast receiver, begins an LE scan and posts a step that repeats every 1.5
 * seconds to rescan, reconnect or re-read the read characteristic. Readings arrive two ways: from
 * the advertisement bytes of a device named SCALE_NAME in the scan callback, or as hex text in
 * ACTION_DATA_AVAILABLE broadcasts handled by getData. Both store strings in fields and post a
 * delayed message to ScanHandler, which passes them to the registered OnBlueConnectEvent. Sound
 * requests run on worker threads that wait for the current clip, and onDestroy tears down the
 * scan, handler callbacks, receiver, service binding and timer.
 */
package com.zenrelio.dl.healthscale.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.zenrelio.dl.R;
import com.zenrelio.dl.mode.BlueItem;
import com.zenrelio.dl.service.BluetoothLeService;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Holds the connection, scan, playback and parsed-reading state for one session. The scan
 * callback, service connection, receiver and ScanHandler are inner objects that read and write
 * these fields directly.
 */
@SuppressLint("ParserError")
@TargetApi(18)
public class BluetoothHelper {
	private Context mContext;
	private BluetoothAdapter mBluetoothAdapter;
	/**
	 * Set true by the GATT connected broadcast, and by the scan callback once a device named
	 * VScale binds the service. Cleared by the disconnected broadcast, disconnect and onDestroy.
	 * The repeating step and the no-data watcher both branch on it.
	 */
	private boolean mConnected = false;
	private BluetoothLeService mBluetoothLeService;
	/**
	 * Mirrors whether scanLeDevice last started or stopped the scan, so the repeating step does
	 * not start a second one.
	 */
	private boolean isScan = false;

	/**
	 * Matched under CHARACT_READ_UUID by displayGattServices and null until services are
	 * discovered. The repeating step subscribes and reads only once it is set and the link is up.
	 */
	private BluetoothGattCharacteristic myGattChar;
	/**
	 * Matched under CHARACT_WRITE_UUID. The packageDownData packet is written to it on discovery,
	 * and again when getData sees a reply starting with eight zeros.
	 */
	private BluetoothGattCharacteristic myGattCharWrite;
	private Handler mHandler;
	/**
	 * True while a spoken weight sequence is queued or playing. playSound(int, int) polls until it
	 * is false, so single prompts do not cut into the sequence.
	 */
	private boolean audioIsPlay = false;//是否独占音频焦点
	/**
	 * getData compares this with characters 16 to 24 of incoming hex to pick out scale readings.
	 */
	private String newBluetoothId = "591A9510"; // 新版体脂称 body_to_store
	/**
	 * Empty until a device named VScale is bound. Every reconnect path passes it to connect.
	 */
	private String myBluetoothAddress = "";
	private String CHARACT_READ_UUID = "1a2ea400-75b9-11e2-be05-0002a5d5c51b";
	private String CHARACT_WRITE_UUID = "29f11080-75b9-11e2-8bf6-0002a5d5c51b";
	/**
	 * Counts the clips still to play in the current weight list. The clip index is list size minus
	 * this value, so the index rises as this counts down to zero.
	 */
	private int playOffSet = 0;//播放的下标

	/**
	 * getList indexes entries 0 to 9 directly by a digit value and places entries 10 to 13 at
	 * fixed positions around the digits.
	 */
	private int[] soundArray = new int[]{R.raw.a0, R.raw.a1, R.raw.a2, R.raw.a3, R.raw.a4, R.raw.a5, R.raw.a6, R.raw.a7, R.raw.a8, R.raw.a9, R.raw.a10, R.raw.a11, R.raw.a12, R.raw.a13};

	/**
	 * One player shared by the UI thread and the worker threads that playSound starts, hence
	 * volatile. stopSound nulls it, and both playSound variants recreate it.
	 */
	private volatile MediaPlayer mpl = new MediaPlayer();

	/**
	 * Last raw reply forwarded through message 2. It is cleared on connect and on disconnect, so
	 * the next reply counts as new.
	 */
	private String bluetoothDataStr = "";
	/**
	 * Data hex taken from an advertisement or a scale reply. Only the first value seen while this
	 * field is empty schedules a callback message.
	 */
	private String bluetoothNewDataStr = "";
	private String bluetoothNewWeightStr = "";
	private String bluetoothNewDeviceIdStr = "";
	private String bluetoothNewDeviceBatchStr = "";
	/**
	 * Parsed from advertisement byte 12 and passed on with message 9.
	 */
	private int deviceType;
	/**
	 * Set to "0" each time before message 9 is posted.
	 */
	private String deviceBrandStr = "0";
	//用户信息
	private static BlueItem user = new BlueItem(0, 0, 30, 170);

	/**
	 * Advertised name of the device whose readings are parsed straight from scan records.
	 */
	public static final String SCALE_NAME = "duorui01"; // 体脂称广播名
	/**
	 * When true, every playback entry point stops and releases the player instead of playing. Its
	 * starting value of true keeps the helper silent until a setter clears it.
	 */
	private boolean isOnOff=true;

	/**
	 * Reloads the flag from the scalevoice preferences, with false as the default. When the stored
	 * value is true, it also silences any clip in progress right away.
	 */
	public void setSoundOnOrOff() {
		isOnOff = mContext.getSharedPreferences("scalevoice", Context.MODE_PRIVATE).getBoolean("scalevoice_switch", false);
		if (isOnOff) {
			audioIsPlay = false;
			stopSound();
		}
	}
	/**
	 * Only sets the flag and leaves a clip already playing alone. Playback entry points check the
	 * flag on their next call.
	 */
	public void setSoundOnOrOff(boolean voiceOpen) {
		isOnOff=voiceOpen;
	}

	/**
	 * Looks up setDiscoverableTimeout and setScanMode on the default adapter by name through
	 * reflection. It then makes the adapter connectable and discoverable using time_out. Any
	 * lookup or invoke failure is printed and ignored.
	 */
	public void setDiscoverableTimeout(int time_out) {
		BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();
		try {
			Method setDiscoverabletime_outMethod = BluetoothAdapter.class
					.getMethod("setDiscoverableTimeout", new Class[] { int.class });
			setDiscoverabletime_outMethod.setAccessible(true);
			Method setScanModeMethod = BluetoothAdapter.class.getMethod(
					"setScanMode", new Class[] { int.class, int.class });
			setScanModeMethod.setAccessible(true);

			setDiscoverabletime_outMethod.invoke(ba, new Object[] { Integer
					.valueOf(time_out) });
			setScanModeMethod
					.invoke(ba, new Object[] {
							Integer.valueOf(BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE),
							Integer.valueOf(time_out) });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Makes the same reflective calls as setDiscoverableTimeout, but with a timeout of 1 and
	 * SCAN_MODE_CONNECTABLE, so the adapter stops being discoverable.
	 */
	public void closeDiscoverableTimeout() {
		BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();
		try {
			Method setDiscoverabletime_outMethod = BluetoothAdapter.class
					.getMethod("setDiscoverableTimeout",
							new Class[] { int.class });
			setDiscoverabletime_outMethod.setAccessible(true);
			Method setScanModeMethod = BluetoothAdapter.class.getMethod(
					"setScanMode", new Class[] { int.class, int.class });
			setScanModeMethod.setAccessible(true);

			setDiscoverabletime_outMethod.invoke(ba, new Object[] { Integer
					.valueOf(1) });
			setScanModeMethod.invoke(ba, new Object[] {
					Integer.valueOf(BluetoothAdapter.SCAN_MODE_CONNECTABLE),
					Integer.valueOf(1) });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * 
	 * @return 返回蓝牙连接状态
	 */
	public boolean isConnection() {
		return mConnected;
	}

	public String getBluetoothAddress() {
		return myBluetoothAddress;
	}

	/**
	 * 
	 * @param userHeight
	 *            用户身高
	 * @param userSex
	 *            用户性别
	 * @param userAge
	 *            用户年龄
	 */

	@SuppressWarnings("deprecation")
	public void start(int userHeight, int userSex, int userAge) {
		// Cleared first so that the watcher started later by openAfterStart keeps looping, even if
		// onDestroy or a finished weight announcement had set the flag.
		this.exitNoDataThread = false;
		// Created on the calling thread, so the repeating step and its reposts run on that
		// thread's looper. start must therefore run on a thread that has a looper, such as the UI
		// thread.
		mHandler = new Handler();
		// 初始化BL的执行类
		BluetoothManager bluetoothManager = (BluetoothManager) mContext
				.getSystemService(Context.BLUETOOTH_SERVICE);
		mBluetoothAdapter = bluetoothManager.getAdapter();
		// 检查蓝牙是否打开
		if (!mBluetoothAdapter.isEnabled()) {
			// When Bluetooth is off, a prompt plays and, if the context is an Activity, the enable
			// dialog opens with request code 1. The method then returns, and nothing scans until
			// openAfterStart is called.
			playSound(R.raw.please_turn_on_bluetooth);
			Intent enableBtIntent = new Intent(
					BluetoothAdapter.ACTION_REQUEST_ENABLE);
			if (mContext instanceof Activity)
				((Activity) mContext).startActivityForResult(enableBtIntent, 1);
			return;
		} else {
			openAfterStart(userHeight, userSex, userAge);
		}
	}

	/**
	 * Maps userSex 0 to 1 and anything else to 0, storing it in the static user whose values go
	 * into every user packet.
	 */
	public void openAfterStart(int userHeight, int userSex, int userAge) {
		// Queues the ready prompt on a worker thread, behind any clip already playing.
		audtoAreReadyTo();
		user.setUserHeight(userHeight);
		user.setUserAge(userAge);
		if (userSex == 0) {
			user.setUserSex(1);
		} else {
			user.setUserSex(0);
		}

		// 扫描
		Runnable runnableScan = new Runnable() { // 此线程，为扫描设备
			@Override
			public void run() {
				if (myBluetoothAddress == null && !isScan) {
					// 找到蓝牙设备后返回蓝牙地址
					scanLeDevice(true);
				}
				if (!mConnected && mBluetoothLeService != null) {
					// 蓝牙已经配置过了，那就使用现在蓝牙连接
					mBluetoothLeService.connect(myBluetoothAddress);
				}

				if (mConnected && myGattChar != null
						&& mBluetoothLeService != null) {
					// 让另一方，发信息给本地，并且开启本地接收通道给另一方的线程
					mBluetoothLeService.setCharacteristicNotification(
							myGattChar, true);
					mBluetoothLeService.readCharacteristic(myGattChar);
				}
				mHandler.postDelayed(this, 1500);
			}
		};
		// 1.5秒后运行扫描线程
		mHandler.postDelayed(runnableScan, 1500);

		// Registered before the connect call below, so that the connected and services-discovered
		// broadcasts reach the receiver. onDestroy unregisters it.
		mContext.registerReceiver(mGattUpdateReceiver,
				makeGattUpdateIntentFilter()); // 注册一个接受器，来判断GATT的信息接受状态

		if (!mBluetoothAdapter.isEnabled() && !mBluetoothAdapter.isEnabled()) {
			Intent enableBtIntent = new Intent(
					BluetoothAdapter.ACTION_REQUEST_ENABLE);
			mContext.startActivity(enableBtIntent);// 打开蓝牙设置界面
		}

		// Connects directly only when the service is already bound. Otherwise the scan below finds
		// the device, and binding leads to the connect in onServiceConnected.
		if (mBluetoothLeService != null)
			mBluetoothLeService.connect(myBluetoothAddress);// 使用蓝牙Id连接体脂称

		
		if (!mConnected)
			scanLeDevice(true);

		// startNoDataTnread starts a watcher only if none is currently recorded.
		startNoDataTnread();

	}

	/**
	 * 断开设备
	 */
	public void disconnect() {
		// Clears the flag before the service drops the link. Unless onDestroy has removed the
		// repeating step, its next run calls connect again.
		mConnected = false;
		if (mBluetoothLeService!=null) {
			mBluetoothLeService.disconnect();
		}
	}

	/**
	 * 销毁所有内存
	 */
	public void onDestroy() {
		// Stops the watcher flag and the scan first, then removes every queued handler callback,
		// including the repeating step, before the receiver and service are released. Any
		// exception is swallowed by the outer catch and skips the steps after it. One example is
		// mHandler still being null because openAfterStart never ran.
		try {
			mConnected = false;
			exitNoDataThread = true;
			scanLeDevice(false);
			mHandler.removeCallbacksAndMessages(null);
			mContext.unregisterReceiver(mGattUpdateReceiver);// 释放广播方法
			try {
				// Unbinding a service that was never bound throws IllegalArgumentException. It is
				// ignored here so the service reference and timer are still cleared.
				mContext.unbindService(mServiceConnection);// 释放内存
			} catch (IllegalArgumentException e) {
			}
			mBluetoothLeService = null;
			if (timer != null) {
				timer.cancel();
				timer=null;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Start and stop pass the same mLeScanCallback instance, which stopLeScan needs in order to
	 * identify the scan to stop.
	 */
	private void scanLeDevice(final boolean enable) {
		if (enable) {
			Log.d("isPlay", "开始搜索。。。。。。。");
			isScan = true;
			mBluetoothAdapter.startLeScan(mLeScanCallback);
		} else {
			Log.d("isPlay", "停止搜索。。。。。。。");
			isScan = false;
			mBluetoothAdapter.stopLeScan(mLeScanCallback);
		}
	}

	/**
	 * A static check that can run before a helper exists. It returns true only when the device
	 * reports the BLE feature and the Bluetooth service has an adapter.
	 */
	public static boolean checkUse(Context context) {
		if (!context.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_BLUETOOTH_LE))
			return false;

		BluetoothManager bluetoothManager = (BluetoothManager) context
				.getSystemService(Context.BLUETOOTH_SERVICE);

		BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();

		return bluetoothAdapter != null;
	}

	/**
	 * These plain action strings must match the actions broadcast by BluetoothLeService exactly,
	 * or the receiver never fires.
	 */
	private static IntentFilter makeGattUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("ACTION_GATT_CONNECTED");
		intentFilter.addAction("ACTION_GATT_DISCONNECTED");
		intentFilter.addAction("ACTION_GATT_SERVICES_DISCOVERED");
		intentFilter.addAction("ACTION_DATA_AVAILABLE");
		return intentFilter;
	}

	/**
	 * 遍历GATT服务，找到读写特征值
	 */
	private void displayGattServices(List<BluetoothGattService> gattServices) {
		// A null list plays the no-data prompt. The receiver only calls this method with a
		// non-null list.
		if (gattServices == null) {
			playSound(R.raw.and_have_not_received_the_data);
		} else {
			new ArrayList<HashMap<String, String>>();
			for (BluetoothGattService gattService : gattServices) {
				new HashMap<String, String>();
				gattService.getUuid().toString();
				List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
				new ArrayList<HashMap<String, String>>();
				// Each characteristic is matched by its UUID string. For the write characteristic,
				// notification is enabled and the user packet is written at once. For the read
				// characteristic, notification is enabled and a read is issued.
				for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
					if (gattCharacteristic.getUuid().toString().equals(CHARACT_WRITE_UUID)) {
						myGattCharWrite = gattCharacteristic;
						if (myGattCharWrite != null) {
							mBluetoothLeService.setCharacteristicNotification(
									myGattCharWrite, true);
							myGattCharWrite.setValue(packageDownData());
							mBluetoothLeService.writeCharacteristic(myGattCharWrite);
						}
					}
					if (gattCharacteristic.getUuid().toString().equals(CHARACT_READ_UUID)) {
						myGattChar = gattCharacteristic;
						mBluetoothLeService.setCharacteristicNotification(
								myGattChar, true);
						mBluetoothLeService.readCharacteristic(myGattChar);
						CustomToast.showToast(mContext, "数据读取中", 10 * 1000);
					}
				}
			}
		}
	}

	/**
	 * 把体重值拆成要依次播放的语音资源
	 */
	private ArrayList getList(int weight) {
		// Example for 1234: weight_is, then entries 1 and 11 because the weight is over 999, then
		// 2 and 10 because 1234 % 1000 / 100 = 2, then 3 for the tens digit, then 12 and 4 for the
		// units digit, and finally 13.
		ArrayList list = new ArrayList();
		list.clear();
		list.add(R.raw.weight_is);
		if (weight > 999) {
			String weightStr = "" + weight;
			list.add(soundArray[1]);
			list.add(soundArray[11]);
		}
		if (weight % 1000 / 100 > 0) {
			Log.d("isPlay", "" + weight % 1000 / 100);
			list.add(soundArray[weight % 1000 / 100]);
			list.add(soundArray[10]);
		} else if (weight / 100 == 0 && weight / 10 > 0) {
			list.add(soundArray[0]);
		}
		// A zero tens or units digit is skipped entirely. For example, 1200 yields 1, 11, 2, 10
		// and then only 13.
		if (weight % 100 / 10 > 0) {
			Log.d("isPlay", "" + weight % 100 / 10);
			list.add(soundArray[weight % 100 / 10]);
		}
		if (weight % 10 > 0) {
			Log.d("isPlay", "" + weight % 10);
			list.add(soundArray[12]);
			list.add(soundArray[weight % 10]);
		}
		list.add(soundArray[13]);
		return list;
	}

	/**
	 * The context supplies system services, resources and preferences. The scan callback and the
	 * service connection cast it to Activity, so it must be an Activity once scanning starts.
	 */
	public BluetoothHelper(Context context) {
		this.mContext = context;
	}

	private Timer timer;
	/**
	 * Set to false on the first scale advertisement, so the check timer is scheduled only once per
	 * helper.
	 */
	private boolean isFirst = true;
	/**
	 * Counts scale advertisements. The check timer restarts the scan when fewer than 2 have
	 * arrived within its first second.
	 */
	private int scanTimes;
	/**
	 * Once set, every later scale advertisement restarts the scan until a completed reading sets
	 * complete.
	 */
	private boolean needRestart ;
	private boolean complete = false;//是否已经接收到了会话push
	private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() { // 获取，当信息获取到后，本方法会被执行
		@Override
		public void onLeScan(final BluetoothDevice device, final int rssi,
				final byte[] scanRecord) {
			// If mContext is not an Activity, this cast throws ClassCastException on every scan
			// result.
			final Activity mActivity = (Activity) mContext;
			if (device.getName() != null
					&& device.getName().equals(SCALE_NAME)) {
				// Logs each nonzero byte of the record with its index, once as hex and once as
				// signed decimal.
				for (int i = 0; i < scanRecord.length; i++) {
					if(scanRecord[i]!=0)
						Log.e("scanRecord "+i, bytesToHexString(scanRecord[i])+","+scanRecord[i]);
				}
				// Posting to the UI thread means scan results are handled one at a time there.
				mActivity.runOnUiThread(new Runnable() { // 就相当于与handle类似，运行后，界面主线程接收到扫描的设置
					@Override
					public void run() {
						scanTimes++;
						if (isFirst) {
							isFirst=false;
							timer = new Timer();
							timer.schedule(new TimerTask() {
								@Override
								public void run() {
									// Runs on the timer thread one second later. If fewer than 2
									// advertisements were seen, it sets needRestart and restarts
									// the scan. Either way, it then cancels its own task.
									if (scanTimes < 2) {
										needRestart = true;
										// 第一次搜索时,scanRecord会丢失byte,在调用一次才会好
										scanLeDevice(false);
										scanLeDevice(true);
									}
									cancel();
								}
							}, 1000);
						}
						if (needRestart && !complete) {
							scanLeDevice(false);
							scanLeDevice(true);
						}

						// Records shorter than 17 bytes are skipped, because the highest index
						// read below is 16.
						if (scanRecord.length >= 17) {
							String mVValue_1 = bytesToHexString(scanRecord[9]); // 体脂称广播里的信息包
							// Byte 9 becomes two lowercase hex digits, which are compared ignoring
							// case with the status values below.
							if ("d8".equalsIgnoreCase(mVValue_1)) {
								// 数据包还在接收传递，提示信息
								CustomToast.showToast(mContext, "数据读取中",
										10 * 1000);
							} else if ("dd".equalsIgnoreCase(mVValue_1)) {
								// 数据报文发送已经完成，协议规定0xdd为接收数据已经完成了
								scanLeDevice(false);
								complete = true;
								// The data string is bytes 14 and 15, the weight is bytes 10 and
								// 11, and the batch is byte 16, each as two hex digits in record
								// order. For example, 0x01 and 0x2c at bytes 10 and 11 give the
								// weight "012c".
								String tempBluetoothNewDataStr = bytesToHexString(scanRecord[14]) + bytesToHexString(scanRecord[15]);
								String tempBluetoothNewWeightStr = bytesToHexString(scanRecord[10]) + bytesToHexString(scanRecord[11]);
								String tempBluetoothNewDeviceBatchStr = bytesToHexString(scanRecord[16]);
								String tempBluetoothNewDeviceIdStr = device.getAddress();
								// Repeats of the same data string are dropped. Only a reading that
								// arrives while the stored string is empty fills in weight,
								// address, batch, type and brand and posts message 9 one second
								// later. A later, different reading replaces only the data string.
								if (!bluetoothNewDataStr.equals(tempBluetoothNewDataStr)) {
									if (bluetoothNewDataStr.isEmpty()) {
										bluetoothNewDataStr = tempBluetoothNewDataStr;
										bluetoothNewWeightStr = tempBluetoothNewWeightStr;
										bluetoothNewDeviceIdStr = tempBluetoothNewDeviceIdStr;
										bluetoothNewDeviceBatchStr = tempBluetoothNewDeviceBatchStr;
										deviceType=HealthScaleUtil.hexStringToInt(bytesToHexString(scanRecord[12]));
										deviceBrandStr="0";
										ScanHandler.sendEmptyMessageDelayed(9, 1000);
									}
									bluetoothNewDataStr = tempBluetoothNewDataStr;
								}
							} else {
								// 协议有更改，清关看
								CustomToast.showToast(mContext, "设备已找到",
										10 * 1000);
							}
						}
					}

				});
			} else {
				// 其他非体脂称设备
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A device named VScale is handled through GATT instead: the service is
						// bound with BIND_AUTO_CREATE. Only if binding starts are the address
						// stored, the scan stopped and mConnected set. The actual connect happens
						// in onServiceConnected.
						if (device.getName() != null
								&& device.getName().equals("VScale")) {
							Intent bindIntent = new Intent(mContext,
									BluetoothLeService.class);
							if (mActivity.bindService(bindIntent,
									mServiceConnection, Context.BIND_AUTO_CREATE)) {
								CustomToast.showToast(mContext, "设备已找到",
										10 * 1000);
								myBluetoothAddress = device.getAddress();
								scanLeDevice(false);
								mConnected = true;
							}
						}
					}
				});
			}
		}
	};

	private final ServiceConnection mServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName componentName,
				IBinder service) {
			// 通过这个我们能找到绑定的BLService，就能使用它了~~~
			Activity mActivity = (Activity) mContext;
			// Assumes the bound service returns a BluetoothLeService.LocalBinder.
			mBluetoothLeService = ((BluetoothLeService.LocalBinder) service)
					.getService();

			// A failed initialize finishes the hosting activity, but the connect call below still
			// runs.
			if (!mBluetoothLeService.initialize()) { // 初始化
				mActivity.finish();
			}
			Log.d("isPlay", "开始连接蓝牙设备=============");
			mBluetoothLeService.connect(myBluetoothAddress);// 连接了
		}

		@Override
		public void onServiceDisconnected(ComponentName componentName) {
			// With the reference dropped, the repeating step and ScanHandler skip their connect
			// and read calls until the service binds again.
			mBluetoothLeService = null;
		}
	};

	/**
	 * 广播接收器 收到BL聪的广播后·，所做的事
	 */
	private BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Runs on the main thread for each broadcast that matches makeGattUpdateIntentFilter.
			String action = intent.getAction();
			if ("ACTION_GATT_CONNECTED".equals(action)) {
				// The wait prompt plays only while the player exists and is idle, so it is also
				// skipped after stopSound has nulled the player.
				if (mpl != null && !mpl.isPlaying()) {
					playSound(R.raw.please_wait_a_moment);
				}
				mConnected = true;
				// Clearing the stored reply lets the first reply on this connection pass the
				// duplicate check in getData.
				bluetoothDataStr = "";
				CustomToast.showToast(mContext, "连接成功", 10 * 1000);
			} else if ("ACTION_GATT_DISCONNECTED"
					.equals(action)) {
				mConnected = false;
				bluetoothDataStr = "";
				CustomToast.showToast(mContext, "连接断开", 10 * 1000);
			} else if ("ACTION_GATT_SERVICES_DISCOVERED"
					.equals(action)) {
				// Nothing happens if the service was unbound in the meantime or reports no
				// services.
				if (mBluetoothLeService != null) {
					if (mBluetoothLeService.getSupportedGattServices() != null) {
						// 显示系统提供的GATT服务
						displayGattServices(mBluetoothLeService
								.getSupportedGattServices());
					}
				}
			} else if ("ACTION_DATA_AVAILABLE".equals(action)) {
				getData(intent);
			}
		}
	};

	/**
	 * 运动就绪
	 */
	public void audtoAreReadyTo() {
		playSound(R.raw.are_ready_to);
	}

	/**
	 * 请开启蓝牙
	 */
	public void canOpenBlue() {
		playSound(R.raw.bluetooth_can_not_open);
	}

	/**
	 * 光脚称重
	 */
	public void audioBareFeet() {
		playSound(R.raw.tip_bare_feet);
	}

	/**
	 * 节制饮食
	 */
	public void audioDiet() {
		playSound(R.raw.tip_diet);
	}

	/**
	 * 饭后不要运动
	 */
	public void audioGluttony() {
		playSound(R.raw.tip_gluttony);
	}

	/**
	 * 空腹最安全
	 */
	public void audioEmptyStomach() {
		playSound(R.raw.tip_empty_stomach);
	}

	/*********************************************************************************************************************************************/
	public Handler ScanHandler = new Handler() {
		// The handler is built with the no-argument constructor when the helper is created, so
		// messages run on that thread's looper. Message 3 comes from the watcher, while messages
		// 2, 8 and 9 are posted one second after their fields are stored. Each case reads the
		// fields at handling time and is dropped when no listener is set.
		public void handleMessage(android.os.Message msg) {
			int what = msg.what;
			// Performs the same scan, reconnect and read step as the repeating runnable in
			// openAfterStart.
			if (what == 1) {

				if (myBluetoothAddress == null && !isScan) {
					scanLeDevice(true);
				}

				if (!mConnected && mBluetoothLeService != null) {
					mBluetoothLeService.connect(myBluetoothAddress);
				}

				if (mConnected && myGattChar != null
						&& mBluetoothLeService != null) {
					mBluetoothLeService.setCharacteristicNotification(
							myGattChar, true);
					mBluetoothLeService.readCharacteristic(myGattChar);
				}
			} else if (what == 2) {
				// 会话体脂称数据处理
				if (mOnConnectEvent != null)
					mOnConnectEvent.resultHex(bluetoothDataStr);
			} else if (what == 3) {
				// 长时间还没收到数据
				playSound(R.raw.and_have_not_received_the_data);
			} else if (what == 4) {
				// Messages 4, 5 and 6 become resultConnect flags 1, 2 and 3.
				if (mOnConnectEvent != null)
					mOnConnectEvent.resultConnect(1);
			} else if (what == 5) {
				if (mOnConnectEvent != null)
					mOnConnectEvent.resultConnect(2);
			} else if (what == 6) {
				if (mOnConnectEvent != null)
					mOnConnectEvent.resultConnect(3);
			} else if (what == 8) {
				// 广播拿到数据处理
				if (mOnConnectEvent != null)
					mOnConnectEvent.resultNewHex(bluetoothNewDataStr,
							bluetoothNewWeightStr);
			} else if (what == 9) {
				// 广播拿到数据处理 2 增加deviceId
				if (mOnConnectEvent != null)
					mOnConnectEvent.resultNewHex2(bluetoothNewDataStr,
							bluetoothNewWeightStr, bluetoothNewDeviceBatchStr,
							bluetoothNewDeviceIdStr, deviceType, deviceBrandStr);
			}
		}
	};

	/**
	 * Set by startOnConnectEvent. While it is null, ScanHandler results are discarded.
	 */
	private OnBlueConnectEvent mOnConnectEvent = null;

	/**
	 * 拿到的广播数据，用于接受用户反应数据，与用户记录时对比，来发送数据，与体脂称数据
	 * 
	 * @param intent
	 */
	protected void getData(Intent intent) {
		// The toast appears for every data broadcast, before the content is checked.
		CustomToast.showToast(mContext, "数据读取中", 10 * 1000);
		final String hex = intent.getStringExtra("EXTRA_DATA");
		if (hex != null) {
			// Payloads containing a run of 26 zero characters are ignored. Any other payload must
			// be at least 24 characters long, or the substring below throws
			// StringIndexOutOfBoundsException.
			if (!hex.contains("00000000000000000000000000")) { // 这是一条用户确认信息
				// In a scale reading, characters 4 to 8 become the data string and characters 8 to
				// 12 the weight. It uses the same first-value-only check as the scan callback and
				// posts message 8.
				if (hex.substring(16, 24).equals(newBluetoothId)) {
					String tempBluetoothNewDataStr = hex.substring(4, 8);
					String tempBluetoothNewWeightStr = hex.substring(8, 12);
					if (!bluetoothNewDataStr.equals(tempBluetoothNewDataStr)) {
						if (bluetoothNewDataStr.isEmpty()) {
							bluetoothNewDataStr = tempBluetoothNewDataStr;
							bluetoothNewWeightStr = tempBluetoothNewWeightStr;
							ScanHandler.sendEmptyMessageDelayed(8, 1000);
						}
						bluetoothNewDataStr = tempBluetoothNewDataStr;
					}
				} else if (hex.substring(0, 8).equals("00000000")) { // 当初步接受到数据（也就是用户信息接受完毕后，向设备发送用户反馈）
					// This local handler shadows the field and is bound to the receiver's thread.
					Handler mHandler = new Handler();
					Runnable mRunable = new Runnable() {
						@Override
						public void run() {
							if (mConnected && myGattChar != null
									&& mBluetoothLeService != null) {
								Log.d("isPlay", "is running.........");
								if (myGattCharWrite != null) {
									mBluetoothLeService
											.setCharacteristicNotification(
													myGattCharWrite, true);
									myGattCharWrite
											.setValue(packageDownData());
									mBluetoothLeService
											.writeCharacteristic(myGattCharWrite);
								}

							}

						}
					};
					mHandler.postDelayed(mRunable, 1500);
				} else {
					// Any other payload is a raw reply. Only one that arrives while
					// bluetoothDataStr is empty posts message 2; later, different replies just
					// replace the stored string.
					if (!bluetoothDataStr.equals(hex)) {
						if (bluetoothDataStr.isEmpty()) {
							bluetoothDataStr = hex;
							ScanHandler.sendEmptyMessageDelayed(2, 1000);
						}
						bluetoothDataStr = hex;
					}
				}
			}
		}
	}

	// 播放体重值
	public void playSoundWeight(final int weight) {
		if (isOnOff) {
			audioIsPlay = false;
			stopSound();
		} else {
			// The worker thread marks a sequence as active, builds the clip list and sets
			// playOffSet to its size so playback starts at index 0. It polls every 100 ms until
			// the current clip ends, then starts the chain. Setting exitNoDataThread afterwards
			// ends the watcher after its current sleep.
			Thread thread = new Thread() {
				public void run() {
					super.run();
					audioIsPlay = true;
					final ArrayList list = getList(weight);
					playOffSet = list.size();
					while (mpl != null && mpl.isPlaying()) {
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					playSound(list);
					exitNoDataThread = true;
				}
			};
			thread.start();
		}
	}

	public BlueItem getBlueItem() {
		return user;
	}

	/**
	 * 用户反馈发送的数据
	 * 
	 * @return
	 */
	private static byte[] packageDownData() {
		// The packet is five bytes: 0x10, then user id, sex, age and height, each cut to its low
		// eight bits by byteValue. A height of 170 becomes the signed byte -86, which is sent as
		// 0xAA.
		byte[] bArray = new byte[] {
				0x10,
				Integer.valueOf(user.getUserId()).byteValue(),
				Integer.valueOf(user.getUserSex()).byteValue(),
				Integer.valueOf(user.getUserAge()).byteValue(),
				Integer.valueOf(user.getUserHeight()).byteValue() };
		// 需要返回数据
		return bArray;
	}

	/**
	 * Plays one clip per call and chains through the completion listener. With 8 clips, a
	 * playOffSet of 8 plays index 0, and each completion decrements the count and calls this
	 * again. At 0, audioIsPlay is cleared so waiting prompts can run. A caught exception prints
	 * its trace and ends the chain.
	 */
	private void playSound(final ArrayList weightList) {
		if (isOnOff) {
			audioIsPlay = false;
			stopSound();
		} else {
			muteAudioFocus(mContext, true);
			try {
				if (playOffSet > 0) {
					AssetFileDescriptor file = mContext.getResources()
							.openRawResourceFd(
									(Integer) weightList.get(weightList.size()
											- playOffSet));
					Log.d("isPlay", "" + weightList.get(weightList.size()
							- playOffSet));
					// Resets and reuses the shared player for each clip. If stopSound has nulled
					// it, a new player is created and stored in mpl.
					MediaPlayer player = mpl;
					if (player == null) {
						player = new MediaPlayer();
						mpl = player;
					} else {
						player.reset();
					}
					if (file != null) {
						try {
							player.setDataSource(file.getFileDescriptor(),
									file.getStartOffset(), file.getLength());
						} finally {
							// The descriptor is closed in finally, whether or not setDataSource
							// succeeds.
							file.close();
						}
						player.prepare();
						player.start();
						player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mp) {
								Log.d("isPlay", "已播放完成");
								playOffSet--;
								playSound(weightList);
							}
						});
					} else {
						// Without a descriptor, audio focus is released and no further clip
						// starts.
						muteAudioFocus(mContext, false);
					}
				} else {
					audioIsPlay = false;
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void playSound(final int soundId) {
		playSound(soundId, 0);
	}


	/**
	 * 語音播放
	 * @param soundId
	 * @param isLoop loop是0,1; isLoop==1,循环播放
	 */
	public void playSound(final int soundId, final int isLoop) {
		if (isOnOff) {
			audioIsPlay = false;
			stopSound();
		} else {
			// The worker thread requests focus, then polls every 100 ms until no clip is playing
			// and no weight sequence is active. It releases the old player and creates a new one
			// from the resource. Focus is abandoned on completion, when create returns null, or on
			// any exception. An isLoop value of 1 loops the clip; any other value plays it once.
			Thread thread = new Thread() {
				public void run() {
					muteAudioFocus(mContext, true);
					try {
						while (mpl != null && mpl.isPlaying() || audioIsPlay) {
							try {
								Thread.sleep(100);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						MediaPlayer oldPlayer = mpl;
						if (oldPlayer != null) {
							// The old player is released before mpl is replaced, so from here on
							// pause, resume and stop act on the new clip.
							oldPlayer.release();
						}
						mpl = MediaPlayer.create(mContext,soundId);
						if (mpl != null) {
							if (isLoop == 1) {
								mpl.setLooping(true);
							} else {
								mpl.setLooping(false);
							}
							mpl.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
								@Override
								public void onCompletion(MediaPlayer mp) {
									muteAudioFocus(mContext, false);
								}
							});
							mpl.start();
						} else {
							muteAudioFocus(mContext, false);
						}
					} catch (Exception e) {
						e.printStackTrace();
						muteAudioFocus(mContext, false);
					}
				}
			};
			thread.start();
		}
	}

	/**
	 * Releases audio focus, stops and releases the shared player, and nulls mpl, swallowing errors
	 * from a player in a bad state. The next playback creates a new player.
	 */
	public void stopSound() {
		muteAudioFocus(mContext, false);
		if (mpl != null) {
			try {
				if (mpl != null && mpl.isPlaying()) {
					mpl.stop();
				}
				if (mpl != null) {
					mpl.release();
				}
				mpl = null;
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Pausing releases focus, and resumeSound requests it again. Both do nothing once stopSound
	 * has nulled the player.
	 */
	public void pauseSound() {
		if (mpl != null) {
			muteAudioFocus(mContext, false);
			mpl.pause();
		}
	}

	public void resumeSound() {
		if (mpl != null) {
			muteAudioFocus(mContext, true);
			mpl.start();
		}
	}

	/**
	 * Called on ScanHandler's thread. resultHex receives a raw reply, and resultNewHex the data
	 * and weight hex of a scale reply. resultNewHex2 receives the advertisement reading with its
	 * batch, address, type and brand. resultConnect receives a flag of 1, 2 or 3.
	 */
	public interface OnBlueConnectEvent {
		/**
		 * 会话
		 * 
		 * @param hex
		 */
		public void resultHex(String hex);

		/**
		 * 体脂称
		 * 
		 */
		public void resultNewHex(String hex, String wightStr);

		public void resultNewHex2(String hex, String wightStr,
				String deviceBatch, String deviceId, int deviceType,
				String deviceBrand);

		public void resultConnect(int flag);
	}

	/**
	 * Only one listener is kept: a later call replaces it, and null turns delivery off.
	 */
	public void startOnConnectEvent(OnBlueConnectEvent onConnectEvent) {
		mOnConnectEvent = onConnectEvent;
	}






	/*********************************************************************************************************************************************/

	/**
	 * 查询有没有未收到数据的线程
	 */
	private Thread noDataThread = null;

	/**
	 * Set by onDestroy and after a spoken weight finishes, and cleared by start. The watcher
	 * checks it around each 20 second sleep.
	 */
	private boolean exitNoDataThread = false;

	/**
	 * The watcher sets noDataThread back to null when it exits, so a later call can start another
	 * one.
	 */
	private void startNoDataTnread() {
		if (noDataThread == null) {
			if (noDataThread == null) {
				noDataThread = new Thread(NoDataRunnable);
			}

			if (noDataThread != null)
				noDataThread.start();
		}
	}

	/**
	 * Each round sleeps 20 seconds and then, while disconnected, posts message 3 for the no-data
	 * prompt. Once exitNoDataThread is set, the loop ends at its next check, so stopping can take
	 * up to 20 seconds.
	 */
	private Runnable NoDataRunnable = new Runnable() {
		public void run() {

			while (!exitNoDataThread && !exitNoDataThread) {
				try {
					Thread.sleep(20 * 1000);
				} catch (Exception ex) {
				}
				if (!mConnected) { // 当intent未收到就不请允许
					if (exitNoDataThread) {
						break;
					}
					ScanHandler.sendEmptyMessage(3);
				}
			}
			noDataThread = null;
		}
	};

	//播放音频时静音其他媒体焦点
	public static boolean muteAudioFocus(Context context, boolean bFocus) {
		// Returns false for a null context. A true bFocus requests transient focus on the music
		// stream, and false abandons it, both with a null listener. The result tells whether
		// AudioManager answered AUDIOFOCUS_REQUEST_GRANTED.
		boolean bret = false;
		if (context == null)
			return bret;
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		if (bFocus)
		{
			int result = am.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
					AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
			if ((result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED))
				bret = true;
		} else if (!bFocus)
		{
			int r = am.abandonAudioFocus(null);
			if (r == AudioManager.AUDIOFOCUS_REQUEST_GRANTED)
				bret = true;
		}
		return bret;
	}
	/**
	 * 数据格式化
	 *
	 * @param b
	 * @return
	 */
	private String bytesToHexString(byte b) {
		// Masks with 0xFF so the byte reads as 0 to 255, then pads to two lowercase digits. For
		// example, 0x0A gives "0a" and -1 gives "ff".
		StringBuilder sb = new StringBuilder();
		String hex = Integer.toHexString(b & 0xFF);
		if (hex.length() == 1) {
			sb.append('0');
		}
		sb.append(hex);
		return sb.toString();
	}
}
