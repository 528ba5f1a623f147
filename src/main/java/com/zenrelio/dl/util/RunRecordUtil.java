/*
 * Decides whether the current run is fast, estimates calories, and keeps a cached BestRecord of
 * personal bests. Two detectors share isFastRun: updateFastRunByPace checks a single pace, and
 * updateFastRunBySpeed averages a sliding window of 40 samples held in speedList, timeList and
 * speedSum, which resetRunState clears between runs. updateBestRecord loads the record from the
 * "bestRecord" preferences on first use and compares a finished run against it. It builds a
 * Chinese praise message kept for getLastMessage, and writes every field back by reflection when
 * anything improved. mergeBestRecord combines the stored record with another one in memory.
 */
package com.zenrelio.dl.util;

import android.content.Context;
import android.util.Log;

import com.zenrelio.dl.activity.MainActivity;
import com.zenrelio.dl.bean.BestRecord;
import com.zenrelio.dl.mode.PaoBuItem;
import com.zenrelio.dl.mode.RunPacerItem;
import com.zenrelio.dl.mode.YuePaoItem;
import com.zenrelio.dl.tools.DateUtils2;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.tools.PrefsHelper;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 最佳成绩工具类
 */
public class RunRecordUtil {
    /**
     * Km/h limits above which a run counts as fast: this one for the single-pace check,
     * FAST_SPEED_KMH for the 40-sample window check.
     */
    public static final int SPEED_KMH_THRESHOLD = 25;
    public static final int FAST_SPEED_KMH = 28;

    /**
     * Distances are in meters; updateBestRecord compares with a strict greater-than, so a run of
     * exactly 5000 m is not checked for the 5 km record.
     */
    public static final int METERS_PER_KM = 1000;
    public static final int DISTANCE_3KM = 3000;
    public static final int DISTANCE_5KM = 5000;
    public static final int DISTANCE_10KM = 10000;

    // 半马拉松的距离
    public final static int DISTANCE_HALF_MARATHON = 21000;
    // 全马拉松的距离
    public final static int DISTANCE_MARATHON = 42000;

    // 最佳成绩
    private static BestRecord bestRecord;

    /**
     * Message built by the last updateBestRecord call; null before the first call and after
     * resetRunState.
     */
    private static String lastMessage;

    /**
     * Both are zeroed by resetRunState and read back unchanged through getSavedFloatOne and
     * getSavedFloatTwo.
     */
    private static float savedFloatOne;
    private static float savedFloatTwo;

    /**
     * Parallel lists: entry i of speedList was recorded at entry i of timeList, and the divide by
     * 1000 in updateFastRunBySpeed treats those times as milliseconds.
     */
    private static List<Float> speedList = new LinkedList<>();
    private static List<Long> timeList = new LinkedList<>();
    /**
     * Running sum of speedList; zero means it must be rebuilt from the whole list on the next full
     * window.
     */
    private static float speedSum = 0;

    /**
     * Shared by both detectors and read by updateBestRecord, which skips its plain distance
     * message while it is true.
     */
    public static boolean isFastRun = false;

    /**
     * 根据匀速记录栏配速判断是否为跑步状态
     */
    public static boolean updateFastRunByPace(long time, float distanceKM,
                                              int pace) {
        // Once isFastRun is true the call returns true without looking at pace, so the flag stays
        // set until resetRunState or updateFastRunBySpeed clears it.
        boolean result = true;
        // 判断速度
        if (isFastRun)
            return result;
        // A zero or negative pace cannot give a meaningful speed in the division below, so it is
        // reported as not fast.
        if (pace <= 0) {
            isFastRun = false;
            return false;
        }
        // The formula reads pace as seconds per kilometre: 120 gives 1000 / 120 = 8.33 m/s, times
        // 3.6 = 30 km/h, above 25, so the run is fast.
        float speedKmh = 1000f / pace * 3.6f;
        if (speedKmh > SPEED_KMH_THRESHOLD) {
            isFastRun = true;
        } else {
            isFastRun = false;
            return false;
        }
        return result;
    }

