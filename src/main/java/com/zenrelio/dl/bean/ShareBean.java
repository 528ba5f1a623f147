/*
 * Holds share material: ShareDocBean wraps a result string and a list of ShareDocItem entries.
 * Each entry has a code, title, description, id and a picture given by name, path or an in-memory
 * Bitmap.
 */
package com.zenrelio.dl.bean;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class ShareBean
{
	// 单项分享素材
	public static class ShareDocItem {
		/**
		 * Defaults to "-1"; equals and hashCode use this field alone.
		 */
		public String code="-1";// 素材代码
		public String title="";// 素材标题
		public String doc="";// 素材描述
		public String id="0";// 素材ID
		public String picName="";// 分享图片名称
		public String picPath="";// 分享图片地址
		public Bitmap picBmp=null;// 分享图片数据

		@Override
		public boolean equals(Object other) {
			boolean sameItem = false;

			if (other != null && other == this) {
				sameItem = true;
			} else if (other != null && getClass() == other.getClass()) {
				ShareBean.ShareDocItem item = (ShareBean.ShareDocItem) other;
				// Items match by code only, so two entries with code "-1" are equal whatever their
				// text or picture.
				sameItem = this.code.equals(item.code);
			}

			return sameItem;
		}

		@Override
		public int hashCode() {
			return code.hashCode() * 29;
		}
	}

	public static class ShareDocBean {
		public String reqResult = "";
		public List<ShareDocItem> shareDocs = new ArrayList<ShareDocItem>();
	}
}
