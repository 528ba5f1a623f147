/*
 * Changes the user's password after local checks on three fields, comparing the uppercase MD5 of
 * the old password with the in-memory current user. If the checks pass, it sends the old and new
 * hashes through ApiRequests. When the new-password field gains focus, the old password is also
 * checked early against the first user in UserDao. A "0" reply clears "havaLogin" in the "login"
 * preferences and opens LoginActivity.
 */
package com.zenrelio.dl.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dlsporting.server.app.dto.user.UserPwdChangeDtoRes;
import com.zenrelio.dl.R;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.database.UserDao;
import com.zenrelio.dl.tools.ApiRequests;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.tools.PasswordEncoder;

/**
 * 修改密码界面
 */
public class UpdatePwdActivity extends NetWorkActivity implements View.OnClickListener, View.OnFocusChangeListener {
	private EditText edit_oldPwd, edit_newPwd, edit_newPwd2;
	private Button btn_submit;
	private TextView text_message;
	private SharedPreferences.Editor editor;
	private SharedPreferences sharedLogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_pwd);
		DLApplication.getInstance().addActivity(this);

		initView();
	}

	private void initView() {
		registerHeadComponent();
		setTitle("修改密码");
		edit_oldPwd = (EditText) findViewById(R.id.edit_oldPwd);
		edit_newPwd = (EditText) findViewById(R.id.edit_newPwd);
		edit_newPwd2 = (EditText) findViewById(R.id.edit_newPwd2);
		text_message = (TextView) findViewById(R.id.text_message);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);

		edit_oldPwd.setOnFocusChangeListener(this);
		edit_newPwd.setOnFocusChangeListener(this);
		edit_newPwd2.setOnFocusChangeListener(this);
	}

	@Override
	public void onClick(View v) {
        String oldPwd,newPwd,newPwd2;
		switch (v.getId()) {
		case R.id.btn_submit:
			oldPwd = edit_oldPwd.getText().toString();// 当前密码
			newPwd = edit_newPwd.getText().toString();// 新密码
			newPwd2 = edit_newPwd2.getText().toString();// 重复密码
			// Checks run in this order: old empty, new empty, new length 6 to 20, confirmation
			// empty, mismatch, new equal to old; the first failure shows its message and returns.
			// For example, "abc12" has length 5 and fails the length check.
			if (oldPwd == null || "".equals(oldPwd)) {
				showMessage(getResources().getString(R.string.find_psw_enter_older_psw_message_text));
				return;
			}
			if ((newPwd == null || "".equals(newPwd))) {
				showMessage(getResources().getString(R.string.find_psw_enter_new_psw_message_text));
				return;
			}
			if (newPwd.length() < 6 || newPwd.length() > 20) {// 大于20或小于6
				showMessage(getString(R.string.psw_short_text));
				return;
			}
			if ((newPwd2 == null || "".equals(newPwd2))) {
				showMessage(getResources().getString(R.string.find_psw_enter_new_psw_re_message_text));
				return;
			}
			if (!newPwd.equals(newPwd2)) {
				showMessage(getResources().getString(R.string.find_psw_no_same_message_text));
				return;
			}
			if (newPwd.equals(oldPwd)) {
				showMessage(getResources().getString(R.string.find_psw_enter_new_older_psw_same_message_text));
				return;
			}

			// oldPwd is reassigned to its hash, and that same hashed value is compared and then
			// sent.
			oldPwd = PasswordEncoder.md5Upper(oldPwd);
			if (!DLApplication.getInstance().currentUser.password.equals(oldPwd)) {
				showMessage(getResources().getString(R.string.find_psw_enter_older_psw_error_message_text));
				return;
			}
			// newPwd2 equals newPwd at this point, so hashing either one gives the value that is
			// sent.
			newPwd2 = PasswordEncoder.md5Upper(newPwd2);
			ApiRequests.getInstance().changePassword(oldPwd, newPwd2, mHttpService);
			break;

		default:
			break;
		}
		// Every validation failure returns earlier, so the progress dialog appears only after
		// changePassword has been called or for ids that fall to default.
		showScollMessageDialog("信息提交中.");
	}

	private void showMessage(String message) {
		text_message.setText(message);
		text_message.setVisibility(View.VISIBLE);
	}

	private void initMessage() {
		text_message.setText("");
		// INVISIBLE rather than GONE keeps the message's layout space, so the fields do not shift.
		text_message.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void httpRequestError(String result, String cbApi) {
		closeScollMessageDialog();
		showMessage(getResources().getString(R.string.request_exception_text));
	}

	@Override
    protected void getHttpResultToMap(String result, String cbApi) {
		closeScollMessageDialog();
        UserPwdChangeDtoRes item = MapUtils.parseJson(result, UserPwdChangeDtoRes.class);
        // "0" means the password was updated; any other reqResult shows
        // username_enter_message_text.
        if (item.getReqResult().equals("0")) {// 密码已经成功更新
            // "havaLogin" is set to false and committed synchronously before LoginActivity opens.
            sharedLogin = getSharedPreferences("login", Context.MODE_PRIVATE);
            editor = sharedLogin.edit();
            editor.putBoolean("havaLogin", false);
            editor.commit();
            showToast(getResources().getString(R.string.update_psw_suc_text));
            startActivity(LoginActivity.class);
            finish();
        } else {
            showMessage(getResources().getString(R.string.username_enter_message_text));
        }
    }

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// When the new-password field gains focus, a bad old password shows an error and returns;
		// any other focus gain, or a matching hash, clears the message.
		if (hasFocus) {
			if (v.getId() == R.id.edit_newPwd) {
				String oldPwd = edit_oldPwd.getText().toString();
				if (oldPwd == null || "".equals(oldPwd)) {
					showMessage(getResources().getString(R.string.find_psw_enter_older_psw_message_text));
					return;
				}

				oldPwd = PasswordEncoder.md5Upper(oldPwd);
				UserDao userDao = new UserDao(DatabaseHelper.getInstance(getApplicationContext()));
				// This early check uses the first user stored in UserDao, while onClick compares
				// against DLApplication's currentUser.
				if (!userDao.getFirstUser().password.equals(oldPwd)) {
					showMessage(getResources().getString(R.string.find_psw_enter_older_psw_error_message_text));
					return;
				}
			}
			initMessage();
		}

	}
}
