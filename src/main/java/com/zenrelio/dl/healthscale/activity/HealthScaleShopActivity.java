/*
 * Offers a choice between connecting an owned scale and buying one. On creation it requests shop
 * info and keeps the first entry's URL and name in urlStr and nameStr. The owned button records,
 * in a static flag and in preferences, that this screen has been passed, then opens the connect
 * screen. The buy button opens a shop page in a browser, or in the in-app web screen if that
 * fails, and then closes. The hardware back key is ignored, so only the header button or the two
 * choices leave.
 */
package com.zenrelio.dl.healthscale.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.zenrelio.dl.R;
import com.zenrelio.dl.activity.HealthFileActivity;
import com.zenrelio.dl.activity.MainActivity;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.healthscale.bean.HealthBean;
import com.zenrelio.dl.healthscale.model.HealthScaleModel;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.MapUtils;

/**
 * 体重秤的购买界面
 */
public class HealthScaleShopActivity extends NetWorkActivity implements OnClickListener
{

	private Button healthscaleshow_have, healthscaleshow_buy;
	/**
	 * 购买地址
	 */
	private String urlStr = "";
	/**
	 * 购买地址名称
	 */
	private String nameStr = "";
	
	/**
	 * Dialog button handlers: this one closes the dialog and opens the health file screen, and the
	 * next one closes the dialog and finishes.
	 */
	private OnClickListener DialogLeftButtonOnClickEvent = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			closeBTNMessageDialog();
			startActivity(HealthFileActivity.class);
		}
	};
	
	private OnClickListener DialogButtonOnClickEvent = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			closeBTNMessageDialog();
			finish();
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_scale_shop_activity);
		DLApplication.getInstance().addActivity(this);
		initView();
	}

	private void initView()
	{
		registerHeadComponent(getString(R.string.healthscale_title), 0, "返回", 0, this, null, 0, null);
		healthscaleshow_have = (Button) findViewById(R.id.healthscaleshow_have);
		healthscaleshow_buy = (Button) findViewById(R.id.healthscaleshow_buy);
		healthscaleshow_have.setOnClickListener(this);
		healthscaleshow_buy.setOnClickListener(this);
		new HealthScaleModel(this).healthGetShop(mHttpService);
	}

	/**
	 * 记录已不是首次进入
	 */
	private void setIsFirst()
	{
		MainActivity.healthscale = false;
		getSharedPreferences("healthscale_shop", MODE_PRIVATE).edit().putBoolean("isFirst", false).commit();
	}

	private boolean checkValid()
	{
		return true;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btn_header_left:
			finish();
			break;
		case R.id.healthscaleshow_have:
			if(checkValid())
			{
				setIsFirst();
				// finish only schedules the close, so the connect screen is still started from
				// here.
				finish();
				Intent intent=new Intent(this, HealthScaleConnectActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.healthscaleshow_buy:
			try
			{
				Uri uri = Uri.parse("https://shop.example/shopping/index.htm?ver=888");
				startActivity(new Intent(Intent.ACTION_VIEW, uri));
			}
			catch (Exception e)
			{
				// startActivity throws when nothing handles the view intent. The fallback passes
				// the same address and a display name to the web screen under the keys urlStr and
				// nameStr.
				urlStr = "https://shop.example/shopping/index.htm?ver=888";
				nameStr = "示例商城";
				Intent intent = new Intent(this, WebActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("urlStr", urlStr);
				bundle.putString("nameStr", nameStr);
				intent.putExtras(bundle);
				startActivity(intent);
			}
			finish();
			break;
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		DLApplication.getInstance().removeActivity(this);
	}
	
	@Override
	public void onBackPressed()
	{
		
	}

	@Override
	protected void getHttpResultToMap(String result, String cbApi)
	{
		HealthBean.HealthShopInfo healthShopInfo = MapUtils.<HealthBean.HealthShopInfo> parseJson(result, HealthBean.HealthShopInfo.class);
		
		// Only the first shop entry is used. A reply with no entries leaves both fields as they
		// were.
		if(healthShopInfo!=null&&healthShopInfo.shopInfo.size() > 0)
		{
			urlStr=healthShopInfo.shopInfo.get(0).shopUrl;
			nameStr=healthShopInfo.shopInfo.get(0).shopName;
		}
	}

	@Override
	protected void httpRequestError(String result, String cbApi)
	{
	}

}
