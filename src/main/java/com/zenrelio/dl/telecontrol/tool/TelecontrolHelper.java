/*
 * Controls a Bluetooth LE treadmill from an Activity. Scanning fills a device dialog, and choosing
 * a device binds BluetoothLeService and registers a receiver for GATT broadcasts; once services
 * are discovered, the control characteristic is picked and hex commands are written through the
 * service. preparePlan turns the sport plan into parallel time, speed and name lists, sends the
 * start command and, four seconds later via the handler, starts a worker thread that changes speed
 * at each segment boundary. Speed changes go through adjustSpeed, one command per step, serialized
 * on this object's monitor. State such as currentSpeed, count, planIndex and stopRequested is
 * shared between the UI thread, the plan thread and short-lived speed threads.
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
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.dlsporting.server.app.dto.sport.UserAllSportPlanItemDetailCycle;
import com.zenrelio.dl.R;
import com.zenrelio.dl.mode.SportPlanItem;
import com.zenrelio.dl.telecontrol.adapter.DeviceListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 功能描述：远程控制工具类
 */
public class TelecontrolHelper {
	private Activity activity;
	private SportPlanItem sportPlan;
	private BluetoothAdapter bluetoothAdapter;
	/**
	 * True only between startLeScan and stopLeScan; paths that may interrupt a scan check it
	 * before stopping.
	 */
	private boolean scanning = false;
	private static final int REQUEST_ENABLE_BT = 1;
	private boolean connected = false;
	private String pendingAddress = "";
	private ListView deviceListView;
	/**
	 * Must be created by resetDeviceList before scanning or showing the dialog, since both use it
	 * without a null check.
	 */
	private List<BluetoothDevice> scannedDevices;
	private Dialog deviceDialog;
	private DeviceListAdapter deviceAdapter;
	/**
	 * Null until the service binds, and cleared again on service disconnect and in disconnect();
	 * every command sender checks it first and does nothing while it is null.
	 */
	private BluetoothLeService bluetoothService;
	/**
	 * Set during service discovery to the characteristic whose lower-case UUID equals
	 * GattUuidNames.controlCharacteristicUuid; if several match, the last one wins.
	 */
	private BluetoothGattCharacteristic writeCharacteristic;

	private ControlListener listener;
	/**
	 * The editor is created once in the constructor and reused for every later write.
	 */
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	private final String nameKey = "NAME";
	private final String uuidKey = "UUID";
	/**
	 * The target device address, either chosen in the dialog or passed to connectTo; the scan
	 * callback compares each result against it, and the service connection connects to it.
	 */
	private String deviceAddress = "";
	/**
	 * The device id taken from the first data reply; 0 means no owner is latched yet, and
	 * disconnect resets it to 0.
	 */
	private int controlOwner = 0;
	private int sessionFlag = 0;
	private int sessionSteps = 0;
	/**
	 * Counts speed steps, not km/h: start sets it to 5, and each speed-up or speed-down command
	 * moves it by one.
	 */
	private int currentSpeed = 0;
	/**
	 * Sum of the plan segment times, excluding the 10-second lead-in.
	 */
	private int totalTime = 0;
	/**
	 * False only while a plan thread has been started and not yet stopped; resetDeviceList refuses
	 * to run while it is false.
	 */
	private boolean idle = true;
	private boolean commandSent;
	private byte[] lastCommand;
	/**
	 * Each command is a 6-character hex string that hexToBytes turns into 3 bytes before it is
	 * written.
	 */
	private final String initCommand = "AA0301";
	private final String speedUpCommand = "AA0304";
	private final String speedDownCommand = "AA0303";
	private final String startCommand = "AA0305";
	private final String stopCommand = "AA0306";
	private final String queryCommand = "AA0302";
	/**
	 * One list per GATT service, in discovery order, holding that service's characteristics;
	 * replaced on every discovery.
	 */
	private ArrayList<ArrayList<BluetoothGattCharacteristic>> characteristicGroups = new ArrayList<ArrayList<BluetoothGattCharacteristic>>();

	/**
	 * @功能描述 远程控制接口回调
	 */
	public interface ControlListener {
		/**
		 * Called with true after every start attempt, including one whose write failed, and with
		 * false from sendStopCommand, possibly on the plan thread.
		 */
		void onRunningChanged(boolean isRunning);

		/**
		 * Receives true on the connected broadcast and false at the start of every disconnect()
		 * call.
		 */
		void onConnectionChanged(boolean isConnect);

		/**
		 * Receives the per-second progress text posted by the plan thread.
		 */
		void onMessage(String errMsg);
	}

