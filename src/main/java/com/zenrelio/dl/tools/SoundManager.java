/*
 * Plays voice prompts through a shared singleton with two paths. loadSounds fills soundIds with
 * SoundPool sample ids and soundPaths with the matching file paths. playSound and playSequence
 * fire short clips from the pool without waiting. playList, run on a worker thread by
 * playListAsync, plays the files one at a time with a MediaPlayer and blocks until each one
 * finishes. getInstance must come first because it creates the static pool. After release, the
 * next getInstance rebuilds the pool, but loadSounds must run again.
 */
package com.zenrelio.dl.tools;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Handler;
import android.util.Log;

import com.zenrelio.dl.config.FileUtils;
import com.zenrelio.dl.util.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 封装声音播放方法的类
 */
public class SoundManager {
    private static SoundManager instance = null;

    private static SoundPool soundPool = null;

    /**
     * Creates the instance and the pool lazily. The pool is checked separately so that a call
     * after release() gets a fresh one.
     */
    public static SoundManager getInstance() {
        if (instance == null) {
            instance = new SoundManager();
        }
        if (soundPool == null) {
            soundPool = new SoundPool(100, AudioManager.STREAM_MUSIC, 1);// 最多100个同时播放的流
        }
        return instance;
    }

    private MediaPlayer mediaPlayer = new MediaPlayer(); // 媒体播放器

    private Thread songThread; // 歌曲线程
    private Thread sequenceThread; // 序列线程

    private long interval = 700; // 相邻音的间隔时间(ms)
    /**
     * When false, playSound and playList play nothing, and playSequence skips its play calls but
     * still sends its handler message.
     */
    private boolean soundEnabled = true; // 参数音效是否生效
    /**
     * Placed between the caller's dir and each file name when building paths.
     */
    private String soundDir = "/Woman/"; // 音频所在子目录
    private StreamIdListener streamIdListener;

    /**
     * Volatile because the completion callback sets it to 1 while playFile's polling loop on a
     * worker thread reads it.
     */
    private volatile int playState = -1; // 播放状态 -1:正在播放 1:播放完成或已停止

    /**
     * Maps a base name such as "text" to the sample id returned by soundPool.load.
     */
    private Map<String, Integer> soundIds = new HashMap<String, Integer>();

    // 存放声音路径名的集合
    private Map<String, String> soundPaths = new HashMap<String, String>();

    /**
     * 读取声音文件的目录是否有声音文件了
     *
     * @return 是true 不是false
     */
    public boolean hasSounds() {
        // True once loadSoundFiles has stored at least one path.
        return soundPaths != null && soundPaths.size() != 0;
    }

    /**
     * 加载声音资源文件
     *
     * @param language 未使用
     * @param dir      资源目录
     * @param sounds   资源名称数组
     */
    public void loadSounds(int language, String dir, String[] sounds) {
        loadSoundFiles(dir, sounds);
    }

    /**
     * 加载声音文件资源
     *
     * @param dir      资源所在目录
     * @param basename 资源名称数组, 如text.mp3对应的是"text"
     */
    private void loadSoundFiles(String dir, String[] basename) {
        // Both maps are emptied first, so names from an earlier directory do not survive a reload.
        synchronized (soundPaths) {
            if (soundPaths != null && soundIds != null) {
                soundIds.clear();
                soundPaths.clear();
            } else {
                soundIds = new HashMap<String, Integer>();
                soundPaths = new HashMap<String, String>();
            }

            try {

                for (String name : basename) {
                    if (soundIds != null && soundPaths != null) {
                        // With dir "/voice" and name "go", the path is the storage dir from
                        // FileUtils, then "/voice/Woman/go.mp3". load returns the id at once but
                        // decodes in the background, so playing a sample before it finishes
                        // loading produces no sound.
                        soundIds.put(name, soundPool.load(FileUtils.getInstance().getExternalStorageDir()
                                + dir + soundDir + name + ".mp3", 1));
                        soundPaths.put(name, FileUtils.getInstance().getExternalStorageDir() + dir + soundDir
                                + name + ".mp3");
                    } else {
                        break;
                    }

                }


            } catch (Exception ex) {
                // A failure partway through leaves the maps holding the names loaded before it.
                Log.e("SoundManager", "loadSoundFiles failed", ex);
            }
        }
    }

