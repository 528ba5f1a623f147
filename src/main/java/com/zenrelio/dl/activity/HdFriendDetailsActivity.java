/*
 * Loads and shows another user's profile and their record for one activity, with an add-friend or
 * chat action. The user id and activity id come from the launching intent, and three server calls
 * run in a fixed chain: the profile request starts in init, and each successful response handler
 * in getHttpResultToMap fires the next one (activity record, then route points). The checkpoint
 * list lives in mPointList, which the adapter shares, so it is rebuilt in place and then the
 * adapter is notified. Back key and header back button both go through toMainPage.
 */
package com.zenrelio.dl.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.dlsporting.server.app.dto.activity.ActionUseRecordDtoRes;
import com.dlsporting.server.app.dto.sport.RunRoadDownDtoRes;
import com.dlsporting.server.app.dto.user.FriendInfoDtoRes;
import com.dlsporting.server.common.model.ActionAddress;
import com.dlsporting.server.common.model.ActionChkAddress;
import com.dlsporting.server.common.model.ActionRecord;
import com.dlsporting.server.common.model.ActionUserPassAddress;
import com.dlsporting.server.common.model.UserInfo;
import com.dlsporting.server.common.model.UserInterSportKey;
import com.dlsporting.server.common.model.UserRunRoad;
import com.easemob.chat.EMContactManager;
import com.zenrelio.dl.R;
import com.zenrelio.dl.adapter.FriendPointAdapter;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.config.AppConstants;
import com.zenrelio.dl.custom.MyScrollListView;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.database.FriendDao;
import com.zenrelio.dl.mode.HdFriendDetailPointItem;
import com.zenrelio.dl.mode.SignItem;
import com.zenrelio.dl.tools.ApiRequests;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.DateUtils2;
import com.zenrelio.dl.tools.FormatUtils;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.util.DeviceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 活动好友详情描述类
 */
@SuppressLint("ParserError")
public class HdFriendDetailsActivity extends NetWorkActivity implements View.OnClickListener, AMap.OnMapLoadedListener {

    /**
     * Avatar and sex icon; both get default drawables chosen by the profile's sex field before any
     * remote avatar is loaded.
     */
    private ImageView mImgHead, mImgSex;
    private TextView mTextName, mTextLevel, mTextAge, mTextMoney, mTextSign, mTextLabels;
    /**
     * 加入时间
     */
    private TextView mTextJoinTime;

    /**
     * Summary of the friend's record for this activity, filled from the activity record response.
     */
    private TextView mTextDistance, mTextSpeed, mTextTime, mTextCalorie;
    /**
     * Start and end address texts come from the activity address, while their times come from the
     * pass list entries of type 2 and 4.
     */
    private TextView mTextStartPoint, mTextStartPointTime, mTextEndPoint, mTextEndPointTime;
    private MyScrollListView mListview;
    private Button mBtnAddFriend, mBtnChat;
    private View view_space;
    private LinearLayout line_1, line_2, line_3, line_4, line_5, line_6, line_7, line_8, line_mapview;
    private RelativeLayout header;
    /**
     * Both ids come from the intent extras "id" and "actionId" and are sent with every request in
     * the chain.
     */
    private String mFriendId, mActionId;
    /**
     * Shared with mAdapter, so it is cleared and refilled in place rather than replaced, otherwise
     * the adapter would keep showing the old list.
     */
    private List<HdFriendDetailPointItem> mPointList = new ArrayList<HdFriendDetailPointItem>();
    private FriendPointAdapter mAdapter;

