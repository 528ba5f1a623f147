/*
 * Edits registration settings and sends them back as a result: a join password plus three flags
 * for whether name, unit and phone are required. Starting values come from the launching intent's
 * extras ("joinPwd", "nameMust", "depMust", "phoneMust"), and the same keys are written back. Both
 * the header back button and the hardware back key go through back(), which validates the password
 * before setting RESULT_OK and finishing.
 */
package com.zenrelio.dl.huodong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.base.NavigationActivity;
import com.zenrelio.dl.util.StringUtils;

public class HDOnlineJoinSetActivity extends NavigationActivity {
    private TextView edit_apply_password;
    private CheckBox checkbox_name,checkbox_unit,checkbox_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hd_setting_apply_online);
        registerHeadComponent("报名设置", 0, "返回", 0, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                back();
            }
        }, "", 0, null);

        edit_apply_password = (TextView)findViewById(R.id.edit_apply_password);
        checkbox_name=(CheckBox)findViewById(R.id.checkbox_name);
        checkbox_unit=(CheckBox)findViewById(R.id.checkbox_unit);
        checkbox_phone=(CheckBox)findViewById(R.id.checkbox_phone);


        fillView();
    }

    private void  fillView(){
        String joinPwd=getIntent().getStringExtra("joinPwd");
        if (StringUtils.isNotEmpty(joinPwd))
            edit_apply_password.setText(joinPwd);

        // When an extra is missing, name defaults to required and unit and phone default to not
        // required.
        checkbox_name.setChecked(getIntent().getBooleanExtra("nameMust",true));
        checkbox_unit.setChecked(getIntent().getBooleanExtra("depMust",false));
        checkbox_phone.setChecked(getIntent().getBooleanExtra("phoneMust",false));
    }

    private void back(){
        String psw = edit_apply_password.getText().toString();
        // An empty password passes and is returned as an empty string. A non-empty one must be
        // exactly 6 characters long. For example, "12345" shows the toast and keeps the screen
        // open.
        if (StringUtils.isNotEmpty(psw)&&psw.length()!=6) {
            showToast("报名密码限输入6位数字");
        } else{
            Intent intent=new Intent();
            intent.putExtra("joinPwd",psw);
            intent.putExtra("nameMust",checkbox_name.isChecked());
            intent.putExtra("depMust",checkbox_unit.isChecked());
            intent.putExtra("phoneMust",checkbox_phone.isChecked());
            this.setResult(RESULT_OK,intent);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Consuming the back key makes it run the same validation and result path as the header
        // button, instead of finishing with no result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
