/*
 * Shows the signed-in user's friend list as a letter-indexed list. Friends are read from the local
 * database and sorted by the first pinyin letter of their remark or nickname, and the entry whose
 * fUserId is "-10000" is taken out and pinned at the top. About 200 ms after the view is built,
 * after a successful delete, and after some relationship events, a server fetch replaces the whole
 * friend table in one transaction and reloads the list. The filter box, the side letter bar, taps
 * and long presses drive search, jumping to a letter, opening detail screens and deleting. HTTP
 * replies arrive in getHttpResultToMap and are told apart by their API path.
 */
package com.zenrelio.dl.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dlsporting.server.app.dto.user.DelFriendDtoRes;
import com.dlsporting.server.app.dto.user.FriendInfoDtoRes;
import com.dlsporting.server.app.dto.user.FriendInfoListDtoRes;
import com.dlsporting.server.common.model.UserFriendRelalation;
import com.dlsporting.server.common.model.UserInfo;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.zenrelio.dl.R;
import com.zenrelio.dl.adapter.FriendListAdapter;
import com.zenrelio.dl.adapter.SideBar;
import com.zenrelio.dl.base.TabFragment;
import com.zenrelio.dl.config.AppConstants;
import com.zenrelio.dl.config.AppSession;
import com.zenrelio.dl.custom.ListViewforPage;
import com.zenrelio.dl.custom.dialog.DialogOnClickListener;
import com.zenrelio.dl.custom.dialog.PopupDialog;
import com.zenrelio.dl.custom.letterview.CharacterParser;
import com.zenrelio.dl.custom.letterview.PinyinComparator;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.database.FriendDao;
import com.zenrelio.dl.database.InviteMessageDao;
import com.zenrelio.dl.mode.FriendsItem;
import com.zenrelio.dl.mode.InviteMessage;
import com.zenrelio.dl.tools.ApiRequests;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.FormatUtils;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 好友界面
 * 
 */
@SuppressLint({ "ParserError", "ParserError" })
public class FriendListFragment extends TabFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener{

	private ListViewforPage list_friends;
	private Dialog scollDialog;
	private ImageView img_load;
	private TextView load_message;

	// 所有界面控件
	private TextView text_count, tv_dialog;
	private Button btn_dialog_confirm, btn_dialog_left, btn_dialog_right;
	private TextView text_btn_dialog_message;
	private EditText edit_condition;
	private RelativeLayout mLineNone;
	private ImageView img_roll;
	private TextView text_roll_message;

	private int undealMessage = 0;

	private View mContainer;

	private Dialog listMessageDialog;
	private Dialog  messageBTNDialog;
	private AnimationDrawable draw;
	private RotateAnimation anim_refresh = null;
	private SideBar sidebar;
	private FriendListAdapter friendAdapter;
	private LinearLayout line_apply_for_notification;
	private LinearLayout line_group;

