/*
 * Stores one per-kilometre pace row for the logged-in user, turns a distance and a duration into
 * an hours/minutes/seconds string, and plays two view animations. Each animation runs from a
 * static AnimatorSet shared by every caller. The set is pointed at the given view, given a
 * listener and started, and its end event reports back through AnimationCallback.
 */
package com.zenrelio.dl.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.database.RunPacerDao;
import com.zenrelio.dl.mode.RunPacerItem;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.DateUtils2;

public class PacerUtil {

    private static AnimatorSet pulseAnimator;
    private static AnimatorSet hideAnimator;

    /**
     * 保存跑步配速
     */
    public static void saveRunPacer(int pace, String startTime,
                                    int distanceKM, int duration, int planPace, RunPacerDao runPacerDao) {
        // An empty user id stops the save before any row is built; a non-empty one must also be
        // numeric, since Integer.parseInt below throws NumberFormatException otherwise.
        if (StringUtils.isEmpty(DLApplication.userId)) {
            return;
        }
        if (distanceKM < 1) {// 小于1公里就不存储配速
            return;
        }
        RunPacerItem runPacerItem = new RunPacerItem();
        runPacerItem.setPace(pace);
        runPacerItem.setStartTime(startTime);
        // The end time is taken at the moment of saving, while the start time comes from the
        // caller.
        runPacerItem.setEnd_time(DateUtils2.getCurrentDateTime());
        runPacerItem.setDistanceKM(distanceKM);
        runPacerItem.setDuration(duration);
        runPacerItem.setPlanPace(planPace);
        runPacerItem.setUserId(Integer.parseInt(DLApplication.userId));
        if (runPacerDao != null) {
            int id = runPacerDao.insert(runPacerItem,
                    DatabaseHelper.getDatabase());
            // A negative id from insert counts as a failed write; the loop retries up to three
            // more times, so at most four inserts are tried, and the method returns normally
            // whether or not one succeeds.
            int num = 3;
            while (id < 0 && num > 0) {
                id = runPacerDao.insert(runPacerItem,
                        DatabaseHelper.getDatabase());
                num--;
            }
        }
    }

    //TODO 该方法不是格式化配速，而是格式化时间，需要修改方法名称
    public static String formatPace(int distanceM, float durationS) {
        String pacer = "";
        if (distanceM == 0 || durationS == 0.0f) {
            return "- -";
        }
        Log.d("zgzg", "getPacer------------");
        // distanceM * 1000 is computed in int arithmetic before the float division; for example
        // distanceM 5 and durationS 2 give 2500, which formats as "41'40''".
        int seconds =
                (int) (distanceM * 1000 / durationS);
        // 输出需要的格式
        int hour = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        int second = seconds % 60;
        // Zero parts are left out, so 3600 gives "1H" and 3660 gives "1H1'"; a value below one
        // second leaves the result empty.
        if (hour > 0) {
            pacer = hour + "H";
        }
        if (minutes > 0) {
            pacer += minutes + "'";
        }
        if (second > 0) {
            pacer += second + "''";
        }
        return pacer;
    }

    /**
     * @param runningActivity 当前Activity对象
     * @param allowance       需要弹出UI的View
     */
    public static void playPulseAnimation(final AnimationCallback callback,
                                          Context runningActivity, final View allowance) {
        if (pulseAnimator == null) {
        }
        // The shared set is pointed at the view on every call, so it animates only the most recent
        // view passed in.
        pulseAnimator.setTarget(allowance);
        pulseAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The callback must be non-null; Android also calls onAnimationEnd after a cancel,
                // so it runs then too.
                callback.onAnimationFinished();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        pulseAnimator.start();
    }

    /**
     * 弹出动画播放完成回调接口
     */
    public interface AnimationCallback {
        public void onAnimationFinished();
    }

    /**
     * 播放一个隐藏View的动画
     *
     * @param runningActivity 当前Activity对象
     * @param allowance       需要隐藏的View
     */
    public static void playHideAnimation(final AnimationCallback callback,
                                         Context runningActivity, final View allowance) {
        if (hideAnimator == null) {
        }
        hideAnimator.setTarget(allowance);
        hideAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The view is set to GONE before the callback, so the callback already sees it
                // hidden.
                allowance.setVisibility(View.GONE);
                callback.onAnimationFinished();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        hideAnimator.start();
    }
}
