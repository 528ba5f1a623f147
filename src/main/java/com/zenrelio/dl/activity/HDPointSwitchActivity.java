/*
 * Screen for viewing and editing an activity's gathering point, start point, end point and a
 * drag-sortable list of intermediate checkpoints, plus a sign-in precision picker. All point data
 * lives in shared AppSession fields: init() fills the rows from them and hides any row whose item
 * is null. Edits, deletions and results from the detail screens write straight back into those
 * session fields, so callers read the session after this screen closes. actionType 8 or 9 with
 * isUpdate switches rows from inline text editing to opening a detail screen, and back() always
 * finishes with result code 100.
 */
package com.zenrelio.dl.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.adapter.TimeTextAdapter;
import com.zenrelio.dl.adapter.CheckPointAdapter;
import com.zenrelio.dl.config.AppSession;
import com.zenrelio.dl.listener.HttpResultMapListener;
import com.zenrelio.dl.custom.dialog.DialogOnClickListener;
import com.zenrelio.dl.custom.dialog.PopupDialog;
import com.zenrelio.dl.custom.draglist.DragSortListView;
import com.zenrelio.dl.custom.timeview.TimeView;
import com.zenrelio.dl.mode.HdPassStatusItem;
import com.zenrelio.dl.tools.HeaderBar;
import com.zenrelio.dl.tools.HttpRequestManager;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 地点详情：集合点、起点、终点及途经点的编辑与排序
 */
public class HDPointSwitchActivity extends ListActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, HttpResultMapListener {
	private boolean isShowEdit = false;
	private Dialog editDialog;
	private EditText edit_content;
	private Button btn_cancel, btn_sure;
	private SharedPreferences sharedSkin;
	private int color_value = 0;
	private RelativeLayout line_btn;
	private HttpRequestManager mHttpService;
	private Button btn_pulley_cancel, btn_pulley_sure;
	private TextView text_switch, text_garther, text_start, text_end;
	private LinearLayout line_garther, line_start, line_top, line_end,
			line_switch;
	private ImageView img_arrow, img_garther_del, img_start_del,
			img_end_del;
	private PopupWindow pw;
	private LinearLayout line_pw_content;
	protected TimeView custom_view_1, custom_view_2, custom_view_3;
	private Animation in_animation, out_animation;
	private CheckPointAdapter adapter;
	private String[] precisionArray;
	private boolean isCanEdit = true;

	private int actionType;
	private String actionId;
	private boolean isUpdate;

