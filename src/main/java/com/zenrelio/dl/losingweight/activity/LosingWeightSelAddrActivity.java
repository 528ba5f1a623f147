/*
 * Lets the user pick a region one level at a time, reading names from the prov_city_area_street
 * table of the local address database. Each screen lists the rows for its level under parentId;
 * picking one stores it in AppSession.addressBeans under that level. Below level 3 the same
 * activity is started for the next level with the picked code as parent. Picking at level 3
 * returns RESULT_OK, and each parent screen passes RESULT_OK up and closes in turn.
 */
package com.zenrelio.dl.losingweight.activity;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.bean.AddressBean;
import com.zenrelio.dl.config.AppSession;
import com.zenrelio.dl.database.AddressDbHelper;
import com.zenrelio.dl.util.DataDao;
import com.zenrelio.dl.util.EntityMapper;
import com.zenrelio.dl.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class LosingWeightSelAddrActivity extends NetWorkActivity {
	private ArrayAdapter<String> adapter;
	private List<AddressBean> list;
	private ListView address;
	private int level; // 地区级别
	private String parentId;
	private List<String> slist = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.losingweight_place_select);
		initView();
		fillView();
	}
	/**
	 * 获取地区信息
	 * 
	 * @param level
	 * @param parentId
	 */
	private void getAddress(int level, String parentId) {
		SQLiteDatabase db;
		AddressDbHelper.init(getApplication());
		db = AddressDbHelper.getInstance().openDatabase("address");
		// Rows are filtered by both level and parentId; each name is appended to slist in the same
		// order, so list positions match adapter positions.
		list = DataDao.getInstance().listFromDatabase("level",
				String.valueOf(level), "parentId", parentId, db,
				"prov_city_area_street", AddressBean.class);
		for (AddressBean b : list) {
			slist.add(b.name);
		}
	}
	private void initView(){

		registerHeadComponent("选择地区", 0, "返回", 0, back, "保存", 0, null);
		address = (ListView) findViewById(R.id.address);
		address.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> paret, View v, int pos,
					long id) {
				Log.e("position", pos + "");
				AddressBean item = list.get(pos);
				AppSession.getInstance().addressBeans.put(level, item);
				Log.e("level, addressBean", level + ","
						+ EntityMapper.toJson(item));
				// Level 3 is the last level, so the chain ends here.
				if (level == 3) {
					LosingWeightSelAddrActivity.this.setResult(RESULT_OK);
					LosingWeightSelAddrActivity.this.finish();
				} else {
					Intent it = new Intent(LosingWeightSelAddrActivity.this
							.getBaseContext(), LosingWeightSelAddrActivity.class);
					it.putExtra("level", level + 1);

					it.putExtra("parentId", item.code);
					startActivityForResult(it, 2);
				}
			}
		});
	}
	
	private void fillView(){

		// Level defaults to 1. A deeper level with no parentId takes the code stored for the level
		// above, and with none it falls back to "0".
		level = getIntent().getIntExtra("level", 1);
		parentId = getIntent().getStringExtra("parentId");
		if (level > 1 && StringUtils.isEmpty(parentId))
			parentId = AppSession.getInstance().addressBeans.get(level - 1).code;
		if (parentId == null)
			parentId = "0";
		getAddress(level, parentId);
		adapter = new ArrayAdapter<String>(this, R.layout.simple_white_item,
				slist);
		address.setAdapter(adapter);
	}
	@Override
	protected void getHttpResultToMap(String result, String cbApi) {

	}

	@Override
	protected void httpRequestError(String result, String cbApi) {

	}
	private View.OnClickListener back = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			tback();
		}
	};
	private void tback(){
		finish();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			tback();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a completed pick closes this screen; a child closed by back leaves it open for
		// another choice.
		if (resultCode == RESULT_OK) {
			this.setResult(RESULT_OK);
			finish();
		}
	}
}
