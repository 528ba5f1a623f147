/*
 * Plays one audio URI at a time through a single MediaPlayer and reports playback state to other
 * components by broadcast. Clients bind, get the instance through LocalBinder, and call playMode
 * or play. playMode sets the source, prepares and starts the player, and broadcasts its duration.
 * It then applies a mode: 1 starts, 2 stops, 3 rewinds, and -1 or any other value does nothing. A
 * Handler on the calling thread broadcasts the current position every 600 ms once its first
 * message is posted, and the loop runs until rewind or onDestroy removes its messages. When a
 * track ends, a "next" broadcast is sent, unless a client has replaced the completion listener.
 */
package com.zenrelio.dl.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.zenrelio.dl.tools.FormatUtils;

import java.io.IOException;

/**
 * 本地音乐播放服务
 *
 */
public class LocalMusicService extends Service implements MediaPlayer.OnCompletionListener {
    private static final int MSG_PROGRESS = 1;

    private MediaPlayer mediaPlayer;

    private int currentPosition;// 当前播放进度

    private int duration;// 当前播放歌曲的总时长

    private Uri dataUri = null;

    private int updateIntervalMs = 10000;

    private int pendingMode = -1;// 处理模式
    private static final int MODE_STOP = 2;// 停止播放
    private static final int MODE_RESET = 3;// 重置

    private static final String CURRENT_TIME_ACTION = "com.music.currentTime";
    private static final String DURATION_ACTION = "com.music.duration";
    private static final String NEXT_ACTION = "com.music.next";

    MediaPlayer.OnCompletionListener completionListener;

    @Override
    public void onCreate() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
        }
        // The service registers itself as the completion listener, so by default the end of a
        // track triggers onCompletion and its NEXT_ACTION broadcast.
        mediaPlayer = new MediaPlayer();

        mediaPlayer.setOnCompletionListener(this);
    }

    // 播放音乐
    public void play(String dataUri) {
        try {
            this.dataUri = Uri.parse(dataUri);
            // reset() is needed before setDataSource, because a player that already holds a source
            // rejects a new one. prepare() is synchronous, so it blocks the calling thread until
            // the media is ready. Any failure is printed and swallowed, which can leave the player
            // unprepared and silent.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(this, this.dataUri);
            mediaPlayer.prepare();
            mediaPlayer.start();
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

    // 绑定播放完成回调
    public void setCompletionListener(MediaPlayer.OnCompletionListener completionListener) {
        this.completionListener = completionListener;
        // This replaces the service as the player's listener, so from then on NEXT_ACTION is no
        // longer broadcast on completion.
        mediaPlayer.setOnCompletionListener(completionListener);
    }

    @Override
    public void onDestroy() {
        if (mediaPlayer != null) {
            // rewind runs before release so that pending progress messages are cleared together
            // with the player.
            rewind();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (progressHandler != null) {
            progressHandler.removeMessages(MSG_PROGRESS);
            progressHandler = null;
        }
        super.onDestroy();
    }

    public void playMode(String dataUri, int pendingMode) {
        // A blank URI keeps whatever source the player already holds and still goes on to the
        // duration broadcast and the mode. If setDataSource fails, the method returns early and
        // nothing is broadcast.
        if (!FormatUtils.isBlank(dataUri)) {
            this.dataUri = Uri.parse(dataUri);
            try {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(this, this.dataUri);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        // 启动时广播总时长
        broadcastDuration();
        // 启动进度更新
        startProgressUpdates();
        if (pendingMode != -1) {
            switch (pendingMode) {
                case MODE_STOP:
                    stopPlayback();
                    break;
                case MODE_RESET:
                    rewind();
                    break;
                case 1:
                    startPlayback();
                    break;
                default:
                    break;
            }
        }
    }

    public void startPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    // 停止播放音乐
    public void stopPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        System.out.println("音乐已经停止");
    }

    public void rewind() {
        if (mediaPlayer != null) {
            // A stopped MediaPlayer must be prepared again before seekTo or start will work. This
            // leaves the player paused at position 0, ready for startPlayback.
            mediaPlayer.stop();
            try {
                mediaPlayer.prepare();
                mediaPlayer.seekTo(0);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Removing MSG_PROGRESS breaks the self-rescheduling loop in handleMessage, so
            // position broadcasts stop until a new message is posted.
            if (progressHandler != null) {
                progressHandler.removeMessages(MSG_PROGRESS);
            }
        }
    }

    /**
     * 启动更新进度
     */
    private void startProgressUpdates() {
        if (null == progressHandler) {
            final Intent intent = new Intent();
            intent.setAction(CURRENT_TIME_ACTION);
            // The no-argument Handler binds to the Looper of the thread that called playMode, so
            // handleMessage and getCurrentPosition run on that thread. A single Intent is reused
            // and its "currentTime" extra is overwritten on every tick.
            progressHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == MSG_PROGRESS) {
                        // 广播当前进度
                        currentPosition = mediaPlayer.getCurrentPosition();
                        intent.putExtra("currentTime", currentPosition);
                        sendBroadcast(intent);
                    }
                    // This runs whatever msg.what is, so once started the loop repeats every 600
                    // ms; for example, a 3-minute track yields about 300 broadcasts.
                    progressHandler.sendEmptyMessageDelayed(MSG_PROGRESS, 600);
                }

            };
        }
    }

    public class LocalBinder extends Binder {
        public LocalMusicService getService() {
            return LocalMusicService.this;
        }
    }

    private Handler progressHandler;
    /**
     * The binder returns this exact instance, so clients must live in the same process to call its
     * methods directly.
     */
    private final IBinder binder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    // 广播播放时长
    private void broadcastDuration() {
        Intent intent = new Intent();
        intent.setAction(DURATION_ACTION);
        try {
            // If the player is not playing, it is prepared and started here, so playMode starts
            // playback before any mode is applied. The prepared listener is registered after this
            // prepare call.
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.prepare(); // 开始缓冲资源
                mediaPlayer.start();
            } else {
                if (!mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
            }
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    if (progressHandler != null) {
                        progressHandler.sendEmptyMessage(MSG_PROGRESS);
                    }
                }
            });
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // getDuration returns milliseconds, and it is read whether or not the prepare above
        // succeeded.
        duration = mediaPlayer.getDuration();
        intent.putExtra("duration", duration);
        sendBroadcast(intent);
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        Intent intent = new Intent();
        intent.setAction(NEXT_ACTION);
        sendBroadcast(intent);
        System.out.println("音乐播放下一首");
    }

}
