/*
 * Wraps one MediaPlayer with a stored volume, a mute flag and a pause state. Both settings are
 * read in the constructor and written back on every change, and applyVolume pushes the result to
 * the player each time, so a muted player keeps playing at zero volume rather than stopping. pause
 * records whether sound was actually playing, so resume restarts only in that case; stop and
 * destroy clear that record.
 */
package com.zenrelio.dl.indoorsport.videotools;

import android.content.Context;
import android.media.MediaPlayer;

import com.zenrelio.dl.tools.PrefsHelper;

/**
 * 声音播放基类：一个 MediaPlayer，音量与关闭状态保存在 "sound_setting" 中（键由子类给出）
 */
public class BaseSoundPlayerHelper {
    private static final String PREFS = "sound_setting";

    protected Context mContext;
    protected MediaPlayer mediaPlayer = new MediaPlayer();
    private final String volumeKey;
    private final String disableKey;
    private float volume;
    private boolean disablePlay;
    private boolean isPause = false;
    private boolean pausedPlaying = false;

    public BaseSoundPlayerHelper(Context context, String volumeKey, String disableKey, float defaultVolume) {
        this.mContext = context;
        this.volumeKey = volumeKey;
        this.disableKey = disableKey;
        // The casts require the stored values to be Float and Boolean, the same types that putPref
        // writes below.
        volume = (Float) PrefsHelper.getPref(context, PREFS, volumeKey, defaultVolume);
        disablePlay = (Boolean) PrefsHelper.getPref(context, PREFS, disableKey, false);
        applyVolume();
    }

    private void applyVolume() {
        // Mute is applied as zero volume on both channels, and the stored volume stays untouched
        // for when mute is lifted.
        float v = disablePlay ? 0f : volume;
        mediaPlayer.setVolume(v, v);
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
        PrefsHelper.putPref(mContext, PREFS, volumeKey, volume);
        applyVolume();
    }

    public boolean isDisablePlay() {
        return disablePlay;
    }

    public void setDisablePlay(boolean disablePlay) {
        this.disablePlay = disablePlay;
        PrefsHelper.putPref(mContext, PREFS, disableKey, disablePlay);
        applyVolume();
    }

    public boolean isPause() {
        return isPause;
    }

    /**
     * Sets only the flag; the player and the remembered playing state are left as they are.
     */
    public void setIsPause(boolean isPause) {
        this.isPause = isPause;
    }

    public void pause() {
        isPause = true;
        pausedPlaying = mediaPlayer.isPlaying();
        if (pausedPlaying) {
            mediaPlayer.pause();
        }
    }

    public void resume() {
        isPause = false;
        if (pausedPlaying) {
            pausedPlaying = false;
            mediaPlayer.start();
        }
    }

    public void stop() {
        pausedPlaying = false;
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    /**
     * After release the MediaPlayer cannot be used again, so no other method may be called
     * afterwards.
     */
    public void destroy() {
        stop();
        mediaPlayer.release();
    }
}
