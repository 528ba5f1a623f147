/*
 * Turns workout figures (distance, elapsed time, gap to plan, rank and counts) into an ordered
 * list of sound key strings and hands that list to SoundManager.playListAsync. One shared instance
 * from getInstance owns a single pendingSounds list, and every play method appends to it. Only
 * playReadyGo, playRunResult and playAddress clear the list first, so the other methods play
 * whatever the list already holds ahead of their own keys. The public play methods choose leading
 * phrase keys by activity type or message, then call appendDistance, appendTime and appendNumber,
 * which spell numbers out as digit, ten, hundred and thousand keys resolved through digitKey. Each
 * method that parses distance or time strings catches exceptions, and playback is skipped when one
 * is thrown.
 */
package com.zenrelio.dl.tools;

import android.text.TextUtils;
import android.util.Log;

import com.zenrelio.dl.util.StringUtils;

import java.util.ArrayList;

/**
 * The only mutable instance field is pendingSounds; every other instance field is a constant key
 * array, and the static constants are key strings and ints.
 */
public class SoundPromptBuilder {
    private static final String SIX_SOUND = "six";
    private static final int SIX_DELAY = 423;
    private static final String SEVEN_SOUND = "seven";
    private static final int SEVEN_DELAY = 510;
    private static final String EIGHT_SOUND = "eight";
    private static final int EIGHT_DELAY = 395;
    private static final String NINE_SOUND = "nine";
    private static final int NINE_DELAY = 543;
    private static final String TEN_SOUND = "ten";
    private static final int TEN_DELAY = 625;
    private static final String DOT_SOUND = "dot";
    private static final int DOT_DELAY = 428;
    private static final String HUNDRED_SOUND = "hundred";
    private static final int HUNDRED_DELAY = 469;
    private static final String THOUSAND_SOUND = "thousand";
    private static final int THOUSAND_DELAY = 486;
    private static final String WAN_SOUND = "wan";
    private static final int WAN_DELAY = THOUSAND_DELAY;
    private static final String RUN_START_SOUND = "run_start_comeon";
    private static final int RUN_SUPER_DELAY = 1538;
    private static final String RUN_SUPER_SOUND = "run_super_yourself";
    private static final int QIXING_START_DELAY = 3000;
    private static final String QIXING_START_SOUND = "qixing_start_comeon";
    private static final int TUBU_START_DELAY = 1709;
    private static final String TUBU_START_SOUND = "tubu_start_comeon";
    private static final int PLAN_COMPLETE_DELAY = 1797;
    public static final String PLAN_COMPLETE = "plan_complete";
    private static final String RUN_KEY = "run";
    private static final int RUN_DELAY = 1149;
    private static final String QIXING_KEY = "qixing";
    private static final int QIXING_DELAY = 1200;
    private static final String TUBU_KEY = "tubu";
    private static final int TUBU_DELAY = 1200;
    private static final String RUN_TODAY = "run_today";
    private static final int RUN_TODAY_DELAY = 1227;
    private static final String QIXING_TODAY = "qixing_today";
    private static final int QIXING_TODAY_DELAY = 1200;
    private static final String TUBU_TODAY = "tubu_today";
    private static final int TUBU_TODAY_DELAY = 1200;
    private static final String RUN_END_100M = "run_end_100m";
    private static final String RUN_END_500M = "run_end_500m";
    private static final String RUN_END_1MIN = "run_end_1min";
    private static final String RUN_END_20SEC = "run_end_20sec";
    private static final String PLAN_START = "plan_start";
    private static final String PLAN_FIRST = "plan_first";
    private static final String PLAN_LAST = "plan_last";
    private static final String PLAN_NOW = "plan_now";
    private static final String MINUTES = "minutes";
    private static final int MINUTES_DELAY = 623;
    private static final String SECONDS = "seconds";
    private static final int SECONDS_DELAY = 496;
    private static final String KM = "km";
    private static final int KM_DELAY = 783;
    private static final String TOO_FAST = "too_fast";
    private static final int TOO_FAST_DELAY = 1880;
    private static final String TOO_SLOW = "too_slow";
    private static final int TOO_SLOW_DELAY = 1750;
    private static final String TOO_FAST_TUBU = "too_fast_tubu";
    private static final int TOO_FAST_TUBU_DELAY = 4000;
    private static final String SUPERMAN = "superman";
    private static final int SUPERMAN_DELAY = 1500;
    private static final String LAST_KM = "last_km";
    private static final int LAST_KM_DELAY = 1018;
    private static final String PLAY_FINISH = "play_finish";
    private static final int PLAY_FINISH_DELAY = 3000;
    private static final String FAST_PLAN = "fast_plan";
    private static final int FAST_PLAN_DELAY = 1097;
    private static final String SLOW_PLAN = "slow_plan";
    private static final int SLOW_PLAN_DELAY = 1280;
    private static final String GPS_DRIFT = "gps_drift";
    private static final String GPS_WEAK = "gps_weak";
    private static final String FINISH = "finish";
    private static final int FINISH_DELAY = 2162;
    private static final String COME_ON = "come_on";
    private static final int COME_ON_DELAY = 783;
    private static final String KEEP_UNIFORM = "keep_uniform";
    private static final int KEEP_UNIFORM_DELAY = 2011;
    private static final String SPEND_TIME = "spend_time";
    private static final int SPEND_TIME_DELAY = 809;
    public static final String PLAN_MINUTE = "plan_minute";
    private static final String PAOBU_NET_PAIMING = "paobu_net_paiming";
    private static final int PAOBU_NET_PAIMING_DELAY = 1488;
    private static final String MINGCI = "mingci";
    private static final int MINGCI_DELAY = 444;
    private static final String PAOBU_NET_STOP = "paobu_net_stop";
    private static final int PAOBU_NET_STOP_DELAY = 1619;
    private static final String PAOBU_NET_STOP2 = "paobu_net_stop2";
    private static final int PAOBU_NET_STOP2_DELAY = 1070;
    private static final String HD_ENTERADDRESS = "hd_enteraddress";
    private static final int HD_ENTERADDRESS_DELAY = 1123;
    private static final String HD_STARTADDRESS = "hd_startaddress";
    private static final int HD_STARTADDRESS_DELAY = 2533;
    private static final String HD_ARIVE = "hd_arive";
    private static final int HD_ARIVE_DELAY = 1280;
    private static final String HD_NUM = "hd_num";
    private static final int HD_NUM_DELAY = 470;
    private static final String HD_NUM_COMEON = "hd_num_comeon";
    private static final int HD_NUM_COMEON_DELAY = 1306;
    private static final String HD_ENDADDRESS = "hd_endaddress";
    private static final int HD_ENDADDRESS_DELAY = 2142;
    private static final int HD_JINBI_DELAY = 1750;
    private static final String HD_JINBI = "hd_jinbi";
    private static final int HD_JINBI_WAIT = 1500;
    private static final String TAG = "SoundHelpr";

