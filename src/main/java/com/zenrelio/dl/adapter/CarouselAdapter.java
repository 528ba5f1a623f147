/*
 * Feeds a carousel of indoor-sport entries to an AdapterView, showing each as an image with its
 * caption, and passes taps on an image to a caller-supplied listener along with the entry's index.
 * When infinite mode is turned on through setInfinite, the adapter reports Integer.MAX_VALUE
 * items. Every position is then folded back onto the list by toRealPosition, so getView, getItem
 * and getItemId all resolve to the same entry.
 */
package com.zenrelio.dl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.indoorsport.model.IndoorSportCarouselsBean;
import com.zenrelio.dl.util.DeviceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 推荐控件轮播
 */
public class CarouselAdapter extends BaseAdapter {
	private Context context;
	private OnItemClickListener listener;
	private List<IndoorSportCarouselsBean.IndoorSportCarousel> carousels;
	/**
	 * Size of the list, taken once in the constructor. Only the infinite-mode modulo reads it, so
	 * later changes to the list's length are not seen here.
	 */
	private int itemCount;
	private boolean infinite;

	public CarouselAdapter(Context context,
			List<IndoorSportCarouselsBean.IndoorSportCarousel> carousels, OnItemClickListener listener) {
		this.context = context;
		this.carousels = carousels;
		this.listener = listener;
		if(this.carousels != null){
			itemCount = this.carousels.size();
		}
		
		//无限循环模式
		infinite = false;
	}

	@Override
	public int getCount() {
		return infinite? Integer.MAX_VALUE : carousels.size();
	}
	
	/**
	 * In infinite mode with three entries, position 7 maps to 7 % 3 = 1. Otherwise the position is
	 * returned unchanged.
	 */
	private int toRealPosition(int position) {
		return infinite? position %itemCount : position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CarouselHolder holder;
		if (convertView == null) {
			holder = new CarouselHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.recommend_news_item, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.img);
			holder.textView = (TextView) convertView.findViewById(R.id.txt);
			convertView.setTag(holder);
		} else {
			holder = (CarouselHolder) convertView.getTag();
		}
		// Kept final so the click listener below can capture it, which makes the listener receive
		// the list index rather than the wrapped adapter position.
		final int realPosition = toRealPosition(position);
		holder.textView.setText(carousels.get(realPosition).showWord);
		ImageLoader.getInstance().displayImage(carousels.get(realPosition).picUrl, holder.imageView, DeviceUtils.getDefaultDisplayOptions());
		
		holder.imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onItemClick(v, realPosition);
			}
		});

		return convertView;
	}

	/**
	 * @return the infinite
	 */
	public boolean isInfinite() {
		return infinite;
	}

	/**
	 * @param infinite
	 *            the infinite to set
	 */
	public CarouselAdapter setInfinite(boolean infinite) {
		this.infinite = infinite;
		return this;
	}

	public interface OnItemClickListener {
		public void onItemClick(View v, int position);
	}

	@Override
	public Object getItem(int position) {
		return carousels.get(toRealPosition(position));
	}

	@Override
	public long getItemId(int position) {
		return toRealPosition(position);
	}

	private class CarouselHolder {
		ImageView imageView;
		TextView textView;
	}

}