    /**
     * Maps a sport id to its label; built by initMap when the profile response arrives.
     */
    private HashMap<Integer, String> mInterestMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hd_friend_details);
        try {
            // Extras are read before initView and init because both use mFriendId for the
            // friendship check and the first request.
            mFriendId = getIntent().getStringExtra("id");
            mActionId = getIntent().getStringExtra("actionId");
        } catch (Exception e) {
        }
        initView();
        init();

    }

    /**
     * If MainActivity.context holds a MainActivity, only this screen is closed; otherwise
     * MainActivity is started with SINGLE_TOP before finishing, and the transition animation is
     * switched off.
     */
    private void toMainPage() {
        if (MainActivity.context != null && MainActivity.context instanceof MainActivity) {
            finish();
        } else {
            Intent it = new Intent(this, MainActivity.class);
            it.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(it);
            finish();
            this.overridePendingTransition(0, 0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here (returns true) so it takes the same route as the header back
        // button instead of the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            toMainPage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initView() {
        registerHeadComponent("详情", 0, "返回", 0, new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                toMainPage();
            }
        }, "", 0, null);
        mImgHead = (ImageView) findViewById(R.id.img_header);
        mImgSex = (ImageView) findViewById(R.id.img_sex);
        mTextName = (TextView) findViewById(R.id.text_name);
        mTextLevel = (TextView) findViewById(R.id.text_level);
        mTextAge = (TextView) findViewById(R.id.text_age);
        mTextMoney = (TextView) findViewById(R.id.text_money);
        mTextSign = (TextView) findViewById(R.id.text_sing);
        mTextLabels = (TextView) findViewById(R.id.text_interest);

        mTextJoinTime = (TextView) findViewById(R.id.text_add_time);

        mTextDistance = (TextView) findViewById(R.id.text_distance);
        mTextSpeed = (TextView) findViewById(R.id.text_speed);
        mTextTime = (TextView) findViewById(R.id.text_time);
        mTextCalorie = (TextView) findViewById(R.id.text_calorie);
        mTextStartPoint = (TextView) findViewById(R.id.text_startpoint);
        mTextStartPointTime = (TextView) findViewById(R.id.text_startpoint_time);
        mTextEndPoint = (TextView) findViewById(R.id.text_endpoint);
        mTextEndPointTime = (TextView) findViewById(R.id.text_endpoint_time);
        mListview = (MyScrollListView) findViewById(R.id.list_checkpoint);
        mBtnAddFriend = (Button) findViewById(R.id.btn_addfriend);
        mBtnChat = (Button) findViewById(R.id.btn_chat);
        mBtnAddFriend.setBackgroundResource(btn_res_id);
        mBtnChat.setBackgroundResource(btn_res_id);
        view_space = findViewById(R.id.view_space);
        line_1 = (LinearLayout) findViewById(R.id.line_1);
        line_2 = (LinearLayout) findViewById(R.id.line_2);
        line_3 = (LinearLayout) findViewById(R.id.line_3);
        line_4 = (LinearLayout) findViewById(R.id.line_4);
        line_5 = (LinearLayout) findViewById(R.id.line_5);
        line_6 = (LinearLayout) findViewById(R.id.line_6);
        line_7 = (LinearLayout) findViewById(R.id.line_7);
        line_8 = (LinearLayout) findViewById(R.id.line_8);
        line_mapview = (LinearLayout) findViewById(R.id.line_mapview);
        header = (RelativeLayout) findViewById(R.id.header);

        mAdapter = new FriendPointAdapter(this, mPointList);
        mListview.setAdapter(mAdapter);
        mBtnAddFriend.setOnClickListener(this);
        mBtnChat.setOnClickListener(this);
        // A friend row for this pair of users in the local database decides the buttons: none
        // found shows Add and hides Chat, a row found shows Chat only.
        FriendDao friendDao = new FriendDao(DatabaseHelper.getInstance(getApplicationContext()));
        if (friendDao.getFriend(mFriendId, DLApplication.userId, friendDao.getDatabase()) == null) {
            mBtnAddFriend.setVisibility(View.VISIBLE);
            mBtnChat.setVisibility(View.GONE);
        } else {
            mBtnAddFriend.setVisibility(View.GONE);
            mBtnChat.setVisibility(View.VISIBLE);
        }

        //好友是自己
        if (mFriendId != null && mFriendId.equals(DLApplication.userId)) {
            mBtnAddFriend.setVisibility(View.GONE);
            mBtnChat.setVisibility(View.GONE);
        }
    }

    private void init() {
        // With no friend id no request is sent and the screen stays empty, so no loading dialog is
        // opened that would never be closed.
        if (!TextUtils.isEmpty(mFriendId)) {
            showScollMessageDialog("正在加载数据，请稍后...");
            ApiRequests.getInstance().getFriendInfoByGet(mHttpService, mFriendId);
        }
    }

    @Override
    protected void getHttpResultToMap(String response, String url) {

        // Every response closes the loading dialog, including the intermediate ones in the chain;
        // only the first request opens it.
        closeScollMessageDialog();

        // Step one of the chain: fill the profile, then request the friend's activity record.
        if ("/userRelation/friendInfo.do".equals(url)) {
            FriendInfoDtoRes result = MapUtils.parseJson(response, FriendInfoDtoRes.class);

            if (result != null) {
                UserInfo userInfo = result.getUserInfo();


                // A null nickname falls back to the user name; an empty nickname is still shown as
                // is.
                mTextName.setText(userInfo.getNickName() == null ? userInfo.getUserName() : userInfo.getNickName());
                mTextLevel.setText((userInfo.getUserRating() == 0 ? "0" : userInfo.getUserRating() + "") + "级");
                mTextMoney.setText((userInfo.getMicoinNum() == 0 ? "0" : userInfo.getMicoinNum()) + "米米");
                // Birth year, month and day are joined as "y-m-d" and passed to
                // FormatUtils.getAge, for example 1990, 5, 3 gives "1990-5-3".
                String str = FormatUtils.getAge(userInfo.getBrithYear() + "-" + userInfo.getBrithMon() + "-" + userInfo.getBrithDay()) + "岁";
                mTextAge.setText(str);
                // Only the string "0" selects the female images; any other value, null included,
                // selects the male ones.
                if ("0".equals(userInfo.getSex())) {
                    mImgHead.setImageResource(R.drawable.nomal_girl);
                    mImgSex.setImageResource(R.drawable.friend_near_female);
                } else {
                    mImgHead.setImageResource(R.drawable.nomal_boy);
                    mImgSex.setImageResource(R.drawable.friend_near_male);
                }
                // The remote avatar is requested only when both the path and the file name are
                // non-empty, so the default drawable stays otherwise.
                if (!TextUtils.isEmpty(userInfo.getPicPath()) && !TextUtils.isEmpty(userInfo.getPicName())) {
                    String s = MapUtils.extractUrl(AppConstants.ApiEndpoints.API_HOST + userInfo
                            .getPicPath() + userInfo.getPicName());
                    ImageLoader.getInstance().displayImage(s, mImgHead, DeviceUtils.getGirlDisplayOptions());
                }
                if (result.getUserExInfo().getRegTime() != null) {
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                    mTextJoinTime.setText(df.format(result.getUserExInfo().getRegTime()));
                }

                mTextSign.setText(userInfo.getUsrSign());
                List<UserInterSportKey> userSportList = result.getUserSportList();
                // initMap must run before the loop below, since mInterestMap is null until then.
                initMap();
                if (userSportList != null) {
                    int size = userSportList.size();
                    String s = "";
                    for (int i = 0; i < size; i++) {
                        UserInterSportKey userInterSportKey = userSportList.get(i);
                        s += mInterestMap.get(userInterSportKey.getSportId());
                        s += ",";
                    }
                    // 去掉末尾的逗号
                    if (size > 0) {
                        s = s.substring(0, s.length() - 1);
                    }
                    mTextLabels.setText(s);

                }
                // The record request is only sent after a profile parses successfully, so a failed
                // parse ends the chain here.
                ApiRequests.getInstance().getUserActionRecordByUser(mHttpService, mFriendId, mActionId);
            }

        } else if ("/activity/getUserActionRecord1.do".equals(url)) {
            ActionUseRecordDtoRes result = MapUtils.parseJson(response, ActionUseRecordDtoRes.class);
            if (result != null) {
                ActionUseRecordDtoRes parseJson = result;
                ActionRecord actionRecord = parseJson.getActionRecord();
                if (actionRecord != null) {
                    String parseTime = FormatUtils.formatTimeWithHundredths((long) actionRecord.getDuration());
                    mTextTime.setText(parseTime);

                    double totalCalorie = actionRecord.getCalorie();
                    mTextCalorie.setText(totalCalorie + "");
                    // A zero duration skips the speed so nothing is divided by zero, and the speed
                    // text keeps whatever it had.
                    if (actionRecord.getDuration() != 0) {
                        // Distance is divided by 1000 and by duration, then scaled by 3600 and
                        // 100; for example 5000 and 180000 give 5 / 180000 * 360000 = 10. The
                        // value passes through Doub2Str2 and is parsed back to a float.
                        float speed = Float.parseFloat(Doub2Str2(actionRecord.getTotalKm() / 1000.0 / actionRecord.getDuration() * 3600 * 100));
                        mTextSpeed.setText(speed + "");
                    }
                    float kilo = (float) actionRecord.getTotalKm();
                    // The stored distance is divided by 1000 and shown with two decimals, for
                    // example 4321 shows as 4.32.
                    mTextDistance.setText(MapUtils.TWO_DECIMAL_FORMAT.format(kilo / 1000.f));
                }

                ActionAddress actionAddress = parseJson.getActionAddress();
                if (actionAddress != null) {

                    if (actionAddress.getEnterLatitude() > 0) {
                        SignItem item = new SignItem();
                        item.latLng = new LatLng(actionAddress.getEnterLatitude(), actionAddress.getEnterLongitude());
                        item.type = 0;
                    }
                    if (actionAddress.getStartLatitude() > 0) {

                        SignItem item = new SignItem();
                        item.latLng = new LatLng(actionAddress.getStartLatitude(), actionAddress.getStartLongitude());
                        item.type = 1;
                        mTextStartPoint.setText(actionAddress.getStartAddress() + "");
                    }
                }

                // Cleared before refilling so a repeated response does not double the checkpoints.
                mPointList.clear();
                List<ActionChkAddress> actionChkAddress = result.getActionChkAddress();
                if (actionChkAddress != null) {
                    for (ActionChkAddress chkpoint : actionChkAddress) {
                        HdFriendDetailPointItem item = new HdFriendDetailPointItem();
                        // Sequence numbers are stored one higher than the server's chkSeq, so the
                        // first checkpoint shows as 1; the pass matching below adds 1 on its side
                        // for the same reason.
                        item.setSeq(chkpoint.getChkSeq() + 1);
                        item.setName(chkpoint.getChkAddress());
                        mPointList.add(item);

                        if (chkpoint.getChkLatitude() > 0) {
                            SignItem signItem = new SignItem();
                            signItem.latLng = new LatLng(chkpoint.getChkLatitude(), chkpoint.getChkLongitude());
                            signItem.type = 2;
                        }
                    }

                }

                List<ActionUserPassAddress> userPassList = result.getUserPassList();
                if (userPassList != null) {
                    int size = userPassList.size();
                    for (int i = 0; i < size; i++) {
                        ActionUserPassAddress actionUserPassAddress = userPassList.get(i);


                        // Pass times arrive as "yyyy-MM-dd HH:mm:ss" and only the clock part is
                        // shown.
                        String time = DateUtils2.convertDateFormat("yyyy-MM-dd HH:mm:ss", "HH:mm:ss", actionUserPassAddress.getAppTime());
                        // Address type 3 marks a checkpoint pass, 2 the start and 4 the end.
                        if (actionUserPassAddress.getAddressType() == 3) {
                            for (HdFriendDetailPointItem hdFriendDetailPointItem : mPointList) {
                                if ((actionUserPassAddress.getAddressSeq() + 1) == hdFriendDetailPointItem.getSeq()) {
                                    // The matching item is removed and re-added at the end while
                                    // marked passed; the break is needed because the loop iterates
                                    // the same list and would fail on its next step after the
                                    // change.
                                    mPointList.remove(hdFriendDetailPointItem);
                                    hdFriendDetailPointItem.setPassed(true);
                                    hdFriendDetailPointItem.setTime(time);
                                    mPointList.add(hdFriendDetailPointItem);
                                    break;
                                }
                            }

                        } else if (actionUserPassAddress.getAddressType() == 2) {
                            mTextStartPointTime.setText(time);
                        } else if (actionUserPassAddress.getAddressType() == 4) {
                            mTextEndPointTime.setText(time);
                        }

                    }
                    // Re-adding moved passed items to the end, so sorting by the item's natural
                    // order is required to put the list back in sequence.
                    Collections.sort(mPointList);
                }
                mAdapter.notifyDataSetChanged();

                if (actionAddress != null && actionAddress.getEndLatitude() > 0) {
                    SignItem item = new SignItem();
                    item.type = 3;
                    item.latLng = new LatLng(actionAddress.getEndLatitude(), actionAddress.getEndLongitude());

                    if (actionAddress.getEndAddress() != null) {
                        mTextEndPoint.setText(actionAddress.getEndAddress());
                    }
                }

                // Step three of the chain, again only after a successful parse.
                ApiRequests.getInstance().actionRoadDownByUser(mHttpService, mActionId, mFriendId);

            }

        } else if ("/activity/actionRoadDown.do".equals(url)) {
            // Step three: the route points are read one by one into LatLng values.
            RunRoadDownDtoRes res = MapUtils.parseJson(response, RunRoadDownDtoRes.class);
            if (res != null) {
                List<UserRunRoad> roadList = res.getRoadList();
                if (roadList != null) {
                    int size = roadList.size();
                    for (int i = 0; i < size; i++) {
                        UserRunRoad run = roadList.get(i);
                        LatLng latlng = new LatLng(run.getLatitude(), run.getLongitude());
                    }

                }
            }
        }
    }

    @Override
    protected void httpRequestError(String result, String cbApi) {
        closeScollMessageDialog();
        showToast(getResources().getString(R.string.request_exception_text));
    }

    /**
     * 初始化运动类型
     */
    private void initMap() {
        mInterestMap = new HashMap<Integer, String>();
        mInterestMap.put(1, "篮球");
        mInterestMap.put(2, "跑步");
        mInterestMap.put(3, "足球");
        mInterestMap.put(4, "台球");
        mInterestMap.put(5, "健身");
    }

    /**
     * Formats seconds as "hh:mm:ss" with two-digit fields; hour is time / 3600 and second is time
     * % 60.
     */
    private String secToHourMinSec(int time) {
        String timeString = null;
        int hour = 0;
        int minute = 0;
        int second = 0;

        hour = time / 60 / 60;
        minute = time / 60;
        second = time % 60;
        timeString = String.format("%1$02d:%2$02d:%3$02d", hour, minute, second);

        return timeString;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_addfriend://添加好友
                showScollMessageDialog(getResources().getString(R.string.now_request_text));
                // addContact runs on a worker thread; both the success and the failure path post
                // back to the UI thread to show a toast and close the dialog, so the dialog is
                // closed in either case.
                new Thread(new Runnable() {

                    public void run() {
                        try {
                            EMContactManager.getInstance().addContact(mFriendId, "加个好友呗");
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    Toast.makeText(getApplicationContext(), "发送请求成功,等待对方验证", Toast.LENGTH_SHORT).show();
                                    closeScollMessageDialog();
                                }
                            });
                        } catch (final Exception e) {
                            runOnUiThread(new Runnable() {

                                public void run() {
                                    Toast.makeText(getApplicationContext(), "请求添加好友失败:" + e.getMessage(), Toast.LENGTH_SHORT).show();
                                    closeScollMessageDialog();
                                }
                            });
                        }
                    }
                }).start();
                break;

            case R.id.btn_chat://聊天
                Intent intent = new Intent(this, ChatActivity.class);
                // The chat screen receives the friend id under the key "userId".
                intent.putExtra("userId", mFriendId);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onMapLoaded() {
    }

}
