/*
 * Lets the user download voice packs and pick one, sharing the application-wide voiceItems list
 * with the list adapter. Downloads run in DownloadService, and DownReceiver turns its progress,
 * success and fail broadcasts into adapter updates and refreshed on-disk sizes. Row 0 of the list
 * is a "无" entry meaning no voice, and selectPos tracks the checked row. When the screen is left
 * by the header button or the back key, closeMe applies the choice: it unzips the chosen pack into
 * downPath and records its code and name in preferences, or records that voice is turned off.
 */
package com.zenrelio.dl.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.adapter.VoiceListAdapter;
import com.zenrelio.dl.config.FileUtils;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.bean.VoiceBean;
import com.zenrelio.dl.custom.UISwitchButton;
import com.zenrelio.dl.service.DownloadService;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.ZipUtils;
import com.zenrelio.dl.tools.ApiRequests;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.util.DeviceUtils;

import java.io.File;

/**
 * 语音下载
 */

public class VoiceSettingActivity extends NetWorkActivity implements View.OnClickListener {
	private ListView listView;
	private VoiceListAdapter voiceSettingListAdapter;
	private String downPath = "";
	private DownReceiver receiver;
	private UISwitchButton switch_yuyin;//是否启用语音
	private int selectPos = 0;

	/**
	 * Message 1 shows the progress dialog and message 0 closes it; closeMe queues 1 and removes it
	 * again when done, so a request not yet handled is dropped.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0: {
					closeScollMessageDialog();
					break;
				}
				case 1: {
					showScollMessageDialog("正在设置语音...");
					break;
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.voice_setting_activity);
		registerHeadComponent("语音下载", 0, "返回", 0, this, "", 0, null);
		initView();
	}

	private void initView() {
		// Each pack is stored here under the file name taken from its URL, and is unzipped into
		// the same folder.
		downPath = FileUtils.getInstance().getExternalStorageDir() + "/com.zenrelio.dl/Music/RunVOICE/";
		// Runs before the adapter is built so the sizes and selectPos are ready for its first
		// draw.
		getAllDownSize();
		listView = (ListView) findViewById(R.id.voice_list);
		VoiceListAdapter.OnRightClickListener listener = new VoiceListAdapter.OnRightClickListener() {

			@Override
			public void onRightClick(View v, int position) {
				int id = v.getId();
				switch (id) {
					case R.id.btn_download:
						// The index and code are kept on the application object so DownReceiver
						// can tell which row finished when the broadcast arrives.
						DLApplication.getInstance().shareDocIndex = position;
						DLApplication.getInstance().shareContent = DLApplication.getInstance().voiceItems.get(position).voiceCode;

						startDownloadService(DeviceUtils.addUrlPrefix(DLApplication.getInstance().voiceItems.get(position).voicePath));
						voiceSettingListAdapter.setDownloadingCode(DLApplication.getInstance().voiceItems.get(position).voiceCode);
						voiceSettingListAdapter.setDownloadProgress(0);
						break;
					case R.id.ck_yuyin_select:
						// Only the position is remembered here; nothing is saved until closeMe.
						selectPos = position;
						voiceSettingListAdapter.setCheckedPosition(position);
						break;

					default:
						break;
				}
			}

		};

		voiceSettingListAdapter = new VoiceListAdapter(VoiceSettingActivity.this, DLApplication.getInstance().voiceItems, listener,
				DLApplication.getInstance().shareContent, downPath, selectPos);

		listView.setAdapter(voiceSettingListAdapter);

		// 广播
		receiver = new DownReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.zenrelio.dl.DOWNLOAD_PROGRESS");
		filter.addAction("com.zenrelio.dl.DOWNLOAD_SUCCESS");
		filter.addAction("com.zenrelio.dl.DOWNLOAD_FAIL");
		registerReceiver(receiver, filter);

		// 语音列表为空时重新请求
		if (DLApplication.getInstance().voiceItems.size() == 0) {
			// Items fetched from the server are later added to this same list object in
			// getHttpResultToMap.
			showScollMessageDialog("....");
			ApiRequests.getInstance().getVoices(mHttpService);
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
		DLApplication.getInstance().removeActivity(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_header_left: {
				// closeMe runs before finish because setResult only reaches the caller if it is
				// called before the activity finishes.
				closeMe();
				finish();
				break;
			}

			default:
				break;
		}
	}

	@Override
	public void onBackPressed() {
		closeMe();
		finish();
		super.onBackPressed();
	}

	/**
	 * 开始下载
	 */
	private void startDownloadService(String url) {
		// A null URL starts nothing and shows no toast.
		if (url != null) {
			Intent intent = new Intent(VoiceSettingActivity.this, DownloadService.class);
			// Stopping the service first means it is started afresh with the new URL.
			stopService(intent);
			intent.putExtra("url", url);
			intent.putExtra("type", "voice");
			// The extra holds the full target file, the same path that getDownSize and closeMe
			// later read.
			intent.putExtra("downPath", downPath + DeviceUtils.getFileName(url));
			startService(intent);
			showToast("正在下载...");
		}
	}

