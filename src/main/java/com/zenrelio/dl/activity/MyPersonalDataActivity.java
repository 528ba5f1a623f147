/*
 * Lets the signed-in user view and edit seven profile fields: sex, birthday, height, weight,
 * exercise purpose, training frequency and health state. onCreate copies the values from
 * DLApplication's currentUser into fields, then binds the views and shows those values. Each row
 * click opens a wheel picker tagged with an id from 1 to 7. The confirm callback stores the
 * choice, sends one field update with that same id as the request type, and shows a saving dialog.
 * The HTTP result is posted to HttpHandler, which on one branch writes the field to the local
 * database, reloads currentUser and refreshes the texts.
 */
package com.zenrelio.dl.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dlsporting.server.app.dto.health.HealInfoUpdateDtoRes;
import com.zenrelio.dl.R;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.database.UserDao;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.listener.WheelViewSureListener;
import com.zenrelio.dl.tools.ApiRequests;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.DateUtils2;
import com.zenrelio.dl.tools.FormatUtils;
import com.zenrelio.dl.tools.MapUtils;

import java.util.Date;

/**
 * 个人资料
 */
public class MyPersonalDataActivity extends NetWorkActivity implements View.OnClickListener, WheelViewSureListener {
    /**
     * 性别
     */
    private String[] sex_items = new String[]{"女", "男"};
    /**
     * 运动目的
     */
    private String[] sprot_items = new String[]{"健身", "减肥", "健美"};
    /**
     * 训练频次
     */
    private String[] frequency_items = new String[]{"少于1次", "1到2次", "3次以上"};

    /**
     * Filled on the first birthday click and reused afterwards; the picker positions returned in
     * the confirm callback index straight into these arrays.
     */
    private String[] years_items;
    private String[] month_items;
    private String[] day_items;
    /**
     * Built lazily by scaleValueUnit. Cases 3 and 4 of the confirm callback turn a position back
     * into a value by formula, so these arrays must keep starting at 115 with step 0.5 and at 20
     * with step 0.1.
     */
    private String[] height_items;
    private String[] weight_items;

    /**
     * Current selections. The ints are indices into the matching item arrays and the strings hold
     * raw values without a unit; these defaults remain when there is no current user.
     */
    private int sexInt = 0;
    private String birthdayStr = "";
    private String heightStr = "";
    private String weightStr = "";
    private int sportInt = 1;
    private int frequencyInt = 1;
    private int healthInt = 0;

    private String[] health_items = new String[]{"良好", "不宜剧烈运动"};

    /**
     * 性别
     */
    private LinearLayout mLinearUserDataSex;
    private LinearLayout mLinearUserDataBirsday;
    private LinearLayout mLinearUserDataReduce;
    private LinearLayout mLinearUserDataFrequency;
    private LinearLayout mLinearUserDataHealth;
    private RelativeLayout mRelativeUserDataWeight;
    private RelativeLayout mRelativeUserDataTall;
    private TextView mTextSetupWeight;
    private TextView mTextSetupSex;
    private TextView mTextSetupBirsday;
    private TextView mTextSetupTall;
    private TextView mTextSetupReduce;
    private TextView mTextSetupHealth;
    private TextView mTextSetupFrequency;

