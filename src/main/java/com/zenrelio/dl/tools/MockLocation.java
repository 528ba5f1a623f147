/*
 * Produces simulated positions for location consumers. start() keeps a RoutePointsRecordService
 * and plays back step points from a file on a worker thread, passing them straight to that
 * service; stop() clears running and interrupts the worker. startSimulation instead cycles through
 * the built-in routeLats and routeLngs arrays every 6 s and also stores each point in preferences.
 * RoutePlayer reads a comma-separated points file and sets each point as the test location of the
 * system GPS provider until the file ends or setStopped(true) is called. LogcatMonitor writes
 * logcat output to date-named files in external storage and keeps at most about five of them.
 */
package com.zenrelio.dl.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.zenrelio.dl.config.FileUtils;
import com.zenrelio.dl.service.RoutePointsRecordService;
import com.zenrelio.dl.util.SportFileUtils;
import com.zenrelio.dl.util.SportFileUtils.StepPoint;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Android模拟位置信息
 */
public class MockLocation {

	private Thread worker;
	/**
	 * simLat and simLng start at these values and are replaced by the current route point on each
	 * simulation step.
	 */
	private double simLat = 28.116;
	private double simLng = 112.950;
	private boolean running = false;
	/**
	 * Position in routeLats and routeLngs, advanced by the simulation thread and wrapped back to
	 * 0.
	 */
	int index = 0;

	/**
	 * routeLats and routeLngs are read at the same index and both hold 43 values; the wrap check
	 * uses routeLats.length, so the two arrays must stay the same length.
	 */
	double[] routeLats = { 28.1161, 28.1162, 28.1169, 28.1164, 28.1165,
			28.1166, 28.1167, 28.1168, 28.1169, 28.1170, 28.1171, 28.1172,
			28.1173, 28.1174, 28.1175, 28.1176, 28.1177, 28.1178, 28.1191,
			28.1192, 28.1193, 28.1194, 28.1195, 28.1196, 28.1197, 28.1198,
			28.1199, 28.1200, 28.1201, 28.1202, 28.1203, 28.1204, 28.1205,
			28.1206, 28.1207, 28.1208, 28.1210, 28.1211, 28.1212, 28.1213,
			28.1214, 28.1215, 28.1216 };

	double[] backupLats = { 28.210284, 28.210284, 28.210526, 28.210153,
			28.209009, 28.208696, 28.208426, 28.208228, 28.208094, 28.208882,
			28.209598, 28.210163 };

	double[] backupLngs = { 112.889417, 112.889415, 112.890696, 112.891408,
			112.891797, 112.891149, 112.890192, 112.889352, 112.888486,
			112.888188, 112.888102, 112.888542};

	double[] routeLngs = { 112.95, 112.95003, 112.95006, 112.95009,
			112.95012, 112.95015, 112.95018, 112.95021, 112.95024,
			112.95027, 112.9503, 112.95033, 112.95036,
			112.95039, 112.95042, 112.95045, 112.95048, 112.95051,
			112.95054, 112.95057, 112.9506, 112.95063,
			112.95066, 112.95069, 112.95072, 112.95075,
			112.95078, 112.95081, 112.95084,
			112.95087, 112.9509, 112.95093, 112.95096,
			112.95099, 112.95102, 112.95105,
			112.95108, 112.95111, 112.95114, 112.95117,
			112.9512, 112.95123, 112.95126 };
	/**
	 * RoutePlayer prepends this directory to the file name it is given.
	 */
	public static final String pointsDir = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/com.zenrelio.dl/Points/";
	/**
	 * volatile so a RoutePlayer thread sees a setStopped call made on another thread; the flag is
	 * checked once per line read.
	 */
	private static volatile boolean stopped = false;

	public static void setStopped(boolean stopped) {
		MockLocation.stopped = stopped;
	}

