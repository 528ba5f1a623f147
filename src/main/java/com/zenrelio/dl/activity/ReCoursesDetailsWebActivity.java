/*
 * Shows a course's detail web page and offers a button to join the course. onCreate reads the
 * course id, title, type and optional url from the intent, then looks the course up through
 * CourseDao before building the views, because both the page address and the button state depend
 * on that record. The join button sends a request through ApiRequests, and the answer returns in
 * getHttpResultToMap, where a success stores the course locally and closes the screen.
 */
package com.zenrelio.dl.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.dlsporting.server.app.dto.kecheng.AddUserClassDtoRes;
import com.zenrelio.dl.R;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.config.AppConstants;
import com.zenrelio.dl.database.CourseDao;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.mode.CourseItem;
import com.zenrelio.dl.tools.ApiRequests;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.FormatUtils;
import com.zenrelio.dl.tools.MapUtils;

/**
 * 课程详情网页
 */
public class ReCoursesDetailsWebActivity extends NetWorkActivity {
    private WebView webview_detail; //课程详细介绍webview
    private Button btn_add; //加入课程按钮
    private String web_url = ""; //网页地址
    private String id = ""; //课程ID
    private String title = "";
    private int type = 0;
    private CourseItem courseItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.re_course_web_details);
        DLApplication.getInstance().addActivity(this);
        try {
            id = getIntent().getStringExtra("id");
            title = getIntent().getStringExtra("title");
            type = getIntent().getIntExtra("type", 0);
            web_url = getIntent().getStringExtra("url");
        } catch (Exception e) {

        }
        // Must run before initView, which reads courseItem and type to decide whether the join
        // button shows.
        getCourseItemItem();
        initView();

    }

    @Override
    protected void onStart() {
        initEvent();
        // onStart runs on every return to the foreground, so the listener is set again and the
        // page reloaded each time.
        init();
        super.onStart();
    }

    /**
     * 初始化网页信息
     */
    private void init() {
        webview_detail.getSettings().setJavaScriptEnabled(true);
        //设置网页
        webview_detail.loadUrl(web_url);
        webview_detail.setWebViewClient(new WebViewClient() {
            public void onProgressChanged(WebView view, int newProgress) {

                showToast(newProgress + "");
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                //加载错误提示页面
                if (!"https://www.app.example/404.404".equals(failingUrl)) {
                    view.loadUrl("https://www.app.example/404.404");
                }
            }
        });

    }

    /**
     * 初始化组件信息
     */
    private void initView() {
        registerHeadComponent(title, 0, "返回", 0, null, "", 0, null);
        webview_detail = (WebView) findViewById(R.id.webview_detail);
        btn_add = (Button) findViewById(R.id.btn_add);
        // Type 1 always shows the button; otherwise a stored course of type 0 hides it, and a
        // missing record or any other type shows it.
        if (type == 1) {
            btn_add.setVisibility(View.VISIBLE);
        } else if (courseItem != null && courseItem.type == 0) {
            btn_add.setVisibility(View.GONE);
        } else {
            btn_add.setVisibility(View.VISIBLE);
        }
        //判断是否已加入
        CourseItem course = new CourseDao(DatabaseHelper.getInstance(getApplicationContext())).getCourseByCourseIdAndType(id, 0);
        if (course != null) {//已加入
            btn_add.setText("已添加");
            btn_add.setBackgroundResource(R.drawable.competition_button_unpress);
            btn_add.setEnabled(false);
        }
    }

    /**
     * 设置点击方法
     */
    private void initEvent() {
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApiRequests.getInstance().addUserClass(mHttpService, id + "");
            }
        });
    }

    /**
     * 根据课程ID读取课程，未传入网址时拼出详情页地址
     */
    private void getCourseItemItem() {
        // With no id there is nothing to look up; an empty CourseItem keeps the field non-null,
        // and web_url stays whatever the intent gave.
        if (id == null || "".equals(id)) {
            courseItem = new CourseItem();
            return;
        }
        courseItem = new CourseDao(DatabaseHelper.getInstance(getApplicationContext())).getCourseByCourseIdAndType(id, type);
        if (FormatUtils.isBlank(web_url)) {
            if (courseItem != null) {
                // An address passed in the intent wins; otherwise it is the API host plus the
                // course's shedulePath and sheduleFile joined by "/".
                web_url = AppConstants.ApiEndpoints.API_HOST + courseItem.shedulePath + "/" + courseItem.sheduleFile;
            }
        }
    }

    @Override
    protected void getHttpResultToMap(String result, String cbApi) {
        if ("/kecheng/add2UserClass.do".equals(cbApi)) {
            AddUserClassDtoRes res = MapUtils.parseJson(result, AddUserClassDtoRes.class);
            // A reqResult of "0" means the join succeeded; the course is saved with the current
            // user id and type 0, which initView checks for next time.
            if ("0".equals(res.getReqResult())) {
                if (courseItem != null) {
                    courseItem.userId = DLApplication.userId;
                    courseItem.type = 0;
                    CourseDao dao = new CourseDao(DatabaseHelper.getInstance(getApplicationContext()));
                    dao.addCourse(courseItem);
                }
                showToast("添加成功！");
                finish();
            } else {
                showToast("添加失败！");
            }
        }

    }

    @Override
    protected void httpRequestError(String result, String cbApi) {
        showToast(getResources().getString(R.string.request_exception_text));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addActivity in onCreate so the application's activity list drops this screen.
        DLApplication.getInstance().removeActivity(this);
    }
}