	@Override
	protected void getHttpResultToMap(String result, String cbApi) {
		if (cbApi.equals("/setting/voices.do")) {
			VoiceBean.VoiceResultBean voiceResult = MapUtils.parseJson(result, VoiceBean.VoiceResultBean.class);
			// Only reqResult "0" with a non-empty list replaces the items; anything else keeps the
			// old list, and the dialog is closed in every case.
			if (voiceResult != null && voiceResult.reqResult.equals("0")) {
				if (voiceResult.list != null && voiceResult.list.size() > 0) {
					// The list is cleared and refilled in place with the "无" item first, so server
					// item k ends up at position k+1.
					DLApplication.getInstance().voiceItems.clear();
					VoiceBean.VoiceItemBean item = new VoiceBean.VoiceItemBean();
					item.voiceName = "无";
					DLApplication.getInstance().voiceItems.add(item);
					DLApplication.getInstance().voiceItems.addAll(voiceResult.list);
					getAllDownSize();
					voiceSettingListAdapter.setCheckedPosition(selectPos);
				}
			}
		}
		closeScollMessageDialog();
	}

	@Override
	protected void httpRequestError(String result, String cbApi) {
		closeScollMessageDialog();
	}

	/**
	 * Fills downFileSize for every item and derives selectPos from the code held in shareDocUrl.
	 * The probe item carries only voiceCode, so indexOf matches according to VoiceItemBean's
	 * equals; pos > 0 skips both "not found" (-1) and the "无" row. If the "yuyin" flag "open" is
	 * false the selection falls back to row 0; with an empty list nothing changes.
	 */
	private void getAllDownSize() {
		if (DLApplication.getInstance().voiceItems.size() > 0) {
			for (int i = 0; i < DLApplication.getInstance().voiceItems.size(); i++) {
				DLApplication.getInstance().voiceItems.get(i).downFileSize = getDownSize(DLApplication.getInstance().voiceItems.get(i).voicePath);
			}
			if (!DLApplication.getInstance().shareDocUrl.isEmpty()) {
				VoiceBean.VoiceItemBean item = new VoiceBean.VoiceItemBean();
				item.voiceCode = DLApplication.getInstance().shareDocUrl;
				int pos = DLApplication.getInstance().voiceItems.indexOf(item);
				if (pos > 0) {
					selectPos = pos;
				}
			}
			SharedPreferences sharedPreferences = getSharedPreferences("yuyin", Context.MODE_PRIVATE);
			boolean isOpen = sharedPreferences.getBoolean("open", true);
			if (!isOpen) {
				selectPos = 0;
			}
		}
	}

	/**
	 * 获取已下载部分大小
	 */
	private String getDownSize(String url) {
		// Returns the file length as a string, or "-1" when the file is absent or its size can't
		// be read; a pack never downloaded yields "-1".
		String downsize = "-1";
		String filename = DeviceUtils.getFileName(url);
		File f = new File(downPath + DeviceUtils.getFileName(url));

		if (f.exists()) {
			try {
				downsize = String.valueOf(DeviceUtils.getFileSize(f));
			} catch (Exception e) {
				downsize = "-1";
				e.printStackTrace();
			}
		}
		return downsize;
	}

