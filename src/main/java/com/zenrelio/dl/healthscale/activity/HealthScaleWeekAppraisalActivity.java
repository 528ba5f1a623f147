/*
 * Shows one weekly body-composition report passed in through the launching Intent as a serialized
 * HealthBean.HealthWeeklyBean, and finishes at once with a toast if none arrived. onCreate reads
 * the bean, then initView inflates fifteen metric rows and fills their values, change states and
 * arrows from the bean and HealthScaleModel. The share button copies four of those rows and the
 * score into a hidden share layout, captures it as an image and opens DialogShareActivity. When
 * that dialog returns, a points upload is requested, and its parsed reply is shown as a toast.
 */
package com.zenrelio.dl.healthscale.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dlsporting.server.app.dto.friend.PointsRes;
import com.zenrelio.dl.R;
import com.zenrelio.dl.activity.DialogShareActivity;
import com.zenrelio.dl.activity.PlanActivity;
import com.zenrelio.dl.base.BaseActivity;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.bean.ShareBean;
import com.zenrelio.dl.config.AppConstants;
import com.zenrelio.dl.custom.dialog.CustomToast;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.healthscale.bean.HealthBean;
import com.zenrelio.dl.healthscale.model.HealthScaleModel;
import com.zenrelio.dl.healthscale.model.HealthScaleSql;
import com.zenrelio.dl.healthscale.widget.RoundProgressBarNew;
import com.zenrelio.dl.tools.ApiRequests;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.FormatUtils;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.tools.ScreenShotHelper;
import com.zenrelio.dl.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 健康评分周测评报告
 * 
 */
