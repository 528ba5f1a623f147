/*
 * Shows sport plans on a paged screen: a recommended-plan list, a custom-plan list and, when the
 * intent carries paobuji_plan 1, a third page for building treadmill stages. init reads the intent
 * extras, initView picks a two- or three-tab title, and initPager builds the pages, fills
 * recommendations from the local database and, if online, asks the server for fresh ones. The
 * recommendation reply is cached and shown, then followed by a custom-plan request, which first
 * needs health data or sends the user off to enter it. Treadmill stages live as rows in planItems,
 * are edited through wheel pickers and are saved to preferences as one custom plan.
 */
package com.zenrelio.dl.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dlsporting.server.app.dto.sport.RecommendPlanDtoRes;
import com.dlsporting.server.app.dto.sport.UserAllSportPlanItemDetailCycle;
import com.dlsporting.server.common.model.Plan;
import com.dlsporting.server.common.model.Plans;
import com.dlsporting.server.common.model.SystemSportsPlan;
import com.zenrelio.dl.R;
import com.zenrelio.dl.adapter.DLPagerAdapter;
import com.zenrelio.dl.adapter.PlanListAdapter;
import com.zenrelio.dl.adapter.RecommendPlanAdapter;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.config.AppSession;
import com.zenrelio.dl.custom.MiddleTitleView;
import com.zenrelio.dl.custom.TitleThreeView;
import com.zenrelio.dl.custom.UISwitchButton;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.database.RecommendPlanDao;
import com.zenrelio.dl.healthscale.model.HealthScaleModel;
import com.zenrelio.dl.listener.WheelViewSureListener;
import com.zenrelio.dl.mode.RecommendPlanItem;
import com.zenrelio.dl.mode.SportPlanItem;
import com.zenrelio.dl.tools.ApiRequests;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.tools.PrefsHelper;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 页面说明：运动计划（推荐计划、自定义计划、跑步机计划设置）
 */
