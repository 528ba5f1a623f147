/*
 * Lists voice packs with a download state for each row and one checked selection. For each row,
 * getView picks which of the size text, download button, progress bar and checkbox are visible.
 * Downloaded rows show the checkbox, the row whose voiceCode equals downloadingCode shows the
 * progress bar at downloadProgress, and the rest show the size and a download button. The download
 * button and the checkbox both forward taps to the same OnRightClickListener with the tapped view
 * and position, so the listener tells them apart by view. Position 0 is treated as a selectable
 * entry with no download controls.
 */
package com.zenrelio.dl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.bean.VoiceBean;
import com.zenrelio.dl.util.DeviceUtils;

import java.io.File;
import java.util.List;

public class VoiceListAdapter extends BaseAdapter {
	
	private List<VoiceBean.VoiceItemBean> voiceItems;
	private Context context;
	private OnRightClickListener clickListener = null;
	/**
	 * These fields hold the download and selection state that getView reads. The setters change
	 * them, and all but setDownloadingCode redraw the list.
	 */
	private String downloadDir = "";
	private String downloadingCode="";
	private int downloadProgress=0;
	private int checkedPosition=0;

	public VoiceListAdapter(Context context, List<VoiceBean.VoiceItemBean> voiceItems, OnRightClickListener clickListener, String downloadingCode, String downLoadDir, int checkedPs) {
		this.voiceItems = voiceItems;
		this.context = context;
		this.clickListener = clickListener;
		this.downloadDir = downLoadDir;
		this.downloadingCode = downloadingCode;
		this.checkedPosition =checkedPs;
	}

	@Override
	public int getCount() {
		return voiceItems == null ? 0 :voiceItems.size();
	}

	@Override
	public Object getItem(int position) {
		return voiceItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		VoiceViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.voice_setting_item, parent ,false);
			viewHolder = new VoiceViewHolder();
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_yuyin_name);
			viewHolder.sizeView = (TextView) convertView.findViewById(R.id.tv_yuyin_size);
			viewHolder.downloadButton = (Button) convertView.findViewById(R.id.btn_download);
			viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.ck_yuyin_select);
			viewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.download_ProgressBar);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (VoiceViewHolder) convertView.getTag();
		}

		// Row 0 gets no download click listener; only its checkbox is wired below.
		if(position==0){
			viewHolder.nameView.setVisibility(View.VISIBLE);
			viewHolder.checkBox.setVisibility(View.VISIBLE);

			viewHolder.sizeView.setVisibility(View.GONE);
			viewHolder.progressBar.setVisibility(View.GONE);
			viewHolder.downloadButton.setVisibility(View.GONE);
		}else{
			viewHolder.sizeView.setText((DeviceUtils.formatSize((voiceItems.get(position).fileSize))));
			// Reset first because a recycled view may still show another row's progress.
			viewHolder.progressBar.setProgress(0);
			// Sizes are compared as strings, so a row counts as downloaded only when both texts
			// match exactly.
			if (voiceItems.get(position).fileSize.equals(voiceItems.get(position).downFileSize)){
				viewHolder.sizeView.setVisibility(View.GONE);
				viewHolder.downloadButton.setVisibility(View.GONE);
				viewHolder.progressBar.setVisibility(View.GONE);
				viewHolder.checkBox.setVisibility(View.VISIBLE);
			}else {
				if (voiceItems.get(position).voiceCode.equals(downloadingCode)){
					viewHolder.sizeView.setVisibility(View.GONE);
					viewHolder.downloadButton.setVisibility(View.GONE);
					viewHolder.progressBar.setVisibility(View.VISIBLE);
					viewHolder.checkBox.setVisibility(View.GONE);
					viewHolder.progressBar.setProgress(downloadProgress);
				}else{
					viewHolder.sizeView.setVisibility(View.VISIBLE);
					viewHolder.downloadButton.setVisibility(View.VISIBLE);
					viewHolder.checkBox.setVisibility(View.GONE);
					viewHolder.progressBar.setVisibility(View.GONE);
				}
			}

			viewHolder.downloadButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (clickListener != null)
						clickListener.onRightClick(v, position);
				}
			});
		}

		// Only the row at checkedPosition is checked; that value starts as the one passed to the
		// constructor.
		if(checkedPosition==position){
			viewHolder.checkBox.setChecked(true);
		}else {
			viewHolder.checkBox.setChecked(false);
		}

		viewHolder.nameView.setText(voiceItems.get(position).voiceName);
		viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickListener != null)
					clickListener.onRightClick(v, position);
			}
		});
		return convertView;
	}
	

    /**
     * 根据url和downLoadDir判断文件是否存在，且大小与serverSize一致
     * @return
     */
    private boolean isVoiceFileValid(String url,String serverSize){
		// Builds the local path by appending the file name taken from the URL to downloadDir, so
		// downloadDir must end with a separator. If the file is missing the result is false. If
		// reading its size fails, localSize stays "-1" and the sizes match only when serverSize is
		// also "-1".
		File file = new File(downloadDir+DeviceUtils.getFileName(url));
		String localSize="-1";
    	boolean isValid = false;
    	System.out.println(downloadDir+DeviceUtils.getFileName(url)+" jjjjj90");
    	if (file.exists()) {
    		try {
				long size = DeviceUtils.getFileSize(file);
				localSize = String.valueOf(size);
			} catch (Exception e) {
				e.printStackTrace();
			}
    		if (serverSize.equals(localSize)) {
    			isValid = true;
    		}
    	}
    	return isValid;
    }
    private class VoiceViewHolder {
    	/**名称*/
		TextView nameView;
		/**大小*/
		TextView sizeView;
		/**按钮*/
		Button downloadButton;
		CheckBox checkBox;

		ProgressBar progressBar;
	}

    /**
     * 事件回调接口
     *
     */
    public interface OnRightClickListener{
		/**
		 * 右边(最后面)控件点击
		 * @param v 被点击的控件
	     * @param index 点击的是第几项
		*/
		void onRightClick(View v, int index);
	}

	/**修改下载中的code
	 * @param voiceCode
	 */
	public void setDownloadingCode(String voiceCode) {
		// Does not redraw the list; the new code shows up on the next setDownloadProgress or
		// setCheckedPosition call, or on any other refresh.
		downloadingCode = voiceCode;
	}
	public void setDownloadProgress(int progress) {
		downloadProgress = progress;
		notifyDataSetChanged();
	}

	public void setCheckedPosition(int pos){
		checkedPosition = pos;
		notifyDataSetChanged();
	}
}
