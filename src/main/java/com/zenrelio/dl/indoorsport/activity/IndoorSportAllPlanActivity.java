/*
 * Shows the training plan units held in IndoorSportDetailActivity's static plan lists. onCreate
 * loads the layout and binds the ListView in initView. initData then reads the planType, date_num
 * and flag extras, copies each user or system plan into an adapter item, and installs the adapter
 * and row click listener. With flag 1 a tap opens IndoorSportEditActivity for that unit; otherwise
 * it moves the adapter's selection, which onPause writes to IndoorSportModel.choose_training_unit.
 */
package com.zenrelio.dl.indoorsport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.custom.ListView;
import com.zenrelio.dl.indoorsport.adapter.IndoorSportAllPlanAdapter;
import com.zenrelio.dl.indoorsport.data.SysIndoorUnitPlan;
import com.zenrelio.dl.indoorsport.data.UserIndoorUnitPlan;
import com.zenrelio.dl.indoorsport.model.IndoorSportModel;
import com.zenrelio.dl.util.EntityMapper;

import java.util.ArrayList;
import java.util.List;

public class IndoorSportAllPlanActivity extends NetWorkActivity {

	private ListView lv_AllPlan;

	private IndoorSportAllPlanAdapter mAllPlanAdapter;

	private String planType; //计划类型--0表示用户计划，其他表示系统计划

	private int date_num;

	/**
	 * 1 makes a row tap open the editor; any other value, including the default 0, makes a tap
	 * change the selection instead.
	 */
	private int flag;
	
	/**
	 * Adapter items built once in initData from whichever plan list planType picks.
	 */
	private List<IndoorSportAllPlanAdapter.IndoorSportPlanUnitItem> vlist=new ArrayList<IndoorSportAllPlanAdapter.IndoorSportPlanUnitItem>(); 
	
	@Override
	protected void httpRequestError(String result, String cbApi) {
	}

	@Override
	protected void getHttpResultToMap(String result, String cbApi) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.indoor_sport_all_plan_activity);
		initView();
		initData();
	}

	private void initData() {
		planType=getIntent().getStringExtra("planType");
		date_num = getIntent().getIntExtra("date_num", 0);
		flag = getIntent().getIntExtra("flag", 0);
		registerHeadComponent("全部计划", 0, "返回", 0, null, "", 0, null);
		// planType is read without a null check, so the starting Intent must supply it.
		if (planType.equals("0")) {
			if(IndoorSportDetailActivity.getUserIndoorUnitPlan()==null)
			{
				showToast(getString(R.string.error_no_data));
				// Returning here leaves no adapter and no click listener, so onPause skips saving
				// a choice.
				return;
			}
			for(UserIndoorUnitPlan plan:IndoorSportDetailActivity.getUserIndoorUnitPlan())
			{
				IndoorSportAllPlanAdapter.IndoorSportPlanUnitItem item=new IndoorSportAllPlanAdapter.IndoorSportPlanUnitItem();
				EntityMapper.copyProperties(item, plan);
				// Only user plans with flag 1 are marked complete; the system branch below leaves
				// isComplete at the item's default.
				if(plan.flag==1) item.isComplete=true;
				vlist.add(item);
			}
			mAllPlanAdapter = new IndoorSportAllPlanAdapter(this, vlist, flag,
					date_num);
			lv_AllPlan.setAdapter(mAllPlanAdapter);
			
		} else {
			if(IndoorSportDetailActivity.getSysIndoorUnitPlan()==null)
			{
				showToast(getString(R.string.error_no_data));
				return;
			}
			for(SysIndoorUnitPlan plan:IndoorSportDetailActivity.getSysIndoorUnitPlan())
			{
				IndoorSportAllPlanAdapter.IndoorSportPlanUnitItem item=new IndoorSportAllPlanAdapter.IndoorSportPlanUnitItem();
				EntityMapper.copyProperties(item, plan);
				vlist.add(item);
			}
			mAllPlanAdapter = new IndoorSportAllPlanAdapter(this, vlist, flag,
					date_num);
			lv_AllPlan.setAdapter(mAllPlanAdapter);
		}
		lv_AllPlan.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (flag == 1) {
					Intent intent = new Intent(IndoorSportAllPlanActivity.this,
							IndoorSportEditActivity.class);
					intent.putExtra("editFlag", 1);
					intent.putExtra("planType", planType);
					// The row position is shifted down by one: row 1 becomes unit index 0, the
					// same index used for the motions preview and for the adapter selection.
					intent.putExtra("date_num", position - 1);
					// The title joins the tapped row's day text and part text with a space, read
					// from the row's views rather than from vlist.
					intent.putExtra(
							"title",
							((TextView) view.findViewById(R.id.tv_numberday))
									.getText()
									+ " "
									+ ((TextView) view
											.findViewById(R.id.tv_part))
											.getText());
					intent.putExtra("motions",
							IndoorSportDetailActivity.preparePreviewMotionsByNum(position-1));
					startActivity(intent);
				} else {
					// Only changes the selection when a different row is tapped; tapping the
					// selected row again does nothing.
					if(mAllPlanAdapter.getSelect() != position-1){
						mAllPlanAdapter.setSelect(position-1);
					}
					
				}
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The adapter is null when initData returned early for missing data.
		if (mAllPlanAdapter != null)
			IndoorSportModel.choose_training_unit = mAllPlanAdapter
					.getCheckedPosition();
	}

	private void initView() {
		lv_AllPlan = (ListView) findViewById(R.id.lv_all_plan);
	}

}
