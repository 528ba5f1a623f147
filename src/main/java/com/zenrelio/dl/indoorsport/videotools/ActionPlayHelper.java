/*
 * Drives a training session on one video view. It walks a list of action entries, plays each
 * entry's intro sound before looping its video, and counts repetitions or seconds, moving to the
 * next entry when the target is reached, while a music helper plays in the background and two
 * chronometers show total time. Control flows from actionStart through actionPlayNext into
 * actionPlayIndex. The voice helper's callback then calls actionHeadNext, after which either the
 * video completion listener (count mode) or a 100 ms Timer task (time mode) advances the count.
 * Pause and resume share totalTimerPause to carry elapsed chronometer time across a pause.
 */
package com.zenrelio.dl.indoorsport.videotools;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.widget.Chronometer;

import com.zenrelio.dl.R;
import com.zenrelio.dl.indoorsport.model.IndoorSportTrainingBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 播放helper类：实现
 * 1.音效的播放
 * 2.音乐的播放
 * 3.动作的播放,动作的上一个，下一个，以及计时逻辑
 */
public class ActionPlayHelper {
    private int allActionCount = 0;//动作组总个数
    /**
     * actionStart overwrites this, normally with -1, so the first actionPlayNext moves it to 0;
     * the navigation methods clamp it to 0..allActionCount-1.
     */
    private int currentActionIndex = 1;//视频动作索引
    private int currentBGMs = 1;//音乐列表个数
    private int currentBGMIndex = 1;//音乐动作索引
    private int bgmIndex = -1;///音乐索引
    /**
     * After actionPlayIndex this is the same object as the list element at currentActionIndex, so
     * count changes here also appear in the list passed to onActionPlayComplete.
     */
    private IndoorSportTrainingBean.ActionPlayBean currentActionBean = new IndoorSportTrainingBean.ActionPlayBean();
    private BtnDisplayType isEnabledNextPre = BtnDisplayType.BOTH;//默认上下都是可用的
    /**
     * True while the intro sound plays before the video loop; completions are not counted then,
     * and actionPlay does not restart the monitor timer.
     */
    private boolean isActionHead = true;//是否是动作头部在播放
    private String currentActionFile = "";//当前视频文件路径
    private int currentMsecs = 0;//时间模式下当前累计的毫秒
    private boolean isInsist5s = false;//是否坚持5秒的声音已经播放
    private boolean isRestEnd = false;//是否休息倒计时声音已经播放
    /**
     * Holds chronometer base minus now, which is the negative elapsed time, e.g. -65000 after 65
     * s; actionPlay adds the current time back to it.
     */
    private long totalTimerPause = 0;//保存秒表暂停时长
    /**
     * Working target for the current entry, copied from its actionNumber; setRestAddTime changes
     * only this copy.
     */
    private int actionNumber = 0;//动作组次数
    private boolean isPause = false;//暂停状态
    private boolean isFinish = false;//是否正常执行完毕
    private OnActionPlayListener mOnActionPlayListener;//动作helper监听
    private Context mContext;//上下文
    private FullVideoView mVideoView;//自定义视频控件
    private BgmPlayHelper bgmPlayHelper;//背景音乐播放
    private VoicePlayHelper voicePlayHelper;//音效播放
    private Chronometer mPortTimer;//竖屏秒表
    private Chronometer mLandTimer;//横屏秒表
    private List<IndoorSportTrainingBean.ActionPlayBean> actionPlayList = new ArrayList<>();//视频播放列表
    private String mMoviePath = "";//视频文件路径

    /**
     * One-shot end-of-training sound, created once per helper and started only after a normal
     * finish.
     */
    private MediaPlayer mpl;