	public static boolean hasPermission(Context context, String permission) {
		// Checks the permission against the fixed package "com.zenrelio.dl", not against the package
		// of the given context.
		boolean granted = context.getPackageManager().checkPermission(permission,
				"com.zenrelio.dl") == PackageManager.PERMISSION_GRANTED;
		// The permission name doubles as the log tag.
		Log.d(permission, permission + "=" + granted);
		return granted;
	}

	public static String[] getRequestedPermissions(Context context) {
		String[] ps = null;
		try {
			ps = context.getPackageManager().getPackageInfo("com.zenrelio.dl",
					PackageManager.GET_PERMISSIONS).requestedPermissions;
			for (String permission : ps) {
				Log.d("权限清单--->", permission);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Stays null when the package lookup fails.
		return ps;
	}

	// 运动模拟--后台使用
	private RoutePointsRecordService recordService;

	public void start(RoutePointsRecordService service) {
		// running is set before the thread starts, so the playback loop's condition holds on its
		// first check.
		running = true;
		recordService = service;
		startPlayback();
	}

	/**
	 * interrupt cuts a pending sleep short; the loop catches the exception, rechecks running, now
	 * false, and the thread ends.
	 */
	public void stop() {
		running = false;
		if (worker != null)
			worker.interrupt();
	}
	private void startSimulation(final Context context) {
		running = true;
		PowerManager pm = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);
		Log.d("daidong", "simulate lat " + simLat + " lng " + simLng);
		worker = new Thread(new Runnable() {
			@Override
			public void run() {
				while (running) {

					// 休眠6s
					try {
						Thread.sleep(6000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// startType is only logged and does not change what is pushed.
					int startType = (Integer) PrefsHelper.getPref(context, "route_service_data", "start_simulate", 0);
					Log.d("daidong", "simulate start "+startType);
					simLat = routeLats[index];
					simLng = routeLngs[index];
					PrefsHelper.putPref(context, "route_service_data", "simulate_lat",
							String.valueOf(simLat));
					PrefsHelper.putPref(context, "route_service_data", "simulate_lng",
							String.valueOf(simLng));
					// Bearing and altitude are random each step; the pushed speed is a fixed 2.
					float bearing = (float) Math.random() * 360;
					float speed = (float) Math.random() * 15;
					float altitude = (float) Math.random() * 200;
					pushLocation(simLng, simLat, bearing, 2f, altitude);
					// After the 43rd point the index returns to 0, so the route repeats until
					// running is cleared.
					index++;
					if (index >= routeLats.length)
						index = 0;
				}
			}
		});
		worker.start();// 启动线程
	}

	/**
	 * Builds an Android Location, wraps it in an AMapLocation with location type 1 and hands it to
	 * recordService directly. recordService must already have been set by start().
	 */
	@SuppressLint("NewApi")
	private void pushLocation(double lng, double lat, float bearing,
			float speed, float altitude) {
		Location loc = new Location(LocationManager.GPS_PROVIDER);
		loc.setTime(System.currentTimeMillis());

		loc.setLatitude(lat);
		loc.setLongitude(lng);
		loc.setAltitude(altitude);
		loc.setAccuracy(3f);
		loc.setBearing(bearing);
		loc.setSpeed(speed);
		loc.setTime(System.currentTimeMillis());

		AMapLocation amapLoc = new AMapLocation(loc);
		amapLoc.setLatitude(lat);
		amapLoc.setLongitude(lng);
		amapLoc.setLocationType(1);
		recordService.onLocationChanged(amapLoc);
	}

	/**
	 * Loads every point first, then pushes every second one at one-second intervals, with bearing
	 * 1 and altitude 50. For example, 10 points push indexes 0, 2, 4, 6 and 8 over about 5 s.
	 */
	public void startPlayback() {
		worker = new Thread(new Runnable() {
			@Override
			public void run() {
				List<StepPoint> spList = SportFileUtils
						.readStepPoints(new File(FileUtils.getInstance()
								.getExternalStorageDir()
								+ "/com.zenrelio.dl/Points/159829-20160820050923.txt"));
				int i = 0;
				while (i < spList.size() && running) {
					StepPoint sp = spList.get(i);

					pushLocation(sp.position.longitude, sp.position.latitude,
							1, sp.speed, 50);
					i += 2;
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		});
		worker.start();
	}

	/**
	 * One shared instance is created lazily by getInstance; run() just starts the logcat process.
	 */
	public static class LogcatMonitor implements Runnable {
		private static final String tag = "LogProcessListenser";
		private static LogcatMonitor instance;

		private Process logcatProcess;
		/**
		 * 默认日志存储目录
		 */
		private String logDir;

		/**
		 * File names are both produced and parsed with this locale-dependent date-time format, so
		 * rotation relies on every file in the directory following it.
		 */
		private DateFormat dateFormat = SimpleDateFormat.getDateTimeInstance();

		public LogcatMonitor() {
			logDir = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/com.zenrelio.dl/logs";
			ensureLogDir();
			Log.i(tag, "Log onCreate");
		}

		@Override
		public void run() {
			startLogcat();
		}

		public static LogcatMonitor getInstance() {
			if (instance == null)
				instance = new LogcatMonitor();
			return instance;
		}

		/**
		 * Runs logcat writing all tags at every level, with timestamps, into a fresh file. The
		 * process is kept so stopLogcat can destroy it. Any failure, including a ParseException
		 * from rotation, is only logged.
		 */
		public void startLogcat() {
			List<String> cmds = new ArrayList<String>();
			try {
				cmds.add("logcat");
				cmds.add("-f");
				cmds.add(nextLogPath());
				cmds.add("-v");
				cmds.add("time");
				cmds.add("*:V");
				logcatProcess = Runtime.getRuntime().exec(
						cmds.toArray(new String[cmds.size()]));
			} catch (Exception e) {
				Log.e(tag, e.getMessage());
			}
		}

		public void stopLogcat() {
			if (logcatProcess != null)
				logcatProcess.destroy();
		}

		/**
		 * 每次调用产生一个新的日志文件路径
		 */
		public String nextLogPath() throws ParseException {
			// Returns "/" when external storage is not mounted. Otherwise, once the directory
			// holds 5 or more files, it parses the text before the first '.' of each name as a
			// date and deletes the single oldest file, one per call. A name that does not parse
			// throws ParseException out of this method.
			String nextLogPath;
			// 判断日志SD卡是否存在
			File logDirFile = ensureLogDir();
			if (logDirFile == null) {
				nextLogPath = "/";
			} else {
				// 判断存放日志的目录是否已达到5个文件,进行删除最早的日志文件操作
				File[] logFileNames = logDirFile.listFiles();
				// listFiles may return null, which is counted as zero files.
				int fileCount = logFileNames != null ? logFileNames.length : 0;
				if (fileCount >= 5) {
					int k = 0;
					Date old = dateFormat.parse(logFileNames[k].getName()
							.substring(0,
									logFileNames[k].getName().indexOf(".")));
					for (int i = 1; i < logFileNames.length; i++) {
						if (dateFormat.parse(
								logFileNames[i].getName().substring(0,
										logFileNames[i].getName().indexOf(
												".")))
								.before(old)) {
							k = i;
							old = dateFormat.parse(logFileNames[i].getName()
									.substring(0,
											logFileNames[i].getName().indexOf(
													".")));
						}
					}
					logFileNames[k].delete();
				}
				// 产生新的日志文件
				String fileName = dateFormat.format(new Date()) + ".log";
				Log.d(tag, "Log stored in SDcard, the path is:" + logDir
						+ File.separator + fileName);
				nextLogPath = logDir + File.separator + fileName;
			}
			return nextLogPath;
		}

		/**
		 * Returns null when external storage is not mounted; otherwise returns the log directory,
		 * creating it when missing.
		 */
		private File ensureLogDir() {
			File logDirFile = null;
			// 判断日志SD卡是否存在
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				logDirFile = new File(logDir);
				if (!logDirFile.isDirectory())
					logDirFile.mkdirs();
			}
			return logDirFile;
		}

		/**
		 * Repeatedly starts logcat filtered to CheckPermission errors and reads its output. It
		 * stops once a line reports denied location access, which clears keepChecking. If a
		 * process's output ends without that line, a new logcat process is started.
		 */
		private void watchPermissionDenial() {
			try {
				while (keepChecking) {
					Log.i(tag, "checkTimes");
					String[] args = new String[] { "logcat",
							"CheckPermission:E *:S" };
					Process logcatProcess = Runtime.getRuntime().exec(args);
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(
									logcatProcess.getInputStream()));

					String line = null;
					while ((line = reader.readLine()) != null) {
						Log.i(tag, line);
						if (line.indexOf("Permission Denial: can't access location") != -1) {
							Log.i(tag, "false");
							keepChecking = false;
							break;
						}
					}
				}
			} catch (Exception e) {
				Log.e(tag, e.toString());
			}
		}
	}

	/**
	 * Shared by all callers of watchPermissionDenial; once set false it is not set true again in
	 * this class.
	 */
	private static boolean keepChecking = true;

	public static class RoutePlayer implements Runnable {
		private String filePath;

		public RoutePlayer(String sn) {
			filePath = pointsDir + sn;
		}

		@Override
		public void run() {
			FileInputStream fis = null;
			BufferedReader bfReader = null;
			try {
				fis = new FileInputStream(filePath);
				bfReader = new BufferedReader(new InputStreamReader(fis));
				// Lines with 7 fields are read as lat, lng, speed, time, height, bearing and
				// accuracy. The thread sleeps the gap between consecutive timestamps, e.g. 1000
				// then 3500 waits 2500 ms, and the first point goes out without waiting. A
				// timestamp lower than the one before makes Thread.sleep throw, which ends
				// playback through the outer catch.
				long lastTime = 0;
				while (true) {
					String line = bfReader.readLine();
					if (line == null || MockLocation.stopped)
						break;
					// Lines with fewer than three fields or non-numeric values throw and end
					// playback. Any line length other than 7 uses only lat, lng and speed, with
					// random bearing and height, accuracy 5 and a 3 s wait.
					String[] pos = line.split(",");
					double lat = Double.valueOf(pos[0].trim());
					double lng = Double.valueOf(pos[1].trim());
					float speed = Float.valueOf(pos[2].trim());
					double height;
					float bearing;
					float accuracy;
					if (pos.length == 7) {
						height = Double.valueOf(pos[4].trim());
						bearing = Float.valueOf(pos[5].trim());
						accuracy = Float.valueOf(pos[6].trim());
						if (lastTime > 0) {
							try {
								Thread.sleep(Long.valueOf(pos[3].trim())
										- lastTime);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						lastTime = Long.valueOf(pos[3].trim());
					} else {
						bearing = (float) Math.random() * 360;
						height = (float) Math.random() * 200;
						accuracy = 5f;
						try {
							Thread.sleep(3000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					Log.i("simulate location", lat + "," + lng + "," + speed
							+ "," + bearing);
					emitLocation(lng, lat, bearing, speed, height, accuracy);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (fis != null)
						fis.close();
					if (bfReader != null)
						bfReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * Sets the point as the GPS test provider's location, with elapsed-realtime nanos filled
		 * in. The GPS test provider must already be registered; otherwise the call throws and run
		 * ends through its catch.
		 */
		@SuppressLint("NewApi")
		private void emitLocation(double longitude, double latitude,
				float bearing, float speed, double altitude, float accuracy) {
			AMapLocation loc = new AMapLocation(
					LocationManager.GPS_PROVIDER);
			loc.setTime(System.currentTimeMillis());
			
			loc.setLatitude(latitude);
			loc.setLongitude(longitude);
			loc.setAltitude(altitude);
			loc.setAccuracy(accuracy);
			loc.setBearing(bearing);
			loc.setSpeed(speed);
			loc.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
			((LocationManager) DLApplication.getInstance().getSystemService(
					Context.LOCATION_SERVICE)).setTestProviderLocation(
					LocationManager.GPS_PROVIDER, loc);
		}
	}
}
