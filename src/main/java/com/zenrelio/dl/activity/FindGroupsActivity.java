/*
 * Entry screen for finding groups, offering a name search plus links to condition search and to
 * nearby groups. The search button checks the network and a non-empty name, then passes the name
 * as "name" to GroupsSearchListActivity. Leaving through either the header back button or the back
 * key sets result code 100 before finishing.
 */
package com.zenrelio.dl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.tools.DLApplication;

/** 
 * @Description: 查找群组
*/
public class FindGroupsActivity extends NetWorkActivity implements View.OnClickListener
{
	private TextView mTextConditionFind;
	private TextView mTextNearbyFind;
	private EditText mEditFindGroup;
	private ImageButton mBtnSearch;
	
	/**
	 * Reports result code 100 to the caller, the same code the back key sets in onKeyDown.
	 */
	private View.OnClickListener HeaderLeftOnclickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v)
		{
			setResult(100);
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_groups);
		DLApplication.getInstance().addActivity(this);
		initView();
	}

	private void initView()
	{ 
		registerHeadComponent("添加群组",0,"返回",0,HeaderLeftOnclickListener,"",0,null);
		//群组名称
		mEditFindGroup = (EditText)findViewById(R.id.edit_add_group);
		//搜索按钮
		mBtnSearch = (ImageButton)findViewById(R.id.btn_search_group);
		mBtnSearch.setOnClickListener(this);
		//按条件查找
		mTextConditionFind = (TextView)findViewById(R.id.text_addBycondition);
		mTextConditionFind.setOnClickListener(this);
		//附近的群
		mTextNearbyFind = (TextView)findViewById(R.id.text_addByNear);
		mTextNearbyFind.setOnClickListener(this);
	}

	/**
	 * Left empty, because none of this screen's handlers start a request.
	 */
	@Override
	protected void getHttpResultToMap(String result, String cbApi)
	{
		
	}

	@Override
	protected void httpRequestError(String result, String cbApi)
	{
		showToast(getResources().getString(R.string.net_exception_check));
	}

	@Override
	public void onClick(View v)
	{
		switch(v.getId()){
		case R.id.text_addBycondition://按条件查找
			startActivity(FindGroupsConditionActivity.class);
			break;
		case R.id.text_addByNear://附近群组
			startActivity(GroupsNearByListActivity.class);
			break;
		case R.id.btn_search_group:
			// The network is checked before the name, so with no connection the network toast is
			// shown even when the box is empty.
			if(!detectionNetWork()){
				showToast("请连接网络！");
				return;
			}
			String name = mEditFindGroup.getText().toString();
			// Only the exact empty string is rejected; a name made only of spaces is passed on.
			if("".equals(name)){
				showToast("请输入账号/昵称！");
				return;
			}
			Intent intent = new Intent(this,GroupsSearchListActivity.class);
			intent.putExtra("name", name);//群名称
			startActivity(intent);
			break;
		}
	}
   @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 means only the first event of a held back key finishes the screen.
		// super.onKeyDown is never called, and false is returned for every key.
		if (keyCode ==  KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			
			setResult(100);
			finish();
		}
		return false;
	}
}
