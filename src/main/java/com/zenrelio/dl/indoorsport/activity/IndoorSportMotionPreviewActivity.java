/*
 * Shows one indoor exercise motion at a time from the list passed in the intent, with its text
 * details, looping video clips and spoken explanations, and lets the user step back and forth
 * through the motions. Setup runs initView, then initData, which filters the list and queues each
 * media file whose local copy does not match the expected size, then initDownLoad, which fetches
 * that queue one file at a time and calls displayData. displayData starts playback only when the
 * queue is empty, so video and sound begin either at once or after the last download. Video and
 * sound run on separate players, each advanced by its own completion callback.
 */
package com.zenrelio.dl.indoorsport.activity;

import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.config.FileUtils;
import com.zenrelio.dl.indoorsport.model.IndoorSportMotionsBean;
import com.zenrelio.dl.indoorsport.model.IndoorSportTrainingBean;
import com.zenrelio.dl.indoorsport.videotools.DownLoadVideo;
import com.zenrelio.dl.indoorsport.videotools.FullVideoView;
import com.zenrelio.dl.util.DeviceUtils;
import com.zenrelio.dl.util.FileLog;
import com.zenrelio.dl.util.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 室内运动动作预览
 */
public class IndoorSportMotionPreviewActivity extends NetWorkActivity {
    /**
     * Holds the filtered motion list built by initData and the index of the motion on screen; the
     * arrow listeners move this index and displayData reads it.
     */
    private IndoorSportMotionsBean motionBean = new IndoorSportMotionsBean();
    private FullVideoView mVideoView;
    /**
     * Base folder for downloaded media. Every media path here is this folder plus a name from
     * DeviceUtils.buildImageName, so checkDownFile and videoPlayStart must build names with the
     * same arguments for downloaded files to be found.
     */
    private String moviePath = FileUtils.getInstance().getExternalStorageDir() + "/com.zenrelio.dl/Move/";
    private TextView videoText;
    private TextView mTvLevel; // 动作难度
    private TextView mTvQiXie; // 程序器械
    private TextView mTvAim; // 作用部位
    private TextView mTbreatheMethod; // 呼吸方法
    private TextView mTvPointsOne; // 动作要点

    private Button btn_sure;

    private ImageView mImgLast;
    private ImageView mImgHeaderLeft;
    private ImageView mImgHeaderRight;
    private ImageView mImgNext;

    /**
     * Queue of media files still to fetch, filled by checkDownFile. While it is non-empty,
     * displayData fills in the text but does not start playback; downLoadFile clears it after the
     * last item.
     */
    private List<IndoorSportTrainingBean.ActionDownLoadBean> downLoadList = new ArrayList<>();
    private DownLoadVideo downLoadVideo;
    private boolean isDownLoad = false; // 缓冲完成
    /**
     * Position of the next queue entry to download; onSuccess advances it.
     */
    private int downLoadIndex = 0;
    private int videoListIndex = 0; // 播放的视频集合下标
    /**
     * Set to 1 by videoPlayStart; the video completion listener counts passes with it and moves to
     * the next clip after the third.
     */
    private int videoPlayNum = 0;// 播放的第几遍
    private List<String> videoList = new ArrayList<>();
    private List<String> soundList = new ArrayList<>();
    /**
     * Index into soundList of the clip now playing; playVoice treats index 1 differently from the
     * others.
     */
    private int soundListIndex = 0;

    private ImageView mImgPreview;

    private TextView mTxtHeader;
    private IndoorSportMotionsBean.IndoorSportMotion currentMotion;
    private TextView mTvNum; // 当前第几个

    private TextView mTvTotalNum; // 总共几个

