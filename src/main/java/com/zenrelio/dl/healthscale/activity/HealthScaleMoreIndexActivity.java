/*
 * Shows 12 further health-scale metrics, one row each, built from the resource arrays for names,
 * units and icons. Their status texts and backgrounds come from the healthItemStates list passed
 * in the launching intent. Tapping a row opens the detail screen for that metric. The buy button
 * opens a shop page in an external viewer and falls back to the in-app WebActivity, and this
 * screen closes after either path.
 */
package com.zenrelio.dl.healthscale.activity;

import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.base.NavigationActivity;
import com.zenrelio.dl.healthscale.bean.HealthBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 智能健康秤更多指标
 */
public class HealthScaleMoreIndexActivity extends NavigationActivity implements OnClickListener {
    private Button btn_buy_scales;//购买智能秤
    private LinearLayout HealthScaleMain_items;
    private List<HealthBean.HealthItemState> healthItemStates;
    //购买
    private String urlStr = "";
    private String nameStr = "";
    /**
     * One entry per built row, in row order, so that index i here lines up with healthItemStates
     * index i.
     */
    private List<ItemView> itemViews=new ArrayList<ItemView>();

	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.health_scale_more_index_activity);
		initView();
	}

	private void initView(){
		registerHeadComponent("智能健康秤更多指标", 0,"返回",0,this,
				null, 0,null);

		btn_buy_scales=(Button)findViewById(R.id.btn_buy_scales);
		btn_buy_scales.setOnClickListener(this);

		HealthScaleMain_items = (LinearLayout)findViewById(R.id.HealthScaleMain_items);
		initItems();
		setItemState();
	}

	/**
	 * 初始化项
	 */
	private void initItems(){
		// initItems reads this list and setItemState uses it, so the extra must be present with at
		// least 12 entries.
		healthItemStates=(List<HealthBean.HealthItemState>)getIntent().getSerializableExtra("healthItemStates");
		String[] itemNames=getResources().getStringArray(R.array.healthscale_item_type);
		String[] itemUnits=getResources().getStringArray(R.array.healthscale_item_unit);
		TypedArray array = getResources().obtainTypedArray(R.array.healthscale_item_img);


		HealthScaleMain_items.removeAllViews();
		itemViews.clear();
		int tag = 0;
		// Indices 0 to 2 of the 15 resource entries are skipped, leaving 12 rows. Each row's tag
		// is its index minus 3: for example i = 3 gets tag 0, which onClick uses to pick
		// healthItemStates.get(0).
		for(int i=0;i<15;i++){
			if (i == 0 || i == 1 || i == 2) continue;
			View view = LayoutInflater.from(this).inflate(R.layout.health_scale_main_item, null);
			ImageView leftImg = (ImageView)view.findViewById(R.id.healthscalemainitem_leftimg);
			leftImg.setImageDrawable(array.getDrawable(i));
			TextView typeTv = (TextView)view.findViewById(R.id.healthscalemainitem_type);
			typeTv.setText(itemNames[i]);
			TextView unitTv = (TextView)view.findViewById(R.id.healthscalemainitem_unit);
			unitTv.setText(itemUnits[i]);

			ItemView itemView = new ItemView();
			itemView.value=(TextView)view.findViewById(R.id.healthscalemainitem_value);
			itemView.state=(TextView)view.findViewById(R.id.healthscalemainitem_state);
			// The value column keeps this placeholder, since no code here fills it.
			itemView.value.setText("--");
			itemViews.add(itemView);

			RelativeLayout all=(RelativeLayout)view.findViewById(R.id.healthscalemainitem_all);
			all.setTag(tag);
			all.setOnClickListener(this);

			HealthScaleMain_items.addView(view);

			tag++;
		}
		// Must come after the loop, because each getDrawable call reads from the typed array.
		array.recycle();
	}

	/**
	 * 设置项状态
	 */
	private void setItemState(){
		// 12 matches the number of rows built in initItems, so itemViews and healthItemStates are
		// both read at indices 0 to 11.
		for(int i=0;i<12;i++){
			itemViews.get(i).state.setText(healthItemStates.get(i).itemText);
			itemViews.get(i).state.setBackgroundResource(healthItemStates.get(i).itemResId);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_header_left:
				this.finish();
				break;
			case R.id.healthscalemainitem_all:
				// Every row shares the healthscalemainitem_all id, so the row's tag, not its id,
				// selects the metric.
				if(healthItemStates.size()!=0){
					int position = (Integer)v.getTag();
					HealthBean.HealthItemState itemState = healthItemStates.get(position);
					if(itemState!=null){
						startIndexActivity(itemState);
					}
				}
				break;
			case R.id.btn_buy_scales:
				try {
					Uri uri = Uri.parse("https://shop.example/dlweb/shopping/index.htm?ver=888");
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				} catch (Exception e) {
					urlStr = "https://shop.example/dlweb/shopping/index.htm?ver=888";
					nameStr = "示例商城";
					Intent intent = new Intent(HealthScaleMoreIndexActivity.this,
							WebActivity.class);
					Bundle b = new Bundle();
					b.putString("urlStr", urlStr);
					b.putString("nameStr", nameStr);
					intent.putExtras(b);

					startActivity(intent);
				}
				// Closes this screen once either path has started an activity.
				finish();
				break;
			default:
				break;
		}
	}

	private void startIndexActivity(HealthBean.HealthItemState itemState){
		Intent intent = new Intent(this, HealthScaleIndexActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("itemState", itemState);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * Holds the two per-row text views that setItemState updates after the rows are inflated.
	 */
	private class ItemView{
		public TextView value;
		public TextView state;
	}
}