public class PlanActivity extends NetWorkActivity implements ViewPager.OnPageChangeListener,View.OnClickListener
,WheelViewSureListener {

	private View img_none;// 数据为空的背景图片
	private MiddleTitleView mTitle;
	private Button btn_header_left;// 返回按钮
	private TitleThreeView titleThree;
	private ViewPager vPager;
	private ListView list_recommendPlan;// 推荐计划列表
	private ListView list_custom_plan;// 自定义计划列表
	private List<HolderPlanItem> planItems = new ArrayList<HolderPlanItem>();
	private PlanListAdapter mCustomPlanListAdapter;// 自定义计划列表适配器
	private List<RecommendPlanItem> recommentList;
	private RecommendPlanAdapter reAdapter;
	private List<Plan> plans;
	private int page;// 初始显示的页
	private int planType;// 计划类型
	private List<UserAllSportPlanItemDetailCycle> planList = new ArrayList<>();
	private View treadmill_setting;
	private SportPlanItem mSportPlanItem;
	private LinearLayout plan_container, add_plan_item;
	private TextView curSpeedText;
	private TextView curTimeText;
	private static final int maxStageSize = 10;
	private boolean delCustomPlan = false;
	private ScrollView scontent;
	/**
	 * Message 1 is sent by the add-stage button; handling it appends one row with default values.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				addItem();
				break;
			default:
				break;
			}
		}
	};

	@Override
	@SuppressLint("ParserError")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plan);
		init();
		// Logs an analytics event each time the screen is created.
		MobclickAgent.onEvent(this, "jihua");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Any exception while clearing the session entry is swallowed so onDestroy still
			// completes.
			AppSession.getInstance().removeSessionValue("planActivity");
		} catch (Exception e) {
		}
	}

	/*** 初始化view控件 */
	private void initView() {
		img_none = findViewById(R.id.img_none);
		btn_header_left = (Button) findViewById(R.id.btn_header_left);
		btn_header_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// RESULT_OK is returned only when the saved treadmill plan was cleared and not
				// rebuilt, so the caller learns it changed.
				if(delCustomPlan) {
					setResult(RESULT_OK);
				}
				finish();
			}
		});
		// planType 1 shows three tabs (recommended, custom, treadmill) in place of the two-tab
		// title.
		if (planType == 1) {
			// 跑步机计划设置
			titleThree = (TitleThreeView) findViewById(R.id.title_3);
			titleThree.setVisibility(View.VISIBLE);
			findViewById(R.id.title).setVisibility(View.GONE);
			// vPager is assigned only after these listeners are set; that works because they read
			// it on click, not now.
			titleThree
					.setOnTitleLeftClickListener(new TitleThreeView.OnTitleLeftClickListener() {
						@Override
						public void OnClick(View view) {
							vPager.setCurrentItem(0);
							// The empty background follows the list of whichever page is being
							// shown.
							if (recommentList == null || recommentList.size() == 0) {
								img_none.setVisibility(View.VISIBLE);
							} else {
								img_none.setVisibility(View.GONE);
							}
						}
					});
			titleThree
					.setOnTitleMiddleClickListener(new TitleThreeView.OnTitleMiddleClickListener() {
						@Override
						public void OnClick(View view) {
							vPager.setCurrentItem(1);
							if (plans == null || plans.size() == 0) {
								img_none.setVisibility(View.VISIBLE);
							} else {
								img_none.setVisibility(View.GONE);
							}
						}
					});
			titleThree
					.setOnTitleRightClickListener(new TitleThreeView.OnTitleRightClickListener() {
						@Override
						public void OnClick(View view) {
							vPager.setCurrentItem(2);
							// The treadmill page has its own content, so the empty background is
							// always hidden there.
							img_none.setVisibility(View.GONE);
						}
					});
			titleThree.setSelect(2);
		} else {
			mTitle = (MiddleTitleView) findViewById(R.id.title);
			mTitle.setVisibility(View.VISIBLE);
			findViewById(R.id.title_3).setVisibility(View.GONE);
			// page 0 opens on recommendations; any other value opens on custom plans.
			if (page == 0) {
				mTitle.setSelect(0);
				mTitle.setFlag(0);
			}
			else {
				mTitle.setSelect(1);
				mTitle.setFlag(1);
			}
			mTitle
					.setOnTitleLeftClickListener(new MiddleTitleView.OnTitleLeftClickListener() {
						@Override
						public void OnClick(View view) {
							vPager.setCurrentItem(0);
							if (recommentList == null || recommentList.size() == 0) {
								img_none.setVisibility(View.VISIBLE);
							} else {
								img_none.setVisibility(View.GONE);
							}
						}
					});
			mTitle
					.setOnTitleRightClickListener(new MiddleTitleView.OnTitleRightClickListener() {
						@Override
						public void OnClick(View view) {
							vPager.setCurrentItem(1);
							if (plans == null || plans.size() == 0) {
								img_none.setVisibility(View.VISIBLE);
							} else {
								img_none.setVisibility(View.GONE);
							}
						}
					});
		}
		vPager = (ViewPager) findViewById(R.id.vPager);
		// initPager needs vPager to be assigned first.
		initPager();
		setOnWheelViewSureOnClickEvent(this);
	}

	/*** 滑动切页配置 */
	private void initPager() {
		LayoutInflater inflater = LayoutInflater.from(this);
		list_recommendPlan = (ListView) inflater
				.inflate(R.layout.listview, null);
		list_custom_plan = (ListView) inflater.inflate(
				R.layout.listview, null);
		// The custom-plan adapter is built from plans, which later server replies refill in place.
		mCustomPlanListAdapter = new PlanListAdapter(this, plans);
		list_custom_plan.setAdapter(mCustomPlanListAdapter);
		List<View> views = new ArrayList<View>();
		views.add(list_recommendPlan);
		views.add(list_custom_plan);
		// Reads the same extra as planType; the third page and its stage controls exist only when
		// it is 1, and addItem depends on them.
		if (this.getIntent().getIntExtra("paobuji_plan", 0) == 1) {
			treadmill_setting = LayoutInflater.from(this).inflate(R.layout.sport_treadmill_setting, null);
			plan_container = (LinearLayout) treadmill_setting.findViewById(R.id.plan_container);
			add_plan_item = (LinearLayout) treadmill_setting.findViewById(R.id.add_plan_item);
			add_plan_item.setOnClickListener(this);
			UISwitchButton bluetooth = (UISwitchButton) treadmill_setting
					.findViewById(R.id.switch_bluetooth);
			// The bluetooth switch mirrors the stored showBlueTooth flag, off by default, and
			// writes every change straight back.
			boolean showBT = (Boolean) PrefsHelper.getPref(this,
					"paobuji", "showBlueTooth", Boolean.valueOf(false));
			if (showBT) {
				bluetooth.setChecked(true);
			} else {
				bluetooth.setChecked(false);
			}
			bluetooth.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					PrefsHelper.putPref(getBaseContext(),
							"paobuji", "showBlueTooth", Boolean.valueOf(isChecked));
				}
			});
			((Button) this.treadmill_setting.findViewById(R.id.clear_away)).setOnClickListener(this);
			((Button) this.treadmill_setting.findViewById(R.id.create_train_plan)).setOnClickListener(this);
			scontent = (ScrollView)treadmill_setting.findViewById(R.id.scontent);
			views.add(treadmill_setting);
			// The previously saved custom plan, or null if none, used below to rebuild the stage
			// rows.
			mSportPlanItem = (SportPlanItem) PrefsHelper.getPref(this,
					"paobuji", "customPlan", null);
		}
		DLPagerAdapter pagerAdapter = new DLPagerAdapter(views);
		vPager.setAdapter(pagerAdapter);
		vPager.setOnPageChangeListener(this);
		// Consuming every touch blocks swiping, so pages change only through the title tabs.
		vPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		// 自定义计划列表item点击监听
		list_custom_plan.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// position indexes plans directly, so the rows must stay in the same order as
				// plans.
				Plan planItem = plans.get(position);
				int planType = PlanActivity.this.getIntent().getIntExtra("sport", 0);
				Intent intent = new Intent(PlanActivity.this,
						CustomPlanActivity.class);
				intent.putExtra("sport", planType);
				intent.putExtra("planID", String.valueOf(planItem.getSysSportPlanId()));
				// Custom plans are opened with type 1; recommendation detail is opened with type
				// 2.
				intent.putExtra("type", 1);
				intent.putExtra("title", planItem.getSysSportPlanName());
				startActivity(intent);
			}
		});

		if (planType == 1) {
			vPager.setCurrentItem(2);
			titleThree.setSelect(2);
			if(mSportPlanItem != null) {
				for(UserAllSportPlanItemDetailCycle tmp : mSportPlanItem.getPlanList()) {
					// Saved stages hold time in seconds, so 600 becomes a 10-minute row; speed
					// keeps only its integer part, so 8.5 becomes 8.
					this.addItem(tmp.getDoTime().intValue() / 60, tmp.getDoSpeed().intValue());
				}
			}
		} else {
			if (page == 0) {
				vPager.setCurrentItem(0);
			}
			else {
				vPager.setCurrentItem(1);
			}
		}

		// Must run after the list views are inflated above, since it sets the recommended list's
		// adapter; cached rows show even offline.
		initRecommendList();

		if (detectionNetWork()) {
			initHttp();
		} else {
			// 无网络时显示空数据背景
			if (recommentList == null || recommentList.size() == 0) {
				img_none.setVisibility(View.VISIBLE);
			}
		}
	}

	private void init() {
		plans = new ArrayList<Plan>();
		page = this.getIntent().getIntExtra("page", 0);
		planType = this.getIntent().getIntExtra("paobuji_plan", 0);// 为1时为跑步机计划设置
		initView();
	}

	private void initHttp() {
		// The dialog is closed in getHttpResultToMap or httpRequestError.
		showScollMessageDialog("正在获取推荐计划");
		ApiRequests.getInstance().getRecommendPlan(mHttpService);
	}

	public void viewInvalidate() {
		btnInvalidate();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
	}

	// 推荐计划list
	private void initRecommendList() {
		if (recommentList == null) {
			recommentList = new ArrayList<RecommendPlanItem>();
		} else {
			recommentList.clear();
		}
		RecommendPlanDao dao = new RecommendPlanDao(DatabaseHelper
				.getInstance(getApplicationContext()));
		// Loads every cached recommendation; a server reply later replaces them.
		recommentList.addAll(dao.getAll());
		reAdapter = new RecommendPlanAdapter(this,
				recommentList);
		list_recommendPlan.setAdapter(reAdapter);
		list_recommendPlan
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						RecommendPlanItem pitem = recommentList
								.get(position);
						Intent intent = new Intent(PlanActivity.this,
								RecommentDetailActivity.class);
						intent.putExtra("planId", pitem.planId);
						intent.putExtra("title", pitem.title);
						intent.putExtra("type", 2);
						// Started with request code 100; a result code of 100 from that screen
						// makes onActivityResult fetch recommendations again.
						startActivityForResult(intent, 100);
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 2 is the health-file screen opened by getCustomPlan, so coming back retries the
		// custom-plan request, which prompts again if data is still missing.
		if (requestCode == 101) {
			initHttp();
		} else if (requestCode == 2) {
			getCustomPlan();
		}
		// Checked apart from the request code; this refetch shows no progress dialog.
		if (resultCode == 100) {
			ApiRequests.getInstance().getRecommendPlan(
					mHttpService);
		}
	}

	@Override
	protected void getHttpResultToMap(String result, String cbApi) {
		closeScollMessageDialog();
		if ("/sport/plan/listChoicePlan.do".equals(cbApi)) {
			Plans userPlans = MapUtils.parseJson(result,Plans.class);

			// A missing or unparsable reply leaves the current plans untouched.
			if(userPlans == null || userPlans.getPlans() == null) {
				return;
			}
			else {
				// plans is refilled in place, keeping the same list object that was handed to
				// PlanListAdapter and read by the click handler.
				plans.clear();
				plans.addAll(userPlans.getPlans());
				// View changes are posted to the UI thread.
				PlanActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (plans == null || plans.size() == 0) {
							img_none.setVisibility(View.VISIBLE);
						} else {
							img_none.setVisibility(View.GONE);
						}
						mCustomPlanListAdapter.notifyDataSetChanged();
					}
				});
			}
		} else if ("/sport/plan/recommendPlanGet.do".equals(cbApi)) {
			RecommendPlanDtoRes res = MapUtils.parseJson(result, RecommendPlanDtoRes.class);

			// Without usable recommendations the custom plans are still requested, and the cached
			// recommendations stay on screen.
			if (res == null) {
				getCustomPlan();
				return;
			}
			List<SystemSportsPlan> sPlans = res.getPlanList();
			if(sPlans == null) {
				getCustomPlan();
			}
			else {
				RecommendPlanDao rpDao = new RecommendPlanDao(
						DatabaseHelper.getInstance(getApplicationContext()));
				RecommendPlanItem pitem = null;
				// Replaces the shown list with the server's and saves each item to the local cache
				// for later offline use.
				recommentList.clear();
				for (SystemSportsPlan item : sPlans) {
					pitem = new RecommendPlanItem();
					// The id is stored as text, so id 12 becomes "12".
					pitem.planId = ""+ item.getSysSportPlanId();
					pitem.title = item.getSysSportPlanName();
					pitem.descript = item.sysSportPlanDesc;
					pitem.userId = DLApplication.userId;
					pitem.picPath = item.picPath;
					pitem.picName = item.picName;
					recommentList.add(pitem);
					rpDao.save(pitem);
				}
				PlanActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (recommentList == null || recommentList.size() == 0) {
							img_none.setVisibility(View.VISIBLE);
						} else {
							img_none.setVisibility(View.GONE);
						}
						reAdapter.notifyDataSetChanged();
					}
				});
				// Requesting custom plans here means one initHttp call refreshes both lists.
				getCustomPlan();
			}
		}
	}

	private void getCustomPlan() {
		// 获取定制计划，没有健康数据时先提示填写
		if (HealthScaleModel.noHavaHelthDatas()) {
			// The dialog's button opens the health-file screen with request code 2;
			// onActivityResult then calls this method again.
			showBTNMessageDialog(this.getString(R.string.healthscale_tip_no_values),
					null, this.getString(R.string.common_fill_values),null,
					new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							PlanActivity.this.closeBTNMessageDialog();
							// 跳转到健康档案页面
							PlanActivity.this.startActivityForResult(HealthFileActivity.class, 2);
						}
					});
		} else {
			ApiRequests.getInstance().listChoicePlan(
					mHttpService);
		}
	}

	@Override
	protected void httpRequestError(String result, String cbApi) {
		// A failure of either request ends in the same toast; both lists keep what they showed
		// before.
		closeScollMessageDialog();
		showToast("网络异常！");
	}

	/**
	 * Holds the two text fields of one treadmill stage row; planItems keeps them in on-screen
	 * order.
	 */
	private class HolderPlanItem {
		public TextView item_time;
		public TextView item_speed;
	}

	private static final String[] time_items;
	private static final String[] speed_items;
	static {
		// Picker entries where index i means i+1: time index 9 is "10 min" and speed index 3 is "4
		// km/h".
		time_items = new String[60];
		speed_items = new String[25];
		for (int i = 0; i < 60; i++)
			time_items[i] = i + 1 + " min";
		for (int i = 0; i < 25; i++)
			speed_items[i] = i + 1 + " km/h";

	}

	private void addItem() {
		// A new stage defaults to 10 minutes at 4 km/h.
		this.addItem(10, 4);
	}

	/**
	 * Works only when the treadmill page exists, since plan_container, scontent and add_plan_item
	 * are set only then.
	 */
	private void addItem(int minutes, int speed) {
		View item = LayoutInflater.from(this).inflate(R.layout.sport_treadmill_setting_item, null);
		HolderPlanItem hpItem = new HolderPlanItem();
		hpItem.item_time = (TextView)item.findViewById(R.id.et_time);
		hpItem.item_speed = (TextView)item.findViewById(R.id.et_speed);
		hpItem.item_time.setText(String.valueOf(minutes));
		hpItem.item_speed.setText(String.valueOf(speed));
		hpItem.item_speed.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				curSpeedText = (TextView) v;
				// Turns the shown value back into a picker entry, so "4" becomes "4 km/h" and
				// preselects index 3; it also remembers which row's text to update.
				int sel = MapUtils.indexOfString(speed_items, curSpeedText.getText().toString() + " km/h");
				PlanActivity.this.showTimeWheel1(4,
						speed_items, sel);
			}
		});
		hpItem.item_time.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				curTimeText = (TextView) v;
				int sel = MapUtils.indexOfString(time_items, curTimeText.getText()
						.toString()
						+ " min");
				// Wheel type 3 is time and 4 is speed; WheelViewSureOnClickEvent switches on the
				// same numbers.
				PlanActivity.this.showTimeWheel1(3,
						PlanActivity.time_items, sel);
			}
		});

		planItems.add(hpItem);
		// Inserted at the old stage count, so rows keep their order at the top of the container;
		// the third stage goes to index 2.
		plan_container.addView(item, planItems.size() - 1);
		// Scrolls down so the new row is visible.
		scontent.fullScroll(ScrollView.FOCUS_DOWN);
		// Once maxStageSize (10) rows exist the add button hides; clearing shows it again.
		if(planItems.size() >= maxStageSize) {
			add_plan_item.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_plan_item: {
			// Posts message 1 so the handler appends a default row.
			handler.sendEmptyMessage(1);
		}
		break;
		case R.id.create_train_plan: {
			SportPlanItem planItem = new SportPlanItem();
			planItem.setSportName("自定义计划");
			int minutes, speed, loadStep;
			// 每次重新生成，避免上次校验失败时留下的阶段被重复加入
			planList.clear();
			for (HolderPlanItem item : planItems) {
				// One empty field aborts the whole save with a toast, and nothing is stored.
				if (TextUtils.isEmpty(item.item_speed.getText())
						|| TextUtils.isEmpty(item.item_time.getText())) {
					showToast("请填写有效的速度和时间");
					return;
				}
				speed = Integer.valueOf(item.item_speed.getText().toString())
						.intValue();
				// minutes holds seconds here: "10" becomes 600, the unit that the restore loop
				// divides back by 60.
				minutes = Integer.valueOf(item.item_time.getText().toString())
						.intValue() * 60;

				// Load step by speed: up to 7 km/h gives 1, 8 to 12 gives 2, 13 and above gives 3,
				// so 10 km/h gives 2.
				if (speed <= 7) {
					loadStep = 1;
				} else if (speed <= 12) {
					loadStep = 2;
				} else {
					loadStep = 3;
				}
				planList.add(new UserAllSportPlanItemDetailCycle(minutes,
						new BigDecimal(speed), loadStep, null, 0));
			}
			// With no stage rows the saved plan is removed rather than stored empty.
			if (planList.size() > 0) {
				planItem.setActType(1);
				planItem.setPlanList(planList);
				PrefsHelper.putPref(this,
						"paobuji", "customPlan", planItem);
			}
			else {
				PrefsHelper.removePref(this,
						"paobuji", "customPlan");
			}
			// Saving resets the cleared flag; RESULT_OK is returned either way.
			delCustomPlan = false;
			setResult(RESULT_OK);
			finish();
		}
		break;
		case R.id.clear_away: {
			// 清空方案
			add_plan_item.setVisibility(View.VISIBLE);
			// The stage rows are the first planItems.size() children, because addItem inserts them
			// at the front.
			plan_container.removeViews(0, planItems.size());
			planItems.clear();
			PrefsHelper.removePref(this,
					"paobuji", "customPlan");
			// Remembered so that leaving by back still reports RESULT_OK.
			delCustomPlan = true;
		}
		break;
		}
	}


	@Override
	public void onBackPressed() {
		// Same rule as the header back button.
		if(delCustomPlan) {
			setResult(RESULT_OK);
		}
		super.onBackPressed();
	}

	@Override
	public void WheelViewSureOnClickEvent(int wheelViewType, int size, int arg2,
			int arg3) {
		// size is the picked index; only the digits of that entry are kept, so "12 km/h" becomes
		// "12", and they go into the row tapped last.
		switch (wheelViewType) {
		case 3: {
			// An index past the end of the entries is ignored.
			if (size < time_items.length)
				curTimeText.setText(time_items[size].replaceAll("\\D", ""));
		}
		break;
		case 4: {
			if (size < speed_items.length)
				curSpeedText.setText(speed_items[size].replaceAll("\\D", ""));
		}
		break;
		}
	}


}