    /**
     * Set on the first getInstance call and kept from then on; the private constructor leaves
     * getInstance as the only way to obtain an object.
     */
    private static SoundPromptBuilder instance;

    private static final String KG = "kg";
    private static final int KG_DELAY = 766;
    private static final String METERS = "m";
    private static final int METERS_DELAY = 496;
    private static final String WEIGHT = "weight";
    private static final String GO_AHEAD = "go_ahead";
    private static final String FIGHTING = "fighting";
    private static final String CONTINUE_TO = "continue_to";
    private static final String RESISTANCE_OVER_100 = "resistance_over_100";
    private static final String GUZZLE = "guzzle";
    private static final String DIETING = "dieting";
    private static final String YUEPAO_MSG = "yuepao_msg";
    private static final int YUEPAO_MSG_DELAY = 2000;
    private static final String YUEPAO_PREPARE = "yuepao_prepare";
    private static final int YUEPAO_PREPARE_DELAY = 2000;

    private static final String YUEPAO_START = "yuepao_start";
    private static final int YUEPAO_START_DELAY = 2000;
    private static final String YP_END = "yp_end";
    private static final String U_WIN_SEE_U_NEXT = "u_win_see_u_next";
    private static final int U_WIN_DELAY = 4000;
    private static final String FINISH_YUEPAO = "finish_yuepao";
    private static final int FINISH_YUEPAO_DELAY = 1500;
    private static final String DF_WIN_SEE_U_NEXT = "df_win_see_u_next";
    private static final int DF_WIN_DELAY = 3000;
    private static final String PAOBU_NET_START = "paobu_net_start";
    private static final int PAOBU_NET_START_DELAY = 1861;
    public static final String HD_CONGRATULATIONS = "hd_congratulations";
    private static final String ZERO_SOUND = "zero";
    private static final int ZERO_DELAY = 582;
    private static final String ONE_SOUND = "one";
    private static final int ONE_DELAY = 444;
    /**
     * The two key is spelled tow, both in this constant used by digitKey and in every literal key
     * array below, so a change to it must be made in all of those places.
     */
    private static final String TOW_SOUND = "tow";
    private static final int TOW_DELAY = 393;
    private static final String THREE_SOUND = "three";
    private static final int THREE_DELAY = 626;
    private static final String FOUR_SOUND = "four";
    private static final int FOUR_DELAY = 491;
    private static final String FIVE_SOUND = "five";
    private static final int FIVE_DELAY = 489;