    /**
     * 根据平均速度判断跑步状态
     */
    public static boolean updateFastRunBySpeed(long time, float distance) {
        boolean result = true;
        speedList.add(distance);
        timeList.add(time);
        // After resetRunState the first 39 samples always return false; the 40th call is the first
        // to compute a speed.
        if (speedList.size() < 40) {
            isFastRun = false;
            return false;
        }
        // A speedSum of zero marks the first full window, which is summed from scratch. After that
        // the sum slides: add the newest sample here, and subtract the oldest one when it is
        // removed from the window.
        if (speedSum == 0) {
            for (Float speed : speedList) {
                speedSum += speed;
            }
        } else {
            speedSum = speedSum + distance;
        }
        //sum m/s  time s
        float speedKmh = metersPerSecToKmh(speedSum / ((time - timeList.get(0)) / 1000));
        // Dropping the oldest sample, and its share of speedSum, leaves 39 entries, so every later
        // call again works over exactly 40.
        speedSum -= speedList.remove(0);
        timeList.remove(0);
        if (speedKmh > FAST_SPEED_KMH) {
            isFastRun = true;
        } else {
            isFastRun = false;
            return false;
        }
        return result;
    }

    /**
     * 计算运跑路程的卡路里消耗量
     */
    public static float estimateCaloriesRun(float avgSpeed, float weight,
                                            float totleTime, int runtime) {
        // Weights below 45 are raised to 45 in all three calorie methods.
        float weightValue = weight < 45 ? 45 : weight;
        if (weightValue == 0)
            weightValue = 70;

        if (avgSpeed > 24)
            avgSpeed = 24;
        // Speed is capped at 24 and totleTime is divided by 3600, turning seconds into hours;
        // avgSpeed 10, weight 60 and totleTime 3600 give (1.22 + 1.12 * 7.73) * 60, about 592.
        float caloriesRun = (float) (1.22 + 1.12 * Math.pow(avgSpeed, 0.888))
                * (weightValue * totleTime / 3600);

        // Only runtime 1 clamps the result to 0..20; any other value returns it unbounded.
        if (runtime == 1) {
            if (caloriesRun < 0)
                caloriesRun = 0;
            if (caloriesRun > 20)
                caloriesRun = 20;
        }
        return caloriesRun;
    }


    /**
     * 计算慢跑路程的卡路里消耗量
     */
    public static float estimateCaloriesJog(float avgSpeed, float weight,
                                            float totleTime, int runtime) {
        float weightValue = weight < 45 ? 45 : weight;
        if (weightValue == 0)
            weightValue = 70;

        if (avgSpeed > 28)
            avgSpeed = 28;
        // At speed 10, weight 60 and totleTime 3600 this gives (-1.2 + 15.8 - 1.608) * 60, about
        // 780; below a speed of about 1.03 the factor turns negative, which is kept unless runtime
        // is 1.
        float caloriesRun = (float) (-0.012 * Math.pow(avgSpeed, 2) + 1.58
                * avgSpeed - 1.608) * (weightValue * totleTime / 3600);

        if (runtime == 1) {
            if (caloriesRun < 0)
                caloriesRun = 0;
            if (caloriesRun > 20)
                caloriesRun = 20;
        }
        return caloriesRun;
    }

    /**
     * Variant driven by paceNum, clamped to 14..50; over that range the factor 14.82 * ln(paceNum)
     * - 34.7 runs from about 4.4 to about 23.3, so it grows with paceNum and stays positive.
     */
    public static float estimateCaloriesLog(float paceNum, float weight,
                                            float totleTime, int runtime) {
        float weightValue = weight < 45 ? 45 : weight;
        if (weightValue == 0)
            weightValue = 70;

        if (paceNum > 50)
            paceNum = 50;
        if (paceNum < 14)
            paceNum = 14;

        float caloriesRun = (float) (14.82f * Math.log(paceNum) - 34.7f)
                * (weightValue * totleTime / 3600);

        if (runtime == 1) {
            if (caloriesRun < 0)
                caloriesRun = 0;
            if (caloriesRun > 20)
                caloriesRun = 20;
        }
        return caloriesRun;
    }

