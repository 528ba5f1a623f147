/*
 * Collects free-text feedback and submits it, or sends the user to the app's store page. onClick
 * sends non-blank text through submitFeedback while a progress dialog is shown. NetWorkActivity
 * then calls getHttpResultToMap or httpRequestError, and both close that dialog before reporting.
 * The screen finishes only when the reply's actionResult is "0".
 */
package com.zenrelio.dl.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.zenrelio.dl.R;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.tools.ApiRequests;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.FormatUtils;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.util.MarketUtil;

public class FeedbackActivity extends NetWorkActivity implements View.OnClickListener {
	private Button  btn_submit;
	private EditText edit_value;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		initView();
		DLApplication.getInstance().addActivity(this);
	}

	private void initView() {
		this.registerHeadComponent();
		setTitle("反馈");
		edit_value = (EditText) findViewById(R.id.editValue);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);
		Button btn_like = (Button) findViewById(R.id.btn_like);
		btn_like.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only two buttons use this listener, so any click other than submit comes from btn_like
		// and opens the market page.
		if (v.getId() == R.id.btn_submit) {
			String fk = edit_value.getText().toString();
			// Text that FormatUtils.isBlank rejects never reaches the server; the user gets a
			// prompt instead.
			if (!FormatUtils.isBlank(fk)) {

				showScollMessageDialog("正在递交反馈信息,请等待！");
				ApiRequests.getInstance().submitFeedback(fk, mHttpService);
			} else {
				showToast("请先输入反馈内容。");
			}

		} else {
			MarketUtil.openMarketDetail(this);
		}

	}

	@Override
	protected void httpRequestError(String result, String cbApi) {
		closeScollMessageDialog();
		showToast(getResources().getString(R.string.request_exception_text));
	}

	@Override
	protected void getHttpResultToMap(String result, String cbApi) {
		closeScollMessageDialog();
		JSONObject jresult = MapUtils.parseJsonObject(result);
		if (jresult == null) {
			showToast(getResources().getString(R.string.request_exception_text));
		} else {
			// A missing actionResult makes toString throw. The catch turns that into the same
			// error toast as a non-zero value, and the screen stays open.
			try {
				String s = jresult.get("actionResult").toString();
				// trim lets a value such as " 0 " count as success.
				if ("0".equals(s.trim())) {

					showToast(getResources().getString(R.string.send_succeed_text));
					FeedbackActivity.this.finish();
				} else {
					showToast(getResources().getString(R.string.request_exception_text));
				}
			} catch (Exception e) {
				showToast(getResources().getString(R.string.request_exception_text));
				return;
			}

		}
	}
}