    /**
     * The play list is copied into actionPlayList, so later changes to the caller's list don't
     * affect playback; init runs last because it registers listeners on mVideoView.
     */
    public ActionPlayHelper(Context context, String mMoviePath, FullVideoView videoView, Chronometer mPortTimer,
                            Chronometer mLandTimer, final List<IndoorSportTrainingBean.ActionPlayBean> playList, List<IndoorSportTrainingBean.ActionBgmBean> bgmPlayList,
                            OnActionPlayListener onActionPlayListener) {
        this.mContext = context;
        this.mVideoView = videoView;
        this.mPortTimer = mPortTimer;
        this.mLandTimer = mLandTimer;
        this.mMoviePath = mMoviePath;
        this.mOnActionPlayListener = onActionPlayListener;
        if (playList != null) setVideoList(playList);
        bgmPlayHelper = new BgmPlayHelper(context, bgmPlayList, mMoviePath);
        mpl = MediaPlayer.create(mContext, R.raw.trainingend);
        //初始化
        init();
    }

    public List<IndoorSportTrainingBean.ActionPlayBean> getActionPlayList() {
        return actionPlayList;
    }

    public void setActionPlayList(List<IndoorSportTrainingBean.ActionPlayBean> actionPlayList) {
        this.actionPlayList = actionPlayList;
    }

    public void setTotalTimerPause(long totalTimerPause) {
        this.totalTimerPause = totalTimerPause;
    }

    public long getTotalTimerPause() {
        return totalTimerPause;
    }

    public void setVideoList(List<IndoorSportTrainingBean.ActionPlayBean> playList) {
        actionPlayList.clear();
        actionPlayList.addAll(playList);
        allActionCount = actionPlayList.size();
    }

    /**
     * 设置bgm的模式:是否是循环
     *
     * @param isCycle 是否循环播放当前音乐
     */
    public void setBgmMode(boolean isCycle) {
        bgmPlayHelper.isMusicCycle = isCycle;
    }

    public boolean getBgmMode() {
        return bgmPlayHelper.isMusicCycle;
    }

    public void actionStart() {
        actionStart(-1);
    }

    /**
     * indexDefault is the index just before the first entry to play, since actionPlayNext
     * increments it. With an empty list the last index is -1, so checkFinish is true at once and
     * the session finishes immediately.
     */
    public void actionStart(int indexDefault) {

        isFinish = false;
        //初始化
        currentActionIndex = indexDefault;
        totalTimerPause = 0;
        mPortTimer.start();
        mLandTimer.start();
        //动作开始之前，播放音乐列表里面第一首
        bgmPlayHelper.playNextPre(true);
        actionPlayNext();
    }

