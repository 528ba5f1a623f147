/*
 * Lets the user pick how the next workout is guided: free (planMode 0), following today's stored
 * plan (1), or a custom distance/time and speed/pace target (2). onCreate reads actionType and
 * binds views. Each onResume re-reads planMode from the intent and calls initData. initData loads
 * today's plan, wires the listeners, then replays a click on the checkbox for the current mode.
 * The listeners change planMode, sport_type1 and sport_type2, which the confirm button returns
 * with the raw seekbar positions as the activity result.
 */
package com.zenrelio.dl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dlsporting.server.app.dto.sport.UserAllSportPlanItemDetailCycle;
import com.zenrelio.dl.R;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.config.AppSession;
import com.zenrelio.dl.custom.DLTjViewCanvas;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.database.SportPlanStore;
import com.zenrelio.dl.mode.SportPlanItem;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.DateUtils2;

public class SportModeActivity extends NetWorkActivity {

	/**
	 * Seekbar positions restored from the intent, used only when the screen reopens in custom
	 * mode.
	 */
	private int seekBar2p;// 目标配速
	private int seekBar1p;// 目标计量
	/**
	 * 0 free, 1 plan, 2 custom; written by the checkbox listeners and by queryTodayPlan, read by
	 * the confirm button.
	 */
	private int planMode;

	/**
	 * Chooses how seekBar1's progress is shown in text_value and is returned to the caller.
	 */
	private int sport_type1 = 3;// 1 时长 3 距离
	/**
	 * Chooses which unit radioGroup2 shows and is returned to the caller.
	 */
	private int sport_type2 = 1;// 1 km/h 2 min/km
	private int actionType;//运动类型
	private TextView tv_distance, tv_banma_km, tv_quanma_km, text_now_add_plan;
	private TextView text_unit, text_unit2, text_value, text_value2;
	private CheckBox checkbox_one, checkbox_two, checkbox_three;
	private Button mBtnSure;
	private RadioGroup radioGroup, radioGroup2;
	private LinearLayout mLinearPlanMode, mLineRunPlan, mLinearCustomSeekbar;
	private SeekBar seekBar1, seekBar2;
	private View mLinePlanMode;
	private DLTjViewCanvas mDLTjView; // 设置计划的view

	private SportPlanItem mTodayPlanItem;
	private View plan_explain_pic;

	private String stype;//类型

	/**
	 * Number of stored plans for the user; separates "has plans but none usable today" from "no
	 * plans at all".
	 */
	private int planCount;

