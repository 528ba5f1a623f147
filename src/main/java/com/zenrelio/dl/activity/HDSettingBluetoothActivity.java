/*
 * Configures one point of an activity route (start, gathering point, finish or a numbered
 * checkpoint) as a Bluetooth LE advertiser. The open button stops any previous advertising, then
 * starts advertising through BluetoothLeHelper under the point's barcode text and schedules a
 * repeating task that wakes the screen and disables the keyguard. The close button stops
 * advertising and undoes the wake-up. Leaving by the header back button or the back key returns
 * adItem and check_index to the caller with result code 1. onDestroy stops advertising and cancels
 * the Timer.
 */
package com.zenrelio.dl.activity;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.base.NavigationActivity;
import com.zenrelio.dl.healthscale.util.BluetoothLeHelper;
import com.zenrelio.dl.huodong.bean.BluetoothDeviceC;
import com.zenrelio.dl.mode.HdPassStatusItem;
import com.zenrelio.dl.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class HDSettingBluetoothActivity extends NavigationActivity implements
		View.OnClickListener {

	private View bt_open, bt_close;
	private TextView tv_addr, tv_status;

	private BluetoothLeHelper bleHelper;
	private ListView bluetoothListView;
	private SimpleAdapter adapter;
	private List<Map<String, Object>> bluetoothList = new ArrayList<Map<String, Object>>();

	private Context context;

	/**
	 * A single Timer for the whole activity. Each start replaces the repeating task, which close
	 * stops; onDestroy cancels the timer itself.
	 */
	private Timer timer = new Timer();

	private TimerTask wakeupTask;

	/**
	 * Static, so one keyguard lock is shared across instances. Every access holds the class
	 * monitor, because the timer thread creates and uses the lock while the UI thread re-enables
	 * it.
	 */
	private static KeyguardManager.KeyguardLock keyguardLock;

	private HdPassStatusItem adItem;
	private int chkSeq;
	private int addressType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hd_bluetooth_check_point_activity);
		registerHeadComponent("", 0, "返回", 0, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				back();
			}
		}, "", 0, null);

		context = this;
		adItem = (HdPassStatusItem) getIntent().getSerializableExtra("adItem");

		init();
	}

	private void init() {
		initView();
		if (adItem != null) {
			int index = getIntent().getIntExtra("index", 1);
			// A positive index marks a checkpoint titled with check_index + 1, so check_index 0
			// shows checkpoint 1. An index of -2, -3 or -1 selects start, gathering point or
			// finish, each with its own addressType and chkSeq. Any other value leaves both at 0
			// and the title unset. A missing index defaults to 1 and so counts as a checkpoint.
			if (index > 0) {
				chkSeq = getIntent().getIntExtra("check_index", 1);
				setTitle("检查点" + (chkSeq + 1) + "设置");
				addressType = 3;
			} else {
				if (index == -2) {
					setTitle("起点设置");
					addressType = 2;
					chkSeq = 2;
				} else if (index == -3) {
					setTitle("集合点设置");
					addressType = 1;
					chkSeq = 1;
				} else if (index == -1) {
					setTitle("终点设置");
					addressType = 4;
					chkSeq = 0;
				}
			}
			tv_addr.setText(adItem.address);
		}

		bt_open.setOnClickListener(this);
		bt_close.setOnClickListener(this);
	}

	private void initView() {
		bt_open = findViewById(R.id.bt_open);
		bt_close = findViewById(R.id.bt_close);

		tv_addr = (TextView) findViewById(R.id.tv_addr);
		tv_status = (TextView) findViewById(R.id.tv_status);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// back() sets the result and finishes before super handles the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void back() {
		Intent intent = new Intent();
		intent.putExtra("pitem", adItem);
		// check_index is echoed back, 0 when absent, so the caller can tell which point this
		// result belongs to.
		intent.putExtra("check_index", getIntent().getIntExtra("check_index", 0));
		// The caller receives result code 1 with the point item under "pitem".
		setResult(1, intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_open:
			if (openBluetoothPoint()) {
				tv_status.setText("开启");
				tv_status.setTextColor(getResources().getColor(
						R.color.open_check_point));
			} else {
				tv_status.setText("开启失败");
			}
			break;
		case R.id.bt_close:
			destroyBlueTooth();
			tv_status.setText("关闭");
			tv_status.setTextColor(getResources().getColor(
					R.color.close_check_point));
			break;
		default:
			break;
		}
	}

	private boolean initBlueTooth() {
		// The helper is obtained from its static factory on every open, before advertising starts.
		bleHelper = BluetoothLeHelper.getBluetoothLeHelper(this);
		return startBluetoothAdvertising();
	}

	private void destroyBlueTooth() {
		if (bleHelper != null) {
			bleHelper.stopAdvertising();
		}
		// Advertising is stopped, and the wake-up is cancelled even when no advertising was
		// started.
		cancelKeepWakeup();
	}

	private void cancelKeepWakeup() {
		if (wakeupTask != null) {
			wakeupTask.cancel();
			wakeupTask = null;
		}
		// Holds the same class lock that wakeUpAndUnlock takes on the timer thread, so the lock
		// cannot be created or disabled while it is being re-enabled.
		synchronized (HDSettingBluetoothActivity.class) {
			if (keyguardLock != null) {
				keyguardLock.reenableKeyguard();
			}
		}
	}

	private boolean startBluetoothAdvertising() {
		// Returns false without advertising while no helper has been obtained.
		if (bleHelper == null)
			return false;
		// 唤醒锁定
		startKeepWakeup();
		if (adItem != null)
			return bleHelper.startAdvertising(StringUtils
					.isEmpty(adItem.barcodeText) ? "OPPO R7" : adItem.barcodeText);

		return bleHelper.startAdvertising("test");
	}

	private void startBlueToothScan() {
		bleHelper
				.startScanDevice(new BluetoothLeHelper.BlueToothDeviceFindCallBack() {

					@Override
					public void processBlueToothDevice(
							final BluetoothDeviceC blueToothDeviceC) {

						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								bluetoothList.clear();
								Map<String, Object> devices = new HashMap<String, Object>();
								devices.put("TITLE", blueToothDeviceC.device.getName() + ","
										+ blueToothDeviceC.device.getAddress());
								bluetoothList.add(devices);
							}
						});

					}
				});
	}

	private boolean openBluetoothPoint() {
		// Stopping first lets a repeated press restart advertising and the wake-up task from a
		// stopped state.
		destroyBlueTooth();
		if (initBlueTooth()) {
			return true;
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyBlueTooth();
		// 停止唤醒
		stopWakeup();
	}

	@Override
	protected void onActivityResult(int requestCode,
									int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 with RESULT_OK retries advertising on the existing helper; any other
		// result for that code shows a toast that Bluetooth is not on.
		if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK) {
				if (startBluetoothAdvertising()) {
					tv_status.setText("开启");
					tv_status.setTextColor(getResources().getColor(
							R.color.open_check_point));
				} else {
					showToast(getString(R.string.tip_bluetooth_or_sys_low));
					tv_status.setText("开启失败");
				}
			} else {
				showToast("蓝牙未打开");
			}
		}
	}

	// 保持唤醒
	private void startKeepWakeup() {
		// First runs after 10 s and then every 60 s on the Timer's own thread, until the task or
		// the timer is cancelled.
		if (wakeupTask != null) {
			// Cancelling the previous task keeps at most one repeating wake-up per activity.
			wakeupTask.cancel();
		}
		wakeupTask = new TimerTask() {

			@Override
			public void run() {
				wakeUpAndUnlock(context);
			}
		};
		timer.schedule(wakeupTask, 10000, 60000);
	}

	private void stopWakeup() {
		if (timer != null) {
			// Timer.cancel cannot be undone: scheduling on this timer afterwards throws
			// IllegalStateException, which is why it runs only from onDestroy.
			timer.cancel();
		}
	}

	/**
	 * 唤醒锁屏
	 *
	 * @param context
	 */

	@SuppressWarnings("deprecation")
	public static void wakeUpAndUnlock(Context context) {

		// 获取键盘锁管理器对象
		KeyguardManager km = (KeyguardManager) context.getApplicationContext()
				.getSystemService(Context.KEYGUARD_SERVICE);
		synchronized (HDSettingBluetoothActivity.class) {
			if (keyguardLock == null) {
				// The lock is created once and reused, so reenableKeyguard in cancelKeepWakeup
				// acts on the same lock that disabled the keyguard.
				keyguardLock = km.newKeyguardLock("unLock");
			}
			// 解除锁屏
			keyguardLock.disableKeyguard();
		}
		PowerManager pm = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);
		// 得到一个 WakeLock 对象.
		PowerManager.WakeLock mWakelock = pm.newWakeLock(
				PowerManager.ACQUIRE_CAUSES_WAKEUP
						| PowerManager.SCREEN_DIM_WAKE_LOCK, "bright");
		// ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired. Releasing it right
		// away then leaves the screen to its normal timeout.
		mWakelock.acquire();
		mWakelock.release();
	}

}
