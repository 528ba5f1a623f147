/*
 * Lists recommended plans, each row showing a title, a picture and a description. Rows use the
 * view-holder pattern, so recycled views keep their holder in the tag. Pictures load through the
 * shared Universal Image Loader instance with one set of display options built in the constructor.
 */
package com.zenrelio.dl.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.mode.RecommendPlanItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

/**
 * 获取推荐列表类
 */
public class RecommendPlanAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<RecommendPlanItem> items;
	/**
	 * One option set is used for every load. plan_default_pic is the placeholder while loading,
	 * for an empty URL and on failure. The view is reset before each load, images are cached on
	 * disk, scaled exactly, decoded as RGB_565 and faded in over 300 ms.
	 */
	private DisplayImageOptions displayOptions;
	public RecommendPlanAdapter(Context context, List<RecommendPlanItem> items) {
		inflater = LayoutInflater.from(context);
		this.items = items;
		displayOptions = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.plan_default_pic)
        .showImageForEmptyUri(R.drawable.plan_default_pic)
        .showImageOnFail(R.drawable.plan_default_pic)
        .resetViewBeforeLoading(true)
        .cacheOnDisk(true)
        .imageScaleType(ImageScaleType.EXACTLY)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .considerExifParams(true)
        .displayer(new FadeInBitmapDisplayer(300)) // 淡入
        .build();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Unlike getItemId, this returns the RecommendPlanItem itself.
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecommendPlanItem recommend = items.get(position);
		ViewHolder holder;
		// A new row is inflated and its holder stored only when nothing is recycled. A recycled
		// row reuses the holder from its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.recomment_list_item, null);
			holder.titleText = (TextView) convertView.findViewById(R.id.text_re_title);
			holder.picImage = (ImageView) convertView.findViewById(R.id.img_recomment_plan_pic);
			holder.descriptText = (TextView) convertView.findViewById(R.id.text_re_descript);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Appending "" runs the title through string conversion, so a null title shows as the text
		// "null".
		holder.titleText.setText(recommend.title+"");
		// The URL is picPath and picName joined with no separator added between them. Because
		// resetViewBeforeLoading is set, a recycled row drops its old picture before the new one
		// arrives.
		ImageLoader.getInstance().displayImage(recommend.picPath + recommend.picName, holder.picImage,displayOptions);
		holder.descriptText.setText(recommend.descript);
		return convertView;
	}

	public final class ViewHolder {
		public TextView titleText;
		public ImageView picImage;
		public TextView descriptText;
	}
}