	/**
	 * Handles each scan result: a match with deviceAddress stops scanning and connects, and any
	 * other new device is listed only if its name contains "Run".
	 */
	@SuppressLint("NewApi")
	private BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(final BluetoothDevice device, int rssi,
			byte[] scanRecord) {
			// All list and adapter changes are posted to the UI thread, so the list backing the
			// dialog's adapter is only touched there.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Log.d("daidong",
						"TelecontrolHelper LeScanCallback run device "
							+ device);
					// deviceAddress starts empty, so nothing matches here until an address has
					// been chosen or passed in.
					if (device.getAddress().equals(deviceAddress)) {
						Log.i("找到设备", "找到设备" + deviceAddress);
						Log.d("daidong",
							"TelecontrolHelper LeScanCallback equals return");
						setScanning(false);
						connectDevice();
					} else if (scannedDevices.contains(device)) {
						Log.d("daidong",
							"TelecontrolHelper LeScanCallback contains return");
						return;
					} else {
						Log.d("daidong",
							"TelecontrolHelper LeScanCallback add device "
								+ device);
						if (device != null) {
							String devdesc = device.getName();
							// Devices with no name, or whose name lacks "Run", are never shown.
							if (devdesc != null && devdesc.contains("Run")) {
								scannedDevices.add(device);
								if (deviceAdapter != null) {
									deviceAdapter.notifyDataSetChanged();
								}
							}
						}
					}
				}
			});
		}
	};

	/**
	 * @param activity 上下文
	 * @param listener 接口回调
	 */
	public TelecontrolHelper(Activity activity, ControlListener listener) {
		this.activity = activity;
		this.listener = listener;
		// Settings live in the private "telecontrolParm" preferences file; the dialog saves the
		// chosen address there under "address".
		this.prefs = activity.getSharedPreferences("telecontrolParm",
			Activity.MODE_PRIVATE);
		this.prefsEditor = prefs.edit();
	}

	/**
	 * 设备列表更新，系统会获取新的设备列表
	 *
	 * @return 0成功，-1失败
	 */
	public int resetDeviceList() {
		Log.d("daidong", "TelecontrolHelper init");
		// Refuses while a plan thread is active and returns -1, so the device list cannot be
		// cleared mid-run.
		if (!idle) {
			Toast.makeText(activity, "跑步机正在执行一个计划，请稍等！",
				Toast.LENGTH_SHORT).show();
			return -1;
		}
		// The existing list is cleared rather than replaced, because the dialog's adapter keeps a
		// reference to the same list object.
		if (scannedDevices == null) {
			scannedDevices = new ArrayList<BluetoothDevice>();
		} else {
			scannedDevices.clear();
		}
		return 0;
	}

	/**
	 * 设置运动计划
	 */
	public void setSportPlan(SportPlanItem sportPlan) {
		this.sportPlan = sportPlan;
	}

	/**
	 * 开始扫描
	 */
	@SuppressLint("NewApi")
	public void startScan() {
		Log.d("daidong", "TelecontrolHelper startScan");
		// Without the BLE feature, or without an adapter, the method only shows a toast, and no
		// dialog or scan starts.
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
				// 检测蓝牙设备是否打开，如果没有打开则打开
				if (!bluetoothAdapter.isEnabled()) {
					// The enable request is asynchronous: the dialog and the scan start right away
					// without waiting for the user's answer.
					if (!bluetoothAdapter.isEnabled()) {
						Intent enableBtIntent = new Intent(
							BluetoothAdapter.ACTION_REQUEST_ENABLE);
						activity.startActivityForResult(enableBtIntent,
							REQUEST_ENABLE_BT);
					}
				}

				// 显示设备列表
				showDeviceDialog();

				// Scanning continues until a device is chosen or matched, the dialog is dismissed,
				// connectTo runs or disconnect runs.
				setScanning(true);
			}
		}
	}

	/**
	 * @功能描述 设置扫描状态
	 * @param enable
	 *            是否扫描
	 */
	@SuppressLint("NewApi")
	private void setScanning(final boolean enable) {
		Log.d("daidong", "TelecontrolHelper scanLeDevice enable " + enable);
		// Both branches dereference bluetoothAdapter, which only startScan assigns.
		if (enable) {
			scanning = true;
			bluetoothAdapter.startLeScan(scanCallback);
		} else {
			scanning = false;
			bluetoothAdapter.stopLeScan(scanCallback);
		}
		
	}

	/**
	 * 显示设备列表
	 */
	public void showDeviceDialog() {
		// The dialog, list view and adapter are built on the first call only, and later calls just
		// show the same dialog again.
		if (deviceDialog == null) {
			deviceDialog = new Dialog(activity, R.style.dialog);

			View view = LayoutInflater.from(activity).inflate(
				R.layout.device_list, null);
			deviceListView = (ListView) view
				.findViewById(R.id.device_listview);
			// The adapter wraps scannedDevices as it is at this moment, so resetDeviceList must
			// have created it first.
			deviceAdapter = new DeviceListAdapter(activity, scannedDevices);
			deviceListView.setAdapter(deviceAdapter);
			deviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					// The position indexes scannedDevices directly, because that list is what the
					// adapter displays.
					final BluetoothDevice deviceItem = scannedDevices
						.get(position);
					if (null == deviceItem) {
						Toast.makeText(activity, "连接为空", Toast.LENGTH_SHORT)
							.show();
						Log.i("设备连接", "deviceItem is null.");
					} else {
						deviceAddress = deviceItem.getAddress();
						Toast.makeText(activity,
							"连接为：" + deviceAddress, Toast.LENGTH_SHORT)
							.show();
						// commit() writes synchronously, so the address is on disk before the
						// connection starts.
						prefsEditor.putString("address", deviceAddress);
						prefsEditor.commit();
						// connectDevice also stops scanning, so by the time the dismiss listener
						// runs, scanning is already false.
						connectDevice();
						if (deviceDialog != null && deviceDialog.isShowing()) {
							deviceDialog.dismiss();
						}
						Log.i("设备连接", "go connect.");
					}
				}
			});
			deviceDialog.setContentView(view);
			deviceDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					// Covers dismissal without a choice, for example back-press, so the scan does
					// not keep running.
					if (scanning) {
						setScanning(false);
					}
				}
			});
		}
		if (deviceDialog != null && !deviceDialog.isShowing()) {
			deviceDialog.show();
		}
	}

	/**
	 * @功能描述 连接设备
	 * @param address
	 *            设备地址
	 */
	@SuppressLint("NewApi")
	public void connectTo(String address) {
		// Public entry for a known address; unlike connectDevice, it stops the scan only if one is
		// running, so it also works when startScan never ran.
		deviceAddress = address;
		if (deviceAddress != null && !"".equals(deviceAddress)) {
			if (scanning) {
				bluetoothAdapter.stopLeScan(scanCallback);
				scanning = false;
			}
			// 注册广播
			activity.registerReceiver(this.gattReceiver,
				buildGattFilter());
			// 连接设备
			Intent gattServiceIntent = new Intent(activity,
				BluetoothLeService.class);
			// BIND_AUTO_CREATE creates the service if needed; the actual connect happens in
			// onServiceConnected, using deviceAddress.
			activity.bindService(gattServiceIntent,
				serviceConnection, Context.BIND_AUTO_CREATE);
		} else {
			Log.i("daidong", "deviceAddress is null");
		}
	}

	/**
	 * @功能描述 内部连接设备
	 */
	@SuppressLint("NewApi")
	private void connectDevice() {
		// Internal connect used by the scan callback and the dialog click; null or empty addresses
		// only log.
		if (deviceAddress != null && !"".equals(deviceAddress)) {
			// 注册广播
			Log.i("daidong", "registerReceiver gattUpdateReceiver");
			activity.registerReceiver(this.gattReceiver,
				buildGattFilter());
			// 连接设备
			Intent gattServiceIntent = new Intent(activity,
				BluetoothLeService.class);
			activity.bindService(gattServiceIntent,
				serviceConnection, Context.BIND_AUTO_CREATE);
			// This dereferences bluetoothAdapter, which startScan sets before either caller can be
			// reached.
			setScanning(false);
		} else {
			Log.i("daidong", "connectDevice deviceAddress is null");
		}
	}

	/**
	 * @功能描述 停止跑步机
	 */
	public void stopRun() {
		// Delegates to sendStopCommand, which does nothing if the service is not bound.
		sendStopCommand();
	}

	/**
	 * @功能描述 准备运行
	 */
	public void preparePlan() {
		// With a plan, it rebuilds the three lists from scratch; without a plan, no lists are
		// built and the start command leads to a fixed default speed instead.
		if (sportPlan != null) {
			List<UserAllSportPlanItemDetailCycle> plans = sportPlan
				.getPlanList();
			// An empty plan returns before the start command, so the treadmill is not started at
			// all.
			if (plans == null || plans.size() == 0) {
				return;
			}
			if (actionNames == null) {
				actionNames = new ArrayList<String>();
			} else {
				actionNames.clear();
			}
			if (timeList == null) {
				timeList = new ArrayList<Integer>();
			} else {
				timeList.clear();
			}
			if (speedList == null) {
				speedList = new ArrayList<Integer>();
			} else {
				speedList.clear();
			}
			// A 10-second lead-in at speed 2 with name "开机" comes first, so the list index of a
			// plan cycle is its position plus one.
			totalTime = 0;
			// 增加提前量（准备时间）
			timeList.add(10);
			// 增加准备速度 2公里/小时
			speedList.add(2);
			// 对应的运动名称
			actionNames.add(getActionName(0));

			for (UserAllSportPlanItemDetailCycle cycle : plans) {
				System.out.println(cycle.getActionId() + "_"
					+ cycle.getDoSpeed() + "_" + cycle.getDoTime()
					+ " xxxx99999");
				// 处理运动时长
				int time;
				// Sprint times (action 3) are taken as given; all others are divided by 10, e.g.
				// doTime 300 becomes 30 seconds, and integer division turns 305 into 30.
				if (cycle.getActionId().intValue() == 3) {//冲刺跑
					time = cycle.getDoTime();
				} else {
					time = cycle.getDoTime() / 10;
				}

				timeList.add(time);

				actionNames.add(getActionName(cycle.getActionId()));
				totalTime += time;
				// 处理运动速度
				if (cycle.getDoSpeed() == null || cycle.getDoSpeed().intValue() == 0) {
					// With no speed given, actions 1, 4 and 6 get 4, action 3 gets 8, and any
					// other action gets -1, which the plan thread replaces with DEFAULT_SPEED.
					if (cycle.getActionId() == 1
						|| cycle.getActionId() == 4
						|| cycle.getActionId() == 6) {
						// 慢跑,放松跑,热身跑 的速度为4
						speedList.add(4);
					} else if (cycle.getActionId() == 3) {//冲刺跑的速度为8
						speedList.add(8);
					} else {
						// 其他动作速度为-1，使用默认速度
						speedList.add(-1);
					}
				} else {
					// 使用计划指定的速度
					speedList.add(cycle.getDoSpeed().intValue());
				}
			}
			Log.d("daidong", "mGattUpdateReceiver timeList "
				+ timeList.toString() + "_" + totalTime);
			Log.d("daidong", "mGattUpdateReceiver speedList "
				+ speedList.toString());
		}
		// 跑步机开机
		sendStartCommand();
	}

	/**
	 * @功能描述 延时启动运动
	 */
	public void startWithDelay() {
		// Starts the treadmill without a plan: after a successful write, message 9 moves the speed
		// to DEFAULT_SPEED four seconds later.
		if (bluetoothService != null) {
			lastCommand = hexToBytes(startCommand);
			// The first argument 2 is passed to the service unchanged, exactly as in every other
			// command write.
			commandSent = bluetoothService.writeCommand(2, lastCommand);
			if (commandSent) {
				uiHandler.sendEmptyMessage(2);
				currentSpeed = 5;
				sessionSteps = 0;
				sessionFlag = 0;
				uiHandler.sendEmptyMessageDelayed(9, 4000);
			} else {
				// A failed write hands over to sendStartCommand at once, which retries every four
				// seconds and may start a plan if one is set.
				uiHandler.sendEmptyMessage(3);
			}
		}
	}

	/**
	 * 广播接收器的过滤条件
	 */
	private static IntentFilter buildGattFilter() {
		// These four actions are the ones onReceive dispatches; they must match the strings the
		// service broadcasts.
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");// 连接建立
		intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");// 连接断开
		intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");// 发现服务
		intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");// 接收到返回数据
		return intentFilter;
	}

	/**
	 * @功能描述 返回服务
	 */
	@SuppressLint("NewApi")
	private void onServicesDiscovered(
		List<BluetoothGattService> gattServices) {
		// Records every service's characteristics and picks out the control characteristic; a null
		// list leaves characteristicGroups unchanged.
		if (gattServices == null)
			return;
		String uuid = null;
		String unknownServiceString = "Unknown service";
		String unknownCharaString = "Unknown characteristic";
		ArrayList<HashMap<String, String>> gattServiceData = new ArrayList<HashMap<String, String>>();
		ArrayList<ArrayList<HashMap<String, String>>> gattCharacteristicData = new ArrayList<ArrayList<HashMap<String, String>>>();
		// 清理
		characteristicGroups = new ArrayList<ArrayList<BluetoothGattCharacteristic>>();

		// Loops through available GATT Services.
		for (BluetoothGattService gattService : gattServices) {
			HashMap<String, String> currentServiceData = new HashMap<String, String>();
			uuid = gattService.getUuid().toString();
			currentServiceData.put(nameKey,
				GattUuidNames.lookup(uuid, unknownServiceString));
			currentServiceData.put(uuidKey, uuid);
			gattServiceData.add(currentServiceData);

			ArrayList<HashMap<String, String>> gattCharacteristicGroupData = new ArrayList<HashMap<String, String>>();
			List<BluetoothGattCharacteristic> gattCharacteristics = gattService
				.getCharacteristics();
			ArrayList<BluetoothGattCharacteristic> charas = new ArrayList<BluetoothGattCharacteristic>();

			// Loops through available Characteristics.
			for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
				charas.add(gattCharacteristic);
				HashMap<String, String> currentCharaData = new HashMap<String, String>();
				uuid = gattCharacteristic.getUuid().toString();
				currentCharaData.put(nameKey,
					GattUuidNames.lookup(uuid, unknownCharaString));
				currentCharaData.put(uuidKey, uuid);
				gattCharacteristicGroupData.add(currentCharaData);
				// For the control characteristic, notifications are enabled and a read is issued
				// through the service, which calls bluetoothService and so needs it bound.
				if (gattCharacteristic.getUuid().toString().toLowerCase()
					.equals(GattUuidNames.controlCharacteristicUuid)) {
					writeCharacteristic = gattCharacteristic;
					bluetoothService.setCharacteristicNotification(writeCharacteristic, true);
					bluetoothService.readCharacteristic(writeCharacteristic);
				}
			}
			// Each service adds one group, even when it has no characteristics.
			characteristicGroups.add(charas);
			gattCharacteristicData.add(gattCharacteristicGroupData);
		}
	}

	/**
	 * @功能描述 返回数据
	 */
	private void onDataReceived(String s) {
		// Expects at least 12 characters; a shorter string makes substring throw.
		if (s != null) {
			Log.i("Control>>>>", "========start=======");
			// Characters 4–7 are parsed as the command and 8–11 as the device id; e.g.
			// "xxxx00A1..." gives command 161.
			String commandType = s.substring(4, 8);
			int command = parseHex(commandType);
			String id = s.substring(8, 12);
			int deviceId = parseHex(id);
			// The first reply latches its id as owner; any later reply with another id disconnects
			// and shows a toast that control was lost.
			if (controlOwner == 0) {
				controlOwner = deviceId;
			}
			if (controlOwner != deviceId) {
				disconnect();
				Toast.makeText(activity, "app失去控制权限！",
					Toast.LENGTH_SHORT).show();
			}
			Log.i("Control>>>>", command + "--" + deviceId);
			Log.i("Control>>>>", "========end=======");
		}
	}

	/**
	 * @功能描述 将16进制字符串转换为对应的整数
	 * @param s
	 * @return
	 */
	private int parseHex(String s) {
		// Reads digits from the right, weighting each by 16^i; e.g. "0A1F" gives 10*256 + 1*16 +
		// 15 = 2591.
		s = s.toUpperCase();
		int total = 0;
		int n = s.length();
		for (int i = 0; i < n; ++i) {
			char c = s.charAt(n - i - 1);
			int digit;
			if (c >= '0' && c <= '9') {
				digit = c - 48;
			} else {
				digit = c - 55;
			}
			// Letters map by subtracting 55, so 'A'..'F' become 10..15; the compound assignment
			// casts the double product back to int.
			total += digit * Math.pow(16.0D, i);
		}

		return total;
	}

	/**
	 * @功能描述 将16进制字符串转换为16进制字符，字符长度减半
	 * @param hexString
	 * @return
	 */
	private byte[] hexToBytes(String hexString) {
		// Null or empty input returns null instead of an array.
		if ((hexString == null) || (hexString.equals("")))
			return null;
		hexString = hexString.toUpperCase();
		// Each byte uses two characters; a trailing odd character is dropped.
		int length = hexString.length() / 2;
		char[] hexChars = hexString.toCharArray();
		byte[] d = new byte[length];
		for (int i = 0; i < length; ++i) {
			int pos = i * 2;
			// High nibble shifted left by 4, then ORed with the low nibble; e.g. "AA0305" becomes
			// the bytes 0xAA, 0x03, 0x05.
			d[i] = (byte) (hexCharToByte(hexChars[pos]) << 4 | hexCharToByte(hexChars[(pos + 1)]));
		}
		return d;
	}

	/**
	 * @功能描述 将16进制字符转换为对应的16进制值
	 * @param c
	 * @return
	 */
	private byte hexCharToByte(char c) {
		// Returns the index in the upper-case digit table, 0..15 for valid digits; callers
		// upper-case first.
		return (byte) "0123456789ABCDEF".indexOf(c);
	}

	/**
	 * @功能描述 发送停止命令
	 */
	private void sendStopCommand() {
		// Marks the session finished and asks the plan loop to exit before writing, so a running
		// plan thread ends at its next check.
		if (bluetoothService != null) {
			idle = true;
			stopRequested = true;
			uiHandler.removeMessages(3);// a start still waiting for its retry, plan or speed is dropped
			uiHandler.removeMessages(7);
			uiHandler.removeMessages(9);
			lastCommand = hexToBytes(stopCommand);
			commandSent = bluetoothService.writeCommand(2, lastCommand);
			// Speed bookkeeping is reset only if the write succeeded.
			if (commandSent) {
				currentSpeed = 0;
				sessionSteps = 0;
				sessionFlag = 0;
			}
			// The listener is told the run stopped even when the write failed.
			listener.onRunningChanged(false);
		}
	}

	/**
	 * @功能描述 发送开始命令
	 */
	private void sendStartCommand() {
		// On success, the speed counter is assumed to be at step 5, and either a plan or a fixed
		// default speed follows four seconds later or immediately.
		if (bluetoothService != null) {
			lastCommand = hexToBytes(startCommand);
			commandSent = bluetoothService.writeCommand(2, lastCommand);
			if (commandSent) {
				uiHandler.sendEmptyMessage(2);
				currentSpeed = 5;
				sessionSteps = 0;
				sessionFlag = 0;
				if (sportPlan != null) {
					// Message 7 starts the plan thread after four seconds.
					uiHandler.sendEmptyMessageDelayed(7, 4000);
				} else {
					Message msg = new Message();
					msg.what = 8;
					String result = "初始化速度：" + currentSpeed + "_"
						+ DEFAULT_SPEED;
					msg.obj = result;
					uiHandler.sendMessage(msg);
					// Without a plan, the speed is moved from 5 to DEFAULT_SPEED on a background
					// thread.
					adjustSpeedInBackground(DEFAULT_SPEED);
				}
			} else {
				// A failed write retries through message 3 every four seconds until it succeeds or
				// sendStopCommand removes the pending retry.
				uiHandler.sendEmptyMessageDelayed(3, 4000);
			}
			listener.onRunningChanged(true);
		}
	}

	/**
	 * @功能描述 调整速度
	 * @param fromSpeed
	 *            当前速度
	 * @param targetSpeed
	 *            目标速度
	 */
	private synchronized void adjustSpeed(int fromSpeed, int targetSpeed) {
		// Takes a local copy, so a concurrent disconnect clearing the field cannot null it
		// mid-loop.
		final BluetoothLeService service = bluetoothService;
		if (service != null) {
			// The difference sets the number of single-step commands; e.g. from 5 to 40 that is 35
			// speed-ups, about 7.35 s at 210 ms each.
			int pintch = targetSpeed - fromSpeed;
			if (pintch == 0)
				return;
			Message msg = new Message();
			msg.arg1 = pintch;
			msg.what = 6;
			// Message 6 carries the step count in arg1 but is ignored by the handler.
			uiHandler.sendMessage(msg);
			// 调整速度
			if (pintch > 0) {
				// Speeding up stops early at 140 steps; each write reports success (4) or failure
				// (5, a toast).
				for (int i = 0; i < pintch && currentSpeed < 140; i++) {
					lastCommand = hexToBytes(speedUpCommand);
					commandSent = service.writeCommand(2, lastCommand);
					if (commandSent) {
						uiHandler.sendEmptyMessage(4);
					} else {
						uiHandler.sendEmptyMessage(5);
					}
					// The counter moves whether or not the write succeeded.
					currentSpeed++;
					try {
						// The sleep runs while this object's monitor is held, so other speed
						// changes wait until the whole adjustment is done.
						Thread.sleep(210);
					} catch (Exception e) {
					}
				}
			} else {
				pintch *= -1;
				// Slowing down stops once the counter reaches 0, and write results are not
				// reported.
				for (int i = 0; i < pintch && currentSpeed != 0; i++) {
					lastCommand = hexToBytes(speedDownCommand);
					commandSent = service.writeCommand(2, lastCommand);
					Log.d("daidong", "speedControl " + currentSpeed);

					currentSpeed--;
					try {
						Thread.sleep(210);
					} catch (Exception e) {
					}
				}
			}
		}
	}

	/**
	 * @const 默认速度
	 */
	private final int DEFAULT_SPEED = 15;
	/**
	 * 开关计数器
	 */
	private int count = 0;
	/**
	 * 计划步骤
	 */
	private int planIndex = 0;

	/**
	 * @功能描述 启动计划
	 */
	private void startPlanThreadLegacy() {// 普通速度调节
		// A thread is created only while planThread is null; a finished thread is dropped here
		// first, and disconnect clears it as well.
		if (planThread != null && !planThread.isAlive()) {
			planThread = null;
		}
		if (planThread == null) {
			if (planThread == null) {
				// Flags and counters are reset before the thread starts; clearing stopRequested
				// lets a new run proceed after an earlier stop.
				idle = false;
				stopRequested = false;
				count = 0;
				planIndex = 0;
				planThread = new Thread(planRunnable);
			}
			if (planThread != null) {
				planThread.start();
			}
		}
	}

	/**
	 * Parallel to timeList and speedList; index 0 is the lead-in, and the progress message reads
	 * it at planIndex.
	 */
	private List<String> actionNames;
	/**
	 * 时间计划
	 */
	private List<Integer> timeList;
	/**
	 * 速度计划
	 */
	private List<Integer> speedList;

	/**
	 * @功能描述 获取运动动作名字
	 * @param actionId
	 *            动作ID
	 * @return 返回中文的动作名字
	 */
	private String getActionName(int actionId) {
		// Id 0 names the lead-in; ids not listed, such as 5, fall back to "匀速跑".
		String result = "匀速跑";
		switch (actionId) {
			case 0:
				result = "开机";
				break;
			case 1: // 慢跑
				result = "慢跑";
				break;
			case 2: // 快跑
				result = "快跑";
				break;
			case 3:// 冲刺跑
				result = "冲刺跑";
				break;
			case 4:// 放松跑
				result = "放松跑";
				break;
			case 6:// 热身跑
				result = "热身跑";
				break;
			default:
		}
		return result;
	}

	/**
	 * @功能描述 已停止标记
	 */
	private boolean stopRequested = false;
	/**
	 * 速度调节线程
	 */
	private Thread planThread;
	/**
	 * @功能 调节速度
	 */
	private Runnable planRunnable = new Runnable() {
		@Override
		public void run() {
			// Segment boundaries are cumulative seconds. With timeList [10, 30, 60] and totalTime
			// 90, speed switches at count 10 and at count 40, and the loop ends when count reaches
			// 100, the lead-in included.
			segmentEnd = 0;
			// Runs until stopRequested is set or the count reaches the end; after the loop exits,
			// either way, the stop command is sent.
			while (!stopRequested) {
				// Runs once per thread start, because startPlanThreadLegacy resets count to 0.
				if (count == 0) {
					// A -1 speed uses DEFAULT_SPEED unscaled, while listed speeds are multiplied
					// by 10 into steps.
					if (speedList.get(0) == -1) {
						Message msg = new Message();
						msg.what = 8;
						String result = "初始化速度：" + DEFAULT_SPEED;
						msg.obj = result;
						uiHandler.sendMessage(msg);
						adjustSpeed(currentSpeed, DEFAULT_SPEED);
					} else {
						Message msg = new Message();
						msg.what = 8;
						String result = "初始化速度："
							+ speedList.get(0) + "公里/小时";
						msg.obj = result;
						uiHandler.sendMessage(msg);
						adjustSpeed(currentSpeed,
							speedList.get(0) * 10);
					}
					planIndex = 0;
					// The first boundary is the lead-in length, 10.
					segmentEnd = timeList.get(planIndex);
				}
				// At each boundary, planIndex moves on and the next segment's length is added, so
				// segmentEnd stays cumulative.
				if (count > 0 && planIndex < timeList.size()
					&& count == segmentEnd) {
					planIndex += 1;
					segmentEnd += timeList.get(planIndex);
					if (planIndex >= speedList.size()) {
						try {
							Thread.sleep(1000);
							continue;
						} catch (Exception localException) {
							continue;
						}
					}
					if (speedList.get(planIndex) == -1) {
						Message msg = new Message();
						msg.what = 8;
						String result = "切换速度：" + DEFAULT_SPEED;
						msg.obj = result;
						uiHandler.sendMessage(msg);
						adjustSpeed(currentSpeed, DEFAULT_SPEED);
					} else {
						Message msg = new Message();
						msg.what = 8;
						String result = "切换速度："
							+ speedList.get(planIndex) + "公里/小时";
						msg.obj = result;
						uiHandler.sendMessage(msg);
						adjustSpeed(currentSpeed,
							speedList.get(planIndex) * 10);
					}
				}
				// Each pass sleeps one second plus any time spent in adjustSpeed, so a count
				// "second" can be longer than real time when a speed change happens.
				try {
					Thread.sleep(1000);
				} catch (Exception localException1) {
				}
				count++;
				Log.d("daidong", "OrderRunnable timeTotal " + totalTime
					+ " count " + count);
				Message msg = new Message();
				msg.what = 10;
				uiHandler.sendMessage(msg);
				// The end is totalTime plus the lead-in, because totalTime leaves the lead-in out.
				if (count >= totalTime + timeList.get(0)) {
					break;
				}
			}
			Message msg = new Message();
			msg.what = 8;
			String result = "设备关闭";
			msg.obj = result;
			uiHandler.sendMessage(msg);
			// Reached both on normal completion and after an external stop, so the stop command
			// can be sent twice on a requested stop.
			sendStopCommand();
		}
	};

	/**
	 * The cumulative count at which the current segment ends; only the plan thread reads or writes
	 * it.
	 */
	int segmentEnd;

	// 初始化服务
	private final ServiceConnection serviceConnection = new ServiceConnection() {
		// When initialize() returns false, it only shows a toast and logs, and no connection is
		// attempted.
		@SuppressLint("NewApi")
		@Override
		public void onServiceConnected(ComponentName componentName,
			IBinder service) {
			bluetoothService = ((BluetoothLeService.LocalBinder) service)
				.getService();
			if (!bluetoothService.initialize()) {
				Toast.makeText(activity,
					"开始链接跑步机...", Toast.LENGTH_SHORT).show();
				Log.i("开始连接", "Unable to initialize Bluetooth");
			} else {
				// 连接
				bluetoothService.connect(deviceAddress);
				// Connection results arrive later as broadcasts to gattReceiver.
				Log.i("daidong", "BluetoothLeServic " + deviceAddress);
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName componentName) {
			Log.i("开始连接", "onServiceDisconnected");
			// Clearing the reference makes every command method a no-op until the service binds
			// again.
			bluetoothService = null;
		}
	};

	// Handles various events fired by the Service.
	// ACTION_GATT_CONNECTED: connected to a GATT server.
	// ACTION_GATT_DISCONNECTED: disconnected from a GATT server.
	// ACTION_GATT_SERVICES_DISCOVERED: discovered GATT services.
	// ACTION_DATA_AVAILABLE: received data from the device. This can be a
	// result of read or notification operations.
	private final BroadcastReceiver gattReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			System.out.println(action + " xxxxx666");
			// The connected broadcast only notifies the listener; commands still need the
			// characteristic found during service discovery.
			if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
				connected = true;
				Log.i("daidong", "连接成功>>>");
				Toast.makeText(activity, "连接成功！",
					Toast.LENGTH_SHORT).show();
				listener.onConnectionChanged(true);
			} else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED"
				.equals(action)) {
				connected = false;
				Toast.makeText(activity, "连接失败！",
					Toast.LENGTH_SHORT).show();
				Log.i("连接", "连接失败");
				// A dropped connection runs the full teardown, which ends the plan, unbinds and
				// unregisters this receiver.
				disconnect();
			} else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED"
				.equals(action)) {
				// Service discovery uses bluetoothService directly, so it assumes the service is
				// still bound.
				onServicesDiscovered(bluetoothService.getSupportedGattServices());
			} else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE"
				.equals(action)) {
				// The extra is parsed as a hex string by onDataReceived.
				onDataReceived(intent
					.getStringExtra("com.example.bluetooth.le.EXTRA_DATA"));
			}
		}
	};

	/**
	 * @功能描述 操作命令
	 */
	private Handler uiHandler = new Handler() {
		// new Handler() binds to the Looper of the thread that built this helper, so these cases
		// run there and not on worker threads.
		@Override
		public void handleMessage(android.os.Message msg) {
			// Codes: 1 disconnect, 2/4/6 no-op, 3 retry start, 5 speed failure toast, 7 start
			// plan, 8 toast text, 9 default speed, 10 progress.
			if (msg.what == 1) {// 设备连接中断
				disconnect();
			} else if (msg.what == 2) {
			} else if (msg.what == 3) {
				// 重新发送
				sendStartCommand();
			} else if (msg.what == 4) {// 速度调整成功

			} else if (msg.what == 5) {
				Toast.makeText(activity, "速度调整失败",
					Toast.LENGTH_SHORT).show();
			} else if (msg.what == 6) {
			} else if (msg.what == 7) {
				startPlanThreadLegacy();
			} else if (msg.what == 8) {
				String result = (String) msg.obj;
				Toast.makeText(activity, result, Toast.LENGTH_SHORT)
					.show();
			} else if (msg.what == 9) {
				adjustSpeedInBackground(DEFAULT_SPEED);
				Toast.makeText(activity,
					"初始化速度：" + currentSpeed + "_" + DEFAULT_SPEED,
					Toast.LENGTH_SHORT).show();
			} else if (msg.what == 10) {// 当前进度
				// actionNames is only built by preparePlan, and count is what the plan thread has
				// counted so far.
				String result = actionNames.get(planIndex) + " 当前时间:" + count
					+ "秒 总时间:" + totalTime + "秒";
				listener.onMessage(result);
			}
		}
	};

	/**
	 * Moves the speed one step up or down on a new thread; the lock makes it wait behind any
	 * adjustment already running.
	 */
	public void stepSpeed(final boolean stepUp) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				synchronized (TelecontrolHelper.this) {
					if (stepUp) {
						adjustSpeed(currentSpeed, currentSpeed + 1);
					} else {
						adjustSpeed(currentSpeed, currentSpeed - 1);
					}
				}
			}
		}).start();
	}

	/**
	 * Runs adjustSpeed from the current counter to the target without blocking the calling thread,
	 * which the handler relies on.
	 */
	private void adjustSpeedInBackground(final int targetSpeed) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				synchronized (TelecontrolHelper.this) {
					adjustSpeed(currentSpeed, targetSpeed);
				}
			}
		}).start();
	}

	/**
	 * Tears down in order: notify the listener, stop the plan, end scanning, unbind, then
	 * unregister.
	 */
	public void disconnect() {
		try {
			listener.onConnectionChanged(false);
			idle = true;
			controlOwner = 0;
			stopRequested = true;
			// join blocks the caller until the plan loop notices stopRequested, which can take a
			// second plus any speed adjustment in progress.
			if (planThread != null) {
				planThread.join();
			}
			if (scanning) {
				setScanning(false);
			}
			// Any exception here, such as unregistering a receiver that is not registered, ends
			// the method silently and leaves the two fields below unchanged.
			activity.unbindService(serviceConnection);
			activity.unregisterReceiver(gattReceiver);
			bluetoothService = null;
			planThread = null;
		} catch (Exception ex) {
		}
	}
}
