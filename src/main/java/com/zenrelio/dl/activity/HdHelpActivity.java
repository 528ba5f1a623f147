/*
 * Shows a four-page guide in a ViewPager, with a dot indicator and previous and next buttons that
 * move one page at a time. The "type" extra picks the page set: 0 or no extra uses the first set
 * of layouts, and any other value uses the "qr" set. getBundleData runs before initView because
 * the layouts inflated depend on type.
 */
package com.zenrelio.dl.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.zenrelio.dl.R;
import com.zenrelio.dl.adapter.DLPagerAdapter;
import com.zenrelio.dl.base.BaseActivity;
import com.zenrelio.dl.custom.bannerview.CircleIndicator;

import java.util.ArrayList;
import java.util.List;

public class HdHelpActivity extends BaseActivity implements View.OnClickListener {

	private Button btn_last, btn_next;
	private CircleIndicator dotView;
	private ViewPager viewPager;
	private List<View> views = new ArrayList<View>();
	private DLPagerAdapter dlPagerAdapter;
	/**
	 * Must match the four views inflated in initView and the indicator's dot count, since the
	 * end-page button logic relies on it.
	 */
	private int pageCount = 4;

	/**
	 * Stays 0 when the intent has no extras.
	 */
	private int type = 0;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getBundleData();
		setContentView(R.layout.activity_hd_help);
		initView();
	}

	public void getBundleData() {
		Bundle bundle = getIntent().getExtras();
		if(bundle != null) {
			type = bundle.getInt("type", 0);
		}
	}

	private void initView() {

		btn_last = (Button) findViewById(R.id.btn_last);
		btn_next = (Button) findViewById(R.id.btn_next);

		dotView = (CircleIndicator)findViewById(R.id.dot);
		dotView.setCount(pageCount);
		viewPager = (ViewPager)findViewById(R.id.help_vp);

		if (type == 0) {
			View view1 = LayoutInflater.from(this).inflate(R.layout.hd_guide_activity_ly_one, null);
			views.add(view1);
			View view2 = LayoutInflater.from(this).inflate(R.layout.hd_guide_activity_ly_two, null);
			views.add(view2);
			View view3 = LayoutInflater.from(this).inflate(R.layout.hd_guide_activity_ly_three, null);
			views.add(view3);
			View view4 = LayoutInflater.from(this).inflate(R.layout.hd_guide_activity_ly_four, null);
			views.add(view4);
		}else {
			View view1 = LayoutInflater.from(this).inflate(R.layout.hd_guide_activity_qr_one, null);
			views.add(view1);
			View view2 = LayoutInflater.from(this).inflate(R.layout.hd_guide_activity_qr_two, null);
			views.add(view2);
			View view3 = LayoutInflater.from(this).inflate(R.layout.hd_guide_activity_qr_three, null);
			views.add(view3);
			View view4 = LayoutInflater.from(this).inflate(R.layout.hd_guide_activity_qr_four, null);
			views.add(view4);
		}

		dlPagerAdapter = new DLPagerAdapter(views);
		viewPager.setAdapter(dlPagerAdapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// On the first page only the previous button is hidden, and on the last page only
				// the next button; the middle pages show both again, which restores a button
				// hidden earlier.
				if(position == 0) {
					btn_last.setVisibility(View.GONE);
				}else if(position == pageCount - 1) {
					btn_next.setVisibility(View.GONE);
				}else {
					btn_next.setVisibility(View.VISIBLE);
					btn_last.setVisibility(View.VISIBLE);
				}

				dotView.setIndex(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		findViewById(R.id.btn_header_left).setOnClickListener(this);
		btn_last.setOnClickListener(this);
		btn_next.setOnClickListener(this);

	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.btn_header_left:
				finish();
			break;
			case R.id.btn_last:
				// ViewPager keeps the requested index within its page range, so pressing a button
				// on the first or last page leaves the page unchanged.
				viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
				break;
			case R.id.btn_next:
				viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
				break;
		}
	}
}