    private static final String[] warningTexts = {
            "1.为避免受伤", "2.头部运动", "3.四个八拍", "4.肩部运动", "5.扩胸运动",
            "6.腰部运动", "7.膝关节运动", "8.腕踝关节运动", "9.弓步压腿 正压 ", "10.侧压 "};
    /**
     * Key name lists per activity and message group, written as literal strings rather than
     * references to the constants above, so changing a constant's value needs the same edit here.
     */
    public final String[] runSoundKeys = {"run_start_comeon", "run", "zero", "one", "tow", "three", "four", "five",
            "six", "seven", "eight", "nine", "ten", "dot", "hundred", "thousand", "wan", "come_on", "keep_uniform",
            "spend_time", "run", "minutes", "seconds", "km", "kg", "run_super_yourself", "too_fast", "too_slow",
            "superman", "last_km", "play_finish", "fast_plan", "slow_plan", "run_end_100m", "run_end_500m",
            "run_end_1min", "run_end_20sec", "gps_drift", "gps_weak", "plan_jog", "plan_sprint", "plan_fast_running",
            "plan_relax_jog", "plan_steady_running", "plan_warmup_jog", "plan_first", "plan_complete", "plan_last",
            "plan_now", "plan_start", "plan_minute"};
    public final String[] qixingSoundKeys = {"qixing_start_comeon", "qixing", "zero", "one", "tow", "three", "four",
            "five", "six", "seven", "eight", "nine", "ten", "dot", "hundred", "thousand", "wan", "come_on",
            "keep_uniform", "spend_time", "run", "minutes", "seconds", "km", "kg", "run_super_yourself", "too_fast",
            "too_slow", "superman", "last_km", "play_finish", "fast_plan", "slow_plan", "run_end_100m",
            "run_end_500m", "run_end_1min", "run_end_20sec", "gps_drift", "gps_weak"};
    public final String[] tubuSoundKeys = {"tubu_start_comeon", "tubu", "zero", "one", "tow", "three", "four", "five",
            "six", "seven", "eight", "nine", "ten", "dot", "hundred", "thousand", "wan", "come_on", "keep_uniform",
            "spend_time", "run", "minutes", "seconds", "km", "kg", "run_super_yourself", "too_fast", "too_slow",
            "superman", "last_km", "play_finish", "fast_plan", "slow_plan", "run_end_100m", "run_end_500m",
            "run_end_1min", "run_end_20sec", "gps_drift", "gps_weak"};
    public final String[] yuepaoSoundKeys = {"yuepao_prepare", "yuepao_start", "km", "zero", "one", "tow", "three",
            "four", "five", "six", "seven", "eight", "nine", "ten", "dot", "hundred", "thousand", "wan",
            "finish_yuepao", "yp_end", "u_win_see_u_next", "df_win_see_u_next"};
    public final String[] todaySoundKeys = {"run_today", "qixing_today", "tubu_today", "zero", "one", "tow", "three",
            "four", "five", "six", "seven", "eight", "nine", "ten", "dot", "hundred", "thousand", "wan", "spend_time",
            "finish", "play_finish", "minutes", "seconds", "km"};
    public final String[] hdSoundKeys = {"hd_startaddress", "hd_jinbi", "hd_num", "keep_uniform", "hd_arive",
            "hd_num_comeon", "hd_endaddress", "hd_congratulations", "zero", "one", "tow", "three", "four", "five",
            "six", "seven", "eight", "nine", "ten", "hundred", "superman"};
    public final String[] paobuNetSoundKeys = {"paobu_net_start", "zero", "one", "tow", "three", "four", "five", "six",
            "seven", "eight", "nine", "ten", "last_km", "dot", "hundred", "thousand", "wan", "come_on",
            "keep_uniform", "spend_time", "paobu_net_paiming", "mingci", "run", "minutes", "seconds", "km", "kg",
            "run_super_yourself", "run_end_100m", "run_end_500m", "run_end_1min", "run_end_20sec", "superman"};
    public final String[] paobuNetStopSoundKeys = {"run_today", "zero", "one", "tow", "three", "four", "five", "six",
            "seven", "eight", "nine", "ten", "mingci", "dot", "hundred", "thousand", "wan", "come_on", "spend_time",
            "paobu_net_paiming", "paobu_net_stop", "paobu_net_stop2", "run", "minutes", "seconds", "km"};
    public final String[] noticeSoundKeys = {"hd_enteraddress", "yuepao_msg"};
    public final String[] numberSoundKeys = {"zero", "one", "tow", "three", "four", "five", "six", "seven", "eight",
            "nine", "ten", "dot", "hundred", "thousand", "wan"};
    public final String[] weightSoundKeys = {"zero", "one", "tow", "three", "four", "five", "six", "seven", "eight",
            "nine", "ten", "dot", "hundred", "thousand", "wan", "resistance_over_100", "guzzle", "dieting"};
    /**
     * Shared queue of sound keys, appended in speaking order by the play methods and handed to
     * playListAsync as the same list object on each call.
     */
    private ArrayList<String> pendingSounds = new ArrayList<String>();

    private SoundPromptBuilder() {
    }

    /**
     * Lazily creates the single instance on the first call and returns that same object
     * afterwards.
     */
    public static SoundPromptBuilder getInstance() {
        if (instance == null) {
            instance = new SoundPromptBuilder();
        }
        return instance;
    }

    /**
     * Plays the start cue for an activity. The list is cleared first, and the start key is queued
     * only when sound equals "ready_go" and type is 0, 3 or 4; any other input plays an empty
     * list.
     */
    public void playReadyGo(int last, String sound, SoundManager soundManager, int type) {
        // The current sound is stopped before the new list is built and played, and a last of
        // 10000 skips the stop call; the same check appears in the result, goal and stop methods
        // below.
        if (last != 10000) {
            soundManager.stopSound(last);
        }
        pendingSounds.clear();
        if ("ready_go".equals(sound)) {
            // type: 0 run, 3 cycling, 4 hiking
            if (type == 0) {
                pendingSounds.add(RUN_START_SOUND);
            } else if (type == 3) {
                pendingSounds.add(QIXING_START_SOUND);
            } else if (type == 4) {
                pendingSounds.add(TUBU_START_SOUND);
            }
        }
        soundManager.playListAsync(pendingSounds);
    }

    /**
     * Does not clear pendingSounds, so KEEP_UNIFORM is appended after whatever the list still
     * holds.
     */
    public void playKeepUniform(int last, SoundManager soundManager) {
        if (last != 10000) {
            soundManager.stopSound(last);
        }

        pendingSounds.add(KEEP_UNIFORM);
        soundManager.playListAsync(pendingSounds);
    }