    /**
     * 检查跑步最佳成绩
     */
    public static boolean checkPaoBuBestRecord(PaoBuItem pi, List<RunPacerItem> list, int id) {
        // Both wrappers pass the item's distance, calorie and duration unchanged to
        // updateBestRecord along with the per-km list and run id.
        return updateBestRecord(pi.getDistance(), pi.getCalorie(), pi.getDuration(), list, id);
    }

    public static boolean checkYuePaoBestRecord(YuePaoItem yuePaoItem, List<RunPacerItem> list, int id) {
        return updateBestRecord(yuePaoItem.getDistance(), yuePaoItem.getCalorie(), yuePaoItem.getDuration(), list, id);
    }

    /**
     * 更新最佳成绩
     *
     * @param distance 米
     */
    public static boolean updateBestRecord(int distance, double cal, int duration,
                                           List<RunPacerItem> list, int runId) {
        boolean result = false;
        // The cached record is loaded lazily from preferences, and a new BestRecord is used when
        // nothing is stored.
        if (bestRecord == null) {
            bestRecord = loadBestRecord();
            if (bestRecord == null) {
                bestRecord = new BestRecord();
            }
        }
        StringBuilder msg = new StringBuilder();
        boolean add = false;
        // 是否已追加过“超过了你以前”的距离或时间记录
        boolean exceeded = false;
        // Checks run from the longest distance down, so the message lists kilometres in that
        // order; a run that beats only the 5 km and 3 km times yields "好棒，超过了你以前5公里、3公里的最好成绩".
        if (distance > RunRecordUtil.DISTANCE_MARATHON) {// 全程马跑
            int reacord = getBestKmDuration(distance, list, 42);
            // A stored time of zero means no record yet, so any positive window time replaces it;
            // lower times are better.
            if (reacord > 0 && (reacord < bestRecord.getMarathona() ||
                    bestRecord.getMarathona() == 0)) {
                appendRecordText(msg, 42, add);
                add = true;
                bestRecord.setMarathona(reacord);
                bestRecord.setMarathonaDate(DateUtils2.getCurrentDate());
                bestRecord.runIda = runId;
                result = true;
            }
        }
        if (distance > RunRecordUtil.DISTANCE_HALF_MARATHON) {// 半程马跑
            int reacord = getBestKmDuration(distance, list, 21);
            if (reacord > 0 && (reacord < bestRecord.getMarathonh()
                    || bestRecord.getMarathonh() == 0)) {
                appendRecordText(msg, 21, add);
                add = true;
                bestRecord.setMarathonh(reacord);
                bestRecord.setMarathonhDate(DateUtils2.getCurrentDate());
                bestRecord.runIdh = runId;
                result = true;
            }
        }
        if (distance > RunRecordUtil.DISTANCE_10KM) {// 10公里
            int reacord = getBestKmDuration(distance, list, 10);
            if (reacord > 0 && (reacord < bestRecord.getKm10() || bestRecord.getKm10() == 0)) {
                appendRecordText(msg, 10, add);
                add = true;
                bestRecord.setKm10(reacord);
                bestRecord.setKm10Date(DateUtils2.getCurrentDate());
                bestRecord.runId10 = runId;
                result = true;
            }
        }
        if (distance > RunRecordUtil.DISTANCE_5KM) {// 5公里
            int reacord = getBestKmDuration(distance, list, 5);
            if (reacord > 0 && (reacord < bestRecord.getKm5() || bestRecord.getKm5() == 0)) {
                appendRecordText(msg, 5, add);
                add = true;
                bestRecord.setKm5(reacord);
                bestRecord.setKm5Date(DateUtils2.getCurrentDate());
                bestRecord.runId5 = runId;
                result = true;
            }
        }
        if (distance > RunRecordUtil.DISTANCE_3KM) {// 3公里
            int reacord = getBestKmDuration(distance, list, 3);
            if (reacord > 0 && (reacord < bestRecord.getKm3() || bestRecord.getKm3() == 0)) {
                appendRecordText(msg, 3, add);
                add = true;
                bestRecord.setKm3(reacord);
                bestRecord.setKm3Date(DateUtils2.getCurrentDate());
                bestRecord.runId3 = runId;
                result = true;
            }
        }
        if (distance > RunRecordUtil.METERS_PER_KM) {// 1公里
            int reacord = getBestKmDuration(distance, list, 1);
            if (reacord > 0 && (reacord < bestRecord.getKm1() || bestRecord.getKm1() == 0)) {
                appendRecordText(msg, 1, add);
                add = true;
                bestRecord.setKm1(reacord);
                bestRecord.setKm1Date(DateUtils2.getCurrentDate());
                bestRecord.runId1 = runId;
                result = true;
            }
        }
        if (add) {
            msg.append("公里的最好成绩");
        }

        // Distance, duration and calorie bests are larger-is-better; the first of them opens with
        // "好棒，超过了你以前" when nothing came before, otherwise with "。同时，超过了你以前", and later ones are
        // joined with "、".
        if (distance > bestRecord.getDistance()) {
            bestRecord.setDistance(distance);
            bestRecord.setDistanceDate(DateUtils2.getCurrentDate());
            bestRecord.runIdDis = runId;
            if (add) {
                msg.append("。同时，超过了你以前");
            } else {
                msg.append("好棒，超过了你以前");
            }
            msg.append("跑步距离记录");
            exceeded = true;
            add = true;
            result = true;
        }
        if (duration > bestRecord.getDuration()) {
            bestRecord.setDuration(duration);
            bestRecord.runIdDur = runId;
            bestRecord.setDurationDate(DateUtils2.getCurrentDate());
            if (add) {
                if (exceeded) {
                    msg.append("、");
                } else {
                    msg.append("。同时，超过了你以前");
                }
            } else {
                msg.append("好棒，超过了你以前");
            }
            msg.append("最长时间记录");
            exceeded = true;
            add = true;
            result = true;
        }

        if (cal > bestRecord.getCalorie()) {
            // The calorie best is stored as a rounded int, so 250.5 is saved as 251.
            bestRecord.setCalorie(Long.valueOf(Math.round(cal)).intValue());
            bestRecord.setCalorieDate(DateUtils2.getCurrentDate());
            bestRecord.runIdCal = runId;
            if (add) {
                if (exceeded) {
                    msg.append("、");
                } else {
                    msg.append("。同时，超过了你以前");
                }
            } else {
                msg.append("好棒，超过了你以前");
            }
            msg.append("最大消耗热量记录");
            result = true;
        }
        // Any improvement ends the message with the encouragement suffix; with no improvement msg
        // is still empty here.
        if (result) {
            msg.append("，继续加油喔！");
        }

        // 没有刷新纪录且非高速状态时，返回提示语
        if (msg.length() == 0 && !isFastRun) {
            // Under 1000 m the distance is shown in meters, otherwise converted to kilometres by
            // MapUtils.
            if (distance < RunRecordUtil.METERS_PER_KM) {
                msg.append("你这次跑了").append(distance).append("米！");
            } else {
                msg.append("很好！你这次跑了：")
                        .append(MapUtils.metersToKilometers((double) distance))
                        .append("公里！");
            }
        }

        lastMessage = msg.toString();
        Log.d("bestRecord", lastMessage + ",,,,bestRecord="
                + bestRecord.toString());

        // Preferences are written only when something improved.
        saveBestRecord(result);

        return result;
    }
    /**
     * 保存最佳成绩
     */
    public static void saveBestRecord(boolean result) {
        // Nothing is written without an improvement or without MainActivity.context.
        if (!result || MainActivity.context == null) {
            return;
        }
        // Each field is stored under its own name in the "bestRecord" preferences; a field that
        // fails is printed and the loop moves on to the next.
        Iterator iterator = EntityMapper.getFields(bestRecord);
        while (iterator.hasNext()) {
            Field field = (Field) iterator.next();
            field.setAccessible(true);
            try {
                PrefsHelper.putPref(MainActivity.context, "bestRecord",
                        field.getName(), field.get(bestRecord));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void clearBestRecord(Context context) {
        if (context != null) {
            PrefsHelper.clearPrefs(context, "bestRecord");
        }
    }

    /**
     * 获取本地最佳成绩
     */
    public static BestRecord loadBestRecord() {
        BestRecord record = new BestRecord();
        // Without a context or with empty preferences this returns null, which updateBestRecord
        // replaces with a new BestRecord.
        if (MainActivity.context == null) {
            return null;
        }
        Map<String, ?> map = PrefsHelper.getAllPrefs(MainActivity.context, "bestRecord");
        if (map == null || map.isEmpty()) {
            return null;
        }
        Iterator iterator = EntityMapper.getFields(record);
        while (iterator.hasNext()) {
            Field field = (Field) iterator.next();
            Object obj = map.get(field.getName());
            // Only keys matching a field name are copied, Class-typed fields are skipped, and a
            // value whose type does not fit its field is caught, leaving that field as
            // constructed.
            if (obj != null &&
                    !field.getType().getName().equals("java.lang.Class")) {
                field.setAccessible(true);
                try {
                    field.set(record, obj);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        Log.d("bestRecord", EntityMapper.describe(record));
        return record;
    }

    /**
     * 获取标准公里的秒数
     */
    public static int getBestKmDuration(int distance, List<RunPacerItem> list,
                                        int standardKm) {
        // Zero means no result: the run is shorter than standardKm whole kilometres or the list
        // has fewer entries than whole kilometres run.
        int result = 0;
        int km = distance / METERS_PER_KM;
        if (km >= standardKm && list != null && list.size() >= km) {
            int duration = 0;
            int rekm = km - standardKm;
            // Slides a window of standardKm consecutive per-km durations over the first km entries
            // and keeps the smallest sum; distance 4200 with durations 300, 280, 310, 290 and
            // standardKm 3 gives windows 890 and 880, so 880.
            for (int i = 0; i <= rekm; i++) {
                duration = 0;
                // 连续 standardKm 公里的用时之和
                for (int n = i; n < i + standardKm; n++) {
                    duration += list.get(n).getDuration();
                }
                if (duration < result || result == 0) {
                    result = duration;
                }
            }
            Log.d("bestRecord standardKM", "standardKM=" + standardKm);
        }
        return result;
    }

    /**
     * 将米/秒 转换成 千米/时
     */
    public static float metersPerSecToKmh(float speed) {
        // Rounds to one decimal: 2.78 m/s gives 10.008, then round(100.08) / 10 = 10.0 km/h.
        return Math.round(speed * 3.6d * 10d) / 10f;
    }

    /**
     * 将千米/时 转换成 米/秒
     */
    public static float kmhToMetersPerSec(float speed) {
        return speed / 3.6f;
    }

    public static float paceMinToSpeed(float pace) {
        // Computes 60 / pace, so 30 gives 2.
        return 1f / (pace / 60f);
    }

    public static float speedToPaceMinutes(float speed) {
        // 1000 / speed / 60: a speed of 4 gives 250 seconds, about 4.17; a speed of zero yields
        // infinity through float division.
        return 1000f / speed / 60f;
    }

    /**
     * 裁掉小数点的方式，米转公里，四舍五入
     *
     * @param distance 米
     */
    public static float metersToKm(float distance) {
        // Both converters round half up to one decimal: 1234 gives 1.2 and 1250 gives 1.3.
        return ((float) Math.round(distance / METERS_PER_KM * 10)) / 10;
    }

    /**
     * 裁掉小数点的方式，米转公里，小数点后一位，四舍五入
     *
     * @param distance 米
     */
    public static float metersToKmOneDecimal(float distance) {
        return ((float) Math.round(distance / (float) METERS_PER_KM * 10)) / 10f;
    }

    /**
     * 重置跑步状态
     */
    public static void resetRunState() {
        // speedSum must return to zero so the next full window is summed from scratch; bestRecord
        // itself is left untouched.
        speedList.clear();
        timeList.clear();
        speedSum = 0;
        lastMessage = null;
        isFastRun = false;
        savedFloatOne = 0;
        savedFloatTwo = 0;
    }

    public static void mergeBestRecord(BestRecord bestRecordother) {
        // Counts stay at the larger value and times at the smaller positive one, with each date
        // copied alongside its value; the merged object replaces the cache but is not written to
        // preferences here.
        BestRecord myrecord = loadBestRecord();
        if (myrecord == null) {
            bestRecord = bestRecordother;
        } else {
            if (myrecord.getCalorie() > bestRecordother.getCalorie()) {
                bestRecordother.setCalorie(myrecord.getCalorie());
                bestRecordother.setCalorieDate(myrecord.getCalorieDate());
            }
            if (myrecord.getDayDuration() > bestRecordother.getDayDuration()) {
                bestRecordother.setDayDuration(myrecord.getDayDuration());
                bestRecordother.setDayDurationDate(myrecord.getDayDurationDate());
            }
            if (myrecord.getDistance() > bestRecordother.getDistance()) {
                bestRecordother.setDistance(myrecord.getDistance());
                bestRecordother.setDistanceDate(myrecord.getDistanceDate());
            }

            if (myrecord.getDuration() > bestRecordother.getDuration()) {
                bestRecordother.setDuration(myrecord.getDuration());
                bestRecordother.setDurationDate(myrecord.getDurationDate());
            }
            // A local time wins only when it is positive and below the incoming one: local 300
            // against incoming 320 copies 300.
            if (myrecord.getKm1() < bestRecordother.getKm1() &&
                    myrecord.getKm1() > 0) {
                bestRecordother.setKm1(myrecord.getKm1());
                bestRecordother.setKm1Date(myrecord.getKm1Date());
            }
            if (myrecord.getKm2() < bestRecordother.getKm2() &&
                    myrecord.getKm2() > 0) {
                bestRecordother.setKm2(myrecord.getKm2());
                bestRecordother.setKm2Date(myrecord.getKm2Date());
            }
            if (myrecord.getKm3() < bestRecordother.getKm3() &&
                    myrecord.getKm3() > 0) {
                bestRecordother.setKm3(myrecord.getKm3());
                bestRecordother.setKm3Date(myrecord.getKm3Date());
            }
            if (myrecord.getKm5() < bestRecordother.getKm5() &&
                    myrecord.getKm5() > 0) {
                bestRecordother.setKm5(myrecord.getKm5());
                bestRecordother.setKm5Date(myrecord.getKm5Date());
            }
            if (myrecord.getKm10() < bestRecordother.getKm10() &&
                    myrecord.getKm10() > 0) {
                bestRecordother.setKm10(myrecord.getKm10());
                bestRecordother.setKm10Date(myrecord.getKm10Date());
            }

            if (myrecord.getMarathonh() < bestRecordother.getMarathonh() &&
                    myrecord.getMarathonh() > 0) {
                bestRecordother.setMarathonh(myrecord.getMarathonh());
                bestRecordother.setMarathonhDate(myrecord.getMarathonhDate());
            }
            if (myrecord.getMarathona() < bestRecordother.getMarathona() &&
                    myrecord.getMarathona() > 0) {
                bestRecordother.setMarathona(myrecord.getMarathona());
                bestRecordother.setMarathonaDate(myrecord.getMarathonaDate());
            }
            // The incoming object itself, after these edits, becomes the cached record.
            bestRecord = bestRecordother;
        }
    }

    /**
     * 获取最佳成绩对象
     */
    public static BestRecord getBestRecord() {
        return bestRecord;
    }

    /**
     * 获取最后一条成绩消息
     */
    public static String getLastMessage() {
        // Anything StringUtils.isEmpty accepts is replaced by the empty string before returning.
        if (StringUtils.isEmpty(lastMessage)) {
            lastMessage = "";
        }
        return lastMessage;
    }
    /**
     * The first call opens with the praise prefix and later calls close the previous number with
     * "公里、"; updateBestRecord appends the final "公里的最好成绩".
     */
    private static void appendRecordText(StringBuilder msg, int km, boolean add) {
        if (msg == null) {
            return;
        }
        if (add) {
            msg.append("公里、").append(km);
        } else {
            msg.append("好棒，超过了你以前").append(km);
        }
    }

    public static float getSavedFloatOne() {
        return savedFloatOne;
    }

    public static float getSavedFloatTwo() {
        return savedFloatTwo;
    }

}
