/*
 * Models a list of voice packages: VoiceResultBean holds a result string and a list of
 * VoiceItemBean entries. Each entry has an update date, system id, voice code and name, download
 * path, total size and downloaded size as strings.
 */
package com.zenrelio.dl.bean;

import java.util.ArrayList;
import java.util.List;

public class VoiceBean
{
	// 单项数据
	public static class VoiceItemBean {
		public String recordTime="";// 更新日期
		public String systemId="";
		public String voiceCode="";// 语音ID
		public String voiceName="";// 语音名称
		public String voicePath="";// 下载地址
		public String fileSize="";// 语音库文件大小
		public String downFileSize="";// 文件下载大小

		@Override
		public boolean equals(Object other) {
			boolean sameItem = false;

			if (other != null && other == this) {
				sameItem = true;
			} else if (other != null && getClass() == other.getClass()) {
				VoiceItemBean item = (VoiceItemBean) other;
				// Entries match by voiceCode only; hashCode uses the same field, so a hash set
				// keeps one entry per code.
				sameItem = this.voiceCode.equals(item.voiceCode);
			}

			return sameItem;
		}

		@Override
		public int hashCode() {
			return voiceCode.hashCode() * 29;
		}
	}

	// 语音列表结果
	public static class VoiceResultBean {
		public String reqResult = "";
		public List<VoiceItemBean> list = new ArrayList<VoiceBean.VoiceItemBean>();
	}
}
