/*
 * Builds a queue of clip names for spoken running prompts and plays them one after another through
 * the inherited mediaPlayer. playPlan fills voiceQueue with prompt words and a number spelled out
 * by appendSpokenNumber, then starts the first clip. The completion and error listeners set in the
 * constructor call playNext, which walks clipIndex forward until it reaches clipCount. Each clip
 * name becomes an mp3 path under voiceDir, and numbers are read digit group by digit group with
 * zero words inserted where a place is skipped.
 */
package com.zenrelio.dl.telecontrol.tool;

import android.content.Context;
import android.media.MediaPlayer;

import com.zenrelio.dl.config.FileUtils;
import com.zenrelio.dl.indoorsport.videotools.BaseSoundPlayerHelper;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 跑步语音提示播放类
 */
public class RunVoicePlayer extends BaseSoundPlayerHelper {
    // 数字,点,数量单位单词
    private static final String DIGIT_ZERO = "zero";
    private static final String DIGIT_ONE = "one";
    private static final String DIGIT_TWO = "tow";
    private static final String DIGIT_THREE = "three";
    private static final String DIGIT_FOUR = "four";
    private static final String DIGIT_FIVE = "five";
    private static final String DIGIT_SIX = "six";
    private static final String DIGIT_SEVEN = "seven";
    private static final String DIGIT_EIGHT = "eight";
    private static final String DIGIT_NINE = "nine";
    private static final String TEN = "ten";
    private static final String DOT = "dot";
    private static final String HUNDRED = "hundred";
    private static final String THOUSAND = "thousand";
    private static final String WAN = "wan";


    // 单位单词
    private static final String MINUTES = "minutes";
    private static final String SECONDS = "seconds";
    private static final String KM = "km";
    private static final String KG = "kg";
    private static final String METER = "m";
    // 健身指导语音
    private static final String PLAN_JOG = "plan_jog";
    private static final String PLAN_SPRINT = "plan_sprint";
    private static final String PLAN_FAST_RUNNING = "plan_fast_running";
    private static final String PLAN_COMPLETE = "plan_complete";
    private static final String PLAN_SPRINT_ALIAS = "plan_sprint";

    private static final String PLAN_START = "plan_start_s";

    // 声音list
    private ArrayList<String> voiceQueue = new ArrayList<String>();
    /**
     * clipIndex is the queue position now playing; clipCount is the queue size recorded when
     * playback starts, and playNext stops once the index reaches it.
     */
    private int clipIndex = 0;
    private int clipCount = 0;
    /**
     * playClip appends a clip name and ".mp3" to this directory to form the file path.
     */
    private String voiceDir = FileUtils.getInstance().getExternalStorageDir() + "/com.zenrelio.dl/Music/RunVOICE/Woman/";