	private LookFriendDetailOnClickListener mFriendDetailOnClickListener = null;
	private boolean moreVisiable = true;
	// Any message sent to this handler starts a server fetch; init posts message 1 with a 200 ms
	// delay so the fetch begins only after the view and adapter exist.
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			initHttp();
			return false;
		}
	});
	// The one list that backs the adapter; it is cleared and refilled in place rather than
	// replaced, and it is also published as AppSession's friends. When the pinned entry is present
	// it sits at index 0.
	private List<FriendsItem> items;
	// Holds the last entry removed because its fUserId was "-10000". It is re-inserted at the top
	// after sorting and is passed to the detail screen as an extra.
	private FriendsItem duomiItem;
	private boolean isFirst = false;
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;

	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void setMoreVisiable(boolean more) {
		moreVisiable = more;
	}
	// Order matters here: initView must run before the adapter is attached, because list_friends
	// is only looked up there. initDatas relies on characterParser, which onCreateView sets before
	// calling this method.
	private void init() {
		initDatas();
		initView();
		friendAdapter = new FriendListAdapter(getActivity(), items);
		list_friends.setAdapter(friendAdapter);
		list_friends.setOnItemClickListener(this);
		list_friends.setOnItemLongClickListener(this);
		handler.sendEmptyMessageDelayed(1, 200);
	}

	// Rebuilds the list from the database each time the fragment resumes, so changes made on other
	// screens show up. onCreateView has already run, so list_friends is set.
	@Override
	public void onResume() {
		super.onResume();
		initDatas();
		friendAdapter = new FriendListAdapter(getActivity(), items);
		list_friends.setAdapter(friendAdapter);

	}

	// Reloads the friends of DLApplication.userId from the database, gives each one a sort letter,
	// sorts them, and puts the pinned entry back at index 0. With no activity attached, or no
	// rows, the list is left empty and AppSession is not updated.
	private void initDatas() {
		if (items == null) {
			items = new ArrayList<FriendsItem>();
		} else {
			items.clear();
		}
		if (getActivity() != null) {
			FriendDao dao = new FriendDao(
					DatabaseHelper.getInstance(getActivity()));
			items.addAll(dao.getFriendsByUser(DLApplication.userId,
					dao.getDatabase()));
			if (items.size() != 0) {
				for (int i = 0; i < items.size(); i++) {
					FriendsItem item = items.get(i);
					if ("-10000".equals(item.fUserId)) {
						duomiItem = items.remove(i);
						// 删除后下一项移到当前下标，需重新检查
						i--;
						continue;
					}
					// A remark takes priority over the nickname. For example, pinyin "zhangsan"
					// gives the letter "Z", while a name whose pinyin starts with a digit or
					// symbol gets "#".
					String pinyin = characterParser.getSelling(StringUtils
							.isNotEmpty(item.remark) ? item.remark : item.nickname);
					if (FormatUtils.isEmpty(pinyin))
						item.setSortLetters("#");
					else {
						String sortString = pinyin.substring(0, 1)
								.toUpperCase();
						// 正则表达式，判断首字母是否是英文字母
						if (sortString.matches("[A-Z]")) {
							item.setSortLetters(sortString.toUpperCase());
						} else {
							item.setSortLetters("#");
						}
					}
				}

				pinyinComparator = new PinyinComparator();
				// 根据a-z进行排序源数据
				Collections.sort(items, pinyinComparator);
				// The pinned entry is added only after sorting, so it stays first instead of being
				// placed by its letter.
				this.items.add(0, duomiItem);
				AppSession.getInstance().friends = items;
			}
		}

	}

	// Counts stored invite messages with getMessages(0) and shows the count on the header badge.
	// The badge is hidden when the count is 0, and any exception is ignored.
	private void updateMsg() {
		try {
			InviteMessageDao messDao = new InviteMessageDao(
					DatabaseHelper.getInstance(getActivity()
							.getApplicationContext()));
			List<InviteMessage> messages = messDao.getMessages(0);
			undealMessage = messages.size();

			if (text_count != null) {
				text_count.setText(undealMessage + "");
				if (undealMessage == 0) {
					text_count.setVisibility(View.GONE);
				} else {
					text_count.setVisibility(View.VISIBLE);
				}
			}
		} catch (Exception e) {
		}

	}

	// Looks up the views and adds a header row holding the requests entry, the groups entry and
	// the badge. Because of this header, list position 0 is not a friend and every friend row is
	// one position past its adapter index.
	private void initView() {
		sidebar = (SideBar) mContainer.findViewById(R.id.sidebar);

		tv_dialog = (TextView) mContainer.findViewById(R.id.tv_dialog);
		edit_condition = (EditText) mContainer
				.findViewById(R.id.edit_condition);
		edit_condition.addTextChangedListener(ConditionTextWatcher);
		list_friends = (ListViewforPage) mContainer
				.findViewById(R.id.freind_list);
		mLineNone = (RelativeLayout) mContainer.findViewById(R.id.line_none);
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View headView = inflater.inflate(R.layout.friend_list_header, null);
		line_apply_for_notification = (LinearLayout) headView
				.findViewById(R.id.line_apply_for_notification);
		line_apply_for_notification.setOnClickListener(this);
		line_group = (LinearLayout) headView.findViewById(R.id.line_group);
		line_group.setOnClickListener(this);
		
		text_count = (TextView) headView.findViewById(R.id.text_count);
		list_friends.addHeaderView(headView);

		// 设置SiderBar的监听器
		sidebar.setTextViewDialog(tv_dialog);
		sidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void OnTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = -1;
				if (s.length() > 0) {
					// The adapter returns -1 when no friend starts with the touched letter; in
					// that case the list does not move.
					position = friendAdapter.getPositionForSection(s.charAt(0));
				}

				Log.d("position", position + "," + s);
				if (position != -1) {
					// The extra 1 skips the header row. For example, if the first "B" friend is at
					// adapter index 3, the list scrolls to row 4.
					list_friends.setSelection(position + 1);
				}
			}
		});
	}

	// Sends the friend-list request with mHttpService as the callback; getHttpResultToMap handles
	// the reply by its API path. It also asks MainActivity to refresh its message count, and
	// swallows any exception.
	public void initHttp() {
		try {
			ApiRequests.getInstance().getFriendList(mHttpService);
			if (MainActivity.msgHandler != null) {
				MainActivity.msgHandler.sendEmptyMessage(MainActivity.MSG_UP_HX_MSG_NUM);
			}
		} catch (Exception e) {
		}
	}
	
	/** 监听输入框输入文字变化的监听 */
	private TextWatcher ConditionTextWatcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable arg0) {
		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
		}

		// Empty text restores the full list: the header rows are shown again, the pinned entry is
		// re-added with initItems(0), and a new adapter is attached. Any other text loads the
		// database search results, hides the header rows, and uses initItems(1) so the pinned
		// entry stays out.
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			items.clear();
			if (FormatUtils.isEmpty(s.toString())) {
				line_apply_for_notification.setVisibility(View.VISIBLE);
				line_group.setVisibility(View.VISIBLE);
				FriendDao dao = new FriendDao(
						DatabaseHelper.getInstance(getActivity()
								.getApplicationContext()));
				items.addAll(dao.getFriendsByUser(DLApplication.userId,
						dao.getDatabase()));
				initItems(0);
				friendAdapter = new FriendListAdapter(getActivity(), items);
				list_friends.setAdapter(friendAdapter);
			} else {
				FriendDao dao = new FriendDao(
						DatabaseHelper.getInstance(getActivity()
								.getApplicationContext()));
				items.addAll(dao.searchFriends(s.toString(),
						DLApplication.userId, dao.getDatabase()));
				line_apply_for_notification.setVisibility(View.GONE);
				line_group.setVisibility(View.GONE);
				initItems(1);
			}
			Log.d("zgzg", "items.size------------=" + items.size());
			friendAdapter.setItems(items);
		}
	};

	// Does the same letter assignment and sort as initDatas, but also runs when the list is empty.
	// A type of 1 leaves the pinned entry out of the list, while any other value puts it back at
	// index 0.
	public void initItems(int type) {
		for (int i = 0; i < items.size(); i++) {
			FriendsItem item = items.get(i);
			if ("-10000".equals(item.fUserId)) {
				duomiItem = items.remove(i);
				// 删除后下一项移到当前下标，需重新检查
				i--;
				continue;
			}
			String pinyin = characterParser.getSelling(StringUtils
					.isNotEmpty(item.remark) ? item.remark : item.nickname);
			if (FormatUtils.isEmpty(pinyin))
				item.setSortLetters("#");
			else {
				String sortString = pinyin.substring(0, 1).toUpperCase();

				// 正则表达式，判断首字母是否是英文字母
				if (sortString.matches("[A-Z]")) {
					item.setSortLetters(sortString.toUpperCase());
				} else {
					item.setSortLetters("#");
				}
			}
		}

		pinyinComparator = new PinyinComparator();
		// 根据a-z进行排序源数据
		Collections.sort(items, pinyinComparator);
		if (type!=1) {
			this.items.add(0, duomiItem);
		}
		AppSession.getInstance().friends = items;
	}

	// Closes the two-button dialog.
	private View.OnClickListener LeftBtnOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			closeBMessageDialog();
		}
	};

	// Closes the list dialog.
	private View.OnClickListener confirmOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			closeListMessageDialog();
		}
	};

	// The long-pressed list position minus the header row, used as an index into items.
	int mPosition;
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A long press on the header gives -1, so items.get throws; the outer catch then ignores
		// the press.
		mPosition = position - 1;
		try {
			// Uses the username when the nickname is the "--" placeholder.
			String nickname = "--".equals(items.get(mPosition).getNickname())?items.get(mPosition).username:items.get(mPosition).getNickname();
			// The entry with fUserId "-10000" only gets a toast; no delete dialog is offered for
			// it.
			if ("-10000".equals(items.get(mPosition).fUserId)) {
				showToast("该好友无法删除");
			} else {
				final FriendsItem selected = items.get(mPosition);
				final PopupDialog builder = new PopupDialog(getActivity());
				builder.setOutSideTouchFlag(true);
				builder.setTitle("删除好友");
				builder.setMessage("想要删除好友[" + nickname + "]吗？");
				builder.setPositiveButton("确定", new DialogOnClickListener() {
					@Override
					public void onClick(View v, int which) {
						try {
							// The friend is captured when the dialog opened, not looked up again
							// from mPosition when confirm is tapped.
							FriendsItem item = selected;
							// Only the request is sent here. The local row, the chat contact and
							// the conversation are removed when a successful delFriend reply
							// arrives in getHttpResultToMap.
							ApiRequests.getInstance().deleteFriend(
									mHttpService, item.fUserId);
							closeBMessageDialog();
							showScollMessageDialog("正在删除好友,请稍后！");
						} catch (Exception e) {
							e.printStackTrace();
						}
						builder.close();
					}
				});
				builder.setNegativeButton("取消", new DialogOnClickListener() {
					@Override
					public void onClick(View v, int which) {
						builder.close();
					}
				});
				builder.show();
			}
		} catch (Exception e) {
		}
		// Returning true consumes the long press, so onItemClick is not called for the same touch.
		return true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// characterParser must be set before init, because initDatas calls it for every friend.
		mContainer = inflater.inflate(R.layout.friend_list, null);
		characterParser = CharacterParser.getInstance();
		init();
		return mContainer;
	}

	// The dialog and its spinning image are created on the first call only; later calls just
	// restart the frame animation, update the text and show the dialog. An empty message keeps the
	// text from the previous call.
	public void showScollMessageDialog(String Message) {
		if (scollDialog == null) {
			scollDialog = new Dialog(getActivity(), R.style.dialog);
			scollDialog.setCanceledOnTouchOutside(false);
			View view = getActivity().getLayoutInflater().inflate(
					R.layout.loading_data_dialog, null);
			img_load = (ImageView) view.findViewById(R.id.img_load);
			load_message = (TextView) view.findViewById(R.id.load_message);
			scollDialog.setContentView(view);
			Animation operatingAnim = AnimationUtils.loadAnimation(
					getActivity().getApplicationContext(), R.anim.rotate1);
			LinearInterpolator lin = new LinearInterpolator();
			operatingAnim.setInterpolator(lin);
			img_load.startAnimation(operatingAnim);
		}
		if (draw == null && img_load != null) {
			draw = (AnimationDrawable) img_load.getBackground();
		}
		if (draw != null) {
			draw.start();
		}
		if (load_message != null && !FormatUtils.isEmpty(Message)) {
			load_message.setText(Message);
		}
		if (scollDialog != null)
			scollDialog.show();
	}

	// The rows are built only on the first call, so titles and listeners passed later are ignored;
	// only the confirm button's colour is set again. Titles are paired with listeners by index up
	// to listeners.length, so title needs at least that many entries.
	public void showListMessageDialog(String[] title,
			View.OnClickListener[] listeners,
			View.OnClickListener rightClickListener) {
		if (listMessageDialog == null) {
			listMessageDialog = new Dialog(getActivity(), R.style.dialog);
			listMessageDialog.setCanceledOnTouchOutside(false);
			View view = getActivity().getLayoutInflater().inflate(
					R.layout.message_list_dialog, null);
			btn_dialog_confirm = (Button) view
					.findViewById(R.id.btn_dialog_confirm);
			btn_dialog_confirm.setOnClickListener(rightClickListener);
			LinearLayout list_box = (LinearLayout) view
					.findViewById(R.id.list_box);
			// 设置items

			if (title != null && title.length != 0 && listeners != null
					&& listeners.length != 0) {
				for (int i = 0; i < listeners.length; i++) {
					TextView temp = new TextView(getActivity());
					temp.setOnClickListener(listeners[i]);
					temp.setText(title[i]);
					temp.setTextColor(Color.WHITE);
					temp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
					temp.setGravity(Gravity.LEFT);
					temp.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.list_item_arrow, 0);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					temp.setPadding(15, 15, 15, 15);
					temp.setGravity(Gravity.LEFT);

					list_box.addView(temp, params);
					View line = new View(getActivity());
					line.setBackgroundColor(Color.parseColor("#eaeaea"));
					list_box.addView(line, new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							dip2px(1)));
				}
			}

			// 设置按钮
			listMessageDialog.setContentView(view);
		}

		if (btn_dialog_confirm != null) {
			btn_dialog_confirm.setBackgroundColor(getResources().getColor(
					R.color.orange));
		}

		if (listMessageDialog != null)
			listMessageDialog.show();
	}

	@Override
	public int dip2px(float dpValue) {
		final float scale = getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public void closeListMessageDialog() {
		if (listMessageDialog != null && listMessageDialog.isShowing())
			listMessageDialog.dismiss();
	}

	// Shows a notice with one button and no action attached to that button.
	public void showTryAlertDialog() {
		final PopupDialog builder = new PopupDialog(getActivity());
		builder.setMessage("此功能仅供已登录用户使用，请转为正式用户，再登录使用。");
		builder.setNegativeButton("确定",null);
		builder.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.line_apply_for_notification: {
			Intent intent = new Intent(getActivity(),
					FriendsRequestActivity.class);
			// Started through the activity with request code 6, so the hosting activity receives
			// the result.
			getActivity().startActivityForResult(intent, 6);
		}
			break;

		//我要加入群组
		case R.id.line_group:{
			// Users with loginType 9 get the notice instead of the groups screen.
			if (DLApplication.loginType == 9) {
				showTryAlertDialog();
				break;
			}
			Intent intent =new Intent(getActivity(),FriendGroupMainActivity.class);
			Log.d("zgzg", "moreVisiable--------------------"+moreVisiable);
			// Passes "tag" = 1 when setMoreVisiable(false) was called earlier.
			if (!moreVisiable) {
				intent.putExtra("tag", 1);
			}
			startActivity(intent);
			
			if (MainActivity.msgHandler != null) {
				MainActivity.msgHandler.sendEmptyMessage(MainActivity.MSG_UP_HX_MSG_NUM);
			}
		}
		break;
		default:
			break;
		}

	}

	// Its click only closes the list dialog.
	private class LookFriendDetailOnClickListener implements View.OnClickListener {
		private int mPosition;

		public void setPosition(int pos) {
			mPosition = pos;
		}

		@Override
		public void onClick(View v) {
			closeListMessageDialog();
		}

	}

	private class CancleOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			closeListMessageDialog();
		}
	}

	/** 通讯录的Item的详细信息 下标索引从0开始 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is the header row. A friend at list position p is items[p - 1], so position
		// must be at most items.size().
		if (position == 0) {
			return;
		}

		if (items == null || position > items.size()) {
			return;
		}
		FriendsItem item = items.get(position - 1);

		if (item == null) {
			showToast("好友资料异常！");
			return;
		}

		// 查看该好友的资料
		Intent intent = new Intent(getActivity(), FriendDetailsActivity.class);
		intent.putExtra("id", item.fUserId);
		intent.putExtra("duomiid", duomiItem);
		intent.putExtra("type", 0);
		// Started through the activity with request code 301, so that activity receives the
		// result.
		getActivity().startActivityForResult(intent, 301);
	}

	public void updateView() {
		initHttp();
	}


	@Override
	public void closeScollMessageDialog() {
		if (scollDialog != null && scollDialog.isShowing())
			scollDialog.dismiss();
		if (draw != null)
			draw.stop();
	}

	// The dialog and its views are created once and reused. A null button text hides that button,
	// and a null listener leaves the button's previous listener in place.
	public void showBMessageDialog(String message, String btnMessage_one,
			String btnMessage_Two, View.OnClickListener left_btnListener,
			View.OnClickListener right_btnListener) {
		if (messageBTNDialog == null) {
			messageBTNDialog = new Dialog(getActivity(), R.style.dialog);
			messageBTNDialog.setCanceledOnTouchOutside(false);
			View view = getActivity().getLayoutInflater().inflate(
					R.layout.message_button_dialog, null);
			text_btn_dialog_message = (TextView) view
					.findViewById(R.id.text_btn_dialog_message);
			btn_dialog_left = (Button) view.findViewById(R.id.btn_dialog_left);
			btn_dialog_right = (Button) view
					.findViewById(R.id.btn_dialog_right);
			messageBTNDialog.setContentView(view);
		}

		// 设置中间信息内容
		if (text_btn_dialog_message != null)
			text_btn_dialog_message.setText(message);
		// 设置左边按钮
		if (btn_dialog_left != null) {
			btn_dialog_left.setText(btnMessage_one);
			btn_dialog_left.setBackgroundColor(getResources().getColor(
					R.color.orange));
		}
		if (left_btnListener != null)
			btn_dialog_left.setOnClickListener(left_btnListener);
		// 设置右边按钮
		if (btn_dialog_right != null) {
			btn_dialog_right.setText(btnMessage_Two);
			btn_dialog_right.setBackgroundColor(getResources().getColor(
					R.color.orange));
		}
		if (right_btnListener != null)
			btn_dialog_right.setOnClickListener(right_btnListener);
		boolean leftIsShow = true;
		boolean rightIsShow = true;
		if (btnMessage_one == null)
			leftIsShow = false;
		if (btnMessage_Two == null)
			rightIsShow = false;

		if (leftIsShow)
			btn_dialog_left.setVisibility(View.VISIBLE);
		else
			btn_dialog_left.setVisibility(View.GONE);
		if (rightIsShow)
			btn_dialog_right.setVisibility(View.VISIBLE);
		else
			btn_dialog_right.setVisibility(View.GONE);
		if (messageBTNDialog != null)
			messageBTNDialog.show();
	}

	public void closeBMessageDialog(){
		if(messageBTNDialog != null && messageBTNDialog.isShowing())
			messageBTNDialog.dismiss();
	}

	private Toast toast = null;

	// Reuses one Toast, so a new message replaces the text on screen rather than queuing a second
	// toast.
	public void showToast(String message) {
		if (toast == null) {
			toast = Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);
		} else {
			toast.setText(message);
		}
		toast.show();
	}
	
	/**
	 * httptask回调接口
	 */
	@Override
	protected void getHttpResultToMap(String result, String cbApi) {
		// Runs for every reply, so any loading dialog opened before a request is always closed.
		closeScollMessageDialog();
		if("/userRelation/delFriend.do".equals(cbApi)){
			DelFriendDtoRes dtoRes = MapUtils.parseJson(result, DelFriendDtoRes.class);
			String friendID =  dtoRes.getFriendId() + "";
			// A result of "0" counts as success; any other value only shows the failure toast.
			if ("0".equals(dtoRes.getReqResult())) {
				FriendDao dao = new FriendDao(DatabaseHelper.getInstance(getActivity()
						.getApplicationContext()));
				// The local row is removed first, so the friend is gone from the database even if
				// the chat calls below throw.
				dao.deleteByUserId(friendID, dao.getDatabase());
				
				showNoneStatus();
				// 删除相关的会话内容
				try {
					// 删除此联系人
					EMContactManager.getInstance().deleteContact(
							friendID + "");

					// 发送一个命令给对方，通知对方cmd
					EMMessage message = EMMessage
							.createSendMessage(EMMessage.Type.TXT);
					message.setChatType(EMMessage.ChatType.Chat);
					// The cmd type, code "2000" and sender details tell the other client that it
					// was removed; the text body carries the readable notice.
					message.setAttribute("type", "cmd");
					message.setAttribute("code", "2000");
					message.setAttribute("userid", DLApplication.userId);
					message.setAttribute("nickName", DLApplication.username);
					TextMessageBody txtBody = new TextMessageBody(
							"将你从好友列表中删除了!");
					// 设置消息body
					message.addBody(txtBody);
					// 设置要发给谁,用户username或者群聊groupid
					message.setReceipt(friendID);
					// 发送消息
					EMChatManager.getInstance().sendMessage(message);

					// 删除此会话
					EMChatManager.getInstance().deleteConversation(
							friendID  + "");
				
					
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
				} catch (EaseMobException e) {
					e.printStackTrace();
				}
				// The list is refetched whether or not the chat calls above succeed.
				initHttp();
				showToast("好友已移除!");
			}else {
				showToast("删除失败！");
			}
		}else if("/userRelation/friendList.do".equals(cbApi)){
			FriendInfoListDtoRes dtoRes = MapUtils.parseJson(result, FriendInfoListDtoRes.class);
			if(dtoRes == null){
				return;
			}
			List<UserFriendRelalation> userFrientList = dtoRes.getUserFrientList();
			if (userFrientList == null)
				return;
			// The friend table is cleared and refilled inside one transaction, which is committed
			// by setTransactionSuccessful before endTransaction. If dtoRes or its list is null,
			// the method returns early and the old rows are kept.
			SQLiteDatabase db = DatabaseHelper.getDatabase();
			db.beginTransaction();
			FriendDao dao = new FriendDao();
			dao.clearFriends(db);
			FriendsItem item;
			for (UserFriendRelalation userInfo:userFrientList) {
				item = new FriendsItem();
				item.fUserId = userInfo.getFriendId() + "";
				// Falls back to the username when the server sends no nickname.
				item.nickname = userInfo.getNickName() == null ? userInfo.getUserName() : userInfo.getNickName();
				item.username = userInfo.getUserName();
				item.userId = DLApplication.userId;
				item.remark = userInfo.getFriendSign();
				item.userDisplayId = userInfo.userDisplayId == null ?"" : userInfo.userDisplayId;
				String sex = userInfo.getSex();
				// Sex is parsed only when it is present and non-empty; otherwise the item keeps
				// its default value.
				if(sex != null && !"".equals(sex))
					item.sex = Integer.parseInt(sex);
				item.level = userInfo.getUserRating() == null ? 0 : userInfo.getUserRating();
				// The avatar address is built by joining the API host, the picture path and the
				// picture name.
				item.head_url = MapUtils.extractUrl(AppConstants.ApiEndpoints.API_HOST + userInfo.getPicPath() + userInfo.getPicName());
				item.signature = userInfo.getUsrSign();
				dao.addFriend(item, db);

			}
			db.setTransactionSuccessful();
			db.endTransaction();
			// Reloading from the database reapplies the sort letters and the pinned entry before
			// the existing adapter receives the list.
			initDatas();
			showNoneStatus();
			friendAdapter.setItems(items);
		}else if("/userRelation/friendInfo.do".equals(cbApi)){
			// Saves the returned user as an invite message with status BEINVITEED, using the
			// public reason field, and then fetches the friend list again. If the reply has no
			// user info, nothing is saved.
			FriendInfoDtoRes dtoRes  = MapUtils.parseJson(result, FriendInfoDtoRes.class);
			UserInfo user = dtoRes.getUserInfo();
			if(user == null)
				return ;
			InviteMessage msg = new InviteMessage();
			msg.setUsername(user.getNickName() == null ? user.getUserName(): user.getNickName());
			msg.setSex(user.getSex());
			msg.setReason(reason);
			msg.setHead_url(AppConstants.ApiEndpoints.API_HOST +user.getPicPath() + user.getPicName());
			msg.setUserid(user.getUserId() + "");
			msg.setStatus(InviteMessage.InviteMesageStatus.BEINVITEED);
			msg.setSignature(user.getUsrSign());
			msg.setStatus(InviteMessage.InviteMesageStatus.BEINVITEED);
			InviteMessageDao messgageDao = new InviteMessageDao(DatabaseHelper.getInstance(getActivity().getApplicationContext()));
			// 保存message
			messgageDao.insertMessage(msg);
			initHttp();
		}
	}

	/**
	 * 处理收到的新消息
	 */
	public void dealNewMessage(String ifFrom,String ifmsgId){
		// Looks up the chat message by id, and fetches the friend list again only when its "type"
		// attribute is "100". A missing attribute ends up in the EaseMobException catch.
		EMMessage eMMessage = EMChatManager.getInstance().getMessage(ifmsgId);
		try {
			if (eMMessage.getStringAttribute("type").equals("100")) {
				// 好友关系以服务端返回的好友列表为准
				initHttp();
			}
		} catch (EaseMobException e) {
			e.printStackTrace();
		}
	}

	// Shows the empty-state layout when items has no entries and hides it otherwise; this counts
	// the pinned entry whenever it is present.
	private void showNoneStatus(){
		if(items.size() == 0){
			mLineNone.setVisibility(View.VISIBLE);
		}else{
			mLineNone.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void httpRequestError(String result,String cbApi){
		closeScollMessageDialog();
		showToast(getResources().getString(R.string.request_exception_text));
	}
	
	// Used as the invite reason when a friendInfo reply is saved. It is public and is not assigned
	// anywhere in this class.
	public String reason;

}
