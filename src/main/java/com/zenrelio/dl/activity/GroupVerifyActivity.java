/*
 * Lets the user send a request, with an optional message, to join a group. The target comes from
 * intent extras. On submit, the request goes to joinOrgGroup when a superGroupId was passed, and
 * otherwise to joinGroupApply together with the group name. A successful response shows a
 * confirmation toast and closes the screen, while an error only shows a toast and keeps the screen
 * open.
 */
package com.zenrelio.dl.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zenrelio.dl.R;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.tools.ApiRequests;

/**
 * 申请入群
 *
 */
@SuppressLint({"ParserError", "ParserError"})
public class GroupVerifyActivity extends NetWorkActivity implements
        View.OnClickListener {
    private int groupId;
    private String groupName;
    // -1 means no parent group was passed and selects the joinGroupApply path.
    private int superGroupId = -1;
    private Button btn_submit;
    private EditText edit_verify_msg;
    private LinearLayout lin_msg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the extras bundle is absent, the exception skips all three reads. groupId stays 0,
        // groupName null and superGroupId -1, so a submit takes the plain group application
        // path.
        try {
            groupId = getIntent().getExtras().getInt("groupId");
            groupName = getIntent().getExtras().getString("groupName");
            superGroupId = getIntent().getIntExtra("superGroupId", -1);
        } catch (Exception e) {
        }
        setContentView(R.layout.group_join);
        initView();
    }

    private void initView() {
        registerHeadComponent();
        setTitle("申请入群");
        edit_verify_msg = (EditText) findViewById(R.id.edit_verify_msg);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        // btn_res_id comes from the base class.
        btn_submit.setBackgroundResource(btn_res_id);

        lin_msg = (LinearLayout) findViewById(R.id.lin_msg);
        lin_msg.setOnClickListener(this);
    }

    @Override
    protected void getHttpResultToMap(String result, String cbApi) {
        // cbApi isn't checked, because the only requests this screen sends are the two join calls.
        showToast("申请已发送,请耐心等待对方管理人员验证");
        finish();
    }

    @Override
    protected void httpRequestError(String result, String cbApi) {
        showToast(getResources().getString(R.string.net_exception_check));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                if (superGroupId != -1) {
                    // Sends the group id, the parent group id and the typed message; the group
                    // name isn't sent on this path.
                    ApiRequests.getInstance().joinOrgGroup(mHttpService, groupId, superGroupId,
                            edit_verify_msg.getText().toString());
                } else
                    ApiRequests.getInstance().joinGroupApply(mHttpService, groupId,
                            edit_verify_msg.getText().toString(), groupName);
                break;
            // Tapping anywhere in the message area makes the field focusable, focuses it and
            // toggles the soft keyboard.
            case R.id.lin_msg:
                edit_verify_msg.setFocusable(true);
                edit_verify_msg.setFocusableInTouchMode(true);
                edit_verify_msg.requestFocus();
                ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE))
                        .toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
                break;

            default:
                break;
        }
    }

}
