/*
 * Hosts SportResultRouteFragment for a finished sport record, copying the launch extras into its
 * arguments together with attach 1 and upload true. Half a second after creation it reads the
 * user's SportRestoreData; when resultProtectShowFlag is positive it clears and saves the flag,
 * then shows a dialog asking the user to allow background running and location. The back key opens
 * the fragment's save dialog instead of closing the screen.
 */
package com.zenrelio.dl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.zenrelio.dl.R;
import com.zenrelio.dl.base.BaseActivity;
import com.zenrelio.dl.mode.PaoBuItem;
import com.zenrelio.dl.mode.SportRestoreData;
import com.zenrelio.dl.mode.YuePaoItem;
import com.zenrelio.dl.result.SportResultRouteFragment;
import com.zenrelio.dl.tools.BackgroundProtectionSettings;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.util.DataDao;
import com.zenrelio.dl.util.DeviceUtils;

public class SportUploadActivity extends BaseActivity {

	private SportResultRouteFragment fragment;
	private Handler handler = new Handler();
	private SportRestoreData data;
	private BackgroundProtectionSettings backgroundProtectionSettings = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_main_activity);
		FragmentManager manager = this.getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		
		fragment = new SportResultRouteFragment();
		
		transaction.replace(R.id.friend_contain, fragment);
		transaction.show(fragment);
		transaction.commit();
		
		Bundle bundle = new Bundle();
		// Int extras missing from the intent default to 0.
		bundle.putInt("type", getIntent().getIntExtra("type", 0));
		bundle.putString("recordId", getIntent().getStringExtra("recordId"));
		bundle.putString("userId", DLApplication.userId);
		bundle.putInt("actionType", getIntent().getIntExtra("actionType", 0));
		bundle.putString("start_time", getIntent().getStringExtra("start_time"));
		bundle.putString("file_path", getIntent().getStringExtra("file_path"));
		bundle.putInt("distance", getIntent().getIntExtra("distance", 0));
		bundle.putSerializable("yuePaoItem", (YuePaoItem)getIntent().getSerializableExtra("yuePaoItem"));
		bundle.putSerializable("paoBuItem", (PaoBuItem)getIntent().getSerializableExtra("paoBuItem"));
		bundle.putInt("attach", 1);
		bundle.putBoolean("upload", true);
		fragment.setArguments(bundle);
		backgroundProtectionSettings = new BackgroundProtectionSettings(
				getApplicationContext());
		// Runs 500 ms later on the main thread.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				data = (SportRestoreData)DataDao.getInstance().queryByColumn("userId", DLApplication.userId,SportRestoreData.class);
				if(backgroundProtectionSettings != null && data != null && data.resultProtectShowFlag > 0){
					if (data == null) {
						data = new SportRestoreData();
						data.userId = Integer.valueOf(DLApplication.userId);
					}
					// The flag is cleared and saved before the dialog is shown, so it appears once
					// per set flag.
					data.resultProtectShowFlag = 0;
					
					DataDao.getInstance().saveDirty(data);
					try{
					showXiaomiErrorMessage();
					}catch(Exception e){
						
					}
					
				}
			}
		},500L);
	}
	/**
	 * Picks a device-specific message when DeviceUtils.isXiaomi returns true; the first button
	 * always opens ProtectSettingWeb at the support URL.
	 */
	protected void showXiaomiErrorMessage() {
		String message = "我们检测到本次运动数据记录出现异常，需要设置允许示例应用在后台运行及定位！";
		if (DeviceUtils.isXiaomi(this)) {
			message = "我们检测到本次运动数据记录出现异常，需在神隐模式中设置示例应用无限制,同时<font color='red'>允许定位</font>！";
		}
		final BackgroundProtectionSettings backgroundProtectionSettings = new BackgroundProtectionSettings(
				getApplicationContext());
		
		// With at least one available setting, the second button opens settings via
		// openSettings(1); otherwise it only closes the dialog.
		if(backgroundProtectionSettings.getAvailableSettings().size()>0){
		showBTNMessageDialog(message, "查看帮助", "去设置", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), ProtectSettingWeb.class);
				intent.putExtra("url", DeviceUtils.getSupportUrl(getApplicationContext()));
				startActivity(intent);
				
				closeBTNMessageDialog();
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeBTNMessageDialog();
				backgroundProtectionSettings.openSettings(1);
			}
		});
		}else{
			showBTNMessageDialog(message, "查看帮助", "取消", new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getApplicationContext(), ProtectSettingWeb.class);
					intent.putExtra("url", DeviceUtils.getSupportUrl(getApplicationContext()));
					startActivity(intent);
					
					closeBTNMessageDialog();
				}
			}, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					closeBTNMessageDialog();
				}
			});
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and handed to the fragment's save dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			fragment.showSaveDialog();
            return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		// The delayed task checks this field, so after destroy it skips the dialog.
		backgroundProtectionSettings=null;
		super.onDestroy();
	}
}
