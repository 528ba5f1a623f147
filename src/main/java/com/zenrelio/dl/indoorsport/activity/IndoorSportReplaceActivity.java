/*
 * Lets the user swap one motion of a plan unit for another and edit its repetition count or its
 * duration in seconds. initData reads the unit motion from the launching intent, fills the value
 * field and requests candidate motions; the server reply fills listMotions, and the handler
 * refreshes the grid. selectMotion and chooseMotion switch newMotion and cache the picked motion
 * and its resources in the local database. The text watcher and the plus/minus buttons keep the
 * value within 30 counts or 300 seconds and toggle the save button. save sends the update, and a
 * successful reply returns nums, time and the motion to the caller and closes the screen.
 */
package com.zenrelio.dl.indoorsport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.indoorsport.adapter.IndoorSportReplaceAdapter;
import com.zenrelio.dl.indoorsport.data.SysMotionLibrary;
import com.zenrelio.dl.indoorsport.data.SysMotionLibrarySql;
import com.zenrelio.dl.indoorsport.data.SysMotionResource;
import com.zenrelio.dl.indoorsport.data.SysMotionResourceSql;
import com.zenrelio.dl.indoorsport.data.UserIndoorUnitMotion;
import com.zenrelio.dl.indoorsport.model.IndoorSportModel;
import com.zenrelio.dl.indoorsport.model.IndoorSportMotionsBean;
import com.zenrelio.dl.indoorsport.model.IndoorSportResourceUtil;
import com.zenrelio.dl.indoorsport.model.ResponseBean;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.util.StringUtils;
import com.zenrelio.dl.util.DeviceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 修改动作
 */
public class IndoorSportReplaceActivity extends NetWorkActivity {
	private ImageView old_img;
	private ImageView new_img;
	/**
	 * 输入组数的控件
	 */
	private TextView edit_indoorsport;
	/**
	 * 显示个数..秒
	 */
	private TextView edit_unit;
	private TextView tv_motion_name_new;
	private TextView tv_motion_name_old;
	/**
	 * Motion being replaced, taken from oriMotion; newMotion falls back to it wherever newMotion
	 * is still null, so checks against newMotion.measure use the old motion's unit until another
	 * motion is chosen.
	 */
	private SysMotionLibrary oldMotion;
	private SysMotionLibrary newMotion;
	private List<SysMotionLibrary> listMotions = new ArrayList<SysMotionLibrary>();
	private IndoorSportReplaceAdapter mReplaceAdapter;
	private GridView gv_replace;
	private static final int minNum = 1;// 最小为1
	private static final int maxNum = 30;// 最大为30
	private static final int maxSeconds = 300;// 最大为5min
	/**
	 * Only save writes nums (measure 1) or time (measure 2); the other keeps its earlier value, 0
	 * at first, and both go into the request and the result intent.
	 */
	private int nums; // 修改的数量
	/**
	 * 修改的时间
	 */
	private int time;
	/**
	 * Value shown when the screen opened; the watcher restores it on empty or zero input, and
	 * enables save only once the text differs from it.
	 */
	private String text_time;
	private TextView btn_header_right;
	/**
	 * Unit motion passed in as the "motion" extra; its planId, unitId, unitSort and motionId
	 * identify what save updates.
	 */
	private UserIndoorUnitMotion oriMotion;