    /**
     * Stops the monitor timer, video, voice and music before reporting the seconds read from the
     * portrait chronometer's text. isFinish is true only when reached through actionPlayNext, so
     * finishing via actionPlayNextBtn reports false and plays no end sound.
     */
    public void actionFinish() {
        stopMonitorPlayTimer();
        mVideoView.stopPlayback();
        voicePlayHelper.stop();
        bgmPlayHelper.stop();
        mOnActionPlayListener.onActionPlayComplete(actionPlayList, getSecond(mPortTimer), isFinish);
        // Saved the same way actionPause does, so a later actionPlay continues the chronometers
        // from this total.
        totalTimerPause = mPortTimer.getBase() - SystemClock.elapsedRealtime();//获取秒表的计时时长
        mPortTimer.stop();
        mLandTimer.stop();
        //只有正常执行完毕才播放结束音效
        if (isFinish) {

            new Thread() {
                @Override
                public void run() {
                    if (mpl != null) {
                        // The end sound outlives the screen, so it releases itself when it ends.
                        mpl.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                mp.release();
                            }
                        });
                        mpl.start();
                    }
                }
            }.start();

        }
    }

    /**
     * Runs when the intro sound finishes: it restarts the video from the start, counts the entry
     * from 1, and starts the monitor timer, which only counts in time mode.
     */
    public void actionHeadNext() {
        mVideoView.seekTo(0);
        mVideoView.start();
        isActionHead = false;
        setDoData(1);
        //时间模式播放提示音，否则播放次数语音
        if (currentActionBean.actionTimeMode) playTickSound();
        else {
            playCountVoice();
        }
        startMonitorPlayTimer();
    }

    public void init() {

        voicePlayHelper = new VoicePlayHelper(mContext, new VoicePlayHelper.OnHeadSoundCompleteListener() {
            @Override
            public void onVoiceComplete(int index) {
                switch (index) {
                    case 1:
                        //如果音效播放结束,开始播放视频
                        actionHeadNext();
                        break;
                    default:
                        break;
                }
            }
        });

        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                // The file is deleted before the listener is told; returning true marks the error
                // as handled, so the completion listener is not invoked for the failed file.
                deleteFile(currentActionFile);//删除错误视频
                mOnActionPlayListener.onActionError();
                return true;
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                //暂停的时候不处理
                if (isPause) return;
                //次数模式下，动作头部之后每播放完一次视频计数一次
                if (!currentActionBean.actionTimeMode && !isActionHead) {
                    //每次结束一个视频+1
                    currentActionBean.actionDoNumber += 1;
                    // Example: with actionNumber 10, the completion that raises the count to 11
                    // clamps it back to 10 and advances instead of replaying.
                    if (currentActionBean.actionDoNumber > actionNumber) {
                        //动作次数执行完毕
                        currentActionBean.actionDoNumber = actionNumber;
                        //如果动作执行完毕，就不要在播放视频了
                        actionPlayNext();
                        return;
                    } else playCountVoice();
                }
                // Time-mode entries and the intro phase only loop the video here; their counting
                // happens elsewhere.
                mVideoView.seekTo(0);
                mVideoView.start();
            }
        });
        mVideoView.setOnPreparedListener(listener);

    }

    //视频准备好之后开始播放
    private final MediaPlayer.OnPreparedListener listener = new MediaPlayer.OnPreparedListener() {
        // A source that is prepared while paused is started and then paused again after 10 ms on
        // the calling thread, so it does not keep playing.
        @Override
        public void onPrepared(MediaPlayer mp) {
            mVideoView.start();
            //暂停状态下准备好后立即暂停
            if (isPause) {
                try {
                    Thread.sleep(10);
                    mVideoView.pause();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * 动作播放上次暂停继续
     *
     * @param totalTimes 暂停时的总得时间
     */
    public void actionPlay(long totalTimes) {
        // Example: after a pause at 65 s, totalTimerPause is -65000 and the new base is now -
        // 65000, so the chronometers resume at 01:05. The video restarts from position 0 rather
        // than where it paused.
        isPause = false;
        mPortTimer.setBase(totalTimerPause + totalTimes);
        mLandTimer.setBase(totalTimerPause + totalTimes);
        // Cleared after use, so a later actionPlay without a pause in between sets the base to now
        // and shows 00:00.
        totalTimerPause = 0;
        mPortTimer.start();
        mLandTimer.start();
        mVideoView.seekTo(0);
        mVideoView.start();
        voicePlayHelper.resume();
        bgmPlayHelper.resume();
        if (!isActionHead) startMonitorPlayTimer();
        mOnActionPlayListener.onActionUpdateUIPause();//更新播放暂停界面UI
    }

    public void actionPlay() {
        actionPlay(SystemClock.elapsedRealtime());
    }

    public void actionPause() {
        // Also stops the monitor timer, so no seconds are counted while paused; the completion
        // listener ignores completions while isPause is set.
        isPause = true;
        totalTimerPause = mPortTimer.getBase() - SystemClock.elapsedRealtime();//获取秒表的计时时长
        //停止计数器
        mPortTimer.stop();
        mLandTimer.stop();
        stopMonitorPlayTimer();
        //停掉视频和音频
        mVideoView.pause();
        voicePlayHelper.pause();
        bgmPlayHelper.pause();
        mOnActionPlayListener.onActionUpdateUIPause();//更新播放暂停界面UI
    }

    public void actionStop() {

    }

    /**
     * 动作播放下一个
     */
    public void actionPlayNext() {

        // Used for automatic advance and, unlike actionPlayNextBtn, does not skip rest entries.
        // Example with 3 entries: index 0 becomes 1 with BOTH, index 1 becomes 2 with PRE, and at
        // index 2 checkFinish ends the session normally.
        stopMonitorPlayTimer();
        //训练数据播放结束
        if (checkFinish()) {
            isFinish = true;
            actionFinish();
            return; //不要执行下面的代码了
        } else {
            currentActionIndex++;
            currentMsecs = 0;
            isInsist5s = false;
            isRestEnd = false;
            isEnabledNextPre = BtnDisplayType.BOTH;
            // Reached only if the index was already past the end, e.g. through setActionIndex; the
            // index is clamped and nothing new is played.
            if (currentActionIndex > allActionCount - 1) {
                //列表下标LIST_COUNT-1
                currentActionIndex = allActionCount - 1;
                isEnabledNextPre = BtnDisplayType.PRE;
            } else {
                //控制播放的按钮UI,actionIndex=0，下一个可点，actionIndex>LIST_COUNT-2,不可点
                if (currentActionIndex == 0) isEnabledNextPre = BtnDisplayType.NEXT;
                else if (currentActionIndex >= allActionCount - 1) isEnabledNextPre = BtnDisplayType.PRE;
                actionPlayIndex();
            }
        }

    }

    /**
     * Stepping back from index 0 keeps the index at 0 and makes no play call, so the current entry
     * keeps running.
     */
    public void actionPlayPre() {
        stopMonitorPlayTimer();
        currentActionIndex--;
        currentMsecs = 0;
        isInsist5s = false;
        isRestEnd = false;
        isEnabledNextPre = BtnDisplayType.BOTH;
        //动作到头了
        if (currentActionIndex < 0) {
            currentActionIndex = 0;
            isEnabledNextPre = BtnDisplayType.NEXT;
        } else {
            //控制播放的按钮UI,actionIndex=0，下一个可点，actionIndex>LIST_COUNT-2,不可点
            if (currentActionIndex == 0) isEnabledNextPre = BtnDisplayType.NEXT;
            else if (currentActionIndex >= allActionCount - 1) isEnabledNextPre = BtnDisplayType.PRE;
            actionPlayIndex();
        }
    }

    /**
     * 动作点击下一个
     */
    public void actionPlayNextBtn() {
        // Skips rest entries by recursion and repeats the finish check at each step. Example: with
        // [A, REST, B] at index 0, index 1 is REST and below the last index, so it recurses; 1 is
        // not last, so the index becomes 2 and B plays. A rest entry in the last position is not
        // skipped.
        stopMonitorPlayTimer();
        //训练数据播放结束
        if (checkFinish()) {
            actionFinish();
            return; //不要执行下面的代码了
        } else {
            currentActionIndex++;

            //跳过休息动作，需要递归
            if (currentActionIndex < allActionCount - 1 &&
                    actionPlayList.get(currentActionIndex).actionType == IndoorSportTrainingBean.ActionType.REST) {
                actionPlayNextBtn();
            } else {
                currentMsecs = 0;
                isInsist5s = false;
                isRestEnd = false;
                isEnabledNextPre = BtnDisplayType.BOTH;
                if (currentActionIndex > allActionCount - 1) {
                    //列表下标LIST_COUNT-1
                    currentActionIndex = allActionCount - 1;
                    isEnabledNextPre = BtnDisplayType.PRE;
                } else {
                    //控制播放的按钮UI,actionIndex=0，下一个可点，actionIndex>LIST_COUNT-2,不可点
                    if (currentActionIndex == 0) isEnabledNextPre = BtnDisplayType.NEXT;
                    else if (currentActionIndex >= allActionCount - 1) isEnabledNextPre = BtnDisplayType.PRE;
                    actionPlayIndex();
                }
            }
        }
    }

    /**
     * 动作点击上一个
     */
    public void actionPlayPreBtn() {
        // Reverse counterpart of actionPlayNextBtn: a rest entry is skipped only above index 0, so
        // a rest at index 0 is played. Example: with [A, REST, B] at index 2, it recurses from 1
        // to 0 and plays A.
        stopMonitorPlayTimer();
        currentActionIndex--;


        //跳过休息动作，需要递归
        if (currentActionIndex > 0 &&
                actionPlayList.get(currentActionIndex).actionType == IndoorSportTrainingBean.ActionType.REST) {
            actionPlayPreBtn();
        } else {
            currentMsecs = 0;
            isInsist5s = false;
            isRestEnd = false;
            isEnabledNextPre = BtnDisplayType.BOTH;
            //动作到头了
            if (currentActionIndex < 0) {
                currentActionIndex = 0;
                isEnabledNextPre = BtnDisplayType.NEXT;
            } else {
                //控制播放的按钮UI,actionIndex=0，下一个可点，actionIndex>LIST_COUNT-2,不可点
                if (currentActionIndex == 0) isEnabledNextPre = BtnDisplayType.NEXT;
                else if (currentActionIndex >= allActionCount - 1) isEnabledNextPre = BtnDisplayType.PRE;
                actionPlayIndex();
            }
        }
    }

    /**
     * 判断播放是否结束
     */
    public boolean checkFinish() {
        // True when the last entry is current; with an empty list the last index is -1, which
        // matches the index that actionStart() sets.
        return (currentActionIndex == (allActionCount - 1));
    }

    /**
     * 获取总的训练时间
     */
    public int getTotalTimes() {
        // Parsed from the portrait chronometer's displayed text, so it has one-second resolution.
        return getSecond(mPortTimer);
    }

    /**
     * 获取当前播放的训练播放Bean
     */
    public IndoorSportTrainingBean.ActionPlayBean getActionBean() {
        return currentActionBean;
    }

    /**
     * 获取动作视频播放下标
     */
    public int getActionIndex() {
        return currentActionIndex;
    }

    public void setActionIndex(int mvPlayIndex) {
        // Sets the index without playing anything; the next navigation call moves relative to it.
        currentActionIndex = mvPlayIndex;
    }

    /**
     * 获取动作组次数
     */
    public int getActionNumber() {
        return actionNumber;
    }

    /**
     * 获取暂停状态
     */
    public boolean getIsPause() {
        return isPause;
    }

    /**
     * 音效播放器
     */
    public VoicePlayHelper getVoicePlay() {
        return voicePlayHelper;
    }

    /**
     * 背景音频播放
     */
    public BgmPlayHelper getBgmPlay() {
        return bgmPlayHelper;
    }

    //////////////////////////////内部方法实现区域///////////////////////////

    /**
     * 跟据动作列表下标播放训练视频
     */
    private void actionPlayIndex() {
        // Resets the count of the entry now at currentActionIndex before it becomes current, so
        // revisiting an entry starts it from zero.
        setDoData(0);
        // Moving to another entry while paused resumes the whole session first.
        if (isPause) {
            actionPlay();
            isPause = false;
        }
        currentActionBean = actionPlayList.get(currentActionIndex);
        actionNumber = currentActionBean.actionNumber;
        //需要在更新视频之前设置音效，更新ui的时候需要调用音效
        voicePlayHelper.setDate(currentActionBean.actionTimeMode);
        //更新UI按钮  中间部分
        mOnActionPlayListener.onActionUpdateUIBtn(isEnabledNextPre);
        //如果动作类型是休息,则暂停视频，播放休息音效
        if (currentActionBean.actionType == IndoorSportTrainingBean.ActionType.REST) {
            // Rest entries have no intro, so the head flag is cleared and the monitor timer counts
            // rest seconds at once; the video is paused, not replaced.
            isActionHead = false;
            mVideoView.pause();
            //播放音效
            voicePlayHelper.playRestStartSound();
            startMonitorPlayTimer();
        } else {
            //开始切换数据源
            isActionHead = true;
            // mMoviePath is concatenated with the file name without adding a separator.
            currentActionFile = mMoviePath + currentActionBean.videoFileName;
            mVideoView.setVideoPath(currentActionFile);
            mVideoView.start();
            //动作位置：第一个为0，最后一个为-1，中间为1
            int isTop = currentActionIndex == 0 ? 0 : (currentActionIndex == actionPlayList.size() - 1 ? -1 : 1);
            voicePlayHelper.playHeadSound(mMoviePath + currentActionBean.soundFileName, isTop, actionNumber);
        }
    }

    /**
     * The Timer and its task exist only while counting; isMonitorPlayTimerStart stops a second
     * start from creating another Timer.
     */
    private Timer monitorPlayTimer;
    private TimerTask monitorPlayTimerTask;
    private boolean isMonitorPlayTimerStart;

    /**
     * 启动视频监听timer，监听时间类型的动作结束
     */
    private void startMonitorPlayTimer() {
        if (isMonitorPlayTimerStart) return;
        isMonitorPlayTimerStart = true;
        monitorPlayTimer = new Timer();
        monitorPlayTimerTask = new TimerTask() {
            @Override
            public void run() {
                //时间模式
                if (currentActionBean.actionTimeMode) {
                    // Runs every 100 ms on the Timer's own thread. Ten ticks make one second:
                    // currentMsecs reaches 1000, resets, and actionDoNumber rises by 1, while the
                    // other nine ticks return early.
                    currentMsecs += 100;
                    if (currentMsecs % 1000 == 0) {
                        currentMsecs = 0;
                        //每满一秒次数加一
                        currentActionBean.actionDoNumber += 1;
                    } else {

                        return;
                    }

                    //次数超过预设次数，需要播放下一个动作
                    if (currentActionBean.actionDoNumber > actionNumber) {
                        currentActionBean.actionDoNumber = actionNumber;
                        stopMonitorPlayTimer();

                        handler.sendEmptyMessage(0);
                        return;
                    }
                    if (currentActionBean.actionType == IndoorSportTrainingBean.ActionType.REST) {
                        // Rest-ending cue: with actionNumber 30 it fires once, when the count
                        // reaches 29.
                        if (currentActionBean.actionDoNumber > actionNumber - 2) {
                            if (!isRestEnd) {
                                voicePlayHelper.playRestEndSound();
                                isRestEnd = true;
                                //本次不再播放提示音
                                mOnActionPlayListener.onActionUpdateUI();
                                return;
                            }
                        }
                    } else {
                        // Hold-on cue for exercises: with actionNumber 30 it fires once at count
                        // 25, in place of that second's tick.
                        if (currentActionBean.actionDoNumber > actionNumber - 6) {
                            if (!isInsist5s) {
                                voicePlayHelper.playInsistSound();
                                isInsist5s = true;
                                //本次不再播放提示音
                                mOnActionPlayListener.onActionUpdateUI();
                                return;
                            }
                        }
                    }
                    // After a cue has played, the remaining seconds update the count and UI
                    // without ticking.
                    if (!isInsist5s && !isRestEnd) {
                        playTickSound();
                    } else {
                        //只更新数据和UI
                        setDoData(currentActionBean.actionDoNumber);
                        mOnActionPlayListener.onActionUpdateUI();
                    }
                }
            }
        };
        // A cancelled Timer can't be reused, so each start creates a new one; currentMsecs is not
        // cleared on stop, so a partial second carries over a pause.
        monitorPlayTimer.schedule(monitorPlayTimerTask, 100, 100);
    }

    /**
     * 休息动作时调整休息时长
     *
     * @param addTime 正负数都行， 加时间就是正，减时间就是负数
     */
    public void setRestAddTime(int addTime) {
        // Only rest entries can be adjusted. Example: a 30-second rest with addTime 10 ends once
        // the count passes 40, and the cue thresholds based on actionNumber move with it.
        if (currentActionBean.actionType == IndoorSportTrainingBean.ActionType.REST) {
            actionNumber = actionNumber + addTime;
        }
    }

    private void stopMonitorPlayTimer() {
        // Only clears the flag when no timer exists, so callers can call it unconditionally before
        // switching entries.
        isMonitorPlayTimerStart = false;
        if (monitorPlayTimer != null) {
            monitorPlayTimer.cancel();
            monitorPlayTimer = null;
            monitorPlayTimerTask = null;
        }
    }

    /**
     * 播放次数语音播放
     */
    private void playCountVoice() {
        //设置数据
        setDoData(currentActionBean.actionDoNumber);
        //播放次数语音
        voicePlayHelper.playCountVoice(currentActionBean.actionDoNumber);
        //更新UI
        mOnActionPlayListener.onActionUpdateUI();
    }

    /**
     * 播放提示音
     */
    private void playTickSound() {
        //设置数据
        setDoData(currentActionBean.actionDoNumber);
        //播放提示音效
        voicePlayHelper.playTickSound();
        //更新UI
        mOnActionPlayListener.onActionUpdateUI();
    }

    public void destroy() {
        // The end sound is released here only when no normal finish happened, because after a
        // normal finish its completion listener releases it; mVideoView is nulled, so no playback
        // follows.
        stopMonitorPlayTimer();
        if (bgmPlayHelper != null) {
            bgmPlayHelper.destroy();
        }
        if (voicePlayHelper != null) {
            voicePlayHelper.destroy();
        }
        if (mPortTimer != null) {
            mPortTimer.stop();
        }
        if (mLandTimer != null) {
            mLandTimer.stop();
        }
        if (mVideoView != null) {
            mVideoView.stopPlayback();
            mVideoView = null;
        }
        if (mpl != null && !isFinish) {
            mpl.release();
            mpl = null;
        }
    }

    /**
     * Reads "MM:SS" or "H:MM:SS" chronometer text. Example: "12:34" gives 12 * 60 + 34 = 754.
     */
    private int getSecond(Chronometer timer) {
        String[] ts = timer.getText().toString().split(":");
        int total = 0;
        for (String t : ts) total = total * 60 + Integer.parseInt(t.trim());
        return total;
    }

    private void setDoData(int count) {
        // Writes into the list element at currentActionIndex, which is the current bean once
        // actionPlayIndex has assigned it.
        actionPlayList.get(currentActionIndex).actionDoNumber = count;
    }

    /**
     * onActionUpdateUI is also called from the monitor Timer's thread in time mode, not only from
     * the thread that owns the views.
     */
    public interface OnActionPlayListener {
        public void onActionPlayComplete(List<IndoorSportTrainingBean.ActionPlayBean> actionPlayList,
                                         int total, boolean isNormal);//播放结束

        public void onActionUpdateUI();///更新UI,次数增加的时候

        public void onActionUpdateUIBtn(BtnDisplayType type);//播放界面按钮UI更新;

        public void onActionError();//视频错误

        public void onActionUpdateUIPause();//播放暂停问题;
    }

    /**
     * Which navigation buttons are enabled: NEXT at the first entry (including a single-entry
     * list), PRE at the last, BOTH in between.
     */
    public enum BtnDisplayType {
        PRE, NEXT, BOTH
    }

    /**
     * Returns false for a null or empty path or a failed delete; any exception from File is
     * swallowed and also gives false.
     */
    public boolean deleteFile(String path) {

        boolean delete = false;
        if (path != null && !path.isEmpty()) {
            try {
                File file = new File(path);
                delete = file.delete();
            } catch (Exception e) {

            }
        }
        return delete;
    }

    //从计时线程切换到主线程处理
    private Handler handler = new Handler() {
        // Message 0 advances to the next entry and 1 runs the post-intro start; the no-argument
        // Handler binds to the looper of the thread that creates this helper.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    actionPlayNext();
                    break;
                case 1:
                    actionHeadNext();
                    break;
            }
        }
    };
}
