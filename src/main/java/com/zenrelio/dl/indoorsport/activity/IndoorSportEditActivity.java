/*
 * Lists the motions of one training unit and lets the user preview or replace them. initData reads
 * the motions bean and the planType, date_num and editFlag extras. For planType "0" it shows the
 * user's motions from IndoorSportDetailActivity in an edit adapter; otherwise it shows the system
 * motions in a unit adapter, and both adapters report button taps to OnClick. OnClick starts
 * IndoorSportReplaceActivity with request code 1 for a user motion. onActivityResult writes the
 * returned values into that same motion object, replaces its database row and refreshes the list,
 * while tapping a row opens IndoorSportMotionPreviewActivity unless the motion is a rest.
 */
package com.zenrelio.dl.indoorsport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.indoorsport.adapter.IndoorSportMotionEditAdapter;
import com.zenrelio.dl.indoorsport.adapter.IndoorSportMotionUintAdapter;
import com.zenrelio.dl.indoorsport.data.SysIndoorUnitMotion;
import com.zenrelio.dl.indoorsport.data.SysMotionLibrary;
import com.zenrelio.dl.indoorsport.data.SysMotionResourceSql;
import com.zenrelio.dl.indoorsport.data.UserIndoorUnitMotion;
import com.zenrelio.dl.indoorsport.data.UserIndoorUnitMotionSql;
import com.zenrelio.dl.indoorsport.model.IndoorSportMotionsBean;
import com.zenrelio.dl.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class IndoorSportEditActivity extends NetWorkActivity implements
		IndoorSportMotionEditAdapter.BtnOnClickEvent {

	private List<IndoorSportMotionsBean.IndoorSportMotion> motions;

	/**
	 * Motions from the bean passed in the Intent, used for the bounds and rest checks when a row
	 * is tapped.
	 */
	private List<IndoorSportMotionsBean.IndoorSportMotion> oriMotions;

	private ListView lv_edit;

	private IndoorSportMotionEditAdapter mIndoorEditAdapter;

	private IndoorSportMotionUintAdapter indoorMotionAdapter;

	/**
	 * The user motion picked in OnClick, kept so onActivityResult can update that same object
	 * after the replace screen returns.
	 */
	private UserIndoorUnitMotion motion;
	
	private IndoorSportMotionsBean motionBean;

	private String planType;

	private int date_num;

	private int editFlag;

	@Override
	protected void getHttpResultToMap(String result, String cbApi) {

	}

	@Override
	protected void httpRequestError(String result, String cbApi) {

	}

	@Override
	public void OnClick(int position) {
		// The position is looked up in getUserIndoorUnitMotions() with no day argument.
		if(IndoorSportDetailActivity.getUserIndoorUnitMotions()==null||IndoorSportDetailActivity.getUserIndoorUnitMotions().size()==0)
		{
			showToast(getString(R.string.error_data_other));
			return;
		}
		// For system plans a button tap does nothing.
		if ("0".equals(planType)){
			// Positions past the end are clamped to the last motion: with 5 motions, position 7
			// picks index 4.
			if(position>=IndoorSportDetailActivity.getUserIndoorUnitMotions().size()){
				position = IndoorSportDetailActivity.getUserIndoorUnitMotions().size()-1;
			}
			motion = IndoorSportDetailActivity.getUserIndoorUnitMotions().get(
					position);
		
			Intent i = new Intent(this, IndoorSportReplaceActivity.class);
			i.putExtra("motion", motion);
			startActivityForResult(i, 1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			//由返回的动作来更新motion
			if (resultCode == RESULT_OK && mIndoorEditAdapter!=null && motion!=null && data!=null) {
				UserIndoorUnitMotionSql sql = new UserIndoorUnitMotionSql(DatabaseHelper.getInstance(getApplicationContext()));
				// Deletes the motion's row by id before editing it; pureAdd below writes it back
				// with the new values.
				sql.delete(String.valueOf(motion.getId()));
				
				if(data !=null && data.getSerializableExtra("motion")!=null)
				{
					// A returned motion replaces montionInfo; without one, the existing info is
					// kept and edited in place.
					motion.montionInfo=(SysMotionLibrary)data.getSerializableExtra("motion");
				}
				SysMotionLibrary montionInfo=motion.montionInfo;
				int nums=data.getIntExtra("nums", 0);
				int time=data.getIntExtra("time", 0);
				//动作测量:1-次，2-秒
				if (nums>0) montionInfo.measure=1;
				if (time>0) montionInfo.measure=2;
				
				
				// Counts are stored even when 0, so a result without a nums extra clears the old
				// count.
				motion.motionNum=nums;
				motion.motionDuration=time;
				String motionName=data.getStringExtra("motionName");
				// motionId is only taken when a name is returned, and a missing motionId extra
				// gives 0.
				if(StringUtils.isNotEmpty(motionName)){
					motion.motionId=data.getIntExtra("motionId", 0);
					motion.montionInfo.motionName=motionName;
					// Resources are loaded from the database by the new motionId only when the
					// info has none.
					if(motion.montionInfo.montionResource==null){
						motion.montionInfo.montionResource=new SysMotionResourceSql(DatabaseHelper.getInstance(getApplicationContext())).getList(motion.motionId);
					}
				}
				sql.pureAdd(motion);
				mIndoorEditAdapter.notifyDataSetChanged();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.indoor_sport_edit_activity);
		initView();
		initData();
	}

	private void initData() {
		motionBean = (IndoorSportMotionsBean) getIntent()
				.getSerializableExtra("motions");
		if(motionBean !=null){
			// oriMotions stays null when no motions bean was passed, and the row click handler
			// checks for that.
			oriMotions = motionBean.getMotions();
		}
		planType = getIntent().getStringExtra("planType");
		date_num = getIntent().getIntExtra("date_num", 0);
		editFlag = getIntent().getIntExtra("editFlag", 0);
		if(planType!=null&&planType.equals("0")){
			registerHeadComponent(getIntent().getStringExtra("title"), 0, "返回", 0, null, "", 0, null);
			List<UserIndoorUnitMotion> userMotions=IndoorSportDetailActivity.getUserIndoorUnitMotions(date_num);
			if(userMotions==null)
			{
				// Returning here leaves mIndoorEditAdapter null, so onActivityResult ignores
				// replace results.
				showToast("无动作内容");
				return;
			}
			mIndoorEditAdapter = new IndoorSportMotionEditAdapter(this,userMotions, editFlag);
			lv_edit.setAdapter(mIndoorEditAdapter);
			mIndoorEditAdapter.setBtnOnClickEvent(this);
		} else {
			registerHeadComponent(getIntent().getStringExtra("title"), 0, "返回", 0, null, "", 0, null);
			List<SysIndoorUnitMotion> sysMotions=IndoorSportDetailActivity
					.getSysIndoorUnitMotions(date_num);
			if(sysMotions==null)
			{
				showToast("无动作内容");
				return;
			}
			indoorMotionAdapter = new IndoorSportMotionUintAdapter(this, sysMotions);
			lv_edit.setAdapter(indoorMotionAdapter);
			indoorMotionAdapter.setBtnOnClickEvent(this);
		}
		//今天显示返回title
		if(getIntent().getBooleanExtra("today",false)){
			registerHeadComponent(getIntent().getStringExtra("title"), 0, "返回", 0, null, "", 0, null);
		}
	}

	private void initView() {
		lv_edit = (ListView) findViewById(R.id.lv_edit_motion);
		lv_edit.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				// Row taps use the Intent's motions bean, not the adapter's list.
				if(motionBean==null||motionBean.getMotions()==null){
					showToast(getString(R.string.error_data_other));
				} else {
					if(oriMotions!=null&&oriMotions.size()!=0){
						if(position>=oriMotions.size()){
							// Same clamping as OnClick: a tap past the end opens the last motion.
							position = oriMotions.size()-1;
						}
						// Rest entries open no preview.
						if(!oriMotions.get(position).isRest){
							Intent intent = new Intent(IndoorSportEditActivity.this,
									IndoorSportMotionPreviewActivity.class);
							// The tapped index travels inside the bean passed to the preview
							// screen.
							motionBean.setMotionIndex(position);
							intent.putExtra("motions", motionBean);
							startActivity(intent);
						}
					}
				}
			}
		});
	}

	/**
	 * Copies oriMotions one by one into a new motions list; it loops over oriMotions directly, so
	 * oriMotions must be non-null whenever motionBean is set.
	 */
	private void restoreData() {
		if(motionBean!=null){
			motions = new ArrayList<IndoorSportMotionsBean.IndoorSportMotion>();
			for(IndoorSportMotionsBean.IndoorSportMotion motion:oriMotions){
				motions.add(motion);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
