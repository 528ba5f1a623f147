/*
 * Static helpers for device state: API-level checks, StrictMode setup, camera preview sizes,
 * keyguard dismissal, and a screen wake lock kept in one static field. wakeScreen, releaseWakeLock
 * and the delayed release thread all work on that field while holding the class lock. Each
 * wakeScreen call first drops any lock an earlier call left, and a delayed release from an older
 * call leaves a newer lock alone.
 */
package com.zenrelio.dl.tools;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;

import com.zenrelio.dl.service.RoutePointsRecordService;

/**
 * 封装对设备属相的查询和设置
 */
public class DeviceUtils {
	/**
	 * Orders camera sizes ascending by height, then by width; for 640x480 against 800x480 the
	 * heights match, so it returns 640 - 800 = -160 and the narrower size sorts first.
	 */
	public static class SizeComparator implements java.util.Comparator {
		public int compare(Object o1, Object o2) {
			// The comparator is raw, so an element that is not a Camera.Size throws
			// ClassCastException at this cast.
			return compareSizes((android.hardware.Camera.Size) o1, (android.hardware.Camera.Size) o2);
		}

		public int compareSizes(android.hardware.Camera.Size first, android.hardware.Camera.Size second) {
			if (first.height != second.height)
				return first.height - second.height;
			else
				return first.width - second.width;
		}

		public SizeComparator() {
		}
	}

	private static android.content.Intent			wakeUpIntent	= new android.content.Intent("com.zenrelio.dl.wakeup_screen");
	/**
	 * Holds the lock from the latest wakeScreen call, or null once it has been released; it is
	 * only read and written while the class lock is held.
	 */
	private static android.os.PowerManager.WakeLock	wakeLock		= null;

	private DeviceUtils() {
	}

	@android.annotation.SuppressLint({ "NewApi" })
	public static void enableStrictMode() {
		if (isGingerbreadOrLater()) {
			android.os.StrictMode.ThreadPolicy.Builder threadPolicyBuilder = new android.os.StrictMode.ThreadPolicy.Builder()
				.detectAll().penaltyLog();
			android.os.StrictMode.VmPolicy.Builder vmPolicyBuilder = (new android.os.StrictMode.VmPolicy.Builder())
				.detectAll().penaltyLog();
			if (isHoneycombOrLater()) {
				threadPolicyBuilder.penaltyFlashScreen();
				vmPolicyBuilder.setClassInstanceLimit(com.zenrelio.dl.activity.ImageGridActivity.class, 1);
			}
			android.os.StrictMode.setThreadPolicy(threadPolicyBuilder.build());
			android.os.StrictMode.setVmPolicy(vmPolicyBuilder.build());
		}
	}

	/**
	 * 申请唤醒手机屏幕
	 * @param context {@link Context}
	 * @param delaySeconds 大于1时为保持唤醒的秒数
	 */
	public static synchronized void wakeScreen(final Context context, final int delaySeconds) {
		// 先唤醒锁屏
		context.sendBroadcast(wakeUpIntent);
		// Drops any lock left by an earlier call so that the field never loses track of a held
		// lock; the new lock's flags turn the screen on, dimmed, when it is acquired.
		releaseWakeLock();
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP,
				"bright");
		final PowerManager.WakeLock lock = wakeLock;

		try {
			wakeLock.acquire();
			// This is the same as delaySeconds >= 1. With 1, the lock is released at once unless
			// the util-package check returns true, in which case it is held for 25 seconds. With
			// more than 1, it is held for that many seconds. Zero or negative values keep it until
			// releaseWakeLock or the next wakeScreen call.
			if (delaySeconds == 1 || delaySeconds > 1) {
				if (delaySeconds <= 1 && !com.zenrelio.dl.util.DeviceUtils.isXiaomi(context))
					wakeLock.release();
				else
					new Thread() {
						@Override
						public void run() {
							super.run();
							try {
								if (delaySeconds > 1) {
									// With 5 this sleeps 5000 ms; an interrupt only ends the sleep
									// early.
									Thread.sleep(delaySeconds * 1000);
								} else
									Thread.sleep(25 * 1000);
							} catch (Exception e) {
							}
							// After the delay, the lock stays held until the recording service's
							// locationCount reaches 10, polling every 100 ms.
							while (RoutePointsRecordService.locationCount < 10) {
								try {
									Thread.sleep(100);
								} catch (Exception e) {
								}
							}
							// Releases the stored lock only if it is still the one taken by this call.
							synchronized (DeviceUtils.class) {
								if (wakeLock == lock)
									releaseWakeLock();
							}
						}

					}.start();
			}

		} catch (Exception e) {
		}

	}

	/**
	 * 解锁
	 * @param context
	 */
	public static void disableKeyguard(Context context) {
		KeyguardManager mKeyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		// Each call makes a new KeyguardLock and does not keep it, so this class never re-enables
		// the keyguard.
		KeyguardManager.KeyguardLock mKeyguardLock = mKeyguardManager.newKeyguardLock("unLock");
		mKeyguardLock.disableKeyguard();
	}

	/**
	 * 释放屏幕唤醒锁
	 */
	public static synchronized void releaseWakeLock() {
		// Does nothing when no lock is held; if release throws, the field keeps the old lock.
		if (wakeLock != null) {
			try {
				wakeLock.release();
				wakeLock = null;
			} catch (Exception ex) {

			}
		}
	}

	public static boolean isFroyoOrLater() {
		return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO;
	}

	public static boolean isGingerbreadOrLater() {
		return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD;
	}

	public static boolean isHoneycombOrLater() {
		return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB;
	}

	public static boolean isHoneycombMr1OrLater() {
		return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR1;
	}

	public static boolean isJellyBeanOrLater() {
		return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN;
	}

	public static boolean isKitKatOrLater() {
		return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT;
	}

	public static java.util.List<android.hardware.Camera.Size> getPreviewSizes(android.hardware.Camera camera) {
		// The list comes from the camera's current parameters; sorting it with SizeComparator puts
		// the smallest height first.
		android.hardware.Camera.Parameters parameters = camera.getParameters();
		return parameters.getSupportedPreviewSizes();
	}

}
