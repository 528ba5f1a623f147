/*
 * Builds the form fields and headers for each backend call of a sports app and hands them to an
 * ApiClient, which sends the request; only getOfficialActivity returns anything, the path it
 * requested. Most methods read the session id and user id from static fields of DLApplication, put
 * the session id into a "sid" header and the user id into a "userId" field, then pick one of
 * ApiClient's async, thread or object-posting calls. Lists are flattened into indexed names such
 * as roadList[3].latitude or cycleVal[0]. The route-upload methods split long point lists into
 * requests of at most 1000 points each. Apart from one lazily created instance the class keeps no
 * state, so the DLApplication session fields must be set before calls that read them.
 */
package com.zenrelio.dl.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.model.LatLng;
import com.dlsporting.server.app.dto.cal.SportNotes;
import com.zenrelio.dl.activity.MainActivity;
import com.zenrelio.dl.activity.MyAssociatedPhoneActivity;
import com.zenrelio.dl.activity.MyUserAssociatedActivity;
import com.zenrelio.dl.bean.BestRecord;
import com.zenrelio.dl.config.AppConstants;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.database.RunningDao;
import com.zenrelio.dl.huodong.bean.HDDataBean;
import com.zenrelio.dl.mode.GroupItem;
import com.zenrelio.dl.mode.InSportGroupItem;
import com.zenrelio.dl.mode.InSportItem;
import com.zenrelio.dl.mode.InterestItem;
import com.zenrelio.dl.mode.PaoBuItem;
import com.zenrelio.dl.mode.RunPacerItem;
import com.zenrelio.dl.mode.RunPointItem;
import com.zenrelio.dl.mode.RunningItem;
import com.zenrelio.dl.mode.UserItem;
import com.zenrelio.dl.mode.YuePaoItem;
import com.zenrelio.dl.util.EntityMapper;
import com.zenrelio.dl.util.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 用于异步请求后台服务，返回的结果交异步处理，本类与当前应用相关
 */
@SuppressLint("ParserError")
public class ApiRequests {
    /**
     * The single shared instance, created on first use by getInstance. The class has no other
     * fields, so sharing one object carries no request data from one call to the next.
     */
    private static ApiRequests instance;

    /**
     * 获得此类的一个对象
     *
     * @return ApiRequests
     */
    public static ApiRequests getInstance() {
        // Lazy creation: the first call builds the object and stores it in the static field, and
        // each later call returns that same object.
        if (instance == null) {
            instance = new ApiRequests();
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way code outside the class obtains an object.
     */
    private ApiRequests() {
    }

    // 登录

    /**
     * 客户端信息版本信息
     *
     * @param client
     * @param url
     * @param ver
     * @param t
     */
    public void postClientInfo(ApiClient client, String url, String ver, String t) {
        // Sends ver and t with a fixed clientType of "android" to a path the caller supplies
        // rather than a fixed one. The headers list stays empty, so no sid goes out, and the last
        // argument is true, as in getWeather, while the fixed-path calls in this class pass false.
        ArrayList<NameValuePair> headers = new ArrayList<NameValuePair>();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("ver", ver));
        params.add(new BasicNameValuePair("t", t));
        params.add(new BasicNameValuePair("clientType", "android"));
        client.getAsyncDefault(url, params, headers, true);
    }

    /**
     * 用户注册
     *
     * @param user
     * @param userType
     * @param smsId
     * @param code
     * @param client
     */
    public void register(UserItem user, String userType, String smsId, String code, ApiClient client) {
        // Builds the registration form from the user object plus the SMS verification pair smsId
        // and code. Null is passed for headers, so no sid header is attached.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userName", user.username));
        // The typed password is hashed with EncryptUtils.md5Upper and then upper-cased before it
        // is added, so user.password itself is not what the server receives.
        params.add(new BasicNameValuePair("pwd", EncryptUtils.md5Upper(user.password).toUpperCase()));
        params.add(new BasicNameValuePair("smsId", smsId));
        params.add(new BasicNameValuePair("userType", userType));
        params.add(new BasicNameValuePair("code", code));
        client.postAsyncDefault("/appUserReg/register.do", params, null, false);
    }

    /**
     * Passes the caller's own parameter list straight through, so the caller decides which fields
     * are checked; null headers mean no sid is attached.
     */
    public void checkUserName(List<NameValuePair> params, ApiClient client) {
        client.getAsyncDefault("/appUserReg/userCheck.do", params, null, false);
    }

    /**
     * 忘记密码
     *
     * @param userName
     * @param userType
     */
    public void backPassword(ApiClient client, String userName, String userType) {
        // Starts password recovery for the account named by userName and userType; null headers
        // mean no session header is needed or sent.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userName", userName));
        params.add(new BasicNameValuePair("userType", userType));
        client.postAsyncDefault("/user/backPassword.do", params, null, false);
    }

    /**
     * 忘记密码，重置密码
     *
     * @param userName
     * @param userType
     */
    public void resetPassword(ApiClient client, String userName, String userType, String smsId, String code, String platformId, String newPwd) {
        // Second recovery step: the smsId and code pair from the verification step travel with
        // platformId and the new password. newPwd goes out exactly as passed; unlike register and
        // changeUserType, this method applies no hashing.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userName", userName));
        params.add(new BasicNameValuePair("userType", userType));
        params.add(new BasicNameValuePair("smsId", smsId));
        params.add(new BasicNameValuePair("code", code));
        params.add(new BasicNameValuePair("platformId", platformId));
        params.add(new BasicNameValuePair("newPwd", newPwd));
        client.postAsyncDefault("/user/resetPassword.do", params, null, false);
    }

    /**
     * 完善用户资料，修改用户资料
     *
     * @param client
     * @param filedName
     * @param filedValue
     */
    public void updateUserInfoField(ApiClient client, String filedName, String filedValue) {
        // Changes one profile field per request: filedName picks the field and filedValue carries
        // the new text. The sid header and userId both come from DLApplication, so they must be
        // set after login before this is called.
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        params.add(new BasicNameValuePair("filedName", filedName));
        params.add(new BasicNameValuePair("filedValue", filedValue));
        client.postAsyncDefault("/user/infoUpdate.do", params, headers, false);
    }

    /**
     * 完善用户资料，修改用户资料（有标志）
     *
     * @param client
     * @param filedName
     * @param filedValue
     */
    public void updateUserInfoFieldWithType(ApiClient client, String filedName, String filedValue, int type) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        params.add(new BasicNameValuePair("filedName", filedName));
        params.add(new BasicNameValuePair("filedValue", filedValue));
        // Same form and endpoint as updateUserInfoField, but sent through postAsync with the
        // caller's type as its last argument; this method reads type nowhere else.
        client.postAsync("/user/infoUpdate.do", params, headers, false, type);
    }

    /**
     * 微信登陆
     *
     * @param client
     * @param data
     */
    public void wechatLogin(ApiClient client, HDDataBean.DuoRuiOAuthCodeDtoReq data) {
        // Posts the whole request object through postObjectAsync instead of name-value pairs, with
        // the current sid header attached.
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        client.postObjectAsync("/duorui/oauth2/wechat_app_login.do", data, headers, false);
    }

