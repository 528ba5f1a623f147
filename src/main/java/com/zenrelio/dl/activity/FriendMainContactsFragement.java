/*
 * Hosts a two-page pager with a friend list and chat history, plus a header menu. onCreateView
 * inflates the layout, builds the pager adapter over the two fragments and posts message 1 to
 * FriendsHandler, whose init wires the views and selects the starting page. It also registers a
 * receiver for the chat broadcast action that forwards the broadcast's numeric "type" to the
 * static msgHandler. myHandler then refreshes chat history for 0 and reloads friends for 1. The
 * "type" argument picks the first page and the title. onDestroy unregisters the receiver and
 * clears msgHandler.
 */
package com.zenrelio.dl.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.base.TabFragment;
import com.zenrelio.dl.custom.CustomViewPager;
import com.zenrelio.dl.custom.MiddleTitleView;
import com.zenrelio.dl.custom.dialog.BaseMenu;
import com.zenrelio.dl.custom.dialog.PopupDialog;
import com.zenrelio.dl.huodong.activity.OutdoorSportHDBlueToothActivity;
import com.zenrelio.dl.mode.MessageItem;
import com.zenrelio.dl.tools.DLApplication;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "ParserError", "NewApi", "NewApi", "NewApi", "NewApi" })
public class FriendMainContactsFragement extends TabFragment implements
		View.OnClickListener {
	private List<View> views; // 菜单界面
	/** 消息模块 */
	private TextView text_message; // 小文字
	private ImageView img_message; // 消息模块
	/** 好友模块 */
	private ImageView img_list; // 好友模块
	private TextView text_list; // 小文字
	private Button btn_header_left;
	private RelativeLayout mLineHeader;
	private Context mContext;
	private MiddleTitleView mTitle;
	private ImageView mImgMenu;// 菜单按钮
	private TextView txt_header_title;// 头部标题

	private View mContainer;
	private CustomViewPager mPager;
	private FriendListFragment mFriendListActivity;// 联系人类
	private ChatAllHistoryFragment mChatAllHistoryActivity;// 消息类
	FragmentPagerAdapter mAdapter;
	private boolean showMenu = true;
	private List<Fragment> mTabs = new ArrayList<Fragment>();
	private int hasMore = 0;
	// Read from the arguments in onCreate. 0 selects the contacts page and title, and any other
	// value selects messages.
	private int type = 0;// 0=联系人,1消息

	// 消息队列
	public static Handler msgHandler = null;

	// These values match the integer parsed from the broadcast's "type" extra and are handled in
	// myHandler.
	public static final int MSG_NEW_MESSAGE = 0;
	public static final int MSG_UPDATE_MESSAGE = 1;
	public static final int MSG_ACK_MESSAGE = 2;
	static final String[] MENU_STRINGS = new String[] { "添加好友", "查找群组",
			"创建群组", "发起活动", "发起约跑" };
	// 菜单图标
	static final int[] MENU_IMAGE = new int[] { R.drawable.menu_tianjiahaoyou,
			R.drawable.menu_search, R.drawable.menu_chuangianqunzu,
			R.drawable.menu_faqihuodong, R.drawable.menu_faqiyuepao };
	/** 返回状态 */
	private boolean backVisiable = false;

	// When embedded in either of the two sport activities, this hides their chat panel instead of
	// closing the screen.
	private View.OnClickListener HeaderleftButtonOnClickLister = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Activity activity = getActivity();
			if (activity instanceof OutdoorSportYuepaoMapActivity) {
				((OutdoorSportYuepaoMapActivity) activity).hideHuiHua();
			} else if(activity instanceof OutdoorSportHDBlueToothActivity) {
				((OutdoorSportHDBlueToothActivity) activity).hideChat();
			} else {
				activity.finish();
			}
		}
	};

	// msg.what is the menu position, in MENU_STRINGS order. When loginType is 9, positions 2 and 3
	// show the login prompt instead of opening a screen.
	Handler mMenuHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Intent intent = new Intent(getActivity(),
						AddFriendsActivity.class);
				// Request code 5 does nothing in onActivityResult, which acts only on 301.
				startActivityForResult(intent, 5);
				break;
			case 1:

				Intent it2 = new Intent(getActivity(), FindGroupsActivity.class);
				startActivity(it2);

				break;
			case 2:
				if (DLApplication.loginType == 9) {
					showTryAlertDialog();
				} else {
					Intent it1 = new Intent(getActivity(),
							CreateGroupActivity.class);
					startActivity(it1);
				}

				break;
			case 3:
				if (DLApplication.loginType == 9) {
					showTryAlertDialog();
				} else {
					Intent it = new Intent(getActivity(),
							HDSelectTypeActivity.class);
					startActivity(it);
				}

				break;
			case 4:

				Intent i = new Intent(getActivity(),
						AboutToRunInviteFriendsActivity.class);
				startActivity(i);

				break;
			}
		}
	};;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle mPagerBundle = getArguments();
		if (mPagerBundle != null) {
			type = mPagerBundle.getInt("type");
		}
		mContext = getActivity();

	}

	// Takes effect only if called before init runs, because init reads showMenu once.
	public void setShowMenu(boolean flag) {
		showMenu = flag;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	// Like showMenu, this is read only in init, so it must be set before message 1 is handled.
	public void setBackVisiable(boolean backVisiable) {
		this.backVisiable = backVisiable;
	}

	// Message 1 runs init, which needs mContainer, so it is only sent from onCreateView.
	public Handler FriendsHandler = new Handler() {
		@Override
		public void handleMessage(Message myMessage) {
			switch (myMessage.what) {
			case 1:
				Bundle data = (Bundle) myMessage.obj;

				init();

			default:
				break;
			}
		};
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContainer = inflater.inflate(R.layout.friend_main_fragment_nocommunity,
				null);
		mContainer.setOnClickListener(this);
		mTitle = (MiddleTitleView) mContainer.findViewById(R.id.title);
		txt_header_title = (TextView) mContainer
				.findViewById(R.id.txt_header_title);
		if (type == 0) {
			mTitle.setSelect(0);
			mTitle.setFlag(0);
			txt_header_title.setText("联系人");
		} else {
			mTitle.setSelect(1);
			mTitle.setFlag(1);
			txt_header_title.setText("消息");
		}

		// The child fragments are created once and reused when the view is re-created; mTabs is
		// rebuilt so it holds exactly these two.
		if (mChatAllHistoryActivity == null) {
			mChatAllHistoryActivity = new ChatAllHistoryFragment();
		}
		if (mFriendListActivity == null) {
			mFriendListActivity = new FriendListFragment();
		}

		mTabs.clear();
		mTabs.add(mFriendListActivity);
		mTabs.add(mChatAllHistoryActivity);

		// Page 0 is the friend list and page 1 is chat history, following the order of mTabs.
		mAdapter = new FragmentPagerAdapter(getActivity()
				.getSupportFragmentManager()) {

			@Override
			public int getCount() {
				return mTabs.size();
			}

			@Override
			public Fragment getItem(int position) {
				return mTabs.get(position);
			}
		};

		// Even with a delay of 0, init runs only after onCreateView returns and the container
		// exists. sendMsg removes any pending message 1 first, so at most one init is queued.
		sendMsg(1, savedInstanceState, 0);

		msgHandler = myHandler;
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.zenrelio.dl.CHAT_MESSAGE");
		// Registered on every onCreateView but unregistered only in onDestroy.
		mContext.registerReceiver(mChatReceiver, filter);

		// This starts the friend list's network load before the pager adapter is attached in init.
		updateFriendList();
		return mContainer;
	}

	public void viewInvalidate() {
	}

	private void initView() {
		mPager = (CustomViewPager) mContainer.findViewById(R.id.viewPager);

	}

	private void init() {

		initDatas();
		initView();

		img_message = (ImageView) mContainer.findViewById(R.id.img_message);
		text_message = (TextView) mContainer.findViewById(R.id.text_message);
		img_list = (ImageView) mContainer.findViewById(R.id.img_list);
		text_list = (TextView) mContainer.findViewById(R.id.text_list);
		btn_header_left = (Button) mContainer
				.findViewById(R.id.btn_header_left);
		btn_header_left.setOnClickListener(HeaderleftButtonOnClickLister);
		mImgMenu = (ImageView) mContainer.findViewById(R.id.img_menu);
		btn_header_left.setVisibility(View.VISIBLE);
		// backVisiable hides the "more" control on both pages. showMenu set to false hides the
		// menu icon in either case.
		if (backVisiable) {
			mFriendListActivity.setMoreVisiable(false);
			mChatAllHistoryActivity.setMoreVisiable(false);
		} else {
			mImgMenu.setVisibility(View.VISIBLE);
			mFriendListActivity.setMoreVisiable(true);
			mChatAllHistoryActivity.setMoreVisiable(true);
		}
		if (!showMenu) {
			mImgMenu.setVisibility(View.GONE);
		}
		mLineHeader = (RelativeLayout) mContainer.findViewById(R.id.header);

		img_message.setImageResource(R.drawable.friend_massage_press);
		text_message.setTextColor(Color.parseColor("#ffffff")); // 白字
		img_list.setImageResource(R.drawable.friends_list_nor);
		text_list.setTextColor(Color.parseColor("#707070")); // 灰字
		mImgMenu.setOnClickListener(this);

		mTitle.setOnTitleLeftClickListener(new MiddleTitleView.OnTitleLeftClickListener() {
			@Override
			public void OnClick(View view) {
				// Refreshes chat history before switching to page 0, the friend list.
				updateChatHistoryList();
				mPager.setCurrentItem(0);

			}
		});

		mTitle.setOnTitleRightClickListener(new MiddleTitleView.OnTitleRightClickListener() {
			@Override
			public void OnClick(View view) {
				mPager.setCurrentItem(1);
			}
		});
		mPager.setAdapter(mAdapter);
		if (type == 0) {
			mPager.setCurrentItem(0);
		} else {
			mPager.setCurrentItem(1);
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
			case 301:
				updateFriendList();
				break;
			default:
				break;
			}
		}
	}

	public void updateFriendList() {
		if (mFriendListActivity != null) {
			mFriendListActivity.initHttp();
		}
	}

	public void updateChatHistoryList() {
		if (mChatAllHistoryActivity != null) {
			mChatAllHistoryActivity.refresh();
		}
	}

	private void initDatas() {
		if (views == null) {
			views = new ArrayList<View>();
		} else {
			views.clear();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_menu:
			BaseMenu menu = new BaseMenu(getActivity(), mMenuHandler,
					MENU_STRINGS, MENU_IMAGE);
			menu.showPopupWindow(mImgMenu);
			break;
		}
	}

	public void showTryAlertDialog() {
		PopupDialog alert = new PopupDialog(getActivity());
		alert.setMessage("此功能仅供已登录用户使用，请转为正式用户，再登录使用。");
		alert.setNegativeButton("确定", null);
		alert.show();
	}

	/**
	 * 发送延时消息
	 */
	public void sendMsg(int what, Bundle msg, long delaySeconds) {
		// delaySeconds is passed straight to sendMessageDelayed, which treats it as milliseconds.
		FriendsHandler.removeMessages(what);
		Message message = new Message();
		message.obj = msg;
		message.what = what;
		FriendsHandler.sendMessageDelayed(message, delaySeconds);
	}

	@Override
	protected void getHttpResultToMap(String result, String cbApi) {
	}
	@Override
	protected void httpRequestError(String result, String cbApi) {
	}

	/**
	 * 新消息广播接收者
	 */
	private BroadcastReceiver mChatReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (msgHandler != null) {
				String type = intent.getStringExtra("type");
				// A missing or non-numeric "type" stays at -1 and falls to the default branch of
				// myHandler.
				int realType = -1;
				try {
					realType = Integer.parseInt(type);
				} catch (Exception e) {

				}
				msgHandler.sendEmptyMessage(realType);
			}

		}
	};
	private Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			MessageItem msgInfo = (MessageItem) msg.obj;
			switch (msg.what) {
			case MSG_NEW_MESSAGE:
				updateChatHistoryList();
				break;
			case MSG_UPDATE_MESSAGE:
				mFriendListActivity.initHttp();
				break;
			case MSG_ACK_MESSAGE:
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Setting msgHandler to null stops the receiver from forwarding messages for this
		// instance.
		mContext.unregisterReceiver(mChatReceiver);
		msgHandler = null;
	}

}
