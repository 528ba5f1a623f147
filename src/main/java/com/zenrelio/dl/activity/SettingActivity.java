/*
 * Settings screen that sends each row or button to another screen, a web page, an update check, a
 * cache purge or logout. A server request is preceded by a loading dialog, and the reply comes
 * back through getHttpResultToMap or httpRequestError, which close that dialog and branch on
 * cbApi. The yuepao switch changes before the server answers, so both handlers flip it back when
 * the update fails. Logout clears the global DLApplication state and login preferences on the UI
 * thread, opens LoginActivity, and then clears the database and chat session on a background
 * thread.
 */
package com.zenrelio.dl.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.easemob.chat.EMChatManager;
import com.zenrelio.dl.R;
import com.zenrelio.dl.config.AppConstants;
import com.zenrelio.dl.config.FileUtils;
import com.zenrelio.dl.database.DaoManager;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.bean.UserInfoUpdateBean;
import com.zenrelio.dl.listener.WheelViewSureListener;
import com.zenrelio.dl.custom.UISwitchButton;
import com.zenrelio.dl.custom.dialog.DialogOnClickListener;
import com.zenrelio.dl.custom.dialog.PopupDialog;
import com.zenrelio.dl.healthscale.activity.WebActivity;
import com.zenrelio.dl.mode.VersionItem;
import com.zenrelio.dl.service.BackgroundService;
import com.zenrelio.dl.service.DownloadService;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.PrefsHelper;
import com.zenrelio.dl.tools.ApiRequests;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.util.RunRecordUtil;
import com.zenrelio.dl.util.SportFileUtils;

import java.io.File;

/**
 * 设置
 */
