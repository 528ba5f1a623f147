/*
 * Started service that downloads one file with FileDownloader and reports through broadcasts. A
 * start command needs a url, and the save path defaults to the app folder under external storage.
 * The listener turns byte counts into percent broadcasts, and on completion it broadcasts success
 * or failure. On success it also opens the package installer unless type is voice, and after
 * either outcome it stops itself.
 */
package com.zenrelio.dl.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.zenrelio.dl.config.AppConstants;
import com.zenrelio.dl.config.FileUtils;
import com.zenrelio.dl.tools.FileDownloader;

import java.io.File;

/**
 * 下载服务：extras url，可选 downPath（保存路径）与 type（"voice" 为语音包，否则为安装包，下载后打开安装）。
 * 进度、成功、失败以广播 DOWNLOAD_PROGRESS（progress 0-100）/ DOWNLOAD_SUCCESS / DOWNLOAD_FAIL 通知。
 */
public class DownloadService extends Service {
    /**
     * Set from the first accepted start until the service ends; while it is set, further start
     * commands are ignored.
     */
    private FileDownloader downloader;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or a missing url starts nothing.
        String url = intent == null ? null : intent.getStringExtra("url");
        if (url == null || downloader != null) {
            return START_NOT_STICKY;
        }
        String path = intent.getStringExtra("downPath");
        if (path == null) {
            // For example, a url ending in "/files/app.apk" saves to the external dir plus
            // "/com.zenrelio.dl/app.apk"; a url without '/' uses the whole url, since lastIndexOf
            // returns -1.
            path = FileUtils.getInstance().getExternalStorageDir() + "/com.zenrelio.dl/" + url.substring(url.lastIndexOf('/') + 1);
        }
        final String savePath = path;
        // Any type other than exactly "voice", including none, leads to installation.
        final boolean install = !"voice".equals(intent.getStringExtra("type"));
        // Missing parent directories are created; the result of mkdirs is not checked.
        new File(savePath).getParentFile().mkdirs();
        downloader = new FileDownloader();
        downloader.setUploadListener(new FileDownloader.UploadListener() {
            private int total;
            private int lastProgress = -1;

            @Override
            public void uploadDatasTotalEvent(int total) {
                this.total = total;
            }

            @Override
            public void uploadDatasProgressEvent(int size) {
                // 100L widens the product to long to avoid int overflow. For example, 512000 of
                // 1024000 bytes gives 50, and an unknown total of 0 gives 0.
                int progress = total > 0 ? (int) (size * 100L / total) : 0;
                // A broadcast goes out only when the percentage changes, so there are at most 101
                // progress broadcasts.
                if (progress != lastProgress) {
                    lastProgress = progress;
                    sendBroadcast(new Intent(AppConstants.DOWNLOAD_PROGRESS_ACTION).putExtra("progress", progress));
                }
            }

            @Override
            public void uploadCanUploadEvent(boolean ok) {
                sendBroadcast(new Intent(ok ? AppConstants.DOWNLOAD_SUCCESS_ACTION : AppConstants.DOWNLOAD_FAIL_ACTION));
                if (ok && install) {
                    Intent view = new Intent(Intent.ACTION_VIEW);
                    view.setDataAndType(Uri.fromFile(new File(savePath)), "application/vnd.android.package-archive");
                    view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(view);
                }
                // Runs after both success and failure, so one service run handles exactly one
                // download.
                stopSelf();
            }
        });
        downloader.startDownload(url, savePath);
        return START_NOT_STICKY;
    }
}