	private void closeMe() {
		// 解压zip
		if (DLApplication.getInstance().voiceItems.size() > 0) {
			// With an empty list nothing is applied or saved.
			handler.sendEmptyMessage(1);
			// Row 0 turns voice off: the "无" item's code and name are saved and "open" is set to
			// false, which getAllDownSize reads to reset the selection next time.
			if (DLApplication.getInstance().voiceItems.get(selectPos).voiceName.equals("无")) {
				// 选择无
				DLApplication.getInstance().shareDocUrl = DLApplication.getInstance().voiceItems.get(selectPos).voiceCode;
				DLApplication.getInstance().shareDocTitle = DLApplication.getInstance().voiceItems.get(selectPos).voiceName;
				SharedPreferences sp = getSharedPreferences("yuyinset", Context.MODE_PRIVATE);
				sp.edit().putString("defcode", DLApplication.getInstance().shareDocUrl).commit();
				sp.edit().putString("defname", DLApplication.getInstance().shareDocTitle).commit();
				SharedPreferences.Editor editor = getSharedPreferences("yuyin", MODE_PRIVATE).edit();
				editor.putBoolean("open", false);
				editor.commit();
				setResult(RESULT_OK);
			} else {
				// Picking the pack already in use skips the unzip and the preference writes, and
				// no result is set.
				if (!DLApplication.getInstance().voiceItems.get(selectPos).voiceCode.equals(DLApplication.getInstance().shareDocUrl)) {
					try {
						// Preferences are only updated once the unzip succeeds; if it throws, the
						// old choice stays and a failure toast is shown.
						ZipUtils.unzip(downPath + DeviceUtils.getFileName(DLApplication.getInstance().voiceItems.get(selectPos).voicePath), downPath);

						// 更改文件后记录下
						DLApplication.getInstance().shareDocUrl = DLApplication.getInstance().voiceItems.get(selectPos).voiceCode;
						DLApplication.getInstance().shareDocTitle = DLApplication.getInstance().voiceItems.get(selectPos).voiceName;
						SharedPreferences sp = getSharedPreferences("yuyinset", Context.MODE_PRIVATE);
						sp.edit().putString("defcode", DLApplication.getInstance().shareDocUrl).commit();
						sp.edit().putString("defname", DLApplication.getInstance().shareDocTitle).commit();

						SharedPreferences.Editor editor = getSharedPreferences("yuyin", MODE_PRIVATE).edit();
						editor.putBoolean("open", true);
						editor.commit();
						setResult(RESULT_OK);
					} catch (Exception e) {
						e.printStackTrace();
						showToast("语音设置失败！");
					}
				}

			}
			handler.removeMessages(1);
			closeScollMessageDialog();
		}
	}

	/**
	 * 广播接收器
	 */
	private class DownReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.zenrelio.dl.DOWNLOAD_PROGRESS")) {
				Bundle bundle = intent.getExtras();
				int progress = bundle.getInt("progress");
				voiceSettingListAdapter.setDownloadProgress(progress);
			} else if (action.equals("com.zenrelio.dl.DOWNLOAD_SUCCESS")) {
				// shareDocIndex is -1 when no download started from this screen is pending, so
				// only a known row gets its size refreshed.
				if (DLApplication.getInstance().shareDocIndex > -1) {
					DLApplication.getInstance().voiceItems.get(DLApplication.getInstance().shareDocIndex).downFileSize = getDownSize(DLApplication.getInstance().voiceItems
							.get(DLApplication.getInstance().shareDocIndex).voicePath);

					DLApplication.getInstance().shareDocIndex = -1;
					DLApplication.getInstance().shareContent = "";
				}
				voiceSettingListAdapter.setDownloadingCode("");
				voiceSettingListAdapter.setDownloadProgress(0);
				showToast("下载成功！");

			} else if (action.equals("com.zenrelio.dl.DOWNLOAD_FAIL")) {
				// Unlike success, a failure leaves shareDocIndex as it was.
				DLApplication.getInstance().shareContent = "";
				voiceSettingListAdapter.setDownloadingCode("");
				voiceSettingListAdapter.setDownloadProgress(0);
				showToast("下载失败！");
			}
		}
	}


}