    /**
     * Passing true requests transient focus on the music stream; passing false abandons it. Both
     * return whether the system reported the request granted, and a null context returns false.
     */
    public static boolean setAudioFocus(Context context, boolean bMute) {
        boolean bFlag = false;
        if (context != null) {
            AudioManager am = (AudioManager) context
                    .getSystemService(Context.AUDIO_SERVICE);
            if (bMute) {
                int iMusic = am.requestAudioFocus(null,
                        AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                bFlag = (iMusic == AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
            } else {
                int iMusic = am.abandonAudioFocus(null);
                bFlag = (iMusic == AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
            }

            Log.d("ANDROID_LAB", "pauseMusic bMute=" + bMute + " result="
                    + bFlag);
        }
        return bFlag;
    }


    /**
     * 播放单个声音(单词)
     *
     * @param name 播放的文件名称不带扩展名 如text.mp3应为"text"
     * @return 播放的id, 在播放后监听时用
     */
    public int playSound(String name) {
        // 10000 marks "nothing played", returned when sound is off or the name has no loaded id.
        // pauseSound checks for it.
        int streamId = 10000;
        if (soundEnabled) {  //设置声音是否可用
            setAudioFocus(DLApplication.getInstance().getApplicationContext(), true);  //设置音频焦点
            Integer soundId = soundIds.get(name);
            if (soundId != null) {
                // Full volume on both channels, priority 1, no looping, normal rate.
                streamId = soundPool.play(soundId, 1, 1, 1, 0, 1);
            }
            // play does not block, so focus is given back once the sound has started, as
            // playSequence does; the pool's next load-complete event gives it back again.
            setAudioFocus(DLApplication.getInstance().getApplicationContext(), false);
            // Replaces the pool's single load listener on every call, so it also fires for any
            // later loadSounds.
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    setAudioFocus(DLApplication.getInstance().getApplicationContext(), false);
                }
            });
        }
        return streamId;
    }

    /**
     * 依次播放列表中的MP3文件
     *
     * @param list 拼装语音
     */
    private synchronized void playList(ArrayList<String> list) {

        if (list != null && list.size() != 0) {
            // Each named file is passed to playFile, which blocks until it ends, so the files
            // sound strictly one after another. The method is synchronized, so two lists started
            // by playListAsync play in turn rather than together.
            playState = 1;
            if (soundEnabled) {  //设置声音是否可用
                setAudioFocus(DLApplication.getInstance().getApplicationContext(), true);  //设置音频焦点
                for (int i = 0; i < list.size(); i++) {
                    try {
                        String name = list.get(i);
                        if (soundPaths == null) {
                            break;
                        }
                        String filePath = soundPaths.get(name);
                        // Names without a loaded path are skipped silently.
                        if (!StringUtils.isEmpty(filePath)) {  //判断语音文件路径是否为空
                            playFile(filePath);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Empties the caller's list after playing, so the same list object cannot be
                // replayed.
                list.clear();
                setAudioFocus(DLApplication.getInstance().getApplicationContext(), false);
            }
        }
    }

    /**
     * 播放单个声音文件
     **/
    private void playFile(String filePath) {
        // 如果当前正在播放则停止
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                playState = 1;
            }
        }
        // 播放
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        // Returns the player to the idle state, which setDataSource requires even after a stop or
        // a completed file.
        mediaPlayer.reset();
        try {
            // Failures here are logged and then surface in prepare(); a failed prepare() returns
            // without starting.
            mediaPlayer.setDataSource(filePath);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            mediaPlayer.prepare();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // Set to -1 before start so that the wait loop below keeps going until the completion
        // callback sets 1.
        playState = -1;
        mediaPlayer.start();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mediaPlayer.stop();
                playState = 1;
            }
        });

        // 等待播放完成
        while (true) {
            try {
                Thread.sleep(1);//放慢循环的速度，以免占用大量CPU
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Ends when the completion callback sets the state to 1. release() also sets 1, which
            // frees a thread waiting here.
            if (playState >= 0)
                break;
        }
    }

    public static interface SoundCallback {
        public void onResult(int result);
    }


