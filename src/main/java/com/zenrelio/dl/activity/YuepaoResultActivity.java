/*
 * Shows the result screen of a two-person run, with one list row for the current user and, once
 * the server answers, one row for the partner. onCreate reads the intent extras, fills the user's
 * row from the local YuePaoDao record, builds the list and then requests the run detail.
 * httpResultToMapEvent overwrites the user's row with server data, builds the partner row, writes
 * the partner's profile back to the local record and refreshes the list on the UI thread. A failed
 * request falls back to the local record through the handler. Sharing captures the scroll view as
 * an image on a worker thread, opens DialogShareActivity, and uploads share points when that
 * screen returns.
 */
package com.zenrelio.dl.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dlsporting.server.app.dto.sport.VsRecord;
import com.dlsporting.server.common.model.SportRunRecord;
import com.dlsporting.server.common.model.UserInfo;
import com.zenrelio.dl.R;
import com.zenrelio.dl.adapter.RunningResultAdapter;
import com.zenrelio.dl.base.NavigationActivity;
import com.zenrelio.dl.bean.ShareBean;
import com.zenrelio.dl.config.AppConstants;
import com.zenrelio.dl.custom.dialog.CustomToast;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.database.YuePaoDao;
import com.zenrelio.dl.listener.HttpResultListener;
import com.zenrelio.dl.mode.YPRunningItem;
import com.zenrelio.dl.mode.YuePaoItem;
import com.zenrelio.dl.result.SportResultMainActivity;
import com.zenrelio.dl.tools.ApiClient;
import com.zenrelio.dl.tools.ApiRequests;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.DateUtils2;
import com.zenrelio.dl.tools.FormatUtils;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.tools.ScreenShotHelper;
import com.zenrelio.dl.util.EntityMapper;
import com.zenrelio.dl.util.ImageLoader2;
import com.zenrelio.dl.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 双人跑成绩界面
 */
