/*
 * Exposes RunVoicePlayer's playPlan under the name play, passing cmd and speed through unchanged.
 */
package com.zenrelio.dl.telecontrol.tool;

import android.content.Context;

/**
 * 跑步机语音提示：1 起跑+速度，2 速度，3 计划完成
 */
public class TreadmillSoundHelper extends RunVoicePlayer {

    public TreadmillSoundHelper(Context context) {
        super(context);
    }

    public void play(int cmd, int speed) {
        playPlan(cmd, speed);
    }
}