    public RunVoicePlayer(Context context) {
        super(context, "voiceVolume", "voiceDisable", 1.0f);

        // Each finished clip triggers the next one, so a whole queue plays from a single playPlan
        // call.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer arg0) {
                playNext();

            }
        });

        // Advancing on error keeps one bad clip from halting the rest of the prompt; returning
        // true marks the error handled, so Android does not also fire the completion listener and
        // skip a clip.
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
                playNext();
                return true;
            }
        });

    }

    /**
     * 播放指导语音
     */
    public void playPlan(int cmd, int nextMeter) {
        // Clearing drops any clips left over from an earlier prompt before the new sequence is
        // built.
        voiceQueue.clear();
        switch (cmd) {
            case 1: // 起跑,n公里
                voiceQueue.add(PLAN_START);
                // For cmd 1 and nextMeter 5 the queue becomes PLAN_START, the word for five, then
                // KM.
                appendSpokenNumber(nextMeter);
                voiceQueue.add(KM);
                break;
            case 2:// n公里
                appendSpokenNumber(nextMeter);
                voiceQueue.add(KM);
                break;
            case 3:
                voiceQueue.add(PLAN_COMPLETE);
                break;
        }
        // Index and count are reset after the queue is complete, so the listeners see the new
        // length.
        clipIndex = 0;
        clipCount = voiceQueue.size();
        playClip(voiceQueue.get(clipIndex));
    }

    /**
     * 播放队列中下一个
     */
    public void playNext() {
        // The index moves before the bounds check, so after the last clip nothing more is started.
        clipIndex++;
        if (clipIndex < clipCount)
            playClip(voiceQueue.get(clipIndex));
    }

    @Override
    public void resume() {
        super.resume();
    }

    public void playClip(String resEnumName) {
        // reset returns the player to the idle state, which setDataSource requires before a new
        // file can be loaded.
        mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource(voiceDir + resEnumName + ".mp3");
            mediaPlayer.prepare();
        } catch (IOException e) {
            // A failed load is only logged; it is not rethrown to the caller.
            e.printStackTrace();
        }
        mediaPlayer.start();
    }

    /**
     * 把一个整数转换成MP3句段
     */
    public void appendNumber(int number) {
        // Splits the number into place digits; 1205 gives 1, 2, 0, 5. A thousands value over 9
        // reaches digitWord, which falls back to the zero word, and 0 queues nothing at all.
        int thou = number / 1000;
        int hund = number / 100 % 10;
        int tens = number / 10 % 10;
        int units = number % 10;

        if (thou != 0) {
            voiceQueue.add(digitWord(thou));
            voiceQueue.add(THOUSAND);
        }

        if (hund != 0) {
            voiceQueue.add(digitWord(hund));
            voiceQueue.add(HUNDRED);
        }

        // 千位不为0，百位为0，十位不为0
        if ((thou != 0) && (hund == 0) && (tens != 0)) {
            voiceQueue.add(DIGIT_ZERO);
        }

        // 千位不为0，百位十位都为0，个位不为0
        if ((thou != 0) && (hund == 0) && (tens == 0) && (units != 0)) {
            voiceQueue.add(DIGIT_ZERO);
        }

        if (tens != 0) {
            voiceQueue.add(digitWord(tens));
            voiceQueue.add(TEN);
        }

        // Marks a skipped tens place after hundreds: 205 reads two hundred, zero, five.
        if ((hund != 0) && (tens == 0) && (units != 0)) {
            voiceQueue.add(DIGIT_ZERO);
        }
        if (units != 0) {
            voiceQueue.add(digitWord(units));
        }
    }

    /**
     * 符合习惯的数字语音念法，比如：20就念二十，14就念十四
     */
    public void appendSpokenNumber(int number) {
        // Matches appendNumber in every case except how the tens digit is read when there is no
        // hundreds digit.
        int thou = number / 1000;
        int hund = number / 100 % 10;
        int tens = number / 10 % 10;
        int units = number % 10;

        if (thou != 0) {
            voiceQueue.add(digitWord(thou));
            voiceQueue.add(THOUSAND);
        }

        if (hund != 0) {
            voiceQueue.add(digitWord(hund));
            voiceQueue.add(HUNDRED);
        }

        // 千位不为0，百位为0，十位不为0
        if ((thou != 0) && (hund == 0) && (tens != 0)) {
            voiceQueue.add(DIGIT_ZERO);
        }

        // 千位不为0，百位十位都为0，个位不为0
        if ((thou != 0) && (hund == 0) && (tens == 0) && (units != 0)) {
            voiceQueue.add(DIGIT_ZERO);
        }

        if (tens != 0) {
            // With a hundreds digit the tens is always spoken with its digit: 215 reads two
            // hundred, one, TEN, five.
            if (hund != 0) {
                voiceQueue.add(digitWord(tens));
                voiceQueue.add(TEN);
            } else {
                // For 20 this queues the word for 2 plus TEN. For 25 it queues the words for 2,
                // TEN and 5.
                if (tens > 1) {
                    voiceQueue.add(digitWord(tens));
                    voiceQueue.add(TEN);
                } else {
                    // A tens digit of 1 without hundreds drops the word for one: 14 reads TEN,
                    // four, and 1014 reads one thousand, zero, TEN, four.
                    voiceQueue.add(TEN);
                }
            }
        }

        if ((hund != 0) && (tens == 0) && (units != 0)) {
            voiceQueue.add(DIGIT_ZERO);
        }
        if (units != 0) {
            voiceQueue.add(digitWord(units));
        }

    }

    /**
     * 返回0～9的单词
     */
    private String digitWord(int digit) {
        // Any value outside 0 to 9 matches no case and keeps this zero word.
        String word = DIGIT_ZERO;
        switch (digit) {
            case 0:
                word = DIGIT_ZERO;
                break;
            case 1:
                word = DIGIT_ONE;
                break;
            case 2:
                word = DIGIT_TWO;
                break;
            case 3:
                word = DIGIT_THREE;
                break;
            case 4:
                word = DIGIT_FOUR;
                break;
            case 5:
                word = DIGIT_FIVE;
                break;
            case 6:
                word = DIGIT_SIX;
                break;
            case 7:
                word = DIGIT_SEVEN;
                break;
            case 8:
                word = DIGIT_EIGHT;
                break;
            case 9:
                word = DIGIT_NINE;
                break;
        }
        return word;
    }


}