    /**
     * Runs playList on a background thread, then clears songThread.
     */
    class PlaylistTask implements Runnable {

        private ArrayList<Integer> integerList;
        // 歌曲列表
        private ArrayList<String> list;

        public PlaylistTask(ArrayList<String> list) {
            this.list = list;
        }

        @Override
        public void run() {
            Log.e("soundList", list.size() + "," + list.toString());
            playList(list);
            // 执行播放
            songThread = null;
        }
    }

    /**
     * Runs playSequence on a background thread, then clears sequenceThread.
     */
    public class SequenceTask implements Runnable {

        private ArrayList<String> list;
        // 歌曲列表
        private Handler handler;
        // 启动操作时用
        private int what;

        public SequenceTask(ArrayList<String> list, Handler handler, int what) {

            this.list = list;
            this.handler = handler;
            this.what = what;
        }

        @Override
        public void run() {
            playSequence(list, handler, what);
            // 执行播放
            sequenceThread = null;
        }
    }

    /**
     * Starts each named clip on the pool without waiting, so clips begin almost together, and
     * passes each stream id to the listener. A name with no loaded id fails when its null id is
     * unboxed; the catch logs it and the loop moves on. Reaching "ready_go" sends the handler
     * message what, even with sound off.
     */
    public void playSequence(ArrayList<String> list, Handler handler, int what) {
        if (list != null && list.size() == 0) {
        }
        int streamId;
        setAudioFocus(DLApplication.getInstance().getApplicationContext(), true);  //设置音频焦点
        for (int i = 0; i < list.size(); i++) {
            try {
                String name = list.get(i);
                Integer soundId = soundIds.get(name);
                if (soundEnabled) {
                    streamId = soundPool.play(soundId, 1, 1, 1, 0, 1);
                    if (streamIdListener != null) {
                        streamIdListener.getStreamID(streamId);
                    }
                }
                if (name.equals("ready_go") && handler != null) {
                    handler.sendEmptyMessage(what);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        setAudioFocus(DLApplication.getInstance().getApplicationContext(), false);
    }

    // 在新线程中依次播放声音文件
    public void playListAsync(ArrayList<String> list) {
        // Every call starts a new thread. songThread keeps only the latest one.
        songThread = new Thread(new PlaylistTask(list));
        if (songThread != null) {
            songThread.start();
            // 开启歌曲线程
        }
    }

    // 序列播放声音
    public void playSequenceAsync(ArrayList<String> list, Handler handler,
                                  int what) {
        sequenceThread = new Thread(new SequenceTask(list, handler, what));
        if (sequenceThread != null) {
            sequenceThread.start();
        }
    }

    /**
     * 暂停播放流
     *
     * @param streamid 流指定id
     */
    public void pauseSound(int streamid) {
        // Skips the 10000 sentinel that playSound returns when nothing was played.
        if (streamid != 10000) {
            soundPool.pause(streamid);
        }
    }

    /**
     * 停止播放流
     *
     * @param streamid 流指定id
     */
    public void stopSound(int streamid) {
        soundPool.stop(streamid);
    }

    /**
     * 从暂停中恢复播放
     *
     * @param streamid 流指定id
     */
    public void resumeSound(int streamid) {
        soundPool.resume(streamid);
    }

    /**
     * 释放所有多媒体相关资源
     */
    public void release() {
        // Frees the static pool and sets it to null so that getInstance builds a new one. The id
        // and path maps are cleared, so sounds must be loaded again. playFile recreates the
        // MediaPlayer when needed.
        if (soundPool != null) {
            soundPool.release();
        }
        soundPool = null;
        soundIds.clear();
        soundPaths.clear();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        playState = 1;
    }

    public boolean isSoundEnabled() {
        return soundEnabled;
    }

    public void setSoundEnabled(boolean soundEnabled) {
        this.soundEnabled = soundEnabled;
    }

    public interface StreamIdListener {
        void getStreamID(int streamID);
    }

    /**
     * Receives the stream id of each clip started by playSequence; playSound does not report to
     * it.
     */
    public void setStreamIdListener(StreamIdListener streamIdListener) {
        this.streamIdListener = streamIdListener;
    }
}
// end of SoundManager