	/**
	 * Skips from == to; otherwise removes the row and reinserts it at the target index so the list
	 * length is unchanged, then moveCheckState moves the single checked position along with the
	 * row.
	 */
	private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
		@Override
		public void drop(int from, int to) {
			if (from != to) {
				DragSortListView list = getListView();
				HdPassStatusItem item = adapter
						.getItem(from);
				adapter.remove(item);
				adapter.insert(item, to);
				list.moveCheckState(from, to);
				Log.d("DSLV",
						"Selected item is " + list.getCheckedItemPosition());
			}
		}
	};

	/**
	 * Set to -1 here and not read or written by any other code in this class.
	 */
	private int numb = -1;
	/**
	 * Largest precision in meters offered by the picker; onCreate derives it from the distance
	 * extra, and init() replaces 0 or anything above 100 with 100.
	 */
	private int min;
	/**
	 * The default of 100 is only kept when no "distance" extra is passed, and in that case min
	 * stays 0 until init() raises it to 100.
	 */
	private float distance = 100;

	private HeaderBar header;

	View dialogView;

	/**
	 * Routes the header's back button through back(), so it returns the same result as the
	 * hardware back key.
	 */
	private View.OnClickListener HeaderLeftOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			back();
		}
	};
	/**
	 * Attached to the result by back() only when non-null; the local intent declared in onClick is
	 * a different variable.
	 */
	Intent intent = null;// 关闭该页面返回前一个界面的数据结果集
	int sollYear = 0;
	int nowYear = 0;
	private int skinPosition = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置无title
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置界面的显示内容
		this.setContentView(R.layout.hd_point_switch);

		// Worked example: distance 100 gives min 100, 100 % 3 = 1, so it becomes 105, which
		// divides by 3, giving min 35. Distance 62 goes to 67 and then 72, giving min 24. Adding 5
		// lowers the remainder mod 3 by one each time, so two steps always reach a multiple of 3.
		// The floor of 60 makes min at least 20.
		if (getIntent().getExtras().containsKey("distance")) {
			distance = getIntent().getFloatExtra("distance", 0);
			if (distance < 60) {
				distance = 60;
			}
			min = (int) distance;
			if (min % 3 != 0) {
				min = min + 5;
				if (min % 3 != 0) {
					min = min + 5;
				}
			}
			min = min / 3;
		}
		try {
			// Defaults when the extras are missing: actionType 1, editable, not an update.
			actionType = getIntent().getIntExtra("actionType", 1);
			actionId = getIntent().getStringExtra("actionId");
			isCanEdit = getIntent().getBooleanExtra("isCanEdit", true);
			isUpdate = getIntent().getBooleanExtra("isUpdate", false);
		} catch (Exception e) {

		}
		init();
	}

	private void init() {
		initView();
		btnInvalidate();
		mHttpService = new HttpRequestManager(this);
		mHttpService.setMapListener(this);

		// A null session item means that point does not exist, so its whole row is hidden instead
		// of showing empty text.
		if (AppSession.getInstance().currentPassStatus != null) {
			text_garther.setText(AppSession.getInstance().currentPassStatus
					.getAddress());
		} else {
			line_garther.setVisibility(View.GONE);
		}
		if (AppSession.getInstance().lastPassStatus != null) {
			text_start.setText(AppSession.getInstance().lastPassStatus
					.getAddress());
		} else {
			line_start.setVisibility(View.GONE);
		}
		if (AppSession.getInstance().nextPassStatus != null) {
			text_end.setText(AppSession.getInstance().nextPassStatus
					.getAddress());
		} else {
			line_end.setVisibility(View.GONE);
		}
		// The update variant also passes actionType and isUpdate to the adapter; both variants
		// show AppSession.passStatuses.
		if (isUpdate) {
			adapter = new CheckPointAdapter(this,
					AppSession.getInstance().passStatuses, getListView(),
                    isCanEdit, actionType, isUpdate);
		} else {
			adapter = new CheckPointAdapter(this,
					AppSession.getInstance().passStatuses, getListView(),
					isCanEdit);
		}
		setListAdapter(adapter);

		DragSortListView ls = getListView();
		ls.setDropListener(onDrop);

		// Single choice lets onDrop keep track of one checked row through moveCheckState.
		ls.setChoiceMode(ListView.CHOICE_MODE_SINGLE);// 单选

		ls.setOnItemClickListener(this);

		if (min == 0 || min > 100) {
			min = 100;
		}

		// One entry per multiple of 5 up to min, so the length min / 5 matches the loop exactly.
		// For example, min 35 gives "5 米" to "35 米", seven entries. Since min is at least 20,
		// there are always at least four entries.
		precisionArray = new String[min / 5];
		int n = 0;
		for (int i = 0; i <= min; i++) {
			if (i % 5 == 0 && i > 0) {
				precisionArray[n] = i + " 米";
				n++;
			}
		}
		// Shows the text in grey while it still equals the hd_jingdu placeholder string, and in
		// the normal text color once a value has been picked.
		text_switch.addTextChangedListener(new TextWatcher() {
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
				if (getString(R.string.hd_jingdu).equals(
						text_switch.getText().toString())) {
					text_switch.setTextColor(Color.parseColor("#d2d2d2"));
				} else {
					text_switch
							.setTextColor(getResources().getColor(R.color.hd_text_color));
				}
			}
		});
		// A nonzero signPrecision on the current action overrides any actionCount already in the
		// session.
		if (AppSession.getInstance().currentAction != null
				&& AppSession.getInstance().currentAction.signPrecision != 0) {
			AppSession.getInstance().actionCount = AppSession.getInstance().currentAction.signPrecision;
		}
		// Only positive values replace the layout's initial text; otherwise the placeholder stays.
		if (AppSession.getInstance().actionCount > 0) {
			text_switch.setText(AppSession.getInstance().actionCount + " 米");
		}
		// Types 8 and 9 have no precision setting. In update mode their point rows become
		// read-only text with arrows that open the detail screens, and the early return keeps the
		// inline text-edit listeners below from being attached.
		if (actionType == 8
				|| actionType == 9) {
			line_switch.setVisibility(View.GONE);
            if(isUpdate){
                text_garther.setBackgroundColor(getResources().getColor(R.color.transparent));
                text_start.setBackgroundColor(getResources().getColor(R.color.transparent));
                text_end.setBackgroundColor(getResources().getColor(R.color.transparent));
                img_garther_del.setVisibility(View.INVISIBLE);
                img_start_del.setVisibility(View.INVISIBLE);
                img_end_del.setVisibility(View.INVISIBLE);
                findViewById(R.id.hd_start_arrow).setVisibility(View.VISIBLE);
                findViewById(R.id.hd_end_arrow).setVisibility(View.VISIBLE);
                line_start.setOnClickListener(this);
                line_end.setOnClickListener(this);
                return;
            }
		}

		text_garther.setOnClickListener(this);
		text_start.setOnClickListener(this);
		text_end.setOnClickListener(this);
	}

	/**
	 * 初始化
	 */
	private void initView() {
		// The header's left button uses HeaderLeftOnClickListener; the right button gets empty
		// text and no listener.
		header = new HeaderBar(this, "地点详情",
				getResources().getString(R.string.back),
				HeaderLeftOnClickListener, "", null);
		text_switch = (TextView) findViewById(R.id.text_switch);
		line_garther = (LinearLayout) findViewById(R.id.line_garther);
		line_switch = (LinearLayout) findViewById(R.id.line_switch);
		text_garther = (TextView) findViewById(R.id.text_garther);
		img_garther_del = (ImageView) findViewById(R.id.img_garther_del);
		line_start = (LinearLayout) findViewById(R.id.line_start);
		text_start = (TextView) findViewById(R.id.text_start);
		img_start_del = (ImageView) findViewById(R.id.img_start_del);
		line_end = (LinearLayout) findViewById(R.id.line_end);
		text_end = (TextView) findViewById(R.id.text_end);
		img_end_del = (ImageView) findViewById(R.id.img_end_del);
		img_arrow = (ImageView) findViewById(R.id.img_arrow);
		line_top = (LinearLayout) findViewById(R.id.line_top);
		// Read-only mode hides the delete and arrow icons and removes the text backgrounds. It
		// depends on isCanEdit, which onCreate sets before calling init().
		if (!isCanEdit) {
			img_garther_del.setVisibility(View.GONE);
			img_start_del.setVisibility(View.GONE);
			img_end_del.setVisibility(View.GONE);
			img_arrow.setVisibility(View.GONE);
			text_garther.setBackgroundResource(0);
			text_start.setBackgroundResource(0);
			text_end.setBackgroundResource(0);
		}
		img_garther_del.setOnClickListener(this);
		img_start_del.setOnClickListener(this);
		img_end_del.setOnClickListener(this);
		line_switch.setOnClickListener(this);

		if (actionType == 8) {
			findViewById(R.id.line_switch).setVisibility(View.GONE);
		} else if (actionType == 9) {
			findViewById(R.id.line_switch).setVisibility(View.GONE);
		}
	}

	/**
	 * type picks the target: 1 is the gathering point, 2 the start, 3 the list item at position, 4
	 * the end. The dialog and its views are built on the first call and reused afterwards.
	 */
	private void showEditDialog(final int type, final int position,
			String content) {
		if (editDialog == null) {
			editDialog = new Dialog(this, R.style.dialog);
			dialogView = getLayoutInflater().inflate(
					R.layout.hd_pointswitch_text_edit, null);
			edit_content = (EditText) dialogView
					.findViewById(R.id.edit_content);
			btn_cancel = (Button) dialogView.findViewById(R.id.btn_cancel);
			btn_sure = (Button) dialogView.findViewById(R.id.btn_sure);
			editDialog.setContentView(dialogView);
		}
		edit_content.setText(content);
		// Listeners are set again on every call so that they capture the current type and
		// position, not those of the first call.
		btn_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (type == 1) {
					if (AppSession.getInstance().currentPassStatus != null) {
						AppSession.getInstance().currentPassStatus
								.setAddress(edit_content.getText().toString());
						text_garther.setText(AppSession.getInstance().currentPassStatus
								.getAddress());
					}
				} else if (type == 2) {
					if (AppSession.getInstance().lastPassStatus != null) {
						AppSession.getInstance().lastPassStatus.setAddress(edit_content.getText().toString());
						text_start
								.setText(AppSession.getInstance().lastPassStatus.getAddress());
					}
				} else if (type == 3) {
					// Unlike the other types there is no null check here; position must be a valid
					// index into passStatuses.
					AppSession.getInstance().passStatuses.get(position)
							.setAddress(edit_content.getText().toString());
					adapter.notifyDataSetChanged();
				} else if (type == 4) {
					if (AppSession.getInstance().nextPassStatus != null) {
						AppSession.getInstance().nextPassStatus
								.setAddress(edit_content.getText().toString());
						text_end.setText(AppSession.getInstance().nextPassStatus
								.getAddress());
					}
				}
				editDialog.dismiss();
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editDialog.dismiss();
			}
		});
		if (editDialog != null && !editDialog.isShowing()) {
			editDialog.show();
		}
		// Puts the cursor at the end of the prefilled text.
		edit_content.requestFocus();
		edit_content.setSelection(edit_content.getText().toString().length());
		// After a 300 ms delay, following show(), it toggles the soft keyboard on a Timer thread
		// for the focused edit field.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) edit_content
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.toggleSoftInput(0,
						InputMethodManager.HIDE_NOT_ALWAYS);
			}

		}, 300);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		// Request codes map to session slots in onActivityResult: 1 gathering, 2 start, 3 end, 4
		// list item. The "index" extras -3, -2 and -1 mark the fixed points, and actionType 9
		// opens the bluetooth screen instead of the picture screen.
		switch (v.getId()) {
		case R.id.line_garther:
			intent = new Intent(this, HDSettingPicActivity.class);
			if (actionType == 9) {
				intent = new Intent(this, HDSettingBluetoothActivity.class);
			}
			this.intent.putExtra("uploadRandom", AppSession.getInstance().token);
			intent.putExtra("adItem", AppSession.getInstance().currentPassStatus);
			intent.putExtra("index", -3);
			startActivityForResult(intent, 1);
			break;
		case R.id.text_garther:
			if (isCanEdit) {
				showEditDialog(1, 0, text_garther.getText().toString());
			}
			break;
		case R.id.line_start:
			intent = new Intent(this, HDSettingPicActivity.class);
			if (actionType == 9) {
				intent = new Intent(this, HDSettingBluetoothActivity.class);
			}
			intent.putExtra("adItem", AppSession.getInstance().lastPassStatus);
			intent.putExtra("index", -2);
			startActivityForResult(intent, 2);
			break;
		case R.id.text_start:
			if (isCanEdit) {
				showEditDialog(2, 0, text_start.getText().toString());
			}
			break;
		case R.id.line_end:
			intent = new Intent(this, HDSettingPicActivity.class);
			if (actionType == 9) {
				intent = new Intent(this, HDSettingBluetoothActivity.class);
			}
			intent.putExtra("uploadRandom", AppSession.getInstance().token);
			intent.putExtra("adItem", AppSession.getInstance().nextPassStatus);
			intent.putExtra("index", -1);
			startActivityForResult(intent, 3);
			break;
		case R.id.text_end:
			if (isCanEdit) {
				showEditDialog(4, 0, text_end.getText().toString());
			}
			break;
		// Opens the picker on the entry that matches the current text, or index 0 if none matches.
		// Placeholder text opens on index 3, which is "20 米" and always exists because the array
		// has at least four entries.
		case R.id.line_switch:
			if (isCanEdit) {
				if (!getString(R.string.hd_jingdu).equals(
						text_switch.getText().toString())) {
					int n = 0;
					for (int i = 0; i < precisionArray.length; i++) {
						if (precisionArray[i].equals(text_switch.getText()
								.toString())) {
							n = i;
							break;
						}
					}
					showTimeWheel(precisionArray, n);
				} else {
					showTimeWheel(precisionArray, 3);
				}
			}
			break;
		case R.id.img_garther_del:
			showDeleteSureDialog("您确定要删除集合点吗？", 0);
			break;
		case R.id.img_start_del:
			showDeleteSureDialog("您确定要删除起点吗？", 1);
			break;
		case R.id.img_end_del:
			showDeleteSureDialog("您确定要删除终点吗？", 2);
			break;
		default:
			break;
		}
	}

	/**
	 * position 0, 1 and 2 clear the gathering, start and end points. Confirming nulls the session
	 * field, clears the text and hides the row; cancelling does nothing.
	 */
	public void showDeleteSureDialog(String data, final int position) {
		PopupDialog dialog = new PopupDialog(this);
		dialog.setMessage(data);
		dialog.setPositiveButton(getResources().getString(R.string.ok),
				new DialogOnClickListener() {

					@Override
					public void onClick(View dialogView, int which) {
						if (position == 0) {
							AppSession.getInstance().currentPassStatus = null;
							text_garther.setText("");
							line_garther.setVisibility(View.GONE);
						} else if (position == 1) {
							AppSession.getInstance().lastPassStatus = null;
							text_start.setText("");
							line_start.setVisibility(View.GONE);
						} else if (position == 2) {
							AppSession.getInstance().nextPassStatus = null;
							text_end.setText("");
							line_end.setVisibility(View.GONE);
						}
					}
				});
		dialog.setNegativeButton("取消", null);
		dialog.show();
	}

	/**
	 * 返回主界面并携带返回结果
	 */
	private void back() {
		// Result code 100 is used whether or not any data is attached.
		if (intent == null) {
			setResult(100);
		} else {
			setResult(100, intent);
		}
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Repeated key events are ignored so one long press does not call back() several times.
		// back() finishes the activity, so returning false has no further effect.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			back();
		}
		return false;
	}

	@Override
	public DragSortListView getListView() {
		// The layout's list must be a DragSortListView or this cast fails; init() and onDrop rely
		// on it.
		return (DragSortListView) super.getListView();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 判断是否有效
		if (data.getSerializableExtra("pitem") != null) {
			if (requestCode == 1) {
				AppSession.getInstance().currentPassStatus = (HdPassStatusItem) data
						.getSerializableExtra("pitem");
			} else if (requestCode == 2) {
				AppSession.getInstance().lastPassStatus = (HdPassStatusItem) data
						.getSerializableExtra("pitem");
			} else if (requestCode == 3) {
				AppSession.getInstance().nextPassStatus = (HdPassStatusItem) data
						.getSerializableExtra("pitem");
			} else if (requestCode == 4) {
				// Replaces the checkpoint at "check_index", sent by onItemClick, or at 0 if the
				// extra is missing, then redraws the list.
				AppSession.getInstance().passStatuses.set(data.getIntExtra(
						"check_index", 0), (HdPassStatusItem) data
						.getSerializableExtra("pitem"));
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * time滚动条
	 * 
	 */
	public void showTimeWheel(final String[] array, int select) {
		// Built once; only the first wheel is used, and the other two stay hidden.
		if (pw == null) {
			View view = LayoutInflater.from(this).inflate(
					R.layout.hd_precision_pw, null);
			btn_pulley_cancel = (Button) view
					.findViewById(R.id.btn_pulley_cancel);
			btn_pulley_sure = (Button) view.findViewById(R.id.btn_pulley_sure);
			custom_view_1 = (TimeView) view.findViewById(R.id.custom_view_1);
			custom_view_2 = (TimeView) view.findViewById(R.id.custom_view_2);
			custom_view_3 = (TimeView) view.findViewById(R.id.custom_view_3);
			custom_view_2.setVisibility(View.GONE);
			custom_view_3.setVisibility(View.GONE);
			line_pw_content = (LinearLayout) view
					.findViewById(R.id.line_pw_content);
			line_btn = (RelativeLayout) view.findViewById(R.id.line_btn);
			// Cancel plays only the out animation; when it ends, its listener posts message 0 to
			// CloseHanlder, which dismisses the popup, so the window stays until the slide-out
			// finishes.
			btn_pulley_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					line_pw_content.startAnimation(out_animation);
				}
			});
			pw = new PopupWindow(view, LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT, true);
			pw.setFocusable(true);
		}
		if (in_animation == null) {
			in_animation = AnimationUtils.loadAnimation(this, R.anim.popup_in);
		}
		if (out_animation == null) {
			out_animation = AnimationUtils
					.loadAnimation(this, R.anim.popup_out);
			out_animation.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					CloseHanlder.sendEmptyMessage(0);
				}
			});
		}
		if (btn_pulley_sure != null) {
			// Set again on every call so the click uses the array passed this time.
			btn_pulley_sure.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Strips spaces and "米" before parsing, so "35 米" becomes 35, which is stored
					// as AppSession.actionCount and shown as "35 米".
					String value = array[custom_view_1.getCurrentItem()]
							.replace(" ", "").replace("米", "");
					AppSession.getInstance().actionCount = Integer.parseInt(value);
					text_switch
							.setText(array[custom_view_1.getCurrentItem()]);
					if (out_animation != null) {
						line_pw_content.startAnimation(out_animation);
					}
				}
			});
		}

		if (pw != null) {
			if (array == null) {
				custom_view_1.setVisibility(View.GONE);
			} else {
				custom_view_1.setCurrentItem(select);
				custom_view_1.setVisibility(View.VISIBLE);
				custom_view_1.setViewAdapter(new TimeTextAdapter(this, array));
			}
			if (array != null) {
				// Applies the selection again after setViewAdapter has swapped the wheel's
				// adapter.
				custom_view_1.setCurrentItem(select);
			}
			// 设置layout在PopupWindow中显示的位置
			pw.showAtLocation((View) getWindow().findViewById(android.R.id.content),
					Gravity.BOTTOM, 0, 0);
			// The popup is anchored to the bottom of the content view, and then the content slides
			// in.
			line_pw_content.startAnimation(in_animation);
		}
	}

	/**
	 * Reads "skin_position" from the "skin" preferences, defaulting to 0, and maps positions 0 to
	 * 7 to a color. Any other value keeps the previous color_value.
	 */
	public void btnInvalidate() {
		sharedSkin = getSharedPreferences("skin", MODE_PRIVATE);
		skinPosition = sharedSkin.getInt("skin_position", 0);
		switch (skinPosition) {
		case 0:
			color_value = Color.parseColor("#FC9216");
			break;
		case 1:
			color_value = Color.parseColor("#e73828");
			break;
		case 2:
			color_value = Color.parseColor("#00ba1a");
			break;
		case 3:
			color_value = Color.parseColor("#9907f6");
			break;
		case 4:
			color_value = Color.parseColor("#009fe8");
			break;
		case 5:
			color_value = Color.parseColor("#1abc9c");
			break;
		case 6:
			color_value = Color.parseColor("#00ba1a");
			break;
		case 7:
			color_value = Color.parseColor("#d83d99");
			break;
		default:
			break;
		}
	}

	/**
	 * 关闭弹窗及切换顶部栏显示的Handler
	 */
	@SuppressLint("HandlerLeak")
	private Handler CloseHanlder = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 0 closes the picker popup, and messages 1 and 2 hide and show the top bar.
			if (msg.what == 0) {
				if (pw != null && pw.isShowing()) {
					pw.dismiss();
				}
			} else if (msg.what == 1) {
				line_top.setVisibility(View.GONE);
			} else if (msg.what == 2) {
				line_top.setVisibility(View.VISIBLE);
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// Does nothing in read-only mode. In update mode only types 8 and 9 react, each opening a
		// detail screen with request code 4. In other modes it edits the address inline as dialog
		// type 3.
		if (isCanEdit) {
            if(isUpdate){
                if (actionType == 8) {
                    Intent intent = new Intent(this, HDSettingPicActivity.class);
                    // The size check only guards the "adItem" extra; the screen still opens
                    // without it. The type 9 branch has no such check.
                    if (AppSession.getInstance().passStatuses != null
                            && AppSession.getInstance().passStatuses
                            .size() > position)
                        intent.putExtra("adItem", AppSession.getInstance().passStatuses.get(position));
                    intent.putExtra("uploadRandom", AppSession.getInstance().token);
                    intent.putExtra("check_index", position);
                    startActivityForResult(intent, 4);
                } else if (actionType == 9) {
                    Intent intent = new Intent(this,
                            HDSettingBluetoothActivity.class);
                    intent.putExtra("adItem", AppSession.getInstance().passStatuses.get(position));
                    intent.putExtra("check_index", position);
                    startActivityForResult(intent, 4);
                }
            }else{
                showEditDialog(3, position,
                        AppSession.getInstance().passStatuses.get(position)
                                .getAddress());
            }
		}
	}

	@Override
	public void httpResultToMapEventNew(boolean success, String result,
										String requestPath, int reqType, Map<String, String> map) {

	}
}