    // 播放声音
    protected MediaPlayer soundPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.indoor_sport_motion_preview_activity);
        // When the caller asks for landscape, the flag is cleared and landscape requested. Views
        // and downloads are set up on the pass that reads the flag as false, so if the rotation
        // recreates the screen, setup runs there once; if already landscape, it runs right away.
        boolean rotating = false;
        if (getIntent().getBooleanExtra("orientation", false)) {
            getIntent().putExtra("orientation", false);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            rotating = getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
        }
        if (!rotating) {
            initView();
            initData();
            initDownLoad();
        }
    }

    private void initData() {
        IndoorSportMotionsBean bean = (IndoorSportMotionsBean) getIntent().getSerializableExtra("motions");
        // Rejects a missing motion list or a selected index past its end by showing an error and
        // closing the screen.
        if (bean.getMotions() == null || bean.getMotions().size() <= bean.getMotionIndex()) {
            showToast(getString(R.string.error_data_other));
            finish();
        } else {
            List<IndoorSportMotionsBean.IndoorSportMotion> list = new ArrayList<>();
            IndoorSportMotionsBean.IndoorSportMotion temp = bean.getMotions().get(bean.getMotionIndex());
            // Keeps only non-rest motions and drops repeats, since indexOf compares with equals,
            // so a motion listed several times is shown and checked for downloads once. Example:
            // [A, rest, B, A] becomes [A, B].
            for (IndoorSportMotionsBean.IndoorSportMotion indoorSportMotion : bean.getMotions()) {
                if (!indoorSportMotion.isRest && list.indexOf(indoorSportMotion) < 0) {
                    list.add(indoorSportMotion);
                    checkDownFile(indoorSportMotion);
                }
            }
            // Maps the originally selected motion to its place in the filtered list; when indexOf
            // returns -1 the view starts at the first motion.
            int position = list.indexOf(temp);
            if (position < 0) {
                position = 0; // 第一个
            }
            // Hides the arrow that would step past an end; after this, the click listeners keep
            // the arrows in step.
            if (position == 0) {
                mImgLast.setVisibility(View.GONE);
            } else if (position == list.size() - 1) {
                mImgNext.setVisibility(View.GONE);
            }
            motionBean.setMotions(list);
            motionBean.setMotionIndex(position);
        }
    }

    private void displayData() {
        // Guards against a missing list or an index past its end before any view is touched.
        if (motionBean.getMotions() == null || motionBean.getMotionIndex() >= motionBean.getMotions().size()) {
            return;
        }
        currentMotion = motionBean.getMotions().get(motionBean.getMotionIndex());
        mTxtHeader.setText(currentMotion.motionName);
        mTvLevel.setText(currentMotion.difficulty + " 级 ");
        mTvQiXie.setText(currentMotion.apparatus);
        mTvAim.setText(currentMotion.parts);
        mTbreatheMethod.setText(currentMotion.breathe);
        mTvPointsOne.setText(currentMotion.essentials);
        // Shows a one-based position: index 2 in a list of 5 reads 3 of 5.
        mTvNum.setText(String.valueOf(motionBean.getMotionIndex() + 1));
        mTvTotalNum.setText(String.valueOf(motionBean.getMotions().size()));
        // While files are queued this only fills in text; downLoadFile calls this method again
        // after clearing the queue, and that call starts playback.
        if (downLoadList.size() == 0) {
            videoPlayStart();
        }
    }

    private void initView() {
        // A separate player for the spoken clips lets sound run alongside the video view; its
        // completion listener below chains the clips.
        soundPlayer = new MediaPlayer();
        mTxtHeader = (TextView) findViewById(R.id.txt_header);
        findViewById(R.id.img_header_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mVideoView = (FullVideoView) findViewById(R.id.video_preview);
        videoText = (TextView) findViewById(R.id.video_preview_text);
        mTvLevel = (TextView) findViewById(R.id.tv_motion_level);
        mTvQiXie = (TextView) findViewById(R.id.tv_motion_qixie);
        mTvAim = (TextView) findViewById(R.id.tv_motion_aim);
        mTbreatheMethod = (TextView) findViewById(R.id.tv_breathe_method);
        mTvPointsOne = (TextView) findViewById(R.id.tv_points_one);
        btn_sure = (Button) findViewById(R.id.video_preview_sure_btn);
        mImgLast = (ImageView) findViewById(R.id.img_last);
        mImgNext = (ImageView) findViewById(R.id.img_next);
        mTvNum = (TextView) findViewById(R.id.tv_now_num);
        mTvTotalNum = (TextView) findViewById(R.id.tv_total_num);

        mImgLast.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Steps back only when a motion exists before this one, hides this arrow on
                // reaching index 0, and always shows the next arrow.
                if (motionBean.getMotionIndex() > 0) {
                    motionBean.setMotionIndex(motionBean.getMotionIndex() - 1);
                    displayData();

                }
                if (motionBean.getMotionIndex() == 0) {
                    mImgLast.setVisibility(View.GONE);
                }
                mImgNext.setVisibility(View.VISIBLE);
            }
        });
        mImgNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Steps forward only when a later motion exists; the arrows are updated only after
                // a move.
                if (motionBean.getMotionIndex() < motionBean.getMotions().size() - 1) {
                    motionBean.setMotionIndex(motionBean.getMotionIndex() + 1);
                    displayData();
                    if (motionBean.getMotionIndex() == motionBean.getMotions().size() - 1) {
                        mImgNext.setVisibility(View.GONE);
                    }
                    mImgLast.setVisibility(View.VISIBLE);
                }
            }
        });

        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // 如果播放出错，则返回true，表示已经处理了，否则会触发OnCompletionListener
                return true;
            }
        });
        // 播放完成回调
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer arg0) {
                if (videoList.size() == 1) { // 有一个时播放无限循环
                    mVideoView.seekTo(0);
                    mVideoView.start();
                } else {
                    // With several clips, each completion counts a pass: 1 to 2 to 3, and the
                    // fourth count resets to 1 and moves to the next clip, wrapping to the first.
                    // Example with clips A and B: A plays three times, then B three times, then A
                    // again.
                    videoPlayNum++;
                    if (videoPlayNum > 3) { // 每个视频播放三遍后切换下一个
                        videoPlayNum = 1;
                        videoListIndex++;
                        if (videoListIndex >= videoList.size()) {
                            videoPlayNum = 1;
                            videoListIndex = 0;
                        }
                        videoPlayIndex();
                    } else {
                        mVideoView.seekTo(0);
                        mVideoView.start();
                    }
                }
            }
        });
        mVideoView.setOnPreparedListener(listener);

        soundPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

                // Once the index passes the end the chain stops; unlike the video, sounds do not
                // loop.
                soundListIndex++;
                // 依次播放下一段声音
                if (soundListIndex < soundList.size()) {
                    playVoice();
                }
            }
        });
    }

    /**
     * 播放开始
     */
    private void videoPlayStart() {
        // Resets lists and counters so each motion change begins at the first clip, first pass and
        // first sound.
        videoList.clear();
        soundList.clear();
        videoListIndex = 0;
        videoPlayNum = 1;
        soundListIndex = 0;

        // 动作视频
        if (currentMotion.videoPath != null) {
            // Uses the same name arguments as checkDownFile, so this path points at the file that
            // was checked or downloaded there.
            videoList.add(moviePath + DeviceUtils.buildImageName(currentMotion.videoPath, currentMotion.index, 1, currentMotion.tagVideo));
        }

        // 预览视频
        if (currentMotion.previewVideoPath != null) {
            videoList.add(moviePath + DeviceUtils.buildImageName(currentMotion.previewVideoPath, currentMotion.index, 3, currentMotion.tagPreviewVideo));
        }

        // 动作讲解
        if (currentMotion.voicePath != null) {
            soundList.add(moviePath + DeviceUtils.buildImageName(currentMotion.voicePath, currentMotion.index, 2, currentMotion.tagVoice));
        }
        // When both explanations exist, an empty entry goes in at index 1. playVoice always plays
        // the bundled empty raw sound for index 1, so the order is explanation, empty sound, then
        // preview explanation.
        if (currentMotion.voicePath != null && currentMotion.previewVoicePath != null) {
            soundList.add("");
        }

        // 预览讲解
        if (currentMotion.previewVoicePath != null) {
            soundList.add(moviePath + DeviceUtils.buildImageName(currentMotion.previewVoicePath, currentMotion.index, 4, currentMotion.tagPreviewVoice));
        }

        // Video and sound start together, then advance independently through their own completion
        // listeners.
        videoPlayIndex();
        if (!soundList.isEmpty()) {
            playVoice();
        }
    }

    /**
     * 视频循环
     */
    private void videoPlayIndex() {
        // Stops the current clip before switching source; the prepared listener starts the new
        // clip once it is ready.
        if (mVideoView.isPlaying()) {
            mVideoView.stopPlayback();
        }
        mVideoView.setVideoPath(videoList.get(videoListIndex));
        mVideoView.start();
    }

    /**
     * Starts the video each time the view finishes preparing a source, as after setVideoPath in
     * videoPlayIndex.
     */
    private final MediaPlayer.OnPreparedListener listener = new MediaPlayer.OnPreparedListener() {

        @Override
        public void onPrepared(MediaPlayer mp) {
            mVideoView.start();
        }
    };

    /**
     * 检查文件
     */
    private void checkDownFile(IndoorSportMotionsBean.IndoorSportMotion indoorSportMotion) {
        // For each media file of the motion, builds the local path and queues a download when
        // FileLog.isFileLength does not confirm the expected size from the motion. The main video
        // is checked for every motion, the preview video only when its path is non-null, and the
        // two voices only when their paths are non-empty.
        String fileName = moviePath + DeviceUtils.buildImageName(indoorSportMotion.videoPath, indoorSportMotion.index, 1, indoorSportMotion.tagVideo);
        boolean complete = FileLog.isFileLength(fileName, indoorSportMotion.sizeVideo);
        if (!complete) {
            IndoorSportTrainingBean.ActionDownLoadBean bean = new IndoorSportTrainingBean.ActionDownLoadBean(fileName, indoorSportMotion.videoPath, 0, "");
            downLoadList.add(bean);
        }

        if (indoorSportMotion.previewVideoPath != null) {
            fileName = moviePath + DeviceUtils.buildImageName(indoorSportMotion.previewVideoPath, indoorSportMotion.index, 3, indoorSportMotion.tagPreviewVideo);
            complete = FileLog.isFileLength(fileName, indoorSportMotion.sizePreviewVideo);
            if (!complete) {
                IndoorSportTrainingBean.ActionDownLoadBean bean = new IndoorSportTrainingBean.ActionDownLoadBean(fileName, indoorSportMotion.previewVideoPath, 0, "");
                downLoadList.add(bean);
            }
        }

        if (StringUtils.isNotEmpty(indoorSportMotion.voicePath)) {
            fileName = moviePath + DeviceUtils.buildImageName(indoorSportMotion.voicePath, indoorSportMotion.index, 2, indoorSportMotion.tagVoice);
            boolean voiceComplete = FileLog.isFileLength(fileName, indoorSportMotion.sizeVoice);
            if (!voiceComplete) {
                IndoorSportTrainingBean.ActionDownLoadBean bean = new IndoorSportTrainingBean.ActionDownLoadBean(fileName, indoorSportMotion.voicePath, 0, "");
                downLoadList.add(bean);
            }
        }

        if (StringUtils.isNotEmpty(indoorSportMotion.previewVoicePath)) {
            fileName = moviePath + DeviceUtils.buildImageName(indoorSportMotion.previewVoicePath, indoorSportMotion.index, 4, indoorSportMotion.tagPreviewVoice);
            complete = FileLog.isFileLength(fileName, indoorSportMotion.sizePreviewVoice);
            if (!complete) {
                IndoorSportTrainingBean.ActionDownLoadBean bean = new IndoorSportTrainingBean.ActionDownLoadBean(fileName, indoorSportMotion.previewVoicePath, 0, "");
                downLoadList.add(bean);
            }
        }
    }

    /**
     * 下载文件
     */
    private void downLoadFile() {
        // Once every queued file has arrived, hides the buffering text, clears the queue and calls
        // displayData, which now starts playback because the queue is empty.
        if (downLoadIndex >= downLoadList.size()) { // 下载完毕
            videoText.setVisibility(View.GONE);
            downLoadList.clear();
            displayData();
        } else {
            // Downloads run one at a time: this fetches the entry at downLoadIndex, and onSuccess
            // advances the index and calls this method again.
            downLoadVideo.download(downLoadList.get(downLoadIndex).FileUrl, downLoadList.get(downLoadIndex).FileName);
        }
    }

    private void initDownLoad() {
        downLoadVideo = new DownLoadVideo(new DownLoadVideo.OnDownLoadListener() {

            @Override
            public void onSuccess(final String downLoadUrl) {
                downLoadIndex++;
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Integer percent of queued files finished: after 3 of 4 files, 3 * 100 /
                        // 4 = 75. It is posted with runOnUiThread because it changes a view.
                        int presult = downLoadIndex * 100 / downLoadList.size();
                        videoText.setText("正在缓冲 " + presult + " %");
                    }
                });
                downLoadFile();
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onResume() {

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onLoading(int progress) {

            }

            @Override
            public void onFailure(String downLoadFile) {
                // A failure ends the chain: the index is not advanced and downLoadFile is not
                // called again, so the queue stays non-empty and displayData does not start
                // playback on this screen.
                videoText.setVisibility(View.GONE);
                showToast(getResources().getString(R.string.download_error));
            }
        });
        // Off Wi-Fi, downloading waits until the user taps the confirm button, which hides itself
        // and starts the chain.
        downLoadIndex = 0;
        if (downLoadList.size() > 0) {
            videoText.setVisibility(View.VISIBLE);
            if (isWifi(this)) {
                downLoadFile();
            } else {
                videoText.setText("现在是3G|4G网络\n建议用WiFi下播放，土豪随意");
                btn_sure.setVisibility(View.VISIBLE);
                btn_sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        btn_sure.setVisibility(View.GONE);
                        videoText.setText("正在缓冲");
                        downLoadFile();
                    }
                });
            }
        }
        // Runs in every case to fill in the current motion's text; here it starts playback only
        // when nothing was queued.
        displayData();
    }

    public void playVoice() {
        // The one player is reused for every clip, so it is reset before each new data source.
        soundPlayer.reset();
        // Index 1 plays the bundled empty raw sound instead of the list entry; videoPlayStart
        // creates an index 1 only when both explanations exist, which puts a gap between them.
        if (soundListIndex != 1) {
            try {
                soundPlayer.setDataSource(soundList.get(soundListIndex));
                soundPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
                // On a load error the method returns without starting, so no completion callback
                // follows and the remaining clips in soundList do not play.
                return;
            }
        } else {
            // 第二段播放空白音频
            try {
                AssetFileDescriptor afd = this.getResources().openRawResourceFd(R.raw.empty);
                if (afd != null) {
                    soundPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                    afd.close();
                }
                soundPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }
        soundPlayer.start();
    }

    @Override
    protected void getHttpResultToMap(String result, String cbApi) {

    }

    @Override
    protected void httpRequestError(String result, String cbApi) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any running download and releases both players; the fields are nulled after
        // release.
        if (downLoadVideo != null) {
            downLoadVideo.downStop();
        }
        if (soundPlayer != null) {
            soundPlayer.stop();
            soundPlayer.release();
            soundPlayer = null;
        }
        if (mVideoView != null) {
            mVideoView.stopPlayback();
            mVideoView = null;
        }
    }
}
