/*
 * Shows one recommended course read from the local course table: its name and description, an add
 * button that asks the server to put the course in the user's classes, and a play button that
 * plays the course video from local storage or downloads it first. onCreate reads the course id
 * and type from the intent, loads the matching CourseItem, derives the download URL and local file
 * path, then builds the views. onStart creates the downloader and binds the shared VideoPlayer to
 * the play button. Download callbacks become messages to UploadHandler, which drives the progress
 * dialog, and the add request's reply arrives in getHttpResultToMap.
 */
package com.zenrelio.dl.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dlsporting.server.app.dto.kecheng.AddUserClassDtoRes;
import com.zenrelio.dl.R;
import com.zenrelio.dl.config.AppConstants;
import com.zenrelio.dl.config.FileUtils;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.custom.dialog.DialogOnClickListener;
import com.zenrelio.dl.custom.dialog.PopupDialog;
import com.zenrelio.dl.database.CourseDao;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.mode.CourseItem;
import com.zenrelio.dl.tools.ApiRequests;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.FileDownloader;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.tools.VideoPlayer;

import java.io.File;

/**
 * @Description: 推荐课程详情
 */
public class ReCoursesVedioDetailActivity extends NetWorkActivity {
    /**
     * These two views exist only after showUploadDialog first inflates the dialog, so
     * UploadHandler checks them for null before use.
     */
    private ProgressBar progress_upload;
    private TextView text_upload_message;
    private TextView text_introduce;
    private FileDownloader mUploadHelper;
    private Button btn_add;
    private ImageButton img_btn_play_statu;
    private Dialog uploadDialog;
    /**
     * Never null once getCourseItemItem has run, because a blank CourseItem is used when no row
     * matches.
     */
    private CourseItem courseItem;
    /**
     * getStringExtra returns null when the extra is missing, so this can become null despite the
     * empty default.
     */
    private String id = "";
    /**
     * Both stay empty when the course is not found in the local table.
     */
    private String vedio_url = "";
    private String savaFilePath = "";
    /**
     * Used as Message.what by sendMsg and UploadHandler, so the three values must stay distinct.
     */
    public final int UPDATE_PROGRESSBAR = 1;
    public final int FILE_TOTAL_LENGTH = 2;
    public final int UPLOAD_RESULT = 3;
    /**
     * Passed with id to getCourseByCourseIdAndType to pick which stored row to show; defaults to
     * 0.
     */
    private int type = 0;
    private View.OnClickListener HeaderRightOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            DLApplication.getInstance().finishTopActivities(2);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.re_course_video_details);
        // Registered so DLApplication can close this screen with others; it is removed again in
        // onDestroy.
        DLApplication.getInstance().addActivity(this);

        try {
            id = getIntent().getStringExtra("id");
            type = getIntent().getIntExtra("type", 0);
        } catch (Exception e) {
        }
        // Must run before initView, which reads courseItem's name, description and type.
        getCourseItemItem();
        initView();
    }

    @Override
    protected void onStart() {
        // Runs after initView, so img_btn_play_statu already exists when handed to VideoPlayer; on
        // every start the downloader is reused but its listener is replaced.
        init();
        super.onStart();
    }

    private void initView() {
        registerHeadComponent(courseItem.name, 0, "返回", 0, null, "运动", 0,
                HeaderRightOnClickListener);
        text_introduce = (TextView) findViewById(R.id.text_introduce);
        text_introduce.setText(courseItem.descript);

        btn_add = (Button) findViewById(R.id.btn_add);
        img_btn_play_statu = (ImageButton) findViewById(R.id.img_btn_play_statu);
        btn_add.setBackgroundResource(btn_res_id);
        if (courseItem.type == 0) { // 已加入的课程隐藏添加按钮
            btn_add.setVisibility(View.GONE);
        } else {
            btn_add.setVisibility(View.VISIBLE);
        }
        CourseDao dao = new CourseDao(
                DatabaseHelper.getInstance(getApplicationContext()));
        // 判断课程是否添加不能重复添加
        CourseItem item = dao.getCourseByCourseIdAndType(id, 0);
        if (item != null) {
            btn_add.setText("已添加");
            btn_add.setBackgroundResource(R.drawable.competition_button_unpress);
            btn_add.setEnabled(false);
        }

        // The reply is matched by its request path in getHttpResultToMap.
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 加入课程
                ApiRequests.getInstance().addUserClass(mHttpService, id + "");
            }
        });

        // 下载课视频
        img_btn_play_statu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For type 1 a missing file is downloaded without a dialog or confirmation, and
                // play is requested right after.
                if (courseItem.type == 1) {
                    if (!new File(savaFilePath).exists()) {
                        mUploadHelper
                                .startDownload(vedio_url, savaFilePath);
                    }
                    VideoPlayer.getInstance().play(savaFilePath);
                    VideoPlayer.getInstance().showToolbar();
                } else {
                    // Other types play only a file already on disk; otherwise the user is asked
                    // before downloading.
                    FileUtils fi = FileUtils.getInstance();
                    if (fi.absoluteFileExists(savaFilePath)) {
                        VideoPlayer.getInstance().play(savaFilePath);
                        VideoPlayer.getInstance().showToolbar();
                    } else {
                        PopupDialog dialog = new PopupDialog(
                                ReCoursesVedioDetailActivity.this);
                        dialog.setMessage("您还没有下载该教程，是否下载！");
                        dialog.setPositiveButton("确认",
                                new DialogOnClickListener() {
                                    @Override
                                    public void onClick(View v, int which) {
                                        // The dialog is shown first so progress_upload exists when
                                        // the first progress messages arrive.
                                        showUploadDialog();
                                        mUploadHelper
                                                .startDownload(vedio_url,
                                                        savaFilePath);
                                    }
                                });
                        dialog.setNegativeButton("取消", null);
                        dialog.show();
                    }
                }
            }
        });
    }

    private void getCourseItemItem() {
        // A null or empty id leaves the URL and path empty and uses a blank CourseItem.
        if (id != null && !"".equals(id)) {
            CourseDao dao = new CourseDao(
                    DatabaseHelper.getInstance(getApplicationContext()));
            courseItem = dao.getCourseByCourseIdAndType(id, type);
            if (courseItem != null) {
                // For example, shedulePath "a" and sheduleFile "b.mp4" give API_HOST +
                // "a/b.mp4".
                vedio_url = AppConstants.ApiEndpoints.API_HOST + courseItem.shedulePath
                        + File.separator + courseItem.sheduleFile;
                // For example, fileName "b.mp4" gives <external storage>/com.zenrelio.dl/Move/b.mp4.
                savaFilePath = FileUtils.getInstance().getExternalStorageDir()
                        + "/com.zenrelio.dl/Move" + File.separator
                        + courseItem.fileName;
            } else {
                courseItem = new CourseItem();
            }
        } else {
            courseItem = new CourseItem();
        }
    }

    private void init() {
        if (mUploadHelper == null)
            mUploadHelper = new FileDownloader();
        // The callbacks only post messages, leaving all view changes to UploadHandler.
        mUploadHelper.setUploadListener(new FileDownloader.UploadListener() {
            @Override
            public void uploadDatasProgressEvent(int uploadProgress) {
                sendMsg(UPDATE_PROGRESSBAR, uploadProgress);
            }

            @Override
            public void uploadDatasTotalEvent(int totalProgress) {
                sendMsg(FILE_TOTAL_LENGTH, totalProgress);
            }

            @Override
            public void uploadCanUploadEvent(boolean result) {
                // Only a failed result is reported; a true result sends nothing.
                if (!result) {
                    sendMsg(UPLOAD_RESULT);
                }
            }
        });
        VideoPlayer.getInstance().init(this, img_btn_play_statu);
    }

    public void sendMsg(int what, int arg1) {
        // Drops any still-queued message of the same kind so only the latest value is handled; if
        // progress 40 and then 55 are sent before the handler runs, only 55 is applied.
        UploadHandler.removeMessages(what);
        Message msg = new Message();
        msg.what = what;
        msg.arg1 = arg1;
        UploadHandler.sendMessage(msg);
    }

    public void sendMsg(int what) {
        UploadHandler.removeMessages(what);
        Message msg = new Message();
        msg.what = what;
        UploadHandler.sendMessage(msg);
    }

    private void showUploadDialog() {
        // The dialog and its views are built once and reused for later downloads.
        if (uploadDialog == null) {
            uploadDialog = new Dialog(this, R.style.dialog);
            View dialogView = getLayoutInflater().inflate(R.layout.upload_pres,
                    null);
            progress_upload = (ProgressBar) dialogView
                    .findViewById(R.id.progress_upload);
            text_upload_message = (TextView) dialogView
                    .findViewById(R.id.text_upload_message);
            uploadDialog.setContentView(dialogView);
        }
        // The message is reset on each show, naming the file being downloaded.
        if (text_upload_message != null) {
            text_upload_message.setText("正在下载视频：" + courseItem.fileName);
        }
        if (uploadDialog != null) {
            uploadDialog.show();
        }
    }

    private void closeUploadDialog() {
        // Safe to call before the dialog was ever built, as the null check skips it.
        if (uploadDialog != null && uploadDialog.isShowing()) {
            uploadDialog.dismiss();
        }
    }

    @Override
    protected void onPause() {
        // Playback pauses whenever the screen leaves the foreground, and the player is released in
        // onDestroy.
        VideoPlayer.getInstance().pausePlayback();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        VideoPlayer.getInstance().release();
        DLApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press leaves fullscreen video; only a press outside fullscreen closes the
        // screen, and key repeats are ignored.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (VideoPlayer.getInstance().isFullscreen()) {
                VideoPlayer.getInstance().exitFullscreen();
            } else {
                finish();
            }
        }
        return false;
    }

    /**
     * A Handler built with no Looper argument uses the looper of the creating thread, here the
     * activity's main thread, so view updates run there.
     */
    public Handler UploadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_PROGRESSBAR:// 更新下载
                    int uploadProgress = msg.arg1;
                    if (progress_upload != null) {
                        progress_upload.setProgress(uploadProgress);
                        // Completion is detected when progress reaches the max set from
                        // FILE_TOTAL_LENGTH; with a max of 5000000, a progress of 5000000
                        // finishes. If no total arrived, the ProgressBar's default max of 100
                        // applies.
                        if (uploadProgress >= progress_upload.getMax()) {// 下载完毕
                            showToast("下载完成。");
                            closeUploadDialog();
                            // Plays automatically only for type 0 courses.
                            if (courseItem.type == 0) {
                                // 播放
                                VideoPlayer.getInstance().play(
                                        savaFilePath);
                                VideoPlayer.getInstance().showToolbar();
                            }
                        }
                    }
                    break;
                case UPLOAD_RESULT:// 下载失败
                    showToast("下载失败");
                    closeUploadDialog();
                    break;
                case FILE_TOTAL_LENGTH:// 显示文件大小
                    int totalProgress = msg.arg1;
                    if (progress_upload != null) {
                        // The total length becomes the bar's max, so progress values must be in
                        // the same unit.
                        progress_upload.setMax(totalProgress);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void getHttpResultToMap(String result, String cbApi) {
        // cbApi is the request path used by addUserClass.
        if ("/kecheng/add2UserClass.do".equals(cbApi)) {
            AddUserClassDtoRes res = MapUtils.parseJson(result,
                    AddUserClassDtoRes.class);
            // A request result of "0" means the add succeeded; any other value shows the failure
            // toast.
            if ("0".equals(res.getReqResult())) {
                // 添加成功
                courseItem.userId = DLApplication.userId;
                courseItem.type = 0;
                new CourseDao(
                        DatabaseHelper.getInstance(getApplicationContext()))
                        .addCourse(courseItem);
                showToast("添加成功！");
                finish();
            } else {
                showToast("添加失败！");
            }
        }
    }

    @Override
    protected void httpRequestError(String result, String cbApi) {
        // Every failed request shows the same generic message, whatever cbApi it came from.
        showToast(getResources().getString(R.string.request_exception_text));
    }

    /**
     * Closes the message dialog without further action.
     */
    private View.OnClickListener DialogLeftOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            closeBTNMessageDialog();
        }
    };

    /**
     * Closes the message dialog, shows the progress dialog only for type 0 courses, then starts
     * the download to savaFilePath.
     */
    private View.OnClickListener DialogRightOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            closeBTNMessageDialog();
            if (courseItem.type == 0) {
                showUploadDialog();
            }
            mUploadHelper.startDownload(vedio_url, savaFilePath);
        }
    };
}
