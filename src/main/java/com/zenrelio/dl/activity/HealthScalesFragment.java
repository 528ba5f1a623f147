/*
 * Shows the latest health-scale reading from the local HealthScaleSql store and routes taps to the
 * report, curve, plan, diet, shop, help and weighing screens. getLastWeight redraws the reading
 * when the view is built, on every onResume and after a successful sign-up result. When the store
 * is empty, it asks the server for the day list. The reply comes back through getHttpResultToMap,
 * which saves the list and calls getLastWeight again. Weighing first requires a stored height of
 * at least 115; otherwise it collects personal data under request 1002 and retries on success.
 */
package com.zenrelio.dl.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.config.AppConstants;
import com.zenrelio.dl.base.TabFragment;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.healthscale.activity.HealthScaleConnectActivity;
import com.zenrelio.dl.healthscale.activity.HealthScaleEvaluationActivity;
import com.zenrelio.dl.healthscale.activity.HealthScaleIndicatorsActivity;
import com.zenrelio.dl.healthscale.activity.HealthScalePersonalDataActivity;
import com.zenrelio.dl.healthscale.activity.HealthScaleShopActivity;
import com.zenrelio.dl.healthscale.activity.WebActivity;
import com.zenrelio.dl.healthscale.bean.HealthBean;
import com.zenrelio.dl.healthscale.model.HealthScaleModel;
import com.zenrelio.dl.healthscale.model.HealthScaleSql;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.FormatUtils;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.util.NumberFormatUtils;

public class HealthScalesFragment extends TabFragment implements View.OnClickListener {
    /**
     * Holds the score and body-fat fields; it is made INVISIBLE (keeping its space) for readings
     * whose deviceType is above 200.
     */
    private View linear_index;
    private Context context;
    private TextView text_fat;

    private TextView text_number_kg;
    private TextView text_score;

    /**
     * Latest daily reading loaded by getLastWeight; it is null while the store is empty, and
     * onClick reads its bodyFat when building the diet-advice URL.
     */
    private HealthBean.HealthDailyBean tmpBean;
    private boolean needRead;
    /**
     * Becomes true once the day-list request has either answered or failed, which stops
     * getLastWeight from issuing further requests.
     */
    private boolean hrequest;

    private HealthScaleSql healthScaleSql;

    private LinearLayout linear_day_report;
    private LinearLayout linear_week_report;
    private LinearLayout linear_health_curve;
    private LinearLayout linear_health_sport_plan;
    private LinearLayout linear_health_diet_plan;
    private LinearLayout linear_weigh;

    private View rootView;

    /**
     * Takes the context from MainActivity's static field; onCreateView replaces it with the
     * inflated view's context either way.
     */
    public HealthScalesFragment() {
        context = MainActivity.context;
    }

    @SuppressLint("ValidFragment")
    public HealthScalesFragment(Activity context) {
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so the layout_* attributes on its root are
        // not applied against the container.
        rootView = inflater.inflate(R.layout.fragment_health_scales, null);
        context = rootView.getContext();

        linear_index = rootView.findViewById(R.id.linear_index);
        text_number_kg = (TextView) rootView.findViewById(R.id.text_number_kg);
        text_score = (TextView) rootView.findViewById(R.id.text_score);
        text_fat = (TextView) rootView.findViewById(R.id.text_fat);

        linear_day_report = (LinearLayout) rootView.findViewById(R.id.linear_day_report);
        linear_week_report = (LinearLayout) rootView.findViewById(R.id.linear_week_report);
        linear_health_curve = (LinearLayout) rootView.findViewById(R.id.linear_health_curve);
        linear_health_sport_plan = (LinearLayout) rootView.findViewById(R.id.linear_health_sport_plan);
        linear_health_diet_plan = (LinearLayout) rootView.findViewById(R.id.linear_health_diet_plan);

        rootView.findViewById(R.id.text_health_scales_shop).setOnClickListener(this);
        rootView.findViewById(R.id.indoor_btn_help).setOnClickListener(this);
        rootView.findViewById(R.id.text_losing_weight).setOnClickListener(this);

        linear_weigh = (LinearLayout) rootView.findViewById(R.id.linear_weigh);

        linear_day_report.setOnClickListener(this);
        linear_week_report.setOnClickListener(this);
        linear_health_curve.setOnClickListener(this);
        linear_health_sport_plan.setOnClickListener(this);
        linear_health_diet_plan.setOnClickListener(this);
        linear_weigh.setOnClickListener(this);

        // The store must exist before getLastWeight below reads from it.
        healthScaleSql = new HealthScaleSql(DatabaseHelper.getInstance(context));

        getLastWeight();

        return rootView;
    }

