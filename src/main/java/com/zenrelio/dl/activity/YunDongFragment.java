/*
 * Drives the sport home screen: a four-button sport picker with a start button, today's calorie
 * target and progress ring, a weather line and a message badge. Network replies reach
 * httpResultToMapEvent, which forwards them to the main-thread handler; that handler routes each
 * reply by request path to weather parsing, plan loading, record saving or a user-type refresh.
 * Plan work runs as tasks on MainActivity's executor: loadPlanData replaces the local plan tables,
 * saveData inserts and reloads them, and queryTodayPlan reads today's plan and finish record
 * before posting message 0 to redraw the calorie views. The picker state lives in lastBtnId,
 * runId, rightBtnId and bottomBtnId, is kept in the "yundong_last" preferences, and decides which
 * activity startBtn opens.
 */
package com.zenrelio.dl.activity;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dlsporting.server.app.dto.sport.SportPlanInfoGetDtoRes;
import com.dlsporting.server.app.dto.sport.UserAllSportPlanItem;
import com.dlsporting.server.app.dto.sport.UserAllSportPlanItemDetailCycle;
import com.dlsporting.server.common.model.SystemAdvert;
import com.dlsporting.server.common.model.UserSportPlanCycle;
import com.zenrelio.dl.R;
import com.zenrelio.dl.config.AppSession;
import com.zenrelio.dl.custom.FixedSpeedScroller;
import com.zenrelio.dl.custom.ProgressBarCircle;
import com.zenrelio.dl.custom.dialog.PopupDialog;
import com.zenrelio.dl.database.ActivityRecordDao;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.database.SportPlanStore;
import com.zenrelio.dl.database.UserDao;
import com.zenrelio.dl.healthscale.activity.WebActivity;
import com.zenrelio.dl.indoorsport.activity.IndoorSportMainActivity;
import com.zenrelio.dl.listener.HttpResultListener;
import com.zenrelio.dl.losingweight.activity.LosingWeightClassActivity;
import com.zenrelio.dl.losingweight.activity.LosingWeightMainActivity;
import com.zenrelio.dl.losingweight.data.LosingWeightManager;
import com.zenrelio.dl.mode.PlanItemList;
import com.zenrelio.dl.mode.RecordYDModeDto;
import com.zenrelio.dl.mode.SportPlanItem;
import com.zenrelio.dl.mode.TodayFinishItem;
import com.zenrelio.dl.mode.Weather;
import com.zenrelio.dl.mode.WeatherContent;
import com.zenrelio.dl.mode.WeatherData;
import com.zenrelio.dl.tools.ApiRequests;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.FormatUtils;
import com.zenrelio.dl.tools.HttpRequestManager;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.tools.ObjectStore;
import com.zenrelio.dl.tools.PrefsHelper;
import com.zenrelio.dl.tools.ScreenUtils;
import com.zenrelio.dl.tools.UserAllSportPlanItemComparator;
import com.zenrelio.dl.tools.DateUtils2;
import com.zenrelio.dl.util.ImageLoader2;
import com.zenrelio.dl.util.RunRecordUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Acts as its own click listener for the picker, start button, "more" link and progress ring, and
 * as the HTTP result listener for every request made through mHttpService.
 */
public class YunDongFragment extends Fragment implements OnClickListener, HttpResultListener {
    private int SCROLL_DELAY = 3000;
    private static final String showSportsScroll = "showSportsScroll";
    static final String[] MENU_STRINGS = {"发起约跑", "发起活动", "创建群组"};
    private FragmentActivity context;


    private SportPlanStore mPlanSql;
    private TextView mTextTemperature;
    private TextView mTextWeather;
    private ActivityRecordDao mGGSql;
    private TextView yuepaoMsgNum;

    private int[] btnImgs;

    /**
     * Indexes 0 to 2 are fixed sports; index 3 is the configurable slot whose icon and text follow
     * rightBtnId.
     */
    private CheckBox[] mCheckBtn = new CheckBox[4];
    private String[] btnTexts;
    private String[] btnBTexts;
    /**
     * Index 0 to 3 of the picker button shown as checked by setCheckd; persisted under
     * "yundong_lastid".
     */
    private int lastBtnId = 0;
    /**
     * Chooses what startBtn(false) opens: 0, 1 and 2 open a sport directly, 3 defers to
     * rightBtnId.
     */
    private int runId = 0;
    /**
     * Which choice, 3 to 5, the fourth picker button stands for; it indexes btnImgs, btnTexts and
     * btnBTexts and is persisted under "yundong_rightid".
     */
    private int rightBtnId = 3;
    /**
     * Chooses the start button's label and what startBtn(true) opens; 3 defers to rightBtnId like
     * runId does.
     */
    private int bottomBtnId = 0;

    public HttpRequestManager mHttpService;

    private TextView mTextMore;

    private ProgressBarCircle mProgressSeekCircle;
    private TextView totalCalorie;
    private TextView completeCalorie;

    private LinearLayout mLineDate;

    /**
     * Set once a weather reply has been shown or restored, after which
     * locationTriggerRequestWeather makes no more requests; the hourly timer still does.
     */
    public boolean mHavaWeatherDatas = false;
    private boolean isFirstRequest = true;

    private List<SystemAdvert> mAdvertList = new ArrayList<SystemAdvert>();

    private boolean needRead;
    private List<UserAllSportPlanItem> allSportPlanItems;
    private List<UserSportPlanCycle> cycles;
    private int userSportPlanId;
    private List<PlanItemList> itemLists;
    private List<SportPlanItem> items;
    // 今天的计划项目
    private SportPlanItem mTodayPlanItem;
    private boolean mNoPlan = false;
    /**
     * Last raw weather reply, written to the saved state so a recreated fragment can redraw
     * weather without a request.
     */
    private String mWeatherJson = "";