public class YuepaoResultActivity extends NavigationActivity implements View.OnClickListener, AdapterView.OnItemClickListener, HttpResultListener {
	private static final String TAG = "yuepaoResultActivity";
	/**
	 * 跑步消息列表
	 */
	private ListView list_user;
	/**
	 * The header and the top bar swap visibility while a share image is being captured.
	 * onActivityResult and the capture-failure path swap them back.
	 */
	private LinearLayout line_header;
	private RunningResultAdapter adapter;
	private Button btn_back;
	private Button btn_camere;
	private Button btn_share;
	private LinearLayout topbar;
	/**
	 * 双人跑图像
	 */
	private ImageView yuepao_pic;
	/**
	 * Row for the current user. It is created up front so initData can always add it as list
	 * position 0, which onItemClick treats as the user's own run.
	 */
	private YPRunningItem ypMyRunningItem = new YPRunningItem();
	/**
	 * Row for the partner. It stays null until a server reply carries a partner run record, and
	 * initData then adds it as position 1.
	 */
	private YPRunningItem ypFdRunningItem;
	/** 分享数据 */
	private ScreenShotHelper mScreenShot = null;
	/**
	 * Path of the captured share image. Once it is set, later shares reuse it instead of taking a
	 * new screenshot.
	 */
	private String imageUrl = null;
	/**
	 * 界面意图传来的数据
	 */
	private String recordId = "";
	private String from = "game";//默认来自game
	/**
	 * Run rule (a target distance or a target duration). setLocalData seeds it from the local
	 * record, and httpResultToMapEvent replaces it with the server's copy.
	 */
	private com.dlsporting.server.common.model.DateRun yp = new com.dlsporting.server.common.model.DateRun();
	/** 获取的双人跑标志 */
	private int winStatu = 0;
	/** 获取的开始时间 */
	private String start_time = null;
	/**
	 * Partner route data from the server. Its file path and name are passed on when the partner
	 * row is tapped, and while it is null that tap only shows a toast.
	 */
	private VsRecord.FriendRoadRun friend;
	private String head_url;
	private ImageLoader2 imageLoader;
	/** 积分信息 */
	private CustomToast pointsToast;
	private String myFilePath;
	private ApiClient mHttpService;
	private ShareBean.ShareDocItem shareDocItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yuepao_record_result);
		imageLoader = new ImageLoader2(this, true, 45, 45, 3);
		// If reading an extra throws, the remaining fields keep their declared defaults.
		try {
			start_time = getIntent().getStringExtra("start_time");
			winStatu = getIntent().getIntExtra("winStatu", 0);
			Log.d(TAG, "winStatu--------------=" + winStatu);
			recordId = getIntent().getStringExtra("recordId");
			from = getIntent().getStringExtra("from");
			myFilePath = getIntent().getStringExtra("file_path");
			Log.d(TAG, "recordId------------=" + recordId);
			Log.d(TAG, "from------------=" + from);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The listener must be set before initHttp sends the request, because every reply arrives
		// through httpResultToMapEvent.
		mHttpService = new ApiClient(this);
		mHttpService.setListener(this);
		// The order matters here. setLocalData fills the user's row before initData adds it, and
		// initView must run before initData touches yuepao_pic. The adapter wraps the same items
		// list that initData later clears and refills, so notifyDataSetChanged sees the new rows.
		setLocalData();
		initView();
		initData();
		initEvent();
		adapter = new RunningResultAdapter(this, items);
		list_user.setAdapter(adapter);
		list_user.setOnItemClickListener(this);
		// This is repeated after every server refresh because the row count can change from one to
		// two.
		setListViewHeightBasedOnChildren(list_user);
		initHttp();
	}

	private void initHttp() {
		Log.d(TAG, "inithttp----recordId----------=" + recordId);
		// The reply is handled by the detail branch of httpResultToMapEvent, and the loading
		// dialog opened in initView stays up until a reply or a failure closes it.
		ApiRequests.getInstance().getYpDetail(mHttpService, "1", "1", recordId);
	}

	private void initView() {
		text_title = (TextView) findViewById(R.id.text_title);
		line_header = (LinearLayout) findViewById(R.id.line_header);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_camere = (Button) findViewById(R.id.btn_camere);
		btn_share = (Button) findViewById(R.id.btn_share);
		topbar = (LinearLayout) findViewById(R.id.topbar);
		yuepao_pic = (ImageView) findViewById(R.id.yuepao_pic);
		list_user = (ListView) findViewById(R.id.list_user);
		showScollMessageDialog("");
	}

	private void initEvent() {
		btn_back.setOnClickListener(this);
		btn_camere.setOnClickListener(this);
		btn_share.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_camere:
				startActivity(CameraActivity.class);
				break;
			case R.id.btn_share:
				// The top bar is shown and the header hidden so that the screenshot taken in
				// setShare uses the share layout.
				topbar.setVisibility(View.VISIBLE);
				line_header.setVisibility(View.GONE);
				setShare();
				break;

			default:
				break;
		}
	}

	private void setShare() {
		// Uses the share text and picture at index 1 of the application's share list.
		shareDocItem = DLApplication.getInstance().shareDocs.get(1);
		showScollMessageDialog("正在处理分享图片");

		((TextView) findViewById(R.id.share_text)).setText(shareDocItem.doc);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A screenshot is taken only when no image path exists yet. The 200 ms pause gives
				// the visibility changes made in onClick time to be drawn before the capture.
				if (FormatUtils.isBlank(imageUrl))
					try {
						Thread.sleep(200);
						mScreenShot = new ScreenShotHelper(YuepaoResultActivity.this);
						imageUrl = mScreenShot.capture(findViewById(R.id.scroll_main), shotImgPath);
					} catch (Exception e) {
						// On failure the path is cleared so the next share tries again. The dialog
						// and the normal layout are restored on the UI thread before the worker
						// returns.
						imageUrl = null;
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								closeScollMessageDialog();
								topbar.setVisibility(View.GONE);
								line_header.setVisibility(View.VISIBLE);
								showToast(getString(R.string.share_cut_failure));
							}
						});
						return;
					}
				// Request code 2 is matched in onActivityResult. Both the local screenshot path
				// and the server picture URL are handed to the share screen.
				handler.post(new Runnable() {

					@Override
					public void run() {
						closeScollMessageDialog();
						Intent it = new Intent(YuepaoResultActivity.this, DialogShareActivity.class);
						it.putExtra("shareNetPath", shareDocItem.picPath + shareDocItem.picName);
						it.putExtra("isShowSavaButton", false);
						it.putExtra("sharepath", imageUrl);
						it.putExtra("descript", shareDocItem.doc);
						int r = (int) ((Math.random() * 9 + 1) * 100000);
						it.putExtra("thumb", shareDocItem.picBmp);
						startActivityForResult(it, 2);
					}
				});
			}
		}).start();
	}


	/**
	 * Handles the return from the share screen (request code 2). The normal layout comes back, and
	 * any result code other than 200 triggers the points upload, whose reply lands in the
	 * /user/upLoadJiFen.do branch of httpResultToMapEvent.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 2: {
				topbar.setVisibility(View.GONE);
				line_header.setVisibility(View.VISIBLE);
				if (resultCode != 200) {
					showScollMessageDialog("");
					ApiRequests.getInstance().uploadJiFen(mHttpService, "10-1-1", "20");
				}
			}
			break;
		}
	}


	/**
	 * Builds the user's row from the local record for recordId and the current user id, so the
	 * screen has data before the server replies and without it. With no record it shows a toast
	 * and finishes. Both type branches copy distance and duration the same way; the type only
	 * decides whether yp gets a target distance (type 0) or a target duration. The display name
	 * falls back from nickname to username.
	 */
	private void setLocalData() {
		YuePaoItem yuePaoItem = new YuePaoDao(DatabaseHelper.getInstance(getApplicationContext())).queryByActAndUser(recordId, DLApplication.userId, DatabaseHelper.getDatabase());
		if (yuePaoItem == null) {
			showToast(getString(R.string.error_data_other));
			finish();
		} else {
			if (yuePaoItem.getYuepao_type() == 0) {
				int d = (yuePaoItem.getYuepao_type_param() * 1000);
				ypMyRunningItem.runningDistance = yuePaoItem.getDistance();

			} else {
				ypMyRunningItem.runningDistance = yuePaoItem.getDistance();
			}
			ypMyRunningItem.runningCalorie = "" + yuePaoItem.getCalorie();
			ypMyRunningItem.runningHeartRate = "" + yuePaoItem.getHr_beat();

			if (yuePaoItem.getYuepao_type() != 0) {
				int t = yuePaoItem.getYuepao_type_param() * 60;
				ypMyRunningItem.runningTime = yuePaoItem.getDuration();
			} else {
				ypMyRunningItem.runningTime = yuePaoItem.getDuration();
			}
			ypMyRunningItem.timeStr = getViewText(ypMyRunningItem.runningTime);
			ypMyRunningItem.distanceStr = MapUtils.TWO_DECIMAL_FORMAT.format(getTotalDistance(ypMyRunningItem.runningDistance));

			ypMyRunningItem.head_url = MapUtils.extractUrl(DLApplication.headUrl);
			if (DLApplication.getInstance().currentUser != null && !TextUtils.isEmpty(DLApplication.getInstance().currentUser.nickname))
				ypMyRunningItem.nickName = DLApplication.getInstance().currentUser.nickname;
			else if (DLApplication.getInstance().currentUser != null && !TextUtils.isEmpty(DLApplication.getInstance().currentUser.username))
				ypMyRunningItem.nickName = DLApplication.getInstance().currentUser.username;
			if (DLApplication.getInstance().currentUser != null)
				ypMyRunningItem.sex = DLApplication.getInstance().currentUser.sex;
			if (yuePaoItem.getYuepao_type() == 0) {
				yp.setDistance((double) yuePaoItem.getYuepao_type_param());
			} else {
				yp.setDuration(yuePaoItem.getYuepao_type_param());
			}
		}
	}

	/**
	 * 跑步的类型 公里数还是时间
	 */
	private int mYpType, mTargetDistance, mTargetDuration;

	/**
	 * Derives the run type from the server rule. A numeric distance above zero gives type 0 with a
	 * target of distance times 1000 (3 gives 3000). Otherwise the duration is read as minutes and
	 * converted to seconds (30 gives 1800). If neither string is numeric the fields keep their
	 * earlier values, and a null rule changes nothing.
	 */
	private void getYpType(com.dlsporting.server.common.model.DateRun lineYP) {
		if (lineYP != null) {
			String TargetDistances = lineYP.getDistance() + "";
			String TargetDurations = lineYP.getDuration() + "";
			if (StringUtils.isNumeric(TargetDistances)) {
				Float distances = Float.parseFloat(TargetDistances);
				if (distances != null && distances > 0) {
					mYpType = 0;
					mTargetDistance = (int) (Float.parseFloat(TargetDistances) * 1000);
				} else {
					mYpType = 1;
					mTargetDuration = Integer.parseInt(TargetDurations) * 60;
				}
			} else {
				if (StringUtils.isNumeric(TargetDurations)) {
					mYpType = 1;
					mTargetDuration = Integer.parseInt(TargetDurations) * 60;
				}
			}
		}
	}

	/**
	 * (转换为千米) 保留两位小数
	 */
	private float getTotalDistance(float totalDistance) {
		// Divides by 1000 and rounds to hundredths: 5234 becomes 5.234, times 100 is 523.4,
		// rounded 523, so 5.23.
		return Math.round(totalDistance / 1000.0f * 100.0f) / 100.0f;
	}

	/**
	 * Scratch fields shared by every getViewText call; each call overwrites all three.
	 */
	int hours = 0;
	int minutes = 0;
	int seconds = 0;

	/**
	 * Formats seconds as HH:MM:SS. For example, 3725 gives 1 hour, 2 minutes and 5 seconds, so
	 * 01:02:05. Hours are not wrapped at 24.
	 */
	private String getViewText(int source) {
		hours = source / 60 / 60;
		minutes = source / 60 % 60;
		seconds = source % 60;
		return String.format("%1$02d:%2$02d:%3$02d", hours, minutes, seconds);
	}


	Bitmap myPhoto = null;

	/**
	 * Dispatches server replies by request path. UI work is posted through runOnUiThread or the
	 * handler. A failed request sends message 1, so the local record is loaded again.
	 */
	@Override
	public void httpResultToMapEvent(boolean success, String result, String requestPath, int reqType) {
		Log.d(TAG, "json------------" + result);
		Log.d(TAG, "url------------" + requestPath);
		if (success) {
			if ("/record/detail.do".equals(requestPath) || "/record/ypDetail.do".equals(requestPath)) {
				final com.dlsporting.server.app.dto.sport.RecordDetailDtoRes rs = MapUtils.parseJson(result, com.dlsporting.server.app.dto.sport.RecordDetailDtoRes.class);
				if (rs != null) {
					// The server's rule replaces the local one and resets the run type fields
					// through getYpType.
					yp = rs.getYp();//拿到规则（时间或公里数）
					getYpType(yp);
					SportRunRecord myRun = rs.getRecord();
					if (myRun != null) {
						// A missing distance or duration counts as 0. The distance goes through
						// Doub2Str2 and back to a float before getTotalDistance formats it.
						double distance = myRun.getTotalKm() != null ? myRun.getTotalKm().doubleValue() : 0;
						ypMyRunningItem.runningDistance = Float.parseFloat(Doub2Str2(distance));
						ypMyRunningItem.runningID = String.valueOf(myRun.getRunId());
						ypMyRunningItem.runningSpeed = MapUtils.formatDouble(myRun.getRealSpeed());
						ypMyRunningItem.runningCalorie = MapUtils.formatDouble(myRun.getCalorie());
						ypMyRunningItem.runningAltidude = MapUtils.toIntegerString(myRun.getClimbHeigh());
						ypMyRunningItem.runningHeartRate = myRun.getHrBeats() + "";
						int duration = myRun.getDuration() != null ? myRun.getDuration().intValue() : 0;
						ypMyRunningItem.runningTime = duration;
						ypMyRunningItem.timeStr = getViewText(ypMyRunningItem.runningTime);
						ypMyRunningItem.distanceStr = MapUtils.TWO_DECIMAL_FORMAT.format(getTotalDistance(ypMyRunningItem.runningDistance));
						ypMyRunningItem.head_url = MapUtils.extractUrl(DLApplication.headUrl);
						if (DLApplication.getInstance().currentUser != null && !TextUtils.isEmpty(DLApplication.getInstance().currentUser.nickname))
							ypMyRunningItem.nickName = DLApplication.getInstance().currentUser.nickname;
						else if (DLApplication.getInstance().currentUser != null && !TextUtils.isEmpty(DLApplication.getInstance().currentUser.username))
							ypMyRunningItem.nickName = DLApplication.getInstance().currentUser.username;
						Log.d("zgzg", "ypMyRunningItem.nickName------------=" + ypMyRunningItem.nickName);
					}
					VsRecord vsrecord = rs.getVsRecord();
					if (vsrecord != null) {
						SportRunRecord friendRun = vsrecord.getRecord();
						// When the partner has no run record, message 2 only closes the dialog and
						// this reply ends without refreshing the list.
						if (friendRun == null) {
							handler.sendEmptyMessage(2);
							return;
						}
						ypFdRunningItem = new YPRunningItem();
						double distance = friendRun.getTotalKm() != null ? friendRun.getTotalKm().doubleValue() : 0;
						ypFdRunningItem.runningDistance = Float.parseFloat(Doub2Str2(distance));
						ypFdRunningItem.runningID = String.valueOf(friendRun.getRunId());
						ypFdRunningItem.runningSpeed = MapUtils.formatDouble(friendRun.getRealSpeed());
						ypFdRunningItem.runningCalorie = MapUtils.formatDouble(friendRun.getCalorie());
						ypFdRunningItem.runningAltidude = MapUtils.toIntegerString(friendRun.getClimbHeigh());
						ypFdRunningItem.runningHeartRate = friendRun.getHrBeats() + "";
						int duration = friendRun.getDuration() != null ? friendRun.getDuration().intValue() : 0;
						ypFdRunningItem.runningTime = duration;
						ypFdRunningItem.timeStr = getViewText(ypFdRunningItem.runningTime);
						ypFdRunningItem.distanceStr = MapUtils.TWO_DECIMAL_FORMAT.format(getTotalDistance(ypFdRunningItem.runningDistance));
						UserInfo userInfo = vsrecord.getUserInfo();
						if (userInfo != null) {
							// Falls back to the username when no nickname is set. Sex is 1 only
							// when the server sends "1"; any other value maps to 0.
							ypFdRunningItem.nickName = userInfo.getNickName() == null ? userInfo.getUserName() : userInfo.getNickName();
							head_url = MapUtils.extractUrl(AppConstants.ApiEndpoints.API_HOST + userInfo.getPicPath() + userInfo.getPicName());
							ypFdRunningItem.head_url = head_url;
							ypFdRunningItem.sex = "1".equals(userInfo.getSex()) ? 1 : 0;

							// The partner's id, names and full photo URL are saved into the local
							// record for this run and user, so later local loads know the partner.
							ContentValues values = new ContentValues();
							values.put("partner_id", userInfo.getUserId());
							values.put("partner_name", userInfo.getUserName());
							values.put("partner_nick_name", userInfo.getNickName());
							values.put("partner_photo", AppConstants.ApiEndpoints.API_HOST + userInfo.getPicPath() + userInfo.getPicName());
							new YuePaoDao(DatabaseHelper.getInstance(getApplicationContext())).updateByActAndUser(recordId, DLApplication.userId, values);
						}
						friend = vsrecord.vsRoadRun;
						// friendYuePaoItem collects the partner's run for SportResultMainActivity.
						// EntityMapper copies the matching fields, then the user, times, activity
						// id and distance are set explicitly, with the distance cut to an int.
						EntityMapper.copyFields(friendYuePaoItem, friendRun);
						friendYuePaoItem.setUser_id(friendRun.getUserId());
						friendYuePaoItem.setStart_time(DateUtils2.formatDate(friendRun.getStartTime(), "yyyy-MM-dd HH:mm:ss"));
						friendYuePaoItem.setEnd_time(DateUtils2.formatDate(friendRun.getEndTime(), "yyyy-MM-dd HH:mm:ss"));
						friendYuePaoItem.setAct_id(friendRun.actId);
						friendYuePaoItem.setDistance((int) distance);
					}
					// Rebuilds the rows and the picture, then resizes the list, all on the UI
					// thread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							closeScollMessageDialog();
							initData();
							adapter.notifyDataSetChanged();
							setListViewHeightBasedOnChildren(list_user);
						}
					});
				}


			} else if ("/user/upLoadJiFen.do".equals(requestPath)) {
				// For the points reply, a parsed result shows a toast with the points earned. The
				// dialog is closed whether or not parsing worked.
				final com.dlsporting.server.app.dto.friend.PointsRes rs = MapUtils.parseJson(result, com.dlsporting.server.app.dto.friend.PointsRes.class);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (rs == null)
							return;
						pointsToast = new CustomToast(YuepaoResultActivity.this).setMessage("分享成功", rs.getIntegralNum());
						pointsToast.show();
					}
				});
				closeScollMessageDialog();
			}

		} else {
			handler.sendEmptyMessage(1);
		}
	}

	@Override
	protected void onStop() {
		// Closes a points toast that is still showing so it does not outlive the screen.
		if (pointsToast != null && pointsToast.isShowing()) {
			pointsToast.dismiss();
		}
		super.onStop();
	}

	/**
	 * Handles messages on the looper of the thread that created the activity. Message 1 closes the
	 * dialog and reloads the local record after a failed request. Message 2 closes the dialog when
	 * the partner has no run record, and message 0 only closes it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1: {
					closeScollMessageDialog();
					setLocalData();
				}
				break;
				case 0:
					closeScollMessageDialog();
					break;
				case 2: {
					closeScollMessageDialog();
				}
				break;

				default:
					break;
			}
		}
	};
	/**
	 * Backing list shared with the adapter. initData changes it in place rather than replacing it.
	 */
	List<YPRunningItem> items = new ArrayList<YPRunningItem>();
	/**
	 * Partner run handed to SportResultMainActivity; it is filled in httpResultToMapEvent.
	 */
	private YuePaoItem friendYuePaoItem = new YuePaoItem();

	/**
	 * Rebuilds the list with the user's row first, then the partner's row if it is known. The
	 * picture follows the two rows' sex values: equal and 1 gives yuepao_2boy, equal otherwise
	 * gives yuepao_2girl, and different values or no partner give yuepao_boygirl.
	 */
	public void initData() {
		items.clear();
		items.add(ypMyRunningItem);
		if (ypFdRunningItem != null)
			items.add(ypFdRunningItem);
		if (ypMyRunningItem != null && ypFdRunningItem != null) {
			if (ypMyRunningItem.sex == ypFdRunningItem.sex)
				if (ypMyRunningItem.sex == 1) {
					yuepao_pic.setImageResource(R.drawable.yuepao_2boy);
				} else {
					yuepao_pic.setImageResource(R.drawable.yuepao_2girl);
				}
			else
				yuepao_pic.setImageResource(R.drawable.yuepao_boygirl);
		} else {
			yuepao_pic.setImageResource(R.drawable.yuepao_boygirl);
		}


    }

    /**
     * Row 0 is always the user's own run, opened with the file path from this screen's intent. Any
     * other row opens the partner's run with friendYuePaoItem and the server route file, or shows
     * a toast when no route data came back.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            //跳转到自己跑步画面

            Intent intent = new Intent(this, SportResultMainActivity.class);
            intent.putExtra("recordId", recordId);
            intent.putExtra("runId", ypMyRunningItem.runningID);
            intent.putExtra("start_time", start_time);
            intent.putExtra("actionType", 1);
            intent.putExtra("file_path", myFilePath);
            intent.putExtra("userId", DLApplication.userId);
            intent.putExtra("type", 2);
            startActivity(intent);
        } else {
            //跳转到好友跑步画面
            if (friend != null) {
                Intent intent = new Intent(this, SportResultMainActivity.class);
                intent.putExtra("yuePaoItem", friendYuePaoItem);
                intent.putExtra("recordId", recordId);
                intent.putExtra("runId", ypFdRunningItem.runningID);
                intent.putExtra("start_time", start_time);
                intent.putExtra("actionType", 1);
                intent.putExtra("userId", String.valueOf(friendYuePaoItem.getUser_id()));
                intent.putExtra("file_path", friend.filePath + friend.fileName);
                intent.putExtra("type", 2);
                startActivity(intent);
            } else
                showToast("无对方线路数据");
        }
    }
}
