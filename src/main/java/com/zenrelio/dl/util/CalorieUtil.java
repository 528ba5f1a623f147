/*
 * Treadmill calorie entry points that pass their arguments unchanged to RunRecordUtil: running
 * uses its run estimate and walking its jog estimate.
 */
package com.zenrelio.dl.util;

/**
 * 跑步机热量：跑步按 RunRecordUtil 的跑步公式，走路按慢跑公式
 */
public class CalorieUtil {

    /** speed km/h，weight kg，seconds 秒 */
    public static float computeRunCalorie(float speed, float weight, float seconds, int runtime) {
        return RunRecordUtil.estimateCaloriesRun(speed, weight, seconds, runtime);
    }

    public static float computeWalkCalorie(float speed, float weight, float seconds, int runtime) {
        return RunRecordUtil.estimateCaloriesJog(speed, weight, seconds, runtime);
    }
}
