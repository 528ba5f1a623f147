/*
 * Shows one request to join a group, which arrives as a serialized InviteMessage extra, and lets
 * the group owner approve or refuse it. onCreate reads the extra, binds the views, then asks the
 * server for the applicant's profile. Replies arrive in getHttpResultToMap and are routed by API
 * path: the profile reply fills the views, and the approval reply removes the stored invite,
 * returns RESULT_OK and closes the screen. Failures are reported per path in httpRequestError.
 */
package com.zenrelio.dl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dlsporting.server.app.dto.user.FriendInfoDtoRes;
import com.dlsporting.server.common.model.UserInfo;
import com.dlsporting.server.common.model.UserInterSportKey;
import com.zenrelio.dl.R;
import com.zenrelio.dl.config.AppConstants;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.database.InviteMessageDao;
import com.zenrelio.dl.mode.InviteMessage;
import com.zenrelio.dl.tools.ApiRequests;
import com.zenrelio.dl.tools.FormatUtils;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.util.ImageLoader2;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class ApplyToJoinActivity extends NetWorkActivity implements
		OnClickListener {
	private Button btn_agree;
	private Button btn_refused;
	private TextView text_nicname, text_level, text_mimi, text_age, text_sing,
			text_applyDesc, text_interest;
	private ImageLoader2 imageLoader;
	private ImageView img_header, img_sex;
	private String reason = "";
	HashMap<Integer, String> interestMap;
	private InviteMessage inviteMessage;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apply_to_join);
		imageLoader = new ImageLoader2(this, true, 45.0f, 45.0f, 3);
          Intent intent  =getIntent();
          Serializable serial = intent.getSerializableExtra("inviteMessage");
          // reason keeps its empty default unless the extra is present. It must be set before
          // initView runs, because initView copies it into text_applyDesc.
          if(serial!=null){
        	inviteMessage= (InviteMessage) serial;
        	reason = inviteMessage.getReason();
          }
           Log.d("zgzg","inviteMessage.reason--------------="+inviteMessage.getReason());
		initView();
		initEvent();
		initData();

		// This is sent only after initView, because the reply handler writes into the bound views.
		// The reply comes back under "/userRelation/friendInfo.do".
		ApiRequests.getInstance().getFriendInfo(mHttpService,
				inviteMessage.getUserid());
	}

	private void initEvent() {
		btn_agree.setOnClickListener(this);
		btn_refused.setOnClickListener(this);

	}

	private void initData() {

	}

	private void initView() {
		registerHeadComponent("申请加群", 0, "返回", 0,
				HeadlerLeftOnClickListener, "", 0, null);
		btn_agree = (Button) findViewById(R.id.btn_agree);
		btn_refused = (Button) findViewById(R.id.btn_refused);
		text_age = (TextView) findViewById(R.id.text_age);
		text_nicname = (TextView) findViewById(R.id.text_nicname);
		text_level = (TextView) findViewById(R.id.text_level);

		text_mimi = (TextView) findViewById(R.id.text_mimi);
		text_sing = (TextView) findViewById(R.id.text_sing);
		text_applyDesc = (TextView) findViewById(R.id.text_applyDesc);
		text_interest = (TextView) findViewById(R.id.text_interest);
		img_header = (ImageView) findViewById(R.id.img_header);
		img_sex = (ImageView) findViewById(R.id.img_sex);
		initMap();
		text_applyDesc.setText(reason);
	}

	/**
	 * Maps the sport ids in the profile reply to display labels for text_interest. Ids 1 to 5 are
	 * covered.
	 */
	public void initMap() {
		interestMap = new HashMap<Integer, String>();
		interestMap.put(1, "篮球");
		interestMap.put(2, "跑步");
		interestMap.put(3, "足球");
		interestMap.put(4, "台球");
		interestMap.put(5, "健身");
	}

	@Override
	protected void getHttpResultToMap(String result, String cbApi) {
		if ("/userRelation/friendInfo.do".equals(cbApi)) {

			FriendInfoDtoRes resultInfoRes = MapUtils.parseJson(result,
					FriendInfoDtoRes.class);
			if (resultInfoRes != null) {
				UserInfo userInfo = resultInfoRes.getUserInfo();
				if (userInfo != null) {

					resultInfoRes.getUserExInfo();
					resultInfoRes.getUserSportRecord();
					List<UserInterSportKey> userSportList = resultInfoRes
							.getUserSportList();
					if (userSportList != null) {
						String interestStr = "";
						if (userSportList != null && userSportList.size() > 0) {
							// Each interest is appended followed by a comma, and the last comma is
							// trimmed below.
							for (int i = 0, leng = userSportList.size(); i < leng; i++) {
								UserInterSportKey userInterSportKey = userSportList
										.get(i);
								interestStr = interestStr
										+ interestMap.get(userInterSportKey.getSportId());
								interestStr = interestStr + ",";
							}
						}
						// 去掉末尾的逗号
						if (userSportList.size() > 0) {
							// Removes the comma after the last entry. For example, ids [1, 3]
							// build "篮球,足球," and this turns it into "篮球,足球". The size check
							// matters because an empty list leaves interestStr empty, and
							// substring(0, -1) would throw.
							interestStr = interestStr.substring(0,
									interestStr.length() - 1);
						}
						if (userInfo != null) {
							// Falls back to the account user name when no nickname is set.
							String userName = userInfo.getNickName() == null ? userInfo
									.getUserName() : userInfo.getNickName();
							String userRating = userInfo.getUserRating() == 0 ? "0"
									: "" + userInfo.getUserRating() + "";
							String micoinNum = (userInfo.getMicoinNum() == 0 ? 0
									: userInfo.getMicoinNum()) + "";
							String age = "";
							int brithYear = userInfo.getBrithYear();
							int brithMon = userInfo.getBrithMon();
							int brithDay = userInfo.getBrithDay();
							// The birth date is built without zero padding. For example, year
							// 1990, month 5 and day 3 give "1990-5-3". This string is what
							// FormatUtils.getAge receives.
							String brith = brithYear + "-" + brithMon + "-"
									+ brithDay;
							String sex = "";
							String strsign = userInfo.getUsrSign() == null ? ""
									: userInfo.getUsrSign();
							// A missing sex is treated as "0", which selects the girl placeholder
							// below. Any other value selects the boy placeholder.
							sex = userInfo.getSex() == null ? "0" : userInfo
									.getSex();
							String head = AppConstants.ApiEndpoints.API_HOST
									+ userInfo.getPicPath()
									+ userInfo.getPicName();
							age = "" + FormatUtils.getAge(brith);
							text_nicname.setText(userName);
							text_level.setText(userRating + "级");
							text_mimi.setText(micoinNum + "米米");
							text_age.setText(age + "岁");
							text_sing.setText(strsign);
							text_interest.setText(interestStr);
							// img_sex is changed only for "1". Every other value keeps whatever
							// the layout sets.
							if (userInfo.getSex() != null
									&& userInfo.getSex().equals("1")) {
								img_sex.setImageResource(R.drawable.friend_near_male);
							}
							if (sex.equals("0")) {
								img_header.setImageResource(R.drawable.nomal_girl);
							} else {
								img_header.setImageResource(R.drawable.nomal_boy);
							}
							// 加载头像
							if (!"".equals(head)) {
								imageLoader.display(head, img_header);
							}
						}
					}
				}
			}
		}else if("/group/approval.do".equals(cbApi)){
			// Once the server accepts the decision, the handled invite is deleted by id from the
			// local database. RESULT_OK then tells the calling screen that something changed.
			InviteMessageDao inviteMessageDao = new InviteMessageDao(DatabaseHelper.getInstance(getApplicationContext()));
			inviteMessageDao.deleteMessageById(inviteMessage.getId());
			showToast("操作成功");
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	protected void httpRequestError(String result, String cbApi) {
		// Each failing API path gets its own message, and errors from other paths show nothing.
		if ("/group/approval.do".equals(cbApi)) {
			showToast("操作失败");
		}else if("/userRelation/friendInfo.do".equals(cbApi)){
			showToast(getResources().getString(R.string.net_exception_check));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both buttons send the same approval request and differ only in the decision flag: "0"
		// approves and "1" refuses. The result returns through getHttpResultToMap under
		// "/group/approval.do".
		case R.id.btn_agree:
			//群主同意
			ApiRequests.getInstance().approveGroupJoin(mHttpService,
					inviteMessage.getGroupId(), inviteMessage.getApplyId(),
					inviteMessage.getUserid(), "0", inviteMessage.getTime());
			break;
		case R.id.btn_refused:
			//群主拒绝
			ApiRequests.getInstance().approveGroupJoin(mHttpService,
					inviteMessage.getGroupId(), inviteMessage.getApplyId(),
					inviteMessage.getUserid(), "1", inviteMessage.getTime());
			break;
		default:
			break;
		}

	}

	/**
	 * Field initializers run when the activity object is constructed, before onCreate. This
	 * listener is therefore already non-null when initView passes it to registerHeadComponent.
	 */
	private OnClickListener HeadlerLeftOnClickListener = new OnClickListener() {
		public void onClick(View v) {
			finish();
		}
	};
}
