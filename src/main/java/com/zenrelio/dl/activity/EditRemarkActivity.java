/*
 * Lets the user edit a friend's remark name, saving it to the server first and then to the local
 * friend table. onCreate fills the field from the remark extra and wires the header's save action
 * to save, which sends the request through mHttpService. The reply arrives in getHttpResultToMap
 * or httpRequestError, which turn it into a what code for handler. handler shows the outcome and,
 * on code 1, returns the new name under the name key in the result intent and finishes.
 */
package com.zenrelio.dl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.zenrelio.dl.R;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.database.FriendDao;
import com.zenrelio.dl.tools.ApiRequests;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.util.StringUtils;

public class EditRemarkActivity extends NetWorkActivity {

	private EditText edit_remarks;
	private String fuserId;
	private String name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_edit_remarks_activity);
		this.edit_remarks = (EditText) findViewById(R.id.edit_remarks);
		edit_remarks.setText(getIntent().getStringExtra("remark"));
		this.fuserId = getIntent().getStringExtra("friendUserId");
		registerHeadComponent("备注名", 0, "返回", 0, null,
				"保存", 0, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// name is kept in a field because the response path later needs it for
						// both the database update and the result intent. A second tap before the
						// reply arrives overwrites it.
						name = edit_remarks.getText().toString();
						if (StringUtils.isEmpty(name)) {
							showToast("还未填写备注");
						} else {
							save(name, fuserId);
						}
					}
				});
		
		// Keeps the keyboard open and resizes the layout around it; the requestFocus in onResume
		// directs input into the remark field.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE|
   			     WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        edit_remarks.requestFocus();
    }

	private void save(String remarks, String userid) {
		ApiRequests.getInstance().friendRemarks(mHttpService, userid, remarks);
	}
	
	/**
	 * Codes: 1 saved, 2 reply could not be parsed, 3 request error, 4 server returned another
	 * reqResult, carried in obj. Every code first closes the scroll message dialog.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			closeScollMessageDialog();
			switch (msg.what) {
			case 1:
				Intent intent_remark = new Intent();
				intent_remark.putExtra("name", name);
				setResult(RESULT_OK, intent_remark);
				showToast(getString(R.string.save_success));
				finish();
				break;
			case 2:
				showToast(getString(R.string.update_fail_text));
				break;
			case 3:
				showToast(getString(R.string.error_network));
				break;
			case 4:
				if (msg.obj != null) {
					showToast(String.valueOf(msg.obj));
				}else {
					showToast(getString(R.string.update_fail_text));
				}
				
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void getHttpResultToMap(String response, String requesturl) {
		// Only replies from the remark endpoint are handled; any other request URL is ignored.
		if (requesturl.equals("/userRelation/friendRemarks.do")) {
			JSONObject jresult = MapUtils.parseJsonObject(response);
			if (jresult == null) {
				handler.sendEmptyMessage(2);
			} else {
				String result = jresult.getString("reqResult");
				// reqResult "0" means success. The local row is updated before code 1 is sent, so
				// the stored remark already matches the server when the screen closes.
				if (result.equals("0")) {
					FriendDao dao = new FriendDao(DatabaseHelper.getInstance(getBaseContext()));
					dao.updateRemark(fuserId, name, DatabaseHelper.getDatabase());
					handler.sendEmptyMessage(1);
				} else {
					// Any other reqResult value goes into msg.obj, and handler shows that value
					// itself as the toast text.
					Message msg = new Message();
					msg.obj = jresult.getString("reqResult");
					msg.what = 4;
					handler.sendMessage(msg);
				}
			}
		}
		
	}

	@Override
	protected void httpRequestError(String result, String cbApi) {
		// Every request error maps to code 3, the network-error toast.
		handler.sendEmptyMessage(3);
	}

}