public class SettingActivity extends NetWorkActivity implements OnClickListener,
		WheelViewSureListener
{
	/**
	 * 用户信息，修改密码，清除缓存，
	 */
	private LinearLayout lin_userInfo, lin_changePwd, lin_versionUp,lin_skinPeeler,lin_feedback,lin_aboutMe,lin_yuyin,lin_link;
	/**
	 * switch_yuepao mirrors the "yuepaoFlag" string in the "login" preferences, where "1" means
	 * checked and "0" unchecked.
	 */
	private UISwitchButton switch_yuyin,switch_yuepao;
	private Button btn_clear_cache,btn_exit_account;
	/**
	 * Index of the chosen skin, loaded from "skin_position". The wheel callback compares against
	 * it so an unchanged pick writes nothing.
	 */
	private int skinPosition = 0;

	/**
	 * sharedLogin and editor start on the "skin" preferences file. The logout handler points both
	 * at the "login" file instead.
	 */
	private SharedPreferences sharedLogin;
	private Editor editor;

	/**
	 * moviePath is the only folder measured for the clear-cache label, and it is deleted together
	 * with mapPath when the user clears the cache.
	 */
	private static final String moviePath = FileUtils.getInstance().getExternalStorageDir() + "/com.zenrelio.dl/Move/";
	private static final String imagePath = FileUtils.getInstance().getExternalStorageDir() + "/com.zenrelio.dl/Image/";
	private static final String mapPath = FileUtils.getInstance().getExternalStorageDir() + "/amap/";

	/**
	 * tv_voice_name is refreshed when the screen started with request code 2 returns;
	 * text_new_or_old_version is rewritten after every version check.
	 */
	private TextView tv_voice_name,text_new_or_old_version,text_atpresent_version;
	
	
	/*
	 * 1024 B = 1 KB1024 KB = 1 MB
	 */
	public static int size = 1048576;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_settting);
		// HeaderleftButtonOnClickLister is a field initializer, so it already exists when onCreate
		// passes it here.
		registerHeadComponent(getString(R.string.setting), 0, "返回", 0, HeaderleftButtonOnClickLister, "", 0, null);

		setTitle(getString(R.string.setting));
		sharedLogin = getSharedPreferences("skin", Activity.MODE_PRIVATE);
		skinPosition = sharedLogin.getInt("skin_position", 0);

		// The editor must exist before any wheel callback, because WheelViewSureOnClickEvent saves
		// the skin through it.
		editor = sharedLogin.edit();
		initView();

		// 定义滚动选择器的监听器
		this.setOnWheelViewSureOnClickEvent(this);
	}

	private void initView()
	{
		lin_userInfo = (LinearLayout) findViewById(R.id.lin_user);
		lin_userInfo.setOnClickListener(this);
		
		
		lin_feedback=(LinearLayout) findViewById(R.id.lin_feedback);
		lin_feedback.setOnClickListener(this);

		lin_versionUp = (LinearLayout) findViewById(R.id.lin_version);
		lin_versionUp.setOnClickListener(this);
		lin_changePwd = (LinearLayout) findViewById(R.id.lin_changePwd);
		lin_changePwd.setOnClickListener(this);
		
		lin_aboutMe=(LinearLayout) findViewById(R.id.lin_aboutMe);
		lin_aboutMe.setOnClickListener(this);
		lin_link=(LinearLayout) findViewById(R.id.lin_link);
		lin_link.setOnClickListener(this);
		btn_clear_cache=(Button)findViewById(R.id.btn_clear_cache);
		btn_clear_cache.setOnClickListener(this);
		btn_exit_account=(Button)findViewById(R.id.btn_exit_account);
		btn_exit_account.setOnClickListener(this);
		tv_voice_name=(TextView) findViewById(R.id.tv_voice_name);
		// The voice label reads the application singleton and is read again in onActivityResult
		// after the voice screen returns.
		tv_voice_name.setText(DLApplication.getInstance()
				.shareDocTitle);
		// The label starts from DLApplication's forceLogout flag, which getHttpResultToMap sets to
		// true when the server reports a newer version.
		text_new_or_old_version=(TextView) findViewById(R.id.text_new_or_old_version);
		
		//根据是否有新版本显示提示
		if(DLApplication.getInstance().forceLogout){
			text_new_or_old_version.setText(getResources().getString(R.string.old_version_text));
		}else{
			text_new_or_old_version.setText(getResources().getString(R.string.new_version_text));
		}
		
		text_atpresent_version=(TextView)findViewById(R.id.text_atpresent_version);
		
		// getVersion returns the package versionName, or "" if the lookup throws.
		text_atpresent_version.setText(getVersion());
		
		lin_yuyin=(LinearLayout) findViewById(R.id.lin_yuyin);
		lin_yuyin.setOnClickListener(this);

		findViewById(R.id.lin_help).setOnClickListener(this);  
		findViewById(R.id.lin_hd_help).setOnClickListener(this);  
		findViewById(R.id.lin_qa).setOnClickListener(this);

		// With the default "1", the switch starts checked when the key has never been saved.
		String yuepaoFlag = getSharedPreferences("login", Activity.MODE_PRIVATE).getString("yuepaoFlag", "1");
		switch_yuepao = (UISwitchButton) findViewById(R.id.switch_yuepao);
		switch_yuepao.setChecked(yuepaoFlag.equals("1"));
		// Toggling sends the change to the server at once. The switch already shows the new state,
		// so the result handlers call setCheckedSilently to flip it back on failure.
		switch_yuepao.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton view, boolean isChecked) {
				// Uses the same "1"/"0" encoding as the stored yuepaoFlag preference.
				String yuepao = isChecked ? "1" : "0";
					showScollMessageDialog("请稍后...");
					// Both result handlers treat cbApi "/user/infoUpdate.do" as the reply to this
					// request.
					ApiRequests.getInstance().updateUserInfoField(mHttpService, "YUEPAO", yuepao);
			}
		});

		//当前缓存
		btn_clear_cache.setText("清除缓存 ("+getFilesSize(moviePath)+")");
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			/**
			 * 个人信息
			 */
			case R.id.lin_user:
				Intent iUserInfo = new Intent(this, UserInfoActivity.class);
				iUserInfo.putExtra("type", 1);
				// Request code 1 has no branch in onActivityResult, so returning from the user
				// screen changes nothing here.
				startActivityForResult(iUserInfo, 1);
				break;

			/**
			 * 家庭用户关联
			 */
			case R.id.lin_link:
				startActivity(MyUserAssociatedActivity.class);
				break;

			/**
			 * 常见问题
			 */
			case R.id.lin_qa:
				Intent QAIntent= new Intent(this,WebActivity.class );
					QAIntent.putExtra("urlStr", "https://www.fitness-portal.example/appcms/changjianwenti/");
					QAIntent.putExtra("nameStr", getString(R.string.questions));
					startActivity(QAIntent);
				break;
			/**
			 * 帮助
			 */
			case R.id.lin_help:
				Intent helpIntent= new Intent(this,WebActivity.class );
					helpIntent.putExtra("urlStr", "https://www.fitness-portal.example/appcms/help/");
					helpIntent.putExtra("nameStr", "使用说明");
					startActivity(helpIntent);
				break;
			/**
			 * 规则
			 */
			case R.id.lin_hd_help:
				startActivity(new Intent(this, CompetitionRuleActivity.class));
				break;
			/**
			 * update pwd
			 */
			case R.id.lin_changePwd:
				// When loginType is 9, a login prompt is shown instead of the password screen.
				if (DLApplication.loginType == 9){
					showLoginAlertDialog();
				}else{
					startActivity(UpdatePwdActivity.class);
				}
				break;
			/**
			 * yuyin
			 */
			case R.id.lin_yuyin:
				// Request code 2 is the one onActivityResult handles, to refresh the voice label.
				startActivityForResult(VoiceSettingActivity.class,2);
				break;

			/**
			 * version check
			 */
			case R.id.lin_version:
				// The loading dialog and the request start only when the network check passes, so
				// there is no dialog left open on the offline path.
				if (detectionNetWork())
				{
					showScollMessageDialog(getResources().getString(R.string.ver_check_text));
					// 版本检测
					ApiRequests.getInstance().getVersionInfo(mHttpService);
				}else{
					showToast("网络连接失败，请打开网络！");
				}
				break;
			case R.id.lin_feedback:
				startActivity(FeedbackActivity.class);
				break;
			case R.id.lin_aboutMe:
				startActivity(AboutMeActivity.class);
				break;
			case R.id.btn_clear_cache: //清除缓存
				// The left button only closes the dialog; the right one closes it and then deletes
				// the cache.
				showBTNMessageDialog("将会清除室内健身计划中的视频、语音、图片等资源，下次使用时需要重新下载，是否继续清除？", "取消","清除", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						closeBTNMessageDialog();
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						closeBTNMessageDialog();
						deleteFiles(moviePath);
						deleteFiles(mapPath);
						// The label is set to the literal "0.0 M" rather than measured again after
						// the deletion.
						btn_clear_cache.setText("清除缓存 (0.0 M)");
						showToast("清除缓存成功");
					}
				});
				break;
			case R.id.btn_exit_account:  //退出账号登录
				PopupDialog dialog =new PopupDialog(this);
				dialog.setMessage("确认退出当前账号?");
				dialog.setPositiveButton("确认", new DialogOnClickListener() {

					@Override
					public void onClick(View view, int which) {
						// Both fields now point at the "login" file, so later editor writes go
						// there. apply() writes havaLogin false asynchronously.
						sharedLogin = getSharedPreferences("login", Activity.MODE_PRIVATE);
						editor = sharedLogin.edit();
						editor.putBoolean("havaLogin", false);
						editor.apply();
						/**
						 * 清除缓存信息
						 */
						DLApplication.userId = "";
						DLApplication.loginType = 0;
						DLApplication.sessionCookie = "";
						DLApplication.setUserId("");
						DLApplication.username = "";
						DLApplication.getInstance().currentUser = null;
						DLApplication.getInstance().cachedUser = null;
						// Recorded route points are dropped from the shared list so the next
						// account starts empty.
						DLApplication.routePoints.clear();
						closeBTNMessageDialog();
						SportFileUtils.deleteRawPoints();
						SportFileUtils.deleteStepsFile();
						// hxLogin is set false and the route service's "running" preference is set
						// to 0.
						PrefsHelper.putPref(SettingActivity.this, "login", "hxLogin", false);
						PrefsHelper.putPref(getApplicationContext(),
								"route_service_data", "running", 0);
						Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
						intent.putExtra("add", true);
						// LoginActivity opens with "add" true before the background cleanup below
						// has finished.
						startActivity(intent);
						/**
						 * 清除数据库
						 */
						new Thread()
						{
							@Override
							public void run()
							{
								try
								{
									// The cleanup runs off the UI thread in a fixed order: best
									// records, all DAO data, a one-second pause, service reset,
									// activity stack, then chat logout. An exception is printed
									// and skips the remaining steps.
									RunRecordUtil.clearBestRecord(SettingActivity.this);// 清除数据
									new DaoManager(getApplicationContext()).clearAllData();
									Thread.sleep(1000);
									DLApplication.getInstance().resetServices();
									DLApplication.getInstance().activityStack.clear();
									EMChatManager.getInstance().logout();
								}
								catch (Exception e)
								{
									e.printStackTrace();
								}
							}
						}.start();
						// This stop runs as soon as the thread starts, not after its cleanup
						// completes.
						stopService(new Intent(SettingActivity.this, BackgroundService.class));
					}
				});
				dialog.setNegativeButton("取消", null);
				dialog.show();
				break;
		}
	}

	private String version_name = "",mverName="";
	private void showUpdateDialog(String newversion, final String url, String content)
	{
		// The versions are kept in fields so the Update button can compare them again when
		// pressed.
		version_name = getVersionName();
		mverName= newversion;
		String curversion = "最新版本：v" + mverName + "\n当前版本：v" + version_name;
		PopupDialog dialog = new PopupDialog(this);
		dialog.setTitle(curversion);
		dialog.setMessage("更新说明:\n" + content);
		dialog.setNegativeButton("取消", null);
		dialog.setPositiveButton("更新", new DialogOnClickListener() {

			@Override
			public void onClick(View view, int which) {
				// Pressing Update downloads only when the new version is non-empty and
				// compareVersion ranks it above the installed one; otherwise it shows the
				// up-to-date toast.
				if (mverName == null || "".equals(mverName)) {
					showToast(getResources().getString(R.string.is_new_version_text));
				} else {
					if (MainActivity.compareVersion(mverName, version_name) > 0) {
						startDownloadService(url);
					}else {
						showToast(getResources().getString(R.string.is_new_version_text));
					}
				}
			}
		});
		dialog.show();
	}

	private void startDownloadService(String url) {
		// A null url is ignored. Stopping the service first makes it start fresh with the new url.
		if (url != null) {
			// 启动更新
			Intent shellIntent = new Intent(this, DownloadService.class);
			stopService(shellIntent);
			shellIntent.putExtra("url", url);
			startService(shellIntent);
			showToast("正在下载...");
		}
	}

	@Override
	protected void httpRequestError(String result, String cbApi) {
		closeScollMessageDialog();
		// Only the infoUpdate call changes state here: the switch returns to its state before the
		// toggle.
		if (cbApi.equals("/user/infoUpdate.do")) {
			switch_yuepao.setCheckedSilently(!switch_yuepao.isChecked());
		}
	}

	@Override
	protected void getHttpResultToMap(String result, String cbApi)
	{
		closeScollMessageDialog();
		if (cbApi.equals("/ver/info.do")) {
			// Both an empty body and "GET_RESPONSE_TEXT_ERROR" are reported as a request failure.
			if ("".equals(result)) {
				showToast(getResources()
						.getString(R.string.request_exception_text));
			} else if ("GET_RESPONSE_TEXT_ERROR".equals(result)) {
				showToast(getResources()
						.getString(R.string.request_exception_text));
			} else {
				JSONArray array = JSON.parseArray(result);
				if (array == null || array.size() == 0) {
					showToast(getResources()
							.getString(R.string.request_exception_text));
					return;
				}
				// The last array element is taken as the current release; with three entries that
				// is index 2.
				JSONObject jo = array.getJSONObject(array.size() - 1);
				VersionItem versionItem = new VersionItem();
				versionItem.version = jo.get("appVersion").toString();
				versionItem.optimizeMsg = jo.get("updateContent").toString();
				versionItem.dowUrl = jo.get("address").toString();
				version_name = getVersionName();
				if (versionItem.version == null ||"".equals(versionItem.version)) {
					showToast(getResources().getString(R.string.is_new_version_text));
					text_new_or_old_version.setText(getResources().getString(R.string.new_version_text));
				} else {
					// A positive compareVersion result marks this build as old, updates the label
					// and offers the update dialog.
					if (MainActivity.compareVersion(versionItem.version, version_name) > 0)
					{
						DLApplication.getInstance().forceLogout = true;
						text_new_or_old_version.setText(getResources().getString(R.string.old_version_text));

						// An address without "http" is prefixed with API_HOST, so "/apk/a.apk"
						// becomes API_HOST + "/apk/a.apk"; full addresses are used unchanged.
						String downloadUrl = versionItem.dowUrl.contains("http") ? versionItem.dowUrl : AppConstants.ApiEndpoints.API_HOST + versionItem.dowUrl;
						showUpdateDialog(versionItem.version, downloadUrl, versionItem.optimizeMsg);
					}else{
						showToast(getResources().getString(R.string.is_new_version_text));
						text_new_or_old_version.setText(getResources().getString(R.string.new_version_text));
					}
				}
			}
		}else if (cbApi.equals("/user/infoUpdate.do")) {
			UserInfoUpdateBean.UserInfoUpdateResultBean resultBean = MapUtils.parseJson(result,
					UserInfoUpdateBean.UserInfoUpdateResultBean.class);
			// reqResult "0" counts as success. The switch state is then saved to shareDocType and
			// to yuepaoFlag, so the next screen load starts from it.
			if (resultBean != null
					&& resultBean.reqResult.equals("0")) {
				DLApplication.getInstance().shareDocType = switch_yuepao.isChecked() ? "1" : "0";
				PrefsHelper.putPref(SettingActivity.this, "login", "yuepaoFlag",
						DLApplication.getInstance().shareDocType);
			} else {
				switch_yuepao.setCheckedSilently(!switch_yuepao.isChecked());
			}
		}
	}

	// 构建左上角的按钮监听器
	private OnClickListener HeaderleftButtonOnClickLister = new OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			// The header back button returns RESULT_OK, the same as the hardware back key in
			// onKeyDown.
			SettingActivity.this.setResult(Activity.RESULT_OK); 
			finish();
		}
	};

	@Override
	public void WheelViewSureOnClickEvent(int buttontype, int item, int item1, int item2)
	{
		// Only button type 1 is handled, and item is the newly picked skin index.
		switch (buttontype)
		{
			case 1:
				if (skinPosition != item)
				{
					skinPosition = item;
					editor.putInt("skin_position", skinPosition);
					// commit() saves the skin index synchronously before the header is reskinned.
					editor.commit();
					// 刷新皮肤
					header.applySkin();
					updateWheelViewHeader();
					// btn_res_id comes from the base activity and is read after
					// updateWheelViewHeader has run.
					btn_exit_account.setBackgroundResource(btn_res_id);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 ignores auto-repeats while the key is held. The method returns false
		// in every case without calling super.
		if ((keyCode == KeyEvent.KEYCODE_BACK) &&(event.getRepeatCount() == 0))
		{
			 setResult(Activity.RESULT_OK); 
			finish();
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only the voice screen's request code 2 with RESULT_OK is acted on.
		if (requestCode == 2 && resultCode == RESULT_OK) {
			tv_voice_name.setText(DLApplication.getInstance().shareDocTitle);
		}
	}

	/*
	 * 计算获得文件夹的大小，单位是byte
	 */
	private String getFilesSize(String filePath) {
		// The byte total is shown in MB: 5242880 bytes / 1048576 gives 5.0, shown as "5.0 M". A
		// total of 0 keeps "0.0 M".
		long fileSize = getFileSize(filePath, 0);
		String fileSizeStr = "0.0 M";
		if (fileSize > 0) {
			fileSizeStr = MapUtils.formatOneDecimal((fileSize + 0.0f) / size) + " M";
		}
		return fileSizeStr;
	}

	/*
	 * 删除文件
	 */
	private void deleteFiles(String filePath){
		// Deletes depth-first: files and subfolders go before their parent folder. A missing path
		// does nothing, and delete() results are ignored.
		File file=new File(filePath);
		if (file.exists()) {
			if (file.isDirectory()) {
				File[] files=file.listFiles();
				if(files == null || files.length == 0){
					file.delete();
				}else {
					for(File child : files) {
						if(child.isDirectory()){
							deleteFiles(child.getAbsolutePath());
						}else {
							child.delete();
						}
					}
					file.delete();
				}
			} else {
				file.delete();
			}
		}
	}

	/**
	 * 通过递归获得指定文件的大小，单位是byte
	 *
	 */
	private long getFileSize(String filePath, long fileSize) {
		File file = new File(filePath);
		// A plain file or missing path is not a directory, so it returns the fileSize passed in,
		// which callers give as 0.
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			if (files == null) {
				return fileSize;
			}
			for (File child : files) {
				if (child.isDirectory()) {
					// Each subfolder is summed from 0 and added to this folder's running total.
					fileSize = fileSize + getFileSize(child.getAbsolutePath(), 0);
				} else {
					fileSize = fileSize + child.length();
				}
			}
		}
		return fileSize;
	}

	//返回当前版本
	private String getVersion() {
		String version= ""; // 版本号
		try {
			// A lookup failure is swallowed, so the caller gets "". Version comparisons use
			// getVersionName, not this method.
			PackageInfo pi=getPackageManager().getPackageInfo(getPackageName(), 0);
			version=pi.versionName;
			return version;
		} catch (Exception e) {

		}
		return version;
	}

}