    /**
     * Maps one warning word to its key. An unrecognised speed adds nothing, yet playListAsync
     * still runs on the list as it stands.
     */
    public void playSpeedWarning(SoundManager soundManager, String speed, int type) {
        if (TOO_FAST.equals(speed)) {
            pendingSounds.add(TOO_FAST);
        } else if (TOO_SLOW.equals(speed)) {
            // A too-slow warning picks its key by type: 0 and 3 share TOO_SLOW, 4 uses
            // TOO_FAST_TUBU, and any other type adds no key.
            if (type == 0 || type == 3) {
                pendingSounds.add(TOO_SLOW);
            } else if (type == 4) {
                pendingSounds.add(TOO_FAST_TUBU);
            }
        } else if (SUPERMAN.equals(speed)) {
            pendingSounds.add(SUPERMAN);
        } else if (GPS_DRIFT.equals(speed)) {
            pendingSounds.add(GPS_DRIFT);
        } else if (GPS_WEAK.equals(speed)) {
            Log.d("daidong", "soundHelper gpsweak");
            pendingSounds.add(GPS_WEAK);
        }
        soundManager.playListAsync(pendingSounds);
    }

    /**
     * Announces a result in this order: activity key, distance, SPEND_TIME with elapsed time, an
     * optional last-kilometre time, an optional ahead-of or behind-plan time, then COME_ON.
     * timeString needs at least three colon-separated fields and distance at least five
     * characters, as appendTime and appendDistance read them.
     */
    public void playRunResult(String distance, int last, String timeString, SoundManager soundManager, String lastKmTime, int planTime,
                              int type) {
        try {
            // Splitting happens before stopSound, so a null timeString throws here and the catch
            // below skips both the stop call and the playback.
            String[] array = timeString.split(":");
            if (last != 10000) {
                soundManager.stopSound(last);
            }
            // Clearing here makes this announcement start from an empty list, unlike
            // playPaobuResult and playPaobuStop.
            pendingSounds.clear();
            if (type == 0) {
                pendingSounds.add(RUN_KEY);
            } else if (type == 3) {
                pendingSounds.add(QIXING_KEY);
            } else if (type == 4) {
                pendingSounds.add(TUBU_KEY);
            }
            boolean hasPlanTime = false;
            appendDistance(distance);
            appendTime(array, true);
            // lastKmTime uses the same three-field format and is read after the LAST_KM key,
            // without a second SPEND_TIME.
            if (!TextUtils.isEmpty(lastKmTime)) {
                array = lastKmTime.split(":");
                pendingSounds.add(LAST_KM);
                appendTime(array, false);
            }
            if (planTime != 0) {
                // A negative planTime queues FAST_PLAN and a positive one queues SLOW_PLAN; zero
                // skips the comparison entirely.
                if (planTime < 0) {
                    pendingSounds.add(FAST_PLAN);
                    hasPlanTime = true;
                } else if (planTime > 0) {
                    pendingSounds.add(SLOW_PLAN);
                    hasPlanTime = true;
                }
            }
            if (hasPlanTime) {
                // The absolute difference is formatted by FormatUtils.formatClock and read back
                // through appendTime, so that result must split into at least three colon fields
                // with two-digit minute and second parts, or parsing throws and nothing is played.
                String planTimeStr = FormatUtils.formatClock(Math.abs(planTime));
                array = planTimeStr.split(":");
                appendTime(array, false);
            }
            pendingSounds.add(COME_ON);
            soundManager.playListAsync(pendingSounds);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads in the same order as playRunResult, but puts an optional rank where the plan
     * comparison would be. The list is not cleared first, and exceptions are swallowed without a
     * log.
     */
    public void playPaobuResult(String distance, int last, String timeString, SoundManager soundManager, String lastKmTime, int phb,
                                int type) {
        try {
            String[] array = timeString.split(":");
            if (last != 10000) {
                soundManager.stopSound(last);
            }
            Log.d(TAG, "timeList--length-----" + array.length);
            if (type == 0) {
                pendingSounds.add(RUN_KEY);
            } else if (type == 3) {
                pendingSounds.add(QIXING_KEY);
            } else if (type == 4) {
                pendingSounds.add(TUBU_KEY);
            }
            appendDistance(distance);
            appendTime(array, true);
            if (!TextUtils.isEmpty(lastKmTime)) {
                array = lastKmTime.split(":");
                pendingSounds.add(LAST_KM);
                appendTime(array, false);
            }
            // A phb of -1 skips the rank. Otherwise appendNumber reads it between two phrase keys,
            // so 12 gives PAOBU_NET_PAIMING, one, ten, tow, MINGCI.
            if (phb != -1) {
                pendingSounds.add(PAOBU_NET_PAIMING);
                appendNumber(phb);
                pendingSounds.add(MINGCI);
            }
            pendingSounds.add(COME_ON);
            soundManager.playListAsync(pendingSounds);

        } catch (Exception e) {
        }
    }

    /**
     * Reads a day's total without clearing the list: an activity key, then distance, SPEND_TIME
     * with the elapsed time, and FINISH.
     */
    public void playTodayFinish(String distance, int last, String timeString, float allKM, String msState, SoundManager soundManager,
                                int type) {
        try {
            String[] array = timeString.split(":");
            if (last != 10000) {
                soundManager.stopSound(last);
            }
            // The activity key is added only for the exact state "stop". A null or different
            // msState goes straight on to the distance.
            if (msState != null && msState.equals("stop")) {
                if (type == 0) {
                    pendingSounds.add(RUN_TODAY);
                } else if (type == 3) {
                    pendingSounds.add(QIXING_TODAY);
                } else if (type == 4) {
                    pendingSounds.add(TUBU_TODAY);
                }
            }
            appendDistance(distance);
            appendTime(array, true);
            pendingSounds.add(FINISH);
            soundManager.playListAsync(pendingSounds);

        } catch (Exception e) {
        }
    }

    /**
     * Appends one key and plays it. Like the other single-key methods below, it keeps whatever
     * pendingSounds already held.
     */
    public void playResistance(SoundManager soundManager) {
        try {
            pendingSounds.add(RESISTANCE_OVER_100);
            soundManager.playListAsync(pendingSounds);

        } catch (Exception e) {
        }
    }

    public void playGuzzle(SoundManager soundManager) {
        try {
            pendingSounds.add(GUZZLE);
            soundManager.playListAsync(pendingSounds);

        } catch (Exception e) {
        }
    }

    /**
     * 播放剩余时间
     *
     * @param timeString 当前时间是第几组
     * @param planTime   剩余时间
     * @param end        true表示最后一组
     */
    public void playTimeLeft(SoundManager soundManager, String timeString, int planTime, boolean end) {
        try {
            // planTime is a count of seconds. Above zero, the method queues the lead key
            // (PLAN_LAST or PLAN_NOW), then the caller's timeString used directly as a key, then
            // minutes and seconds.
            if (planTime > 0) {
                if (end) {
                    pendingSounds.add(PLAN_LAST);
                } else {
                    pendingSounds.add(PLAN_NOW);
                }
                pendingSounds.add(timeString);
                // Example: planTime 754 gives second 34 and minu 12, read as ten, tow,
                // PLAN_MINUTE, three, ten, four, SECONDS.
                int second = planTime % 60;
                int minu = planTime / 60;
                if (minu > 0) {
                    // Two-digit minutes are read as tens digit, ten, ones digit, except that a
                    // tens digit of 1 says only ten: 12 gives ten, tow, while 25 gives tow, ten,
                    // five. A minu of 100 or more makes tens 10 or greater, which digitKey reads
                    // as ten or zero.
                    if (minu >= 10) {
                        int tens = minu / 10;
                        int ones = minu % 10;
                        if (tens == 1) {
                            pendingSounds.add(digitKey(10));
                        } else {
                            pendingSounds.add(digitKey(tens));
                            pendingSounds.add(digitKey(10));
                        }
                        if (ones > 0) {
                            pendingSounds.add(digitKey(ones));
                        }
                    } else {
                        // Single-digit minutes map straight through digitKey. A minu of 0 skips
                        // the whole block, PLAN_MINUTE included.
                        pendingSounds.add(digitKey(minu));
                    }
                    pendingSounds.add(PLAN_MINUTE);
                }
                // Seconds follow the same rule, so 40 gives four, ten and 15 gives ten, five. A
                // remainder of zero adds neither digits nor SECONDS.
                if (second > 0) {
                    if (second >= 10) {
                        int tens = second / 10;
                        int ones = second % 10;
                        if (tens == 1) {
                            pendingSounds.add(digitKey(10));
                        } else {
                            pendingSounds.add(digitKey(tens));
                            pendingSounds.add(digitKey(10));
                        }
                        if (ones > 0) {
                            pendingSounds.add(digitKey(ones));
                        }
                    } else {
                        pendingSounds.add(digitKey((second)));
                    }
                    pendingSounds.add(SECONDS);
                }
            } else {
                // With planTime zero or negative, only timeString is queued.
                pendingSounds.add(timeString);
            }

            soundManager.playListAsync(pendingSounds);
        } catch (Exception e) {
        }
    }

    /**
     * 播放剩余时间
     *
     * @param timeString 当前时间是第几组
     * @param planTime   剩余时间
     */
    public void playPlanFirst(SoundManager soundManager, String timeString, int planTime) {
        try {
            // Reads minutes and seconds the same way as playTimeLeft, after PLAN_FIRST and
            // timeString. When planTime is zero or negative nothing is added, yet playListAsync
            // still runs on the list as it stands.
            if (planTime > 0) {
                pendingSounds.add(PLAN_FIRST);
                pendingSounds.add(timeString);
                int second = planTime % 60;
                int minu = planTime / 60;
                if (minu > 0) {
                    if (minu >= 10) {
                        int tens = minu / 10;
                        int ones = minu % 10;
                        if (tens == 1) {
                            pendingSounds.add(digitKey(10));
                        } else {
                            pendingSounds.add(digitKey(tens));
                            pendingSounds.add(digitKey(10));
                        }
                        if (ones > 0) {
                            pendingSounds.add(digitKey(ones));
                        }
                    } else {
                        pendingSounds.add(digitKey(minu));
                    }
                    pendingSounds.add(PLAN_MINUTE);
                }
                if (second > 0) {
                    if (second >= 10) {
                        int tens = second / 10;
                        int ones = second % 10;
                        if (tens == 1) {
                            pendingSounds.add(digitKey(10));
                        } else {
                            pendingSounds.add(digitKey(tens));
                            pendingSounds.add(digitKey(10));
                        }
                        if (ones > 0) {
                            pendingSounds.add(digitKey(ones));
                        }
                    } else {
                        pendingSounds.add(digitKey((second)));
                    }
                    pendingSounds.add(SECONDS);
                }
            }

            soundManager.playListAsync(pendingSounds);
        } catch (Exception e) {
        }
    }

    public void playDieting(SoundManager soundManager) {
        try {
            pendingSounds.add(DIETING);
            soundManager.playListAsync(pendingSounds);

        } catch (Exception e) {
        }
    }

    public void playGoal(String goalForm, String goalTo, int last, SoundManager soundManager) {
        // Nothing is queued or played when both goals are null or soundManager is null. Only the exact
        // strings "500", "100", "60" and "20" add a phrase.
        if (goalForm != null || goalTo != null) {
            if (soundManager != null) {
                try {
                    if (last != 10000) {
                        soundManager.stopSound(last);
                    }
                    if (goalForm != null) {
                        if (goalForm.equals("500")) {
                            Log.d("goalForSound", "500");
                            pendingSounds.add(RUN_END_500M);
                        } else if (goalForm.equals("100")) {
                            Log.d("goalForSound", "100");
                            pendingSounds.add(RUN_END_100M);
                        }
                    }
                    // goalTo is checked independently of goalForm, so one call can queue a
                    // distance phrase and then a time phrase: "500" and "20" give RUN_END_500M
                    // then RUN_END_20SEC.
                    if (goalTo != null) {
                        if (goalTo.equals("60")) {
                            Log.d("goalForSound", "60");
                            pendingSounds.add(RUN_END_1MIN);
                        } else if (goalTo.equals("20")) {
                            Log.d("goalForSound", "20");
                            pendingSounds.add(RUN_END_20SEC);
                        }
                    }
                    soundManager.playListAsync(pendingSounds);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Builds a closing prompt without clearing the list: a today key chosen by type, distance,
     * elapsed time, an optional rank, then one of two closing keys.
     */
    public void playPaobuStop(String distance, int last, String timeString, SoundManager soundManager, int phb, int type) {
        try {
            String[] array = timeString.split(":");
            if (last != 10000) {
                soundManager.stopSound(last);
            }

            if (type == 0) {
                pendingSounds.add(RUN_TODAY);
            } else if (type == 3) {
                pendingSounds.add(QIXING_TODAY);
            } else if (type == 4) {
                pendingSounds.add(TUBU_TODAY);
            }
            appendDistance(distance);
            appendTime(array, true);

            if (phb != -1) {
                pendingSounds.add(PAOBU_NET_PAIMING);
                appendNumber(phb);
                pendingSounds.add(MINGCI);
            }
            // Any phb below 4 takes PAOBU_NET_STOP, including -1, which skipped the rank reading
            // above; 4 and above take PAOBU_NET_STOP2.
            if (phb < 4) {
                pendingSounds.add(PAOBU_NET_STOP);
            } else {
                pendingSounds.add(PAOBU_NET_STOP2);
            }

            soundManager.playListAsync(pendingSounds);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the list and queues a key only when address equals one of the four address constants;
     * any other value plays an empty list.
     */
    public void playAddress(SoundManager soundManager, String address) {
        pendingSounds.clear();
        if (HD_STARTADDRESS.equals(address)) {
            pendingSounds.add(HD_STARTADDRESS);
        } else if (HD_ENTERADDRESS.equals(address)) {
            pendingSounds.add(HD_ENTERADDRESS);
        } else if (HD_ENDADDRESS.equals(address)) {
            pendingSounds.add(HD_ENDADDRESS);
        } else if (HD_CONGRATULATIONS.equals(address)) {
            pendingSounds.add(HD_CONGRATULATIONS);
        }

        soundManager.playListAsync(pendingSounds);
    }

    /**
     * Queues HD_JINBI, HD_ARIVE, the count and two closing keys after whatever pendingSounds
     * already holds. Only counts below 1000 are read, and a larger num queues no number keys.
     */
    public void playArrive(SoundManager soundManager, int num) {
        pendingSounds.add(HD_JINBI);
        pendingSounds.add(HD_ARIVE);
        // A num below 10 goes straight through digitKey, so 0 and any negative value give the zero
        // key.
        if (num < 10) {
            pendingSounds.add(digitKey((num)));
        } else if (num > 9 && num < 100) {
            pendingSounds.add(digitKey(num / 10));
            pendingSounds.add(TEN_SOUND);
            if (num % 10 != 0) {
                pendingSounds.add(digitKey(num % 10));
            }

        } else if (num > 99 && num < 1000) {
            pendingSounds.add(digitKey(num / 100));
            pendingSounds.add(HUNDRED_SOUND);
            if (num / 10 % 10 != 0) {
                pendingSounds.add(digitKey(num / 10 % 10));
                pendingSounds.add(TEN_SOUND);
            }
            if (num % 10 != 0) {
                pendingSounds.add(digitKey(num % 10));
            }

        }
        pendingSounds.add(HD_NUM);
        pendingSounds.add(HD_NUM_COMEON);

        soundManager.playListAsync(pendingSounds);
    }

    /**
     * 播放约跑说明
     */
    public void playYuepaoMsg(SoundManager soundManager) {
        // This method and the four after it each append one or two fixed keys and play them,
        // without clearing the list or stopping a current sound.
        pendingSounds.add(YUEPAO_MSG);
        soundManager.playListAsync(pendingSounds);
    }

    /**
     * 约跑开始前准备
     */
    public void playYuepaoPrepare(SoundManager soundManager) {
        pendingSounds.add(YUEPAO_PREPARE);
        soundManager.playListAsync(pendingSounds);
    }

    /**
     * 约跑开始
     */
    public void playYuepaoStart(SoundManager soundManager) {
        pendingSounds.add(YUEPAO_START);
        soundManager.playListAsync(pendingSounds);
    }

    /**
     * 约跑赢了
     */
    public void playWinSeeNext(SoundManager soundManager) {
        pendingSounds.add(U_WIN_SEE_U_NEXT);
        soundManager.playListAsync(pendingSounds);
    }

    public void playFinishYuepao(SoundManager soundManager) {
        pendingSounds.add(FINISH_YUEPAO);
        pendingSounds.add(DF_WIN_SEE_U_NEXT);
        soundManager.playListAsync(pendingSounds);
    }

    /**
     * 将时间加入list
     *
     * @param array
     */
    private void appendTime(String[] array, boolean firstTime) {
        // Reads an hours:minutes:seconds array as a total number of minutes, then seconds. Hours
        // are folded into the minute count rather than spoken.
        int minutes = 0;        // 分钟
        boolean flagSecond = false;
        if (firstTime) {
            pendingSounds.add(SPEND_TIME);
        }
        // The array needs at least three elements. Only the first two characters of the minute and
        // second fields are parsed, and each must be a digit, or Integer.parseInt throws.
        String minuteField = array[1];
        int n1 = Integer.parseInt(String.valueOf(array[0]));    //时
        int n2 = Integer.parseInt(String.valueOf(minuteField.charAt(0)));    //转换:十分钟
        int n3 = Integer.parseInt(String.valueOf(minuteField.charAt(1)));    //转换:分钟
        // Example: "01:05:30" gives 1*60 + 0*10 + 5 = 65 minutes, which appendNumber reads as six,
        // ten, five before MINUTES. Zero minutes adds nothing at all.
        minutes = n1 * 6 * 10 + n2 * 10 + n3;
        appendNumber(minutes);
        if (minutes != 0) {
            pendingSounds.add(MINUTES);
        }

        String secondField = array[2];
        n1 = Integer.parseInt(String.valueOf(secondField.charAt(0)));    //转换:十秒钟
        n2 = Integer.parseInt(String.valueOf(secondField.charAt(1)));    //转换:秒钟

        // A seconds field of "30" gives three, ten; "05" gives five; "00" adds nothing. SECONDS
        // follows only when some seconds digit was spoken.
        if (n1 != 0) {
            pendingSounds.add(digitKey(n1));
            pendingSounds.add(TEN_SOUND);
        }
        if (n2 != 0) {
            pendingSounds.add(digitKey(n2));
            flagSecond = true;
        } else {
            if (n1 != 0) {
                flagSecond = true;
            }
        }
        if (flagSecond) {
            pendingSounds.add(SECONDS);
        }
    }

    /**
     * Speaks a non-negative number below 10000 by place value, adding a digit key and THOUSAND,
     * HUNDRED or TEN for each non-zero place; 0 adds no keys. At 10000 and above, thousands
     * exceeds 9, and digitKey reads it as ten for exactly 10 and as zero beyond that.
     */
    public void appendNumber(int number) {
        int thousands, hundreds, tens, ones;
        thousands = number / 1000;
        hundreds = number / 100 % 10;
        tens = number / 10 % 10;
        ones = number % 10;

        if (thousands != 0) {
            pendingSounds.add(digitKey(thousands));
            pendingSounds.add(THOUSAND_SOUND);
        }
        if (hundreds != 0) {
            pendingSounds.add(digitKey(hundreds));
            pendingSounds.add(HUNDRED_SOUND);
        }
        // A thousands digit followed by an empty hundreds place gets one zero key before the tens:
        // 1050 gives one, thousand, zero, five, ten.
        if (thousands != 0 && hundreds == 0 && tens != 0) {
            pendingSounds.add(ZERO_SOUND);
        }
        // When both hundreds and tens are empty, the single zero goes before the ones instead:
        // 1005 gives one, thousand, zero, five, while 1000 gives no zero.
        if (thousands != 0 && hundreds == 0 && tens == 0 && ones != 0) {
            pendingSounds.add(ZERO_SOUND);
        }
        // The tens digit is always spoken here, so 15 gives one, ten, five.
        if (tens != 0) {
            pendingSounds.add(digitKey(tens));
            pendingSounds.add(TEN_SOUND);
        }
        // Marks an empty tens place after a hundreds digit, so 105 is read with "zero" before
        // "five".
        if (hundreds != 0 && tens == 0 && ones != 0) {
            pendingSounds.add(ZERO_SOUND);
        }
        if (ones != 0) {
            pendingSounds.add(digitKey(ones));
        }
    }

    /**
     * 将路程加入list
     * distance 06.29格式的字符串
     *
     * @param distance
     */
    private void appendDistance(String distance) {
        // Reads a distance string of at least five characters in the form dd.dd: characters 0, 1,
        // 3 and 4 are parsed as digits, and character 2 is skipped.
        int n1, n2, n3, n4;
        n1 = Integer.parseInt(String.valueOf(distance.charAt(0)));
        n2 = Integer.parseInt(String.valueOf(distance.charAt(1)));
        n3 = Integer.parseInt(String.valueOf(distance.charAt(3)));
        n4 = Integer.parseInt(String.valueOf(distance.charAt(4)));
        // Example: in "06.29" the leading 0 is silent and 6 gives six, then dot, tow, nine and KM.
        // "12.00" gives one, ten, tow, KM with no decimal part.
        if (n1 != 0) {
            pendingSounds.add(digitKey(n1));
            pendingSounds.add(TEN_SOUND);
        }
        // The ones digit is spoken as zero only when the whole integer part is zero, so "00.50"
        // starts zero, dot, while "10.00" gives one, ten with no trailing zero.
        if (n2 != 0) {
            pendingSounds.add(digitKey(n2));
        } else if (n2 == 0 && n1 == 0) {
            pendingSounds.add(digitKey(n2));
        }
        // When either decimal digit is non-zero, both are read digit by digit, so "03.05" ends
        // dot, zero, five.
        if (n3 != 0 || n4 != 0) {
            pendingSounds.add(DOT_SOUND);
            pendingSounds.add(digitKey(n3));
            pendingSounds.add(digitKey(n4));
        }
        pendingSounds.add(KM);

    }

    /**
     * 将米数加入list
     *
     * @param s
     */
    private void appendMeters(String s) {
        // Adds nothing for a blank string or one longer than four characters; otherwise
        // appendNumberWords reads the digits and METERS follows.
        if (!StringUtils.isBlank(s)) {
            if (s.length() <= 4) {
                appendNumberWords(s);
                pendingSounds.add(METERS);
            }
        }
    }

    /**
     * 将数字文字加入list,以4位数为例
     *
     * @param s
     */
    private void appendNumberWords(String s) {
        // Reads a digit string of length 1 to 4 place by place and keeps any leading zeros as
        // written. Other lengths add nothing, and a non-digit character makes Integer.parseInt
        // throw.
        int n1, n2, n3, n4, length;
        length = s.length();
        boolean hundredFlag = true;    //一百、一千、一万:一
        // With four digits the thousands digit is always spoken. Examples: "1000" gives one,
        // thousand; "1005" gives one, thousand, zero, five; "1230" gives one, thousand, tow,
        // hundred, three, ten.
        if (length == 4) {
            n1 = Integer.parseInt(String.valueOf(s.charAt(0)));
            n2 = Integer.parseInt(String.valueOf(s.charAt(1)));
            n3 = Integer.parseInt(String.valueOf(s.charAt(2)));
            n4 = Integer.parseInt(String.valueOf(s.charAt(3)));

            pendingSounds.add(digitKey(n1));
            pendingSounds.add(THOUSAND_SOUND);

            //101-110、：零一十、零一一十三 或一零一、一零一一零
            if (n2 != 0 || n3 != 0 || n4 != 0) {
                //十,百,千
                if (n2 == 0) {
                    // An empty hundreds place is voiced as zero while hundredFlag stays true, so
                    // the empty tens place below adds no second zero: "1050" gives one, thousand,
                    // zero, five, ten.
                    pendingSounds.add(digitKey(n2));
                } else {
                    pendingSounds.add(digitKey(n2));
                    pendingSounds.add(HUNDRED_SOUND);
                    hundredFlag = false;
                }
                if (n3 == 0) {
                    // After a spoken hundreds digit, an empty tens place is voiced as zero only
                    // when a ones digit follows: "1205" gives one, thousand, tow, hundred, zero,
                    // five.
                    if (!hundredFlag && n4 > 0) {
                        pendingSounds.add(digitKey(n3));
                    }
                } else {
                    pendingSounds.add(digitKey(n3));
                    pendingSounds.add(TEN_SOUND);
                }
                if (n4 > 0) {
                    pendingSounds.add(digitKey(n4));
                }
            }
        } else if (length == 3) {
            // Three digits: "105" gives one, hundred, zero, five; "100" gives one, hundred; "120"
            // gives one, hundred, tow, ten.
            n1 = Integer.parseInt(String.valueOf(s.charAt(0)));
            n2 = Integer.parseInt(String.valueOf(s.charAt(1)));
            n3 = Integer.parseInt(String.valueOf(s.charAt(2)));

            pendingSounds.add(digitKey(n1));
            pendingSounds.add(HUNDRED_SOUND);
            if (n2 > 0) {
                pendingSounds.add(digitKey(n2));
                pendingSounds.add(TEN_SOUND);
            } else if (n3 > 0) {
                pendingSounds.add(digitKey(n2));
            }
            if (n3 > 0) {
                pendingSounds.add(digitKey(n3));
            }
        } else if (length == 2) {
            // Two digits always speak the tens digit, so "10" gives one, ten and "05" gives zero,
            // ten, five.
            n1 = Integer.parseInt(String.valueOf(s.charAt(0)));
            n2 = Integer.parseInt(String.valueOf(s.charAt(1)));

            pendingSounds.add(digitKey(n1));
            pendingSounds.add(TEN_SOUND);
            if (n2 > 0) {
                pendingSounds.add(digitKey(n2));
            }
        } else if (length == 1) {
            n1 = Integer.parseInt(String.valueOf(s.charAt(0)));

            pendingSounds.add(digitKey(n1));
        }
    }

    /**
     * Maps 1 to 9 to their digit keys and 10 to TEN_SOUND. Zero, negative values and anything
     * above 10 fall to ZERO_SOUND, which is also where the number readers get their zero keys.
     */
    private String digitKey(int digit) {
        String key;
        switch (digit) {
            case 1:
                key = ONE_SOUND;
                break;
            case 2:
                key = TOW_SOUND;
                break;
            case 3:
                key = THREE_SOUND;
                break;
            case 4:
                key = FOUR_SOUND;
                break;
            case 5:
                key = FIVE_SOUND;
                break;
            case 6:
                key = SIX_SOUND;
                break;
            case 7:
                key = SEVEN_SOUND;
                break;
            case 8:
                key = EIGHT_SOUND;
                break;
            case 9:
                key = NINE_SOUND;
                break;
            case 10:
                key = TEN_SOUND;
                break;
            case 0:
            default:
                key = ZERO_SOUND;
                break;
        }
        return key;
    }
}
