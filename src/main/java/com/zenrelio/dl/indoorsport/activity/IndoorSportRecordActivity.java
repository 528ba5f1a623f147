/*
 * Shows the result of one indoor workout session and keeps the local database and server in step
 * with it. When the intent carries a "planRecord" training bean, convertData builds a
 * UserIndoorRecord from it, saves it and the plan progress locally, and uploads it. Without that
 * bean, the record is fetched from the server by "recordId", with the local copy used if the
 * request fails or the record has no motion list. Network callbacks reach the UI through numbered
 * handler messages. The record lives in a static field that onDestroy clears. The share button
 * takes a screenshot on a worker thread and opens a share dialog, whose result can upload points.
 */
package com.zenrelio.dl.indoorsport.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dlsporting.server.app.dto.friend.PointsRes;
import com.zenrelio.dl.R;
import com.zenrelio.dl.activity.CameraActivity;
import com.zenrelio.dl.activity.DialogShareActivity;
import com.zenrelio.dl.activity.MainActivity;
import com.zenrelio.dl.activity.MyFragment;
import com.zenrelio.dl.base.BaseActivity;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.bean.ShareBean;
import com.zenrelio.dl.custom.dialog.CustomToast;
import com.zenrelio.dl.custom.dialog.DialogOnClickListener;
import com.zenrelio.dl.custom.dialog.PopupUserFeelDialog;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.indoorsport.adapter.IndoorSportRecordMotionUintAdapter;
import com.zenrelio.dl.indoorsport.data.SysMotionLibrary;
import com.zenrelio.dl.indoorsport.data.SysMotionLibrarySql;
import com.zenrelio.dl.indoorsport.data.SysMotionResource;
import com.zenrelio.dl.indoorsport.data.UserIndoorPlan;
import com.zenrelio.dl.indoorsport.data.UserIndoorPlanSql;
import com.zenrelio.dl.indoorsport.data.UserIndoorRecord;
import com.zenrelio.dl.indoorsport.data.UserIndoorRecordMotion;
import com.zenrelio.dl.indoorsport.data.UserIndoorRecordSql;
import com.zenrelio.dl.indoorsport.data.UserIndoorUnitPlan;
import com.zenrelio.dl.indoorsport.data.UserIndoorUnitPlanSql;
import com.zenrelio.dl.indoorsport.model.IndoorSportModel;
import com.zenrelio.dl.indoorsport.model.IndoorSportTrainingBean;
import com.zenrelio.dl.indoorsport.model.ResponseRecordBean;
import com.zenrelio.dl.indoorsport.model.ResponseUpdateRecordBean;
import com.zenrelio.dl.mode.PaoBuItem;
import com.zenrelio.dl.tools.ApiRequests;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.DateUtils2;
import com.zenrelio.dl.tools.FormatUtils;
import com.zenrelio.dl.tools.ImageUtils;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.tools.ScreenShotHelper;
import com.zenrelio.dl.util.DeviceUtils;
import com.zenrelio.dl.util.ImageLoader2;
import com.zenrelio.dl.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IndoorSportRecordActivity extends NetWorkActivity implements View.OnClickListener {
	private ImageView share_2dbarcode_header;
	private TextView share_2dbarcode_name;
	private TextView recordName;
	private TextView tv_record_avg2;
	private TextView tv_record_all_people;
	private TextView tv_record_plan_time;
	private TextView recordTime;
	private TextView recordKcal;
	private ListView recordListView;
	private Button recordCamera;
	private ImageView pic;
	private RatingBar ratingBar;
	private TextView tv_finish_motion;
	private PopupUserFeelDialog mPopupDialog;
	private IndoorSportTrainingBean item;
	private UserIndoorPlan up;

	/**
	 * Static, so a record left by an earlier instance is still set when the next one starts;
	 * initData then skips convertData. onDestroy resets it to null.
	 */
	private static UserIndoorRecord data;
	/**
	 * Local row id returned by UserIndoorRecordSql.add in convertData. It stays 0 when the record
	 * came from the server, so the handler's local updates after an upload are skipped.
	 */
	private int lid;

	private ResponseRecordBean resBean;

	private LinearLayout topbar;
	private ShareBean.ShareDocItem shareDocItem;
	/**
	 * Path of the captured screenshot. Once set it is reused, so later shares in the same instance
	 * skip the capture.
	 */
	private String imageUrl;

	/**
	 * Server record id from the "recordId" extra. It is used both for the detail request and for
	 * the local fallback lookup in message 4.
	 */
	private String sportId;
	private CustomToast pointsToast;

	/**
	 * Runs on the main thread. Each case is a what-code sent from the network callbacks: 1 fill, 2
	 * upload ok, 3 upload failed, 4 load local copy, 5 and 7 error toasts, 6 ask how the session
	 * felt.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					fillView();
					break;
				// After a successful upload, message 2 is followed at once by message 6, so this
				// toast comes before the feeling dialog.
				case 2:
					showToast(getString(R.string.save_success));
					if (lid > 0) {
						// Passes status 1 with the local id and the server id that
						// getHttpResultToMap has just stored in data.indoorId.
						new UserIndoorRecordSql(DatabaseHelper.getInstance(getApplicationContext())).updateStatus(1, lid, data.indoorId);
						// A flag of 1 is passed only when convertData found no other unfinished
						// unit (finishFlag 2). Any other finishFlag passes 0.
						int flag = 0;
						if (item.finishFlag == 2) {
							flag = 1;
						}
						Log.d("update user plan", (IndoorSportDetailActivity.getDate_num() + 1) + "-" + flag);
						// up is only loaded in convertData, so this update is skipped when the
						// plan was not found locally.
						if (up != null)
							new UserIndoorPlanSql(DatabaseHelper.getInstance(getApplicationContext())).updateFlagNum(flag, IndoorSportDetailActivity.getDate_num() + 1, item.planId, up.currAmount + 1);

					}
					// Clearing the cached plan list and closing the detail screen makes both
					// rebuild from the updated database.
					IndoorSportModel.myplans.clear();
					IndoorSportDetailActivity.finishDetail();
					break;
				// On upload failure the plan progress is still advanced locally. The record's
				// status and server id are left untouched.
				case 3:
					showToast(getString(R.string.error_other_server));
					if (lid > 0) {
						int flag = 0;
						if (item.finishFlag == 2) {
							flag = 1;
						}
						Log.d("update user plan", (IndoorSportDetailActivity.getDate_num() + 1) + "-" + flag);
						if (up != null)
							new UserIndoorPlanSql(DatabaseHelper.getInstance(getApplicationContext())).updateFlagNum(flag, IndoorSportDetailActivity.getDate_num() + 1, item.planId, up.currAmount + 1);
					}
					break;

				case 4:
					// Fallback path: loads the cached record by server id and resolves each motion
					// from the local motion library. If nothing usable is found, the screen stays
					// empty.
					data = new UserIndoorRecordSql(DatabaseHelper.getInstance(getApplicationContext())).getItem(sportId);//得到本地数据
					if (data != null && data.getRecordList() != null) {
						for (UserIndoorRecordMotion recordMotion : data.getRecordList()) {
							recordMotion.motion = new SysMotionLibrarySql(DatabaseHelper.getInstance(getApplicationContext())).getItem(String.valueOf(recordMotion.motionId));
						}
						fillView();
					}
					break;
				case 5:
					showToast(getString(R.string.error_data));
					break;
				case 6:
					// A "type" extra of 2 suppresses the dialog. The text depends on the
					// "complete" extra, and for plan types other than 0 it adds the unit (day)
					// number.
					if (item != null && getIntent().getIntExtra("type", 0) != 2) {
						if (getIntent().getBooleanExtra("complete", false)) {
							if (item.plantType == 0) {
								showUsetFeelDialog("恭喜完成 " + recordName.getText() + "训练");
							} else {
								showUsetFeelDialog("恭喜完成 " + recordName.getText() + " 第" + data.unitId + "天训练");
							}
						} else {
							showUsetFeelDialog("此次训练未完成");
						}
					}
					break;
				case 7:
					showToast(getString(R.string.error_data_other));
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.indoor_sport_record_activity);
		// Views must be bound before initData, because initData can call fillView straight away.
		initView();
		initData();
	}

	private void initData() {
		item = (IndoorSportTrainingBean) getIntent().getSerializableExtra("planRecord");
		sportId = getIntent().getStringExtra("recordId");
		// The training bean marks a session that has just finished. Its absence means an existing
		// record is being viewed.
		if (item != null) {
			if (data == null) {
				data = convertData();
				if (data == null) {
					showToast("训练计划出现错误，未正常完成");
					return;
				}
			}
			fillView();
			// The progress dialog stays up until getHttpResultToMap or httpRequestError closes it.
			showScollMessageDialog("");
			IndoorSportModel.getInstance().updateIndoorRecord(mHttpService, DLApplication.userId, data);
		} else {
			showScollMessageDialog("");
			ApiRequests.getInstance().getRecordDetail(mHttpService, "1", "9", sportId);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		data = null;
	}

	/**
	 * Needs data to be non-null. With no motion list it only shows an error toast. Header fields
	 * come from the training bean when present, otherwise from data.plan. When neither exists,
	 * only time, calories and motion count are filled.
	 */
	private void fillView() {
		if (data.getRecordList() == null) {
			showToast("训练计划出现错误，未正常完成");
		} else {
			IndoorSportRecordMotionUintAdapter adapter = new IndoorSportRecordMotionUintAdapter(IndoorSportRecordActivity.this, data.getRecordList());
			recordListView.setAdapter(adapter);
			setListViewHeightBasedOnChildren(recordListView);
			if (data.plan != null) {
				recordName.setText(data.plan.planName);
			} else {
				recordName.setText(data.planName);
			}
			if (item != null) {
				tv_record_avg2.setText(item.timeAvg / 60 + "分钟");
				tv_record_all_people.setText(item.joinNum + "人正在练");
				tv_record_plan_time.setText(DateUtils2.formatDate(item.startTime, "MM-dd HH:mm"));
				ImageLoader.getInstance().displayImage(item.pic, pic, DeviceUtils.getDefaultDisplayOptions());
				ratingBar.setRating(item.difficulty);
			} else if (data.plan != null) {
				tv_record_avg2.setText(data.plan.avgDuration / 60 + "分钟");
				tv_record_all_people.setText(data.plan.currPerson + "人正在练");
				if (StringUtils.isNotBlank(data.plan.picName)) {
					// The image URL is picPath plus picName. The placeholder plan built from a
					// server record has only picPath, so it takes the else branch.
					ImageLoader.getInstance().displayImage(data.plan.picPath.concat(data.plan.picName), pic, DeviceUtils.getDefaultDisplayOptions());
				} else {
					ImageLoader.getInstance().displayImage(data.plan.picPath, pic, DeviceUtils.getDefaultDisplayOptions());
				}
				ratingBar.setRating(data.plan.difficulty);
				// startTime is parsed with the same pattern convertData uses to write it.
				tv_record_plan_time.setText(DateUtils2.formatDate(DateUtils2.parseDate(data.startTime, "yyyy-MM-dd HH:mm:ss"), "MM-dd HH:mm"));

			}
			recordTime.setText(FormatUtils.formatClock(data.duration));
			recordKcal.setText(String.valueOf(Math.round(data.calorie)));
			tv_finish_motion.setText("你已完成 " + String.valueOf(data.getRecordList().size()) + " 个动作");
		}
	}

	//创建UserIndoorRecord并保存到数据库
	private UserIndoorRecord convertData() {
		UserIndoorRecord record = new UserIndoorRecord();
		String mweight = "70";//默认用户为平均体重，体重70kg
		if (DLApplication.getInstance().currentUser != null && StringUtils.isNotBlank(DLApplication.getInstance().currentUser.weight)) {
			mweight = DLApplication.getInstance().currentUser.weight;
			// The weight string is cut at the decimal point before parsing, so "68.5" becomes 68.
			// A parsed value under 45, such as "40", is raised to 45.
			if (mweight.indexOf(".") > -1)
				mweight = mweight.substring(0, mweight.indexOf("."));
		}
		float weight = Float.valueOf(mweight);
		if (weight < 45)//剔除不合理的体重，体重最小为45kg
		{
			weight = 45;
		}

		if ((IndoorSportDetailActivity.getUserIndoorUnitPlan() == null && IndoorSportDetailActivity.getCurrentIndoorUnitPlanDetail() == null) || item.startTime == null) {
			record = null;
		} else {
			// Starts as 2, meaning the whole plan is finished, and drops to 1 if a single unit
			// plan detail is in use or if any other unit is still unfinished.
			item.finishFlag = 2;
			if (IndoorSportDetailActivity.getCurrentIndoorUnitPlanDetail() != null) {
				item.finishFlag = 1;
				IndoorSportDetailActivity.getCurrentIndoorUnitPlanDetail().flag = 1;
				new UserIndoorUnitPlanSql(DatabaseHelper.getInstance(getApplicationContext())).add(IndoorSportDetailActivity.getCurrentIndoorUnitPlanDetail());
			} else {
				for (UserIndoorUnitPlan plan : IndoorSportDetailActivity.getUserIndoorUnitPlan()) {
					// For example, with units 3 (unfinished) and 4 (the current one), unit 3 sets
					// finishFlag to 1, and unit 4 is marked done and saved.
					if (plan.flag == 0 && plan.unitId != item.unitId) {//判断是否为当天的最后一个运动，true==>不为最后一个
						item.finishFlag = 1;
					}
					if (plan.flag == 0 && plan.unitId == item.unitId) {//若数据库中是未完成就保存
						plan.flag = 1;
						new UserIndoorUnitPlanSql(DatabaseHelper.getInstance(getApplicationContext())).add(plan);
					}
				}
			}
			Log.e("finishFlag", item.finishFlag + "");
			// The per-unit calorie value is scaled by duration divided by 60 and by weight. For
			// example, 0.05 × (1200 / 60) × 70 = 70, which fillView rounds for display.
			record.calorie = item.calorie * ((float) item.duration / 60f) * weight;
			record.duration = item.duration;
			// A missing end time defaults to now. This also writes the value back into the
			// training bean.
			if (item.endTime == null)
				item.endTime = new Date();
			record.endTime = DateUtils2.formatDate(item.endTime, "yyyy-MM-dd HH:mm:ss");
			record.startTime = DateUtils2.formatDate(item.startTime, "yyyy-MM-dd HH:mm:ss");
			record.motionId = item.motionId;
			record.numbers = item.numbers;
			record.planId = item.planId;
			up = new UserIndoorPlanSql(DatabaseHelper.getInstance(getApplicationContext())).get(record.planId);
			if (up != null)
				record.planName = up.planName;
			record.planType = item.plantType;
			record.unitId = item.unitId;
			// The user id is set only when non-blank. Integer.valueOf throws NumberFormatException
			// if the id is not numeric.
			if (StringUtils.isNotBlank(DLApplication.userId))
				record.userId = Integer.valueOf(DLApplication.userId);
			record.finishFlag = item.finishFlag;

			//记录计划详情
			List<UserIndoorRecordMotion> list = new ArrayList<UserIndoorRecordMotion>();
			// Only motions actually performed are stored, and rest periods are skipped. unitSort
			// keeps the index in the full list, so for [A, REST, B], A gets 1 and B gets 3.
			for (int i = 0; i < item.motions.size(); i++) {
				IndoorSportTrainingBean.ActionPlayBean model = item.motions.get(i);
				if (model.actionDoNumber != 0)//实际做了才记录
				{
					if (model.actionType != IndoorSportTrainingBean.ActionType.REST)//不记录休息
					{
						UserIndoorRecordMotion m = new UserIndoorRecordMotion();
						// Timed motions store the count as duration. Counted motions store it as
						// numbers, so only one of the two is set.
						if (model.actionTimeMode) {//时间计
							m.duration = model.actionDoNumber;
						} else {
							m.numbers = model.actionDoNumber;
						}
						m.motionId = model.actionId;
						m.motion = new SysMotionLibrarySql(DatabaseHelper.getInstance(getApplicationContext())).getItem(String.valueOf(m.motionId));
						m.unitSort = i + 1;
						list.add(m);
					}
				}
			}
			record.recordList = list;

			//完成此次计划，更新我的计划状态
			if (item.finishFlag == 2) {
				new UserIndoorPlanSql(DatabaseHelper.getInstance(getApplicationContext())).updateFlag(1, item.planId);
			}
			IndoorSportModel.myplans.clear();
			// The unit is marked done whatever finishFlag is. The plan itself is flagged only when
			// finishFlag is 2.
			new UserIndoorUnitPlanSql(DatabaseHelper.getInstance(getApplicationContext())).updateFlag(1, item.planId, item.unitId);
			UserIndoorRecordSql sql = new UserIndoorRecordSql(DatabaseHelper.getInstance(getApplicationContext()));
			lid = sql.add(record);
		}
		return record;
	}

	private void initView() {
		share_2dbarcode_header = (ImageView) this.findViewById(R.id.share_2dbarcode_header);
		share_2dbarcode_name = (TextView) this.findViewById(R.id.share_2dbarcode_name);
		recordCamera = (Button) this.findViewById(R.id.btn_camera);
		recordCamera.setOnClickListener(this);
		registerHeadComponent(null, 0, "返回", 0, null, "", R.drawable.share_button_selector, this);
		topbar = (LinearLayout) this.findViewById(R.id.share_2dbarcode_layout);
		ratingBar = (RatingBar) findViewById(R.id.ratingbar_details);
		tv_finish_motion = (TextView) findViewById(R.id.tv_finish_motion);
		recordName = (TextView) this.findViewById(R.id.tv_record_plan_name);
		tv_record_avg2 = (TextView) this.findViewById(R.id.tv_record_avg2);
		tv_record_all_people = (TextView) this.findViewById(R.id.tv_record_all_people);
		tv_record_plan_time = (TextView) this.findViewById(R.id.tv_record_plan_time);
		pic = (ImageView) this.findViewById(R.id.pic);
		recordTime = (TextView) this.findViewById(R.id.tv_record_time);
		recordKcal = (TextView) this.findViewById(R.id.tv_record_kcal);
		recordListView = (ListView) this.findViewById(R.id.lv_record_indoor);
		recordListView.setFocusable(false);
	}

	@Override
	protected void getHttpResultToMap(String result, String cbApi) {
		closeScollMessageDialog();
		// Upload response. MainActivity is told to refresh its sport data even if parsing fails.
		if (cbApi.equals("/sport/indoor/upLoadIndoorRecord.do")) {
			if (MainActivity.msgHandler != null) {
				MainActivity.msgHandler.sendEmptyMessage(MainActivity.MSG_UPDATE_SPORT_DATA);
			}
			ResponseUpdateRecordBean res = MapUtils.parseJson(result, ResponseUpdateRecordBean.class);
			if (res == null)
				handler.sendEmptyMessage(7);
			else {
				// Storing the server id here is what message 2 and the feeling upload rely on.
				data.indoorId = res.getIndoorRecordId();
				handler.sendEmptyMessage(2);
				handler.sendEmptyMessage(6);
			}
		} else if (cbApi.equals("/record/detail.do")) {
			// If parsing returns null, no message is sent, and the screen keeps its empty layout.
			resBean = MapUtils.parseJson(result, ResponseRecordBean.class);
			if (resBean != null) {
				data = resBean.getIndoorRecord();
				// Server motion details are indexed by motion id. They are used when a motion is
				// missing from the local library.
				for (ResponseRecordBean.MotionDetail d : resBean.motionSource) {
					motions.put(d.motionId, d);
				}
				if (data != null && data.getRecordList() != null) {
					data.plan = new UserIndoorPlanSql(DatabaseHelper.getInstance(getApplicationContext())).getItem(data.planId);
					// With no local plan, a placeholder plan is built from the record's own fields
					// so fillView can still show the header.
					if (data.plan == null) {
						data.plan = new UserIndoorPlan();
						data.plan.planName = data.planName;
						data.plan.avgDuration = data.avgDuration;
						data.plan.currPerson = data.currentPerson;
						data.plan.difficulty = data.difficulty;
						data.plan.picPath = data.picUrl;
					}
					// Deletes any cached copy and then re-adds this one under the server id, so
					// the local cache ends up with one entry per server record.
					new UserIndoorRecordSql(DatabaseHelper.getInstance(getApplicationContext())).delete(data.indoorId);
					data.setId(data.indoorId);
					new UserIndoorRecordSql(DatabaseHelper.getInstance(getApplicationContext())).add(data);
					for (UserIndoorRecordMotion recordMotion : data.getRecordList()) {
						recordMotion.motion = new SysMotionLibrarySql(DatabaseHelper.getInstance(getApplicationContext())).getItem(String.valueOf(recordMotion.motionId));
						// Motions missing from the local library are rebuilt from the server
						// details, copying the name and each resource entry. If the server has no
						// detail either, only an empty SysMotionLibrary is left.
						if (recordMotion.motion == null) {
							recordMotion.motion = new SysMotionLibrary();
							if (motions.get(recordMotion.motionId) != null) {
								recordMotion.motion.motionName = motions.get(recordMotion.motionId).motionName;
								recordMotion.motion.motionId = recordMotion.motionId;
								if (motions.get(recordMotion.motionId).sourceDetai != null && motions.get(recordMotion.motionId).sourceDetai.size() > 0) {
									List<SysMotionResource> listR = new ArrayList<SysMotionResource>();
									for (ResponseRecordBean.MotionRes resr : motions.get(recordMotion.motionId).sourceDetai) {
										SysMotionResource r = new SysMotionResource();
										r.flag = resr.flag;
										r.resourceName = resr.resourceName;
										r.resourcePath = resr.resourcePath;
										r.resourceSize = resr.resourceSize;
										r.resourceType = resr.resourceType;
										r.tag = resr.tag;
										listR.add(r);
									}
									recordMotion.motion.montionResource = listR;
								}
							}
						}
					}
					handler.sendEmptyMessage(1);
				} else
					handler.sendEmptyMessage(4);

			}

		} else if ("/user/upLoadJiFen.do".equals(cbApi)) {
			final PointsRes pointsRes = MapUtils.parseJson(result, PointsRes.class);
			// The toast is built on the thread behind myHandler. A null parse result shows
			// nothing.
			myHandler.post(new Runnable() {
				@Override
				public void run() {
					if (pointsRes == null)
						return;
					pointsToast = new CustomToast(IndoorSportRecordActivity.this)
							.setMessage("分享成功", pointsRes.getIntegralNum());
					pointsToast.show();
				}
			});
		}
	}

	@Override
	protected void httpRequestError(String result, String cbApi) {
		closeScollMessageDialog();
		// A failed detail request falls back to the local copy. Any other failed call, including
		// the record upload, is treated as an upload failure.
		if (cbApi.equals("/record/detail.do")) {
			handler.sendEmptyMessage(4);
		} else
			handler.sendEmptyMessage(3);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_header_right:
				// Share mode shows the avatar bar and hides the header before setShare captures
				// the screen. Both are restored in onActivityResult or when capture fails.
				topbar.setVisibility(View.VISIBLE);
				header.hide();
				setShare();
				break;
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_camera:
				this.startActivity(CameraActivity.class);
				break;
		}
	}

	/**
	 * Filled only from a server detail response, keyed by motion id.
	 */
	private Map<Integer, ResponseRecordBean.MotionDetail> motions = new HashMap<Integer, ResponseRecordBean.MotionDetail>();

	private void setShare() {
		// The share document list is filled with defaults when empty, because index 8 is read
		// next. A list with 1 to 8 entries would make that get throw.
		if (DLApplication.getInstance().shareDocs.size() == 0) {
			MainActivity.setDefShareDoc(this);
		}
		shareDocItem = DLApplication.getInstance().shareDocs.get(8);

		showScollMessageDialog("正在处理分享图片");
		// The avatar comes from the local head image file when it exists and is non-empty, else
		// from the user's head URL.
		File file = new File(MyFragment.head_img_path);
		if (file.exists() && file.length() > 0) {
			share_2dbarcode_header.setImageBitmap(ImageUtils.loadThumbnail(getBaseContext(), Uri.fromFile(file), 150, 150));
		} else {
			if (DLApplication.getInstance().currentUser != null && StringUtils.isNotBlank(DLApplication.getInstance().currentUser.head_url)) {
				new ImageLoader2(getBaseContext(), true, 75.0F, 75.0F, 1).display(DLApplication.getInstance().currentUser.head_url, share_2dbarcode_header);
			}
		}
		if (DLApplication.getInstance().currentUser != null) {
			if (StringUtils.isBlank(DLApplication.getInstance().currentUser.nickname)) {
				// A blank nickname is replaced by the username on the shared user object itself,
				// not just on screen.
				DLApplication.getInstance().currentUser.nickname = DLApplication.getInstance().currentUser.username;
			}
			share_2dbarcode_name.setText(DLApplication.getInstance().currentUser.nickname);
		}
		TextView sText = (TextView) this.findViewById(R.id.share_text);
		sText.setText(shareDocItem.doc);
		ScrollView smScrollView = (ScrollView) findViewById(R.id.record_content);
		// The view is scrolled to the top before capture so the screenshot starts at the beginning
		// of the content.
		smScrollView.scrollTo(0, 0);
		new Thread(new Runnable() {
			public void run() {
				if (FormatUtils.isBlank(imageUrl)) {
					try {
						// The short sleep gives the avatar, name and scroll changes time to take
						// effect before the view is captured.
						Thread.sleep(200);
						imageUrl = new ScreenShotHelper(IndoorSportRecordActivity.this).captureView(IndoorSportRecordActivity.this.findViewById(R.id.record_content), BaseActivity.shotImgPath);
					} catch (Exception e) {
						imageUrl = null;
						IndoorSportRecordActivity.this.runOnUiThread(new Runnable() {
							public void run() {
								closeScollMessageDialog();
								topbar.setVisibility(View.GONE);
								header.show();
								showToast(getString(R.string.share_cut_failure));
							}
						});
						return;
					}
				}
				// handler was created on the main thread, so the share dialog is opened there.
				// Request code 2 routes the result to onActivityResult.
				handler.post(new Runnable() {
					public void run() {
						closeScollMessageDialog();
						Intent intent = new Intent(IndoorSportRecordActivity.this, DialogShareActivity.class);
						intent.putExtra("shareNetPath", shareDocItem.picPath + shareDocItem.picName);
						intent.putExtra("isShowSavaButton", false);
						intent.putExtra("sharepath", imageUrl);//图片的路径
						intent.putExtra("descript", shareDocItem.doc);
						intent.putExtra("thumb", shareDocItem.picBmp);//缩略图
						IndoorSportRecordActivity.this.startActivityForResult(intent, 2);
					}
				});
			}
		}).start();
	}

	/**
	 * Shared by all five feeling buttons. The id given to onClick tells them apart and is sent as
	 * the feel id. movementId is the server record id set after upload.
	 */
	private DialogOnClickListener feelClick = new DialogOnClickListener() {
		@Override
		public void onClick(View v, int id) {
			PaoBuItem.Feeling requestFeeBean = new PaoBuItem.Feeling();
			requestFeeBean.setFeelID(id);
			requestFeeBean.setMovementId(data.indoorId);
			requestFeeBean.setSportId(1);
			requestFeeBean.setStartTime(DateUtils2.getCurrentDateTime());
			Log.d("finish mpaoBuItem", "feel=" + requestFeeBean.getFeelID());
			ApiRequests.getInstance().uploadFeel(mHttpService, requestFeeBean);
		}
	};

	private void showUsetFeelDialog(String txt) {
		mPopupDialog = new PopupUserFeelDialog(this);
		mPopupDialog.setMessage(txt);
		mPopupDialog.setSelected1("很累", feelClick);
		mPopupDialog.setSelected2("累", feelClick);
		mPopupDialog.setSelected3("一般", feelClick);
		mPopupDialog.setSelected4("轻松", feelClick);
		mPopupDialog.setSelected5("很轻松", feelClick);
		// Passes true to the dialog's outside-touch setting, so it follows whatever that flag does
		// in PopupUserFeelDialog.
		mPopupDialog.setOutSideTouchFlag(true);
		mPopupDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 2://分享返回
				topbar.setVisibility(View.GONE);
				header.show();
				// Any result code other than 200 triggers the points upload. Its reply is handled
				// in getHttpResultToMap.
				if (resultCode != 200) {
					showScollMessageDialog("");
					ApiRequests.getInstance().uploadJiFen(mHttpService, "10-1-1", "20");
				}
				break;
			default:

				break;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The points toast is dismissed when the activity stops so it does not remain on screen.
		if (pointsToast != null && pointsToast.isShowing()) {
			pointsToast.dismiss();
		}
	}
}
