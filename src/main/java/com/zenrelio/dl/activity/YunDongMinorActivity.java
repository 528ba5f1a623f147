/*
 * Shows a menu of sport choices and either returns the choice to the launching screen or opens a
 * follow-up screen. Six buttons set a result code from 1 to 6 and finish, and the header back
 * button finishes with RESULT_CANCELED. The two treadmill buttons, the timed-sport button and the
 * AR button start another activity while this one stays on the back stack. An unread count passed
 * in the launching intent drives a badge on the run-invite button. Ten taps on the header reveal
 * the hidden AR row, with a countdown toast on taps six to nine.
 */
package com.zenrelio.dl.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.bean.SportsBean;
import com.zenrelio.dl.custom.dialog.CustomToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 运动的二级界面
 *
 */
public class YunDongMinorActivity extends Activity implements View.OnClickListener {
    private List<SportsBean> sportsList = new ArrayList<SportsBean>();
    /**
     * 约跑消息数量
     */

    private int ypMsgNum = 0;
    private TextView yuepaoMsgNum;
    /**
     * Counts taps on the header. It is never reset, so the AR row can be revealed only once per
     * activity instance.
     */
    private int showAr=0;
    private LinearLayout ar_l;
    /**
     * Holds the last countdown toast so the next tap can dismiss it first, keeping only one
     * countdown on screen at a time.
     */
    private CustomToast customToast;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yundong_minor_new);
        Intent intent = getIntent();
        // A missing extra gives 0, which hides the badge.
        ypMsgNum = intent.getIntExtra("ypMsgNum", 0);
        ScrollView scrollView=(ScrollView)findViewById(R.id.scrollview_sport);
        yuepaoMsgNum = (TextView) findViewById(R.id.yuepao_msg_number);

        ar_l=(LinearLayout)findViewById(R.id.yundong_menu_ar_l);

        Button paobuBtn = (Button) findViewById(R.id.yundong_menu_paobu);
        paobuBtn.setOnClickListener(this);

        Button yuepaoBtn = (Button) findViewById(R.id.yundong_menu_yuepao);

        yuepaoBtn.setOnClickListener(this);
        Button kangzuBtn = (Button) findViewById(R.id.yundong_menu_kangzu);

        kangzuBtn.setOnClickListener(this);
        Button tubuBtn = (Button) findViewById(R.id.yundong_menu_tubu);
        tubuBtn.setOnClickListener(this);
        Button qixingBtn = (Button) findViewById(R.id.yundong_menu_qixing);
        qixingBtn.setOnClickListener(this);

        ((Button) findViewById(R.id.btn_header_left)).setOnClickListener(this);

        Button btPaobujiPb = (Button) findViewById(R.id.yundong_menu_paobujipb);
        btPaobujiPb.setOnClickListener(this);

        Button btPaobujiTb = (Button) findViewById(R.id.yundong_menu_paobujitb);
        btPaobujiTb.setOnClickListener(this);

        Button btCommon = (Button) findViewById(R.id.yundong_menu_time);
        btCommon.setOnClickListener(this);

        Button btFatControl=(Button)findViewById(R.id.yundong_menu_losingweight);
        btFatControl.setOnClickListener(this);

        findViewById(R.id.header).setOnClickListener(this);
        findViewById(R.id.yundong_menu_ar).setOnClickListener(this);

        // Must run after yuepaoMsgNum is looked up above, since it writes to that view.
        setShowRed();
        // Starts the menu scrolled to the top.
        scrollView.smoothScrollTo(0, 0);
    }

    /**
     * A positive count is shown as text. Zero or a negative count uses GONE, so the badge takes no
     * layout space.
     */
    public void setShowRed(){
        if(ypMsgNum>0){
            yuepaoMsgNum.setText(ypMsgNum+"");
            yuepaoMsgNum.setVisibility(View.VISIBLE);
        }else {
            yuepaoMsgNum.setVisibility(View.GONE);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header:
                showAr++;
                // Only taps six to nine show a toast. For example, the sixth tap shows 10 - 6 = 4
                // taps left and the ninth shows 1.
                if(showAr>5&&showAr<10){
                    if (customToast != null)
                    {
                        customToast.dismiss();
                    }
                    customToast = new CustomToast(this).setMessage("再点 "+(10 - showAr)+" 次","");
                    customToast.setOutSideTouchFlag(false);
                    customToast.show(1000);
                }
                // Equality fires only once; taps after the tenth raise the counter past 10 and do
                // nothing.
                if(showAr==10){
                    ar_l.setVisibility(View.VISIBLE);
                    findViewById(R.id.yundong_menu_ar_l).setOnClickListener(null);
                }
                break;
            case R.id.btn_header_left:
                // RESULT_CANCELED tells the caller that no sport was chosen.
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.yundong_menu_paobu: {
                // Codes 1 to 6 identify the chosen sport to the launching activity, so changing a
                // number here changes what the caller receives.
                setResult(1);
                finish();
                break;
            }
            case R.id.yundong_menu_tubu: {
                setResult(2);
                finish();
                break;
            }
            case R.id.yundong_menu_kangzu: {
                setResult(3);
                finish();
                break;
            }
            case R.id.yundong_menu_qixing: {
                setResult(4);
                finish();
                break;
            }
            case R.id.yundong_menu_yuepao: {
                setResult(5);
                finish();
                break;
            }
            case R.id.yundong_menu_losingweight: {
                setResult(6);
                finish();
                break;
            }
            case R.id.yundong_menu_paobujipb: {
                // Opens TreadmillActivity without finishing, so going back returns to this menu.
                // The actionType values 118 and 117 tell the two treadmill entries apart.
                Intent intent = new Intent(this, TreadmillActivity.class);
                intent.putExtra("actionType", 118);
                intent.putExtra("title", "跑步机跑步");
                startActivity(intent);
                break;
            }
            case R.id.yundong_menu_paobujitb: {
                Intent intent = new Intent(this, TreadmillActivity.class);
                intent.putExtra("actionType", 117);
                intent.putExtra("title", "跑步机徒步");
                startActivity(intent);
                break;
            }
            case R.id.yundong_menu_time: {
                Intent intent = new Intent(this, CommonSportActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.yundong_menu_ar: {
                // Passes AR = 1 to the outdoor data screen, and this menu stays open.
                Intent intent = new Intent(getApplicationContext(),
                        OutdoorSportDataActivity.class);
                intent.putExtra("AR",1);

                startActivity(intent);
                break;
            }
        }
    }
}
