/*
 * Measures elapsed sports time with pause and resume, and reports it through a TickListener. A
 * TimerController, made by createController, shares all of the outer timer state. startOrPause
 * toggles between two modes: in one it creates a daemon Timer whose task posts a Message to
 * tickHandler every intervalMs, and in the other it cancels that Timer and notes when the pause
 * began. On each tick the handler computes now minus start minus the total paused time, then
 * reports it either as "HH:MM:SS" plus seconds or, in millisecond mode, in units of 10 ms. stop
 * tears the timer down and zeroes the base, and reset zeroes the base and toggles again.
 */
package com.zenrelio.dl.service;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 计时器
 */
public class SportTimer {
    private Timer timer = null; // 计时器
    private TimerTask timerTask = null;// 计时器任务
    private Message tickMessage = null;// 消息
    /**
     * startOrPause sets this to true when it starts or resumes ticking, and to false when it
     * cancels the timer.
     */
    private boolean paused = false;// 为true时正在计时
    /**
     * This is read only when a Timer is scheduled, so a change takes effect at the next start or
     * resume.
     */
    private long intervalMs = 1000; // 默认1S
    private long elapsedMs = 0; // 已走毫秒数
    private long elapsedSeconds = 0; // 已走秒数
    /**
     * This grows only when a pause ends, so a pause still in progress is not counted.
     */
    private long pausedTotalMs = 0; // 暂停的总时长
    /**
     * A value of -1 means no pause is in progress. Otherwise it holds the wall-clock time in ms
     * when the timer was stopped.
     */
    private long pauseStartMs = -1; // 暂停点
    private long resumeMs = -1; // 重新开始
    private long startMs = 0; // 开始时间
    private long nowMs = 0; // 现在的时钟
    private int started = 0; // 已开始,0未开始，1已开始
    private boolean millisecondMode = false; // 是否毫秒级别运行

    private Date lastTick;


    public TimerController createController() {
        return new TimerController();
    }

    /**
     * 获取已暂停秒数
     */
    public long getPausedSeconds() {
        // For example, 15500 ms of completed pauses reports 15. A pause that is still in progress
        // is not included.
        if (pausedTotalMs > 0) {
            return pausedTotalMs / 1000;
        }
        return 0;
    }

    public void setIntervalMs(long t) {
        intervalMs = t;
    }

    public void setMillisecondMode(boolean mode) {
        millisecondMode = mode;
    }

    public interface TickListener {
        void datas(String ft, long time);
    }

    /**
     * 时钟开关
     */
    public class TimerController {
        private TickListener listener;

        /**
         * 设置计时间隔
         */
        public void setIntervalMs(long t) {
            SportTimer.this.setIntervalMs(t);
        }

        /**
         * 设置是否毫秒级别运行
         */
        public void setMillisecondMode(boolean mode) {
            SportTimer.this.setMillisecondMode(mode);
        }

        /**
         * 设置数据接收器
         */
        public void setListener(TickListener tl) {
            this.listener = tl;
        }

