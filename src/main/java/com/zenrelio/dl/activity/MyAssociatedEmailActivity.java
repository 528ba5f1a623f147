/*
 * Binds an email address to the account. The confirm button checks the input and sends a bind
 * request through ApiRequests. The response arrives in getHttpResultToMap, which returns the
 * address and the server's bind id on success or shows the server's refusal text.
 */
package com.zenrelio.dl.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.zenrelio.dl.R;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.tools.ApiRequests;
import com.zenrelio.dl.tools.MapUtils;

/**
 * 邮箱绑定：成功后以 RESULT_OK 返回 email 与 bindId
 */
public class MyAssociatedEmailActivity extends NetWorkActivity {
	private EditText emailInput;
	private String email;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_associated_email);
		registerHeadComponent("邮箱绑定", 0, "返回", 0, null, "", 0, null);
		emailInput = (EditText) findViewById(R.id.email_input);
		findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Kept in a field so the success handler returns the same address that was sent.
				email = emailInput.getText().toString().trim();
				if (!email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) {
					Toast.makeText(MyAssociatedEmailActivity.this, "请输入正确的邮箱", Toast.LENGTH_SHORT).show();
					return;
				}
				MyAssociatedPhoneActivity.BindRequest info = new MyAssociatedPhoneActivity.BindRequest();
				info.mail = email;
				ApiRequests.getInstance().bindMail(mHttpService, info);
			}
		});
	}

	@Override
	protected void getHttpResultToMap(String result, String cbApi) {
		JSONObject object = MapUtils.parseJsonObject(result);
		// Only a reqResult of "0" counts as success; a body that does not parse is treated as a
		// failure.
		if (object != null && "0".equals(object.getString("reqResult"))) {
			Toast.makeText(this, "绑定成功", Toast.LENGTH_SHORT).show();
			setResult(Activity.RESULT_OK, new Intent().putExtra("email", email)
					.putExtra("bindId", object.getIntValue("bindId")));
			finish();
		} else {
			String desc = object == null ? null : object.getString("refuseDesc");
			// Shows the server's refuseDesc when present, otherwise a generic failure message.
			Toast.makeText(this, desc != null ? desc : "邮箱绑定失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void httpRequestError(String result, String cbApi) {
		Toast.makeText(this, "网络错误稍后再试!", Toast.LENGTH_SHORT).show();
	}
}