    @Override
    public void finish() {
        // Code 101 is set before super.finish() so the calling activity receives it in
        // onActivityResult whenever this screen closes.
        setResult(101);
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.health_personal_data);
        // Must run before initView, because initView calls setInfo, which reads these fields as
        // array indices.
        initInfo();
        initView();
    }

    private void initInfo() {
        if (DLApplication.getInstance().currentUser == null)
            return;
        sexInt = DLApplication.getInstance().currentUser.sex;
        // Any nonzero sex is treated as 1 ("男"), and the normalized value is written back to
        // currentUser.
        if (sexInt != 0) {
            sexInt = 1;
            DLApplication.getInstance().currentUser.sex = 1;
        }
        birthdayStr = DLApplication.getInstance().currentUser.birthday;
        heightStr = DLApplication.getInstance().currentUser.height;
        weightStr = DLApplication.getInstance().currentUser.weight;
        sportInt = DLApplication.getInstance().currentUser.purpose;
        if (sportInt < 0)
            sportInt = 1;

        // An empty string keeps the default of 1; a non-numeric value makes Integer.parseInt throw
        // NumberFormatException.
        if (DLApplication.getInstance().currentUser.sport_frequency.isEmpty() == false)
            frequencyInt = Integer.parseInt(DLApplication.getInstance().currentUser.sport_frequency);
        healthInt = DLApplication.getInstance().currentUser.desease;
        // These clamps keep every index inside its array for setInfo. A negative purpose was
        // already turned into 1 above, while one above 2 becomes 0.
        if (healthInt < 0 || healthInt > 1)
            healthInt = 0;
        if (frequencyInt < 0 || frequencyInt > 2)
            frequencyInt = 0;
        if (sportInt < 0 || sportInt > 2)
            sportInt = 0;
    }

    /**
     * Only this method pushes the fields into the text views, so a field changed in the confirm
     * callback appears on screen only after HttpHandler's case 3 calls it again.
     */
    private void setInfo() {
        mTextSetupSex.setText(sex_items[sexInt]);
        mTextSetupBirsday.setText(birthdayStr);
        mTextSetupTall.setText(heightStr);
        mTextSetupWeight.setText(weightStr);
        mTextSetupReduce.setText(sprot_items[sportInt]);
        mTextSetupFrequency.setText(frequency_items[frequencyInt]);
        mTextSetupHealth.setText(health_items[healthInt]);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        registerHeadComponent("个人资料", 0, "返回", 0, null, "", 0, null);

        mLinearUserDataSex = (LinearLayout) findViewById(R.id.linear_user_data_sex);
        mLinearUserDataBirsday = (LinearLayout) findViewById(R.id.linear_user_data_birsday);
        mLinearUserDataHealth = (LinearLayout) findViewById(R.id.linear_user_data_health);
        mLinearUserDataReduce = (LinearLayout) findViewById(R.id.linear_user_data_reduce);
        mLinearUserDataFrequency = (LinearLayout) findViewById(R.id.linear_user_data_frequency);
        mRelativeUserDataWeight = (RelativeLayout) findViewById(R.id.relative_user_data_weight);
        mRelativeUserDataTall = (RelativeLayout) findViewById(R.id.relative_user_data_tall);

        mTextSetupWeight = (TextView) findViewById(R.id.text_setup_weight);
        mTextSetupSex = (TextView) findViewById(R.id.text_setup_sex);
        mTextSetupBirsday = (TextView) findViewById(R.id.text_setup_birsday);
        mTextSetupTall = (TextView) findViewById(R.id.text_setup_tall);
        mTextSetupReduce = (TextView) findViewById(R.id.text_setup_reduce);
        mTextSetupHealth = (TextView) findViewById(R.id.text_setup_health);
        mTextSetupFrequency = (TextView) findViewById(R.id.text_setup_frequency);

        setInfo();

        mLinearUserDataSex.setOnClickListener(this);
        mLinearUserDataBirsday.setOnClickListener(this);
        mLinearUserDataHealth.setOnClickListener(this);
        mLinearUserDataReduce.setOnClickListener(this);
        mLinearUserDataFrequency.setOnClickListener(this);
        mRelativeUserDataWeight.setOnClickListener(this);
        mRelativeUserDataTall.setOnClickListener(this);
        // Makes this activity the receiver of picker confirmations, delivered to
        // WheelViewSureOnClickEvent.
        this.setOnWheelViewSureOnClickEvent(this);
    }


    @Override
    protected void getHttpResultToMap(String result, String cbApi) {
    }

    @Override
    protected void httpRequestError(String result, String cbApi) {
        // On a request error the saving dialog is only dismissed; fields already changed by the
        // picker keep their new values.
        closeScollMessageDialog();
    }

    @Override
    public void onClick(View v) {
        // The first argument of each wheel call (1–7) comes back as carView on confirmation and
        // later as reqType in the HTTP result.
        switch (v.getId()) {
            case R.id.linear_user_data_sex://转到性别
                showTimeWheel1(1, sex_items, sexInt);
                break;
            case R.id.linear_user_data_birsday://转生日
                String[] ymd = null;
                // A birthday such as "1990-05-12" splits into three parts whose positions
                // preselect the wheels; any other shape leaves all three positions at 0.
                if (birthdayStr != null && birthdayStr.indexOf("-") >= 0)
                    ymd = birthdayStr.split("-");
                if (years_items == null || years_items.length == 0) {
                    years_items = FormatUtils.getBirthYears();
                    month_items = FormatUtils.getMonths();
                    day_items = FormatUtils.getDayStrings(0, 0);
                }
                int y = 0;
                int m = 0;
                int d = 0;
                if (ymd != null && ymd.length == 3) {
                    y = MapUtils.indexOfString(years_items, ymd[0]);
                    m = MapUtils.indexOfString(month_items, ymd[1]);
                    d = MapUtils.indexOfString(day_items, ymd[2]);
                }
                showTimeWheel(2, years_items, month_items, day_items, y, m, d);
                break;
            case R.id.relative_user_data_tall:
                if (height_items == null || height_items.length == 0)
                    height_items = scaleValueUnit(115, 200, 0.5, "CM");
                // Items look like "170.0CM", so heightStr must be in the same one-decimal form
                // (e.g. "170.0") to match.
                int h = MapUtils.indexOfString(height_items, heightStr + "CM");
                // If the index exceeds the array length, the cached array is dropped and no picker
                // opens.
                if (h > height_items.length) {
                    height_items = null;
                    break;
                }
                showTimeWheel1(3, height_items, h);
                break;
            case R.id.relative_user_data_weight:
                if (weight_items == null || weight_items.length == 0)
                    weight_items = scaleValueUnit(20, 299, 0.1, "KG");
                int w = MapUtils.indexOfString(weight_items, weightStr + "KG");
                if (w > weight_items.length) {
                    weight_items = null;
                    break;
                }
                showTimeWheel1(4, weight_items, w);
                break;
            case R.id.linear_user_data_reduce://转锻炼目的
                showTimeWheel1(5, sprot_items, sportInt);
                break;
            case R.id.linear_user_data_frequency://训练频次
                showTimeWheel1(6, frequency_items, frequencyInt);
                break;
            case R.id.linear_user_data_health://身体状况
                showTimeWheel1(7, health_items, healthInt);
                break;
        }
    }

    /**
     * 生成从最小值到最大值按步长递增、带单位的刻度数组（保留一位小数）
     */
    private String[] scaleValueUnit(double minValue, double maxValue, double valueSpace, String unit) {
        // Example: (115, 200, 0.5, "CM") gives "115.0CM", "115.5CM", … "200.0CM", 171 items; (20,
        // 299, 0.1, "KG") gives 2791 items.
        float min = (float) minValue;
        float max = (float) maxValue;
        float space = (float) valueSpace;
        String result = "" + min + unit + ",";
        while (min < max) {
            // Rounding to tenths after each step stops float error from building up over many
            // additions, so labels stay like "115.5" and the loop ends exactly at max.
            min = Math.round((min + space) * 10) / 10f;

            result += "" + min + unit + ",";
        }
        // split drops the trailing empty string left by the final comma.
        return result.split(",");
    }


    @Override
    public void WheelViewSureOnClickEvent(int carView, int winPosition, int targetPosition, int raterPosition) {
        UserDao userDao = new UserDao(DatabaseHelper.getInstance(getApplicationContext()));
        switch (carView) {
            case 1:
                sexInt = winPosition;
                ApiRequests.getInstance().updateUserInfoFieldWithType(mHttpService, "XB", sexInt + "", 1);
                break;
            case 2:
                // The result is built from the cached arrays, so it has the same year-month-day
                // form that the click handler splits on "-".
                String birthday = years_items[winPosition] + "-" + month_items[targetPosition] + "-" + day_items[raterPosition];
                // A future date shows a toast and returns before any request or dialog, so
                // birthdayStr keeps its old value.
                if (DateUtils2.parseDate(birthday, "yyyy-MM-dd").after(new Date())) {
                    showToast("选择日期不合法！");
                    return;
                }
                birthdayStr = birthday;
                ApiRequests.getInstance().updateUserInfoFieldWithType(mHttpService, "SR_YMD", birthdayStr, 2);
                break;
            case 3:
                // The concatenation runs left to right, so the float sum comes first: position 110
                // gives 55.0 + 115 = 170.0, then "170.0", which matches item "170.0CM".
                heightStr = winPosition / 2f + 115 + "";
                ApiRequests.getInstance().updateHealthWithType(mHttpService, "SG", heightStr, 3);
                break;
            case 4:
                // Position 500 gives 50.0 + 20 = 70.0, stored as "70.0", which matches item
                // "70.0KG".
                weightStr = winPosition / 10f + 20 + "";
                ApiRequests.getInstance().updateHealthWithType(mHttpService, "TZ", weightStr, 4);
                break;
            case 5://运动目的
                sportInt = winPosition;
                ApiRequests.getInstance().updateHealthWithType(mHttpService, "YDMD", sportInt + "", 5);
                break;
            case 6://训练频次
                frequencyInt = winPosition;
                ApiRequests.getInstance().updateUserInfoFieldWithType(mHttpService, "YDPL", frequencyInt + "", 6);
                break;
            case 7:
                healthInt = winPosition;
                ApiRequests.getInstance().updateHealthWithType(mHttpService, "JKZK", healthInt + "", 7);
                break;
        }
        // Shown for every confirmed choice except a rejected birthday; it is closed in
        // httpResultToMapEvent or httpRequestError.
        showScollMessageDialog("正在保存...");
    }

    @Override
    public void httpResultToMapEvent(boolean success, String result, String requestPath, int reqType) {
        closeScollMessageDialog();
        // A network failure posts what 1, which shows the request-exception toast.
        if (!success)//网络无法访问
        {
            sendMsg(1, 0);
        } else if ("/user/infoUpdate.do".equals(requestPath) || "/health/healthUpdate.do".equals(requestPath)) {
            HealInfoUpdateDtoRes res = MapUtils.parseJson(result, HealInfoUpdateDtoRes.class);
            // reqResult is trimmed and parsed as an int. A value of 1 posts what 2, which shows
            // the update_fail_text toast; any other value posts what 3 with reqType, so the
            // handler knows which field to store.
            if (Integer.parseInt(res.getReqResult().trim()) == 1) {
                sendMsg(2, 0);
            } else
                sendMsg(3, reqType);
        }
    }

    private void sendMsg(int what, int arg1) {
        // Drops any still-queued message with the same what, so repeated results do not stack
        // duplicate toasts or writes.
        HttpHandler.removeMessages(what);
        Message m = new Message();
        m.what = what;
        m.arg1 = arg1;
        HttpHandler.sendMessage(m);
    }

    /**
     * Runs on the thread whose Looper was current when the activity was created (the main thread
     * here), so calling setInfo and showing toasts from it touches views on the UI thread.
     */
    public Handler HttpHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    UserDao userDao = new UserDao(DatabaseHelper.getInstance(getApplicationContext()));
                    // arg1 carries the picker id, so each case writes exactly the field that was
                    // sent, using the value already stored in this activity's fields.
                    switch (msg.arg1) {
                        case 1:
                            userDao.setSex(sexInt);
                            break;
                        case 2:
                            userDao.setBirthday(birthdayStr);
                            break;
                        case 3:
                            userDao.setHeight(heightStr);
                            break;
                        case 4:
                            userDao.setWeight(weightStr);
                            break;
                        case 5:
                            userDao.setPurpose(sportInt);
                            break;
                        case 6:
                            userDao.setSportFrequency("" + frequencyInt);
                            break;
                        case 7:
                            userDao.setDesease(healthInt);
                            break;
                        default:
                            break;
                    }
                    // currentUser is reloaded from the database after the write, so the in-memory
                    // user matches the stored row before setInfo redraws the texts.
                    DLApplication.getInstance().currentUser = null;
                    DLApplication.getInstance().currentUser = userDao.getUserByUserId(DLApplication.userId);
                    setInfo();
                    break;
                case 1:
                    showToast(getResources().getString(R.string.request_exception_text));
                    break;
                case 2:
                    showToast(getResources().getString(R.string.update_fail_text));
                    break;
            }
        }
    };
}
