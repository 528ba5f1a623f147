/*
 * Signs in to WeChat or binds a WeChat account, then tells whichever activity is listening.
 * loginWithCode sends the WeChat code to the app's own server through ApiRequests. It sends a bind
 * request when MyUserAssociatedActivity or PayBindingAccountActivity has a handler and a login
 * request otherwise, then parses the reply to match. fetchAccessToken goes to WeChat's oauth2
 * endpoint on a background thread, stores openId and accessToken, and then fetchUserInfo loads the
 * profile into DLApplication's cachedUser. Both paths end in notifyLoginHandlers, which reads the
 * shared openId, nickname, accessToken and bindingResult fields. The static httpGet and
 * createHttpClient run the direct requests with 10-second timeouts.
 */
package com.zenrelio.dl.share;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.dlsporting.server.app.dto.user.LoginDto;
import com.zenrelio.dl.R;
import com.zenrelio.dl.activity.InitiateActivity;
import com.zenrelio.dl.activity.LoginActivity;
import com.zenrelio.dl.activity.MyUserAssociatedActivity;
import com.zenrelio.dl.activity.RegisterActivity;
import com.zenrelio.dl.huodong.activity.PayBindingAccountActivity;
import com.zenrelio.dl.huodong.bean.HDDataBean;
import com.zenrelio.dl.listener.HttpResultListener;
import com.zenrelio.dl.mode.UserItem;
import com.zenrelio.dl.tools.ApiRequests;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.HttpRequestManager;
import com.zenrelio.dl.tools.LoginDlManager;
import com.zenrelio.dl.tools.PrefsHelper;
import com.zenrelio.dl.util.MarketUtil;
import com.zenrelio.dl.util.StringUtils;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class WeixinLogin {
	private Context context;
	private Handler handler;
    private String openId; // 微信用户唯一标识
    private String nickname; // 用户昵称
    private String headImageUrl; // 用户头像
    private String accessToken; // 访问接口的token
    /**
     * Set only by the bind branch of loginWithCode; the two binding branches of
     * notifyLoginHandlers read bindInfo from it, so they need it non-null.
     */
    private MyUserAssociatedActivity.BindingResult bindingResult;

    /**
     * 10000 ms, used for both the connect timeout and the socket read timeout.
     */
    static private final int TIMEOUT_MS = 10000;

    public WeixinLogin(Context context) {
        this.context = context;
        // A no-argument Handler binds to the constructing thread's Looper, so construction needs a
        // Looper thread, and the toasts posted through it run there.
        this.handler = new Handler();
    }

    /**
     * Builds the URL from the openId and accessToken fields, so fetchAccessToken must have set
     * them first; neither value is URL-encoded.
     */
    public void fetchUserInfo() {
        final String userInfoUrl = "https://api.weixin.qq.com/sns/userinfo?access_token=" + accessToken + "&openid=" + openId;
        // The request runs on its own thread; any failure is only printed, and no handler is
        // notified.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String result = httpGet(userInfoUrl);
                    try {
                        JSONObject json = new JSONObject(result);
                        String nickname = json.getString("nickname");
                        // getString throws JSONException when a key is missing, which skips the
                        // rest of the block and leaves cachedUser unchanged.
                        String unionid = json.getString("unionid");
                        // EntityUtils.toString falls back to ISO-8859-1 when the response names no
                        // charset, so the raw bytes are recovered and read again as UTF-8.
                        WeixinLogin.this.nickname = new String(nickname.getBytes("iso-8859-1"), "utf-8");
                        WeixinLogin.this.headImageUrl = json.getString("headimgurl");
                        int sex = json.getInt("sex");

                        UserItem user = new UserItem();
                        user.nickname = WeixinLogin.this.nickname;
                        user.unionId = unionid;
                        // Shifts the value down by one: 1 becomes 0, 2 becomes 1, and 0 becomes
                        // -1.
                        user.sex = (sex - 1);
                        user.head_url = WeixinLogin.this.headImageUrl;
                        DLApplication.getInstance().cachedUser = user;

                        notifyLoginHandlers();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Only the first non-null handler is told. LoginActivity, InitiateActivity and
     * RegisterActivity get what=6 with openId. MyUserAssociatedActivity and
     * PayBindingAccountActivity get what=11 with bindInfo and a Bundle that holds nickName and
     * access_token.
     */
    private void notifyLoginHandlers() {
        if (LoginActivity.msgHandler != null) {
            Message msg = new Message();
            msg.what = 6;
            msg.obj = openId;
            LoginActivity.msgHandler.sendMessage(msg);
        } else if (InitiateActivity.msgHandler != null) {
            Message msg = new Message();
            msg.what = 6;
            msg.obj = openId;
            InitiateActivity.msgHandler.sendMessage(msg);
        }  else if (RegisterActivity.msgHandler != null) {
            Message msg = new Message();
            msg.what = 6;
            msg.obj = openId;
            RegisterActivity.msgHandler.sendMessage(msg);
        } else if (MyUserAssociatedActivity.msgHandler != null) {
            Message msg = new Message();
            msg.what = 11;
            // The wx bind flag is written before the message is sent, so the receiving activity
            // can already read it.
            PrefsHelper.putPref(context, "binds", "wx", 1);
            msg.obj = bindingResult.bindInfo;

            Bundle bundle = new Bundle();
            bundle.putString("nickName", nickname);
            bundle.putString("access_token", accessToken);
            msg.setData(bundle);

            MyUserAssociatedActivity.msgHandler.sendMessage(msg);
        } else if (PayBindingAccountActivity.msgHandler != null) {
            Message msg = new Message();
            msg.what = 11;
            PrefsHelper.putPref(context, "binds", "wx", 1);
            msg.obj = bindingResult.bindInfo;

            Bundle bundle = new Bundle();
            bundle.putString("nickName", nickname);
            bundle.putString("access_token", accessToken);
            msg.setData(bundle);
            PayBindingAccountActivity.msgHandler.sendMessage(msg);
        }
    }

    /**
     * A null or empty code does nothing. The same handler check is made again in the callback, so
     * the reply is parsed as the type that matches the request that was sent.
     */
    public void loginWithCode(String wxCode) {
        if(!StringUtils.isEmpty(wxCode)){
            HttpRequestManager asyncRequest = new HttpRequestManager(context);
            asyncRequest.setListener(new HttpResultListener() {
                @Override
                public void httpResultToMapEvent(boolean success, String result, String requestPath, int reqType) {
                    if (success)
                    {
                        if(MyUserAssociatedActivity.msgHandler != null||PayBindingAccountActivity.msgHandler != null){
                            bindingResult = LoginDlManager.parseJson(result, MyUserAssociatedActivity.BindingResult.class);
                            // Only reqResult "0" counts as a successful bind; anything else, or a
                            // parse that gives null, shows refuseDesc or a generic failure toast.
                            if (bindingResult != null && "0".equals(bindingResult.reqResult)) {
                                notifyLoginHandlers();
                            } else {
                                // The toast goes through handler, so it runs on the Looper thread
                                // that built this object.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (bindingResult != null && StringUtils.isNotEmpty(bindingResult.refuseDesc)) {
                                            Toast.makeText(context, bindingResult.refuseDesc, Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(context, "绑定失败", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }
                        }else{
                            LoginDto loginDto = LoginDlManager.parseJson(result, LoginDto.class);
                            // A null dto or a null flag ends the call silently, with no toast and
                            // no notification.
                            if(loginDto==null||loginDto.getReqFlag()==null){
                                return;
                            }
                            // trim accepts " 0 ", but a value such as "ok" makes parseInt throw
                            // NumberFormatException.
                            int flag = Integer.parseInt(loginDto.getReqFlag().trim());
                            // Flags 1 and 2 stop silently; any other number, 0 for example, caches
                            // the user and notifies.
                            if(flag==1||flag==2){
                                return;
                            }
                            DLApplication.getInstance().cachedUser = LoginActivity.getItemFromMap(loginDto);
                            if (DLApplication.getInstance().cachedUser != null) {
                                //将用户名存一下
                                openId=DLApplication.getInstance().cachedUser.username;
                                nickname=DLApplication.getInstance().cachedUser.nickname;
                                // Without a token in the reply, accessToken keeps whatever value
                                // it held before.
                                if(loginDto.token!=null){
                                    accessToken = loginDto.token.token;
                                }
                                notifyLoginHandlers();
                            }
                        }
                    }else
                    {
                        // An unsuccessful request only shows the network error toast; no handler
                        // is notified.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, R.string.error_network_normal, Toast.LENGTH_SHORT).show();
                            }
                        });

                    }
                }
            });
            // Bind requests send just the code. Login requests also send app id, channel, client
            // type "1", app version, device model and OS release.
            if(MyUserAssociatedActivity.msgHandler != null||PayBindingAccountActivity.msgHandler != null){
                //绑定
                HDDataBean.DuoRuiOAuthBindReq mapParams = new HDDataBean.DuoRuiOAuthBindReq();
                mapParams.code = wxCode;
                ApiRequests.getInstance().wechatBind(asyncRequest, mapParams);
            }else{
                //登录
                HDDataBean.DuoRuiOAuthCodeDtoReq mapParams = new HDDataBean.DuoRuiOAuthCodeDtoReq();
                mapParams.appid = "YOUR_WEIXIN_APP_ID";
                mapParams.code = wxCode;
                mapParams.channel = MarketUtil.channel;
                mapParams.clientType = "1";
                // getVersionName returns an empty string when the package lookup fails.
                mapParams.clientVer = getVersionName(context);
                mapParams.sysModel = Build.MODEL;
                mapParams.sysVer = Build.VERSION.RELEASE;
                ApiRequests.getInstance().wechatLogin(asyncRequest, mapParams);
            }
        }

    }

    /**
     * The code is placed in the URL without encoding. Running the request on a new thread keeps
     * the blocking httpGet off the caller's thread.
     */
    private void fetchAccessToken(String code) {
        final String getWeiXinOpenIdUrl = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" +
                "YOUR_WEIXIN_APP_ID" +
                "&secret=" +
                "YOUR_WEIXIN_APP_SECRET" +
                "&code=" +
                code +
                "&grant_type=authorization_code";
        Log.d("zgzg", "getWeiXinOpenIdUrl------------------------");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String result = httpGet(getWeiXinOpenIdUrl);
                    Log.d("zgzg","result--------------");
                    try {
                        JSONObject json = new JSONObject(result);
                        openId = json.getString("openid");
                        accessToken = json.getString("access_token");
                        Log.d("zgzg", "WeiXinLogin,openId:" + openId);
                        // fetchUserInfo is called only after both fields are set, because it reads
                        // them when building its URL.
                        fetchUserInfo();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Builds a new client for every call. UnknownHostException and SocketException are rethrown as
     * plain Exception; other IOExceptions pass through unchanged.
     */
    public static String httpGet(String url) throws Exception {
        HttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters, TIMEOUT_MS);
        HttpConnectionParams.setSoTimeout(httpParameters, TIMEOUT_MS);
        HttpClient httpClient = createHttpClient(httpParameters);

        HttpGet httpGet = new HttpGet(url);
        httpGet.addHeader("Content-Type", "text/xml");
        httpGet.setParams(httpParameters);

        HttpResponse httpResponse;
        try {
            httpResponse = httpClient.execute(httpGet);
        } catch (UnknownHostException e) {
            throw new Exception("Unable to access " + e.getLocalizedMessage());
        } catch (SocketException e) {
            throw new Exception(e.getLocalizedMessage());
        }

        int statusCode = httpResponse.getStatusLine().getStatusCode();

        // Any status other than 200 fails. For example, 302 throws "StatusCode is 302".
        if (statusCode != HttpStatus.SC_OK) {
            throw new Exception("StatusCode is " + statusCode);
        }

        return EntityUtils.toString(httpResponse.getEntity());
    }

    /**
     * Registers plain sockets for http on port 80 and TlsSocketFactory for https on port 443,
     * behind a ThreadSafeClientConnManager. If any step throws, it returns a DefaultHttpClient
     * with the same params and its default schemes.
     */
    public static HttpClient createHttpClient(HttpParams httpParameters) {
        DefaultHttpClient client;
        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // A KeyStore must be loaded before use; load(null, null) initializes an empty one so
            // it can be given to the socket factory.
            trustStore.load(null, null);

            SSLSocketFactory sf = new TlsSocketFactory(trustStore);
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

            HttpProtocolParams.setVersion(httpParameters, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(httpParameters, "UTF-8");

            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));

            ClientConnectionManager ccm = new ThreadSafeClientConnManager(httpParameters, registry);

            client = new DefaultHttpClient(ccm, httpParameters);
        } catch (Exception e) {
            client = new DefaultHttpClient(httpParameters);
        }

        return client;
    }

    /**
     * Returns an empty string on any lookup failure; pi.versionName itself may also be null.
     */
    public String getVersionName(Context context) {
        String versionName = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {
        }
        return versionName;
    }
    /**
     * Returns 0 when the package lookup fails.
     */
    public static int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (Exception e) {
        }
        return versionCode;
    }

    /**
     * Both socket methods create sockets from the factory's own SSLContext, so the keyStore passed
     * to super is not what picks the certificates that are accepted.
     */
    static public class TlsSocketFactory extends SSLSocketFactory {

        /**
         * Field initializers run before the constructor body, so the NoSuchAlgorithmException from
         * getInstance surfaces from the constructor.
         */
        final SSLContext trustContext = SSLContext.getInstance("TLS");

        public TlsSocketFactory(KeyStore keyStore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
            super(keyStore);
            // platform default trust managers validate the server certificate chain
            trustContext.init(null, null, null);
        }

        @Override
        public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
            // Used to layer TLS over a socket that is already connected to host and port.
            return trustContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        }

        @Override
        public Socket createSocket() throws IOException {
            return trustContext.getSocketFactory().createSocket();
        }
    }
}
