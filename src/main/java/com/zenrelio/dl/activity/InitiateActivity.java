/*
 * Runs the launch screen: it checks free storage, optionally shows a cached logo with a two-second
 * countdown, records the app version and loads the stored user, then asks the server for voice
 * packs and posts message 0 to TZHandler after 600 ms. Message 0 runs init, which routes to the
 * login, guide or main screen, sometimes first starting a WeChat authorisation through
 * loginHandler, published as the static msgHandler. Server replies arrive in getHttpResultToMap:
 * recommended plans, classes and matches are fetched as a chain and stored in local tables, voice
 * replies start zip downloads, and a login reply stores the user and opens the main screen. The
 * background timer touches the UI only by posting message 2, and startTime, timeCountdown,
 * logo_web and voiceNotDown carry state between these steps.
 */
package com.zenrelio.dl.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.baidu.xzfgdgd.nyundong.lifsdfg.kv;
import com.dlsporting.server.app.dto.kecheng.RecomClassDtoRes;
import com.dlsporting.server.app.dto.match.MatchInfoDtoRes;
import com.dlsporting.server.app.dto.sport.RecommendPlanDtoRes;
import com.dlsporting.server.app.dto.user.LoginDto;
import com.dlsporting.server.common.model.ClassInfo;
import com.dlsporting.server.common.model.ClassShedule;
import com.dlsporting.server.common.model.MatchInfo;
import com.dlsporting.server.common.model.SystemSportsPlan;
import com.zenrelio.dl.R;
import com.zenrelio.dl.database.RecommendPlanDao;
import com.zenrelio.dl.database.GameDao;
import com.zenrelio.dl.database.UserDao;
import com.zenrelio.dl.database.CourseDao;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.config.AppConstants;
import com.zenrelio.dl.config.FileUtils;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.bean.VoiceBean;
import com.zenrelio.dl.custom.DLTextView;
import com.zenrelio.dl.healthscale.activity.WebActivity;
import com.zenrelio.dl.mode.CourseItem;
import com.zenrelio.dl.mode.RecommendPlanItem;
import com.zenrelio.dl.mode.UserItem;
import com.zenrelio.dl.mode.UserSportRecordGameItem;
import com.zenrelio.dl.tools.ApiRequests;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.FileTool;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.tools.PrefsHelper;
import com.zenrelio.dl.tools.AppInitHelper;
import com.zenrelio.dl.tools.ObjectStore;
import com.zenrelio.dl.tools.FormatUtils;
import com.zenrelio.dl.tools.ZipFileDownloader;
import com.zenrelio.dl.util.DiskCache;
import com.zenrelio.dl.util.MarketUtil;
import com.zenrelio.dl.util.StringUtils;
import com.zenrelio.dl.util.DeviceUtils;
import com.sina.weibo.sdk.utils.g;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.b_2;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class InitiateActivity extends NetWorkActivity {
    /**
     * Set to loginHandler in init and cleared in onDestroy, so it is null before the first init
     * and after the activity is destroyed; anything posting to it must check for null first.
     */
    public static Handler msgHandler = null;

    // 如果是由其他页面点击退出账号跳转过来
    private boolean isFromExitAccount = false;

    /**
     * Starts from the voice folder check in getVideo and can be forced to true when the server's
     * file size differs from the local file; it decides whether the voice-list reply starts a new
     * download.
     */
    private boolean voiceNotDown = false;

    /**
     * Built only in init when logo_web is not empty, and holds the URL handed to WebActivity when
     * the logo is tapped.
     */
    private Bundle logoBundle =null;
    private SharedPreferences.Editor appStartEditor;
    private SharedPreferences appStartLogin;
    private ImageView logoBackImg,logoSkipImg;  //启动页,跳过按钮
    /**
     * The cached launch image decoded in onCreate; if it is missing or cannot be decoded, logo_id
     * is reset to -1 so later launches skip the logo branch.
     */
    private String logoImgPath =  FileUtils.getInstance().getExternalStorageDir()+"/com.zenrelio.dl"+"/Image/logo" + File.separator +"logoImage.jpg";
    private DLTextView logoSkipText;
    private Timer timer;

    /**
     * Taken in onCreate after the logo setup; init subtracts it from the current time so the logo
     * stays up for at least 3000 ms.
     */
    private long startTime = 0 ;
    /**
     * The timer lowers this once a second and message 2 shows it: after 1 s the text reads "1",
     * after 2 s it reaches 0, the timer cancels itself and the text is cleared.
     */
    private int timeCountdown = 2;
    private SharedPreferences sharedLogin;
    private UserItem mUserItem;


    /**
     * Read only inside the logo branch of onCreate, so a non-empty value also means the logo views
     * were looked up; when empty, init goes straight to the main screen.
     */
    private String logo_web = "";

    /**
     * Created in getVideo before any reply can arrive, because both voice handlers in
     * getHttpResultToMap download through it.
     */
    private ZipFileDownloader mUploadYYHelper;

    private IWXAPI WXapi;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 comes only from the WebActivity opened by tapping the logo; on return the
        // app moves to the main screen whatever the result was.
        if (requestCode == 1) {
            TZHandler.sendEmptyMessage(1);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        kv.sdiz(this, this);
        // The static extras are cleared on every launch and are kept only when the launching
        // intent carries type "1", so an older launch's extras never survive.
        DeviceUtils.savedExtras = null;
        Bundle data = getIntent().getExtras();
        if(data != null && data.getString("type", "").equals("1")){
            DeviceUtils.savedExtras = data;
        }
        super.onCreate(bundle);
        // This check comes before setContentView; when it fails the activity finishes before
        // sharedLogin, the timer or any handler message is set up.
        if(!DiskCache.hasEnoughSpace()){
            Toast.makeText(this, "存储空间不足，请清理空间后使用", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        setContentView(R.layout.initiate);

        MarketUtil.loadChannel(this);
        SharedPreferences logoSetting = getSharedPreferences("logo_setting", Activity.MODE_PRIVATE);
        // A stored logo_id of -1 (also the default) means no custom logo, and the whole countdown
        // and skip setup is skipped.
        int id = logoSetting.getInt("logo_id", -1);
        if(id > -1){
            logoBackImg = (ImageView) findViewById(R.id.logo_backimg);
            logoSkipImg = (ImageView) findViewById(R.id.logo_skipimg);
            logoSkipText = (DLTextView) findViewById(R.id.logo_skiptext);

            timer = new Timer();
            // The task runs on the timer's own thread, so it never touches views; it only posts
            // message 2, which TZHandler handles on the main thread. The first tick comes after
            // 1000 ms.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timeCountdown--;
                    if (timeCountdown <= 0){
                        timeCountdown = 0;
                        timer.cancel();
                    }
                    TZHandler.sendEmptyMessage(2);
                }
            }, 1000, 1000);

            logo_web = logoSetting.getString("logo_web", "");
            if(logo_web.isEmpty())
                logoSetting.edit().putString("logo_web", "").commit();

            // Any missing, undecodable or failing image resets logo_id to -1 for the next launch;
            // on this launch the timer still runs, but the skip image and text stay hidden.
            try {
                File file = new File(logoImgPath);
                if(file.exists()){
                    Bitmap bitmap = BitmapFactory.decodeFile(logoImgPath);
                    if(bitmap!=null){
                        findViewById(R.id.logo_img).setVisibility(View.GONE);
                        logoBackImg.setImageBitmap(bitmap);
                        logoSkipImg.setVisibility(View.VISIBLE);
                        logoSkipText.setVisibility(View.VISIBLE);
                    }
                    else{
                        logoSetting.edit().putInt("logo_id", -1).commit();
                    }
                }
                else{
                    logoSetting.edit().putInt("logo_id", -1).commit();
                }
            }
            catch(Exception ex) {
                logoSetting.edit().putInt("logo_id", -1).commit();
            }
        }

        startTime = System.currentTimeMillis();

        b_2.d(this);

        AppInitHelper.init();

        // Must be set before getVideo runs, because getVideo reads isFirstYD from it and init
        // later reads havaLogin.
        sharedLogin = getSharedPreferences("login", Activity.MODE_PRIVATE);

        try {
            isFromExitAccount = getIntent().getBooleanExtra("isFromExitAccount", false);
        } catch (Exception e) {

        }

        PackageManager pm = this.getPackageManager();
        // Fallback used when the package lookup throws; the resulting name is stored in the shared
        // app settings.
        String versionName = "2.0.0";
        try {
            PackageInfo pi = pm.getPackageInfo(this.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        AppConstants.AppSettings.VERSION_NAME = versionName;

        UserDao dao = new UserDao(DatabaseHelper.getInstance(getApplicationContext()));
        // The user loaded here is what init later checks to choose between the login screen, the
        // alert dialog, WeChat authorisation or the main screen.
        DLApplication.getInstance().currentUser = dao.getFirstUser();

        // Runs last because it posts the delayed message 0 that starts init.
        getVideo();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    /**
     * Decides whether voice files must be downloaded again. On the first guided launch (isFirstYD
     * true) they always count as missing; otherwise the Woman folder must list at least 81
     * entries, and with 80 entries, or no listing at all, the whole RunVOICE folder is deleted and
     * voiceNotDown becomes true.
     */
    private void getVideo(){
        // 语音包不完整时需要重新下载
        boolean voiceMissing = true;
        if(!sharedLogin.getBoolean("isFirstYD", true)) {
            File file = new File(FileUtils.getInstance().getExternalStorageDir() + "/com.zenrelio.dl/Music/RunVOICE/Woman/");
            File voiceDir = new File(FileUtils.getInstance().getExternalStorageDir() + "/com.zenrelio.dl/Music/RunVOICE");
            if (!file.exists()) {

            }

            if ((file.listFiles() == null) || (file.listFiles().length < 81)) {
                FileTool.deleteFile(voiceDir);
            } else {
                voiceMissing = false;
            }
        }
        voiceNotDown = voiceMissing;

        // The saved default voice is restored into the application before the voice list is
        // requested, because the voices reply only fills in a default when shareDocUrl is still
        // empty.
        SharedPreferences voiceLogin = getSharedPreferences("yuyinset", Activity.MODE_PRIVATE);
        DLApplication.getInstance().shareDocUrl = voiceLogin.getString("defcode", "");
        DLApplication.getInstance().shareDocTitle = voiceLogin.getString("defname", "暂无语音");
        ApiRequests.getInstance().getVoices(mHttpService);

        mUploadYYHelper = new ZipFileDownloader();

        // init runs 600 ms later whether or not the voice reply has arrived, so routing never
        // waits on the network.
        TZHandler.sendEmptyMessageDelayed(0, 600);
    }

    @Override
    protected void getHttpResultToMap(String result, String cbApi) {
        Log.d("zgzg0805", "json---------------------=" + result);
        if ("/sport/plan/recommendPlanGet.do".equals(cbApi)) {
            RecommendPlanDtoRes dto = MapUtils.parseJson(result, RecommendPlanDtoRes.class);
            if (dto == null) {
                ApiRequests.getInstance().getRecommendClass(mHttpService);
            } else {
                List<SystemSportsPlan> list = dto.getPlanList();
                if (list == null) {
                    ApiRequests.getInstance().getRecommendClass(mHttpService);
                } else {
                    // Each plan is saved with the current user id; its numeric id is stored as
                    // text.
                    RecommendPlanDao planDao = new RecommendPlanDao(DatabaseHelper.getInstance(getApplicationContext()));
                    for (SystemSportsPlan sys : list) {
                        RecommendPlanItem item = new RecommendPlanItem();
                        item.planId = sys.getSysSportPlanId() + "";
                        item.title = sys.getSysSportPlanName();
                        item.descript = sys.getSysSportPlanComments();
                        item.userId = DLApplication.userId;
                        planDao.save(item);
                    }
                    ApiRequests.getInstance().getRecommendClass(mHttpService);
                }
            }
        } else if ("/kecheng/recomClassGet.do".equals(cbApi)) {
            RecomClassDtoRes dto = MapUtils.parseJson(result, RecomClassDtoRes.class);
            List<ClassInfo> list = (dto == null) ? null : dto.getRecomList();
            // Old type-1 courses are deleted only when a class list actually arrives, so a failed
            // reply keeps the previous courses.
            if (list == null) {
                ApiRequests.getInstance().getMatchInfoAlt(mHttpService);
            } else {
                CourseDao planDao = new CourseDao(DatabaseHelper.getInstance(getApplicationContext()));
                planDao.deleteByType(1);
                // Each schedule entry becomes one CourseItem that repeats the class-level name,
                // price and file fields, and classes with a null schedule list add nothing. The
                // price drops any fractional part, so 19.9 is stored as 19, and a null cost
                // becomes 0.
                for (ClassInfo sys : list) {
                    int price = (sys.getCostValue() ==null) ?0:(sys.getCostValue().intValue());
                    String name = sys.getClassName();
                    String fileName = sys.getFileName();
                    String filePath = sys.getFilePath();
                    String courseId = sys.getClassId() + "";
                    List<ClassShedule> shedules  = sys.getShedules();
                    if (shedules == null) continue;
                    for (ClassShedule sche : shedules) {
                        CourseItem item = new CourseItem();
                        item.fileName = fileName;
                        item.filePath = filePath;
                        item.fileType = sche.getFileType();
                        item.courseId = courseId;
                        item.scheduleId = sche.getScheduleId() + "";
                        item.scheduleName = sche.getScheduleName();
                        item.sheduleFile = sche.getSheduleFile();
                        item.shedulePath = sche.getShedulePath();
                        item.descript = sche.getComments();
                        item.price = price;
                        item.name = name;
                        item.type = 1;
                        planDao.addCourse(item);
                    }
                }
                ApiRequests.getInstance().getMatchInfoAlt(mHttpService);
            }
        } else if ("/Match/MatchInfo.do".equals(cbApi)) {
            MatchInfoDtoRes dto = MapUtils.parseJson(result, MatchInfoDtoRes.class);
            // When a match list arrives, every stored match is deleted first and the list is
            // inserted again. The isRight overloads turn null fields into 0 or "", so no stored
            // match field is null.
            if (dto != null) {
                List<MatchInfo> list = dto.getMatchList();
                if (list != null) {
                    GameDao planDao = new GameDao(DatabaseHelper.getInstance(getApplicationContext()));
                    planDao.deleteAll();
                    for (MatchInfo sys : list) {
                        UserSportRecordGameItem item = new UserSportRecordGameItem();
                        item.matchId = "" + isRight(sys.getMatchId());
                        item.matchName = isRight(sys.getMatchName());
                        item.sportId = "" + isRight(sys.getSportId());
                        item.matchSportName = isRight(sys.getMatchSportName());
                        item.matchOrganer = isRight(sys.getMatchOrganer());
                        item.matchType = isRight(sys.getMatchType());
                        item.contactPerson = isRight(sys.getContactPerson());
                        item.contactPhone = isRight(sys.getContactPhone());
                        item.signStartTime = isRight(sys.getSignStartTime());
                        item.signEndTime = isRight(sys.getSignEndTime());
                        item.maxPerson = isRight(sys.getMaxPerson());
                        item.minPerson = isRight(sys.getMinPerson());
                        item.signPerson = isRight(sys.getSignPerson());
                        item.signPerson = isRight(sys.getSignPerson());
                        item.expenses = isRight(sys.getExpenses());
                        item.startTime = isRight(sys.getStartTime());
                        // A second, shorter form of the start time with a two-digit year, kept
                        // beside the full date and time.
                        item.startTimeYear = isRightDateYear(sys.getStartTime());
                        item.endTime = isRight(sys.getEndTime());
                        item.matchAddress = isRight(sys.getMatchAddress());
                        item.matchZone = isRight(sys.getMatchZone());
                        item.matchStatus = isRight(sys.getMatchStatus());
                        item.bonus = isRight(sys.getBonus());
                        item.comments = isRight(sys.getComments());
                        item.type = 0;
                        planDao.insertIfAbsent(item);
                    }
                }
            }
        } else if ("/setting/voice.do".equals(cbApi)) {
            JSONObject jb = MapUtils.parseJsonObject(result);
            if (jb != null) {
                // The reply holds a relative path; the API host is put in front of it, and the zip
                // is saved under RunVOICE with the file name taken from that path.
                String zipurl = jb.get("url").toString();
                Log.d("zgzg0804", "zipurl------------------" + AppConstants.ApiEndpoints.API_HOST + zipurl);
                mUploadYYHelper.startDownload(AppConstants.ApiEndpoints.API_HOST + zipurl,
                        FileUtils.getInstance().getExternalStorageDir() + "/com.zenrelio.dl/Music/RunVOICE/" + DeviceUtils.getFileName(zipurl));
            }
        } else if (cbApi.equals("/setting/voices.do")) {
            VoiceBean.VoiceResultBean resultBean = MapUtils.parseJson(result, VoiceBean.VoiceResultBean.class);
            // Only a reply with reqResult "0" and a non-empty list replaces voiceItems. The list
            // is rebuilt as a "无" entry with no code at position 0, followed by the server's
            // entries.
            if (resultBean != null && resultBean.reqResult.equals("0") && resultBean.list != null && resultBean.list.size() > 0) {
                DLApplication.getInstance().voiceItems.clear();
                VoiceBean.VoiceItemBean noVoiceSelectedBean = new VoiceBean.VoiceItemBean();
                noVoiceSelectedBean.voiceName = "无";
                DLApplication.getInstance().voiceItems.add(noVoiceSelectedBean);
                DLApplication.getInstance().voiceItems.addAll(resultBean.list);
                VoiceBean.VoiceItemBean liziBean = new VoiceBean.VoiceItemBean();
                liziBean.voiceCode = "-1";
                // Looks for the entry indexOf matches against a bean carrying only voiceCode "-1";
                // if none matches, index 0, the "无" entry, is used.
                int liziIndex = DLApplication.getInstance().voiceItems.indexOf(liziBean);
                if (liziIndex < 0) {
                    liziIndex = 0;
                }
                // 已选择语音的url后缀
                String sureVoiceUrl = DLApplication.getInstance().voiceItems.get(liziIndex).voicePath;
                String urlw = DeviceUtils.addUrlPrefix(sureVoiceUrl);
                String fn = DeviceUtils.getFileName(urlw);

                final SharedPreferences yuyinSetting = getSharedPreferences("yuyinset", Activity.MODE_PRIVATE);
                String fpp = FileUtils.getInstance().getExternalStorageDir() + "/com.zenrelio.dl/Music/RunVOICE/" + fn;
                String fileSize = DLApplication.getInstance().voiceItems.get(liziIndex).fileSize;
                // The server size is compared as text with getDownSize, which returns "-1" for a
                // missing file, so a missing local file forces a download unless the server itself
                // reports "-1".
                if (!fileSize.equals(getDownSize(fpp))) {
                    voiceNotDown = true;
                }

                // When a download is needed, any stale file is deleted first, the download starts,
                // and this voice becomes the default in both the application and the yuyinset
                // preferences; otherwise a default is written only if none was stored.
                if (voiceNotDown) {
                    File filex = new File(fpp);
                    if (filex.exists()) {
                        filex.delete();
                    }
                    mUploadYYHelper.startDownload(urlw, fpp);
                    DLApplication.getInstance().shareDocUrl = DLApplication.getInstance().voiceItems.get(liziIndex).voiceCode;
                    DLApplication.getInstance().shareDocTitle = DLApplication.getInstance().voiceItems.get(liziIndex).voiceName;
                    yuyinSetting.edit().putString("defcode", DLApplication.getInstance().shareDocUrl).commit();
                    yuyinSetting.edit().putString("defname", DLApplication.getInstance().shareDocTitle).commit();
                } else if (DLApplication.getInstance().shareDocUrl.isEmpty()) {
                    DLApplication.getInstance().shareDocUrl = DLApplication.getInstance().voiceItems.get(liziIndex).voiceCode;
                    DLApplication.getInstance().shareDocTitle = DLApplication.getInstance().voiceItems.get(liziIndex).voiceName;
                    yuyinSetting.edit().putString("defcode", DLApplication.getInstance().shareDocUrl).commit();
                    yuyinSetting.edit().putString("defname", DLApplication.getInstance().shareDocTitle).commit();
                }
            }
        } else if ("/login/appLogin.do".equals(cbApi)) {
            LoginDto dto = MapUtils.parseJson(result, LoginDto.class);
            if (dto != null && dto.getReqFlag() != null) {
                // A flag of 1 or 2 returns at once, so nothing is stored and the launch screen
                // does not navigate from this reply.
                int flag = Integer.parseInt(dto.getReqFlag().trim());
                if (flag == 1 || flag == 2) {
                    return;
                }
                mUserItem = LoginActivity.getItemFromMap(dto);
                if (mUserItem == null) {
                    showToast(getString(R.string.error_tip_userdata));
                } else {
                    DLApplication.getInstance().currentUser = mUserItem;

                    UserDao dao = new UserDao(DatabaseHelper.getInstance(getApplicationContext()));
                    UserItem fuser = dao.getFirstUser();
                    // A unionId kept on the stored user is carried over when the new login reply
                    // has none, so replacing the stored user does not lose it.
                    if (fuser != null) {
                        if (StringUtils.isBlank(mUserItem.unionId) && StringUtils.isNotBlank(fuser.unionId)) {
                            mUserItem.unionId = fuser.unionId;
                        }
                    }
                    // The user table is emptied before the new user is added, leaving a single
                    // stored user for getFirstUser on the next launch.
                    dao.deleteAllUsers();
                    dao.addUserIfAbsent(mUserItem);

                    PrefsHelper.putPref(InitiateActivity.this, "login", "havaLogin", Boolean.valueOf(true));

                    // Posted before the remaining fields are written; the handler runs it later,
                    // so these assignments still finish before MainActivity starts.
                    TZHandler.sendEmptyMessage(1);

                    ObjectStore store = new ObjectStore(InitiateActivity.this, "save_dluser");
                    store.putObject("save_dluseritem", DLApplication.getInstance().currentUser);

                    DLApplication.getInstance().shareDocType = dto.getUserInfo().getDateFlag();
                    PrefsHelper.putPref(InitiateActivity.this, "login", "yuepaoFlag", DLApplication.getInstance().shareDocType);

                    DLApplication.loginType = mUserItem.login_type;
                    DLApplication.username = mUserItem.username;
                    DLApplication.headUrl = mUserItem.head_url;
                    DLApplication.setUserId(mUserItem.userId);

                    if (mUserItem.login_type == 9) DLApplication.loginType = 9;

                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 重写物理键个Back返回
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Sends an authorisation request with the snsapi_userinfo scope and shows the progress dialog;
     * loginHandler's cases 6 to 8 carry the flow on from there.
     */
    private void weiXinLogin(){
        WXapi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", true);
        WXapi.registerApp("YOUR_WEIXIN_APP_ID");

        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo";
        WXapi.sendReq(req);
        showScollMessageDialog(getResources().getString(R.string.login_message_text));
    }

    /**
     * Without a network only a toast is shown and no navigation happens. Otherwise it posts a
     * type-3 login with the openId as user name, the cached unionId when there is one, and empty
     * password and random number; the reply is handled in the appLogin branch of
     * getHttpResultToMap.
     */
    private void sendOrtherLoginMessage(String openId) {
        if (!detectionNetWork()) {
            showToast(getString(R.string.error_network));
        } else {
            // 增加滚动条
            showScollMessageDialog(getResources().getString(R.string.login_message_text));
            List<NameValuePair> bindList = new ArrayList<NameValuePair>();
            bindList.add(new BasicNameValuePair("userType", String.valueOf(3)));
            bindList.add(new BasicNameValuePair("userName", openId));
            if (DLApplication.getInstance().cachedUser != null
                    && StringUtils.isNotBlank(DLApplication.getInstance().cachedUser.unionId)) {
                bindList.add(new BasicNameValuePair("unionId", DLApplication.getInstance().cachedUser.unionId));
            }
            bindList.add(new BasicNameValuePair("pwd", ""));
            bindList.add(new BasicNameValuePair("randomNum", ""));
            bindList.add(new BasicNameValuePair("clientVer", getVersionName()));
            bindList.add(new BasicNameValuePair("clientType", "1"));
            bindList.add(new BasicNameValuePair("sysModel", Build.MODEL));
            bindList.add(new BasicNameValuePair("sysVer", Build.VERSION.RELEASE));
            bindList.add(new BasicNameValuePair("channel", MarketUtil.channel));
            if (mHttpService != null) {
                mHttpService.postAsyncDefault("/login/appLogin.do", bindList, null, false);
            }
        }
    }

    @SuppressLint("HandlerLeak")
    public Handler loginHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 5:
                    weiXinLogin();
                    break;
                case 6:
                    String openId = msg.obj.toString();
                    sendOrtherLoginMessage(openId);
                    break;
                case 7:
                    TZHandler.sendEmptyMessage(1);
                    closeScollMessageDialog();
                    break;
                case 8:
                    TZHandler.sendEmptyMessage(1);
                    closeScollMessageDialog();
                    break;
            }
        }
    };

    /**
     * Created on the main thread with the activity, so the timer's messages and the delayed
     * routing messages all run on the UI thread. Message 0 runs init, 1 opens the main screen, and
     * 2 refreshes the countdown text.
     */
    private Handler TZHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // 跳转登录界面
                    init();
                    break;
                case 1:
                    // The countdown is stopped before leaving, so no more message 2 posts arrive
                    // after finish.
                    if(timer!=null)
                        timer.cancel();
                    Intent intent=new Intent(InitiateActivity.this,MainActivity.class);
                    intent.putExtra("isStartApp", true);
                    // The "change" flag of the launching intent is passed on unchanged, defaulting
                    // to false.
                    intent.putExtra("change", getIntent().getBooleanExtra("change",false));
                    startActivity(intent);
                    finish();
                    break;
                case 2:
                    // Only the timer sends message 2, and the timer exists only when logo_id was
                    // above -1, the same branch that looks up logoSkipText.
                    if (timeCountdown > 0){
                        logoSkipText.setText(timeCountdown + "");
                    } else {
                        logoSkipText.setText("");
                    }
                    break;
            }
        }
    };

    /**
     * Routes the launch. A logged-in flag with no stored user goes to login, and login type 9
     * shows the alert dialog. A type-3 user with a blank unionId, when g.b reports true, the
     * version code is at least 0x25 and com.tencent.mm is installed, gets message 5 after 200 ms
     * to authorise again. Everyone else reaches the main screen, after the logo when there is one.
     */
    private void init() {
        // Published here so that messages 5 to 8 can reach loginHandler through the static field.
        msgHandler = loginHandler;
        if (sharedLogin.getBoolean("havaLogin", false)) {
            // 已经登录
            // 跳转主页面

            if(DLApplication.getInstance().currentUser==null){
                startActivity(new Intent(this, LoginActivity.class));
                finish();
            } else if (DLApplication.getInstance().currentUser.login_type == 9) {
                DLApplication.loginType = DLApplication.getInstance().currentUser.login_type;
                showLoginAlertDialog();
            } else if (g.b(getApplicationContext())
                    && StringUtils.isBlank(DLApplication.getInstance().currentUser.unionId) && StringUtils.isNotBlank(DLApplication.getInstance().currentUser.userType) && DLApplication.getInstance().currentUser.userType.equals(String.valueOf(3)) &&
                    getVersionCode() >= 0x25
                    && isAvilible("com.tencent.mm")) {
                msgHandler.sendEmptyMessageDelayed(5,
                        200);
            } else{
                if(!logo_web.isEmpty()){
                    logoBundle = new Bundle();
                    logoBundle.putString("urlStr", logo_web);
                    logoBundle.putString("nameStr", "");
                    // Tapping the logo removes its own listener to stop a second tap opening
                    // twice, cancels the pending message 1, and opens the page with request code 1
                    // so onActivityResult continues.
                    logoBackImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            logoBackImg.setOnClickListener(null);
                            TZHandler.removeMessages(1);
                            Intent intent = new Intent(InitiateActivity.this,WebActivity.class);
                            intent.putExtras(logoBundle);
                            InitiateActivity.this.startActivityForResult(intent,1);
                        }
                    });
                    // The skip button stops the countdown and replaces any pending message 1 with
                    // an immediate one.
                    logoSkipImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(timer!=null)
                                timer.cancel();
                            TZHandler.removeMessages(1);
                            TZHandler.sendEmptyMessage(1);
                        }
                    });
                    // Keeps the logo visible for 3000 ms from startTime: if 800 ms have passed,
                    // message 1 is delayed by 2200 ms; past 3000 ms it is sent at once.
                    long time = System.currentTimeMillis() - startTime;
                    if(time < 3000){
                        TZHandler.sendEmptyMessageDelayed(1,3000-time);
                    }
                    else{
                        TZHandler.sendEmptyMessage(1);
                    }
                }
                else{
                    TZHandler.sendEmptyMessage(1);
                }
            }

        } else {
            // 第一次登陆
            Intent nextIntent = null;
            // Without a saved login, a first launch goes to the guide screen and later launches go
            // to login, and both receive the isFromExitAccount flag.
            if (sharedLogin.getBoolean("isFirstYD", true)) {
                nextIntent = new Intent(this, AppStartActivity.class);
            } else {
                nextIntent = new Intent(this, LoginActivity.class);
            }
            if (isFromExitAccount) {
                nextIntent.putExtra("isFromExitAccount", true);
            } else {
                nextIntent.putExtra("isFromExitAccount", false);
            }
            startActivity(nextIntent);
            finish();

        }
    }

    /**
     * These isRight overloads turn nulls into 0 or "" so every match field is stored non-null; the
     * Date version also formats the date as yyyy-MM-dd HH:mm.
     */
    private Integer isRight(Integer value) {
        if (value == null) {
            return 0;
        } else {
            return value;
        }
    }

    private String isRight(Date date) {
        if (date == null) {
            return "";
        } else {
            return FormatUtils.formatDate(date, "yyyy-MM-dd HH:mm");
        }
    }

    /**
     * Same null rule as isRight, but with the short yy-MM-dd pattern used for startTimeYear.
     */
    private String isRightDateYear(Date date) {
        if (date == null) {
            return "";
        } else {
            return FormatUtils.formatDate(date, "yy-MM-dd");
        }
    }

    private String isRight(String value) {
        if (value == null) {
            return "";
        } else {
            return value;
        }
    }

    private Double isRight(Double value) {
        if (value == null) {
            return 0D;
        } else {
            return value;
        }
    }

    private Float isRight(Float value) {
        if (value == null) {
            return 0f;
        } else {
            return value;
        }
    }

    @Override
    protected void httpRequestError(String result, String cbApi) {
        // In this class only that one callback key re-posts message 0; failures of the plan,
        // class, match or voice requests are ignored here, so the chain stops at the failed step.
        if ("http://www.fitness.example/url".equals(cbApi)) {
            TZHandler.sendEmptyMessageDelayed(0, 600);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        setContentView(R.layout.viewnull);
        // Clearing the static field stops the finished activity's loginHandler from being reached
        // through msgHandler.
        msgHandler = null;
    }

    /**
     * Returns the local size as text, or "-1" when the file is missing or reading its size throws.
     * The caller compares this text exactly with the server's fileSize, so both must use the same
     * number format.
     */
    private String getDownSize(String str) {
        File file = new File(str);
        if (file.exists()) {
            try {
                return String.valueOf(DeviceUtils.getFileSize(file));
            } catch (Exception e) {
                e.printStackTrace();
                return "-1";
            }
        }
        return "-1";
    }
}
