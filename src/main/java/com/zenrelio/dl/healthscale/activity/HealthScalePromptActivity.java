/*
 * Shows three inflated guide pages in a ViewPager. Each page's button reports its page index
 * through the adapter callback, which moves to the next page until the last one closes the screen.
 * When launched as a first-time prompt, finishing from the last page records in preferences that
 * the prompt was seen and returns RESULT_OK.
 */
package com.zenrelio.dl.healthscale.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.zenrelio.dl.R;
import com.zenrelio.dl.base.BaseActivity;
import com.zenrelio.dl.healthscale.adapter.HealthScalePromptAdapter;
import com.zenrelio.dl.healthscale.adapter.HealthScalePromptAdapter.Callback;
import com.zenrelio.dl.tools.DLApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 体重秤的提示界面
 */
public class HealthScalePromptActivity extends BaseActivity implements Callback
{
	private ViewPager viewPager;
	private List<View> views = new ArrayList<View>();
	private boolean isFirst = false;
	private HealthScalePromptAdapter healthScalePromptAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getBundleData();
		setContentView(R.layout.health_scale_prompt_activity);
		DLApplication.getInstance().addActivity(this);
		initView();
	}

	public void getBundleData()
	{
		Bundle bundle = getIntent().getExtras();
		// With no extras, isFirst stays false; with extras but no such key, it becomes true.
		if (bundle != null)
			isFirst = bundle.getBoolean("isFirst", true);
	}

	private void initView()
	{
		viewPager = (ViewPager) findViewById(R.id.HealthScalePrompt_vp);
		
		View viewone = LayoutInflater.from(this).inflate(R.layout.health_scale_prompt_one_layout, null);
		views.add(viewone);
		
		View viewtwo = LayoutInflater.from(this).inflate(R.layout.health_scale_prompt_two_layout, null);
		views.add(viewtwo);
		
		View viewthree = LayoutInflater.from(this).inflate(R.layout.health_scale_prompt_three_layout, null);
		views.add(viewthree);
		
		healthScalePromptAdapter = new HealthScalePromptAdapter(this, views,this);
		viewPager.setAdapter(healthScalePromptAdapter);
	}

	@Override
	public void onBtnClick(int flag)
	{
		// flag is the page index: 0 and 1 advance to the next page, and any other value ends the
		// guide.
		if (flag < 2)
			viewPager.setCurrentItem(flag + 1);
		else
		{
			if (isFirst)
			{
				getSharedPreferences("healthscale_prpmpt", MODE_PRIVATE).edit().putBoolean("isFirst", false).commit();
				setResult(RESULT_OK);
			}
			finish();
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		DLApplication.getInstance().removeActivity(this);
	}
	
	/**
	 * Back always returns RESULT_OK but, unlike the last page, stores nothing in preferences.
	 */
	@Override
	public void onBackPressed()
	{
		setResult(RESULT_OK);
		finish();
	}

}
