/*
 * Hosts two embedded plan-list activities in a ViewPager through a LocalActivityManager: group
 * plans on page 0 and single plans on page 1. A filter panel turns its radio groups into a
 * SearchConditionBean. Intent extras from the launching screen choose a recommend or classify
 * query in setSearch, and onResume sends the first query to the group page once. The shared
 * isSearch flag and data bean tie the filter, the title-tab listeners and the embedded pages
 * together: the first tab switch after a search reloads the newly shown page with the current
 * bean.
 */
package com.zenrelio.dl.indoorsport.activity;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.adapter.DLPagerAdapter;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.custom.FlowRadioGroup;
import com.zenrelio.dl.custom.MiddleTitleView;
import com.zenrelio.dl.custom.MiddleTitleView.OnTitleLeftClickListener;
import com.zenrelio.dl.custom.MiddleTitleView.OnTitleRightClickListener;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.indoorsport.data.SearchConditionBean;
import com.zenrelio.dl.indoorsport.data.SysApparatus;
import com.zenrelio.dl.indoorsport.data.SysApparatusSql;
import com.zenrelio.dl.indoorsport.data.SysMuscleSql;
import com.zenrelio.dl.indoorsport.data.SysPart;
import com.zenrelio.dl.indoorsport.data.SysPartSql;
import com.zenrelio.dl.indoorsport.model.IndoorSportModel;
import com.zenrelio.dl.indoorsport.model.ResponseIndoorParamater;

import java.util.ArrayList;
import java.util.List;

/**
 * 室内运动商店-所有计划页面
 */
public class IndoorSportStoreActivity extends NetWorkActivity implements OnClickListener {
    /**
     * initData gives a part a button only when its name occurs somewhere in this string, because
     * matching uses indexOf containment rather than splitting on the separators.
     */
    public static final String partParams = "颈部、胸部、背部、腹部、臀部、腿部、臂部、肩部、全身";// 筛选条件中可显示的部位
    /**
     * Created in onCreate and dispatched before setContentView, because initView reaches
     * initViewPager, which starts the embedded activities through it.
     */
    private LocalActivityManager manager = null;
    private ViewPager viewPager;
    private List<View> views;

    private MiddleTitleView titleView;
    private View linear_shaixuan;// 查询
    private Button btn_sure;

    private FlowRadioGroup params_aim;
    private FlowRadioGroup params_sex;
    private FlowRadioGroup params_difficulty;
    private FlowRadioGroup params_part;
    private FlowRadioGroup params_tool;

    /**
     * Taken from the manager by the ids "1" and "2" right after they are started, so both are
     * non-null once initView returns.
     */
    private IndoorSportGroupPlanActivity mGroupPlanActivity;
    private IndoorSportSinglePlanActivity mSinglePlanActivity;
    private LayoutInflater mInflater;

    // 1-推荐，2-分类
    private int queryType = 0;
    /**
     * For queryType 1 this becomes recommendFlag, with the launcher sending 0 for all, 1 for
     * newest and 2 for hottest. For queryType 2 it becomes a classify id.
     */
    private int queryContent = 0;
    private String queryTltle = "";

    /**
     * Lets only the first onResume send the initial query; later resumes only refresh plan labels.
     */
    private boolean isLoadData = false;
    /**
     * Set by a launcher query or a confirmed filter. The next tab switch reloads the newly shown
     * page with data and clears the flag, so further switches don't reload.
     */
    private boolean isSearch = false;

    /**
     * Shared by setSearch, onResume and the tab listeners. prepareCondition replaces it, so after
     * a filter search the tab listeners send the filter bean and no longer the launcher's
     * recommend or classify bean.
     */
    private SearchConditionBean data;
    private TextView txt_header;
    private ImageView imgRight;

