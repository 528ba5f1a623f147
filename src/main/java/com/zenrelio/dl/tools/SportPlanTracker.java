/*
 * Turns progress updates into spoken prompts, using four flags so each threshold prompt plays at
 * most once for each tracker. Distance goes through the float overload and time through the int
 * overload, and each is checked on its own. The flags are never reset, so a new plan needs a new
 * tracker.
 */
package com.zenrelio.dl.tools;

import android.content.Context;

/**
 * 计划运动的临近完成提示：距离目标剩 500 米、100 米，时间目标剩 1 分钟、20 秒时各播报一次
 */
public class SportPlanTracker {
    private final SoundManager soundManager;
    private final int goalMeters;
    private final int goalSeconds;
    private boolean left500, left100, left60, left20;

    /**
     * @param goalKm      距离目标（公里），0 表示无
     * @param goalMinutes 时间目标（分钟），0 表示无
     */
    public SportPlanTracker(Context context, SoundManager soundManager, int goalKm, int goalMinutes) {
        this.soundManager = soundManager;
        this.goalMeters = goalKm * 1000;
        this.goalSeconds = goalMinutes * 60;
    }

    /** 已跑距离（米） */
    public void updateProgress(float meters) {
        if (goalMeters <= 0)
            return;
        float left = goalMeters - meters;
        // The 100 m check runs first and also marks 500 m, so a jump straight below 100 m plays
        // only one prompt. For example, with a 5 km goal, 4520 m (480 left) plays the 500 prompt
        // and 4950 m plays the 100 prompt.
        if (left <= 100 && !left100) {
            left100 = left500 = true;
            SoundPromptBuilder.getInstance().playGoal("100", null, 10000, soundManager);
        } else if (left <= 500 && !left500) {
            left500 = true;
            SoundPromptBuilder.getInstance().playGoal("500", null, 10000, soundManager);
        }
    }

    /** 已用时间（秒） */
    public void updateProgress(int seconds) {
        if (goalSeconds <= 0)
            return;
        int left = goalSeconds - seconds;
        // Time uses the same order. For example, a 30-minute goal is 1800 s, so second 1740 plays
        // the 60 prompt and second 1780 plays the 20 prompt.
        if (left <= 20 && !left20) {
            left20 = left60 = true;
            SoundPromptBuilder.getInstance().playGoal(null, "20", 10000, soundManager);
        } else if (left <= 60 && !left60) {
            left60 = true;
            SoundPromptBuilder.getInstance().playGoal(null, "60", 10000, soundManager);
        }
    }
}