        /**
         * Created with the no-argument Handler constructor, so it runs on the Looper of the thread
         * that creates the controller. That thread must have a Looper.
         */
        public Handler tickHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1: {
                        lastTick = new Date();
                        nowMs = lastTick.getTime();
                        // For example, if the timer starts at 0 s, pauses at 10 s and resumes at
                        // 25 s, then pausedTotalMs is 15000 and a tick at 40 s gives 25000 ms.
                        elapsedMs = nowMs - startMs - pausedTotalMs;
                        long totalSeconds = elapsedMs / 1000;// 转化为秒
                        int minutes = (int) (totalSeconds % 3600l / 60l);
                        int hours = (int) (totalSeconds / 3600l);
                        int seconds = (int) (totalSeconds % 3600l % 60l);
                        // Rebuilds the same total seconds from its parts. For example, 3725 s
                        // splits into 1 h, 2 min and 5 s and is shown as "01:02:05".
                        elapsedSeconds = hours * 60 * 60 + minutes * 60 + seconds;
                        if (listener != null) {
                            listener.datas(String.format("%1$02d:%2$02d:%3$02d", hours, minutes, seconds), elapsedSeconds);
                        } else {
                            Log.i("TimeService>>>", "mUpdatas is null.");
                            Log.i("TimeService>>>", "mUpdatas is null.");
                            Log.i("TimeService>>>", "mUpdatas is null.");
                        }
                        break;
                    }
                    case 2: {
                        lastTick = new Date();
                        nowMs = lastTick.getTime();
                        elapsedMs = nowMs - startMs - pausedTotalMs;
                        // This counts hundredths of a second in this mode, so 1234 ms gives 123.
                        elapsedSeconds = elapsedMs / 10;// 以10毫秒为单位
                        if (listener != null) {
                            listener.datas("毫秒级别", elapsedSeconds);
                        } else {
                            Log.i("TimeService>>>", "mUpdatas is null.");
                            Log.i("TimeService>>>", "mUpdatas is null.");
                            Log.i("TimeService>>>", "mUpdatas is null.");
                        }
                        break;
                    }
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };

        /**
         * 停止并结束计时
         */
        public void stop() {
            // A full reset happens whether or not a timer exists. elapsedSeconds keeps its last
            // value either way.
            if (null != timer) {
                timerTask.cancel();
                timerTask = null;
                timer.cancel();
                timer.purge();
                timer = null;
            }
            elapsedMs = 0;
            paused = false;
            pausedTotalMs = 0;
            pauseStartMs = -1;
            resumeMs = -1;
            startMs = 0;
            nowMs = 0;
            started = 0;
            if (tickMessage != null) {
                // Removes any tick that is still queued, so the listener gets no update after the
                // stop.
                tickHandler.removeMessages(tickMessage.what);
            }
            elapsedMs = 0;
            paused = false;
        }

        /**
         * 重置
         */
        public void reset() {
            elapsedMs = 0;
            elapsedSeconds = 0;
            started = 0;
            startMs = 0;
            pausedTotalMs = 0;
            pauseStartMs = -1;
            // paused is not cleared here. If the timer was ticking, this call cancels it and
            // starts a pause from the new zero base. If it was stopped, this call starts it.
            startOrPause();
        }

        /**
         * 开始或暂停
         */
        public void startOrPause() {
            // 定时器及计时器任务
            if (timer == null) {
                if (timerTask == null) {
                    timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            // The first tick uses a new Message and later ticks use
                            // Message.obtain(). what is 2 in millisecond mode and 1 otherwise.
                            if (tickMessage == null) {
                                tickMessage = new Message();
                            } else {
                                tickMessage = Message.obtain();
                            }
                            if (millisecondMode)
                                tickMessage.what = 2;
                            else
                                tickMessage.what = 1;
                            tickHandler.sendMessage(tickMessage);
                        }
                    };
                }
                // The Timer is a daemon thread and runs its first tick immediately.
                timer = new Timer(true);
                timer.schedule(timerTask, 0, intervalMs);// 运动计时
            }
            // Only the first call after a stop or reset sets the start time. Later calls keep the
            // original base.
            if (started == 0) {
                lastTick = new Date();
                startMs = lastTick.getTime();
                started = 1;
            }
            if (!paused) {
                paused = true;
                // When resuming, the time between the pause and now is added to pausedTotalMs, and
                // the pause markers go back to -1.
                if (pauseStartMs > -1) {
                    lastTick = new Date();
                    resumeMs = lastTick.getTime();
                    pausedTotalMs += (resumeMs - pauseStartMs);
                    resumeMs = -1;
                    pauseStartMs = -1;
                }
            } else {
                paused = false;
                try {
                    // 定时器销毁
                    timerTask.cancel();
                    timerTask = null;
                    timer.cancel();
                    timer.purge();
                    timer = null;
                    lastTick = new Date();
                    pauseStartMs = lastTick.getTime();
                    // Queued ticks are dropped, so the display does not move forward while paused.
                    tickHandler.removeMessages(tickMessage.what);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