    /**
     * Static, and reassigned on every onCreate, so it holds the most recently created instance.
     */
    public static Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The true argument selects LocalActivityManager's single mode, where only one embedded
        // activity is resumed at a time.
        manager = new LocalActivityManager(this, true);
        manager.dispatchCreate(savedInstanceState);
        setContentView(R.layout.indoor_sport_store_activity);
        initView();
        initData();
        // Runs after initView because it sets imgRight, titleView and txt_header.
        setSearch();
    }

    private void setSearch() {
        queryType = getIntent().getIntExtra("queryType", 0);
        data = new SearchConditionBean();
        // A missing or zero queryType leaves data an empty bean, isSearch false and the header
        // title empty.
        if (queryType > 0) {
            queryTltle = getIntent().getStringExtra("queryTltle");
            queryContent = getIntent().getIntExtra("queryContent", 0);

            isSearch = true;
            switch (queryType) {
                case 1:
                    data.recommendFlag = queryContent;
                    // Only the "all" recommend list, content 0, shows the filter menu icon; for
                    // newest or hottest the icon keeps its layout visibility.
                    if (queryContent == 0)
                        imgRight.setVisibility(View.VISIBLE);
                    break;
                case 2:// 分类
                    // Classify mode hides the group/single tab switcher, and onResume loads the
                    // classify list through readDataClassify.
                    titleView.setVisibility(View.GONE);
                    data.classifyId = queryContent;
                    break;
            }
        }
        txt_header.setText(queryTltle);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d("keyCode", keyCode + "-4");
        // While the filter panel is open, back only closes it instead of leaving the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && linear_shaixuan.getVisibility() == View.VISIBLE) {
            linear_shaixuan.setVisibility(View.GONE);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void initData() {
        // The apparatus, muscle and part tables are read from the local database once and cached
        // on the static IndoorSportModel.indoorParameter, so later instances reuse them.
        if (IndoorSportModel.indoorParameter == null) {
            ResponseIndoorParamater p = new ResponseIndoorParamater();
            p.setApparatusParamater(new SysApparatusSql(DatabaseHelper
                    .getInstance(getApplicationContext())).getList());
            p.setMuscleParamater(new SysMuscleSql(DatabaseHelper
                    .getInstance(getApplicationContext())).getList());
            p.setPartParamater(new SysPartSql(DatabaseHelper
                    .getInstance(getApplicationContext())).getList());
            IndoorSportModel.indoorParameter = p;
        }
        if (IndoorSportModel.indoorParameter != null) {
            mInflater = LayoutInflater.from(this);
            for (SysApparatus apparatus : IndoorSportModel.indoorParameter
                    .getApparatusParamater()) {
                RadioButton button = (RadioButton) mInflater.inflate(
                        R.layout.indoor_radio_item, null);
                button.setText(apparatus.apparatusName);
                // The button id is the apparatus id, and prepareCondition reads it back as the
                // filter value.
                button.setId(apparatus.apparatus);
                params_tool.addView(button);
            }

            RadioButton button = (RadioButton) mInflater.inflate(R.layout.indoor_radio_item, null);
            button.setText("不限");
            // Inserted at index 0 after the loop so it heads the group; prepareCondition tells it
            // apart from database buttons by that index.
            params_tool.addView(button, 0);

            for (SysPart sysPart : IndoorSportModel.indoorParameter
                    .getPartParamater()) {
                // Containment test against partParams, so parts whose names are not in that string
                // get no button.
                if (partParams.indexOf(sysPart.partName) > -1) {
                    RadioButton partButton = (RadioButton) mInflater.inflate(R.layout.indoor_radio_item, null);
                    partButton.setText(sysPart.partName);
                    partButton.setId(sysPart.partId);
                    params_part.addView(partButton);
                }
            }

            button = (RadioButton) mInflater.inflate(R.layout.indoor_radio_item, null);
            button.setText("不限");
            params_part.addView(button, 0);

        }
    }

    /**
     * Builds a fresh bean, so recommendFlag and classifyId set by setSearch are not part of filter
     * searches; groups with nothing or "不限" checked leave their field unset.
     */
    private SearchConditionBean prepareCondition() {
        data = new SearchConditionBean();
        // The aim buttons map in order to "0" through "6"; with none checked, aim stays unset.
        if (params_aim.getCheckedRadioButtonId() == R.id.aim_0) {
            data.aim = "0";
        } else if (params_aim.getCheckedRadioButtonId() == R.id.aim_1) {
            data.aim = "1";
        } else if (params_aim.getCheckedRadioButtonId() == R.id.aim_2) {
            data.aim = "2";
        } else if (params_aim.getCheckedRadioButtonId() == R.id.aim_3) {
            data.aim = "3";
        } else if (params_aim.getCheckedRadioButtonId() == R.id.aim_4) {
            data.aim = "4";
        } else if (params_aim.getCheckedRadioButtonId() == R.id.aim_5) {
            data.aim = "5";
        } else if (params_aim.getCheckedRadioButtonId() == R.id.aim_6) {
            data.aim = "6";
        }

        // Sex maps to "1" or "0" and difficulty to "1" through "5"; any other checked id leaves
        // the field unset.
        if (params_sex.getCheckedRadioButtonId() == R.id.btn_sex_1) {
            data.sex = "1";
        } else if (params_sex.getCheckedRadioButtonId() == R.id.btn_sex_0) {
            data.sex = "0";
        }

        if (params_difficulty.getCheckedRadioButtonId() == R.id.level_1) {
            data.difficulty = "1";
        } else if (params_difficulty.getCheckedRadioButtonId() == R.id.level_2) {
            data.difficulty = "2";
        } else if (params_difficulty.getCheckedRadioButtonId() == R.id.level_3) {
            data.difficulty = "3";
        } else if (params_difficulty.getCheckedRadioButtonId() == R.id.level_4) {
            data.difficulty = "4";
        } else if (params_difficulty.getCheckedRadioButtonId() == R.id.level_5) {
            data.difficulty = "5";
        }

        int appId = params_tool.getCheckedRadioButtonId();
        // Only the database buttons, after "不限" at index 0, send a filter: "不限" has a generated
        // view id, and nothing checked gives -1, which finds no child. Database ids must also stay
        // below 100.
        if (appId < 100 && params_tool.indexOfChild(params_tool.findViewById(appId)) > 0) {
            data.apparatus = appId + "";
        }
        // Example: a database part button with id 5 at index 3 gives parts "5", while "不限" at
        // index 0 sends no part.
        int partId = params_part.getCheckedRadioButtonId();
        if (partId < 100 && params_part.indexOfChild(params_part.findViewById(partId)) > 0) {
            data.parts = partId + "";
        }

        return data;
    }

    private void initView() {
        txt_header = (TextView) this.findViewById(R.id.txt_header);
        linear_shaixuan = this.findViewById(R.id.linear_shaixuan);
        btn_sure = (Button) this.findViewById(R.id.btn_sure);
        btn_sure.setOnClickListener(this);

        titleView = (MiddleTitleView) findViewById(R.id.indoor_two_title);

        params_aim = (FlowRadioGroup) this.findViewById(R.id.params_aim);
        params_sex = (FlowRadioGroup) this.findViewById(R.id.params_sex);
        params_difficulty = (FlowRadioGroup) this.findViewById(R.id.params_difficulty);
        params_part = (FlowRadioGroup) this.findViewById(R.id.params_part);
        params_tool = (FlowRadioGroup) this.findViewById(R.id.params_tool);

        // The header's left button closes the screen; the menu icon below toggles the filter
        // panel.
        findViewById(R.id.indoor_btn_header_left).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        imgRight = (ImageView) findViewById(R.id.indooor_img_menu);
        imgRight.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (linear_shaixuan.getVisibility() == View.GONE)
                    linear_shaixuan.setVisibility(View.VISIBLE);
                else
                    linear_shaixuan.setVisibility(View.GONE);
            }
        });
        viewPager = (ViewPager) findViewById(R.id.indoor_viewPager);
        // Each tab does nothing when its page is already shown. Otherwise it switches page and, if
        // a search is pending, reloads that page with the current data and false.
        titleView.setOnTitleLeftClickListener(new OnTitleLeftClickListener() {
            @Override
            public void OnClick(View view) {
                if (viewPager.getCurrentItem() != 0) {
                    viewPager.setCurrentItem(0);
                    if (isSearch) {
                        isSearch = false;
                        mGroupPlanActivity.readData(data, isSearch);
                    }
                }
            }
        });
        titleView.setOnTitleRightClickListener(new OnTitleRightClickListener() {
            @Override
            public void OnClick(View view) {
                if (viewPager.getCurrentItem() != 1) {
                    viewPager.setCurrentItem(1);
                    if (isSearch) {
                        isSearch = false;
                        mSinglePlanActivity.readData(data, isSearch);
                    }
                }
            }
        });
        // A tap on the panel's outer area closes it.
        linear_shaixuan.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                linear_shaixuan.setVisibility(View.GONE);
            }
        });
        // This empty listener makes the inner parameter area consume taps, so choosing options
        // does not reach linear_shaixuan and close the panel.
        findViewById(R.id.linear_params).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        initViewPager();
    }

    private void initViewPager() {
        views = new ArrayList<View>();
        // View order fixes page order, so page 0 is the group activity under id "1" and page 1 the
        // single activity under id "2".
        views.add(getView("1", new Intent(this, IndoorSportGroupPlanActivity.class)));
        views.add(getView("2", new Intent(this, IndoorSportSinglePlanActivity.class)));

        viewPager.setAdapter(new DLPagerAdapter(views));
        viewPager.setCurrentItem(0);
        mGroupPlanActivity = (IndoorSportGroupPlanActivity) getActivity("1");
        mSinglePlanActivity = (IndoorSportSinglePlanActivity) getActivity("2");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume the group page gets data as built by setSearch. Classify mode
        // (queryType 2) uses readDataClassify; every other type uses readData.
        if (!isLoadData) {
            if (queryType == 2)
                mGroupPlanActivity.readDataClassify(data, false);
            else
                mGroupPlanActivity.readData(data, false);
            isLoadData = true;
        } else {
            // A later resume consumes and clears the shared notifyChange flag and refreshes plan
            // labels only on the page currently shown.
            if (IndoorSportModel.notifyChange) {
                IndoorSportModel.notifyChange = false;
                if (viewPager.getCurrentItem() == 1)
                    mSinglePlanActivity.refreshLabel(IndoorSportModel.userPlanTag);
                else
                    mGroupPlanActivity.refreshLabel(IndoorSportModel.userPlanTag);
            }
        }
    }

    /**
     * Starts the activity under the given id and hands its window's decor view to the pager as a
     * page.
     */
    private View getView(String id, Intent intent) {
        return manager.startActivity(id, intent).getDecorView();
    }

    public Activity getActivity(String id) {
        return manager.getActivity(id);
    }

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            }
        }
    };


    @Override
    protected void getHttpResultToMap(String result, String cbApi) {
        if (cbApi.equals("/sport/indoor/queryIndoorPlanList.do")) {
        }

    }

    @Override
    protected void httpRequestError(String result, String cbApi) {
        // Every failed request closes the progress dialog.
        closeScollMessageDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure:
                // Marks a search so that the next tab switch also reloads the other page with the
                // filter bean.
                isSearch = true;
                linear_shaixuan.setVisibility(View.GONE);
                // Only the visible page receives the filter; prepareCondition also replaces the
                // shared data bean.
                if (viewPager.getCurrentItem() == 0)
                    mGroupPlanActivity.readData(prepareCondition(), false);
                else
                    mSinglePlanActivity.readData(prepareCondition(), false);
                break;
        }
    }
}