	/**
	 * Server callbacks post here so the toast, grid refresh and finish run through this handler: 1
	 * is a request error, 2 a loaded motion list, 3 a saved update.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				showToast(getString(R.string.error_other_server));
				break;
			case 2:
				mReplaceAdapter.notifyDataSetChanged();
				break;
			case 3:
				showToast(getString(R.string.save_success));
				// The caller receives both values under "nums" and "time" and, when a motion is
				// set, the motion object with its id and name.
				Intent intent = new Intent();
				intent.putExtra("nums", nums);
				intent.putExtra("time", time);
				if (newMotion != null) {
					intent.putExtra("motion", newMotion);
					intent.putExtra("motionId", newMotion.motionId);
					intent.putExtra("motionName", newMotion.motionName);
				}
				setResult(RESULT_OK, intent);
				finish();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.indoor_sport_replace_activity);
		initView();
		initData();
	}

	private void initData() {
		registerHeadComponent("修改动作", 0, "返回", 0, null, "保存", 0,
				new View.OnClickListener() {
					// 保存
					@Override
					public void onClick(View v) {
						save();
					}
				});
		btn_header_right = (TextView) findViewById(R.id.btn_header_right);
		// Save stays disabled until the value or the motion changes.
		btn_header_right.setEnabled(false);
		btn_header_right.setTextColor(getResources().getColor(
				R.color.text_gray_color));
		oriMotion = (UserIndoorUnitMotion) getIntent().getSerializableExtra(
				"motion");
		oldMotion = oriMotion.montionInfo;
		// 动作属于时间还是个数 measure 1为个数 2为时间
		if (oldMotion.measure == 1) {
			edit_indoorsport.setText(String.valueOf(oriMotion.motionNum));
			edit_unit.setText(R.string.unit_times);
		} else if (oldMotion.measure == 2) {
			// For timed motions the field prefers motionDuration, then restDuration, and shows 1
			// when both are zero or less.
			if (oriMotion.motionDuration > 0)
				edit_indoorsport.setText(String.valueOf(oriMotion.motionDuration));
			else if (oriMotion.restDuration > 0)
				edit_indoorsport.setText(String.valueOf(oriMotion.restDuration));
			else
				edit_indoorsport.setText("1");
			edit_unit.setText(R.string.unit_second);
		}
		// 获得焦点
		edit_indoorsport.requestFocus(View.FOCUS_RIGHT);
		text_time = edit_indoorsport.getText().toString();
		edit_indoorsport.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				boolean flag = true;
				String text = edit_indoorsport.getText().toString();
				// Empty or zero input is rejected by putting back the opening value; that setText
				// fires this watcher again with the restored text.
				if (StringUtils.isEmpty(text) || (Integer.valueOf(text) == 0)) {
					showToast(getString(R.string.tip_no_time));
					edit_indoorsport.setText(text_time);
					edit_indoorsport.requestFocus();
					return;
				}
				int time = Integer.valueOf(text);
				// The limit depends on the chosen motion's measure, so an unset choice is resolved
				// to the old motion here.
				if (newMotion == null) {
					newMotion = oldMotion;
				}
				// Example: for a count motion, input 31 exceeds maxNum 30, so a toast shows and
				// save is disabled; the same 31 for a timed motion passes because its limit is
				// 300.
				if (newMotion.measure == 1) {
					if (time > maxNum) {
						showToast(getString(R.string.tip_over_max30));
						flag = false;
					}
				} else {
					if (time > maxSeconds) {
						showToast(getString(R.string.tip_over_max300));
						flag = false;
					}
				}
				// Save is enabled for any changed value, then disabled again if a limit was
				// exceeded; an unchanged valid value leaves the button as it was.
				if (!text_time.equals(text)) {
					enableSaveBtn();
				}
				if (flag == false) {
					disableSaveBtn();
				}
			}
		});
		// 设置场景图片
		String url = IndoorSportResourceUtil.getImageUrl(oldMotion
				.montionResource);
		if (url != null) {
			ImageLoader.getInstance().displayImage(url, old_img,
					DeviceUtils.getDefaultDisplayOptions());
		}
		// 旧动作名字
		tv_motion_name_old.setText(oldMotion.motionName);
		// A progress dialog covers the candidate-motion request; getHttpResultToMap or
		// httpRequestError closes it.
		showScollMessageDialog("");
		IndoorSportModel.getInstance().requestIndoorMotionById(mHttpService,
				DLApplication.userId,
				String.valueOf(oriMotion.motionId));
	}

	/**
	 * 取消背景变灰
	 */
	private void enableSaveBtn() {
		// 可以保存
		btn_header_right.setTextColor(getResources().getColor(R.color.white));
		btn_header_right.setEnabled(true);
	}

	/**
	 * 这是背景变灰
	 */
	private void disableSaveBtn() {
		// 不能保存
		btn_header_right.setTextColor(getResources().getColor(
				R.color.text_gray_color));
		btn_header_right.setEnabled(false);
	}

