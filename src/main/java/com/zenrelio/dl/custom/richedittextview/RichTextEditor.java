/*
 * Content is a vertical run of EditText and ImageView children created in code. A text field is
 * kept at the end, so there is always a place to type after an image. setListData rebuilds the
 * children from a JSON array of text and image objects, and getMapContent reads them back in the
 * same order. Image paths are kept in each ImageView's tag. The editable flag applies both to
 * existing fields and to fields created later.
 */
package com.zenrelio.dl.custom.richedittextview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图文混排的活动描述：子 View 依次是文字段（EditText）和图片（ImageView），最后总是一个文字段。
 * 内容存取格式为 [{"text": 文字}, {"image": 图片路径或网址}, ...]。
 */
public class RichTextEditor extends LinearLayout {

	/**
	 * Read by addText, so text fields added after setEditEnable follow the same state.
	 */
	private boolean editable = true;

	public RichTextEditor(Context context) {
		this(context, null);
	}

	public RichTextEditor(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// This starting field makes the last child an EditText, which insertHintText casts to.
		addText("");
	}

	private EditText addText(String text) {
		EditText edit = new EditText(getContext());
		edit.setText(text);
		edit.setEnabled(editable);
		addView(edit);
		return edit;
	}

	private void addImage(String path) {
		ImageView image = new ImageView(getContext());
		image.setAdjustViewBounds(true);
		image.setTag(path);
		addView(image);
		ImageLoader.getInstance().displayImage(path.startsWith("http") ? path : "file://" + path, image);
	}

	/**
	 * 提示文字显示在最后一个文字段上。
	 */
	public void insertHintText(String hint) {
		((EditText) getChildAt(getChildCount() - 1)).setHint(hint);
	}

	/**
	 * 在末尾加一张图片，后面再接一个空文字段。
	 */
	public void insertImage(String path) {
		addImage(path);
		// The trailing empty field keeps the last child a text field.
		addText("");
	}

	public void setEditEnable(boolean enable) {
		editable = enable;
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof EditText) {
				getChildAt(i).setEnabled(enable);
			}
		}
	}

	/**
	 * 用 getMapContent 格式的数据替换全部内容；array 为 null 时只留一个空文字段。
	 */
	public void setListData(JSONArray array) {
		removeAllViews();
		if (array != null) {
			for (int i = 0; i < array.size(); i++) {
				JSONObject o = array.getJSONObject(i);
				// An object with an "image" key is read as an image, even if it also has text.
				// Every other object is read as text.
				if (o.containsKey("image")) {
					addImage(o.getString("image"));
				} else {
					addText(o.getString("text"));
				}
			}
		}
		// Example: [{"text":"a"},{"image":"p"}] builds a text field, an image and then an extra
		// empty field. An array that ends in text gets no extra field.
		if (getChildCount() == 0 || !(getChildAt(getChildCount() - 1) instanceof EditText)) {
			addText("");
		}
	}

	/**
	 * 按顺序返回各段内容，空文字段略去。
	 */
	public List<Map<String, String>> getMapContent() {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (int i = 0; i < getChildCount(); i++) {
			Map<String, String> item = new HashMap<String, String>();
			if (getChildAt(i) instanceof EditText) {
				String text = ((EditText) getChildAt(i)).getText().toString();
				// Empty fields, including the trailing one, are skipped, so a round trip through
				// setListData drops empty text entries.
				if (text.length() == 0) {
					continue;
				}
				item.put("text", text);
			} else {
				item.put("image", (String) getChildAt(i).getTag());
			}
			list.add(item);
		}
		return list;
	}
}
