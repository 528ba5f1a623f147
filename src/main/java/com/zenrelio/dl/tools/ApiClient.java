package com.zenrelio.dl.tools;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.NameValuePair;

import com.zenrelio.dl.config.AppConstants;
import com.zenrelio.dl.listener.HttpResultListener;
import com.zenrelio.dl.listener.HttpResultMapListener;
import com.zenrelio.dl.util.StringUtils;

/**
 * 实现底层对接服务端Api调用
 *
 */
public class ApiClient {
    /**
     * Requests from the *Async methods run on this cached pool. The *Thread methods start their
     * own threads instead. After shutdown this field is null, so async calls take their offline
     * branch.
     */
    private ExecutorService executor;
    private NetworkMonitor networkChecker;
    public HttpResultListener listener;
    public HttpResultMapListener mapListener;
    private Thread postTaskThread;
    private Thread getTaskThread;
    private boolean disabled = false;
    /**
     * Volatile so worker threads see shutdown. Once it is set, back drops every callback, failures
     * included.
     */
    volatile boolean stopped = false;


    private Context context;

    public ApiClient(Context context) {
        executor = Executors.newCachedThreadPool();
        this.context = context;
    }

    /**
     * The stopped flag is set before the pool is shut down, so tasks that are running or still
     * queued finish but deliver nothing. Nulling the executor sends later async calls to back,
     * which is then silent.
     */
    public void shutdown() {
        stopped = true;
        executor.shutdown();
        executor = null;
    }

    /**
     * Returns false when there is no context. The NetworkMonitor is created on first use and
     * reused afterwards.
     */
    public boolean isNetworkAvailable() {
        if (context == null) {
            return false;
        }
        if (networkChecker == null)
            networkChecker = new NetworkMonitor(context);
        return networkChecker.isNetworkAvailable();
    }

    public void setListener(HttpResultListener listener) {
        this.listener = listener;
    }

    public void setMapListener(HttpResultMapListener listener) {
        this.mapListener = listener;
    }

