/*
 * Shows a scrollable chart of health-scale readings that are held in static fields of
 * HealthScaleModel. onCreate only sets the layout, registers the activity with the application,
 * records display metrics and builds a header whose left button finishes. The chart itself is
 * built from onWindowFocusChanged, which passes the model's list, title, colour, unit, position
 * and ruler to createView. createView puts the newest value in the label and hands the list to the
 * scroll view and chart view, or shows "--" when the list is empty. Focus can change more than
 * once, so createView may run repeatedly with the same model data.
 */
package com.zenrelio.dl.healthscale.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.config.AppSession;
import com.zenrelio.dl.base.NavigationActivity;
import com.zenrelio.dl.listener.WheelViewSureListener;
import com.zenrelio.dl.custom.HealthHorizontalScrollView;
import com.zenrelio.dl.custom.StudyGraphItem;
import com.zenrelio.dl.custom.StudyGraphView2;
import com.zenrelio.dl.healthscale.model.HealthScaleModel;
import com.zenrelio.dl.tools.DLApplication;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class HealthScaleChartActivity extends NavigationActivity implements View.OnClickListener, WheelViewSureListener {
    private TextView text_value;
    private TextView text_title;
    private TextView text_unit;
    private HealthHorizontalScrollView study_graph_layout;
    private StudyGraphView2 custom_chartview;
    /**
     * Filled once in onCreate and later handed to the chart through setDW, so it must be read
     * before createView runs.
     */
    private DisplayMetrics dm = new DisplayMetrics();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.health_scale_chart_activity);
        DLApplication.getInstance().addActivity(this);
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        AppSession.getInstance().friendCount = 1;
        initView();
    }

    private void initView() {
        registerHeadComponent(getResources().getString(R.string.your_curve), 0, getResources().getString(R.string.back), 0, leftClick, "", 0, null);
    }

    private View.OnClickListener leftClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * Rebinds all views on every call, so repeated focus changes simply reapply the same data.
     */
    private void createView(ArrayList<StudyGraphItem> list, String title, String colorString, String unit, int position, List<Float> chartRuler) {
        text_value = (TextView) findViewById(R.id.text_value);
        text_title = (TextView) findViewById(R.id.text_title);
        text_unit = (TextView) findViewById(R.id.text_unit);
        // An empty list only sets "--"; the title, unit, scroll view and chart keep their layout
        // defaults.
        if (list.size() == 0) {
            text_value.setText("--");
        } else {
            custom_chartview = (StudyGraphView2) findViewById(R.id.custom_chartview);
            study_graph_layout = (HealthHorizontalScrollView) findViewById(R.id.study_graph_layout);
            // The newest reading is the last item, and the same index becomes the scroll view's
            // default position; with 5 items both use index 4.
            text_value.setText("" + list.get(list.size() - 1).value);
            // The model's chartPosition rides along as the label's tag, so later code reading the
            // label can recover it.
            text_value.setTag(position);
            text_title.setText(title);
            text_unit.setText(unit);
            study_graph_layout.setDefaultPositon(list.size() - 1);
            study_graph_layout.setTextValue(text_value);
            study_graph_layout.setStudyGraphItems(list);
            custom_chartview.setDW(dm);
            custom_chartview.setData(list, chartRuler);
            // Color.parseColor throws IllegalArgumentException if the model's colour string cannot
            // be parsed.
            custom_chartview.setBgColor(Color.parseColor(colorString));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on both gaining and losing focus, because hasFocus is not checked.
        createView(HealthScaleModel.chartEnergys, HealthScaleModel.chartTitle, HealthScaleModel.chartColorString, HealthScaleModel.chartUnit, HealthScaleModel.chartPosition, HealthScaleModel.chartRuler);
    }

    @Override
    public void WheelViewSureOnClickEvent(int wheelId, int year, int month, int day) {
    }
}