@SuppressLint("NewApi")
public class HealthScaleWeekAppraisalActivity extends NetWorkActivity implements
		View.OnClickListener{
	/**
	 * Turns each per-metric offset into the text, colour and arrow shown beside that metric.
	 */
	private HealthScaleModel healthScaleModel;
	/**
	 * Database helper used only to find how many weeks back the comparison week lies.
	 */
	private HealthScaleSql healthScaleSql;

	private RoundProgressBarNew roundProgressBarScore;// 周测评得分
	private TextView score1TV , lastTV, titleTV;
	private Button  planBtn, adviceBtn;
	/**
	 * One holder per inflated row, in the same index order as the resource arrays and the bean
	 * fields in setItemData.
	 */
	private List<ItemView> itemViews = new ArrayList<ItemView>();
	/**
	 * Rebuilt on every setItemState call; index i holds the state for row i in itemViews.
	 */
	private List<HealthBean.HealthItemState> healthItemStates = new ArrayList<HealthBean.HealthItemState>();
	/**
	 * Stays null when the Intent carries no "weeklyBean" extra, and onCreate then closes the
	 * screen before any view is filled.
	 */
	private HealthBean.HealthWeeklyBean healthWeeklyBean = null;// 界面数据

	/**
	 * Kept as a field so onStop can dismiss it if it is still showing.
	 */
	private  CustomToast pointsToast;

    /**
     * Reads the report under the key "weeklyBean"; a missing bundle or key leaves healthWeeklyBean
     * null.
     */
    public void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            healthWeeklyBean = (HealthBean.HealthWeeklyBean)bundle.getSerializable("weeklyBean");
        }
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		healthScaleModel = new HealthScaleModel(this);
		healthScaleSql = new HealthScaleSql(DatabaseHelper.getInstance(getApplicationContext()));
        // Must run before initView, because the null check below decides whether the views are
        // filled at all.
        getBundleData();
		setContentView(R.layout.health_scale_weekappraisal_activity);
		if(healthWeeklyBean == null){
			showToast(getString(R.string.error_data_restart));
			finish();
		} else {
			initView();
		}
	}

	private void initView() {
		// 页面头
		registerHeadComponent("周测评报告", 0, "", 0, this, "",
				R.drawable.share_button_selector, this);

		roundProgressBarScore = (RoundProgressBarNew) findViewById(R.id.HealthScaleAppraisal_score);
		// Full ring with a "--" label as a placeholder until setItemData writes the real score.
		roundProgressBarScore.setProgress(100, "--");

		titleTV=(TextView)findViewById(R.id.HealthScaleAppraisal_title);
		score1TV = (TextView) findViewById(R.id.HealthScaleAppraisal_score_text1);

		lastTV = (TextView) findViewById(R.id.HealthScaleAppraisal_last);

		planBtn = (Button) findViewById(R.id.HealthScaleAppraisal_btn_plan);
		adviceBtn = (Button) findViewById(R.id.HealthScaleAppraisal_btn_advice);

		// 注册事件
		titleTV.setText(healthWeeklyBean.reportName);
		planBtn.setOnClickListener(this);
		adviceBtn.setOnClickListener(this);

		// Rows must exist before setItemData, which indexes itemViews from 0 to 14.
		initItems();
		// 如果为查询测评
		if(healthWeeklyBean != null){
			setItemData();
		}
	}

	/**
	 * Inflates fifteen rows into the items container, taking icon, type and unit from the resource
	 * arrays at the same index, so each array needs at least fifteen entries.
	 */
	private void initItems(){
		
		String[] itemTypes = getResources().getStringArray(R.array.healthscale_item_type);
		String[] itemUnits = getResources().getStringArray(R.array.healthscale_item_unit);
		TypedArray itemImg = getResources().obtainTypedArray(R.array.healthscale_item_img);
		
		LinearLayout itemContainer = (LinearLayout) findViewById(R.id.HealthScaleAppraisal_items);
		// Clearing both the container and the list keeps child index i and itemViews index i
		// pointing to the same row, which setShare relies on when it reads children by position.
		itemContainer.removeAllViews();
		
		itemViews.clear();
		for (int i = 0; i < 15; i++) {
			View itemView = LayoutInflater.from(HealthScaleWeekAppraisalActivity.this).inflate(R.layout.health_scale_weekappraisal_item,
							null);

			((ImageView) itemView.findViewById(R.id.healthscaleappraisalitem_leftimg)).setImageDrawable(itemImg.getDrawable(i));
			((TextView) itemView.findViewById(R.id.healthscaleappraisalitem_type)).setText(itemTypes[i]);
			((TextView) itemView.findViewById(R.id.healthscaleappraisalitem_unit)).setText(itemUnits[i]);
			
			
			ItemView appraisalItem = new ItemView();
			appraisalItem.value = (TextView) itemView.findViewById(R.id.healthscaleappraisalitem_value);
			appraisalItem.state = (TextView) itemView.findViewById(R.id.healthscaleappraisalitem_state);
			appraisalItem.arrow = (ImageView) itemView.findViewById(R.id.healthscaleappraisalitem_arrow);
			
			appraisalItem.value.setText("--");
			itemViews.add(appraisalItem);
			itemContainer.addView(itemView);
		}
		// Releases the TypedArray once all drawables have been read.
		itemImg.recycle();
	
	}
	
	/*
	 * 对所有数据进行操作，根据具体类型
	 */
	private void setItemData(){

		// An empty result leaves the comparison label with its layout text.
		String lastWeek = healthScaleSql.getLastWeek(healthWeeklyBean.startDay, healthWeeklyBean.weekNumber);
		if(!lastWeek.isEmpty()){
			lastTV.setText("(于" + lastWeek + "周前相比）");
		}
	    
		itemViews.get(0).value.setText(String.valueOf(healthWeeklyBean.weight));//体重
		// Only basal metabolism is rounded; for example 1523.6 is shown as 1524, while the other
		// values keep their decimals.
		itemViews.get(1).value.setText(String.valueOf(java.lang.Math.round(healthWeeklyBean.bmr)));//基础代谢
		itemViews.get(2).value.setText(String.valueOf(healthWeeklyBean.bmi));//BMI
		
		itemViews.get(3).value.setText(String.valueOf(healthWeeklyBean.bodyFat));//体脂肪率
		itemViews.get(4).value.setText(String.valueOf(healthWeeklyBean.viscusFat));//内脏脂肪率
		
		itemViews.get(5).value.setText(String.valueOf(healthWeeklyBean.muscle));//肌肉
		itemViews.get(6).value.setText(String.valueOf(healthWeeklyBean.skeletal));//骨骼
		itemViews.get(7).value.setText(String.valueOf(healthWeeklyBean.bone));//骨量
		itemViews.get(8).value.setText(String.valueOf(healthWeeklyBean.moisture));//水分
		itemViews.get(9).value.setText(String.valueOf(healthWeeklyBean.protein));//蛋白质
		
		itemViews.get(10).value.setText(String.valueOf(healthWeeklyBean.fatFreeWeight));//去脂体重
		itemViews.get(11).value.setText(String.valueOf(healthWeeklyBean.muscleMass));//肌肉
		itemViews.get(12).value.setText(String.valueOf(healthWeeklyBean.waterContent));//水含量
		itemViews.get(13).value.setText(String.valueOf(healthWeeklyBean.fatContent));//脂肪含量
		itemViews.get(14).value.setText(String.valueOf(healthWeeklyBean.subcutaneousFat));//皮下脂肪
		
		// Runs after the values are set, so every row gets its state from the same bean.
		setItemState();
		score1TV.setText(healthWeeklyBean.allComment);// 周测评意见
		// The ring takes the score truncated while the label is rounded, so a score of 79.6 draws
		// 79 and reads "80".
		roundProgressBarScore.setProgress((int) healthWeeklyBean.score,
					String.valueOf(java.lang.Math.round(healthWeeklyBean.score)));
		

	}

	/**
	 * Offsets are added in exactly the row order used by initItems and setItemData; adding or
	 * reordering a metric means changing all three places together.
	 */
	private void setItemState() {

		healthItemStates.clear();
		healthItemStates.add(healthScaleModel.getCompareState(healthWeeklyBean.weightOffset));
		healthItemStates.add(healthScaleModel.getCompareState(healthWeeklyBean.bmrOffset));
		healthItemStates.add(healthScaleModel.getCompareState(healthWeeklyBean.bmiOffset));
		
		healthItemStates.add(healthScaleModel.getCompareState(healthWeeklyBean.bodyFatOffset));
		healthItemStates.add(healthScaleModel.getCompareState(healthWeeklyBean.viscusFatOffset));
		
		healthItemStates.add(healthScaleModel.getCompareState(healthWeeklyBean.muscleOffset));
		healthItemStates.add(healthScaleModel.getCompareState(healthWeeklyBean.skeletalOffset));
		healthItemStates.add(healthScaleModel.getCompareState(healthWeeklyBean.boneOffset));
		
		healthItemStates.add(healthScaleModel.getCompareState(healthWeeklyBean.moistureOffset));
		healthItemStates.add(healthScaleModel.getCompareState(healthWeeklyBean.proteinOffset));
		
		healthItemStates.add(healthScaleModel.getCompareState(healthWeeklyBean.fatFreeWeightOffset));
		healthItemStates.add(healthScaleModel.getCompareState(healthWeeklyBean.muscleMassOffset));
		healthItemStates.add(healthScaleModel.getCompareState(healthWeeklyBean.waterContentOffset));
		healthItemStates.add(healthScaleModel.getCompareState(healthWeeklyBean.fatContentOffset));
		healthItemStates.add(healthScaleModel.getCompareState(healthWeeklyBean.subcutaneousFatOffset));
		/**
		 * 设置列表状态
		 */
		for (int i = 0; i < 15; i++) {
			itemViews.get(i).state.setText(healthItemStates.get(i).itemText);
			// itemState is passed straight to setTextColor, so the model must return a colour
			// value there, not a resource id.
			itemViews.get(i).state.setTextColor(healthItemStates.get(i).itemState);
			itemViews.get(i).arrow.setBackgroundResource(healthItemStates.get(i).itemResId);// 设置箭头状态
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both header buttons send their clicks here because registerHeadComponent was given this
		// listener.
		case R.id.btn_header_left:
			finish();
			break;
		case R.id.btn_header_right:
			// 分享
			setShare();
			break;

		case R.id.HealthScaleAppraisal_btn_plan:
			// 制定新计划
			Intent planIntent = new Intent(this, PlanActivity.class);
			// Opens the plan screen with page 1.
			planIntent.putExtra("page", 1);
			startActivity(planIntent);
			break;
		case R.id.HealthScaleAppraisal_btn_advice://饮食建议,跳转至H5
			Intent intent = new Intent(this, WebActivity.class);
			Bundle bundle = new Bundle();
			// Age, sex and purpose come from the signed-in user, so currentUser must be set before
			// this button is pressed.
			int age=FormatUtils.getAge(DLApplication.getInstance().currentUser.birthday);
			// Fills the path segments in order: age, body fat rounded, sex, purpose; for example
			// age 30 and body fat 22.6 give ".../health/dietaryAdvice/30/23/<sex>/<purpose>.do".
			String url= String.format(AppConstants.ApiEndpoints.API_HOST+"/health/dietaryAdvice/%s/%s/%s/%s.do", age,Math.round(healthWeeklyBean.bodyFat),DLApplication.getInstance().currentUser.sex,DLApplication.getInstance().currentUser.purpose);
			bundle.putString("urlStr", url);
			bundle.putString("nameStr", "饮食建议");
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		}

	}

	// 设置分享
	private void setShare() {
		// Shows the share layout so it has content when the screenshot is taken below.
		findViewById(R.id.share_view1).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.txt_score_kg)).setText(String.valueOf(java.lang.Math.round(healthWeeklyBean.score)));
	
	    String aimWeight = DLApplication.getInstance().currentUser.aimWeight;// 目标体重
		Log.i("scaleapp","***  "+aimWeight);
		// A blank or "0" target weight counts as no target and shows "--" instead of a distance.
		if(!StringUtils.isBlank(aimWeight)&&!"0".equals(aimWeight)){
			Float f = Float.valueOf(aimWeight);
			// Distance to target rounded to one decimal, always positive; for example weight 68.34
			// and target 65 give 33.4, then 33, then 3.3 kg, and weight 64.2 with target 65 gives
			// 0.8 kg.
			float weightDist =  Math.abs(Math.round((healthWeeklyBean.weight-f)*10)/10f);
			((TextView)findViewById(R.id.HealthScaleAppraisal_score_share_text)).setText("距离目标体重还有 "+weightDist+" kg");
		}else{
			((TextView)findViewById(R.id.HealthScaleAppraisal_score_share_text)).setText("距离目标体重还有 -- kg");
		}
		LinearLayout itemParent =(LinearLayout)findViewById(R.id.HealthScaleAppraisal_items);
		// Rows 0, 3, 4 and 8 are read by child position below, so the container must hold enough
		// rows before copying.
		if(itemParent.getChildCount()<6){
			showToast("这条记录数据不齐！");
			return;
		}else{
			// Hides the placeholder state views and shows the copied ones in their place.
			findViewById(R.id.txt_health_state).setVisibility(View.GONE);
			findViewById(R.id.txt_health_state2).setVisibility(View.GONE);
			findViewById(R.id.txt_health_state3).setVisibility(View.GONE);
			findViewById(R.id.txt_health_state4).setVisibility(View.GONE);
			
			findViewById(R.id.healthscaleappraisalitem_state1).setVisibility(View.VISIBLE);
			findViewById(R.id.healthscaleappraisalitem_state2).setVisibility(View.VISIBLE);
			findViewById(R.id.healthscaleappraisalitem_state3).setVisibility(View.VISIBLE);
			findViewById(R.id.healthscaleappraisalitem_state4).setVisibility(View.VISIBLE);
			// 体重
			((TextView)findViewById(R.id.txt_health_value1)).setText(((TextView)itemParent.getChildAt(0).findViewById(R.id.healthscaleappraisalitem_value)).getText());
			((TextView)findViewById(R.id.healthscaleappraisalitem_state1)).setText(((TextView)itemParent.getChildAt(0).findViewById(R.id.healthscaleappraisalitem_state)).getText());
			((TextView)findViewById(R.id.healthscaleappraisalitem_state1)).setTextColor(((TextView)itemParent.getChildAt(0).findViewById(R.id.healthscaleappraisalitem_state)).getTextColors());
			// The arrow copy is shown only when the row's state text is blank, so each metric
			// shows either a text state or an arrow on the share image.
			if(StringUtils.isBlank(((TextView)itemParent.getChildAt(0).findViewById(R.id.healthscaleappraisalitem_state)).getText().toString())){
				findViewById(R.id.healthscaleappraisalitem_arrow1).setVisibility(View.VISIBLE);
				((ImageView) findViewById(R.id.healthscaleappraisalitem_arrow1)).setBackground(((ImageView) itemParent.getChildAt(0).findViewById(R.id.healthscaleappraisalitem_arrow)).getBackground());
			}
			// 体脂率
			((TextView)findViewById(R.id.txt_health_value2)).setText(((TextView)itemParent.getChildAt(3).findViewById(R.id.healthscaleappraisalitem_value)).getText());
			((TextView)findViewById(R.id.healthscaleappraisalitem_state2)).setText(((TextView)itemParent.getChildAt(3).findViewById(R.id.healthscaleappraisalitem_state)).getText());
			((TextView)findViewById(R.id.healthscaleappraisalitem_state2)).setTextColor(((TextView)itemParent.getChildAt(3).findViewById(R.id.healthscaleappraisalitem_state)).getTextColors());
			if(StringUtils.isBlank(((TextView)itemParent.getChildAt(3).findViewById(R.id.healthscaleappraisalitem_state)).getText().toString())){
				findViewById(R.id.healthscaleappraisalitem_arrow2).setVisibility(View.VISIBLE);
				((ImageView) findViewById(R.id.healthscaleappraisalitem_arrow2)).setBackground(((ImageView) itemParent.getChildAt(3).findViewById(R.id.healthscaleappraisalitem_arrow)).getBackground());
			}
			// 内脏脂肪
			((TextView)findViewById(R.id.txt_health_value3)).setText(((TextView)itemParent.getChildAt(4).findViewById(R.id.healthscaleappraisalitem_value)).getText());
			((TextView)findViewById(R.id.healthscaleappraisalitem_state3)).setText(((TextView)itemParent.getChildAt(4).findViewById(R.id.healthscaleappraisalitem_state)).getText());
			((TextView)findViewById(R.id.healthscaleappraisalitem_state3)).setTextColor(((TextView)itemParent.getChildAt(4).findViewById(R.id.healthscaleappraisalitem_state)).getTextColors());
			if(StringUtils.isBlank(((TextView)itemParent.getChildAt(4).findViewById(R.id.healthscaleappraisalitem_state)).getText().toString())){
				findViewById(R.id.healthscaleappraisalitem_arrow3).setVisibility(View.VISIBLE);
				((ImageView) findViewById(R.id.healthscaleappraisalitem_arrow3)).setBackground(((ImageView) itemParent.getChildAt(4).findViewById(R.id.healthscaleappraisalitem_arrow)).getBackground());
			}
			// 水分
			((TextView)findViewById(R.id.txt_health_value4)).setText(((TextView)itemParent.getChildAt(8).findViewById(R.id.healthscaleappraisalitem_value)).getText());
			((TextView)findViewById(R.id.healthscaleappraisalitem_state4)).setText(((TextView)itemParent.getChildAt(8).findViewById(R.id.healthscaleappraisalitem_state)).getText());
			((TextView)findViewById(R.id.healthscaleappraisalitem_state4)).setTextColor(((TextView)itemParent.getChildAt(8).findViewById(R.id.healthscaleappraisalitem_state)).getTextColors());
			if(StringUtils.isBlank(((TextView)itemParent.getChildAt(8).findViewById(R.id.healthscaleappraisalitem_state)).getText().toString())){
				findViewById(R.id.healthscaleappraisalitem_arrow4).setVisibility(View.VISIBLE);
				((ImageView) findViewById(R.id.healthscaleappraisalitem_arrow4)).setBackground(((ImageView) itemParent.getChildAt(8).findViewById(R.id.healthscaleappraisalitem_arrow)).getBackground());
			}
		}
		
		// Progress dialog stays up until the screenshot either succeeds or fails.
		showScollMessageDialog("正在生成图片，请稍后...");
		  new Thread() {
              private String imageurl;
              public void run() {
                  // The thread only posts to myHandler, so the capture and the share launch run on
                  // that handler's thread, not on the new thread.
                  myHandler.post(new Runnable() {
                      public void run() {
                          try {
                              ScreenShotHelper sHelper=new ScreenShotHelper(HealthScaleWeekAppraisalActivity.this);
                              // Captures the health_share view inside share_view1 and returns the
                              // saved image path used as "sharepath" below.
                              imageurl=sHelper.takeScreenShot(findViewById(R.id.share_view1).findViewById(R.id.health_share), BaseActivity.shotImgPath);
                          } catch (Exception e) {
                              e.printStackTrace();
                              // On failure the dialog is closed, a failure toast shown, and no
                              // share screen opened; share_view1 then stays visible.
                              runOnUiThread(new Runnable() {
                                  @Override
                                  public void run() {
                                      closeScollMessageDialog();
                                      showToast(getString(R.string.share_cut_failure));
                                  }
                              });
                              return;
                          }
                          closeScollMessageDialog();
                          // Share text and picture come from entry 6 of the application's
                          // shareDocs list, which must already hold at least seven entries.
                          ShareBean.ShareDocItem item = DLApplication.getInstance().shareDocs.get(6);
                          Intent intent = new Intent(HealthScaleWeekAppraisalActivity.this,
                                  DialogShareActivity.class);
                          intent.putExtra("shareNetPath", item.picPath
                                  + item.picName);
                          intent.putExtra("isShowSavaButton", false);
                          intent.putExtra("sharepath", imageurl);
                          intent.putExtra("descript", item.doc);
                          int id = (int)((Math.random() * 9 + 1) * 100000);
                          intent.putExtra("thumb", item.picBmp);
                          // Request code 2 is matched in onActivityResult.
                          startActivityForResult(intent, 2);
                      }
                  });
              }
          }.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 2:
				// The share layout is hidden again after the dialog returns, whatever the result.
				findViewById(R.id.share_view1).setVisibility(View.GONE);
				// A result other than 200 triggers the points upload with these fixed arguments;
				// its reply arrives in getHttpResultToMap.
				if (resultCode != 200) {		
					ApiRequests.getInstance().uploadJiFen(mHttpService,
							"1-1-10","5");
				}
				break;
		}
	}
	
	/**
	 * Request failures are ignored here, so a failed points upload shows nothing to the user.
	 */
	@Override
	protected void httpRequestError(String result, String cbApi) {
	}

	@Override
	protected void getHttpResultToMap(String result, String cbApi) {
		// Replies are told apart by API path; only the points upload is handled.
		if ("/user/upLoadJiFen.do".equals(cbApi)) {
			final PointsRes pointsRes = MapUtils.parseJson(
					result, PointsRes.class);
			 myHandler.post(new Runnable() {
                 public void run() {
                     // If the reply could not be parsed into PointsRes, no toast is shown.
                     if (pointsRes == null)
                         return;
                     pointsToast =new CustomToast(HealthScaleWeekAppraisalActivity.this).setMessage("分享成功", pointsRes.getIntegralNum());
                     pointsToast.show();
                 }
             });
		}
	}
	
	
	/*
	 * Item控件
	 */
	private class ItemView {
		/**
		 * Holds the three views of one row that setItemData and setItemState change after
		 * inflation.
		 */
		public TextView value;	
		public TextView state;
		public ImageView arrow;		
	}
	
	/**
	 * Dismisses a points toast still on screen so it does not outlive the visible activity.
	 */
	protected void onStop() {
		if (pointsToast != null && pointsToast.isShowing()) {
			pointsToast.dismiss();
		}
		super.onStop();
	}
	
}