    /**
     * 绑定微信
     *
     * @param client
     * @param data
     */
    public void wechatBind(ApiClient client, HDDataBean.DuoRuiOAuthBindReq data) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        // The user id sits in the path itself: with userId 42 the request goes to
        // /42/bind/OAuth2/wechat.do. A null userId is printed by String.format as the text null,
        // giving /null/bind/OAuth2/wechat.do.
        client.postObjectAsync(String.format("/%s/bind/OAuth2/wechat.do", DLApplication.userId), data, headers, false);
    }

    // 健康管理

    /**
     * 获取健康曲线
     *
     * @param client
     */
    public void getHealthCurve(ApiClient client) {
        // Unlike the other health reads, this one also sends the user name from DLApplication next
        // to the user id.
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        params.add(new BasicNameValuePair("userName", DLApplication.username));
        client.getAsyncDefault("/health/healCurve.do", params, headers, false);
    }

    /**
     * 更新健康数据
     *
     * @param filedName
     * @param filedValue
     */
    public void updateHealth(ApiClient client, String filedName, String filedValue) {
        // Updates a single health field chosen by filedName, with the same field layout as
        // updateUserInfoField but on the health endpoint.
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        params.add(new BasicNameValuePair("filedName", filedName));
        params.add(new BasicNameValuePair("filedValue", filedValue));
        client.postAsyncDefault("/health/healthUpdate.do", params, headers, false);
    }

    /**
     * 更新健康数据（有标志）
     *
     * @param filedName
     * @param filedValue
     */
    public void updateHealthWithType(ApiClient client, String filedName, String filedValue, int type) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        params.add(new BasicNameValuePair("filedName", filedName));
        params.add(new BasicNameValuePair("filedValue", filedValue));
        // Same form as updateHealth, but sent through postThread with the caller's type as its
        // last argument instead of postAsyncDefault.
        client.postThread("/health/healthUpdate.do", params, headers, false, type);
    }

    /**
     * 获取用户健康数据
     *
     * @param client
     */
    public void getHealthInfo(ApiClient client) {
        // Reads the current user's health record; only the user id and the sid header go out.
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        client.getAsyncDefault("/health/info.do", params, headers, false);
    }

    /**
     * 添加训练曲线点
     *
     * @param healthType
     * @param val
     * @param name
     */
    public void addHealthCurve(ApiClient client, String healthType, String val, String name) {
        // Adds one point to a health curve: healthType names the curve, val carries the value and
        // name the label, all passed as strings without conversion.
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        params.add(new BasicNameValuePair("healthType", healthType));
        params.add(new BasicNameValuePair("val", val));
        params.add(new BasicNameValuePair("name", name));
        client.postAsyncDefault("/health/healCurveAdd.do", params, headers, false);
    }

    // 健康管理end

    // 训练计划

    /**
     * 获取针对目标体重建议
     *
     * @param client
     */
    public void getAimTarget(ApiClient client) {
        // Asks for the advice tied to the user's target weight; only the user id and sid header
        // are sent.
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        client.getAsyncDefault("/health/aimTz.do", params, headers, false);
    }

    /**
     * 获取所有计划项
     *
     * @param client
     */
    public void getPlanItemsAll(ApiClient client) {
        // Lists every item of the user's plans through getAsyncDefault.
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        client.getAsyncDefault("/sport/plan/planItemsAllGet.do", params, headers, false);
    }

    /**
     * 获取系统推荐计划
     *
     * @param client
     */
    public void getRecommendPlan(ApiClient client) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        // Uses getThreadDefault rather than the async variant; the fields are the same user id and
        // sid header as the other plan reads.
        client.getThreadDefault("/sport/plan/recommendPlanGet.do", params, headers, false);
    }

    /**
     * 获取系统推荐计划详情
     *
     * @param client
     */
    public void getRecommendPlanDetail(ApiClient client, String sysSportPlanId) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        params.add(new BasicNameValuePair("sysSportPlanId", sysSportPlanId));
        // Fetched with a POST although it only reads data; the plan is picked by sysSportPlanId.
        client.postAsyncDefault("/sport/plan/getRecommendPlanDetail.do", params, headers, false);
    }

    /**
     * 选择系统推荐计划
     *
     * @param client
     */
    public void chooseRecommendPlan(ApiClient client, String sysSportPlanId, String startTime, String endTime, String[] cycleValues) {
        // Chooses a system plan for the period from startTime to endTime; the cycle values that
        // follow are appended after the fixed fields.
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        params.add(new BasicNameValuePair("sysSportPlanId", sysSportPlanId));
        params.add(new BasicNameValuePair("startTime", startTime));
        params.add(new BasicNameValuePair("endTime", endTime));

        // A null cycleValues adds no cycleVal entries; otherwise each value keeps its position, so
        // {"1","3"} becomes cycleVal[0]=1 and cycleVal[1]=3.
        if (cycleValues != null) {
            for (int i = 0; i < cycleValues.length; i++) {
                params.add(new BasicNameValuePair("cycleVal[" + i + "]", cycleValues[i]));
            }
        }
        client.postAsyncDefault("/sport/plan/recommendPlanChoice.do", params, headers, false);
    }

    /**
     * 添加自定义运动计划
     *
     * @param client
     */
    public void addSportPlanInfo(ApiClient client, String startTime, String endTime, String[] cycleValues) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        // The plan type is fixed at "0" here, while updateSportPlan takes the type from its
        // caller.
        params.add(new BasicNameValuePair("type", "0"));
        params.add(new BasicNameValuePair("startTime", startTime));
        params.add(new BasicNameValuePair("endTime", endTime));

        if (cycleValues != null) {
            for (int i = 0; i < cycleValues.length; i++) {
                params.add(new BasicNameValuePair("cycleVal[" + i + "]", cycleValues[i]));
            }
        }
        client.postAsyncDefault("/sport/plan/infoAdd.do", params, headers, false);
    }

    /**
     * 修改运动计划
     *
     * @param client
     */
    public void updateSportPlan(ApiClient client, String startTime, String endTime, String userSportPlanId, String type, String[] cycleValues) {
        // Changes an existing plan named by userSportPlanId; the type, start and end times are
        // taken from the arguments as given.
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        params.add(new BasicNameValuePair("userSportPlanId", userSportPlanId));
        params.add(new BasicNameValuePair("type", type));
        params.add(new BasicNameValuePair("startTime", startTime));
        params.add(new BasicNameValuePair("endTime", endTime));

        // Same indexing as chooseRecommendPlan: position i of cycleValues becomes cycleVal[i], and
        // a null array adds nothing.
        if (cycleValues != null) {
            for (int i = 0; i < cycleValues.length; i++) {
                params.add(new BasicNameValuePair("cycleVal[" + i + "]", cycleValues[i]));
            }
        }
        client.postAsyncDefault("/sport/plan/planUpdate.do", params, headers, false);
    }

    /**
     * 某一活动具体邮寄地址
     *
     * @param client
     * @param actionId
     * @param mail
     */
    public void uploadReceiveMail(ApiClient client, String actionId, String mail) {
        // Sends the mailing address for one activity under the key mail, next to the activity id
        // and user id.
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        params.add(new BasicNameValuePair("mail", mail));
        params.add(new BasicNameValuePair("actionId", actionId));
        client.postAsyncDefault("/activity/uploadReceiveMail.do", params, headers, false);
    }

    /**
     * 获取版本信息
     *
     * @param client
     */
    public void getVersionInfo(ApiClient client) {
        // Sends only the user id with null headers, so the version query works without a sid
        // header.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        client.getAsyncDefault("/ver/info.do", params, null, false);
    }

    /**
     * 意见反馈
     *
     * @param feedBack
     * @param client
     */
    public void submitFeedback(String feedBack, ApiClient client) {
        // The feedback text goes out under the key feedbackConten as spelled here; changing the
        // key changes the field the server receives.
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        // The title is always empty, platform is always "1", and version comes from VERSION_NAME.
        params.add(new BasicNameValuePair("feedbackTitle", ""));
        params.add(new BasicNameValuePair("feedbackConten", feedBack));
        params.add(new BasicNameValuePair("platform", "1"));
        params.add(new BasicNameValuePair("version", AppConstants.AppSettings.VERSION_NAME));
        client.postAsyncDefault("/setting/feedback.do", params, headers, false);
    }

    /**
     * 上传头像
     *
     * @param inputStream
     * @param client
     */
    public void uploadHeadPhoto(InputStream inputStream, ApiClient client) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        client.postAsyncDefault("/user/headUpload.do", params, headers, false);
    }

    /**
     * 将输入流转换为字符串
     *
     * @param inputStream
     * @return
     */
    private String readStreamToString(InputStream inputStream) {
        // Reads the stream line by line and joins the lines with no separator, so "a\nb" comes
        // back as "ab". InputStreamReader is built without a charset, so the platform default
        // charset decodes the bytes.
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder builder = new StringBuilder();
        try {
            String line = "";
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in every case, including after an error, so the caller must not
            // use it afterwards; a failure while closing is printed and ignored.
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return builder.toString();
    }

    /**
     * 获取关于信息
     *
     * @param version
     * @param client
     */
    public void getAboutInfo(String version, ApiClient client) {
        // Sends the given version with null headers; getAbout reaches the same path with a sid
        // header and no parameters.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("version", version));
        client.getAsyncDefault("/setting/about.do", params, null, false);
    }

    /**
     * 修改密码
     *
     * @param oldPassword
     * @param newPassword
     * @param client
     */
    public void changePassword(String oldPassword, String newPassword, ApiClient client) {
        // Both passwords go out exactly as passed under oldPwd and newPwd; this method applies no
        // hashing of its own.
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        params.add(new BasicNameValuePair("oldPwd", oldPassword));
        params.add(new BasicNameValuePair("newPwd", newPassword));
        client.postAsyncDefault("/user/pwdChange.do", params, headers, false);
    }

    /**
     * 获取赞我的人列表
     *
     * @param client
     */
    public void getUserPraise(ApiClient client) {
        // Lists the users who liked the current user; only the user id and sid header are sent.
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        client.postAsyncDefault("/userRelation/getUserPraise.do", params, headers, false);
    }

    /**
     * 获取挑战我的人列表
     *
     * @param client
     */
    public void getUserChallenge(ApiClient client) {
        // Lists the users who challenged the current user; the form matches getUserPraise on a
        // different endpoint.
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        client.postAsyncDefault("/userRelation/getUserChallenge.do", params, headers, false);
    }

    /**
     * 获取好友列表
     *
     * @param client
     */
    public void getFriendList(ApiClient client) {
        // Lists the current user's friends through getAsyncDefault.
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        client.getAsyncDefault("/userRelation/friendList.do", params, headers, false);
    }

    /**
     * 获取好友信息
     *
     * @param client
     */
    public void getFriendInfo(ApiClient client, String friendId) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The userId field here carries the friend's id rather than the logged-in user's, so the
        // server is asked about that friend. The three friendInfo methods build the same form and
        // differ only in the ApiClient call they use.
        params.add(new BasicNameValuePair("userId", friendId));
        client.getThreadDefault("/userRelation/friendInfo.do", params, headers, false);
    }

    /**
     * 获取好友信息
     *
     * @param client
     */
    public void getFriendInfoByGet(ApiClient client, String friendId) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", friendId));
        // Same request as getFriendInfo, sent through getAsyncDefault instead of getThreadDefault.
        client.getAsyncDefault("/userRelation/friendInfo.do", params, headers, false);
    }

    /**
     * 获取好友信息 带标志位
     *
     * @param client
     */
    public void getFriendInfoWithFlag(ApiClient client, String friendId, int requestCode) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", friendId));
        // Same request again, sent through getNewThread with requestCode as its last argument.
        client.getNewThread("/userRelation/friendInfo.do", params, headers, false, requestCode);
    }

    /**
     * 添加好友
     *
     * @param client
     */
    public void addFriend(ApiClient client, String friendId) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // userId is the logged-in user and friendId the user to add.
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        params.add(new BasicNameValuePair("friendId", friendId));
        client.postAsyncDefault("/userRelation/addFriend.do", params, headers, false);
    }

    /**
     * 添加好友 带标志位
     *
     * @param client
     */
    public void addFriendWithFlag(ApiClient client, String friendId, int requestCode) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        params.add(new BasicNameValuePair("friendId", friendId));
        // Same form as addFriend, sent through postAsync with requestCode as its last argument.
        client.postAsync("/userRelation/addFriend.do", params, headers, false, requestCode);
    }

    /**
     * 删除好友
     *
     * @param client
     */
    public void deleteFriend(ApiClient client, String friendId) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        params.add(new BasicNameValuePair("friendId", friendId));
        // Same pair of ids as addFriend, sent to the delete endpoint.
        client.postAsyncDefault("/userRelation/delFriend.do", params, headers, false);
    }

    /**
     * 审批俱乐部申请
     *
     * @param client
     */
    public void approveGroupJoin(ApiClient client, String groupId, String applyId, String userId, String actCode, String applDesc) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        params.add(new BasicNameValuePair("groupId", groupId));
        // The applicant goes in as userId2 while userId stays the logged-in user who approves;
        // actCode is passed through unchanged.
        params.add(new BasicNameValuePair("userId2", userId));
        params.add(new BasicNameValuePair("applyId", applyId));
        params.add(new BasicNameValuePair("actCode", actCode));
        // The whole parameter list is logged as JSON under the tag zgzg before the request is
        // queued.
        Log.d("zgzg", "params----------------=" + JSON.toJSONString(params));
        client.postAsyncDefault("/group/approval.do", params, headers, false);
    }

    /**
     * 被动加入俱乐部
     *
     * @param client
     */
    public void passiveJoinGroup(ApiClient client, String groupId, String userId) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        params.add(new BasicNameValuePair("groupId", groupId));
        // The logged-in user joins groupId, and the userId argument is sent as invitationUserId,
        // the one who invited.
        params.add(new BasicNameValuePair("invitationUserId", userId));
        client.postAsyncDefault("/group/passiveJoin.do", params, headers, false);
    }

    /**
     * 根据好友昵称查找
     *
     * @param client
     */
    public void queryFriendByName(ApiClient client, String userName, String pageStart, String pageSize) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        params.add(new BasicNameValuePair("userName", userName));
        // Paging is optional: a null pageStart or pageSize leaves that field out, while any other
        // value, even an empty string, is sent.
        if (pageStart != null) {
            params.add(new BasicNameValuePair("pageStart", pageStart));
        }
        if (pageSize != null) {
            params.add(new BasicNameValuePair("pageSize", pageSize));
        }
        client.postAsyncDefault("/userRelation/friendName.do", params, headers, false);
    }

    /**
     * 根据位置查找好友
     *
     * @param client
     * @param latitude
     * @param longitude
     * @param pageStart
     * @param pageSize
     */
    public void queryGpsInfo(ApiClient client, String latitude, String longitude, String pageStart, String pageSize) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        // The coordinates arrive as strings and are sent unchanged under their own names, so no
        // number formatting happens here.
        params.add(new BasicNameValuePair("longitude", longitude));
        params.add(new BasicNameValuePair("latitude", latitude));
        if (pageStart != null) {
            params.add(new BasicNameValuePair("pageStart", pageStart));
        }
        if (pageSize != null) {
            params.add(new BasicNameValuePair("pageSize", pageSize));
        }
        // Sent through postThreadDefault; paging follows the same null rule as queryFriendByName.
        client.postThreadDefault("/userGps/GetGpsInfo.do", params, headers, false);
    }

    /**
     * 获取我的好友接口
     *
     * @param client
     */
    public void getUserFriendList(ApiClient client) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        // Reads the user's friend list through postThreadDefault with only the user id.
        client.postThreadDefault("/userRelation/userFriendList.do", params, headers, false);
    }

    /**
     * 获取好友列表接口（带好友简单属性）
     *
     * @param client
     */
    public void queryFriendsAll(ApiClient client, String sex, String age1, String age2, String sportIDs, String userId, String nickName, String zoneCode) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        // A null sex is replaced with "3", so every request from this method carries a sex field.
        if (sex != null) {
            params.add(new BasicNameValuePair("sex", sex));
        } else {
            params.add(new BasicNameValuePair("sex", "3"));
        }

        // Each remaining filter is sent only when not null; an empty string still counts as given
        // and goes out empty.
        if (age1 != null) {
            params.add(new BasicNameValuePair("age1", age1));
        }
        if (age2 != null) {
            params.add(new BasicNameValuePair("age2", age2));
        }
        if (sportIDs != null) {
            params.add(new BasicNameValuePair("sportId", sportIDs));
        }
        if (userId != null) {
            // The userId argument is sent under the key userName here, while queryFriendsAllPaged
            // sends the same argument as userDisplayId.
            params.add(new BasicNameValuePair("userName", userId));
        }
        if (nickName != null) {
            params.add(new BasicNameValuePair("nickName", nickName));
        }
        if (zoneCode != null) {
            params.add(new BasicNameValuePair("zoneCode", zoneCode));
        }
        // The built form is logged as JSON under the tag zgzg.
        Log.i("zgzg", JSON.toJSONString(params));
        client.postAsyncDefault("/userRelation/friendQueryAll.do", params, headers, false);
    }

    /**
     * 获取好友列表接口（带好友简单属性）分页
     *
     * @param client
     */
    public void queryFriendsAllPaged(ApiClient client, String sex, String age1, String age2, String sportIDs, String userId, String nickName, String zoneCode,
                                     String pageStart, String pageSize) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        // "-1" is treated the same as null, so both end up as the default sex value "3" below; for
        // example sex "-1" sends sex=3.
        if ("-1".equals(sex)) {
            sex = null;
        }
        if (sex != null) {
            params.add(new BasicNameValuePair("sex", sex));
        } else {
            params.add(new BasicNameValuePair("sex", "3"));
        }
        if (age1 != null) {
            params.add(new BasicNameValuePair("age1", age1));
        }
        if (age2 != null) {
            params.add(new BasicNameValuePair("age2", age2));
        }
        if (sportIDs != null) {
            params.add(new BasicNameValuePair("sportId", sportIDs));
        }
        if (userId != null) {
            // In this paged variant the userId argument goes out as userDisplayId.
            params.add(new BasicNameValuePair("userDisplayId", userId));
        }
        if (nickName != null) {
            params.add(new BasicNameValuePair("nickName", nickName));
        }
        if (zoneCode != null) {
            params.add(new BasicNameValuePair("zoneCode", zoneCode));
        }
        // Paging fields follow the same rule as the filters: left out only when null.
        if (pageStart != null) {
            params.add(new BasicNameValuePair("pageStart", pageStart));
        }
        if (pageSize != null) {
            params.add(new BasicNameValuePair("pageSize", pageSize));
        }
        client.postAsyncDefault("/userRelation/friendQueryAll.do", params, headers, false);
    }

    /**
     * 按条件查找好友
     *
     * @param client
     */
    public void queryFriends(ApiClient client, String sex, String age1, String age2, String sportIDs, String pageStart, String pageSize) {
        // Unlike queryFriendsAll, sex, both ages and sportId are always added, so a null argument
        // is sent as a null value instead of being left out or defaulted.
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        params.add(new BasicNameValuePair("sex", sex));
        params.add(new BasicNameValuePair("age1", age1));
        params.add(new BasicNameValuePair("age2", age2));
        params.add(new BasicNameValuePair("sportId", sportIDs));
        if (pageStart != null) {
            params.add(new BasicNameValuePair("pageStart", pageStart));
        }
        if (pageSize != null) {
            params.add(new BasicNameValuePair("pageSize", pageSize));
        }
        client.postAsyncDefault("/userRelation/friendQuery.do", params, headers, false);
    }

    /**
     * 获取我的课程列表
     *
     * @param client
     */
    public void getAllUserClass(ApiClient client) {
        // Lists the user's courses through getThreadDefault.
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        client.getThreadDefault("/kecheng/allUserClassGet.do", params, headers, false);
    }

    /**
     * 删除我的课程
     *
     * @param client
     */
    public void deleteUserClass(ApiClient client, String classId) {
        // Removes one course from the user's list, named by classId.
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        params.add(new BasicNameValuePair("classId", classId));
        client.postAsyncDefault("/kecheng/userClassDel.do", params, headers, false);
    }

    /**
     * 获取推荐的课程
     *
     * @param client
     */
    public void getRecommendClass(ApiClient client) {
        // Reads recommended courses through postThreadDefault with only the user id.
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        client.postThreadDefault("/kecheng/recomClassGet.do", params, headers, false);
    }

    /**
     * 添加我的专属课程
     *
     * @param client
     */
    public void addUserClass(ApiClient client, String classId) {
        // Adds the course classId to the user's own list.
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        params.add(new BasicNameValuePair("classId", classId));
        client.postAsyncDefault("/kecheng/add2UserClass.do", params, headers, false);
    }

    /**
     * 获取用户兴趣运动列表
     *
     * @param client
     */
    public void getInterSportList(ApiClient client) {
        // Lists the sports the user marked as interests.
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        client.postAsyncDefault("/userSport/InterSportList.do", params, headers, false);
    }

    /**
     * 获取所有运动类型列表
     *
     * @param client
     */
    public void getSysSportList(ApiClient client) {
        // Sends the sid header and an empty parameter list; no user id is attached to this list of
        // all sport types.
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        client.postAsyncDefault("/userSport/SysSportList.do", params, headers, false);
    }

    /**
     * 更新用户兴趣运动
     *
     * @param client
     * @param list
     */
    public void updateInterestSport(ApiClient client, List<InterestItem> list) {
        // Sends the whole interest list in one request, one infoList entry per item.
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        // Each item becomes infoList[i].sportId plus an updateFlag; isUpdate true maps to "0" and
        // false to "1", so [A updated, B not] gives infoList[0].updateFlag=0 and
        // infoList[1].updateFlag=1. list must not be null.
        for (int i = 0; i < list.size(); i++) {
            InterestItem item = list.get(i);
            params.add(new BasicNameValuePair("infoList[" + i + "].sportId", item.sportId));
            if (item.isUpdate) {
                params.add(new BasicNameValuePair("infoList[" + i + "].updateFlag", "0"));
            } else {
                params.add(new BasicNameValuePair("infoList[" + i + "].updateFlag", "1"));
            }
        }
        client.postAsyncDefault("/userSport/UpdateUserInterSport.do", params, headers, false);
    }

    /**
     * 记录用户的操作次数
     *
     * @param client
     */
    public void setUserOperate(ApiClient client, Map<String, String> map) {
        // Reports how often each function was used, one operList entry per map key.
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        // i numbers entries in the map's key iteration order, which depends on the Map
        // implementation the caller passes; each entry yields three fields: the function id, its
        // count, and the user id repeated.
        int i = 0;
        for (String id : map.keySet()) {
            params.add(new BasicNameValuePair("operList[" + i + "].functionId", id));
            params.add(new BasicNameValuePair("operList[" + i + "].opertNum", map.get(id)));
            params.add(new BasicNameValuePair("operList[" + i + "].userId", DLApplication.userId));
            i++;
        }
        client.postAsyncDefault("/setting/userOperate.do", params, headers, false);
    }

    /**
     * 根据ID获取系统线路详情
     *
     * @param client
     */
    public void getSysRoadDetail(ApiClient client, String roadId) {
        // Asks for the details of one system road, named by roadId.
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        params.add(new BasicNameValuePair("roadId", roadId));
        client.postAsyncDefault("/SportRun/sysRoadDetail.do", params, headers, false);
    }

    /**
     * 获取天气
     *
     * @param client
     * @param location
     */
    public void getWeather(ApiClient client, String location) {
        // Reaches an external weather API by absolute URL rather than a backend path, with null
        // headers; location, output=json and the ak key go out as parameters.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("location", location));
        params.add(new BasicNameValuePair("output", "json"));
        params.add(new BasicNameValuePair("ak", "YOUR_BAIDU_AK"));
        client.getAsyncDefault("https://api.map.baidu.com/telematics/v3/weather", params, null, true);
    }

    /**
     * 获取用户运动项目列表
     *
     * @param client
     */
    public void getUserSportList(ApiClient client) {
        // Lists the sports the user has chosen.
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        client.postAsyncDefault("/userSport/UserSportList.do", params, headers, false);
    }

    /**
     * 添加删除用户运动项目
     *
     * @param client
     */
    public void updateUserSport(ApiClient client, String sportId, String updateFlag) {
        // Single-entry form of updateUserSportList: the sport always sits at infoList[0], on the
        // same endpoint.
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        params.add(new BasicNameValuePair("infoList[0].sportId", sportId));
        params.add(new BasicNameValuePair("infoList[0].updateFlag", updateFlag));
        client.postAsyncDefault("/userSport/UpdateUserSport.do", params, headers, false);
    }

    /**
     * 批量添加删除用户运动项目
     *
     * @param client
     */
    public void updateUserSportList(ApiClient client, List<String> sportIds, String updateFlag) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        // Every sport in the list gets the same updateFlag; an empty list sends only the user id,
        // and a null list throws.
        for (int i = 0; i < sportIds.size(); i++) {
            params.add(new BasicNameValuePair("infoList[" + i + "].sportId", sportIds.get(i)));
            params.add(new BasicNameValuePair("infoList[" + i + "].updateFlag", updateFlag));
        }
        client.postAsyncDefault("/userSport/UpdateUserSport.do", params, headers, false);
    }

    /**
     * 返回今天试炼计划
     *
     * @param client
     */
    public void getTodaySportPlan(ApiClient client) {
        // Reads today's plan for the user; only the user id and sid header go out.
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        client.postAsyncDefault("/sport/plan/getTodaySportPlan.do", params, headers, false);
    }

    //运动相关

    /**
     * 开始运动
     *
     * @param client
     */
    public void sportRunB(ApiClient client, String userSportPlanId, String userSportPanItemId, String sportId, String actId) {
        // Tells the server a session has started; which ids go with it depends on which optional
        // arguments are filled.
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        // Optional ids are left out when null or empty, a stricter test than the null-only checks
        // in the friend queries.
        if (userSportPlanId != null && !"".equals(userSportPlanId)) {
            params.add(new BasicNameValuePair("userSportPlanId", userSportPlanId));
        }
        if (userSportPanItemId != null && !"".equals(userSportPanItemId)) {
            params.add(new BasicNameValuePair("userSportPanItemId", userSportPanItemId));
        }
        if (sportId != null && !"".equals(sportId)) {
            params.add(new BasicNameValuePair("sportId", sportId));
        }
        // actType is fixed at "0", so apart from userId it is the one field sent whatever the
        // arguments are.
        params.add(new BasicNameValuePair("actType", "0"));
        if (actId != null && !"".equals(actId)) {
            params.add(new BasicNameValuePair("actId", actId));
        }
        client.postAsyncDefault("/SportRun/SportRunB.do", params, headers, false);
    }

    /**
     * 批量上传运动轨迹点，每1000个点上传一次
     *
     * @param client
     */
    public void uploadRunRoad(ApiClient client, String runId, List<LatLng> latlngs, int type) {
        // Works on a copy of latlngs taken at entry, so later changes to the caller's list do not
        // change what this upload sends.
        List<LatLng> list = new ArrayList<LatLng>();
        list.addAll(latlngs);
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        params.add(new BasicNameValuePair("runId", runId));
        // Points go out in requests of at most maxNumOfPoints. With 2500 points, i=999 and i=1999
        // each send 1000 points and i=2499 sends the last 500 through the final-point branch,
        // three requests in all; an empty list sends nothing.
        int maxNumOfPoints = 1000;
        int len = list.size();
        // j restarts at 0 for every request, so roadList indexes are local to one request, while
        // pointSeq uses i and keeps counting: the first point of the second request is roadList[0]
        // with pointSeq 1000.
        int j = 0;
        for (int i = 0; i < len; i++) {
            LatLng latLng = list.get(i);
            params.add(new BasicNameValuePair("roadList[" + j + "].longitude", latLng.longitude + ""));
            params.add(new BasicNameValuePair("roadList[" + j + "].latitude", latLng.latitude + ""));
            params.add(new BasicNameValuePair("roadList[" + j + "].pointSeq", i + ""));
            j++;
            // Fires when i+1 is a multiple of 1000, after the 1000th, 2000th and so on. When the
            // total is an exact multiple such as 2000, this branch sends the last batch and the
            // else branch is not reached for that index, so no empty trailing request is made.
            if (i > 0 && (i + 1) % maxNumOfPoints == 0) {
                Log.i("上传线路>>>>", "" + i);
                // The client receives a copy, and params is then replaced rather than cleared, so
                // the list already handed over is never changed by later points.
                List<NameValuePair> cpTmpList = new ArrayList<NameValuePair>();
                cpTmpList.addAll(params);
                Log.d("zgzg", "SEND_LATLNG_URL---------------------1");
                client.postAsync("/SportRun/runRoadUpload.do", cpTmpList, headers, false, type);
                params = new ArrayList<NameValuePair>();
                // Each new batch starts again with userId and runId, so every request carries both
                // ids.
                params.add(new BasicNameValuePair("userId", DLApplication.userId));
                params.add(new BasicNameValuePair("runId", runId));
                j = 0;
            } else {
                // The last point flushes whatever remains when the total is not a multiple of
                // 1000; a list with one point takes this path and sends a single request with that
                // point.
                if (i == len - 1) {
                    List<NameValuePair> cpTmpList = new ArrayList<NameValuePair>();
                    cpTmpList.addAll(params);
                    Log.d("zgzg", "SEND_LATLNG_URL---------------------2");
                    client.postAsync("/SportRun/runRoadUpload.do", cpTmpList, headers, false, type);
                    // params is reset without the ids here because the loop ends at this index and
                    // nothing more is added.
                    params = new ArrayList<NameValuePair>();
                    j = 0;
                }
            }
        }
    }

    /**
     * 批量上传活动轨迹点，每1000个点上传一次
     *
     * @param client
     */
    public void uploadActionRoad(ApiClient client, String actionId, final List<LatLng> latlngs, int flag) {
        // Same batching as uploadRunRoad, keyed by actionId instead of runId and sent to the
        // activity road endpoint, with flag passed to postAsync.
        List<LatLng> list = new ArrayList<LatLng>();
        list.addAll(latlngs);
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        params.add(new BasicNameValuePair("actionId", actionId));
        int j = 0;
        int maxNumOfPoints = 1000;
        int len = list.size();
        for (int i = 0; i < len; i++) {
            LatLng latLng = list.get(i);
            params.add(new BasicNameValuePair("roadList[" + j + "].longitude", latLng.longitude + ""));
            params.add(new BasicNameValuePair("roadList[" + j + "].latitude", latLng.latitude + ""));
            params.add(new BasicNameValuePair("roadList[" + j + "].pointSeq", i + ""));
            j++;
            if (i > 0 && (i + 1) % maxNumOfPoints == 0) {
                // Each full batch is also serialized to JSON and logged with its last index, so
                // with 1000 points the logged text holds all 3000 fields of the batch.
                String temp = JSON.toJSONString(params);
                Log.i("上传线路" + i, temp);
                List<NameValuePair> cpTmpList = new ArrayList<NameValuePair>();
                cpTmpList.addAll(params);
                Log.d("zgzg", "SEND_LATLNG_URL---------------------1");
                client.postAsync("/activity/actionRoadUpload.do", cpTmpList, headers, false, flag);
                params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("userId", DLApplication.userId));
                params.add(new BasicNameValuePair("actionId", actionId));
                j = 0;
            } else {
                if (i == len - 1) {
                    List<NameValuePair> cpTmpList = new ArrayList<NameValuePair>();
                    cpTmpList.addAll(params);
                    Log.d("zgzg", "SEND_LATLNG_URL---------------------2");
                    client.postAsync("/activity/actionRoadUpload.do", cpTmpList, headers, false, flag);
                    params = new ArrayList<NameValuePair>();
                    j = 0;
                }
            }
        }
    }

    /**
     * 批量上传活动轨迹点
     *
     * @param client
     */
    public void uploadActionRoadPoints(ApiClient client, String actionId, final List<RunPointItem> pointItemsLatlngs, int flag) {
        // Same 1000-point batching as uploadActionRoad, reading longitude and latitude from
        // RunPointItem objects instead of LatLng; the list is copied first as well.
        List<RunPointItem> list = new ArrayList<RunPointItem>();
        list.addAll(pointItemsLatlngs);
        List<NameValuePair> headers = new ArrayList<NameValuePair>();

        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        params.add(new BasicNameValuePair("actionId", actionId));
        int j = 0;
        int maxNumOfPoints = 1000;
        int len = list.size();

        // Logs how many points will be sent before batching begins.
        Log.d("zgzg", "size---------------------=" + len);

        for (int i = 0; i < len; i++) {
            RunPointItem point = list.get(i);
            params.add(new BasicNameValuePair("roadList[" + j + "].longitude", point.longitude + ""));
            params.add(new BasicNameValuePair("roadList[" + j + "].latitude", point.latitude + ""));
            params.add(new BasicNameValuePair("roadList[" + j + "].pointSeq", i + ""));
            j++;
            // 批量上传
            if (i > 0 && (i + 1) % maxNumOfPoints == 0) {
                List<NameValuePair> cpTmpList = new ArrayList<NameValuePair>();
                cpTmpList.addAll(params);
                client.postAsync("/activity/actionRoadUpload.do", cpTmpList, headers, false, flag);
                params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("userId", DLApplication.userId));
                params.add(new BasicNameValuePair("actionId", actionId));
                j = 0;
            } else {
                if (i == len - 1) {
                    List<NameValuePair> cpTmpList = new ArrayList<NameValuePair>();
                    cpTmpList.addAll(params);
                    client.postAsync("/activity/actionRoadUpload.do", cpTmpList, headers, false, flag);
                    params = new ArrayList<NameValuePair>();
                    j = 0;
                }
            }
        }
    }

    /**
     * 批量上传运动轨迹点
     *
     * @param client
     */
    public void uploadRunRoadPoints(ApiClient client, String runId, final List<RunPointItem> pointItemsLatlngs, int flag) {
        // RunPointItem form of uploadRunRoad: same batches of up to 1000 points, runId repeated in
        // each batch, and pointSeq counting across batches.
        List<RunPointItem> list = new ArrayList<RunPointItem>();
        list.addAll(pointItemsLatlngs);
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        params.add(new BasicNameValuePair("runId", runId));
        int j = 0;
        int maxNumOfPoints = 1000;
        int len = list.size();

        for (int i = 0; i < len; i++) {
            RunPointItem point = list.get(i);
            params.add(new BasicNameValuePair("roadList[" + j + "].longitude", point.longitude + ""));
            params.add(new BasicNameValuePair("roadList[" + j + "].latitude", point.latitude + ""));
            params.add(new BasicNameValuePair("roadList[" + j + "].pointSeq", i + ""));
            j++;
            // 批量上传
            if (i > 0 && (i + 1) % maxNumOfPoints == 0) {
                List<NameValuePair> cpTmpList = new ArrayList<NameValuePair>();
                cpTmpList.addAll(params);
                client.postAsync("/SportRun/runRoadUpload.do", cpTmpList, headers, false, flag);
                params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("userId", DLApplication.userId));
                params.add(new BasicNameValuePair("runId", runId));
                j = 0;
            } else {
                if (i == len - 1) {
                    List<NameValuePair> cpTmpList = new ArrayList<NameValuePair>();
                    cpTmpList.addAll(params);
                    client.postAsync("/SportRun/runRoadUpload.do", cpTmpList, headers, false, flag);
                    params = new ArrayList<NameValuePair>();
                    j = 0;
                }
            }
        }
    }

    /**
     * 上传跑步记录
     *
     * @param client
     * @param item
     */
    @SuppressLint("ParserError")
    public void uploadPaoBuRecord(ApiClient client, PaoBuItem item, String costFlag, int flag, String actId, String actType, List<RunPacerItem> paces) {
        // Builds one upload of a finished run from item, optional pace splits and activity ids,
        // and sends it to the run-end endpoint with flag passed to postAsync.
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        // costFlag, when neither null nor empty, becomes the record's runId; otherwise no runId
        // field is sent.
        if (costFlag != null && !"".equals(costFlag)) {
            params.add(new BasicNameValuePair("sportRunRecord.runId", costFlag));
        }
        // sportId is fixed at "1" for this upload whatever the item holds.
        params.add(new BasicNameValuePair("sportId", "1"));
        // Each pace split i adds five fields; paceId and distance both take getDistanceKM, so the
        // two carry the same text, and the splits keep the list's order.
        if (paces != null && paces.size() > 0) {
            // 配速
            int processLen = paces.size();
            for (int i = 0; i < processLen; i++) {
                RunPacerItem pace = paces.get(i);
                params.add(new BasicNameValuePair("paces[" + i + "].paceId", "" + pace.getDistanceKM()));
                params.add(new BasicNameValuePair("paces[" + i + "].distance", "" + pace.getDistanceKM()));
                params.add(new BasicNameValuePair("paces[" + i + "].duration", "" + pace.getDuration()));
                params.add(new BasicNameValuePair("paces[" + i + "].paceSpeed", "" + pace.getPace()));
                params.add(new BasicNameValuePair("paces[" + i + "].planSpeed", "" + pace.getPlanPace()));
            }
        }

        // Only the empty string drops actId; a null actId passes this test and is added with a
        // null value.
        if (!"".equals(actId)) {
            params.add(new BasicNameValuePair("actId", actId));
        }
        //官方活动id
        if (item.hdOfficialId > 0) {
            // Reached only when hdOfficialId is above zero; the sign id is sent alongside it
            // without a check of its own.
            params.add(new BasicNameValuePair("officialId", String.valueOf(item.hdOfficialId)));
            params.add(new BasicNameValuePair("officialSignId", String.valueOf(item.hdOfficialSignId)));
        }
        //活动id
        if (item.actionId > 0) {
            // The activity id is sent only when item.actionId is above zero.
            params.add(new BasicNameValuePair("actionId", String.valueOf(item.actionId)));
        }
        params.add(new BasicNameValuePair("actType", actType));
        params.add(new BasicNameValuePair("sportRunRecord.startTime", item.getStart_time()));
        params.add(new BasicNameValuePair("sportRunRecord.endTime", item.getEnd_time()));
        params.add(new BasicNameValuePair("sportRunRecord.duration", "" + item.getDuration()));
        params.add(new BasicNameValuePair("sportRunRecord.stepCount", String.valueOf(item.stepCount)));
        // appTime is the device's current date and time when the form is built, not the run's own
        // start or end.
        params.add(new BasicNameValuePair("sportRunRecord.appTime", DateUtils2.getCurrentDateTime()));
        params.add(new BasicNameValuePair("sportRunRecord.calorie", "" + item.getCalorie()));
        params.add(new BasicNameValuePair("sportRunRecord.totalKm", "" + item.getDistance()));
        params.add(new BasicNameValuePair("sportRunRecord.realSpeed", "" + item.getSpeed()));
        params.add(new BasicNameValuePair("sportRunRecord.climbHeigh", "" + item.getElevation()));
        params.add(new BasicNameValuePair("sportRunRecord.heartRate", "" + item.getHr_average()));
        // The four phases carry the fixed numbers 1 to 4 and pair with the warm, steady, sprint
        // and relex distances, times and speeds, in that order.
        params.add(new BasicNameValuePair("sportRunRecord.phase1", "1"));
        params.add(new BasicNameValuePair("sportRunRecord.distance1", "" + item.getWarm_distance()));
        params.add(new BasicNameValuePair("sportRunRecord.time1", "" + item.getWarm_time()));
        params.add(new BasicNameValuePair("sportRunRecord.speed1", "" + item.getWarm_speed()));
        params.add(new BasicNameValuePair("sportRunRecord.phase2", "2"));
        params.add(new BasicNameValuePair("sportRunRecord.distance2", "" + item.getSteady_distance()));
        params.add(new BasicNameValuePair("sportRunRecord.time2", "" + item.getSteady_time()));
        params.add(new BasicNameValuePair("sportRunRecord.speed2", "" + item.getSteady_speed()));
        params.add(new BasicNameValuePair("sportRunRecord.phase3", "3"));
        params.add(new BasicNameValuePair("sportRunRecord.distance3", "" + item.getSprint_distance()));
        params.add(new BasicNameValuePair("sportRunRecord.time3", "" + item.getSprint_time()));
        params.add(new BasicNameValuePair("sportRunRecord.speed3", "" + item.getSprint_speed()));
        params.add(new BasicNameValuePair("sportRunRecord.phase4", "4"));
        params.add(new BasicNameValuePair("sportRunRecord.distance4", "" + item.getRelex_distance()));
        params.add(new BasicNameValuePair("sportRunRecord.time4", "" + item.getRelex_time()));
        params.add(new BasicNameValuePair("sportRunRecord.speed4", "" + item.getRelex_speed()));
        params.add(new BasicNameValuePair("fileSuffix", "zip"));
        // rankFlag is sent twice with the same value, once at top level and once inside
        // sportRunRecord.
        params.add(new BasicNameValuePair("rankFlag", String.valueOf(item.getRankFlag())));
        params.add(new BasicNameValuePair("sportRunRecord.rankFlag", String.valueOf(item.getRankFlag())));
        // The finished form is logged as JSON, prefixed by the action id, under the tag sid.
        String temp = JSON.toJSONString(params);
        Log.i("sid", item.actionId + "," + temp);
        client.postAsync("/SportRun/SportRunE.do", params, headers, false, flag);
    }

    /**
     * Counterpart of uploadPaoBuRecord for YuePaoItem: the same run fields and pace splits,
     * without the official ids, the action id or the four phase blocks.
     */
    @SuppressLint("ParserError")
    public void uploadYuePaoRecord(ApiClient client, YuePaoItem item, String costFlag, int flag, String actId, String actType, List<RunPacerItem> paces) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        if (costFlag != null && !"".equals(costFlag)) {
            params.add(new BasicNameValuePair("sportRunRecord.runId", costFlag));
        }
        params.add(new BasicNameValuePair("sportId", "1"));
        if (paces != null && paces.size() > 0) {
            // 配速
            int processLen = paces.size();
            for (int i = 0; i < processLen; i++) {
                RunPacerItem pace = paces.get(i);
                params.add(new BasicNameValuePair("paces[" + i + "].paceId", "" + pace.getDistanceKM()));
                params.add(new BasicNameValuePair("paces[" + i + "].distance", "" + pace.getDistanceKM()));
                params.add(new BasicNameValuePair("paces[" + i + "].duration", "" + pace.getDuration()));
                params.add(new BasicNameValuePair("paces[" + i + "].paceSpeed", "" + pace.getPace()));
                params.add(new BasicNameValuePair("paces[" + i + "].planSpeed", "" + pace.getPlanPace()));
            }
        }

        // As in uploadPaoBuRecord, only an empty actId is left out.
        if (!"".equals(actId)) {
            params.add(new BasicNameValuePair("actId", actId));
        }
        params.add(new BasicNameValuePair("actType", actType));
        params.add(new BasicNameValuePair("sportRunRecord.startTime", item.getStart_time()));
        params.add(new BasicNameValuePair("sportRunRecord.endTime", item.getEnd_time()));
        params.add(new BasicNameValuePair("sportRunRecord.stepCount", String.valueOf(item.stepCount)));
        params.add(new BasicNameValuePair("sportRunRecord.duration", "" + item.getDuration()));
        params.add(new BasicNameValuePair("sportRunRecord.appTime", DateUtils2.getCurrentDateTime()));
        params.add(new BasicNameValuePair("sportRunRecord.calorie", "" + item.getCalorie()));
        params.add(new BasicNameValuePair("sportRunRecord.totalKm", "" + item.getDistance()));
        params.add(new BasicNameValuePair("sportRunRecord.realSpeed", "" + item.getSpeed()));
        params.add(new BasicNameValuePair("sportRunRecord.climbHeigh", "" + item.getElevation()));
        params.add(new BasicNameValuePair("sportRunRecord.heartRate", "" + item.getHr_average()));
        params.add(new BasicNameValuePair("fileSuffix", "zip"));
        params.add(new BasicNameValuePair("rankFlag", String.valueOf(item.getRankFlag())));
        params.add(new BasicNameValuePair("sportRunRecord.rankFlag", String.valueOf(item.getRankFlag())));
        client.postAsync("/SportRun/SportRunE.do", params, headers, false, flag);
    }

    /**
     * 返回运动记录时间区域
     *
     * @param client
     */
    public void getSportRecord(ApiClient client) {
        // Asks for the time range covered by the user's sport records.
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        client.postAsyncDefault("/userSportRecord/sportRecordGet.do", params, headers, false);
    }

    /**
     * 下载线路详情
     *
     * @param client
     * @param runId
     */
    public void downloadRunRoad(ApiClient client, String runId) {
        // Downloads the road of one run, named by runId.
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        params.add(new BasicNameValuePair("runId", runId));
        client.postAsyncDefault("/SportRun/runRoadDown.do", params, headers, false);
    }

    /**
     * 获取指定页的记录
     *
     * @param client
     * @param pageSize
     * @param pageStart
     */
    public void getRecordPage(ApiClient client, int pageSize, int pageStart) {
        // pageSize and pageStart are ints turned into decimal text; pageSize 20 with pageStart 40
        // sends "20" and "40".
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        params.add(new BasicNameValuePair("pageSize", pageSize + ""));
        params.add(new BasicNameValuePair("pageStart", pageStart + ""));
        client.postAsyncDefault("/record/all2.do", params, headers, false);
    }

    /**
     * 获取跑步详情
     *
     * @param client
     * @param sportId
     * @param actType
     * @param runRecordId
     */
    public void getRecordDetail(ApiClient client, String sportId, String actType, String runRecordId) {
        // runRecordId goes out as recordId; getYpDetail sends the same argument as dataId to a
        // different endpoint.
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        params.add(new BasicNameValuePair("sportId", sportId));
        params.add(new BasicNameValuePair("actType", actType));
        params.add(new BasicNameValuePair("recordId", runRecordId));
        Log.d("zgzg", "params-------------=" + JSON.toJSONString(params));
        client.postAsyncDefault("/record/detail.do", params, headers, false);
    }

    /**
     * Same fields as getRecordDetail except that the record id is named dataId, and the form is
     * logged under zgzg before sending.
     */
    public void getYpDetail(ApiClient client, String sportId, String actType, String runRecordId) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        params.add(new BasicNameValuePair("sportId", sportId));
        params.add(new BasicNameValuePair("actType", actType));
        params.add(new BasicNameValuePair("dataId", runRecordId));
        Log.d("zgzg", "params-------------=" + JSON.toJSONString(params));
        client.postAsyncDefault("/record/ypDetail.do", params, headers, false);
    }

    /**
     * 获取所有比赛信息
     *
     * @param client
     */
    public void getMatchInfo(ApiClient client) {
        // Lists all matches for the current user.
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        client.postAsyncDefault("/Match/MatchInfo.do", params, headers, false);
    }

    /**
     * 获取某比赛信息
     *
     * @param client
     * @param matchInfoId
     */
    public void getMatchDetail(ApiClient client, String matchInfoId) {
        // matchInfoId is sent under the nested name matchInfo.matchId rather than a flat key.
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        params.add(new BasicNameValuePair("matchInfo.matchId", matchInfoId));
        client.postAsyncDefault("/Match/MatchDetailInfo.do", params, headers, false);
    }

    /**
     * 提交跑步成绩
     *
     * @param client
     * @param matchId
     * @param matchScoreAll
     */
    public void submitMatchScore(ApiClient client, String matchId, String matchScoreAll) {
        // Sends one score text for matchId as matchScoreAll, exactly as passed.
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        params.add(new BasicNameValuePair("matchId", matchId));
        params.add(new BasicNameValuePair("matchScoreAll", matchScoreAll));
        client.postAsyncDefault("/Match/MatchScore.do", params, headers, false);
    }

    /**
     * 获取运动走势图表
     *
     * @param client
     * @param sportId
     * @param queryType
     */
    public void getSportCharts(ApiClient client, String sportId, String queryType) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        // sportId and queryType are each left out when null or empty, so with both missing only
        // the user id is sent.
        if (sportId != null && !"".equals(sportId)) {
            params.add(new BasicNameValuePair("sportId", sportId));
        }

        if (queryType != null && !"".equals(queryType)) {
            params.add(new BasicNameValuePair("queryType", queryType));
        }
        client.postAsyncDefault("/sport/getCharts.do", params, headers, false);
    }

    /**
     * 获取比赛记录信息
     *
     * @param client
     * @param sportId
     * @param startTime
     * @param endTime
     */
    public void getMatchRecordInfo(ApiClient client, String sportId, String startTime, String endTime) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        // Each of the three filters is sent only when neither null nor empty; sent through
        // postThreadDefault.
        if (sportId != null && !"".equals(sportId)) {
            params.add(new BasicNameValuePair("sportId", sportId));
        }
        if (startTime != null && !"".equals(startTime)) {
            params.add(new BasicNameValuePair("startTime", startTime));
        }
        if (endTime != null && !"".equals(endTime)) {
            params.add(new BasicNameValuePair("endTime", endTime));
        }
        client.postThreadDefault("/Match/MatchRecordInfo.do", params, headers, false);
    }

    /**
     * 上传GPS位置
     *
     * @param client
     * @param longitude
     * @param latitude
     * @param altidude
     * @param speed
     * @param course
     * @param zoneCode
     */
    public void uploadGpsPoint(ApiClient client, String longitude, String latitude, String altidude, String speed, String course, String zoneCode) {
        // All position values are strings sent as given; the altitude key is spelled altidude as
        // here, and zone_code is added only when zoneCode is neither null nor empty.
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        params.add(new BasicNameValuePair("longitude", longitude));
        params.add(new BasicNameValuePair("latitude", latitude));
        params.add(new BasicNameValuePair("altidude", altidude));
        params.add(new BasicNameValuePair("speed", speed));
        params.add(new BasicNameValuePair("course", course));
        if (zoneCode != null && !"".equals(zoneCode)) {
            params.add(new BasicNameValuePair("zone_code", zoneCode));
        }
        client.postThreadDefault("/userGps/UploadGpsInfo.do", params, headers, false);
    }

    /**
     * 上传班牙表记录
     *
     * @param client
     * @param item
     * @param list
     */
    public void uploadInSport(ApiClient client, InSportItem item, List<InSportGroupItem> list, int groupId, int type) {
        // groupId is written into the caller's item before anything else. The endpoint is then
        // picked by that id, so groupId must be a valid index into SPORT_UPLOAD_PATHS, or the call
        // throws before any request goes out.
        item.setGroupId(groupId);
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        // pulse, sportId, startTime and endTime are tested by calling equals on the field itself,
        // so each must be non-null; an empty string leaves that field out.
        if (!item.pulse.equals("")) {
            params.add(new BasicNameValuePair("pulse", item.pulse));
        }
        if (!item.sportId.equals("")) {
            params.add(new BasicNameValuePair("sportId", item.sportId));
        }
        // The totals that follow are always sent, as text made with + "", so a zero value still
        // goes out as "0".
        params.add(new BasicNameValuePair("calorie", item.calorie + ""));
        params.add(new BasicNameValuePair("duration", item.duration + ""));
        if (!item.startTime.equals("")) {
            params.add(new BasicNameValuePair("startTime", item.startTime));
        }
        if (!item.endTime.equals("")) {
            params.add(new BasicNameValuePair("endTime", item.endTime));
        }
        params.add(new BasicNameValuePair("maxPulse", item.maxPulse + ""));
        params.add(new BasicNameValuePair("averagePulse", item.averagePulse + ""));
        params.add(new BasicNameValuePair("totalPulse", item.totalPulse + ""));
        params.add(new BasicNameValuePair("stamina", item.stamina + ""));
        params.add(new BasicNameValuePair("power", item.power + ""));
        params.add(new BasicNameValuePair("sensitive", item.sensitive + ""));
        params.add(new BasicNameValuePair("pliable", item.pliable + ""));
        params.add(new BasicNameValuePair("counts", item.counts + ""));
        // 组别
        for (int i = 0; i < list.size(); i++) {
            // Group rows are named with the prefix from item.getIdxList, so with prefix P the
            // first row gives P[0].groupNum, P[0].duration and so on; an empty list adds no rows
            // and a null list throws.
            InSportGroupItem group = list.get(i);
            params.add(new BasicNameValuePair(item.getIdxList() + "[" + i + "].groupNum", group.groupNum + ""));
            params.add(new BasicNameValuePair(item.getIdxList() + "[" + i + "].duration", group.duration + ""));
            params.add(new BasicNameValuePair(item.getIdxList() + "[" + i + "].number", group.number + ""));
            params.add(new BasicNameValuePair(item.getIdxList() + "[" + i + "].frequency", group.frequency + ""));
        }
        // uploadInSportBao uses the same SPORT_UPLOAD_PATHS lookup, so both methods reach the
        // endpoint chosen by groupId.
        client.postAsync(AppConstants.ApiEndpoints.SPORT_UPLOAD_PATHS[item.getGroupId()], params, headers, false, type);
    }

    /**
     * 上传班牙表记录(是班牙表里面的计划参数)
     *
     * @param client
     * @param item
     * @param list
     */
    public void uploadInSportBao(ApiClient client, InSportItem item, List<InSportGroupItem> list, int groupId, int type) {
        // Writes groupId into the caller's item before the lookup at the end, as uploadInSport
        // does, so the item keeps that group id afterwards.
        item.setGroupId(groupId);
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        // Here sportId, startTime and endTime are checked for null as well as empty, but pulse
        // below is still called with equals and must not be null.
        if (item.sportId != null && !"".equals(item.sportId)) {
            params.add(new BasicNameValuePair("sportId", item.sportId));
        }
        // Summary fields take the prefix from item.getIdxBao, so prefix B gives names such as
        // Bcalorie and BhrMax; maxPulse and averagePulse go out as hrMax and hrAverage, and pulse
        // as hrBeats.
        params.add(new BasicNameValuePair(item.getIdxBao() + "calorie", item.calorie + ""));
        params.add(new BasicNameValuePair(item.getIdxBao() + "duration", item.duration + ""));
        if (item.startTime != null && !"".equals(item.startTime)) {
            params.add(new BasicNameValuePair(item.getIdxBao() + "startTime", item.startTime));
        }
        if (item.endTime != null && !"".equals(item.endTime)) {
            params.add(new BasicNameValuePair(item.getIdxBao() + "endTime", item.endTime));
        }
        params.add(new BasicNameValuePair(item.getIdxBao() + "hrMax", item.maxPulse + ""));
        params.add(new BasicNameValuePair(item.getIdxBao() + "hrAverage", item.averagePulse + ""));
        if (!item.pulse.equals("")) {
            params.add(new BasicNameValuePair(item.getIdxBao() + "hrBeats", item.pulse));
        }
        params.add(new BasicNameValuePair(item.getIdxBao() + "stamina", item.stamina + ""));
        params.add(new BasicNameValuePair(item.getIdxBao() + "powers", item.power + ""));
        params.add(new BasicNameValuePair(item.getIdxBao() + "sensitives", item.sensitive + ""));
        params.add(new BasicNameValuePair(item.getIdxBao() + "pliable", item.pliable + ""));
        params.add(new BasicNameValuePair(item.getIdxBao() + "counts", item.counts + ""));
        // 组别
        for (int i = 0; i < list.size(); i++) {
            InSportGroupItem group = list.get(i);
            // Group rows use getIdxList, the same naming as uploadInSport, not the getIdxBao
            // prefix used for the summary fields.
            params.add(new BasicNameValuePair(item.getIdxList() + "[" + i + "].groupNum", group.groupNum + ""));
            params.add(new BasicNameValuePair(item.getIdxList() + "[" + i + "].duration", group.duration + ""));
            params.add(new BasicNameValuePair(item.getIdxList() + "[" + i + "].number", group.number + ""));
            params.add(new BasicNameValuePair(item.getIdxList() + "[" + i + "].frequency", group.frequency + ""));
        }
        client.postAsync(AppConstants.ApiEndpoints.SPORT_UPLOAD_PATHS[item.getGroupId()], params, headers, false, type);
    }

    /**
     * 月历
     *
     * @param client
     * @param nowMonth
     */
    public void getMonthCalendarSports(ApiClient client, String nowMonth) {
        // Asks for the calendar of the month given as nowMonth, sent as passed.
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        params.add(new BasicNameValuePair("nowMonth", nowMonth));
        client.postAsyncDefault("/cal/monthCalendarSports.do", params, headers, false);
    }

    /**
     * 日历
     */
    public void getDayCalendarSports(ApiClient client, SportNotes sportNotes, String nowDay) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        params.add(new BasicNameValuePair("nowDay", nowDay));
        // The comma-separated sport ids become sportIdList entries in order: "3,7" gives
        // sportIdList[0]=3 and sportIdList[1]=7. An empty string splits into one empty entry, and
        // a null from getSportIds throws.
        String[] array = sportNotes.getSportIds().split(",");
        for (int i = 0; i < array.length; i++) {
            params.add(new BasicNameValuePair("sportIdList[" + i + "]", array[i]));
        }
        client.postAsyncDefault("/cal/dayCalendarSports.do", params, headers, false);
    }

    /**
     * 获取所有比赛信息
     *
     * @param client
     */
    public void getMatchInfoAlt(ApiClient client) {
        // Builds the same request as getMatchInfo.
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        client.postAsyncDefault("/Match/MatchInfo.do", params, headers, false);
    }

    /**
     * 参加比赛
     *
     * @param client
     * @param userPhone
     * @param matchId
     */
    public void joinMatch(ApiClient client, String userPhone, String matchId) {
        // Signs the user up for matchId, with userPhone sent as given.
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        params.add(new BasicNameValuePair("userPhone", userPhone));
        params.add(new BasicNameValuePair("matchId", matchId));
        client.postAsyncDefault("/Match/MatchSign.do", params, headers, false);
    }

    /**
     * 退出比赛
     *
     * @param client
     * @param matchId
     */
    public void quitMatch(ApiClient client, String matchId) {
        // Leaves matchId through postThreadDefault.
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        params.add(new BasicNameValuePair("matchId", matchId));
        client.postThreadDefault("/Match/MatchOut.do", params, headers, false);
    }

    /**
     * 获取所有比赛记录
     *
     * @param client
     */
    public void getMatchRecordInfoAll(ApiClient client) {
        // Same endpoint as getMatchRecordInfo with only the user id, so no sport or time filter
        // applies.
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        client.postThreadDefault("/Match/MatchRecordInfo.do", params, headers, false);
    }

    /**
     * 个人图表，包括主界面和目标界面
     *
     * @param client
     * @param sportId
     * @param queryType
     * @param timeType
     * @param date
     */
    public void getUserSportChart(ApiClient client, String sportId, String queryType, String timeType, String date) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        params.add(new BasicNameValuePair("sportId", sportId));
        params.add(new BasicNameValuePair("queryType", queryType));
        params.add(new BasicNameValuePair("timeType", timeType));
        // reqTime is added only when FormatUtils.isBlank reports the date as not blank; otherwise
        // the other four fields go alone.
        if (!FormatUtils.isBlank(date)) {
            params.add(new BasicNameValuePair("reqTime", date));
        }
        client.postAsyncDefault("/index/userSport.do", params, headers, false);
    }

    /**
     * 发起约跑
     *
     * @param client
     * @param userId2
     * @param dDistance
     * @param dDuration
     * @param comments
     */
    public void runDateA(ApiClient client, String userId2, String dDistance, String dDuration, String comments) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        params.add(new BasicNameValuePair("userId2", userId2));
        // Distance and duration are each left out when null or empty, while comments is always
        // sent.
        if (dDistance != null && !"".equals(dDistance)) {
            params.add(new BasicNameValuePair("dDistance", dDistance));
        }
        if (dDuration != null && !"".equals(dDuration)) {
            params.add(new BasicNameValuePair("dDuration", dDuration));
        }
        params.add(new BasicNameValuePair("comments", comments));
        // festival is added only when a current user exists and has a non-empty festCode; a
        // missing user simply skips the field.
        if (DLApplication.getInstance().currentUser != null && StringUtils.isNotEmpty(DLApplication.getInstance().currentUser.festCode)) {
            params.add(new BasicNameValuePair("festival", DLApplication.getInstance().currentUser.festCode));
        }
        client.postThreadDefault("/SportRun/runDateA.do", params, headers, false);
    }

    /**
     * 开始约跑
     *
     * @param client
     * @param dateId
     */
    public void runDateStart(ApiClient client, String dateId) {
        // Starts the run appointment dateId through postThreadDefault.
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        params.add(new BasicNameValuePair("dateId", dateId));
        client.postThreadDefault("/SportRun/runDateStart.do", params, headers, false);
    }

    /**
     * 结束约跑
     *
     * @param client
     * @param item
     * @param dateId
     */
    public void runDateEnd(ApiClient client, RunningItem item, String dateId) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Ends the appointment with just dateId and the user id.
        params.add(new BasicNameValuePair("dateId", dateId));
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        client.postThreadDefault("/SportRun/runDateEnd.do", params, headers, false);
    }

    /**
     * 约跑纪录
     *
     * @param client
     * @param pageSize
     * @param pageStart
     */
    public void getDateRunList(ApiClient client, int pageSize, int pageStart) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        // Paging ints are turned into decimal text, as in getRecordPage.
        params.add(new BasicNameValuePair("pageSize", pageSize + ""));
        params.add(new BasicNameValuePair("pageStart", pageStart + ""));
        client.postThreadDefault("/Match/getDateRunList.do", params, headers, false);
    }

    /**
     * 获取免责声明
     *
     * @param client
     */
    public void getExceptionClause(ApiClient client) {
        // Passes null for both params and headers, so this request carries neither parameters nor
        // a sid header.
        client.getAsyncDefault("/setting/execeptionClause.do", null, null, false);
    }

    /**
     * 获取关于信息
     *
     * @param client
     */
    public void getAbout(ApiClient client) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        // Sends the sid header with an empty parameter list to the path getAboutInfo also uses.
        client.getAsyncDefault("/setting/about.do", new ArrayList<NameValuePair>(), headers, false);
    }

    /**
     * @param client
     */
    public void getVoice(ApiClient client) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        // Sends only the sid header with an empty parameter list.
        client.getAsyncDefault("/setting/voice.do", new ArrayList<NameValuePair>(), headers, false);
    }

    /**
     * @param client
     */
    public void getVoices(ApiClient client) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        // Same shape as getVoice on the plural endpoint.
        client.getAsyncDefault("/setting/voices.do", new ArrayList<NameValuePair>(), headers, false);
    }

    /**
     * 获取首页图片
     *
     * @param client
     */
    public void getAppPic(ApiClient client) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        // Sends only the sid header with an empty parameter list.
        client.getAsyncDefault("/setting/appPic.do", new ArrayList<NameValuePair>(), headers, false);
    }

    /**
     * 根据模块以及图表名图表url
     *
     * @param client
     * @param module
     * @param chart
     */
    public void getUserSportChartPath(ApiClient client, String module, String chart, String date) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        // Builds the path from raw segments without encoding: userId 42, module run, chart week
        // and date x give /charts/usersport/42/run/week.do?date=x. Spaces or & in an argument go
        // into the URL unchanged.
        client.getAsyncDefault("/charts/usersport/" + DLApplication.userId + "/" + module + "/" + chart + ".do"
                + "?date=" + date, new ArrayList<NameValuePair>(), headers, false);
    }

    // 健康管理数据删除

    /**
     * 删除健康记录
     *
     * @param applTime
     * @param healthType
     * @param client
     */
    public void deleteHealth(String applTime, String healthType, ApiClient client) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        // applTime goes out under the name recordTime, next to healthType and the user id.
        list.add(new BasicNameValuePair("recordTime", applTime));
        list.add(new BasicNameValuePair("healthType", healthType));
        list.add(new BasicNameValuePair("userId", DLApplication.userId));

        String req = JSON.toJSONString(list);
        client.postThreadDefault("/health/del.do", list, headers, false);

    }

    /**
     * 试用登录
     *
     * @param client
     */
    public void appTry(ApiClient client) {
        // Sends an empty parameter list and null headers, so neither a user id nor a sid is
        // attached.
        client.getAsyncDefault("/login/appTry.do", new ArrayList<NameValuePair>(), null, false);
    }

    /**
     * 切换用户类型
     *
     * @param client
     * @param user
     * @param newPassword
     */
    public void changeUserType(ApiClient client, UserItem user, String newPassword, String smsId, String code) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // oldPwd is the stored user.password sent without further hashing; newPwd falls back to
        // that same stored value when newPassword is blank, otherwise it is newPassword hashed
        // with md5Upper.
        params.add(new BasicNameValuePair("oldPwd", user.password));
        params.add(new BasicNameValuePair("newPwd", (FormatUtils.isBlank(newPassword)) ? user.password : EncryptUtils.md5Upper(newPassword)));
        params.add(new BasicNameValuePair("userName", user.username));
        params.add(new BasicNameValuePair("userType", "" + user.login_type));
        // The user id comes from currentUser rather than DLApplication.userId, so currentUser must
        // not be null here.
        params.add(new BasicNameValuePair("userId", DLApplication.getInstance().currentUser.userId));
        params.add(new BasicNameValuePair("smsId", smsId));
        params.add(new BasicNameValuePair("code", code));
        client.postThreadDefault("/appUserReg/typeChange.do", params, headers, false);
    }

    /**
     * 取消运动计划
     *
     * @param userSportPlanId
     * @param client
     */
    public void cancelPlan(String userSportPlanId, ApiClient client) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        // userSportPlanId goes out under the name planId.
        params.add(new BasicNameValuePair("planId", userSportPlanId));
        client.postThreadDefault("/sport/plan/planCancle.do", params, headers, false);
    }

    /**
     * 获取所有设备
     *
     * @param client
     */
    public void getDeviceAll(ApiClient client) {
        // Sends an empty parameter list and null headers.
        client.getAsyncDefault("/device/all.do", new ArrayList<NameValuePair>(), null, false);
    }

    /**
     * 创建俱乐部
     *
     * @param client
     * @param item
     */
    public void createGroup(GroupItem item, ApiClient client, Context context) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        // The logged-in user is sent both as userId and as the group's creater.
        params.add(new BasicNameValuePair("groupInfo.creater", DLApplication.userId));
        params.add(new BasicNameValuePair("groupInfo.groupName", item.getGroupName()));
        params.add(new BasicNameValuePair("groupInfo.validateType", item.getValidateType() + ""));
        params.add(new BasicNameValuePair("groupInfo.groupType", item.getGroupType() + ""));
        params.add(new BasicNameValuePair("groupInfo.longitude", item.getLongitude() + ""));
        params.add(new BasicNameValuePair("groupInfo.latitude", item.getLatitude() + ""));
        params.add(new BasicNameValuePair("groupInfo.levels", item.getLevels() + ""));
        params.add(new BasicNameValuePair("groupInfo.comments", item.getGroupComments()));
        params.add(new BasicNameValuePair("groupInfo.zonecode", item.getZonecode()));
        params.add(new BasicNameValuePair("groupInfo.groupAddress", item.getGroupAddress()));
        // Labels are optional: null interests sends none. Each label is also shown in a Toast on
        // context, so this must run on a thread with a Looper, normally the main thread.
        if (item.interests != null) {
            for (int i = 0; i < item.interests.length; i++) {
                params.add(new BasicNameValuePair("lables[" + i + "]", item.interests[i] + ""));
                Toast.makeText(context, "lables[" + i + "]:" + item.interests[i], Toast.LENGTH_SHORT).show();
            }
        }
        client.postThreadDefault("/group/create.do", params, headers, false);
    }

    /**
     * 获取俱乐部信息
     *
     * @param groupId
     * @param client
     */
    public void getGroupDetail(int groupId, ApiClient client) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        // groupId is an int turned into text with + "".
        params.add(new BasicNameValuePair("groupId", groupId + ""));
        client.postThreadDefault("/group/GroupDetailInfo.do", params, headers, false);
    }

    /**
     * 获取自己加入的俱乐部列表
     *
     * @param client
     */
    public void getGroupList(ApiClient client) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        // Lists the groups the user belongs to through postThreadDefault.
        client.postThreadDefault("/group/GroupList.do", params, headers, false);
    }

    /**
     * Paging fields are sent only when given.
     */
    public void getNearGroup(ApiClient client, final String latitude, final String longitude, String pageStart, String pageSize) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        // Coordinates are strings sent unchanged, as in queryGpsInfo.
        params.add(new BasicNameValuePair("longitude", longitude));
        params.add(new BasicNameValuePair("latitude", latitude));
        if (pageStart != null) {
            params.add(new BasicNameValuePair("pageStart", pageStart));
        }
        if (pageSize != null) {
            params.add(new BasicNameValuePair("pageSize", pageSize));
        }
        client.postThreadDefault("/group/NearGroup.do", params, headers, false);
    }

    /**
     * 俱乐部查找
     *
     * @param client
     * @param groupName
     * @param sportId
     * @param zoneCode
     * @param pageStart
     * @param pageSize
     */
    public void queryGroup(ApiClient client, String groupName, String sportId, String zoneCode, String pageStart, String pageSize) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        // groupName and zoneCode are left out when null or empty by TextUtils.isEmpty, while the
        // paging fields below are tested only against null.
        if (!TextUtils.isEmpty(groupName)) {
            params.add(new BasicNameValuePair("groupName", groupName));
        }
        // sportId "0" means no sport filter, the same as an empty value.
        if (!TextUtils.isEmpty(sportId) && !sportId.equals("0")) {
            params.add(new BasicNameValuePair("sportId", sportId));
        }

        if (!TextUtils.isEmpty(zoneCode)) {
            params.add(new BasicNameValuePair("zoneCode", zoneCode));
        }

        if (pageStart != null) {
            params.add(new BasicNameValuePair("pageStart", pageStart));
        }
        if (pageSize != null) {
            params.add(new BasicNameValuePair("pageSize", pageSize));
        }
        client.postThreadDefault("/group/QueryGroup.do", params, headers, false);
    }

    /**
     * 审批俱乐部创建者
     *
     * @param client
     * @param groupId
     * @param applyId
     * @param userId2
     * @param actCode
     * @param sendDate
     */
    public void approveGroup(ApiClient client, int groupId, int applyId, int userId2, int actCode, String sendDate) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        // All int arguments are turned into text with + "", and sendDate goes as given.
        params.add(new BasicNameValuePair("groupId", groupId + ""));
        params.add(new BasicNameValuePair("applyId ", applyId + ""));
        params.add(new BasicNameValuePair("userId2", userId2 + ""));
        params.add(new BasicNameValuePair("actCode ", actCode + ""));
        params.add(new BasicNameValuePair("sendDate ", sendDate));
        client.postThreadDefault("/group/approval.do", params, headers, false);
    }

    /**
     * 加入俱乐部
     *
     * @param client
     * @param groupId
     * @param applyDesc
     * @param groupName
     */
    public void joinGroupApply(ApiClient client, int groupId, String applyDesc, String groupName) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        // groupId is an int turned into text; the description and group name go as given.
        params.add(new BasicNameValuePair("groupId", groupId + ""));
        params.add(new BasicNameValuePair("applyDesc", applyDesc));
        params.add(new BasicNameValuePair("groupName", groupName));
        client.postThreadDefault("/group/joinApply.do", params, headers, false);
    }

    /**
     * 获取俱乐部成员列表
     *
     * @param client
     * @param groupId
     */
    public void getGroupUserList(ApiClient client, int groupId) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        // Lists the members of groupId through postThreadDefault.
        params.add(new BasicNameValuePair("groupId", groupId + ""));
        client.postThreadDefault("/group/GroupUserList.do", params, headers, false);
    }

    /**
     * 删除俱乐部成员
     *
     * @param client
     * @param groupId
     * @param delUserId
     */
    public void deleteGroupMember(ApiClient client, int groupId, int delUserId) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        params.add(new BasicNameValuePair("groupId", groupId + ""));
        // delUserId names the member to remove; both ids are ints turned into text.
        params.add(new BasicNameValuePair("delUserId", delUserId + ""));
        client.postThreadDefault("/group/delMember.do", params, headers, false);
    }

    /**
     * 删除运动记录
     *
     * @param client
     * @param recordType
     * @param recordId
     */
    public void deleteSportRecord(ApiClient client, int recordType, String recordId) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        // recordType is an int turned into text; String.valueOf on recordId turns a null into the
        // text "null".
        params.add(new BasicNameValuePair("recordType", String.valueOf(recordType)));
        params.add(new BasicNameValuePair("recordId", String.valueOf(recordId)));
        // Logs the form through List.toString before sending.
        Log.e("requestDelSportRecord", params.toString());
        client.postAsyncDefault("/record/delRecord.do", params, headers, false);
    }

    /**
     * 俱乐部管理员设置
     *
     * @param client
     * @param groupId
     * @param userId
     * @param actCode
     */
    public void modeManager(ApiClient client, int groupId, String userId, int actCode) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        params.add(new BasicNameValuePair("groupId", groupId + ""));
        // The member to change goes as userId2; userId + "" turns a null into the text "null".
        params.add(new BasicNameValuePair("userId2", userId + ""));
        params.add(new BasicNameValuePair("actCode", actCode + ""));
        client.postThreadDefault("/group/ModeManager.do", params, headers, false);
    }

    /**
     * 邀请加入俱乐部
     *
     * @param client
     */
    public void activeInvitation(ApiClient client, int groupId, String groupName, String[] ids) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        // The invite carries the current user name from DLApplication next to the group id and
        // name.
        params.add(new BasicNameValuePair("userName", DLApplication.username));
        params.add(new BasicNameValuePair("groupId", groupId + ""));
        params.add(new BasicNameValuePair("groupName", groupName));
        // Invites every id in ids as ids[0], ids[1] and so on; ids must not be null, and an empty
        // array sends no invitees.
        int len = ids.length;
        for (int i = 0; i < len; i++) {
            String key = "ids[" + i + "]";
            params.add(new BasicNameValuePair(key, ids[i]));
        }
        client.postThreadDefault("/group/activeInvitation.do", params, headers, false);
    }

    /**
     * 获取活动列表
     *
     * @param client
     * @param listType
     * @param groupId  为空时不传
     */
    public void getActionList(ApiClient client, int listType, String groupId) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        // listType is an int turned into text with + "".
        params.add(new BasicNameValuePair("listType", listType + ""));
        if (groupId != null) {
            params.add(new BasicNameValuePair("groupId", groupId));
        }
        client.postAsyncDefault("/activity/ActionList.do", params, headers, false);
    }

    /**
     * 签到某活动
     *
     * @param client
     * @param actionId
     */
    public void signAction(ApiClient client, String actionId) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        // actionId + "" leaves a string unchanged, except that a null becomes "null".
        params.add(new BasicNameValuePair("actionId", actionId + ""));
        client.postThreadDefault("/activity/SignAction.do", params, headers, false);
    }

    /**
     * 获取活动详情
     *
     * @param client
     * @param actionId
     */
    public void getActionDetail(ApiClient client, String actionId) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        // Reads one activity's details by its id as a string.
        params.add(new BasicNameValuePair("actionId", actionId));
        client.postThreadDefault("/activity/ActionDetail.do", params, headers, false);
    }

    /**
     * 退出俱乐部
     *
     * @param client
     * @param groupId
     */
    public void exitGroup(ApiClient client, int groupId) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // groupId is an int turned into text, sent before the user id.
        params.add(new BasicNameValuePair("groupId", groupId + ""));
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        client.postThreadDefault("/group/exit.do", params, headers, false);
    }

    /**
     * 获取活动详情(整数活动ID)
     *
     * @param client
     * @param actionId
     */
    public void getActionDetailById(ApiClient client, int actionId) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        // Same endpoint and fields as getActionDetail, taking the id as an int.
        params.add(new BasicNameValuePair("actionId", actionId + ""));
        client.postThreadDefault("/activity/ActionDetail.do", params, headers, false);
    }

    /**
     * 获取当前用户参与的活动
     *
     * @param client
     */
    public void getUserCurrentAction(ApiClient client) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        // Asks for the activity the user is currently in.
        client.postAsyncDefault("/activity/getUserCurrentAction.do", params, headers, false);
    }

    /**
     * 上传活动运动记录
     *
     * @param client
     * @param item
     */
    public void uploadActionRecord(ApiClient client, RunningItem item, int flag) {
        // With no client the method returns before anything is stored locally or sent.
        if (client == null) {
            return;
        }
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        params.add(new BasicNameValuePair("fileSuffix", "zip"));
        params.add(new BasicNameValuePair("actionRecord.actionId", item.actId));
        params.add(new BasicNameValuePair("actionRecord.act_type", item.actType + ""));
        params.add(new BasicNameValuePair("actionRecord.actStatus", item.actStatus + ""));
        // duration is taken from durationHaomiao, and milliFlag "1" is sent with the record.
        params.add(new BasicNameValuePair("actionRecord.duration", item.durationHaomiao + ""));
        params.add(new BasicNameValuePair("actionRecord.appTime", item.appTime));
        params.add(new BasicNameValuePair("actionRecord.calorie", item.calorie + ""));
        params.add(new BasicNameValuePair("actionRecord.totalKm", item.distance + ""));
        params.add(new BasicNameValuePair("actionRecord.realSpeed", item.realSpeed + ""));
        params.add(new BasicNameValuePair("actionRecord.climbHeigh", item.climbHeigh + ""));
        params.add(new BasicNameValuePair("milliFlag", "1"));
        params.add(new BasicNameValuePair("rankFlag", String.valueOf(item.rankFlag)));
        params.add(new BasicNameValuePair("actionRecord.rankFlag", String.valueOf(item.rankFlag)));
        // startTime and endTime are sent only when FormatUtils.isBlank reports them as not blank.
        if (!FormatUtils.isBlank(item.startTime)) {
            params.add(new BasicNameValuePair("actionRecord.startTime", item.startTime + ""));
        }
        if (!FormatUtils.isBlank(item.endTime)) {
            params.add(new BasicNameValuePair("actionRecord.endTime", item.endTime + ""));
        }
        // The record is first saved locally through RunningDao, but only while
        // MainActivity.context is set; without it the upload still goes out and nothing is stored.
        // The insert runs on the calling thread before the request is queued.
        if (MainActivity.context != null) {
            final RunningDao runningDao = new RunningDao(DatabaseHelper.getInstance(MainActivity.context));
            runningDao.insert(item);//插入数据库
        }
        client.postAsync("/activity/actionRecord.do", params, headers, false, flag);
    }

    /**
     * 上传活动运动记录
     *
     * @param client
     * @param item
     */
    public void uploadActionRecordLog(ApiClient client, RunningItem item, int flag) {
        // Same form as uploadActionRecord without fileSuffix and the rank flags, without the null
        // client check and without the local database insert.
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        params.add(new BasicNameValuePair("actionRecord.actionId", item.actId));
        params.add(new BasicNameValuePair("actionRecord.act_type", item.actType + ""));
        params.add(new BasicNameValuePair("actionRecord.actStatus", item.actStatus + ""));
        params.add(new BasicNameValuePair("actionRecord.duration", item.durationHaomiao + ""));
        params.add(new BasicNameValuePair("actionRecord.appTime", item.appTime));
        params.add(new BasicNameValuePair("actionRecord.calorie", item.calorie + ""));
        params.add(new BasicNameValuePair("actionRecord.totalKm", item.distance + ""));
        params.add(new BasicNameValuePair("actionRecord.realSpeed", item.realSpeed + ""));
        params.add(new BasicNameValuePair("actionRecord.climbHeigh", item.climbHeigh + ""));
        params.add(new BasicNameValuePair("milliFlag", "1"));
        if (!FormatUtils.isBlank(item.startTime)) {
            params.add(new BasicNameValuePair("actionRecord.startTime", item.startTime + ""));
        }
        if (!FormatUtils.isBlank(item.endTime)) {
            params.add(new BasicNameValuePair("actionRecord.endTime", item.endTime + ""));
        }
        // Logs the form as JSON under the tag zgzg.
        Log.d("zgzg", "parms.tostring---------------=" + JSON.toJSONString(params).toString());
        client.postAsync("/activity/actionRecord.do", params, headers, false, flag);
    }

    /**
     * 更新俱乐部
     *
     * @param item
     * @param client
     */
    public void updateGroup(GroupItem item, ApiClient client) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        params.add(new BasicNameValuePair("groupInfo.creater", DLApplication.userId));
        // Unlike createGroup, the group's own id is sent so the server knows which group to
        // update.
        params.add(new BasicNameValuePair("groupInfo.groupId", item.getGroupId() + ""));
        params.add(new BasicNameValuePair("groupInfo.groupName", item.getGroupName()));
        params.add(new BasicNameValuePair("groupInfo.validateType", item.getValidateType() + ""));
        params.add(new BasicNameValuePair("groupInfo.longitude", item.getLongitude() + ""));
        params.add(new BasicNameValuePair("groupInfo.latitude", item.getLatitude() + ""));
        params.add(new BasicNameValuePair("groupInfo.levels", item.getLevels() + ""));
        params.add(new BasicNameValuePair("groupInfo.comments", item.getGroupComments()));
        params.add(new BasicNameValuePair("groupInfo.zonecode", item.getZonecode()));

        // interests is read without a null check here, unlike createGroup, so the item must carry
        // an array, which may be empty.
        for (int i = 0; i < item.interests.length; i++) {
            params.add(new BasicNameValuePair("lables[" + i + "]", item.interests[i] + ""));
        }
        // groupAddress is sent only when not blank, and groupType, which createGroup sends, is not
        // part of an update.
        if (!FormatUtils.isBlank(item.getGroupAddress())) {
            params.add(new BasicNameValuePair("groupInfo.groupAddress", item.getGroupAddress()));
        }
        client.postThreadDefault("/group/update.do", params, headers, false);
    }

    /**
     * 查找活动
     *
     * @param client
     * @param name
     * @param time
     * @param address
     * @param actionPro
     * @param pageStart
     * @param pageSize
     */
    public void findActivity(ApiClient client, String name, String time, String address, String actionPro, String pageStart, String pageSize) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        // Only the empty string drops a filter here: a null name, time, address or actionPro still
        // passes the test and is added with a null value. Paging fields drop only on null.
        if (!"".equals(name)) {
            params.add(new BasicNameValuePair("name", name));
        }
        if (!"".equals(time)) {
            params.add(new BasicNameValuePair("time", time));
        }
        if (!"".equals(address)) {
            params.add(new BasicNameValuePair("address", address));
        }
        if (!"".equals(actionPro)) {
            params.add(new BasicNameValuePair("actionPro", actionPro));
        }
        if (pageStart != null) {
            params.add(new BasicNameValuePair("pageStart", pageStart));
        }
        if (pageSize != null) {
            params.add(new BasicNameValuePair("pageSize", pageSize));
        }

        client.postThreadDefault("/activity/findActivity.do", params, headers, false);
    }

    /**
     * 获取活动运动记录(参加人的运行轨迹)
     *
     * @param client
     * @param actionId
     */
    public void getUserActionRecord(ApiClient client, String actionId) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        // Asks for the records of everyone in actionId through postThreadDefault.
        params.add(new BasicNameValuePair("actionId", actionId));
        client.postThreadDefault("/activity/getUserActionRecord1.do", params, headers, false);
    }

    /**
     * 获取指定用户的活动运动记录
     *
     * @param client
     * @param userId
     * @param actionId
     */
    public void getUserActionRecordByUser(ApiClient client, String userId, String actionId) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // userId is the argument rather than DLApplication.userId, so another user's record can be
        // read; actionId is left out when null or empty.
        params.add(new BasicNameValuePair("userId", userId));
        if (!TextUtils.isEmpty(actionId)) {
            params.add(new BasicNameValuePair("actionId", actionId));
        }
        client.postAsyncDefault("/activity/getUserActionRecord1.do", params, headers, false);
    }

    /**
     * 参加活动
     *
     * @param client
     * @param actionId
     */
    public void joinAction(ApiClient client, String actionId) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        // Joins actionId through postThreadDefault.
        params.add(new BasicNameValuePair("actionId", actionId));
        client.postThreadDefault("/activity/JoinAction.do", params, headers, false);
    }

    /**
     * 退出活动
     *
     * @param client
     * @param actionId
     */
    public void quitAction(ApiClient client, String actionId) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        // Leaves actionId; the form matches joinAction on a different endpoint.
        params.add(new BasicNameValuePair("actionId", actionId));
        client.postThreadDefault("/activity/QuitAction.do", params, headers, false);
    }

    /**
     * 签到信息
     *
     * @param client
     * @param actionId
     */
    public void findActivitySign(ApiClient client, String actionId) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        // Reads the sign-in list for actionId.
        params.add(new BasicNameValuePair("actionId", actionId));
        client.postThreadDefault("/activity/findActivitySign.do", params, headers, false);
    }

    /**
     * 活动成绩
     *
     * @param client
     * @param actionId
     */
    public void getActionFinalScore(ApiClient client, String actionId) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        // Reads the final scores for actionId, without paging.
        params.add(new BasicNameValuePair("actionId", actionId));
        client.postThreadDefault("/activity/getActionFinallyScore1.do", params, headers, false);
    }

    /**
     * 活动成绩  分页
     *
     * @param client
     * @param actionId
     */
    public void getActionFinalScorePaged(ApiClient client, String actionId, String pageStart, String pageSize) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        params.add(new BasicNameValuePair("actionId", actionId));
        // flagNew "1" sets this paged call apart from getActionFinalScore on the same endpoint.
        params.add(new BasicNameValuePair("flagNew", "1"));

        if (pageStart != null) {
            params.add(new BasicNameValuePair("pageStart", pageStart));
        }
        if (pageSize != null) {
            params.add(new BasicNameValuePair("pageSize", pageSize));
        }
        client.postThreadDefault("/activity/getActionFinallyScore1.do", params, headers, false);
    }

    /**
     * 登记地点
     *
     * @param client
     * @param actionId
     * @param seq
     * @param start     地点类型
     * @param latitude  纬度
     * @param longitude 经度
     */
    public void setPassAddress(ApiClient client, String actionId, String seq, String start, String latitude, String longitude, String sportId, String totalKm,
                               String durationSeconds, int flag, int resultCode) {
        // Returns without sending when client is null.
        if (client == null) {
            return;
        }
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        params.add(new BasicNameValuePair("actionId", actionId));
        params.add(new BasicNameValuePair("addressSeq", seq));
        params.add(new BasicNameValuePair("longitude", longitude));
        params.add(new BasicNameValuePair("latitude", latitude));
        params.add(new BasicNameValuePair("addressType", start));
        params.add(new BasicNameValuePair("duration", sportId));
        params.add(new BasicNameValuePair("upFlag", totalKm));
        params.add(new BasicNameValuePair("milliFlag", "1"));
        params.add(new BasicNameValuePair("appTime", durationSeconds));
        // flag goes out as signStatus in decimal text.
        params.add(new BasicNameValuePair("signStatus", String.valueOf(flag)));
        client.postAsyncDefault("/activity/setPassAddress.do", params, headers, false);
    }

    /**
     * 登记地点（带标志）
     *
     * @param client
     * @param actionId
     * @param seq
     * @param start     地点类型
     * @param latitude  纬度
     * @param longitude 经度
     */
    public void setPassAddressWithFlag(ApiClient client, String actionId, String seq, String start,
                                       String latitude, String longitude, String sportId,
                                       String upFlag, String time, int type) {
        // Matches setPassAddress except that there is no null client check and no signStatus, time
        // fills appTime, and type is passed to postAsync.
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        params.add(new BasicNameValuePair("actionId", actionId));
        params.add(new BasicNameValuePair("addressSeq", seq));
        params.add(new BasicNameValuePair("longitude", longitude));
        params.add(new BasicNameValuePair("latitude", latitude));
        params.add(new BasicNameValuePair("addressType", start));
        params.add(new BasicNameValuePair("duration", sportId));
        params.add(new BasicNameValuePair("upFlag", upFlag));
        params.add(new BasicNameValuePair("milliFlag", "1"));
        params.add(new BasicNameValuePair("appTime", time));
        client.postAsync("/activity/setPassAddress.do", params, headers, false, type);
    }

    /**
     * 取消参加活动
     *
     * @param client
     * @param actionId
     */
    public void cancelAction(ApiClient client, String actionId) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        // Cancels the user's entry in actionId through postThreadDefault.
        params.add(new BasicNameValuePair("actionId", actionId));
        client.postThreadDefault("/activity/CancelAction.do", params, headers, false);
    }

    /**
     * 下载活动线路
     *
     * @param client
     * @param actionId
     */
    public void actionRoadDown(ApiClient client, String actionId) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        // Downloads the road for actionId; actionRoadDownByUser sends another user's id under the
        // same userId key.
        params.add(new BasicNameValuePair("actionId", actionId));
        client.postAsyncDefault("/activity/actionRoadDown.do", params, headers, false);
    }

    /**
     * 获取某人的路线
     *
     * @param client
     * @param actionId
     * @param userId
     */
    public void actionRoadDownByUser(ApiClient client, String actionId, String userId) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The given userId replaces the logged-in id, so another participant's road is requested.
        params.add(new BasicNameValuePair("userId", userId));
        params.add(new BasicNameValuePair("actionId", actionId));
        client.postAsyncDefault("/activity/actionRoadDown.do", params, headers, false);
    }

    /**
     * 请求验证码
     *
     * @param phone
     * @param userType
     * @param client
     */
    public void identifyCode(ApiClient client, String phone, final int userType) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The phone number goes out under userName, and userType is an int sent as text.
        params.add(new BasicNameValuePair("userName", phone));
        params.add(new BasicNameValuePair("userType", userType + ""));
        // Passes null headers, so the code is requested without a sid.
        client.getAsyncDefault("/appUserReg/identifyCode.do", params, null, false);

    }

    /**
     * 获取活动附近的人
     *
     * @param client
     * @param actionId
     * @param longitude
     * @param latitude
     */
    public void getActionNearUser(ApiClient client, String actionId, double longitude, double latitude) {
        // Returns at once when client is null.
        if (client == null) {
            return;
        }
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        params.add(new BasicNameValuePair("actionId", actionId));
        // longitude and latitude are doubles turned into text with + "", so 121.5 becomes "121.5".
        params.add(new BasicNameValuePair("longitude", longitude + ""));
        params.add(new BasicNameValuePair("latitude", latitude + ""));
        client.postThreadDefault("/activity/getActionNearUser.do", params, null, false);
    }

    /**
     * 邮寄活动成绩
     *
     * @param client
     * @param actionId
     * @param mail
     */
    public void mailScore(ApiClient client, String actionId, String mail) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        params.add(new BasicNameValuePair("actionId", actionId));
        params.add(new BasicNameValuePair("mail", mail));
        // Passes null headers to postAsyncDefault, so the request carries no sid.
        client.postAsyncDefault("/activity/mailScore.do", params, null, false);
    }

    /**
     * 获取广告
     *
     * @param client
     */
    public void getAdvert(ApiClient client) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        // Only the user id goes out; headers are passed as null.
        client.postAsyncDefault("/other/getAdvert.do", params, null, false);
    }

    /**
     * @param item
     * @param client
     * @param context
     */
    public void mailScoreGroup(GroupItem item, ApiClient client, Context context) {
        // Sends group fields and labels to the same mail-score path mailScore uses; interests must
        // not be null, and each label is shown in a Toast on context, so a Looper thread is
        // needed.
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        params.add(new BasicNameValuePair("groupInfo.creater", DLApplication.userId));
        params.add(new BasicNameValuePair("groupInfo.groupName", item.getGroupName()));
        params.add(new BasicNameValuePair("groupInfo.validateType", item.getValidateType() + ""));
        params.add(new BasicNameValuePair("groupInfo.longitude", item.getLongitude() + ""));
        params.add(new BasicNameValuePair("groupInfo.latitude", item.getLatitude() + ""));
        params.add(new BasicNameValuePair("groupInfo.comments", item.getGroupComments()));
        params.add(new BasicNameValuePair("groupInfo.zonecode", item.getZonecode()));
        params.add(new BasicNameValuePair("groupInfo.groupAddress", item.getGroupAddress()));
        for (int i = 0; i < item.interests.length; i++) {
            params.add(new BasicNameValuePair("lables[" + i + "]", item.interests[i] + ""));
            Toast.makeText(context, "lables[" + i + "]:" + item.interests[i], Toast.LENGTH_SHORT).show();
        }
        client.postAsyncDefault("/activity/mailScore.do", params, null, false);
    }


    /**
     * 排行榜(俱乐部内排行与好友排行相同，俱乐部内排行需要增加groupId参数)
     */
    public void sportSortRecordGet(ApiClient client, String groupId, String date, String dataType, String unit, String userId, String friendId, String sportId,
                                   String acType, String pageStart, String pageSize) {
        List<NameValuePair> headers = new ArrayList<>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        // Only groupId is optional; every other argument is sent even when null.
        if (groupId != null) {
            params.add(new BasicNameValuePair("groupId", groupId));
        }
        params.add(new BasicNameValuePair("date", date));
        params.add(new BasicNameValuePair("type", dataType));
        // Several arguments go out under other names: dataType as type, unit as flag, userId as
        // index and friendId as increment.
        params.add(new BasicNameValuePair("flag", unit));
        params.add(new BasicNameValuePair("index", userId));
        params.add(new BasicNameValuePair("increment", friendId));
        params.add(new BasicNameValuePair("sportId", sportId));
        params.add(new BasicNameValuePair("actType", acType));
        params.add(new BasicNameValuePair("pageStart", pageStart));
        params.add(new BasicNameValuePair("pageSize", pageSize));
        // Logs the form twice, through List.toString and as JSON from EntityMapper.
        Log.i("params", params.toString() + " , " + EntityMapper.toJson(params));
        client.postAsyncDefault("/userSportRecord/sportSortRecordGet.do", params, null, false);
    }

    /**
     * @param client
     * @param groupId
     * @param superGroupId
     * @param comment
     */
    public void joinOrgGroup(ApiClient client, int groupId, int superGroupId, String comment) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        // Both group ids are ints turned into text; comment goes as given.
        params.add(new BasicNameValuePair("groupId", groupId + ""));
        params.add(new BasicNameValuePair("superGroupId", superGroupId + ""));
        params.add(new BasicNameValuePair("comment", comment));
        client.postAsyncDefault("/orgGroup/join.do", params, null, false);
    }

    /**
     * @param client
     * @param groupId
     * @param applyGroupId
     * @param applyId
     * @param approvalType
     * @param approveDesc
     */
    public void orgApproval(ApiClient client, String groupId, String applyGroupId, String applyId, int approvalType, String approveDesc) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        // groupId + "" and applyGroupId + "" turn a null into the text "null"; approvalType is an
        // int sent as text.
        params.add(new BasicNameValuePair("groupId", groupId + ""));
        params.add(new BasicNameValuePair("applyGroupId", applyGroupId + ""));
        params.add(new BasicNameValuePair("applyId", applyId));
        params.add(new BasicNameValuePair("approvalType", approvalType + ""));
        params.add(new BasicNameValuePair("approveDesc", approveDesc));
        client.postAsyncDefault("/orgGroup/approval.do", params, null, false);
    }

    /**
     * @param client
     * @param groupId
     */
    public void getOrgaChild(ApiClient client, String groupId) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        // groupId goes out under the name superGroupId.
        params.add(new BasicNameValuePair("superGroupId", groupId + ""));
        client.postAsyncDefault("/orgGroup/getOrgaChirld.do", params, null, false);
    }

    /**
     * @param client
     * @param superGroupId
     * @param groupId
     * @param quitDesc
     */
    public void quitOrg(ApiClient client, String superGroupId, String groupId, String quitDesc) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        // groupId and superGroupId go out under their own names, with quitDesc as given.
        params.add(new BasicNameValuePair("groupId", groupId));
        params.add(new BasicNameValuePair("superGroupId", superGroupId + ""));
        params.add(new BasicNameValuePair("quitDesc", quitDesc));
        client.postAsyncDefault("/orgGroup/quit.do", params, null, false);
    }

    /**
     * @param client
     * @param groupId
     * @param sonGroupId
     * @param kickoutDesc
     */
    public void kickoutGroup(ApiClient client, String groupId, String sonGroupId, String kickoutDesc) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        params.add(new BasicNameValuePair("groupId", groupId));
        // sonGroupId names the group to remove from groupId.
        params.add(new BasicNameValuePair("sonGroupId", sonGroupId));
        params.add(new BasicNameValuePair("kickoutDesc", kickoutDesc));
        client.postAsyncDefault("/orgGroup/kickoutGroup.do", params, null, false);
    }

    /**
     * @param client
     * @param superGroupId
     * @param groupId
     * @param comment
     */
    public void inviteJoinOrg(ApiClient client, String superGroupId, String groupId, String comment) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        // superGroupId goes out as groupId and groupId as invitedGroupId; comments is always sent
        // as an empty string.
        params.add(new BasicNameValuePair("groupId", superGroupId));
        params.add(new BasicNameValuePair("invitedGroupId", groupId));
        params.add(new BasicNameValuePair("comments", ""));
        client.postAsyncDefault("/orgGroup/inviteJoinOrag.do", params, null, false);
    }

    /**
     * @param client
     * @param groupId
     * @param applyGroupId
     * @param applyId
     * @param handleType
     */
    public void handleOrgApply(ApiClient client, String groupId, String applyGroupId, String applyId, String handleType) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        params.add(new BasicNameValuePair("groupId", groupId));
        // applyGroupId goes out under the name inviteGroupId.
        params.add(new BasicNameValuePair("inviteGroupId", applyGroupId));
        params.add(new BasicNameValuePair("applyId", applyId));
        params.add(new BasicNameValuePair("handleType", handleType));
        client.postAsyncDefault("/orgGroup/handle.do", params, null, false);

    }

    /**
     * 赞
     *
     * @param client
     * @param friendId
     */
    public void userPraise(ApiClient client, String friendId) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        // Sends a like from the user to friendId.
        params.add(new BasicNameValuePair("friendId", friendId));
        client.postThreadDefault("/userRelation/userPraise.do", params, headers, false);
    }

    /**
     * 挑战
     *
     * @param client
     * @param friendId
     * @param flag     true发起挑战，false取消挑战
     */
    public void userChallenge(ApiClient client, String friendId, boolean flag) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        params.add(new BasicNameValuePair("friendId", friendId));
        // flag picks the endpoint: true posts to userChallenge.do and false to
        // userChallengeCancel.do, with the same fields either way.
        if (flag) {
            client.postThreadDefault("/userRelation/userChallenge.do", params, headers, false);
        } else {
            client.postThreadDefault("/userRelation/userChallengeCancel.do", params, headers, false);
        }
    }

    /**
     * 获取格言
     *
     * @param params
     * @param client
     */
    public void wisdomWord(List<NameValuePair> params, ApiClient client) {
        // Passes the caller's parameter list through with null headers.
        client.getAsyncDefault("/setting/wisdomword.do", params, null, false);
    }

    /**
     * 课程详情
     *
     * @param client
     * @param classId
     */
    public void getCourseDetail(ApiClient client, String classId) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Only classId is sent; headers are null.
        params.add(new BasicNameValuePair("classId", classId));
        client.getAsyncDefault("/kecheng/detail.do", params, null, false);
    }

    /**
     * 版本更新
     *
     * @param client
     */
    public void newChange(ApiClient client) {
        // Sends an empty parameter list and null headers.
        client.getAsyncDefault("/setting/newChange.do", new ArrayList<NameValuePair>(), null, false);
    }

    /**
     * 查询个人计划
     *
     * @param client
     */
    public void listChoicePlan(ApiClient client) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Sends only the user id with null headers.
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        client.getAsyncDefault("/sport/plan/listChoicePlan.do", params, null, false);
    }

    /**
     * 节日信息
     *
     * @param client
     */
    public void festival(ApiClient client) {
        // Sends an empty parameter list and null headers.
        client.getAsyncDefault("/setting/festival.do", new ArrayList<NameValuePair>(), null, false);
    }

    /**
     * 分享Doc链接
     *
     * @param client
     */
    public void shareDoc(ApiClient client) {
        // Sends an empty parameter list and null headers.
        client.getAsyncDefault("/share/run/shareDoc.do", new ArrayList<NameValuePair>(), null, false);
    }

    /**
     * 单次运动直播开关
     *
     * @param client
     * @param runId
     * @param liveFlag
     */
    public void liveSwitch(ApiClient client, String runId, String liveFlag) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        // runId is sent under the name startTime, and liveFlag as flag.
        params.add(new BasicNameValuePair("startTime", runId));
        params.add(new BasicNameValuePair("flag", liveFlag));
        client.postAsyncDefault("/SportRun/liveSwitch.do", params, headers, false);
    }

    /**
     * 上传直播数据，点列表为空时不上传
     *
     * @param client
     * @param liveId
     * @param batchNo
     * @param duration
     * @param distance
     * @param calorie
     * @param points
     */
    public void uploadLiveData(ApiClient client, String liveId, String batchNo, String duration, String distance,
                               String calorie, List<LatLng> points) {
        // An empty point list sends nothing at all; points must not be null, since size is called
        // on it first.
        if (points.size() > 0) {
            List<NameValuePair> headers = new ArrayList<NameValuePair>();
            headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("userId", DLApplication.userId));
            params.add(new BasicNameValuePair("liveId", liveId));
            params.add(new BasicNameValuePair("batchNo", batchNo));
            params.add(new BasicNameValuePair("duration", duration));
            params.add(new BasicNameValuePair("distance", distance));
            params.add(new BasicNameValuePair("calorie", calorie));
            // Each point becomes p[i].longitude and p[i].latitude through String.valueOf, in list
            // order.
            for (int i = 0; i < points.size(); i++) {
                params.add(new BasicNameValuePair("p[" + i + "].longitude", String.valueOf(points.get(i).longitude)));
                params.add(new BasicNameValuePair("p[" + i + "].latitude", String.valueOf(points.get(i).latitude)));
            }
            client.postAsyncDefault("/SportRun/liveData.do", params, headers, false);
        }
    }

    /**
     * 从服务器获取最近最佳记录
     *
     * @param client
     */
    public void getBestAll(ApiClient client) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Sends only the user id with null headers.
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        client.getAsyncDefault("/SportRun/bestAllget.do", params, null, false);
    }

    /**
     * 将最近最佳的数据上传服务器
     *
     * @param client
     * @param building
     */
    public void setBest(ApiClient client, BestRecord building) {
        // building must not be null, since its toString is logged before any field is read.
        Log.d("DLApplication.UserId", "DLApplication.UserId=" + DLApplication.userId + ", record=" + building.toString());
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        // Each best value has a matching date field; dates go out as returned by their getters,
        // while the numeric values pass through String.valueOf.
        params.add(new BasicNameValuePair("bestRecord.calorieDate", building.getCalorieDate()));
        params.add(new BasicNameValuePair("bestRecord.dayDurationDate",
                building.getDayDurationDate()));
        params.add(new BasicNameValuePair("bestRecord.distanceDate",
                building.getDistanceDate()));
        params.add(new BasicNameValuePair("bestRecord.durationDate",
                building.getDurationDate()));
        params.add(new BasicNameValuePair("bestRecord.km10Date",
                building.getKm10Date()));
        params.add(new BasicNameValuePair("bestRecord.km1Date",
                building.getKm1Date()));
        params.add(new BasicNameValuePair("bestRecord.km2Date",
                building.getKm2Date()));
        params.add(new BasicNameValuePair("bestRecord.km3Date",
                building.getKm3Date()));
        params.add(new BasicNameValuePair("bestRecord.km5Date",
                building.getKm5Date()));
        params.add(new BasicNameValuePair("bestRecord.marathonaDate",
                building.getMarathonaDate()));
        params.add(new BasicNameValuePair("bestRecord.marathonhDate",
                building.getMarathonhDate()));
        params.add(new BasicNameValuePair("bestRecord.calorie",
                String.valueOf(building.getCalorie())));
        params.add(new BasicNameValuePair("bestRecord.dayDuration",
                String.valueOf(building.getDayDuration())));
        params.add(new BasicNameValuePair("bestRecord.distance", String
                .valueOf(building.getDistance())));
        params.add(new BasicNameValuePair("bestRecord.duration", String
                .valueOf(building.getDuration())));
        params.add(new BasicNameValuePair("bestRecord.km1",
                String.valueOf(building.getKm1())));
        params.add(new BasicNameValuePair("bestRecord.km10",
                String.valueOf(building.getKm10())));
        params.add(new BasicNameValuePair("bestRecord.km2",
                String.valueOf(building.getKm2())));
        params.add(new BasicNameValuePair("bestRecord.km3",
                String.valueOf(building.getKm3())));
        params.add(new BasicNameValuePair("bestRecord.km5",
                String.valueOf(building.getKm5())));
        params.add(new BasicNameValuePair("bestRecord.marathona",
                String.valueOf(building.getMarathona())));
        params.add(new BasicNameValuePair("bestRecord.marathonh",
                String.valueOf(building.getMarathonh())));

        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));

        client.postAsyncDefault("/SportRun/bestAllset.do", params, headers, false);
    }

    /**
     * 上传心情
     *
     * @param client
     * @param feeling
     */
    public void uploadFeel(ApiClient client, PaoBuItem.Feeling feeling) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        // Each feeling field goes out as text; the ids are turned into strings with
        // String.valueOf.
        params.add(new BasicNameValuePair("startTime", feeling.getStartTime()));
        params.add(new BasicNameValuePair("sportId", String.valueOf(feeling.getSportId())));
        params.add(new BasicNameValuePair("movementId", String.valueOf(feeling.getMovementId())));
        params.add(new BasicNameValuePair("feelId", String.valueOf(feeling.getFeelID())));
        List<NameValuePair> headers = new ArrayList<>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        client.postAsyncDefault("/SportRun/feelUpload.do", params, headers, false);
    }

    /**
     * 上传积分
     *
     * @param client
     * @param functionId
     * @param integralNum
     */
    public void uploadJiFen(ApiClient client, String functionId, String integralNum) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        // onDate is the current date from DateUtils2 at the moment the form is built.
        params.add(new BasicNameValuePair("onDate", DateUtils2.getCurrentDate()));
        params.add(new BasicNameValuePair("functionId", functionId));
        params.add(new BasicNameValuePair("integralNum", integralNum));
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        client.postAsyncDefault("/user/upLoadJiFen.do", params, headers, false);
    }

    /**
     * 添加备注
     *
     * @param client
     * @param friendUserId
     * @param remarks
     */
    public void friendRemarks(ApiClient client, String friendUserId, String remarks) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        params.add(new BasicNameValuePair("friendUserId", friendUserId));
        params.add(new BasicNameValuePair("remarks", remarks));
        client.postAsyncDefault("/userRelation/friendRemarks.do", params, headers, false);
    }

    /**
     * 完善个人信息
     *
     * @param client
     * @param sex
     * @param birthday
     * @param height
     * @param weight
     * @param sportTimes
     * @param heartRate
     * @param health
     */
    public void infoAll(ApiClient client, String sex, String birthday, String height, String weight, String sportTimes, String heartRate, String health) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        // The arguments map in order onto the keys XB, SR_YMD, SG, TZ, YDMD, YDPL and JKZK;
        // infoAllShort sends only the first three to the same endpoint.
        params.add(new BasicNameValuePair("XB", sex));
        params.add(new BasicNameValuePair("SR_YMD", birthday));
        params.add(new BasicNameValuePair("SG", height));
        params.add(new BasicNameValuePair("TZ", weight));
        params.add(new BasicNameValuePair("YDMD", sportTimes));
        params.add(new BasicNameValuePair("YDPL", heartRate));
        params.add(new BasicNameValuePair("JKZK", health));
        client.postAsyncDefault("/user/infoAll.do", params, headers, false);
    }

    /**
     * 完善个人资料（三个字段）
     * @param client
     * @param sex
     * @param birthday
     * @param height
     */
    public void infoAllShort(ApiClient client, String sex, String birthday, String height) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        // Only the first three keys of infoAll are sent, so the other profile fields are not part
        // of this request.
        params.add(new BasicNameValuePair("XB", sex));
        params.add(new BasicNameValuePair("SR_YMD", birthday));
        params.add(new BasicNameValuePair("SG", height));

        client.postAsyncDefault("/user/infoAll.do", params, headers, false);
    }

    /**
     * 上传gps时间
     *
     * @param client
     * @param updateTime
     * @param castTime
     * @param deviceName
     * @param systemName
     */
    public void uploadGpsTime(ApiClient client, Date updateTime, long castTime, String deviceName, String systemName) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        // updateTime is formatted as yyyy-MM-dd HH:mm:ss before sending; castTime goes as decimal
        // text, and clientType is fixed at "1".
        params.add(new BasicNameValuePair("startTime", DateUtils2.formatDate(updateTime, "yyyy-MM-dd HH:mm:ss")));
        params.add(new BasicNameValuePair("castTime", String.valueOf(castTime)));
        params.add(new BasicNameValuePair("clientType", "1"));
        params.add(new BasicNameValuePair("phoneName", deviceName));
        params.add(new BasicNameValuePair("sysName", systemName));
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        client.postAsyncDefault("/other/uploadGpsTime.do", params, headers, false);
    }

    /**
     * 绑定手机
     *
     * @param client
     * @param bindRequest
     */
    public void bindPhone(ApiClient client, MyAssociatedPhoneActivity.BindRequest bindRequest) {
        // The app's user id overwrites bindRequest.userId when non-empty, so the caller's object
        // is changed; with no user id the request keeps whatever id it already held.
        if (StringUtils.isNotEmpty(DLApplication.userId)) {
            bindRequest.userId = DLApplication.userId;
        }
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        client.postObjectAsync("/userBind/phone.do", bindRequest, headers, false);
    }

    /**
     * 绑定邮箱
     *
     * @param client
     * @param bindRequest
     */
    public void bindMail(ApiClient client, MyAssociatedPhoneActivity.BindRequest bindRequest) {
        // Same userId fill-in as bindPhone, posted to the mail endpoint.
        if (StringUtils.isNotEmpty(DLApplication.userId)) {
            bindRequest.userId = DLApplication.userId;
        }
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        client.postObjectAsync("/userBind/mail.do", bindRequest, headers, false);
    }

    /**
     * Same userId fill-in as bindPhone, posted to the qq endpoint.
     */
    public void bindQq(ApiClient client, MyAssociatedPhoneActivity.BindRequest bindRequest) {
        if (StringUtils.isNotEmpty(DLApplication.userId)) {
            bindRequest.userId = DLApplication.userId;
        }
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        client.postObjectAsync("/userBind/qq.do", bindRequest, headers, false);
    }

    /**
     * Same userId fill-in as bindPhone, posted to the wx endpoint after the request is logged as
     * JSON.
     */
    public void bindWx(ApiClient client, MyAssociatedPhoneActivity.BindRequest bindRequest) {
        if (StringUtils.isNotEmpty(DLApplication.userId)) {
            bindRequest.userId = DLApplication.userId;
        }
        Log.e("bindRequest", EntityMapper.toJson(bindRequest));
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        client.postObjectAsync("/userBind/wx.do", bindRequest, headers, false);
    }

    /**
     * 绑定新浪微博
     *
     * @param client
     * @param bindRequest
     */
    public void bindXlwb(ApiClient client, MyAssociatedPhoneActivity.BindRequest bindRequest) {
        // Same userId fill-in as bindPhone; the request is logged as JSON before posting.
        if (StringUtils.isNotEmpty(DLApplication.userId)) {
            bindRequest.userId = DLApplication.userId;
        }
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        Log.e("bindRequest", EntityMapper.toJson(bindRequest));
        client.postObjectAsync("/userBind/xlwb.do", bindRequest, headers, false);
    }

    /**
     * 校验
     *
     * @param client
     * @param code   识别码
     */
    public void checkBindCode(ApiClient client, String code) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Both the user id and the code go into the path: userId 42 with code ab gives
        // /userBind/checkCode/42/ab.do, while params stays empty.
        String uri = String.format("/userBind/checkCode/%s/%s.do", DLApplication.userId, code);
        client.getAsyncDefault(uri, params, headers, false);
    }

    /**
     * 获取绑定信息
     *
     * @param client
     */
    public void getBinds(ApiClient client) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The user id goes into the path, so userId 42 gives /userBind/binds/42.do.
        String uri = String.format("/userBind/binds/%s.do", DLApplication.userId);
        client.getAsyncDefault(uri, params, headers, false);
    }

    /**
     * 取消绑定
     *
     * @param client
     * @param binding
     */
    public void cancelBind(ApiClient client, MyUserAssociatedActivity.Binding binding) {
        // Same userId fill-in as the bind methods, applied to the caller's binding object.
        if (StringUtils.isNotEmpty(DLApplication.userId)) {
            binding.userId = DLApplication.userId;
        }
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        client.postObjectAsync("/userBind/cancle.do", binding, headers, false);
    }

    /**
     * @param req
     * @param client
     * @param uri
     */
    public void sendObject(Object req, ApiClient client, String uri) {
        // Does nothing when either client or req is null; otherwise posts req to uri with no sid
        // header.
        if (client != null && req != null) {
            client.postObjectAsync(uri, req, null, false);
        }
    }

    /**
     * 获取官方赛事列表
     *
     * @param client
     * @return 请求地址
     */
    public String getOfficialActivity(ApiClient client) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The user id is placed in the path, so userId 42 gives /officialActivity/42/list.do, and
        // that same path string is what the method returns.
        String uri = String.format("/officialActivity/%s/list.do", DLApplication.userId);
        client.getAsyncDefault(uri, params, headers, false);
        return uri;
    }

}
