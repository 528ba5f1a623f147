/*
 * Shows the ranking list of one activity, page by page, together with a separate row for the
 * current user. onCreate reads the intent extras and then calls initView and getData.
 * action_subject must be known before initView, because it picks which of the two adapters is
 * built, and later callbacks use only that adapter. getData asks for one page; getHttpResultToMap
 * turns the reply into RankItem objects, merges and sorts them into mRankList, which the adapter
 * shares, and advances mPageStart. Tapping any row either opens a detail screen (history mode) or
 * returns the chosen item to the caller.
 */
package com.zenrelio.dl.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dlsporting.server.app.dto.activity.ActionUserDetailDtoRes;
import com.dlsporting.server.common.model.ActionUserDetail;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenrelio.dl.R;
import com.zenrelio.dl.adapter.RankDrypAdapter;
import com.zenrelio.dl.adapter.RankListAdapter;
import com.zenrelio.dl.config.AppConstants;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.custom.dialog.DialogOnClickListener;
import com.zenrelio.dl.custom.dialog.PopupDialog;
import com.zenrelio.dl.mode.RankItem;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.FormatUtils;
import com.zenrelio.dl.tools.ApiRequests;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.util.ImageLoader2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 活动详情--排行榜
 */
@SuppressLint("ParserError")
public class HdRankListActivity extends NetWorkActivity implements
		View.OnClickListener {

	/**
	 * Handed to whichever adapter initView creates and then changed in place, so the adapter sees
	 * every added page after notifyDataSetChanged.
	 */
	private List<RankItem> mRankList; // 排行列表项数据
	private RankListAdapter mAdapter;
	private PullToRefreshListView mListView; // 排行列表视图
	private EditText mEditSearch; // 用户搜索框

	// 排行列表显示当前用户的信息
	private TextView mTextName;
	private ImageView mImgHead;
	private TextView mTextNameDryp;
	private ImageView mImgHeadDryp;
	private TextView mTextRank;
	private TextView mTextRankDryp;
	private TextView mTextDistance, mTextDistanceDryp;
	private TextView mTextNoInfo;
	private TextView mTextCheckPoint;
	private TextView mTextTime;
	private TextView mTextTimeDryp;
	private LinearLayout mLineUser;
	private LinearLayout mLineUserDryp;

	/**
	 * Sent with every score request and passed on to detail screens and result intents.
	 */
	private String mActionId;
	/**
	 * Only the exact string "true" selects history mode; any other value, null included, makes a
	 * row tap return a result instead.
	 */
	private String mIsHistory;
	private String action_name;
	private String action_endtime;
	/**
	 * Subjects 5 and 6 select RankDrypAdapter and the _dryp user row; every other value, including
	 * the default 0 when no extras exist, uses RankListAdapter.
	 */
	private int action_subject = 0;

	private ListView mActualListView;
	private ImageLoader2 mImageLoader;
	static final int PAGE_SIZE = 20;
	/**
	 * Offset of the next page to request; it grows by PAGE_SIZE after each non-empty reply, for
	 * example 0, 20, 40.
	 */
	private int mPageStart = 0;
	/**
	 * Set once a later page comes back empty, which stops the last-item listener from asking for
	 * more.
	 */
	private boolean mIsLastpage = false;
	private List<Integer> doubtUsers; // 作弊用户信息
	/**
	 * Makes sure the noSort entries are appended to only one page, so they are not repeated on
	 * later pages.
	 */
	private boolean add = false;

	/**
	 * Filled from each score reply; null until the first reply arrives or when the server sends no
	 * entry for this user, and onClick does nothing while it is null.
	 */
	private ActionUserDetail myActionUserDetail;

	private RankDrypAdapter mDRYPAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hd_ranklist);
		DLApplication.getInstance().addActivity(this);
		mActionId = getIntent().getStringExtra("actionId");
		mIsHistory = getIntent().getStringExtra("isHistory");
		if (getIntent().getExtras() != null) {
			action_name = getIntent().getStringExtra("action_name");
			action_endtime = getIntent().getStringExtra("action_endtime");
			action_subject = getIntent().getIntExtra("action_subject", 0);
		}

		initView();
		getData();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		registerHeadComponent("活动排名", 0, "返回", 0, null, "导出", 0,
				rightButtonListener);

		mEditSearch = (EditText) findViewById(R.id.edit_search);
		mImgHead = (ImageView) findViewById(R.id.img_head);

		mImgHeadDryp = (ImageView) findViewById(R.id.img_head_dryp);
		mTextRank = (TextView) findViewById(R.id.text_rank);
		mTextRankDryp = (TextView) findViewById(R.id.text_rank_dryp);
		mTextName = (TextView) findViewById(R.id.text_name);
		mTextNameDryp = (TextView) findViewById(R.id.text_name_dryp);
		mTextDistance = (TextView) findViewById(R.id.text_distance);
		mTextDistanceDryp = (TextView) findViewById(R.id.text_distance_dryp);
		mTextNoInfo = (TextView) findViewById(R.id.text_noinfo);
		mTextCheckPoint = (TextView) findViewById(R.id.text_checkpoint);
		mTextTime = (TextView) findViewById(R.id.text_time);
		mTextTimeDryp = (TextView) findViewById(R.id.text_time_dryp);
		mLineUser = (LinearLayout) findViewById(R.id.line_user);
		mLineUserDryp = (LinearLayout) findViewById(R.id.line_user_dryp);

		mRankList = new ArrayList<RankItem>();
		mListView = (PullToRefreshListView) findViewById(R.id.list_rank);

		// Only one of mDRYPAdapter and mAdapter is created here, so the filter and refresh code
		// must test action_subject the same way before calling either one.
		if (action_subject == 5 || action_subject == 6) {
			mDRYPAdapter = new RankDrypAdapter(this, mRankList);
			mListView.setAdapter(mDRYPAdapter);
			mLineUser.setVisibility(View.GONE);
			mLineUserDryp.setVisibility(View.VISIBLE);
		} else {
			mAdapter = new RankListAdapter(this, mRankList);
			mListView.setAdapter(mAdapter);
			mLineUser.setVisibility(View.VISIBLE);
			mLineUserDryp.setVisibility(View.GONE);
		}
		mLineUser.setOnClickListener(this);

		mLineUserDryp.setOnClickListener(this);
		// 列表点击事件
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The RankItem comes from the row view's tag under R.id.item_tag, not from
				// position, so it still matches the row after the list has been filtered.
				RankItem item = (RankItem) view.getTag(R.id.item_tag);
				// 进入历史用户活动信息显示界面
				if ("true".equals(mIsHistory)) {
					Intent intent;
					if (action_subject == 5 || action_subject == 6) {

						intent = new Intent(HdRankListActivity.this,
								HdDRYPFriendHisDetailsActivity.class);

					} else {
						intent = new Intent(HdRankListActivity.this,
								HdFriendHisDetailsActivity.class);
					}
					intent.putExtra("id", item.getUserId() + "");
					Log.d("zgzg", "item.getUserId()----------------------="
							+ item.getUserId());
					intent.putExtra("actionId", mActionId);
					intent.putExtra("item", item);
					Log.d("zgzg", "item----------------------="
							+ item.toString());
					intent.putExtra("action_name", action_name);
					intent.putExtra("action_endtime", action_endtime);
					startActivity(intent);
				} else {
					// 返回用户选中的队员信息
					Intent intent = new Intent();
					intent.putExtra("actionId", mActionId);
					intent.putExtra("item", item);
					setResult(RESULT_OK, intent);
					finish();
				}
			}

		});

		// Pull-to-refresh is turned off; more pages load only through the last-item listener
		// below.
		mListView.setMode(PullToRefreshBase.Mode.DISABLED); // 不支持下拉刷新
		mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() // 加载更多
				{

					@Override
					public void onLastItemVisible() {
						// Reaching the bottom asks for the page at mPageStart, unless an earlier
						// empty reply has already marked the last page.
						if (!mIsLastpage) {
							getData();
						}
					}

				});
		mListView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

		mActualListView = mListView.getRefreshableView();
		mActualListView.setHeaderDividersEnabled(false);

		// 给用户搜索框添加文本监听事件
		mEditSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 按输入内容过滤排行列表

				if (action_subject == 5 || action_subject == 6) {

					mDRYPAdapter.getFilter().filter(s);
				} else {
					mAdapter.getFilter().filter(s);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		mImageLoader = new ImageLoader2(this, true, 50.0F, 50.0F, 3);

	}

	private View.OnClickListener rightButtonListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The export dialog asks for an email address; mailScore sends the scores there, and
			// the reply is handled in getHttpResultToMap.
			final PopupDialog dialog = new PopupDialog(
					HdRankListActivity.this);
			View view = LayoutInflater.from(HdRankListActivity.this).inflate(
					R.layout.alert_edit_dialog, null);
			final EditText editText = (EditText) view
					.findViewById(R.id.editText1);
			dialog.setView(view);
			dialog.setPositiveButton("确定", new DialogOnClickListener() {

				@Override
				public void onClick(View view, int which) {
					// An invalid address only shows a toast and leaves the dialog open, so the
					// user can correct it.
					if (!FormatUtils.isEmail(editText.getText().toString())) {
						showToast("请输入有效的邮箱号");
					} else {
						showScollMessageDialog("正在导出请稍等");
						dialog.close();
						ApiRequests.getInstance().mailScore(mHttpService,
								mActionId, editText.getText().toString());
					}
				}
			});
			dialog.setNegativeButton("取消", null);
			dialog.show();
		}
	};

	/**
	 * 获取服务器数据
	 */
	private void getData() {
		// The loading dialog is closed again in getHttpResultToMap or httpRequestError.
		showScollMessageDialog("正在获取排名列表，请稍后...");
		// 与服务器交互，获取排行列表数据
		ApiRequests.getInstance().getActionFinalScorePaged(mHttpService,
				mActionId, mPageStart + "", PAGE_SIZE + "");
	}

	@Override
	protected void getHttpResultToMap(String result, String cbApi) {
		closeScollMessageDialog();

		if ("/activity/getActionFinallyScore1.do".equals(cbApi)) {

			// 提取返回的活动排名结果及作弊用户信息
			ActionUserDetailDtoRes actUserDetailDtoRes = MapUtils.parseJson(
					result, ActionUserDetailDtoRes.class);
			// A reply that cannot be parsed on a later page, when rows are already shown, is
			// treated as the end of the list; on the first page nothing changes.
			if (actUserDetailDtoRes == null) {

				if (mPageStart > 0 && mRankList.size() > 0) {
					mIsLastpage = true;
					Toast.makeText(HdRankListActivity.this,
							R.string.tip_last_page, Toast.LENGTH_SHORT).show();
				}
			} else {
				doubtUsers = actUserDetailDtoRes.doubtUsers;
				List<ActionUserDetail> List = actUserDetailDtoRes
						.getActionUserDetail();
				// noSort entries are appended after the sorted entries of the first reply that
				// carries them, and the add flag then blocks any further appends.
				if (actUserDetailDtoRes.noSort != null
						&& actUserDetailDtoRes.noSort.size() > 0 && !add) {
					if (List == null) {
						List = new ArrayList<ActionUserDetail>();
					}
					List.addAll(actUserDetailDtoRes.noSort);
					add = true;
				}
				// An empty later page marks the last page; an empty first page leaves the list and
				// the user row as they are.
				if (List == null || List.size() == 0) {
					if (mPageStart > 0 && mRankList.size() > 0) {
						mIsLastpage = true;
						Toast.makeText(HdRankListActivity.this,
								R.string.tip_last_page, Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					Log.d("zgzg", "CurrentNearGroupList--------------="
							+ List.size());
					List<RankItem> rankList = new ArrayList<RankItem>();
					for (ActionUserDetail actionUserDetail : List) {
						RankItem item = new RankItem();

						// 提取好友信息，封装到item中，在列表中显示
						item.setUserId(actionUserDetail.getUserId());
						// A sortId of 0 becomes rank "9999", which sends unranked users to the end
						// once Collections.sort runs, if RankItem compares by rank.
						if (actionUserDetail.getSortId() == 0) {
							item.setRank("9999");
						} else {
							item.setRank(String.valueOf(actionUserDetail
									.getSortId()));
						}
						// Falls back to the user name when there is no nickname.
						item.setName(actionUserDetail.getNickName() == null ? actionUserDetail
								.getUserName() : actionUserDetail.getNickName());
						item.setCheckPoint("检查点个数"
								+ String.valueOf(actionUserDetail.getChknum()));
						// totalKm is divided by 1000.0 (12345 gives 12.345), formatted by
						// Doub2Str2, parsed back into a float and shown with the kilometre suffix.
						item.setDistance(Float
								.parseFloat(Doub2Str2(actionUserDetail
										.getTotalKm() / 1000.0))
								+ "公里");
						// Uses sduration when it is neither 99999999 nor 0; otherwise it falls
						// back to duration.
						item.setTime(99999999 != actionUserDetail.getSduration()
								&& actionUserDetail.getSduration() != 0 ? FormatUtils
								.formatTimeWithHundredths(actionUserDetail
										.getSduration())
								: FormatUtils
										.formatTimeWithHundredths(actionUserDetail
												.getDuration()));
						if (actionUserDetail.getSex() != null) {
							item.setSex(Integer.valueOf(actionUserDetail.getSex()));
						} else {
							// A missing sex in a list row defaults to 1.
							item.setSex(1);
						}

						if (!TextUtils.isEmpty(actionUserDetail.getPicPath())
								&& !TextUtils.isEmpty(actionUserDetail
										.getPicName())) {
							String url = MapUtils
									.extractUrl(AppConstants.ApiEndpoints.API_HOST
											+ actionUserDetail.getPicPath()
											+ actionUserDetail.getPicName());
							item.setPicUrl(url);
						}

						item.setLatitude(actionUserDetail.getLatitude());
						item.setLongitude(actionUserDetail.getLongitude());
						rankList.add(item);
					}
					myActionUserDetail = actUserDetailDtoRes
							.getMyActionUserDetail();
					// 显示当前用户信息
					if (myActionUserDetail == null) {
						mTextNoInfo.setVisibility(View.VISIBLE);
						boolean b = false;
						if (actUserDetailDtoRes.noSort != null) {
							for (ActionUserDetail au : actUserDetailDtoRes.noSort) {
								if (DLApplication.userId
										.equals(String.valueOf(au.getUserId()))) {
									b = true;
									break;
								}
							}
						}
						if (b) {
							mTextNoInfo.setText("参与活动时速度过快，成绩不计入排名。");
						}
						mLineUser.setVisibility(View.GONE);
						mLineUserDryp.setVisibility(View.GONE);
					} else {
						// A sortId of 0 shows "- -" as the user's rank instead of a number.
						if (myActionUserDetail.getSortId() == 0) {
							mTextRank.setText("- -");
							mTextRankDryp.setText("- -");
						} else {
							mTextRank.setText(String
									.valueOf(myActionUserDetail.getSortId()));
							mTextRankDryp
									.setText(String
											.valueOf(myActionUserDetail
													.getSortId()));
						}

						mTextName
								.setText(myActionUserDetail.getNickName() == null ? myActionUserDetail
										.getUserName() : myActionUserDetail
										.getNickName());
						mTextNameDryp
								.setText(myActionUserDetail.getNickName() == null ? myActionUserDetail
										.getUserName() : myActionUserDetail
										.getNickName());
						mTextCheckPoint.setText("检查点个数"
								+ String.valueOf(myActionUserDetail.getChknum()));
						float d = Float
								.parseFloat(Doub2Str2(myActionUserDetail
										.getTotalKm() / 1000.0));

						String time = FormatUtils
								.formatTimeWithHundredths(myActionUserDetail
										.getDuration());
						mTextTime.setText(time);
						mTextTimeDryp.setText(time);
						mTextDistance.setText(d + "公里");
						mTextDistanceDryp.setText(d + "公里");
						// The default head image follows the logged-in user's sex; a picture from
						// the server then replaces it when both picPath and picName are present.
						if (DLApplication.getInstance().currentUser.sex == 0) {
							mImgHead.setImageResource(R.drawable.nomal_girl);
							mImgHeadDryp
									.setImageResource(R.drawable.nomal_girl);
						} else {
							mImgHead.setImageResource(R.drawable.nomal_boy);
							mImgHeadDryp.setImageResource(R.drawable.nomal_boy);
						}
						if (!TextUtils.isEmpty(myActionUserDetail.getPicPath())
								&& !TextUtils.isEmpty(myActionUserDetail
										.getPicName())) {
							String picUrl = MapUtils
									.extractUrl(AppConstants.ApiEndpoints.API_HOST
											+ myActionUserDetail.getPicPath()
											+ myActionUserDetail.getPicName());
							mImageLoader.display(picUrl, mImgHead);
							mImageLoader.display(picUrl, mImgHeadDryp);
						}
						mTextNoInfo.setVisibility(View.GONE);
						// Only the user row that matches the adapter chosen in initView is shown.
						if (action_subject == 5 || action_subject == 6) {
							mLineUser.setVisibility(View.GONE);
							mLineUserDryp.setVisibility(View.VISIBLE);
						} else {
							mLineUser.setVisibility(View.VISIBLE);
							mLineUserDryp.setVisibility(View.GONE);
						}
					}
					// The first page replaces any old rows; later pages are added, and the whole
					// list is sorted again, so rows from different pages can mix.
					if (mPageStart == 0) {
						mRankList.clear();
					}
					// 在列表中添加所有结果，并重新排列
					mRankList.addAll(rankList);
					Collections.sort(mRankList);
					Log.d("zgzg", "mRankList--------------=" + mRankList.size());
					mPageStart += PAGE_SIZE;
					// The adapter is refreshed on the UI thread; the suspect user ids are given
					// only to RankListAdapter.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (action_subject == 5 || action_subject == 6) {
								mDRYPAdapter.notifyDataSetChanged();
							} else {
								mAdapter.setUserIds(doubtUsers);// 传递作弊用户数据
								mAdapter.notifyDataSetChanged();
							}
						}
					});
				}
			}

		} else if ("/activity/mailScore.do".equals(cbApi)) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					showToast("成绩已发送至改邮箱,请查收!");
				}
			});
		}
	}

	@Override
	protected void httpRequestError(String result, String cbApi) {

		closeScollMessageDialog();
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				showToast(getString(R.string.error_network));
			}
		});

	}

	/**
	 * 秒数转换成 00:00:00 时形式
	 *
	 * @param sec
	 * @return
	 */
	private String secToHourMinSec(int sec) {
		// For example, 3725 seconds gives hour 1 and remainSec 5.
		int hour = sec / 60 / 60;
		int min = sec / 60;
		int remainSec = sec % 60;
		// Each field is zero-padded to at least two digits.
		return String.format("%1$02d:%2$02d:%3$02d", hour, min, remainSec);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Both user-row ids fall through to the same branch, so the _dryp layout behaves like the
		// normal one.
		case R.id.line_user:

		case R.id.line_user_dryp:
			// 这里点击个人信息行，进入个人信息界面

			if (myActionUserDetail != null) {
				// Builds a RankItem from the user's own entry in the same way as list rows, with
				// two differences: the time always uses duration, and a missing sex defaults to 0.
				RankItem item = new RankItem();

				// 提取当前用户信息，封装到item中
				item.setUserId(myActionUserDetail.getUserId());
				if (myActionUserDetail.getSortId() == 0) {
					item.setRank("9999");
				} else {
					item.setRank(String.valueOf(myActionUserDetail.getSortId()));
				}
				item.setName(myActionUserDetail.getNickName() == null ? myActionUserDetail
						.getUserName() : myActionUserDetail.getNickName());
				item.setCheckPoint("检查点个数"
						+ String.valueOf(myActionUserDetail.getChknum()));
				item.setDistance(Float.parseFloat(Doub2Str2(myActionUserDetail
						.getTotalKm() / 1000.0)) + "公里");
				item.setTime(FormatUtils.formatTimeWithHundredths(myActionUserDetail
						.getDuration()));
				if (myActionUserDetail.getSex() != null) {
					item.setSex(Integer.valueOf(myActionUserDetail.getSex()));
				} else {
					item.setSex(0);
				}

				if (!TextUtils.isEmpty(myActionUserDetail.getPicPath())
						&& !TextUtils.isEmpty(myActionUserDetail.getPicName())) {
					String url = MapUtils
							.extractUrl(AppConstants.ApiEndpoints.API_HOST
									+ myActionUserDetail.getPicPath()
									+ myActionUserDetail.getPicName());
					item.setPicUrl(url);
				}
				item.setLatitude(myActionUserDetail.getLatitude());
				item.setLongitude(myActionUserDetail.getLongitude());
				// 进入历史用户活动信息显示界面
				if ("true".equals(mIsHistory)) {
					Intent intent;
					if (action_subject == 5 || action_subject == 6) {

						intent = new Intent(HdRankListActivity.this,
								HdDRYPFriendHisDetailsActivity.class);

					} else {
						intent = new Intent(HdRankListActivity.this,
								HdFriendHisDetailsActivity.class);
					}

					intent.putExtra("id", item.getUserId() + "");
					intent.putExtra("actionId", mActionId);
					intent.putExtra("item", item);
					intent.putExtra("action_name", action_name);
					intent.putExtra("action_endtime", action_endtime);
					startActivity(intent);
				} else {
					// 返回用户选中的队员信息
					Intent intent = new Intent();
					intent.putExtra("actionId", mActionId);
					intent.putExtra("item", item);
					setResult(RESULT_OK, intent);
					finish();
				}
			}

			break;

		default:
			break;
		}
	}
}