    @Override
    protected void getHttpResultToMap(String json, String url) {
        // Only day-list replies are handled here; responses from any other URL are ignored.
        if (url.equals("/health/UserCheckDayList.do")) {
            hrequest = true;
            HealthBean.ResultCheckHealthDailyBean result = MapUtils.parseJson(json, HealthBean.ResultCheckHealthDailyBean.class);
            // A reqResult of "0" with a non-empty list counts as success. Any other reply leaves
            // the store and screen untouched, while hrequest still blocks another request.
            if (result != null && result.reqResult.equals("0") && result.checkList != null && result.checkList.size() > 0) {
                healthScaleSql.addDay(result.checkList);
                // Redraws from the store rather than from the reply, so the screen shows whatever
                // getHealthDaily now returns.
                getLastWeight();
            }
        }
    }

    @Override
    protected void httpRequestError(String result, String cbApi) {
        // Setting the flag on failure as well stops onResume's repeated getLastWeight calls from
        // re-requesting after an error.
        if (cbApi.equals("/health/UserCheckDayList.do")) {
            hrequest = true;
        }
    }

    /**
     * 获取历史数据
     */
    private void getLastWeight() {
        tmpBean = healthScaleSql.getHealthDaily();
        if (tmpBean != null) {
            // For example, a deviceType of 201 hides the score and fat, while 200 shows them; the
            // weight is set in both cases.
            if (tmpBean.deviceType > 200) {
                linear_index.setVisibility(View.INVISIBLE);
            } else {
                linear_index.setVisibility(View.VISIBLE);
                // Math.round rounds half up, so a score of 72.5 is shown as 73.
                text_score.setText("" + String.valueOf(Math.round(tmpBean.score)));
                text_fat.setText("" + tmpBean.bodyFat);
            }
            text_number_kg.setText("" + MapUtils.ONE_DECIMAL_FORMAT.format(tmpBean.weight));
        } else {
            // Every call made before the first reply or error still sees hrequest as false, so
            // each such call issues its own request.
            if (!hrequest) {
                HealthScaleModel model = new HealthScaleModel(context);
                model.healthGetDayList(mHttpService, 1);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_health_scales_shop:
                // ACTION_VIEW throws when no installed app can handle the link. The catch then
                // opens the same URL in the in-app WebActivity.
                try {
                    Uri urlUri = Uri.parse("https://www.vendor.example/dlweb/shopping/index.htm?ver=888");
                    Intent intent = new Intent(Intent.ACTION_VIEW, urlUri);
                    startActivity(intent);
                } catch (Exception e) {//调用内部的webview
                    Intent i = new Intent(getActivity(), WebActivity.class);
                    Bundle bud = new Bundle();
                    bud.putString("urlStr", "https://www.vendor.example/dlweb/shopping/index.htm?ver=888");
                    bud.putString("nameStr", "示例应用");
                    i.putExtras(bud);
                    startActivity(i);
                }
                break;
            case R.id.text_losing_weight: // 参加减肥计划
                showSigningUp();
                break;
            case R.id.linear_day_report: // 每日报告
                Intent intent1 = new Intent(context, HealthScaleEvaluationActivity.class);
                intent1.putExtra("tag", 0);
                intent1.putExtra("isVisibility", false);
                startActivity(intent1);
                break;
            case R.id.linear_health_curve: // 指标曲线
                Intent intent2 = new Intent(context, HealthScaleIndicatorsActivity.class);
                intent2.putExtra("isVisibility", true);
                startActivity(intent2);
                break;
            case R.id.linear_health_sport_plan: // 运动计划
                startActivity(new Intent(getActivity(), MyPlanActivity.class));
                break;
            case R.id.linear_health_diet_plan: // 饮食建议
                Intent i = new Intent(getActivity(), WebActivity.class);
                Bundle bud = new Bundle();
                // Stays 0 when there is no reading; otherwise it is rounded, e.g. 23.6 becomes 24.
                int fat = 0;
                if (tmpBean != null) {
                    fat = Math.round(tmpBean.bodyFat);
                }
                // The four %s path segments are, in order, the age computed from the user's
                // birthday, the rounded fat, sex and purpose.
                bud.putString("urlStr", String.format(AppConstants.ApiEndpoints.API_HOST + "/health/dietaryAdvice/%s/%s/%s/%s.do",
                        FormatUtils.getAge(DLApplication.getInstance().currentUser.birthday), fat, DLApplication.getInstance().currentUser.sex, DLApplication.getInstance().currentUser.purpose));
                bud.putString("nameStr", "饮食建议");
                i.putExtras(bud);
                startActivity(i);
                break;
            case R.id.linear_week_report: // 每周报告

                Intent intent3 = new Intent(context, HealthScaleEvaluationActivity.class);
                intent3.putExtra("isVisibility", false);
                intent3.putExtra("tag", 1);
                startActivity(intent3);
                break;
            case R.id.linear_weigh: // 去秤重
                toWeigh();
                break;
            case R.id.indoor_btn_help: // 帮助视频
                Uri urlUri = Uri.parse("http://www.vendor.example/movie.html");
                Intent intent = new Intent(Intent.ACTION_VIEW, urlUri);
                startActivity(intent);
                break;
        }
    }

    /**
     * Opens the sign-up page in WebActivity with the user id in the query, using request code 1001
     * so onActivityResult can react to it.
     */
    private void showSigningUp() {
        // 报名
        String url = "https://app.vendor.example/dlweb/jianfeibanner/appIndex.html?from=android&userId=" + DLApplication.userId;
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("urlStr", url);
        intent.putExtra("nameStr", getString(R.string.lw_rollin));
        // A RESULT_OK for 1001 (a paid sign-up) makes the user a member and reloads the latest reading.
        startActivityForResult(intent, 1001);
        needRead = true;
    }

    public void toWeigh() {
        // isAdded is checked because startActivityForResult throws on a fragment that is not
        // attached to an activity.
        if (context != null && isAdded()) {
            // A blank height, or one below 115 (e.g. "110"), goes to personal-data entry first,
            // while "170" passes straight through.
            if (FormatUtils.isBlank(DLApplication.getInstance().currentUser.height) || NumberFormatUtils.parseFloatSafe(DLApplication.getInstance().currentUser.height) < 115) {
                startActivityForResult(new Intent(context, HealthScalePersonalDataActivity.class), 1002);
            } else {
                SharedPreferences sp = context.getSharedPreferences("healthscale_shop", Context.MODE_PRIVATE);
                // Defaults to true when the key is absent, so the shop screen opens instead of the
                // connect screen until the key holds false.
                boolean isFirst = sp.getBoolean("isFirst", true);
                if (isFirst) {
                    startActivity(new Intent(context, HealthScaleShopActivity.class));
                } else {
                    startActivity(new Intent(context, HealthScaleConnectActivity.class));
                }
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1001) {
                DLApplication.getInstance().currentUser.userSysType = 1;
                getLastWeight();
            } else if (requestCode == 1002) {
                // Repeats the height check against the updated user; if the height is still blank
                // or below 115, personal-data entry opens again.
                toWeigh();
            }
        }
    }

    @Override
    public void onResume() {
        // Refreshing here picks up readings saved while other screens were in front.
        super.onResume();
        getLastWeight();
    }
}