	/**
	 * 保存动作和相应数据
	 */
	private void save() {
		// Saving without picking a motion keeps the old motion, so only the value changes.
		if (newMotion == null) {
			newMotion = oldMotion;
		}
		String text = edit_indoorsport.getText().toString();
		if (StringUtils.isEmpty(text) || (Integer.valueOf(text) == 0)) {
			showToast(getString(R.string.tip_no_time));
			return;
		}
		// The text fills nums for count motions and time for timed ones; a measure other than 1 or
		// 2 sets neither.
		if (newMotion.measure == 1) {
			nums = Integer.valueOf(text);
		} else if (newMotion.measure == 2) {
			time = Integer.valueOf(text);
		}
		showScollMessageDialog("");
		IndoorSportModel.getInstance().updateIndoorPlan(mHttpService,
				DLApplication.userId,
				String.valueOf(oriMotion.planId),
				String.valueOf(oriMotion.unitId),
				String.valueOf(oriMotion.unitSort),
				String.valueOf(newMotion.motionId), nums, time);
	}

	private void initView() {
		edit_indoorsport = (TextView) findViewById(R.id.edit_indoorsport);
		tv_motion_name_new = (TextView) findViewById(R.id.tv_motion_name_new);
		tv_motion_name_old = (TextView) findViewById(R.id.tv_motion_name_old);
		edit_unit = (TextView) findViewById(R.id.edit_unit);
		gv_replace = (GridView) findViewById(R.id.gv_replace);
		old_img = (ImageView) findViewById(R.id.old_img);
		new_img = (ImageView) findViewById(R.id.new_img);

		mReplaceAdapter = new IndoorSportReplaceAdapter(this, listMotions);
		gv_replace.setAdapter(mReplaceAdapter);
		gv_replace.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A tap only opens a preview; it leaves the chosen motion, grid selection, image,
				// unit label and save button unchanged.
				SysMotionLibrary previewMotion = listMotions.get(position);
				// The preview screen gets a one-item motion list built from this grid entry,
				// starting at index 0.
				Intent intent = new Intent(IndoorSportReplaceActivity.this,
						IndoorSportMotionPreviewActivity.class);
				IndoorSportMotionsBean res = new IndoorSportMotionsBean();
				List<IndoorSportMotionsBean.IndoorSportMotion> motions = new ArrayList<IndoorSportMotionsBean.IndoorSportMotion>();
				UserIndoorUnitMotion motionTmp = new UserIndoorUnitMotion();
				motionTmp.motionId = previewMotion.motionId;
				motionTmp.montionInfo = previewMotion;
				motions.add(IndoorSportDetailActivity.getMotion(motionTmp,
						getApplicationContext()));

				res.setMotions(motions);
				res.setMotionIndex(0);
				intent.putExtra("motions", res);
				startActivity(intent);
			}
		});

		// 个数减 动作至少一个
		findViewById(R.id.img_remove_number).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int number = Integer.valueOf(edit_indoorsport.getText()
								.toString());
						// The minus button stops at 1, so it never produces the zero value the
						// watcher rejects.
						if (number > 1) {
							edit_indoorsport.setText(String.valueOf(number - 1));
							// 获得焦点
							edit_indoorsport.requestFocus(View.FOCUS_RIGHT);
						}
					}
				});
		// 个数加 动作最多30个 时间最多5分钟
		findViewById(R.id.img_add_number).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Example: a count motion at 30 becomes 31, is clamped back to maxNum 30
						// and a toast is shown; a timed motion clamps at 300 the same way.
						int number = Integer.valueOf(edit_indoorsport.getText()
								.toString());
						if (newMotion == null) {
							newMotion = oldMotion;
						}
						number++;
						if (newMotion.measure == 1) {
							if (number > maxNum) {
								showToast(getString(R.string.tip_over_max30));
								number = maxNum;
							}
						} else {
							if (number > maxSeconds) {
								showToast(getString(R.string.tip_over_max300));
								number = maxSeconds;
							}
						}
						// ！！注意 ：setText是重新赋值 所以必须在logic判定后面
						edit_indoorsport.setText(String.valueOf(number));
					}
				});
		// Clicks on the old image are taken and do nothing.
		old_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	// 点击哪个动作 把它的动作跟新到new_img上面
	public void selectMotion(int position) {
		String text = edit_indoorsport.getText().toString();
		// Only a position different from the adapter's current selection switches the motion and
		// re-enables save.
		if (mReplaceAdapter.getSelect() != position) {
			enableSaveBtn();
			chooseMotion(position);
			mReplaceAdapter.setSelect(position);
		}

		// The current text is then checked against the limit of the selected motion's measure.
		// Example: 120 seconds is valid for a timed motion, but picking a count motion clamps the
		// field to 30; that setText also runs the text watcher, which re-evaluates the save
		// button.
		if (newMotion.measure == 1) {
			if (Integer.valueOf(text) > maxNum) {
				disableSaveBtn();
				showToast(getString(R.string.tip_over_max30));
				edit_indoorsport.setText(String.valueOf(maxNum));
			} else {
				enableSaveBtn();
			}
		} else if (newMotion.measure == 2) {
			if (Integer.valueOf(text) > maxSeconds) {
				disableSaveBtn();
				showToast(getString(R.string.tip_over_max300));
				edit_indoorsport.setText(String.valueOf(maxSeconds));

			} else {
				enableSaveBtn();
			}
		}
	}

	/**
	 * Grid position last applied by chooseMotion; -1 means none yet, so the first pick is always
	 * applied.
	 */
	private int prePosition = -1;

	private void chooseMotion(int position) {
		if (prePosition != position) {
			newMotion = listMotions.get(position);
			String url = IndoorSportResourceUtil.getImageUrl(newMotion
					.montionResource);
			if (url != null) {
				ImageLoader.getInstance().displayImage(url, new_img,
						DeviceUtils.getDefaultDisplayOptions());
			}
			// 动作属于时间还是个数 measure 1为个数 2为时间
			if (newMotion.measure == 1) {
				edit_unit.setText(R.string.unit_times);
			} else if (newMotion.measure == 2) {
				edit_unit.setText(R.string.unit_second);
			}
			tv_motion_name_new.setText(newMotion.motionName);
			tv_motion_name_new.setVisibility(View.VISIBLE);
			prePosition = position;
			// 将动作保存到数据库
			SysMotionLibrarySql motionSql = new SysMotionLibrarySql(
					DatabaseHelper.getInstance(getApplicationContext()));
			motionSql.add(newMotion);
			if (newMotion.montionResource != null
					&& newMotion.montionResource.size() > 0)
				for (SysMotionResource res : newMotion.montionResource) {
					SysMotionResourceSql resSql = new SysMotionResourceSql(
							DatabaseHelper.getInstance(getApplicationContext()));
					resSql.add(res);
				}

		}
	}

	/**
	 * Resets the choice to the old motion, clears the grid selection with -1, and shows the old
	 * motion's image and name in the new-motion slot.
	 */
	private void clearChooseMotion() {
		newMotion = oldMotion;
		mReplaceAdapter.setSelect(-1);
		String url = IndoorSportResourceUtil.getImageUrl(newMotion
				.montionResource);
		if (url != null) {
			ImageLoader.getInstance().displayImage(url, new_img,
					DeviceUtils.getDefaultDisplayOptions());
		}
		tv_motion_name_new.setVisibility(View.VISIBLE);
		tv_motion_name_new.setText(newMotion.motionName);
	}

	@Override
	protected void getHttpResultToMap(String result, String cbApi) {
		closeScollMessageDialog();
		// Replies are told apart by API path: the motion query refills listMotions, and the plan
		// update posts message 3 without reading the body.
		if (cbApi.equals("/sport/indoor/queryIndoorMotion.do")) {
			ResponseBean res = MapUtils.parseJson(result, ResponseBean.class);
			// An unparseable reply shows an error and still clears the list, so the grid ends up
			// empty.
			if (null == res) {
				showToast(getString(R.string.error_data_other));
			}
			listMotions.clear();
			if (null != res) {
				listMotions.addAll(res.getMotionInfo());
			}
			handler.sendEmptyMessage(2);
		} else if (cbApi.equals("/sport/indoor/updateIndoorPlan.do")) {
			handler.sendEmptyMessage(3);
		}
	}

	@Override
	protected void httpRequestError(String result, String cbApi) {
		closeScollMessageDialog();
		// Every failed request, whether query or update, shows the same server error toast.
		handler.sendEmptyMessage(1);
	}
}
