/*
 * Shows the end-of-run comparison screen between the current user and the other runner in a run
 * whose details arrive as a chat message in the "yuepaomessage" intent extra. onCreate binds the
 * views through initView and builds the title from that message's distance or duration attribute.
 * Outside callers then fill the screen through setdata, setYPPhoto, setTimer and victoryOrDefeat.
 * setdata and victoryOrDefeat both read the other runner's YPRunningItem from the AppSession
 * session map under "yprunningitem", so that entry must be stored before they run. The back button
 * hides the view passed to setNowView, and the right button opens a chat with the sender of the
 * message.
 */
package com.zenrelio.dl.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;
import com.zenrelio.dl.R;
import com.zenrelio.dl.config.AppSession;
import com.zenrelio.dl.base.NavigationActivity;
import com.zenrelio.dl.listener.SimpleCallback;
import com.zenrelio.dl.custom.DLTextView;
import com.zenrelio.dl.mode.YPRunningItem;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.util.ImageLoader2;

/**
 * 约跑跑端比赛界面
 */
public class SportCompetitionActivity extends NavigationActivity implements View.OnClickListener {
    protected static final String TAG = "SportCompetitionActivity";

    private LinearLayout line_header; // 头部标题view
    private Button btn_back, btn_right; // 关闭按钮
    private TextView text_title; // 标题text
    private FrameLayout frame_content;
    private DLTextView text_my_distance; // 距离（米）
    private DLTextView text_my_speed; // 速度(公里/小时)
    private DLTextView text_my_calorie; // 热量（千卡)
    private DLTextView text_my_altitude; // 海拔（米）
    private TextView text_my_nickName; // 本人用户名
    private ImageView img_my_icon; // 本人照片
    private ImageView image_yuepao_flag; // 跑赢他 : 跑输他 标志

    private DLTextView text_opponent_distance; // 距离（米）
    private DLTextView text_opponent_speed;  // 速度(公里/小时)
    private DLTextView text_opponent_calorie; // 热量（千卡)
    private DLTextView text_opponent_altitude; // 海拔（米）
    private TextView text_opponent_nickName; // 约跑者用户名
    private ImageView img_opponent_icon; // 约跑者照片
    private DLTextView text_duration;  //运动时长

    private SimpleCallback closeYPResultPageInterface;
    private Intent intent;
    private EMMessage yuepaoEMMessage;
    /**
     * Set from outside through setNowView; the back button hides this view rather than finishing
     * the activity.
     */
    private View nowView = null;

