/*
 * Keeps an elapsed-time clock that leaves out paused spans and reports it to a listener. Clients
 * bind and drive it through the binder: startOrPause toggles between running and paused, pause
 * only pauses, resetAndStart zeroes the state and starts, stop cancels and zeroes. While running,
 * a java.util.Timer task posts a message every intervalMs to the binder's handler, which computes
 * now minus start minus total paused time and calls the listener. Timing state lives in the
 * service, so every binder handed out shares it.
 */
package com.zenrelio.dl.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 *
 * 用于计时
 *
 */
public class TimeService extends Service {
	private Timer timer = null; // 计时类
	private TimerTask timerTask = null; // 定时器任务
	private Message tickMessage = null; // 计时信号
	private boolean paused = false; // 为true时计时进行中
	/**
	 * Read only when the timer is created, so a change applies from the next start or resume.
	 */
	private long intervalMs = 1000; // 计时间隔
	private long elapsedMs = 0; // 运行时间
	/**
	 * Whole seconds in normal mode, hundredths of a second in millisecond mode.
	 */
	private long elapsedSeconds = 0;
	private long pausedTotalMs = 0; // 暂停累计时间
	private long pauseStartMs = -1; // 暂停开始时间
	private long resumeMs = -1; // 恢复时间
	private long startMs = 0; // 开始时间
	private long nowMs = 0; // 当前时间
	private Date now; // 当前时间,对象
	private int startState = 0; // 开始状态
	private boolean millisecondMode = false; // 毫秒级计时器

	@Override
	public IBinder onBind(Intent intent) {
		// Each bind gets a new binder with its own listener and handler.
		return new TimerBinder();
	}

	@Override
	public void onDestroy() {
		if (timer != null) {
			timer.cancel();
			timer = null;
			timerTask = null;
		}
		super.onDestroy();
	}

	public void setIntervalMs(long millisec) {
		this.intervalMs = millisec;
	}

	public void setMillisecondMode(boolean flag) {
		this.millisecondMode = flag;
	}

	/**
	 * 创建IBinder类
	 *
	 */
	public class TimerBinder extends Binder {

		private TickListener listener;// 用于时间刷新回调接口
		/**
		 * 创建Handler对象并重写其handleMessage方法以监视Timer产生的信号
		 */
		@SuppressLint("HandlerLeak")
		public Handler handler = new Handler() {
			// The handler belongs to the thread that built the binder, so ticks are computed there
			// rather than on the timer thread.
			@Override
			public void handleMessage(Message message) {
				String elapsedTime;
				int tSeconds;
				int tHours;
				int tMinutes;
				long totalSeconds;
				switch (message.what) {
				case 1:
					now = new Date();
					nowMs = now.getTime();
					// Example: start at 0 with 2000 ms paused and now at 3727000 gives 3725000 ms,
					// i.e. 3725 s, shown as 01:02:05 with 3725 reported.
					elapsedMs = nowMs - startMs - pausedTotalMs;
					totalSeconds = elapsedMs / 1000;
					tHours = (int) (totalSeconds / 3600);
					tMinutes = (int) ((totalSeconds % 3600) / 60);
					tSeconds = (int) ((totalSeconds % 3600) % 60);
					elapsedSeconds = tHours * 60 * 60 + tMinutes * 60 + tSeconds;
					if (listener != null) {
						elapsedTime = String.format("%1$02d:%2$02d:%3$02d",
								tHours, tMinutes, tSeconds);
						listener.onTick(elapsedTime, elapsedSeconds);
					} else {
						Log.i("TimeService>>>", "mUpdatas is null.");
						Log.i("TimeService>>>", "mUpdatas is null.");
						Log.i("TimeService>>>", "mUpdatas is null.");
					}
					break;
				case 2:
					now = new Date();
					nowMs = now.getTime();
					elapsedMs = nowMs - startMs - pausedTotalMs;
					// Dividing by 10 reports hundredths, e.g. 1234 ms gives 123; the text is a
					// fixed label.
					elapsedSeconds = elapsedMs / 10;
					if (listener != null) {
						elapsedTime = "毫秒级别";
						listener.onTick(elapsedTime, elapsedSeconds);
					} else {
						Log.i("TimeService>>>", "mUpdatas is null.");
						Log.i("TimeService>>>", "mUpdatas is null.");
						Log.i("TimeService>>>", "mUpdatas is null.");
					}
					break;
				default:
					break;
				}
				super.handleMessage(message);
			}
		};

