/*
 * Pages adverts in a ViewPager, one image per page, showing a default drawable while loading, on
 * failure and for an empty URI. The image URL is the advert's file path and file name joined by
 * "/", and it is loaded only when the constructor's disk space check passed. A tap acts by advert
 * type: type 1 opens HdWebActivity with the link as actionId, type 0 opens RecommendWebAdvert with
 * the link plus the user id, and other types do nothing. notifyDataSetChanged and getItemPosition
 * together force every page to be rebuilt after a data change.
 */
package com.zenrelio.dl.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.dlsporting.server.common.model.SystemAdvert;
import com.zenrelio.dl.R;
import com.zenrelio.dl.activity.HdWebActivity;
import com.zenrelio.dl.activity.RecommendWebAdvert;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.util.DiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 推荐新闻翻页
 *
 */
public class RecommendViewPagerAdapter extends PagerAdapter {
	private List<SystemAdvert> advertList;
	private LayoutInflater inflater;
	private Context context;
	private DisplayImageOptions imageOptions;
	private boolean storageAvailable;

	private int pendingRefreshCount = 0;

	public RecommendViewPagerAdapter(Context context, List<SystemAdvert> dataList) {
		super();
		this.advertList = dataList;
		this.context = context;
		inflater = LayoutInflater.from(context);
		// The same placeholder covers loading, an empty URI and a failed load, so a page never
		// stays blank.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.dafaut_ad).showImageForEmptyUri(R.drawable.dafaut_ad)
				.showImageOnFail(R.drawable.dafaut_ad).resetViewBeforeLoading(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.build();

		// Read once; a later change in free space is not seen.
		storageAvailable = DiskCache.hasEnoughSpace();
	}

	@Override
	public int getCount() {
		return advertList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		View view = inflater.inflate(R.layout.recommend_news_item, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.img);
		((ViewPager) container).addView(view);

		SystemAdvert newsBean = advertList.get(position);
		// For example, path "p" and name "a.jpg" give "p/a.jpg".
		final String imageUrl = newsBean.getFilePath() + "/" + newsBean.getFileName();
		if (imageUrl != null && !"".equals(imageUrl)) {
			if (!storageAvailable) {
				// One toast appears for each page built while space is short.
				Toast.makeText(context, "存储空间不足，请清理空间后使用", Toast.LENGTH_SHORT).show();
			} else {
				ImageLoader.getInstance().displayImage(imageUrl, imageView, imageOptions);
			}
		}
		// The tag lets the listener find this page's advert.
		imageView.setTag(newsBean);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SystemAdvert bean = (SystemAdvert) v.getTag();
				String url = bean.getLinkUrl();
				String name = bean.getAdvertName();
				String shareUrl = bean.getAdvertComment();
				Integer type = bean.getAdvertType();
				// A tap on an advert with no type is ignored.
				if (type == null)
					return;
				// 类型 2、3 不做处理
				if (1 == type) {
					Intent intent = new Intent(context, HdWebActivity.class);
					// For type 1 the link field is used as the action id, not as a URL.
					intent.putExtra("actionId", "" + url);
					context.startActivity(intent);
				} else if (0 == type) {
					Intent intent = new Intent(context, RecommendWebAdvert.class);
					intent.putExtra("title", name);
					// userId is appended with "?" or, if the url already has a query, with "&",
					// e.g. url "x" and userId "7" give "x?userId=7", url "x?a=1" gives "x?a=1&userId=7".
					String separator = (url != null && url.contains("?")) ? "&" : "?";
					intent.putExtra("url", url + separator + "userId=" + DLApplication.userId);
					// The advert comment is passed on as the share URL.
					intent.putExtra("shareUrl",shareUrl);
					context.startActivity(intent);
				}
			}
		});
		return view;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public void notifyDataSetChanged() {
		// Must be set before super, which makes the ViewPager ask getItemPosition for every page.
		// With 4 adverts, the next 4 calls return POSITION_NONE.
		this.pendingRefreshCount = this.getCount();
		super.notifyDataSetChanged();
	}

	@Override
	public int getItemPosition(Object object) {
		if (pendingRefreshCount > 0) {
			pendingRefreshCount--;
			return POSITION_NONE;
		} else {
			// After that, default position handling applies.
			return super.getItemPosition(object);
		}
	}
}