    private String encodeValue(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

    /**
     * 上传文件使用异步方式调用Api
     *
     * @param urlPath
     * @param params
     * @param headerParams
     * @param useFullPath  如果是全路径，则将urlPath直接作为全路径url，否则根据环境配置补全url
     */
    public void postFilesAsync(String urlPath, List<NameValuePair> params, List<NameValuePair> headerParams, Map<String, File> fileMap, boolean useFullPath) {
        // Offline, or after shutdown, the failure callback runs at once on the calling thread with
        // an empty result, not on a worker.
        if (isNetworkAvailable() && executor != null) {
            executor.execute(new PostRequestTask(urlPath, params, headerParams, useFullPath, 0, fileMap));
        } else {
            back(false, "", urlPath, 0, params);
        }
    }

    /**
     * 使用异步方式调用Api
     *
     * @param urlPath
     * @param params
     * @param headerParams
     * @param useFullPath  如果是全路径，则将urlPath直接作为全路径url，否则根据环境配置补全url
     */
    public void postAsyncDefault(String urlPath, List<NameValuePair> params,
                                 List<NameValuePair> headerParams, boolean useFullPath) {
        if (isNetworkAvailable() && executor != null) {
            executor.execute(new PostRequestTask(urlPath, params, headerParams,
                    useFullPath, 0));
        } else {
            back(false, "", urlPath, 0, params);
        }
    }

    /**
     * 使用异步方式调用Api
     *
     * @param urlPath
     * @param params
     * @param headerParams
     * @param useFullPath  如果是全路径，则将urlPath直接作为全路径url，否则根据环境配置补全url
     */
    public void postAsync(String urlPath, List<NameValuePair> params,
                          List<NameValuePair> headerParams, boolean useFullPath, int index) {
        if (isNetworkAvailable() && executor != null) {
            executor.execute(new PostRequestTask(urlPath, params, headerParams,
                    useFullPath, index));
        } else {
            back(false, "", urlPath, index, params);
        }
    }

    /**
     * 使用异步方式调用Api
     *
     * @param urlPath
     * @param paramObject
     * @param headerParams
     * @param useFullPath  如果是全路径，则将urlPath直接作为全路径url，否则根据环境配置补全url
     */
    public void postObjectAsync(String urlPath, Object paramObject, List<NameValuePair> headerParams, boolean useFullPath) {
        if (isNetworkAvailable() && executor != null) {
            executor.execute(new PostRequestTask(urlPath, paramObject, headerParams, useFullPath, 0));
        } else {
            back(false, "", urlPath, 0, paramObject);
        }
    }

    /**
     * 使用异步方式调用Api
     *
     * @param urlPath
     * @param paramObject
     * @param headerParams
     * @param useFullPath  如果是全路径，则将urlPath直接作为全路径url，否则根据环境配置补全url
     */
    public void postObjectAsyncIndexed(String urlPath, Object paramObject, List<NameValuePair> headerParams, boolean useFullPath, int index) {
        if (isNetworkAvailable() && executor != null) {
            executor.execute(new PostRequestTask(urlPath, paramObject, headerParams, useFullPath, index));
        } else {
            back(false, "", urlPath, index, paramObject);
        }
    }

    /**
     * 使用独立线程调用Api，同一时间只运行一个
     *
     * @param urlPath
     * @param params
     * @param headerParams
     * @param useFullPath  如果是全路径，则将urlPath直接作为全路径url，否则根据环境配置补全url
     */
    public void postThread(String urlPath, List<NameValuePair> params,
                           List<NameValuePair> headerParams, boolean useFullPath, int index) {
        // Starts only when no post thread is in flight; otherwise the request is dropped with no
        // callback. Unlike the async methods, there is no network check. The field is cleared by
        // the PostRequestTask running on that thread when it finishes.
        if (postTaskThread == null) {
            if (postTaskThread == null) {
                postTaskThread = new Thread(new PostRequestTask(urlPath, params,
                        headerParams, useFullPath, index));
            }
            if (postTaskThread != null) {
                postTaskThread.start();
            }
        }
    }

    /**
     * 使用独立线程调用Api，同一时间只运行一个
     *
     * @param urlPath
     * @param params
     * @param headerParams
     * @param useFullPath  如果是全路径，则将urlPath直接作为全路径url，否则根据环境配置补全url
     */
    public void postThreadDefault(String urlPath, List<NameValuePair> params,
                                  List<NameValuePair> headerParams, boolean useFullPath) {
        // Same single-thread rule as postThread, with request code 0.
        if (postTaskThread == null) {
            if (postTaskThread == null) {
                postTaskThread = new Thread(new PostRequestTask(urlPath, params,
                        headerParams, useFullPath, 0));
            }
            if (postTaskThread != null) {
                postTaskThread.start();
            }
        }
    }

    /**
     * 使用异步方式调用Api
     *
     * @param urlPath
     * @param params
     * @param headerParams
     * @param useFullPath  是否使用全路径，否则根据环境配置补全url
     * @param requestCode  调用之后回传的类型
     */
    public void getAsync(String urlPath, List<NameValuePair> params,
                         List<NameValuePair> headerParams, boolean useFullPath, int requestCode) {
        if (isNetworkAvailable() && executor != null) {
            executor.execute(new GetRequestTask(urlPath, params, headerParams,
                    useFullPath, requestCode));
        } else {
            back(false, "", urlPath, requestCode, params);
        }
    }

    /**
     * 使用异步方式调用Api
     *
     * @param urlPath
     * @param params
     * @param headerParams
     * @param useFullPath  如果是全路径，则将urlPath直接作为全路径url，否则根据环境配置补全url
     */
    public void getAsyncDefault(String urlPath, List<NameValuePair> params,
                                List<NameValuePair> headerParams, boolean useFullPath) {
        if (isNetworkAvailable() && executor != null) {
            executor.execute(new GetRequestTask(urlPath, params, headerParams,
                    useFullPath, 0));
        } else {
            back(false, "", urlPath, 0, params);
        }
    }

    /**
     * 使用异步方式调用Api
     *
     * @param urlPath
     * @param paramObject
     * @param headerParams
     * @param useFullPath  如果是全路径，则将urlPath直接作为全路径url，否则根据环境配置补全url
     */
    public void getObjectAsync(String urlPath, Object paramObject,
                               List<NameValuePair> headerParams, boolean useFullPath) {
        if (isNetworkAvailable() && executor != null) {
            executor.execute(new GetRequestTask(urlPath, paramObject, headerParams,
                    useFullPath, 0));
        } else {
            back(false, "", urlPath, 0, paramObject);
        }
    }

    /**
     * 使用独立线程调用Api，同一时间只运行一个
     *
     * @param urlPath
     * @param params
     * @param headerParams
     * @param useFullPath  如果是全路径，则将urlPath直接作为全路径url，否则根据环境配置补全url
     * @param requestCode  调用后返回时的请求类型
     */
    public void getThreadIndexed(String urlPath, List<NameValuePair> params,
                                 List<NameValuePair> headerParams, boolean useFullPath, int requestCode) {
        // Starts only when getTaskThread is empty; otherwise the request is dropped with no
        // callback and no network check. The task on that thread clears the field when it ends.
        if (getTaskThread == null) {
            if (getTaskThread == null) {
                getTaskThread = new Thread(new GetRequestTask(urlPath, params,
                        headerParams, useFullPath, requestCode));
            }
            if (getTaskThread != null) {
                getTaskThread.start();
            }
        }
    }

    /**
     * 每次新建线程调用Api
     *
     * @param urlPath
     * @param params
     * @param headerParams
     * @param useFullPath  如果是全路径，则将urlPath直接作为全路径url，否则根据环境配置补全url
     * @param requestCode  调用后返回时的请求类型
     */
    public void getNewThread(String urlPath, List<NameValuePair> params,
                             List<NameValuePair> headerParams, boolean useFullPath, int requestCode) {
        // No network check and no one-at-a-time limit. The task leaves getTaskThread untouched when
        // it ends.
        new Thread(new GetRequestTask(urlPath, params, headerParams, useFullPath, requestCode)).start();
    }

    /**
     * 使用独立线程调用Api，同一时间只运行一个
     *
     * @param urlPath
     * @param params
     * @param headerParams
     * @param useFullPath  如果是全路径，则将urlPath直接作为全路径url，否则根据环境配置补全url
     */
    public void getThreadDefault(String urlPath, List<NameValuePair> params,
                                 List<NameValuePair> headerParams, boolean useFullPath) {
        // Same single-thread rule as getThreadIndexed, with request code 0.
        if (getTaskThread == null) {
            if (getTaskThread == null) {
                getTaskThread = new Thread(new GetRequestTask(urlPath, params,
                        headerParams, useFullPath, 0));
            }
            if (getTaskThread != null) {
                getTaskThread.start();
            }
        }
    }

    /**
     * 调用API使用有线程出来的任务
     *
     */
    public class PostRequestTask implements Runnable {
        private HttpHelper httpClient;
        private String path;
        private String url;
        private List<NameValuePair> paramList;
        private Object paramObject;
        private List<NameValuePair> headers;
        private int requestCode = 0;
        private Map<String, File> fileMap;

        /**
         * @param urlPath       相对路径或者完整网址
         * @param params        字符串键值对
         * @param headerParams   请求头
         * @param useFullPath   是否需要使用完整路径
         * @param requestNumber 执行之后回馈用的标示
         */
        public PostRequestTask(String urlPath, List<NameValuePair> params,
                               List<NameValuePair> headerParams, boolean useFullPath,
                               int requestNumber) {
            // The field is always null in a fresh task, so every task gets its own HttpHelper.
            if (httpClient == null) {
                httpClient = new HttpHelper(context);
            }
            // A relative path is appended to AppConstants.ApiEndpoints.API_HOST. The path field keeps
            // urlPath as given, and that is what listeners receive.
            if (useFullPath) {
                url = urlPath;
            } else {
                url = AppConstants.ApiEndpoints.API_HOST + urlPath;
            }
            path = urlPath;
            paramList = params;
            headers = headerParams;
            requestCode = requestNumber;
        }

        public PostRequestTask(String urlPath, Object paramObject,
                               List<NameValuePair> headerParams, boolean useFullPath,
                               int requestNumber) {
            if (httpClient == null) {
                httpClient = new HttpHelper(context);
            }
            if (useFullPath) {
                url = urlPath;
            } else {
                url = AppConstants.ApiEndpoints.API_HOST + urlPath;
            }
            path = urlPath;
            this.paramObject = paramObject;
            headers = headerParams;
            requestCode = requestNumber;
        }

        public PostRequestTask(String urlPath, List<NameValuePair> params, List<NameValuePair> headerParams, boolean useFullPath, int requestNumber, Map<String, File> fileMap) {
            if (httpClient == null) {
                httpClient = new HttpHelper(context);
            }
            if (useFullPath) {
                url = urlPath;
            } else {
                url = AppConstants.ApiEndpoints.API_HOST + urlPath;
            }
            path = urlPath;
            paramList = params;
            headers = headerParams;
            this.fileMap = fileMap;
            requestCode = requestNumber;
        }

        @Override
        public void run() {
            String result = "";
            if (httpClient != null) {
                // Precedence: with a fileMap the request is multipart and paramList goes along as
                // form fields. Without one, paramList is form-posted. Only when both are null is
                // paramObject sent as JSON.
                if (fileMap != null) {
                    result = httpClient.postMultipart(url, paramList, headers, fileMap);
                } else if (paramList != null) {
                    result = httpClient.post(url, paramList, headers);
                } else {
                    result = httpClient.postJson(url, paramObject, headers);
                }
                // The empty string and "GET_RESPONSE_TEXT_ERROR" are the only failure markers. Any
                // other text counts as success.
                boolean fail = "".equals(result);
                fail = fail
                        || "GET_RESPONSE_TEXT_ERROR".equals(result);
                if (fail) {
                    // The callback overload is chosen by which parameter is non-null, and the list
                    // wins.
                    if (paramList != null)
                        back(false, result, path, requestCode, paramList);
                    else
                        back(false, result, path, requestCode, paramObject);
                    if (postTaskThread == Thread.currentThread())
                        postTaskThread = null;
                    return;
                } else {
                    if (paramList != null)
                        back(true, result, path, requestCode, paramList);
                    else
                        back(true, result, path, requestCode, paramObject);
                }
            }
            // 执行完则当前任务置位空
            if (postTaskThread == Thread.currentThread())
                postTaskThread = null;
        }
    }

    /**
     * 调用API使用有线程出来的任务
     *
     */
    public class GetRequestTask implements Runnable {
        private HttpHelper httpClient;
        private String path;
        private String url;
        private List<NameValuePair> paramList;
        private List<NameValuePair> headers;
        private Object paramObject;
        private int requestCode = 0;

        /**
         * @param urlPath       相对路径或者完整网址
         * @param params        字符串键值对
         * @param headerParams   请求头（GET 请求中未使用）
         * @param useFullPath   是否需要使用完整路径
         * @param requestNumber 执行之后回馈用的标示
         */
        public GetRequestTask(String urlPath, List<NameValuePair> params,
                              List<NameValuePair> headerParams, boolean useFullPath,
                              int requestNumber) {
            if (httpClient == null) {
                httpClient = new HttpHelper(context);
            }
            if (useFullPath) {
                url = urlPath;
            } else {
                url = AppConstants.ApiEndpoints.API_HOST + urlPath;
            }
            // This logs the url before any query string is added.
            Log.d("http", "mHttpUrl--------------=" + url);
            path = urlPath;
            paramList = params;
            // The query is built by concatenation, each value URL-encoded as UTF-8 with a space as
            // %20, since the server reads a '+' in a query as a plus. For example, [a=1,
            // b=2] gives url?a=1&b=2. A null or empty list leaves the url unchanged.
            if (paramList != null && paramList.size() > 0) {
                // 若有网址参数则组装
                url += "?";
                for (int i = 0; i < params.size(); i++) {
                    NameValuePair param = paramList.get(i);
                    url += param.getName() + "=" + encodeValue(param.getValue());
                    if (i < paramList.size() - 1) {
                        url += "&";
                    }
                }
            }

            requestCode = requestNumber;
        }

        /**
         * @param urlPath       相对路径或者完整网址
         * @param paramObject   参数对象，其公共字段作为网址参数
         * @param headerParams   请求头（GET 请求中未使用）
         * @param useFullPath   是否需要使用完整路径
         * @param requestNumber 执行之后回馈用的标示
         */
        public GetRequestTask(String urlPath, Object paramObject,
                              List<NameValuePair> headerParams, boolean useFullPath,
                              int requestNumber) {
            if (httpClient == null) {
                httpClient = new HttpHelper(context);
            }
            if (useFullPath) {
                url = urlPath;
            } else {
                url = AppConstants.ApiEndpoints.API_HOST + urlPath;
            }
            Log.d("http", "mHttpUrl--------------=" + url);
            path = urlPath;
            this.paramObject = paramObject;
            // Only public fields, inherited ones included, become query parameters. Fields that
            // are null or whose string form is empty are left out. A non-null object always adds
            // "?".
            if (paramObject != null) {
                // 若有网址参数则组装
                url += "?";
                Field[] fields = paramObject.getClass().getFields();//获得Field
                for (int i = 0; i < fields.length; i++) {
                    try {
                        if (fields[i].get(paramObject) != null && StringUtils.isNotEmpty(String.valueOf(fields[i].get(paramObject)))) {
                            url += fields[i].getName() + "=" + encodeValue(String.valueOf(fields[i].get(paramObject)));
                            if (i < fields.length - 1) {
                                url += "&";
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            requestCode = requestNumber;
        }


        @Override
        public void run() {
            String result = "";
            if (httpClient != null) {

                // Neither constructor assigns headers, so this always passes null.
                result = httpClient.get(url, headers);
                Log.d("http", url + "," + result);
                boolean fail = "".equals(result);
                fail = fail
                        || "GET_RESPONSE_TEXT_ERROR".equals(result);
                if (fail) {
                    if (paramList != null)
                        back(false, result, path, requestCode, paramList);
                    else
                        back(false, result, path, requestCode, paramObject);
                    if (getTaskThread == Thread.currentThread())
                        getTaskThread = null;
                    return;
                } else {
                    if (paramList != null)
                        back(true, result, path, requestCode, paramList);
                    else
                        back(true, result, path, requestCode, paramObject);
                }
            }
            // 执行完则当前任务重置为空
            if (getTaskThread == Thread.currentThread())
                getTaskThread = null;
        }
    }

    /**
     * 进行回调
     *
     * @param state       是否成功
     * @param result      文本内容
     * @param requestPath 请求路径
     * @param requestCode 请求类型标示
     * @param params      请求参数
     */
    public void back(boolean state, String result, String requestPath,
                     int requestCode, List<NameValuePair> params) {
        // Locking on this keeps callbacks from concurrent tasks from running at the same time.
        // Callbacks run on the worker thread, or on the caller's thread when offline.
        synchronized (this) {
            if (stopped)
                return;
            try {

                // The listener is called before the mapListener. If the listener throws, the
                // exception is logged and the mapListener is still called.
                if (listener != null) {
                    try {
                        listener.httpResultToMapEvent(state, result, requestPath,
                                requestCode);
                    } catch (Exception e) {
                        Log.e("back", "listener callback failed", e);
                    }
                }
                if (mapListener != null) {
                    // When a name repeats, the later value replaces the earlier one. A null params
                    // list gives an empty map.
                    Map<String, String> paramsMap = new HashMap<String, String>();
                    for (int i = 0; params != null && i < params.size(); i++) {
                        NameValuePair param = params.get(i);
                        paramsMap.put(param.getName(), param.getValue());
                    }
                    mapListener.httpResultToMapEventNew(state, result,
                            requestPath, requestCode, paramsMap);
                }
            } catch (Exception e) {
                Log.e("back", "map listener callback failed", e);
            }
        }
    }

    /**
     * 进行回调
     *
     * @param state       是否成功
     * @param result      文本内容
     * @param requestPath 请求路径
     * @param requestCode 请求类型标示
     * @param paramObject      请求参数
     */
    public void back(boolean state, String result, String requestPath,
                     int requestCode, Object paramObject) {
        synchronized (this) {
            if (stopped)
                return;
            try {

                if (listener != null) {
                    listener.httpResultToMapEvent(state, result, requestPath,
                            requestCode);
                }
                if (mapListener != null) {
                    Map<String, String> paramsMap = new HashMap<String, String>();
                    // The map is built from public fields with non-null values, using
                    // String.valueOf. A null paramObject gives an empty map.
                    Field[] fields = paramObject != null ? paramObject.getClass().getFields() : new Field[0];//获得Field
                    try {
                        for (Field field : fields) {
                            if (field.get(paramObject) != null)
                                paramsMap.put(field.getName(), String.valueOf(field.get(paramObject)));
                        }
                        mapListener.httpResultToMapEventNew(state, result,
                                requestPath, requestCode, paramsMap);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("back", e.getMessage());
                    }
                }
            } catch (Exception e) {
            }
        }
    }
}