		public void setIntervalMs(long millisec) {
			TimeService.this.setIntervalMs(millisec);
		}

		public void setMillisecondMode(boolean flag) {
			TimeService.this.setMillisecondMode(flag);
		}

		/**
		 * 设置事件监听接口
		 */
		public void setListener(TickListener listener) {
			this.listener = listener;
		}

		/**
		 * TimeService停止计时方法提供给外部调用
		 */
		public void stop() {
			// The timer is cancelled only while one exists. The state is reset
			// either way.
			if (timer != null) {
				timerTask.cancel();
				timerTask = null;
				timer.cancel();
				timer.purge();
				timer = null;
			}

			elapsedMs = 0; // 运行时间
			paused = false;
			pausedTotalMs = 0; // 暂停累计时间
			pauseStartMs = -1; // 暂停开始时间
			resumeMs = -1; // 恢复时间
			startMs = 0; // 开始时间
			nowMs = 0; // 当前时间
			startState = 0;
			if (tickMessage != null) {
				handler.removeMessages(tickMessage.what);
			}

			elapsedMs = 0; // 运行时间
			paused = false;
		}

		/**
		 * TimeService 重置并重新开始计时
		 */
		public void resetAndStart() {
			// Clearing startState lets startOrPause take a fresh start time; with paused false it
			// takes the start branch and keeps any running timer.
			elapsedMs = 0; // 运行时间
			elapsedSeconds = 0;
			startState = 0;
			startMs = 0;
			pausedTotalMs = 0;
			pauseStartMs = -1;
			paused = false;
			startOrPause();
		}

		/** 仅在计时进行中时暂停 */
		public void pause() {
			// paused true means the clock is running, so this only ever pauses.
			if (paused) {
				startOrPause();
			}
		}

		/**
		 * TimeService开始或停止计时方法提供给外部调用
		 */
		public void startOrPause() {
			// Pause and stop both cancel the timer, so a new one is built on each start or resume;
			// the daemon timer fires at once and then every intervalMs.
			if (timer == null) {
				//定时器任务
				if (timerTask == null) {
					timerTask = new TimerTask() {
						@Override
						public void run() {
							// The first tick builds a Message and later ones take one from the
							// pool; the what value follows millisecondMode as read at each tick.
							if (tickMessage == null) {
								tickMessage = new Message();
							} else {
								tickMessage = Message.obtain();
							}
							if (TimeService.this.millisecondMode) {
								tickMessage.what = 2;
							} else {
								tickMessage.what = 1;
							}
							handler.sendMessage(tickMessage);
						}
					};
				}

				timer = new Timer(true);
				timer.schedule(timerTask, 0, intervalMs);
			}
			if (startState == 0) {
				now = new Date();
				startMs = now.getTime();
				startState = 1;
			}
			if (!paused) {
				// 开始或恢复计时
				paused = true;
				// 之前处于暂停时，累计暂停时长
				if (pauseStartMs > -1) {
					now = new Date();
					resumeMs = now.getTime();
					// Calculate paused length of time
					pausedTotalMs += (resumeMs - pauseStartMs);
					resumeMs = -1;
					pauseStartMs = -1;
				}
			} else {
				// 暂停计时
				paused = false;
				// If no tick has run yet, tickMessage is null and removeMessages throws after the
				// timer is cancelled and the pause start recorded, so the pause still takes
				// effect.
				try {

					timerTask.cancel();
					timerTask =null;
					timer.cancel();
					timer.purge();
					timer=null;
					now = new Date();
					pauseStartMs = now.getTime();
					handler.removeMessages(tickMessage.what);
				} catch (Exception e) {
					// 异常处理
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 回调方法，用于Activity时间刷新
	 */
	public interface TickListener {
		void onTick(String tickTime, long seconds);
	}
}