    private ImageLoader2 imageLoader;
    /**
     * Kept only when setYPPhoto gets a non-empty URL, so onClick can pass it on to the chat
     * screen.
     */
    private String fUserHeadUrl;
    private ImageView image_win, image_camera;
    Bitmap myPhoto = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageLoader = new ImageLoader2(this, true, 45f, 45f, 3);
        setContentView(R.layout.sport_competition_screen);
        // May be null when the extra is absent; the title step checks for this, but onClick reads
        // it without a check.
        yuepaoEMMessage = (EMMessage) getIntent().getParcelableExtra("yuepaomessage");
        DLApplication.getInstance().addActivity(this); // 静态 屏幕管理
        // Must run before the title is set, because text_title is only bound inside initView.
        initView();
        String title = "";
        //设置标题文字
        try {
            if (yuepaoEMMessage != null) {
                String distance = yuepaoEMMessage.getStringAttribute("distance");
                String duration = yuepaoEMMessage.getStringAttribute("duration");
                // A missing or "0" distance means a timed run, e.g. distance "0" and duration "30"
                // give "30 分钟跑", while distance "5" gives "5 公里跑".
                if (distance == null || "0".equals(distance)) {
                    title = duration + " 分钟跑";
                } else {
                    title = distance + " 公里跑";
                }
            }
        } catch (EaseMobException e) {
            e.printStackTrace();
        }
        // If the message is null or reading an attribute throws, the title is set to the empty
        // string.
        text_title.setText(title);
        if (AppSession.getInstance().retryCount == 2) {
            if (AppSession.getInstance().progress > 0) {
                try {
                    Integer.parseInt(yuepaoEMMessage.getStringAttribute("runningTime"));// 时长
                    Float.parseFloat(yuepaoEMMessage.getStringAttribute("runningDistance")); //约跑时长，距离
                } catch (Exception e) {
                }
            }
        }

    }

    public void setNowView(View nowView) {
        this.nowView = nowView;
    }

    public void setCloseInterface(SimpleCallback closePage) {
        this.closeYPResultPageInterface = closePage;
    }

    /**
     * @param content 运动时长文字
     */
    public void setTimer(String content) {
        // Guarded because clear() can null text_duration.
        if (text_duration != null) text_duration.setText(content);
    }

    // 获胜图标
    private void setWin_Image() {
        // Shows image_win in place of image_yuepao_flag.
        image_win.setVisibility(View.VISIBLE);
        image_yuepao_flag.setVisibility(View.GONE);
    }

    /**
     * 判定胜负
     */
    public void victoryOrDefeat(float otherRunDistance, int otherRunDuration) {
        try {
            // Compares the stored session item against the arguments; if there is no item, neither
            // flag changes, and any exception is swallowed.
            YPRunningItem otherRun = (YPRunningItem) AppSession.getInstance().getSessionMap().get("yprunningitem");
            if (otherRun != null) {
                float myRunDistance = otherRun.runningDistance;// 约跑者公里数
                int myRunDuration = otherRun.runningTime;// 约跑者时间

                // A larger session distance hides image_yuepao_flag and shows image_camera, whose
                // image is the sport_yuepao_flag drawable set in initView.
                if (myRunDistance > otherRunDistance) {
                    image_yuepao_flag.setVisibility(View.INVISIBLE);
                    image_camera.setVisibility(View.VISIBLE);
                } else if (myRunDistance == otherRunDistance) {
                    // With equal distances the session time decides, and ties count the same as a
                    // longer session time, e.g. both 5.0 with session 1800 and argument 1700 shows
                    // image_yuepao_flag and hides image_camera.
                    if (myRunDuration >= otherRunDuration) {
                        image_yuepao_flag.setVisibility(View.VISIBLE);
                        image_camera.setVisibility(View.INVISIBLE);
                    } else {
                        image_yuepao_flag.setVisibility(View.INVISIBLE);
                        image_camera.setVisibility(View.VISIBLE);
                    }
                } else {
                    image_yuepao_flag.setVisibility(View.VISIBLE);
                    image_camera.setVisibility(View.INVISIBLE);
                }
            }
        } catch (Exception e) {
        }
    }

    @SuppressLint("NewApi")
    private void initView() {
        text_my_distance = (DLTextView) findViewById(R.id.text_my_distance);  // 本人里程
        // color_value is inherited rather than declared here, and the same color is applied to
        // both distance texts and the header background.
        text_my_distance.setTextColor(color_value);
        text_my_speed = (DLTextView) findViewById(R.id.text_my_speed); // 本人速度
        text_my_calorie = (DLTextView) findViewById(R.id.text_my_calorie); // 本人热量
        text_my_altitude = (DLTextView) findViewById(R.id.text_my_altitude); // 本人海拔
        text_my_nickName = (TextView) findViewById(R.id.text_my_nickName); // 本人用户名
        img_my_icon = (ImageView) findViewById(R.id.img_my_icon); // 本人头像

        image_yuepao_flag = (ImageView) findViewById(R.id.image_yuepao_flag); // 跑输或者跑赢标志
        frame_content = (FrameLayout) findViewById(R.id.frame_content);
        text_duration = (DLTextView) findViewById(R.id.text_duration); // 运动时长

        text_opponent_distance = (DLTextView) findViewById(R.id.text_opponent_distance); // 约跑者里程
        text_opponent_distance.setTextColor(color_value);
        text_opponent_speed = (DLTextView) findViewById(R.id.text_opponent_speed); // 约跑者速度
        text_opponent_calorie = (DLTextView) findViewById(R.id.text_opponent_calorie); // 约跑者热量
        text_opponent_altitude = (DLTextView) findViewById(R.id.text_opponent_altitude); // 约跑者海拔
        text_opponent_nickName = (TextView) findViewById(R.id.text_opponent_nickName); // 约跑者用户名
        img_opponent_icon = (ImageView) findViewById(R.id.img_opponent_icon); // 约跑者头像

        image_win = (ImageView) findViewById(R.id.image_win);
        // Receives clicks, but onClick has no case for image_win or image_camera, so tapping them
        // does nothing.
        image_win.setOnClickListener(this);
        image_camera = (ImageView) findViewById(R.id.image_camera);
        image_camera.setOnClickListener(this);

        line_header = (LinearLayout) findViewById(R.id.line_header);  // 头部标题view
        btn_back = (Button) findViewById(R.id.btn_back); // 关闭按钮
        btn_back.setOnClickListener(this);
        text_title = (TextView) findViewById(R.id.text_title); // 标题text
        btn_right = (Button) findViewById(R.id.btn_right); // 聊天按钮
        btn_right.setOnClickListener(this);

        // Runs after img_my_icon is bound and after imageLoader is created in onCreate.
        setMyPhoto();
        image_camera.setImageResource(R.drawable.sport_yuepao_flag);
        image_camera.setBackground(null);
        // Both result markers start hidden until victoryOrDefeat picks one.
        image_camera.setVisibility(View.INVISIBLE);
        image_yuepao_flag.setVisibility(View.INVISIBLE);
        image_camera.invalidate();
        line_header.setBackgroundColor(color_value);
    }

    /** 设置个人头像 */
    private void setMyPhoto() {
        // A sex of 0 selects the girl placeholder and 1 the boy placeholder; any other value, or
        // no current user, keeps the layout's default image.
        if (DLApplication.getInstance().currentUser != null && DLApplication.getInstance().currentUser.sex == 0) {
            img_my_icon.setImageResource(R.drawable.nomal_girl);
        } else if (DLApplication.getInstance().currentUser != null && DLApplication.getInstance().currentUser.sex == 1) {
            img_my_icon.setImageResource(R.drawable.nomal_boy);
        }
        // The remote head image is loaded over the placeholder only when headUrl is non-empty.
        if (!"".equals(DLApplication.headUrl)) {
            imageLoader.display(DLApplication.headUrl, img_my_icon);
        }
    }

    /** 设置发起约跑者头像 */
    public void setYPPhoto(String headpicurl, int sex) {
        if (sex == 0) {
            img_opponent_icon.setImageResource(R.drawable.nomal_girl);
        } else if (sex == 1) {
            img_opponent_icon.setImageResource(R.drawable.nomal_boy);
        }
        // An empty URL leaves only the placeholder and does not change fUserHeadUrl, so an earlier
        // URL stays in use for the chat screen.
        if (!"".equals(headpicurl)) {
            fUserHeadUrl = headpicurl;
            imageLoader.display(headpicurl, img_opponent_icon);
        }
    }

    /**
     * 设置约跑跑端数据信息
     *
     * @param item 约跑数据
     */
    public void setdata(YPRunningItem item) {
        try {
            // Falls back to username when nickname is empty; with no current user the name text
            // stays unchanged.
            if (DLApplication.getInstance().currentUser != null && !"".equals(DLApplication.getInstance().currentUser.nickname)) {
                text_my_nickName.setText(DLApplication.getInstance().currentUser.nickname);
            }else if (DLApplication.getInstance().currentUser != null && "".equals(DLApplication.getInstance().currentUser.nickname)){
                text_my_nickName.setText(DLApplication.getInstance().currentUser.username);
            }
            // The float is turned into text by string concatenation, e.g. 3.5f shows as "3.5" with
            // no rounding.
            text_my_distance.setText("" + item.runningDistance);
            text_my_speed.setText(item.runningSpeed);
            text_my_calorie.setText(item.runningCalorie);
            text_my_altitude.setText(item.runningAltidude);

            // runningTime is in seconds and is formatted as hh:mm:ss by getViewText.
            text_duration.setText(getViewText(item.runningTime)); // 设置时长
            // 设置约跑者数据
            YPRunningItem otherRun = (YPRunningItem) AppSession.getInstance().getSessionMap().get("yprunningitem");
            // The opponent's stats fill only when the session item exists; an exception anywhere
            // in this method leaves the remaining fields as they were.
            if (otherRun != null) {
                text_opponent_distance.setText("" + otherRun.runningDistance);
                text_opponent_speed.setText(otherRun.runningSpeed);
                text_opponent_calorie.setText(otherRun.runningCalorie);
                text_opponent_altitude.setText(otherRun.runningAltidude);
                text_opponent_nickName.setText(otherRun.nickName);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    // 释放bitmap
    @Override
    public void destroy() {

        // Recycling frees the bitmap's pixel memory, so the bitmap must not be drawn afterwards.
        if (myPhoto != null) {
            myPhoto.recycle();
        }
    }

    /**
     * Drops every view reference and swaps in the viewnull layout; after this runs, methods that
     * touch views without a null check would throw.
     */
    private void clear() {
        line_header = null;
        btn_back = null;
        text_title = null;
        btn_right = null;
        text_my_distance = null;
        text_my_speed = null;
        text_my_calorie = null;
        text_my_altitude = null;
        text_my_nickName = null;
        img_my_icon = null;
        frame_content = null;

        text_opponent_distance = null;
        text_opponent_speed = null;
        text_opponent_calorie = null;
        text_opponent_altitude = null;
        text_opponent_nickName = null;
        text_duration = null;
        img_opponent_icon = null;

        closeYPResultPageInterface = null;
        image_win = null;
        image_yuepao_flag = null;
        image_camera = null;
        intent = null;
        nowView = null;
        setContentView(R.layout.viewnull);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the superclass teardown and only releases myPhoto.
        destroy();
    }

    /**
     * 获取格式化显示的运动时长信息
     *
     * @param seconds 时长（秒）
     */
    public String getViewText(int seconds) {
        int hh, mm, ss;
        // Integer division splits the seconds, e.g. 3725 gives hh 1, mm 62 % 60 = 2 and ss 5,
        // formatted as "01:02:05"; hours are not capped at 24.
        hh = seconds / 60 / 60;
        mm = seconds / 60 % 60;
        ss = seconds % 60;
        return String.format("%1$02d:%2$02d:%3$02d", hh, mm, ss);
    }

    /**
     * 传入m 返回km
     *
     * @param distance 距离（米）
     * @return 距离（公里）保留两位小数
     */
    public float getTotalDistance(float distance) {
        // Rounds to two decimals, e.g. 1234.5 m becomes 1.2345 × 100 = 123.45, which rounds to 123
        // and then divides to 1.23 km.
        return Math.round(distance / 1000 * 100) / 100f;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back: //关闭
                // Requires setNowView to have been called first.
                nowView.setVisibility(View.GONE);
                break;
            case R.id.btn_right: // 跳转聊天页面
                intent = new Intent(this, ChatActivity.class);
                try {
                    // The other user's ID and nickname come from the run message; if reading an
                    // attribute throws, the exception is logged and the chat screen is not opened.
                    intent.putExtra("userId", yuepaoEMMessage.getStringAttribute("userID"));
                    intent.putExtra("nickName", yuepaoEMMessage.getStringAttribute("nickName"));
                    if (fUserHeadUrl != null && !"".equals(fUserHeadUrl)) {
                        // The head URL is passed only when setYPPhoto recorded a non-empty one.
                        intent.putExtra("logurl", fUserHeadUrl);
                    }
                    startActivity(intent);
                } catch (EaseMobException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

}
