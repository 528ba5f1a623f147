/*
 * Drives one MediaPlayer on a SurfaceView inside a host activity, together with a seek bar, two
 * time labels, a play button and a toolbar that hides itself, through a single shared instance.
 * init must run first: it binds the views, registers this object as the SurfaceHolder callback and
 * starts a 100 ms Timer whose task posts progress refreshes to uiHandler. surfaceCreated builds a
 * player bound to the surface with this object as its listener. play prepares a source, and
 * onPrepared sizes the surface and starts playback. A background thread counts 100 ms ticks in
 * hideCounter, which user interactions reset; after fifty ticks it asks uiHandler to hide the
 * toolbar, and release stops the player, the timer and that thread.
 */
package com.zenrelio.dl.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenrelio.dl.R;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class VideoPlayer implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
        SurfaceHolder.Callback, SeekBar.OnSeekBarChangeListener {
    /**
     * Created lazily by getInstance. Its views, activity and player persist between calls until
     * init rebinds them.
     */
    private static VideoPlayer instance;
    private Activity activity;
    private SurfaceView surfaceView;
    private ImageButton fullscreenButton;
    private SurfaceHolder surfaceHolder;
    private ImageButton playButton;
    /**
     * Replaced on every surfaceCreated and set to null by release, so outside code should read
     * this field afresh rather than keep a reference.
     */
    public MediaPlayer mediaPlayer;
    private SeekBar progressBar;
    private Timer progressTimer;
    private ProgressTimerTask progressTask;
    /**
     * Set when the surface is destroyed. The next resume in togglePlayPause resets the seek bar to
     * zero and clears the flag.
     */
    private boolean surfaceGone = false;
    /**
     * Tracks whether the full-screen layout is active. toggleFullscreen, onCompletion and
     * exitFullscreen change it together with layout and orientation.
     */
    private boolean fullscreen = false;
    private int screenWidth = 0;
    private int screenHeight = 0;
    private LinearLayout toolbarLayout;
    private LinearLayout titleLayout;
    private LinearLayout playLayout;
    private LinearLayout bottomLayout;
    private int videoWidth;
    private int videoHeight;
    private TextView startTimeText;
    private TextView endTimeText;
    /**
     * uiHandler also handles code 0, which refreshes progress and times, and code 1, which hides
     * the toolbar.
     */
    private static final int MSG_SHOW_CONTROLS = 0x02;

    public static VideoPlayer getInstance() {
        if (instance == null) {
            instance = new VideoPlayer();
        }
        return instance;
    }

    /**
     * Must run before any other method, because it creates every view field, the player and the
     * progress timer. The activity layout must contain all the listed ids.
     */
    public void init(Activity activity, ImageButton startButton) {
        this.activity = activity;
        this.playButton = startButton;

        // 初始化组件
        surfaceView = (SurfaceView) activity.findViewById(R.id.surfaceview);
        progressBar = (SeekBar) activity.findViewById(R.id.seekbar_play);
        fullscreenButton = (ImageButton) activity.findViewById(R.id.img_btn_fullcreen);
        toolbarLayout = (LinearLayout) activity.findViewById(R.id.lin_play_toolbar);
        titleLayout = (LinearLayout) activity.findViewById(R.id.lin_title);
        playLayout = (LinearLayout) activity.findViewById(R.id.lin_play);
        bottomLayout = (LinearLayout) activity.findViewById(R.id.lin_bottom);
        startTimeText = (TextView) activity.findViewById(R.id.text_start_time);
        endTimeText = (TextView) activity.findViewById(R.id.text_end_time);

        // 设置播放区域布局
        LinearLayout.LayoutParams lP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dipToPx(200));
        lP.setMargins(dipToPx(5), 0, dipToPx(5), 0);
        playLayout.setLayoutParams(lP);

        // 设置进度条监听
        progressBar.setOnSeekBarChangeListener(this);

        // 初始化 SurfaceView
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        // MediaPlayer needs push buffers on old Android versions; newer versions ignore this
        // setting.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        // 初始化定时器
        progressTimer = new Timer();
        progressTask = new ProgressTimerTask();
        // Fires every 100 ms from the start. The task only posts a message, so all view work
        // happens on uiHandler's thread.
        progressTimer.schedule(progressTask, 0, 100);

        // surfaceCreated releases this player and creates one bound to the display and to this
        // object's listeners. Until then this player has neither.
        mediaPlayer = new MediaPlayer();

        // 设置全屏按钮点击事件
        fullscreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resetting the counter first gives the toolbar a full fifty ticks after the
                // button press.
                hideCounter = 0;
                startHideCountdown();
                toggleFullscreen();
            }
        });

        // 监听 SurfaceView 的触摸事件
        surfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (mediaPlayer != null) {
                    showControls();
                }
                return false;
            }
        });

        // 获取屏幕尺寸
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        // The screen size is read once, in the orientation at init time. The layout methods keep
        // comparing against these values after rotation.
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    /**
     * A touch on the surface both shows the toolbar and toggles playback, so tapping a playing
     * video pauses it.
     */
    public void showControls() {
        uiHandler.sendEmptyMessage(MSG_SHOW_CONTROLS);
        startHideCountdown();
        togglePlayback();
    }

    public void togglePlayback() {
        hideCounter = 0;
        togglePlayPause();
        startHideCountdown();
    }

    public void showToolbar() {
        toolbarLayout.setVisibility(View.VISIBLE);
        fullscreenButton.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.GONE);
    }

    public void hideToolbar() {
        toolbarLayout.setVisibility(View.GONE);
        fullscreenButton.setVisibility(View.GONE);
        playButton.setVisibility(View.VISIBLE);
    }

    /**
     * Calls start directly, without checking whether a source has been prepared.
     */
    public void startPlayback() {
        mediaPlayer.start();
    }

    /**
     * 播放指定地址的视频；已有播放进度时切换播放/暂停
     */
    public void play(String videoPath) {
        hideCounter = 0;
        // A non-zero seek bar means a source is already loaded, so only play/pause is toggled and
        // videoPath is ignored. From zero the player is reset and prepare blocks the calling
        // thread until the source is ready; playback itself starts in onPrepared.
        if (progressBar != null && progressBar.getProgress() > 0) {
            togglePlayPause();
        } else {
            try {
                Log.i("VideoPlay", videoPath);
                mediaPlayer.reset();
                mediaPlayer.setDataSource(videoPath);
                mediaPlayer.prepare();
            } catch (IllegalArgumentException e) {
                Log.i("VideoPlay", e.getMessage());
                e.printStackTrace();
            } catch (IllegalStateException e) {
                Log.i("VideoPlay", e.getMessage());
                e.printStackTrace();
            } catch (IOException e) {
                Log.i("VideoPlay", e.getMessage());
                e.printStackTrace();
            }
        }
    }

    public void pausePlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    /**
     * Afterwards mediaPlayer and the timer are null, and stopped makes the hide thread exit.
     * Removing message 0 drops queued progress refreshes, which would read the player.
     */
    public void release() {
        stopped = true;
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (progressTimer != null) {
            progressTask.cancel();
            progressTimer.cancel();
            progressTimer.purge();
            progressTimer = null;
        }
        uiHandler.removeMessages(0);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer arg0, int bufferingProgress) {
        progressBar.setSecondaryProgress(bufferingProgress);
    }

    @Override
    public void onCompletion(MediaPlayer arg0) {
        // 处理播放完成事件
        if (fullscreen) {
            titleLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams lP = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, dipToPx(200));
            lP.setMargins(dipToPx(5), 0, dipToPx(5), 0);
            lP.gravity = Gravity.CENTER;
            playLayout.setLayoutParams(lP);
            fullscreen = false;
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Setting progress to zero makes the next play call load the source again instead of
        // toggling.
        startTimeText.setText(formatTime(0));
        progressBar.setProgress(0);
        hideToolbar();
        Log.e("onCompletion", " on Completion");
    }

    @Override
    public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
        Log.e("surfaceChanged", " surface  Changed");
    }

    @Override
    public void surfaceCreated(SurfaceHolder arg0) {
        // 初始化视频播放器
        try {
            // Runs whenever a surface appears, so any previously prepared source is discarded and
            // play has to prepare it again.
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
        } catch (Exception e) {
            Log.e("mediaPlayer", "error", e);
        }
    }

    @Override
    @SuppressLint("ParserError")
    public void surfaceDestroyed(SurfaceHolder arg0) {
        // Only records the event. togglePlayPause consumes the flag on the next resume.
        this.surfaceGone = true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        videoWidth = mediaPlayer.getVideoWidth();
        videoHeight = mediaPlayer.getVideoHeight();
        // A width or height of zero, as for audio-only media, skips both layout and autoplay.
        if (videoHeight != 0 && videoWidth != 0) {
            updateVideoLayout(false);
            mp.start();
            hideCounter = 0;
            startHideCountdown();
        }
    }

    public String formatTime(int milliseconds) {
        // Minutes are taken modulo 60, so hours drop out: 3,725,000 ms is 3725 s, which is 62 min
        // 5 s and shows as "02:05".
        int totalSeconds = milliseconds / 1000;
        int minutes = totalSeconds / 60;
        int seconds = totalSeconds % 60;
        return String.format("%02d:%02d", minutes % 60, seconds);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // 处理拖动事件
        if (fromUser) {
            hideCounter = 0;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar arg0) {
        // Pauses during the drag. ProgressTimerTask also skips refreshes while the bar is pressed,
        // so the thumb is not moved under the finger.
        pausePlayback();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // 拖动结束后跳转到对应位置继续播放
        if (mediaPlayer != null) {
            hideCounter = 0;
            // uiHandler sets the bar's max to the duration, so progress is in milliseconds and
            // maps directly to seekTo.
            mediaPlayer.seekTo(seekBar.getProgress());
            startPlayback();
        }
    }

    private void togglePlayPause() {
        if (mediaPlayer != null) {
            // The play button is shown while paused and hidden while playing.
            if (mediaPlayer.isPlaying()) {
                playButton.setVisibility(View.VISIBLE);
                pausePlayback();
            } else {
                // 如果 Surface 已被销毁则进度归零
                if (this.surfaceGone) {
                    progressBar.setProgress(0);
                    this.surfaceGone = false;
                }

                startPlayback();
                playButton.setVisibility(View.GONE);
            }
            startHideCountdown();
        }
    }

    private void toggleFullscreen() {
        // 视频播放的全屏切换
        WindowManager windowManager = (WindowManager) activity
                .getSystemService(Context.WINDOW_SERVICE);
        if (!fullscreen) {
            titleLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            fullscreenButton.setImageResource(R.drawable.guide_myclass_fullscreen_taituitangwo_video_narrow);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            playLayout.setLayoutParams(layoutParams);
            // Passing true makes updateVideoLayout use screenWidth as the surface height, which
            // equals the landscape height when init ran in portrait.
            updateVideoLayout(true);
            fullscreen = true;
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            titleLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            fullscreenButton
                    .setImageResource(R.drawable.guide_myclass_taituitangwo_video_zoomin);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dipToPx(200));
            layoutParams.setMargins(dipToPx(5), 0, dipToPx(5), 0);
            playLayout.setLayoutParams(layoutParams);
            updateVideoLayout(false);
            fullscreen = false;
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public boolean isFullscreen() {
        return this.fullscreen;
    }

    /**
     * Restores only the containers and the orientation; the button icon and the surface size are
     * left as they are.
     */
    public void exitFullscreen() {
        titleLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dipToPx(200));
        layoutParams.setMargins(dipToPx(5), 0, dipToPx(5), 0);
        playLayout.setLayoutParams(layoutParams);
        fullscreen = false;
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Runs on the Timer's thread and only posts message 0, so views are touched on uiHandler's
     * thread.
     */
    public class ProgressTimerTask extends TimerTask {
        @Override
        public void run() {
            if (mediaPlayer != null && mediaPlayer != null) {
                // Skips the refresh while paused or while the user holds the seek bar.
                if (mediaPlayer.isPlaying() && !progressBar.isPressed()) {
                    uiHandler.sendEmptyMessage(0);
                }
            }
        }
    }

    private int dipToPx(float dip) {
        final float scale = activity.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: density 1.5 times 5 dp is 7.5, which becomes 8.
        return (int) (scale * dip + 0.5f);
    }

    public void updateVideoLayout(boolean isFullscreen) {
        // Returns until onPrepared has stored a non-zero height, which avoids a division by zero
        // below.
        if (videoHeight == 0) {
            return;
        }
        if (isFullscreen) {
            // 全屏模式
            int w = screenWidth;
            // Scales the width by the video aspect, using screenWidth as the height. A 1280×720
            // video on a 1080-wide screen gives 1280×1080/720 = 1920, capped at screenHeight.
            int targetWidth = videoWidth * w / videoHeight;
            if (targetWidth > screenHeight) {
                targetWidth = screenHeight;
            }
            // 设置布局参数以适应屏幕显示
            RelativeLayout.LayoutParams lP = new RelativeLayout.LayoutParams(
                    targetWidth, w);
            lP.addRule(RelativeLayout.CENTER_IN_PARENT);
            surfaceView.setLayoutParams(lP);
        } else if (mediaPlayer.getVideoWidth() <= screenWidth
                && mediaPlayer.getVideoHeight() <= screenHeight) {
            // 非全屏模式，视频不超过屏幕尺寸
            playLayoutHeight = playLayout.getHeight();
            scaledWidth = playLayoutHeight * videoWidth / videoHeight;
            setVideoLayout(scaledWidth, playLayoutHeight);
        } else {
            // Compares a fit to screen width (w×h) with a fit to screen height
            // (targetWidth×targetHeight). If only one fits it is used, if both fit the larger area
            // wins, and if neither fits the full screen is used. A 3840×2160 video on 1080×1920
            // gives h 607 and targetWidth 3413, so the result is 1080×607.
            float videoProportion = (float) mediaPlayer.getVideoWidth() / mediaPlayer.getVideoHeight();
            //竖屏模式下按视频宽度计算放大倍数值
            int w = screenWidth;
            int h = (int) (w / videoProportion);
            //横屏模式下按视频高度计算放大倍数值
            int targetHeight = screenHeight;
            int targetWidth = (int) (videoProportion * targetHeight);
            if (h <= screenHeight || targetWidth > screenWidth) {
                if (targetWidth > screenWidth && h <= screenHeight) {
                    targetHeight = h;
                    targetWidth = w;
                } else if (h <= screenHeight && targetWidth <= screenWidth) {
                    //分别两种模式下,选择需要放大较大倍数的值
                    if (w * h > targetWidth * targetHeight) {
                        targetHeight = h;
                        targetWidth = w;
                    }
                } else {
                    targetWidth = screenWidth;
                    targetHeight = screenHeight;
                }
            }
            setVideoLayout(targetWidth, targetHeight);
        }
    }


    /**
     * 设置视频显示大小
     */
    public void setVideoLayout(int videoWidth, int videoHeight) {
        // Clamps to the screen size read at init, then trims 4 px from the height.
        if (videoWidth > screenWidth) {
            videoWidth = screenWidth;
        }
        if (videoHeight > screenHeight) {
            videoHeight = screenHeight;
        }
        RelativeLayout.LayoutParams lP = new RelativeLayout.LayoutParams(videoWidth, videoHeight - 4);
        lP.addRule(RelativeLayout.CENTER_IN_PARENT);
        surfaceView.setLayoutParams(lP);
    }

    /**
     * Written only by the non-full-screen branch of updateVideoLayout.
     */
    private int playLayoutHeight = 0;
    private int scaledWidth = 0;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the instance, so
     * getInstance must first be called on the main thread for these view updates to be valid.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    int position = mediaPlayer.getCurrentPosition();
                    int duration = mediaPlayer.getDuration();
                    // Only a positive duration sets the bar's max, so the bar is not set from a
                    // duration that is not yet known.
                    if (duration > 0) {
                        progressBar.setMax(duration);
                        progressBar.setProgress(position);
                    }
                    startTimeText.setText(formatTime(position));
                    endTimeText.setText(formatTime(duration));
                    break;
                case 1:
                    if (toolbarLayout != null) {
                        toolbarLayout.setVisibility(View.GONE);
                    }
                    break;
                case MSG_SHOW_CONTROLS:
                    if (toolbarLayout != null) {
                        // Showing the toolbar resets the counter, so the full delay starts again.
                        hideCounter = 0;
                        toolbarLayout.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };

    /**
     * Read and cleared under the VideoPlayer monitor by both startHideCountdown and hideRunnable.
     */
    private Thread hideThread = null; // 用于控制器隐藏倒计时的线程
    private boolean stopped = false; // 用于跟踪是否停止了倒计时
    /**
     * Counts 100 ms ticks since the last interaction; any reset to 0 restarts the five-second
     * delay.
     */
    private int hideCounter = 0;     // 计时器计数
    private final int hideThreshold = 50; // 隐藏控制器的计数阈值（50次计数相当于约5秒）

    /**
     * 启动控制器的隐藏倒计时
     * 如果已经存在一个倒计时线程，则不创建新的线程
     */
    private synchronized void startHideCountdown() {
        // Keeps at most one countdown thread. While one runs, interactions extend the delay by
        // resetting hideCounter rather than starting another thread.
        if (hideThread == null) {
            // 创建隐藏控制器的线程
            if (hideThread == null) {
                hideThread = new Thread(hideRunnable);
            }
            if (hideThread != null) {
                hideThread.start(); // 启动线程
            }
        }
    }

    /**
     * 隐藏控制器的线程任务
     * 通过计时器计数来决定是否隐藏控制器
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            // After fifty ticks, about 5 s without a reset, posts message 1 and ends, so the next
            // startHideCountdown creates a new thread.
            while (!stopped) {
                synchronized (VideoPlayer.this) {
                    hideCounter++; // 每次循环增加计数器
                    if (hideCounter >= hideThreshold) { // 如果计数达到阈值
                        hideCounter = 0;                 // 重置计数器
                        uiHandler.sendEmptyMessage(1); // 发送隐藏控制器的消息
                        // Cleared under the lock before the thread exits, so a concurrent
                        // startHideCountdown can start a new one.
                        hideThread = null;
                        break;                          // 跳出循环
                    }
                }
                if (!stopped) {
                    try {
                        Thread.sleep(100); // 每次休眠100毫秒
                    } catch (Exception e) {
                        // 捕获异常但不处理
                    }
                } else {
                    // When release sets stopped, the thread exits with the counter at zero.
                    hideCounter = 0; // 如果倒计时被停止，重置计数器
                    break;             // 跳出循环
                }
            }
            synchronized (VideoPlayer.this) {
                // Clears the reference only if it still points to this thread, so a newer thread
                // is left alone.
                if (hideThread == Thread.currentThread()) {
                    hideThread = null; // 线程生命周期结束，清空线程引用
                }
            }
        }
    };
}
