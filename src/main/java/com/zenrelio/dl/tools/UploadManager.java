/*
 * Runs each upload on a new thread. The thread builds a form from params, attaches at most one
 * file under fileKey, posts through HttpHelper.postMultipart and reports to the single listener
 * held by the shared instance. setUploadListener and addListener both replace that listener rather
 * than adding to it. When the file is missing, only onUploadDone(-1, "0") is sent. Otherwise
 * initUpload comes first, onUploadProcess follows only on success, and onUploadDone brings either
 * 200 with the response body or -1 with "0".
 */
package com.zenrelio.dl.tools;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 后台线程以 multipart 表单上传一个文件，结果通过 UploadListener 回调（在上传线程中）。
 * 上传失败时 onUploadDone 的 message 为 "0"。
 */
public class UploadManager {

    public interface UploadListener {
        void initUpload(int fileSize);

        void onUploadProcess(int uploadSize);

        void onUploadDone(int responseCode, String message);
    }

    private static final UploadManager INSTANCE = new UploadManager();
    /**
     * The field is volatile so that a listener set on another thread is seen by the upload thread.
     */
    private volatile UploadListener listener;

    public static UploadManager getInstance() {
        return INSTANCE;
    }

    public void setUploadListener(UploadListener listener) {
        this.listener = listener;
    }

    public void addListener(UploadListener listener) {
        this.listener = listener;
    }

    public void uploadFile(final File file, final String fileKey, final String url, final Map<String, String> params) {
        new Thread() {
            @Override
            public void run() {
                // The listener is read when reporting: a caller may set it just after starting the upload (diary).
                UploadListener l = listener;
                // No part name: the form goes alone (a text-only diary); a named part needs its file.
                if (fileKey != null && (file == null || !file.exists())) {
                    if (l != null)
                        l.onUploadDone(-1, "0");
                    return;
                }
                // fileSize is the file's length in bytes, or 0 when only the form is sent.
                if (l != null)
                    l.initUpload(fileKey == null ? 0 : (int) file.length());
                List<NameValuePair> form = new ArrayList<NameValuePair>();
                if (params != null)
                    for (Map.Entry<String, String> e : params.entrySet())
                        form.add(new BasicNameValuePair(e.getKey(), e.getValue()));
                Map<String, File> files = new HashMap<String, File>();
                if (fileKey != null)
                    files.put(fileKey, file);
                HttpHelper http = new HttpHelper(DLApplication.getInstance());
                String result = http.postMultipart(url, form, null, files);
                // A null or empty response, or one equal to HttpHelper's errorText, counts as a
                // failure.
                boolean ok = result != null && result.length() > 0 && !result.equals(http.errorText);
                // The listener is read again after the post, so a listener that was replaced
                // during the upload gets the result.
                l = listener;
                if (l != null) {
                    if (ok)
                        l.onUploadProcess(fileKey == null ? 0 : (int) file.length());
                    l.onUploadDone(ok ? 200 : -1, ok ? result : "0");
                }
            }
        }.start();
    }

    public void upload(File file, String fileKey, String url, Map<String, String> params) {
        uploadFile(file, fileKey, url, params);
    }

    /** bean 的公共实例字段（非空值）作为表单字段 */
    public void upload(File file, String fileKey, String url, Object bean) {
        Map<String, String> params = new HashMap<String, String>();
        // getFields lists public fields, including inherited ones. Static fields are skipped, null
        // values are left out, and the rest become strings through String.valueOf, for example an
        // int field age=30 becomes age → "30".
        for (Field f : bean.getClass().getFields()) {
            if (Modifier.isStatic(f.getModifiers()))
                continue;
            try {
                Object v = f.get(bean);
                if (v != null)
                    params.put(f.getName(), String.valueOf(v));
            } catch (IllegalAccessException e) {
                // 公共字段可读
            }
        }
        uploadFile(file, fileKey, url, params);
    }
}