	// 距离 配速
	private static final int maxDistanceKm = 42;
	/**
	 * Time steps are 5 minutes each, so 20 steps reach the 100-minute label set in the time
	 * branch.
	 */
	private static final int maxTimeMinutes = 20;
	private static final int maxSpeedKmh = 15;
	private static final int maxPaceMinutes = 9;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sport_mode_setting);
		// A missing extra gives 0, which getSportType treats as running.
		actionType = getIntent().getIntExtra("actionType", 0);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read here rather than in onCreate so every return to the screen starts from the intent
		// value; queryTodayPlan may then raise it to 1.
		this.planMode = getIntent().getIntExtra("planMode", 0);
		initData();
	}

	/**
	 * 初始化界面视图
	 */
	private void initView() {
		// Must run before the header is registered, because the title and tips are built from
		// stype.
		getSportType();
		registerHeadComponent(stype + "模式", 0, "", 0, HeaderleftButtonOnClickLister, "", 0, null);
		((TextView) findViewById(R.id.mode_tip_1)).setText("自由" + stype);
		((TextView) findViewById(R.id.mode_tip_2)).setText("按计划" + stype);
		plan_explain_pic = findViewById(R.id.plan_explain_pic);
		checkbox_one = (CheckBox) findViewById(R.id.checkbox_one);
		checkbox_two = (CheckBox) findViewById(R.id.checkbox_two);
		checkbox_three = (CheckBox) findViewById(R.id.checkbox_three);
		mBtnSure = (Button) findViewById(R.id.create_plan_btn);
		mDLTjView = (DLTjViewCanvas) findViewById(R.id.plan_view);
		mLinearPlanMode = (LinearLayout) findViewById(R.id.line_setting_plan_mode);
		mLineRunPlan = (LinearLayout) findViewById(R.id.line_run_plan);
		mLinearCustomSeekbar = (LinearLayout) findViewById(R.id.line_setting_custom_seekbar);
		radioGroup = (RadioGroup) findViewById(R.id.radio_amount_of_exercise);
		radioGroup2 = (RadioGroup) findViewById(R.id.radioGroup2);
		text_unit = (TextView) findViewById(R.id.txt_unit);
		text_unit2 = (TextView) findViewById(R.id.txt_unit2);
		text_value = (TextView) findViewById(R.id.txt_value);
		text_value2 = (TextView) findViewById(R.id.txt_value2);
		tv_distance = (TextView) findViewById(R.id.tv_distance);
		tv_banma_km = (TextView) findViewById(R.id.tv_banma_km);
		tv_quanma_km = (TextView) findViewById(R.id.tv_quanma_km);
		text_now_add_plan = (TextView) findViewById(R.id.text_now_add_plan);
		mLinePlanMode = findViewById(R.id.view_line_plan_mode);
		seekBar1 = (SeekBar) findViewById(R.id.seekbar1);
		seekBar2 = (SeekBar) findViewById(R.id.seekbar2);


		// All custom-target controls start disabled; only the custom-mode checkbox enables them.
		seekBar1.setEnabled(false);
		seekBar2.setEnabled(false);
		radioGroup.setEnabled(false);
		radioGroup2.setEnabled(false);
	}

	/**
	 * Maps actionType to the label used in the title and tips; 3 is cycling, 4 walking, and 0 or
	 * any other value running.
	 */
	private void getSportType(){
		switch (actionType) {
			case 0://跑步
				stype = "跑步";
				break;
			case 3://骑行
				stype = "骑行";
				break;
			case 4://徒步
				stype = "徒步";
				break;
			default:
				stype = "跑步";
				break;
		}
	}

	@Override
	protected void getHttpResultToMap(String result, String cbApi) {
	}

	@Override
	protected void httpRequestError(String result, String cbApi) {
	}

	private void initData() {
		// Must come before the replayed click below, because the plan-mode listener reads
		// mTodayPlanItem and planCount.
		queryTodayPlan();// 查询今天的计划
		checkbox_one.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each mode checkbox first hides every mode-specific section. When it ends up
				// ticked, it becomes unclickable and the other two are unticked, so exactly one
				// mode stays selected like a radio group.
				mLinearPlanMode.setVisibility(View.GONE);
				mLinearCustomSeekbar.setVisibility(View.GONE);
				mLinePlanMode.setVisibility(View.GONE);
				if (checkbox_one.isChecked()) {
					checkbox_one.setClickable(false);
					planMode = 0;
					checkbox_three.setChecked(false);
					checkbox_three.setClickable(true);
					checkbox_two.setClickable(true);
					checkbox_two.setChecked(false);
					radioGroup.setEnabled(false);
					radioGroup2.setEnabled(false);
					seekBar1.setEnabled(false);
					seekBar2.setEnabled(false);
				}
			}
		});
		checkbox_two.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mLinearCustomSeekbar.setVisibility(View.GONE);
				mLinearPlanMode.setVisibility(View.VISIBLE);
				mLinePlanMode.setVisibility(View.VISIBLE);
				mDLTjView.setVisibility(View.VISIBLE);

				// Today's plan is shown only if its list is non-empty and its first entry suits
				// the sport: running rejects actions 7, 8, 9 and 0, and cycling accepts only 9.
				// Walking (4) never matches, so it always takes the else branch.
				if (mTodayPlanItem != null && mTodayPlanItem.getPlanList() != null && mTodayPlanItem.getPlanList().size() > 0
						&& ((actionType == 0 && mTodayPlanItem.getPlanList().get(0).getActionId() != 7 && mTodayPlanItem.getPlanList().get(0).getActionId() != 8 && mTodayPlanItem.getPlanList().get(0).getActionId() != 9 && mTodayPlanItem.getPlanList().get(0).getActionId() != 0)//跑步时排除动作 7、8、9、0 的计划
						|| (actionType == 3 && mTodayPlanItem.getPlanList().get(0).getActionId() == 9))) {//骑行时只取动作 9 的计划

					// The plan view is filled through mPlanViewHandler after 200 ms rather than
					// directly here.
					mPlanViewHandler.sendEmptyMessageDelayed(0, 200);
					text_now_add_plan.setVisibility(View.GONE);
					mLineRunPlan.setVisibility(View.VISIBLE);
				} else {
					mDLTjView.setVisibility(View.GONE);
					// planCount > 0 shows the "no plan today" tip; otherwise a link opens plan
					// creation.
					if (planCount > 0) {// 已有计划，但今天没有可用的
						findViewById(R.id.tip_today_plan).setVisibility(View.VISIBLE);
						if (mDLTjView != null) {
							mDLTjView.setVisibility(View.GONE);
						}
					} else {
						text_now_add_plan.setVisibility(View.VISIBLE);
						text_now_add_plan.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(getApplicationContext(), CreatePlanTypeActivity.class);
								intent.putExtra("sport", 1);
								startActivity(intent);
							}
						});
					}
				}

				if (checkbox_two.isChecked()) {
					checkbox_two.setClickable(false);
					planMode = 1;
					checkbox_one.setChecked(false);
					checkbox_three.setChecked(false);
					checkbox_one.setClickable(true);
					checkbox_three.setClickable(true);
					radioGroup.setEnabled(false);
					radioGroup2.setEnabled(false);
					seekBar1.setEnabled(false);
					seekBar2.setEnabled(false);
				}
			}
		});
		checkbox_three.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mLinearPlanMode.setVisibility(View.GONE);
				mLinearCustomSeekbar.setVisibility(View.VISIBLE);
				mLinePlanMode.setVisibility(View.GONE);
				if (checkbox_three.isChecked()) {
					checkbox_three.setClickable(false);
					planMode = 2;
					checkbox_one.setChecked(false);
					checkbox_one.setClickable(true);
					checkbox_two.setClickable(true);
					checkbox_two.setChecked(false);
					radioGroup.setEnabled(true);
					radioGroup2.setEnabled(true);
					seekBar1.setEnabled(true);
					seekBar2.setEnabled(true);
				}
			}
		});

		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Stays 0 if the checked id matches neither button.
				int progress = 0;
				switch (group.getCheckedRadioButtonId()) {
				case R.id.radio_distance:
					text_unit.setText("公里");
					tv_banma_km.setVisibility(View.VISIBLE);
					tv_quanma_km.setText(maxDistanceKm + "公里");
					seekBar1.setMax(maxDistanceKm);
					sport_type1 = 3;
					// Restores the last slider position from AppSession counters: index 4 holds
					// distance, 2 time, 1 pace and 0 speed. sportCount records the chosen unit, 0
					// for distance and 1 for time.
					progress = AppSession.getInstance().counters[4];
					text_value.setText("0");
					AppSession.getInstance().sportCount = 0;
					break;
				case R.id.radio_time:
					text_unit.setText("分钟");
					seekBar1.setMax(maxTimeMinutes);
					tv_banma_km.setVisibility(View.GONE);
					tv_quanma_km.setText("100分钟");
					sport_type1 = 1;
					progress = AppSession.getInstance().counters[2];
					if (progress != 0) {
						// Converts the stored time counter to a progress value: 23 becomes 23/5 +
						// 23%5 = 4 + 3 = 7, shown as 35 minutes.
						progress = progress/5+progress%5;
					}
					AppSession.getInstance().sportCount = 1;
					text_value.setText("0");
					break;
				}
				seekBar1.setProgress(progress);
			}
		});

		radioGroup2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int progress = 0;
				switch (group.getCheckedRadioButtonId()) {
				case R.id.radio_ps:
					text_unit2.setText("分钟/公里");
					seekBar2.setMax(maxPaceMinutes);
					tv_distance.setText("9分/公里");
					sport_type2 = 2;
					progress = AppSession.getInstance().counters[1];
					AppSession.getInstance().stepCount = 1;
					text_value2.setText("0");
					break;
				case R.id.radio_speed:
					text_unit2.setText("公里/时");
					tv_distance.setText("15公里/时");
					seekBar2.setMax(maxSpeedKmh);
					sport_type2 = 1;
					progress = AppSession.getInstance().counters[0];
					AppSession.getInstance().stepCount = 0;
					text_value2.setText("0");
					break;
				}
				seekBar2.setProgress(progress);
			}
		});

		seekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Time shows progress × 5 minutes, so position 12 reads 60. Distance shows the
				// progress directly as kilometres.
				switch (sport_type1) {
				case 1:
					text_value.setText("" + progress*5);
					break;
				case 2:
					text_value.setText("" + seekBar.getProgress() * 100);
					break;
				case 3:
					text_value.setText("" + progress);
					break;
				}
			}
		});

		seekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Speed and pace both display the raw progress value.
				switch (sport_type2) {
					case 1:
						text_value2.setText(progress + 0 + "");
						break;
					case 2:
						text_value2.setText(progress + 0+ "");
						break;
				}
			}
		});
		if (mBtnSure != null) {
			mBtnSure.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// A custom target with both sliders at 0 is rejected and the screen stays
					// open.
					if (planMode == 2 && seekBar1.getProgress() == 0 && seekBar2.getProgress() == 0) {
						showToast("未设置自定义目标");
						return;
					}
					Intent intent = new Intent();
					// Raw progress values are returned, so a 60-minute target arrives as 12
					// together with sport_type1 = 1.
					intent.putExtra("seekBar1p", seekBar1.getProgress());
					intent.putExtra("seekBar2p", seekBar2.getProgress());
					intent.putExtra("sport_type1", sport_type1);
					intent.putExtra("sport_type2", sport_type2);
					intent.putExtra("planMode", planMode);
					setResult(RESULT_OK, intent);
					finish();
				}
			});
		}

		// Replays the saved mode through the checkbox listeners. For modes 1 and 2 the box is
		// unticked first, so performClick ticks it and its checked branch runs. For mode 0,
		// setChecked(true) afterwards leaves the box ticked in any case.
		if (planMode == 0) {
			checkbox_one.performClick();
			checkbox_one.setChecked(true);
		} else if (planMode == 1) {
			checkbox_two.setChecked(false);
			checkbox_two.performClick();
		} else if (planMode == 2) {
			checkbox_three.setChecked(false);
			checkbox_three.performClick();
			// Each restored value defaults to 0 when absent; a unit of 0 checks neither radio
			// button.
			seekBar1p = getIntent().getIntExtra("seekBar1p", 0);
			seekBar2p = getIntent().getIntExtra("seekBar2p", 0);
			sport_type1 = getIntent().getIntExtra("sport_type1", 0);
			sport_type2 = getIntent().getIntExtra("sport_type2", 0);
			// Checking a radio button fires the group listener, which resets progress from
			// AppSession counters. The seekbars are therefore set afterwards so that the intent
			// values win.
			if (sport_type1 == 3) {
				RadioButton radio_ds = (RadioButton) findViewById(R.id.radio_distance);
				radio_ds.setChecked(true);
			} else if (sport_type1 == 1) {
				RadioButton radio_ds = (RadioButton) findViewById(R.id.radio_time);
				radio_ds.setChecked(true);
			}
			if (sport_type2 == 1) {
				RadioButton radio_ss = (RadioButton) findViewById(R.id.radio_speed);
				radio_ss.setChecked(true);
			} else if (sport_type2 == 2) {
				RadioButton radio_ps = (RadioButton) findViewById(R.id.radio_ps);
				radio_ps.setChecked(true);
			}
			seekBar1.setProgress(seekBar1p);
			seekBar2.setProgress(seekBar2p);
		}
		mDLTjView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showHideExplain();
			}
		});

		plan_explain_pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showHideExplain();
			}
		});
	}

	/**
	 * Toggles the plan explanation image; both the plan view and the image call this.
	 */
	private void showHideExplain() {
		if (plan_explain_pic.getVisibility() == View.GONE)
			plan_explain_pic.setVisibility(View.VISIBLE);
		else
			plan_explain_pic.setVisibility(View.GONE);
	}

	/**
	 * 返回按钮监听事件
	 */
	private View.OnClickListener HeaderleftButtonOnClickLister = new View.OnClickListener() {
		public void onClick(View paramView) {
			finish();
		}
	};

	public void queryTodayPlan() {
		// Counts all of the user's stored plans and looks up the plan for the current date.
		SportPlanStore planStore = new SportPlanStore(DatabaseHelper.getInstance(getApplicationContext()));
		planCount = planStore.countPlansByUser(DLApplication.userId);
		mTodayPlanItem = planStore.queryPlanByDate(DateUtils2.getCurrentDate());
		// Any plan found for today switches to plan mode unless custom mode was requested, even if
		// the plan later fails the sport check in the plan-mode listener.
		if (planMode != 2 && mTodayPlanItem != null) {
			planMode = 1;
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * Created without a looper argument, so it runs on the thread that builds the activity. It
	 * shows the plan view and passes it today's plan list and sport name.
	 */
	Handler mPlanViewHandler = new Handler() {
		public void handleMessage(Message msg) {
			mDLTjView.setVisibility(View.VISIBLE);
			mDLTjView.setData(mTodayPlanItem.getPlanList(), mTodayPlanItem.getSportName());
		};
	};
}