    private List<View> views = new ArrayList<View>();
    private int TOTALPAGENUM = 2;
    private int mCurrentAdvertPosition;
    private SharedPreferences sharedPreferences;
    private List<ImageView> pageList = new ArrayList<ImageView>();

    private FixedSpeedScroller mSportTypesScroll;

    private ImageLoader2 mImageLoader;
    private FixedSpeedScroller mScroller;
    private LayoutTransition mTransitioner;
    private int ypMsgNum = 0;
    /**
     * Static hook that points at the current instance's mInitDelayHandler so code outside the
     * fragment can post its message codes, such as 5 for the badge.
     */
    public static Handler msHandler;
    private boolean adIsClose = false;

    /**
     * Message codes: 0 re-reads today's plan locally, 1 redraws the finished calories, 2 fetches
     * the plan from the server, 3 fetches sport records from the server, 5 redraws the message
     * badge from ypMsgNum.
     */
    Handler mInitDelayHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 5:
                    // When the fourth button stands for choice 4 the count shows in the number
                    // badge and the red dot is hidden; for any other choice only the red dot
                    // shows, and only while the count is above zero.
                    if (rightBtnId == 4) {
                        if (yuepaoMsgNum != null) {
                            if (ypMsgNum > 0) {
                                yuepaoMsgNum.setText("" + ypMsgNum);
                                yuepaoMsgNum.setVisibility(View.VISIBLE);
                            } else {
                                yuepaoMsgNum.setVisibility(View.GONE);
                            }
                            img_more_red.setVisibility(View.GONE);
                        }
                    } else {
                        if (img_more_red != null) {
                            if (ypMsgNum > 0) {
                                img_more_red.setVisibility(View.VISIBLE);
                            } else {
                                img_more_red.setVisibility(View.GONE);
                            }
                            yuepaoMsgNum.setVisibility(View.GONE);
                        }
                    }
                    break;
                case 2:
                    getMyPlan();
                    break;
                case 3:
                    getRecordData();
                    break;
                case 0:
                    queryTodayPlan();
                    break;
                case 1:
                    refreshYunDongRecordUI();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Fires once an hour; timerRequestWeather both handles the tick and schedules the next one, so
     * the loop keeps running until onDestroy removes message 0.
     */
    Handler mWeatherHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            timerRequestWeather();
        }
    };

    /**
     * Stays 0 until message 0 of handler has computed it from today's plan; refreshYunDongRecord
     * reuses it, and while it is 0 the ring is drawn full.
     */
    private float todayPlanTotalCalorie = 0;
    /**
     * Runs on the thread that created the fragment; what 1 carries a network reply in a Bundle,
     * what 0 redraws the calorie target and progress ring after queryTodayPlan.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Bundle bundle = (Bundle) msg.obj;
                    String json = bundle.getString("json");
                    String url = bundle.getString("url");
                    // Routes the reply by the request path it came back on; a path that matches no
                    // branch is dropped without effect.
                    if ("https://api.map.baidu.com/telematics/v3/weather".equals(url)) {
                        mWeatherJson = json;
                        mHavaWeatherDatas = true;
                        weatherHttpResult(json);
                    } else if ("/other/getAdvert.do".equals(url) || "/kecheng/detail.do".equals(url)) {
                        // 广告和课程的返回结果在这里不处理
                    } else if ("/sport/plan/planItemsAllGet.do".equals(url)) {
                        loadPlanData(json);
                    } else if ("/record/all2.do".equals(url)) {
                        RecordYDModeDto dto = MapUtils.parseJson(json, RecordYDModeDto.class);
                        // Saves the returned records unless the result code is 1, passing
                        // mInitDelayHandler so the saver can post back to this fragment.
                        if (dto != null && dto.getReqResult() != 1) {
                            RecordYunDongActivity.saveSportRecords((ArrayList) dto.getRecords(), context, mInitDelayHandler);
                        }
                    } else if (String.format("/lossweight/userCheck/%s.do", DLApplication.userId).equals(url)) {
                        JSONObject jo = MapUtils.parseJson(json, JSONObject.class);
                        if (jo != null && jo.getString("reqResult").equals("0")) {
                            DLApplication.getInstance().currentUser.userSysType = jo.getIntValue("userSysType");
                            if (context != null) {
                                UserDao userDao = new UserDao(DatabaseHelper.getInstance(context));
                                // The user table is cleared before the updated current user is
                                // written, so it then holds only that user, and the same object is
                                // also written to the "save_dluser" object store.
                                userDao.deleteAllUsers();
                                userDao.addUserIfAbsent(DLApplication.getInstance().currentUser);
                                ObjectStore objectStore = new ObjectStore(context,
                                        "save_dluser");
                                objectStore.put("save_dluseritem",
                                        DLApplication.getInstance().currentUser);
                            }
                        }
                    }
                    break;
                // Message 0 from queryTodayPlan; returns early when the views have not been
                // created yet, since totalCalorie is only set in onCreateView.
                case 0:
                    Log.d("totalCalorie", "totalCalorie=" + String.valueOf(totalCalorie));
                    if (totalCalorie == null) {
                        Log.d("totalCalorie", "null--------------");
                        return;
                    }
                    if (mTodayPlanItem != null) {
                        if (todayFinishItem != null) {
                            float weight = 0f;
                            // Weight stays 0 when there is no current user or its weight string is
                            // empty, which makes every estimate below scale with 0.
                            if (DLApplication.getInstance().currentUser != null && !"".equals(DLApplication.getInstance().currentUser.weight)) {
                                weight = Float.parseFloat(DLApplication.getInstance().currentUser.weight);
                            }
                            Log.d("zgzg", "weight------------- " + weight);
                            todayPlanTotalCalorie = 0;
                            List<UserAllSportPlanItemDetailCycle> userAllSportItem = mTodayPlanItem.getPlanList();
                            if (userAllSportItem != null) {
                                for (int i = 0, len = userAllSportItem.size(); i < len; i++) {
                                    UserAllSportPlanItemDetailCycle cycleItem = userAllSportItem.get(i);
                                    // Actions 7 and 8 are costed by time and weight only; 1, 4 and
                                    // 6 use a fixed speed of 4; 9 and 0 use the item's speed or
                                    // 18; any other action uses its own speed and adds nothing
                                    // when that speed is null.
                                    if (cycleItem.getActionId() == 7 || cycleItem.getActionId() == 8) {
                                        // Example: doTime 600 and weight 60 give (600 / 60) * (60
                                        // * 0.125) = 10 * 7.5 = 75 added to the target.
                                        todayPlanTotalCalorie += (cycleItem.getDoTime() / 60) * (weight * 0.125f);
                                    } else if (cycleItem.getActionId() == 1 || cycleItem.getActionId() == 4 || cycleItem.getActionId() == 6) {
                                        todayPlanTotalCalorie += RunRecordUtil.estimateCaloriesRun(4f, weight, cycleItem.getDoTime(), 0);
                                    } else if (cycleItem.getActionId() == 9 || cycleItem.getActionId() == 0) {
                                        // Default speed when the item has no speed or a
                                        // non-positive one.
                                        float speed = 18;
                                        if (cycleItem.getDoSpeed() != null && cycleItem.getDoSpeed().floatValue() > 0) {
                                            speed = cycleItem.getDoSpeed().floatValue();
                                        }
                                        todayPlanTotalCalorie += RunRecordUtil.estimateCaloriesRun(speed, weight, cycleItem.getDoTime(), 0);
                                    } else if (cycleItem.getDoSpeed() != null) {
                                        todayPlanTotalCalorie += RunRecordUtil.estimateCaloriesRun(cycleItem.getDoSpeed().floatValue(), weight, cycleItem.getDoTime(), 0);
                                    }
                                }
                            }
                            // Rounds to tenths and then truncates to a whole number: 75.46 becomes
                            // Math.round(754.6) = 755, then 75.5, then 75.
                            String total = "目标 " + ((int) (Math.round(todayPlanTotalCalorie * 10) / 10.0)) + " 千卡";
                            totalCalorie.setText(total);
                            int target = todayFinishItem.getCalories();
                            completeCalorie.setText(String.valueOf(target));

                            if (todayPlanTotalCalorie > 0) {
                                // Example: 150 burned against a 300 target gives 50; 450 against
                                // 300 gives 150 and is capped at 100, and a result of 0 is also
                                // drawn as 100.
                                int percent = (int) (target / todayPlanTotalCalorie * 100);
                                if (percent > 100 || percent == 0) {
                                    percent = 100;
                                }
                                mProgressSeekCircle.setProgress(percent);
                            } else {
                                mProgressSeekCircle.setProgress(100);
                            }
                        }
                    } else {
                        if (todayFinishItem != null) {
                            completeCalorie.setText(String.valueOf(todayFinishItem.getCalories()));
                            mProgressSeekCircle.setProgress(100);
                        } else {
                            completeCalorie.setText("0");
                            mProgressSeekCircle.setProgress(100);
                        }
                        totalCalorie.setText("目标 0 千卡");
                    }
                    break;

                default:
                    break;
            }
        }

    };
    private TodayFinishItem todayFinishItem;
    private SharedPreferences sharedvs;
    private LinearLayout mainRe;
    private ImageView img_more_red;

    private Button startRunBtn;
    private Context mContext;
    private ImageView mImgWeather;

    /**
     * The system recreates fragments through this no-argument constructor, so it takes the context
     * from MainActivity's static field.
     */
    public YunDongFragment() {
        context = MainActivity.context;
    }

    /**
     * Lets the caller pass the hosting activity directly; a recreated instance goes through the
     * no-argument constructor instead.
     */
    @SuppressLint("ValidFragment")
    public YunDongFragment(FragmentActivity context) {
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Kept if already set so a second onCreate on the same instance reuses the store.
        if (mPlanSql == null) {
            mPlanSql = new SportPlanStore(DatabaseHelper
                    .getInstance(context));
        }

        mGGSql = new ActivityRecordDao(DatabaseHelper.getInstance(context));

        btnTexts = getResources().getStringArray(R.array.yundong_btn_text);
        btnBTexts = getResources().getStringArray(
                R.array.yundong_btn_belowtext);
        TypedArray array = getResources().obtainTypedArray(
                R.array.yundong_btn_img);
        // Converts the typed array of drawables into plain resource ids; an entry with no resource
        // becomes 0.
        btnImgs = new int[array.length()];
        for (int i = 0; i < array.length(); i++) {
            btnImgs[i] = array.getResourceId(i, 0);
        }
        // TypedArray must be recycled after use, so every id is copied out first.
        array.recycle();

        sharedPreferences = context.getSharedPreferences("yundong_last", context.MODE_PRIVATE);
        lastBtnId = sharedPreferences.getInt("yundong_lastid", 0);
        runId = lastBtnId;
        rightBtnId = sharedPreferences.getInt("yundong_rightid", 3);
        // Choice 2 opens its sport directly and has no start-button meaning, so the start button
        // keeps its default of 0 when the saved choice is 2.
        if (lastBtnId != 2) {
            bottomBtnId = lastBtnId;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        // The service must exist before the three refresh calls, since each of them sends its
        // request through it.
        mHttpService = new HttpRequestManager(context);
        mHttpService.setListener(this);
        refreshPlanAndRecord();
        refreshYunDongRecord();
        timerRequestWeather();

        int width = DLApplication.getInstance().displayMetrics.widthPixels;
        int height = ScreenUtils.pxToDp(context, 85);
        mImageLoader = new ImageLoader2(context, true, width, height, 3);
        mImageLoader.setRoundCorner(false);
        // Published after the handler is ready; onDestroy only clears it if it still points at
        // this instance.
        msHandler = mInitDelayHandler;

        // On recreation the cached weather reply is redrawn at once instead of waiting for the
        // next request.
        if (savedInstanceState != null) {
            String weather = savedInstanceState.getString("cache_weather");
            restoreWeather(weather);
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reply from YunDongMinorActivity; values of 0 or below, which include the platform's
        // cancel and OK codes, are ignored.
        if (requestCode == 101) {
            if (resultCode > 0) {
                // The result code is the choice plus one: 5 gives runId 4, which sets the checked
                // button to 3, the fourth button to choice 4, and runId back to 3.
                runId = resultCode - 1;
                switch (runId) {
                    case 0:
                        lastBtnId = 0;
                        break;
                    case 1:
                        lastBtnId = 1;
                        break;
                    case 3:
                    case 4:
                    case 5:
                        lastBtnId = 3;
                        rightBtnId = runId;
                        // The new meaning of the fourth button is persisted and the badge redrawn,
                        // since which badge shows depends on rightBtnId.
                        sharedPreferences.edit().putInt("yundong_rightid", rightBtnId).commit();
                        runId = 3;
                        setShowRed(ypMsgNum);
                        break;
                    default:
                        break;
                }
                // Other result values, such as 3 giving runId 2, leave lastBtnId as it was but
                // still copy it into bottomBtnId before setOther.
                bottomBtnId = lastBtnId;
                sharedPreferences.edit().putInt("yundong_lastid", lastBtnId)
                        .commit();
                setOther();
            }
        } else if (requestCode == 1001 && DLApplication.losingWeightSignedUp) {
            DLApplication.getInstance().currentUser.userSysType = 1;
            startActivity(new Intent(mContext,
                    LosingWeightMainActivity.class));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cache_weather", mWeatherJson);
    }


    /**
     * With no plan for today yet the full plan is fetched from the server after 500 ms; otherwise
     * only the local tables are queried again.
     */
    public void refreshPlanAndRecord() {
        if (mTodayPlanItem == null) {
            mInitDelayHandler.sendEmptyMessageDelayed(2, 500);
        } else {
            queryTodayPlan();
        }
    }

    /**
     * Shows today's finished calories from the local table and redraws the ring; when there is no
     * record or it shows 0 calories, server records are requested after 500 ms.
     */
    public void refreshYunDongRecord() {
        if (mGGSql == null) {
            mGGSql = new ActivityRecordDao(DatabaseHelper.getInstance(context));
        }
        todayFinishItem = mGGSql.queryTodayFinish(DLApplication.userId, DateUtils2.getCurrentDate());
        // Server records are only requested here; the calorie text is left as it is until a later
        // redraw.
        if (todayFinishItem == null || todayFinishItem.getCalories() == 0) {
            mInitDelayHandler.sendEmptyMessageDelayed(3, 500);
        } else {
            if (completeCalorie != null) {
                completeCalorie.setText(String.valueOf(todayFinishItem.getCalories()));
            }
        }
        if (mProgressSeekCircle != null) {
            int target = todayFinishItem != null ? todayFinishItem.getCalories() : 0;
            if (todayPlanTotalCalorie > 0) {
                int percent = (int) (target / todayPlanTotalCalorie * 100);
                if (percent > 100 || percent == 0) {
                    percent = 100;
                }
                mProgressSeekCircle.setProgress(percent);
            } else {
                mProgressSeekCircle.setProgress(100);
            }

        }
    }

    /**
     * Posted as message 1; reads the local finish record again and updates only the calorie text,
     * leaving the ring unchanged.
     */
    public void refreshYunDongRecordUI() {
        todayFinishItem = mGGSql.queryTodayFinish(DLApplication.userId, DateUtils2.getCurrentDate());
        if (todayFinishItem != null) {
            if (completeCalorie != null) {
                completeCalorie.setText(String.valueOf(todayFinishItem
                        .getCalories()));
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.yundong_main_new, container, false);
        mContext = rootView.getContext();
        // 初始化View最好放到onCreateView中
        yuepaoMsgNum = (TextView) rootView.findViewById(R.id.yepao_msg_number);
        mTextTemperature = (TextView) rootView.findViewById(R.id.text_temperature);
        mTextWeather = (TextView) rootView.findViewById(R.id.text_weather);
        mCheckBtn[0] = (CheckBox) rootView.findViewById(R.id.yundong_btn_paobu); // 跑步
        mCheckBtn[1] = (CheckBox) rootView.findViewById(R.id.yundong_btn_tubu); // 徒步
        mCheckBtn[2] = (CheckBox) rootView.findViewById(R.id.yundong_btn_kangzu);
        mCheckBtn[3] = (CheckBox) rootView.findViewById(R.id.yundong_btn_other);// 其它
        mTextMore = (TextView) rootView.findViewById(R.id.text_more);
        img_more_red = (ImageView) rootView.findViewById(R.id.img_more_red);
        mImgWeather = (ImageView) rootView.findViewById(R.id.img_weather);
        mProgressSeekCircle = (ProgressBarCircle) rootView.findViewById(R.id.progressseekcircle);
        completeCalorie = (TextView) rootView.findViewById(R.id.text_complete_calorie);
        totalCalorie = (TextView) rootView.findViewById(R.id.text_total_calorie);
        mLineDate = (LinearLayout) rootView.findViewById(R.id.line_date);
        startRunBtn = (Button) rootView.findViewById(R.id.start_run);

        // setCompoundDrawables uses the drawable's bounds as they are, so they are set to its
        // minimum size first.
        Drawable drawable = getResources().getDrawable(btnImgs[rightBtnId]);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        mCheckBtn[3].setCompoundDrawables(null, drawable, null, null);
        mCheckBtn[3].setText(btnTexts[rightBtnId]);
        // false only updates the checked state and label; true would also launch an activity.
        setCheckd(false);


        startRunBtn.setOnClickListener(this);
        mCheckBtn[0].setOnClickListener(this);
        mCheckBtn[1].setOnClickListener(this);
        mCheckBtn[2].setOnClickListener(this);
        mCheckBtn[3].setOnClickListener(this);
        mTextMore.setOnClickListener(this);
        mProgressSeekCircle.setOnClickListener(this);

        return rootView;
    }

    /**
     * Reapplies the fourth button's icon and text when it is the checked one, then refreshes the
     * picker with a launch.
     */
    private void setOther() {
        if (lastBtnId == 3) {
            Drawable drawable = getResources().getDrawable(
                    btnImgs[rightBtnId]);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            mCheckBtn[3].setCompoundDrawables(null, drawable, null, null);
            mCheckBtn[3].setText(btnTexts[rightBtnId]);
        }
        setCheckd(true);
    }

    /**
     * Checks exactly the button at lastBtnId and labels the start button from rightBtnId when
     * bottomBtnId is 3, else from bottomBtnId; with true it then calls startBtn(false), so picking
     * a sport also opens it.
     */
    private void setCheckd(boolean is) {
        for (int i = 0; i < 4; i++) {
            if (i == lastBtnId) {
                mCheckBtn[i].setChecked(true);
            } else {
                mCheckBtn[i].setChecked(false);
            }
        }
        String btnTxt = "";
        if (bottomBtnId == 3) {
            btnTxt = btnBTexts[rightBtnId];
        } else {
            btnTxt = btnBTexts[bottomBtnId];
        }
        startRunBtn.setText(btnTxt);
        if (is) startBtn(false);
    }

    /**
     * Skipped when no user id is set; the reply returns on the plan-items path and is handled by
     * loadPlanData.
     */
    private void getMyPlan() {
        if (FormatUtils.isBlank(DLApplication.userId)) {
            return;
        }
        ApiRequests api = ApiRequests.getInstance();
        api.getPlanItemsAll(mHttpService);
    }

    @Override
    public void onResume() {
        super.onResume();
        // needRead is set by showSigningUp, so the user type is fetched once when the user comes
        // back from the sign-up page.
        if (needRead && mHttpService != null) {
            LosingWeightManager.getInstance().loadUserCheck(mHttpService);
            needRead = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending weather ticks and delayed init messages are removed so none fires into a
        // destroyed fragment.
        if (mWeatherHandler != null) {
            mWeatherHandler.removeMessages(0);
            mWeatherHandler = null;
        }
        mInitDelayHandler.removeCallbacksAndMessages(null);
        // Another instance may already have replaced the static hook, so it is only cleared when
        // it still belongs to this one.
        if (msHandler == mInitDelayHandler) {
            msHandler = null;
        }
        mHttpService.shutdown();
    }

    /**
     * 改变地理位置时触发刷新天气
     */
    public void locationTriggerRequestWeather() {
        // Requests only while no weather has been shown and both coordinates are known; 0.0 in
        // either one counts as unknown.
        if (mHavaWeatherDatas || AppSession.getInstance().getLatitude() == 0.0
                || AppSession.getInstance().getLongitude() == 0.0
                || mHttpService == null) {
            return;
        }
        ApiRequests api = ApiRequests.getInstance();
        api.getWeather(
                mHttpService,
                AppSession.getInstance().getLongitude() + ","
                        + AppSession.getInstance().getLatitude());
    }

    /**
     * 定时刷新天气
     */
    public void timerRequestWeather() {
        // The next tick is scheduled before the checks so the hourly loop survives a missing
        // location or service.
        mWeatherHandler.sendEmptyMessageDelayed(0, 1000 * 60 * 60);
        if (AppSession.getInstance().getLatitude() == 0.0 || AppSession.getInstance().getLongitude() == 0.0 || mHttpService == null) {
            return;
        }
        ApiRequests api = ApiRequests.getInstance();
        api.getWeather(mHttpService,
                AppSession.getInstance().getLongitude() + "," + AppSession.getInstance().getLatitude());
    }

    private void getRecordData() {
        if (mHttpService != null) {
            // Requests the first page of 20 records; the reply is handled on the "/record/all2.do"
            // path.
            ApiRequests.getInstance().getRecordPage(mHttpService, 20, 0);
        }
    }

    public String unitFormat(int i) {
        String retStr = null;
        // Pads single digits to two places: 7 becomes "07", 12 stays "12", and -3 stays "-3".
        if (i >= 0 && i < 10) {
            retStr = "0" + Integer.toString(i);
        } else {
            retStr = "" + i;
        }
        return retStr;
    }

    public void restoreWeather(String weather) {
        // An empty string means nothing was cached; anything else marks weather as present and is
        // parsed and drawn.
        if (!"".equals(weather)) {
            mHavaWeatherDatas = true;
            weatherHttpResult(weather);
        }
    }

    /**
     * true is the start button and picks by bottomBtnId; false is a picker tap and picks by runId,
     * where 2 opens the indoor screen that the start-button branch never opens.
     */
    private void startBtn(boolean isType) {
        Intent intent = new Intent();
        if (isType) {
            // Each outdoor case logs an analytics event and opens the outdoor screen with the
            // action type 0, 4 or 3 and "fast" set to the branch flag.
            switch (bottomBtnId) {
                case 0:
                    MobclickAgent.onEvent(mContext, "paobu");
                    intent.setClass(mContext, OutdoorSportDataActivity.class);
                    intent.putExtra("fast", isType);
                    intent.putExtra("actionType", 0);
                    startActivity(intent);
                    break;
                case 1:
                    MobclickAgent.onEvent(mContext, "tubu");
                    intent.setClass(mContext, OutdoorSportDataActivity.class);
                    intent.putExtra("fast", isType);
                    intent.putExtra("actionType", 4);
                    startActivity(intent);
                    break;

                case 3:
                    switch (rightBtnId) {
                        case 3:
                            MobclickAgent.onEvent(mContext, "qixing");
                            intent.setClass(mContext, OutdoorSportDataActivity.class);
                            intent.putExtra("fast", isType);
                            intent.putExtra("actionType", 3);
                            startActivity(intent);
                            break;
                        case 4:
                            MobclickAgent.onEvent(mContext, "yupao");
                            Intent intentyue = new Intent(
                                    mContext,
                                    AboutToRunInviteFriendsActivity.class);
                            startActivity(intentyue);
                            break;
                        case 5:
                            // User type 0 is sent to the sign-up page, 1 to the losing-weight main
                            // screen, and any other value to the class screen.
                            if (DLApplication.getInstance().currentUser.userSysType == 0) {
                                showSigningUp();
                            } else if (DLApplication.getInstance().currentUser.userSysType == 1) {
                                startActivity(new Intent(mContext,
                                        LosingWeightMainActivity.class));
                            } else {
                                startActivity(new Intent(mContext,
                                        LosingWeightClassActivity.class));
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case 2:

                default:
                    break;
            }
        } else {
            switch (runId) {
                case 0:
                    MobclickAgent.onEvent(mContext, "paobu");
                    intent.setClass(mContext, OutdoorSportDataActivity.class);
                    intent.putExtra("fast", isType);
                    intent.putExtra("actionType", 0);
                    startActivity(intent);
                    break;
                case 1:
                    MobclickAgent.onEvent(mContext, "tubu");
                    intent.setClass(mContext, OutdoorSportDataActivity.class);
                    intent.putExtra("fast", isType);
                    intent.putExtra("actionType", 4);
                    startActivity(intent);
                    break;
                case 2:
                    MobclickAgent.onEvent(mContext, "kangzu");

                    startActivity(new Intent(mContext, IndoorSportMainActivity.class));
                    break;
                case 3:
                    switch (rightBtnId) {
                        case 3:
                            MobclickAgent.onEvent(mContext, "qixing");
                            intent.setClass(mContext, OutdoorSportDataActivity.class);
                            intent.putExtra("fast", isType);
                            intent.putExtra("actionType", 3);
                            startActivity(intent);
                            break;
                        case 4:
                            MobclickAgent.onEvent(mContext, "yupao");
                            Intent intentyue = new Intent(
                                    mContext,
                                    AboutToRunInviteFriendsActivity.class);
                            startActivity(intentyue);
                            break;
                        case 5:
                            if (DLApplication.getInstance().currentUser.userSysType == 0) {
                                showSigningUp();
                            } else if (DLApplication.getInstance().currentUser.userSysType == 1) {
                                startActivity(new Intent(mContext,
                                        LosingWeightMainActivity.class));
                            } else {
                                startActivity(new Intent(mContext,
                                        LosingWeightClassActivity.class));
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Opens the sign-up web page for result code 1001 with the current user id in its query
     * string.
     */
    private void showSigningUp() {
        String url = "https://app.fitness.example/web/jianfeibanner/appIndex.html?from=android&userId=" + DLApplication.userId;
        Intent intent = new Intent(mContext, WebActivity.class);
        intent.putExtra("urlStr", url);
        intent.putExtra("nameStr", getString(R.string.lw_rollin));
        // Only this sign-up's own payment (LosingWeightPayActivity.finishOrder) lets the user in.
        DLApplication.losingWeightSignedUp = false;
        startActivityForResult(intent, 1001);
        // Makes onResume fetch the user check once the user comes back, so a finished sign-up
        // updates the user type.
        needRead = true;
    }

    /**
     * View点击事件监听
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // Each picker button saves the choice and calls setCheckd(true), which also opens that
        // sport at once.
        switch (v.getId()) {
            case R.id.yundong_btn_paobu:
                lastBtnId = 0;

                bottomBtnId = 0;
                runId = 0;
                sharedPreferences.edit().putInt("yundong_lastid", lastBtnId)
                        .commit();
                setCheckd(true);
                break;
            case R.id.yundong_btn_tubu:
                runId = 1;
                lastBtnId = 1;

                bottomBtnId = 1;
                sharedPreferences.edit().putInt("yundong_lastid", lastBtnId)
                        .commit();
                setCheckd(true);
                break;
            case R.id.yundong_btn_kangzu:
                // Only runId changes here; the saved and checked button stay at their previous
                // value.
                runId = 2;
                sharedPreferences.edit().putInt("yundong_lastid", lastBtnId)
                        .commit();
                setCheckd(true);
                break;
            case R.id.yundong_btn_other:
                runId = 3;
                lastBtnId = 3;
                sharedPreferences.edit().putInt("yundong_lastid", lastBtnId)
                        .commit();
                setCheckd(true);
                break;
            case R.id.start_run:
                startBtn(true);
                break;
            case R.id.text_more:
                // The current badge count goes along, and the chosen option comes back through
                // onActivityResult with code 101.
                intent = new Intent(mContext, YunDongMinorActivity.class);
                intent.putExtra("ypMsgNum", ypMsgNum);
                startActivityForResult(intent, 101);
                break;
            case R.id.progressseekcircle:
                intent = new Intent(context, MyPlanActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    public void showTryAlertDialog() {
        PopupDialog dialog = new PopupDialog(context);
        dialog.setMessage("此功能仅供已登录用户使用，请转为正式用户，再登录使用。");
        dialog.setNegativeButton("确定", null);
        dialog.show();
    }

    /**
     * 从接口获取的json数据
     */
    public void loadPlanData(final String json) {
        // Work is only queued while MainActivity's executor still accepts tasks, since a shut-down
        // executor rejects new ones.
        if (MainActivity.context != null && !((MainActivity) MainActivity.context).executorService.isShutdown() && !((MainActivity) MainActivity.context).executorService.isTerminated()) {
            ((MainActivity) MainActivity.context).executorService.execute(new Runnable() {
                @Override
                public void run() {
                    // The old plans and details are removed before parsing, so a reply that fails
                    // to parse leaves the local plan empty.
                    mPlanSql.deleteAllPlans();
                    mPlanSql.deleteAllDetails();
                    isFirstRequest = false;
                    SportPlanInfoGetDtoRes allPlan = MapUtils.parseJson(json, SportPlanInfoGetDtoRes.class);
                    // A missing reply, missing plan detail or empty item list marks mNoPlan. The
                    // today query still runs so the views reset to a 0 target.
                    if (allPlan == null) {
                        mNoPlan = true;
                        queryTodayPlan();
                    } else {
                        cycles = allPlan.getCycleList();
                        AppSession.getInstance().sportPlanCycles = cycles;
                        // An empty item list is treated the same as a missing plan detail.
                        if (allPlan.getPlanDetail() == null || allPlan.getPlanDetail().getItemList().isEmpty()) {
                            mNoPlan = true;
                            queryTodayPlan();
                        } else {
                            mNoPlan = false;
                            allSportPlanItems = allPlan.getPlanDetail().getItemList();
                            userSportPlanId = allPlan.getPlanDetail().getUserSportPlanId();

                            // After sorting, the begin and end time of the last item are stored
                            // with the plan id in the "UserAllSportPlanItem" preferences.
                            Collections.sort(allSportPlanItems, new UserAllSportPlanItemComparator());
                            //把计划的开始结束时间存储到文件里
                            PrefsHelper.putPref(context, "UserAllSportPlanItem",
                                    "beginTime", allSportPlanItems.get(allSportPlanItems.size() - 1).getBeginTime());
                            PrefsHelper.putPref(context, "UserAllSportPlanItem",
                                    "endTime", allSportPlanItems.get(allSportPlanItems.size() - 1).getEndTime());
                            PrefsHelper.putPref(context, "UserAllSportPlanItem",
                                    "userSportPlanId", Integer.valueOf(userSportPlanId));

                            // The list is reused and cleared so that items only holds entries from
                            // this reply.
                            if (items == null) {
                                items = new ArrayList<SportPlanItem>();
                            } else {
                                items.clear();
                            }
                            for (int i = 0; i < allSportPlanItems.size(); i++) {
                                UserAllSportPlanItem userAllSportPlanItem = allSportPlanItems.get(i);
                                SportPlanItem item = new SportPlanItem();
                                item.setUserId(DLApplication.userId);
                                item.setBegin_time(userAllSportPlanItem.getBeginTime());
                                item.setEnd_time(userAllSportPlanItem.getEndTime());
                                item.setWeek_days(userAllSportPlanItem.getCycleNum());
                                item.setWeek_str("" + userAllSportPlanItem.getCycleOrder());
                                item.setSportName(userAllSportPlanItem.getItemCom());
                                item.setExeStatus(userAllSportPlanItem.getExeStatus());
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                item.setExeDate(sdf.format(userAllSportPlanItem.getExeDate()));
                                item.setAllSportPlanItemDetails(userAllSportPlanItem.getItemDetailList());
                                item.setUserSportPlanId(allPlan.getPlanDetail().getUserSportPlanId());
                                item.setActType(userAllSportPlanItem.actType);
                                // Only items whose first detail has a non-empty cycle list are
                                // kept; the rest are not stored.
                                if (userAllSportPlanItem.getItemDetailList().size() > 0 &&
                                        userAllSportPlanItem.getItemDetailList().get(0).getDetailCycleList() != null &&
                                        userAllSportPlanItem.getItemDetailList().get(0).getDetailCycleList().size() > 0) {
                                    items.add(item);
                                }
                            }

                            // Queued as its own executor task, so the inserts, reload and today
                            // query run after this task has handed it off.
                            saveData();
                            // 集合按第几周分开
                            itemLists = getWeekPlanList();
                        }
                    }
                }
            });
        }
    }

    /**
     * 保存数据到数据库
     */
    public void saveData() {
        // Inserts the built items, reloads items from the table, then queries today's plan so the
        // calorie views redraw.
        if (MainActivity.context != null && !((MainActivity) MainActivity.context).executorService.isShutdown() && !((MainActivity) MainActivity.context).executorService.isTerminated()) {
            ((MainActivity) MainActivity.context).executorService.execute(new Runnable() {
                @Override
                public void run() {
                    mPlanSql.insertPlans(items);
                    // Replaces items with the rows stored for the current user, so items then
                    // matches the table.
                    initDatas();
                    queryTodayPlan();
                }
            });
        }
    }

    /**
     * 查询今天是否有锻炼项目
     */
    public void queryTodayPlan() {
        // Both the task and the submission swallow exceptions, so a failed query posts no redraw.
        if (MainActivity.context != null && !((MainActivity) MainActivity.context).executorService.isShutdown() && !((MainActivity) MainActivity.context).executorService.isTerminated()) {
            try {
                ((MainActivity) MainActivity.context).executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Today's plan and finish record are read off the main thread and
                            // handed to handler message 0, which updates the views.
                            mTodayPlanItem = mPlanSql.queryPlanByDate(DateUtils2.getCurrentDate());
                            todayFinishItem = mGGSql.queryTodayFinish(DLApplication.userId, DateUtils2.getCurrentDate());
                            handler.sendEmptyMessage(0);
                        } catch (Exception e) {
                        }
                    }
                });
            } catch (Exception e) {
            }
        }
    }

    /**
     * 从数据库加载计划数据
     */
    public void initDatas() {
        // Clears and refills in place so any code holding the list sees the new rows.
        if (items == null) {
            items = new ArrayList<SportPlanItem>();
        } else {
            items.clear();
        }
        if (mPlanSql == null) {
            mPlanSql = new SportPlanStore(DatabaseHelper.getInstance(context));
        }
        items.addAll(mPlanSql.queryPlansByUser(DLApplication.userId));
    }

    /**
     * 第几周有几个计划
     */
    public List<PlanItemList> getWeekPlanList() {
        // Groups runs of consecutive items that share a week string; weeks 1, 1, 2, 1 give three
        // groups [1, 1], [2], [1], and an empty list gives no groups.
        List<PlanItemList> list = new ArrayList<PlanItemList>();
        SportPlanItem sportPlanItem = null;
        PlanItemList planItemList = null;
        for (int i = 0; i < items.size(); i++) {
            SportPlanItem item = items.get(i);
            if (sportPlanItem == null) {
                planItemList = new PlanItemList();
                list.add(planItemList);
                sportPlanItem = item;
            }
            // Each item is compared with the first item of the current group, not with the
            // previous item.
            if (item.getWeek_str().equals(sportPlanItem.getWeek_str())) {
                //同一周plan加到一个PlanItemList
                planItemList.plans.add(item);
            } else {
                //新的plan PlanItemList
                sportPlanItem = item;
                planItemList = new PlanItemList();
                list.add(planItemList);
                planItemList.plans.add(item);
            }
        }
        return list;
    }

    /**
     * 解析天气json，并显示数据
     *
     * @param jsonStr
     */
    private void weatherHttpResult(String jsonStr) {
        // Returns without changes when the reply does not parse or has no results or no day
        // entries.
        Weather weather = MapUtils.parseJson(jsonStr, Weather.class);
        if (weather == null) return;
        List<WeatherContent> results = weather.results;
        if (results == null || results.isEmpty()) return;
        List<WeatherData> wData = results.get(0).weather_data;
        if (wData == null || wData.isEmpty()) return;
        int pm25 = results.get(0).pm25;
        WeatherData firstDayW = wData.get(0);
        if (firstDayW != null) {
            String date = firstDayW.date;
            // Spaces and the full-width colon become commas and parentheses are removed: a date
            // shaped "A B (C：D)" becomes "A,B,C,D".
            date = date.replace(" ", ",").replace("(", "").replace(")", "").replace("：", ",");
            String[] parts = date.split(",");
            String temp = "";
            // Only a date that splits into exactly four parts yields a temperature, taken from the
            // last part; any other shape shows an empty temperature.
            if (parts.length == 4) {
                temp = parts[3];
            } else {
                temp = "";
            }
            mLineDate.setVisibility(View.VISIBLE);
            mTextTemperature.setText(temp);
            setWeatherIcon(firstDayW.weather);
        }
    }

    /**
     * Combined terms are tested before the shorter terms they contain, such as "雾霾" before "雾" and
     * "雷阵雨" before "阵雨"; text that matches none leaves the previous icon and label in place.
     */
    private void setWeatherIcon(String weather) {
        if (weather.contains("雨加雪")) {
            mImgWeather.setImageResource(R.drawable.rain_snow);
            mTextWeather.setText("雨加雪");
        } else if (weather.contains("晴")) {
            mImgWeather.setImageResource(R.drawable.sun);
            mTextWeather.setText("晴");
        } else if (weather.contains("沙尘暴")) {
            mImgWeather.setImageResource(R.drawable.hurricane_shachengbao);
            mTextWeather.setText("沙尘暴");
        } else if (weather.contains("雾霾")) {
            mImgWeather.setImageResource(R.drawable.fog_wumai);
            mTextWeather.setText("雾霾");
        } else if (weather.contains("雾")) {
            mImgWeather.setImageResource(R.drawable.cloud);
            mTextWeather.setText("雾");
        } else if (weather.contains("暴雪")) {
            mImgWeather.setImageResource(R.drawable.snow_baoxue);
            mTextWeather.setText("暴雪");
        } else if (weather.contains("大雪")) {
            mImgWeather.setImageResource(R.drawable.snow_daxue);
            mTextWeather.setText("大雪");
        } else if (weather.contains("小雪")) {
            mImgWeather.setImageResource(R.drawable.snow_xiaoxue);
            mTextWeather.setText("小雪");
        } else if (weather.contains("中雪")) {
            mImgWeather.setImageResource(R.drawable.snow_zhongxue);
            mTextWeather.setText("中雪");
        } else if (weather.contains("雷阵雨")) {
            mImgWeather.setImageResource(R.drawable.lightning_leizhenyu);
            mTextWeather.setText("雷阵雨");
        } else if (weather.contains("暴雨")) {
            mImgWeather.setImageResource(R.drawable.rain_baoyu);
            mTextWeather.setText("暴雨");
        } else if (weather.contains("阵雨")) {
            mImgWeather.setImageResource(R.drawable.rain_zhenyu);
            mTextWeather.setText("阵雨");
        } else if (weather.contains("中雨")) {
            mImgWeather.setImageResource(R.drawable.rain_zhongyu);
            mTextWeather.setText("中雨");
        } else if (weather.contains("大雨")) {
            mImgWeather.setImageResource(R.drawable.rain_dayu);
            mTextWeather.setText("大雨");
        } else if (weather.contains("小雨")) {
            mImgWeather.setImageResource(R.drawable.rain_xiaogyu);
            mTextWeather.setText("小雨");
        } else if (weather.contains("阴")) {
            mImgWeather.setImageResource(R.drawable.cloud_moon);
            mTextWeather.setText("阴");
        } else if (weather.contains("云")) {
            mImgWeather.setImageResource(R.drawable.cloud_sun);
            mTextWeather.setText("云");
        }
    }


    @Override
    public synchronized void httpResultToMapEvent(boolean success, String result, String requestPath, int reqType) {
        // Only successful replies are forwarded; failures are dropped, so their views keep their
        // previous content.
        if (success) {
            Message msg = new Message();
            Bundle b = new Bundle();
            b.putString("json", result);
            b.putString("url", requestPath);
            msg.what = 1;
            msg.obj = b;
            handler.sendMessage(msg);
        }

    }

    public void setShowRed(int msg) {
        // The count is stored and the redraw goes through message 5, so callers on any thread
        // reach the views on the handler's thread.
        ypMsgNum = msg;
        mInitDelayHandler.sendEmptyMessage(5);
    }
}
