/*
 * Plays a cycling playlist of background tracks from a folder through the base class's media
 * player, and keeps the name of the current track. When a track ends, it either repeats that track
 * or moves on to the next, depending on isMusicCycle.
 */
package com.zenrelio.dl.indoorsport.videotools;

import android.content.Context;
import android.media.MediaPlayer;

import com.zenrelio.dl.indoorsport.model.IndoorSportTrainingBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 音乐的控制
 */
public class BgmPlayHelper extends BaseSoundPlayerHelper {
    private final String[] musics = {"bgm00.mp3", "bgm01.mp3", "bgm02.mp3", "bgm03.mp3", "bgm04.mp3", "bgm05.mp3", "bgm06.mp3"};
    private int bgmIndex = -1;///音乐索引
    private String soundPath = "";///音乐文件存放地址
    private String bgmName = "暂无音乐";///当前音乐名称
    private List<IndoorSportTrainingBean.ActionBgmBean> mActionBgmList = new ArrayList<>();//音乐播放列表
    public boolean isMusicCycle = false;//背景音乐是否循环

    /**
     * The base class gets the volume and disable keys and a default of 0.2f; bgmList is copied, so
     * later changes to the caller's list don't affect playback.
     */
    public BgmPlayHelper(Context context, List<IndoorSportTrainingBean.ActionBgmBean> bgmList, String soundPath) {
        //音量控制
        super(context, "bgmVolume", "bgmDisable", 0.2f);
        this.soundPath = soundPath;
        //初始化音乐播放列表
        mActionBgmList.addAll(bgmList);
        //播放结束后循环当前音乐或播放下一首
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (!isMusicCycle) playNextPre(true);
                else {
                    mediaPlayer.seekTo(0);
                    mediaPlayer.start();
                }
            }
        });
        // Returning true marks errors as handled, so a failed track does not fire the completion
        // listener and skip ahead.
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                return true;
            }
        });
    }

    /**
     * 播放下一首或上一首
     */
    public void playNextPre(boolean isNext) {
        // Example with 3 tracks: from the initial -1, next gives 0; from 2, next wraps to 0; from
        // 0, back wraps to 2. prepare() loads the file synchronously, and on IOException the name
        // falls back to the placeholder.
        if (mActionBgmList.size() == 0 || isDisablePlay()) return;

        if (isNext) {
            bgmIndex += 1;
            if (bgmIndex >= mActionBgmList.size()) bgmIndex = 0;
        } else {
            bgmIndex -= 1;
            if (bgmIndex < 0) bgmIndex = mActionBgmList.size() - 1;
        }
        String filePath = soundPath + mActionBgmList.get(bgmIndex).FileName;
        bgmName = mActionBgmList.get(bgmIndex).bgmName;
        mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
            bgmName = "暂无音乐";
        }
    }

    public String getBgmName() {
        return bgmName;
    }
}
