/*
 * Shows a grid of sports and returns the chosen sport's id to the caller. onCreate builds one
 * SportsBean per entry from three parallel resource arrays (names, images, ids). The arrays must
 * therefore stay aligned by index, and the id array must be at least as long as the names. A tap
 * sends the id back as the activity result code and closes the screen.
 */
package com.zenrelio.dl.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.bean.SportsBean;
import com.zenrelio.dl.custom.GridViewForScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 运动模式菜单
 */
public class YunDongMenuActivity extends Activity implements AdapterView.OnItemClickListener {
	private GridViewForScrollView gridview_more;
	private List<SportsBean> sportsList = new ArrayList<SportsBean>();
	private GridAdapter gridAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yundong_menu_new);
		String[] sportsName = getResources().getStringArray(R.array.sprots_item_name);
		// The typed array is recycled right after the loop, so its image ids must all be read
		// inside the loop.
		TypedArray array = getResources().obtainTypedArray(R.array.sprots_item_img);
		int[] sportsId = getResources().getIntArray(R.array.sprots_item_id);
		for (int i = 0; i < sportsName.length; i++) {
			SportsBean sb = new SportsBean(sportsName[i], array.getResourceId(i, 0), sportsId[i]);
			sportsList.add(sb);
		}
		array.recycle();
		gridview_more = (GridViewForScrollView) findViewById(R.id.gridview_more);
		ScrollView svSports = (ScrollView) findViewById(R.id.scrollview_sport);
		gridAdapter = new GridAdapter(this, sportsList);
		gridview_more.setAdapter(gridAdapter);
		gridview_more.setOnItemClickListener(this);
		Button btn_back = (Button) findViewById(R.id.btn_header_left);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Starts the scroll view at the top so the first sports are in view.
		svSports.smoothScrollTo(0, 0);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The sport id itself is the result code. No Intent is attached, so the id travels only in
		// resultCode.
		setResult(sportsList.get(position).sportsId);
		finish();
	}

	public class GridAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context mContext;
		private List<SportsBean> mList;

		public GridAdapter(Context mContext, List<SportsBean> sportsList) {
			super();
			this.mContext = mContext;
			this.mList = sportsList;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Item ids are simply the row position.
			return position;
		}

		/**
		 * Reuses recycled rows. A new row is inflated only when convertView is null, and its view
		 * references are stored in the tag. In either case the icon and the name are bound again
		 * for this position.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HolderView holderView;
			if (convertView == null) {
				// 使用LayoutInflater为view创建一个新实例
				convertView = LayoutInflater.from(mContext).inflate(R.layout.sports_list_item, null);
				// 创建ViewHolder类的实例
				holderView = new HolderView();
				// 引用sports_list_item.xml中的组件
				holderView.btn = (ImageView) convertView.findViewById(R.id.sport_btn);
				holderView.text_name = (TextView) convertView.findViewById(R.id.tv_name);
				// 存储引用以供复用
				convertView.setTag(holderView);
			} else {
				holderView = (HolderView) convertView.getTag();
			}
			holderView.btn.setImageDrawable(getResources().getDrawable(mList.get(position).sportsResId));
			holderView.text_name.setText(mList.get(position).sportsName);
			return convertView;
		}

		public final class HolderView {
			public ImageView btn;
			public ImageView img_icon;
			public TextView text_name;
		}
	}
}
