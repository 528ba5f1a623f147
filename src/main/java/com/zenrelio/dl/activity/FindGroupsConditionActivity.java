/*
 * Lets the user pick a sport label and a city, then opens GroupsSearchListActivity with the sport
 * id and the city code. Sports come from the server: getHttpResultToMap builds mLabelNameArray
 * with a leading "全部" and fills mLabelList with ids that sit one index behind it. Provinces and
 * cities come from the local CityDatabase through initDirectory. The address wheel shows them in
 * two columns and refills the city column when the province column is scrolled.
 * WheelViewSureOnClickEvent turns the confirmed indexes into mLabelId and mCityCode, and submit
 * needs at least one of them set.
 */
package com.zenrelio.dl.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dlsporting.server.app.dto.user.InterSportParameterDtoRes;
import com.dlsporting.server.common.model.InterSport;
import com.zenrelio.dl.R;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.custom.timeview.OnTimeChangedListener;
import com.zenrelio.dl.custom.timeview.OnTimeScrollListener;
import com.zenrelio.dl.custom.timeview.TimeView;
import com.zenrelio.dl.database.CityDatabase;
import com.zenrelio.dl.listener.WheelViewSureListener;
import com.zenrelio.dl.mode.CityItem;
import com.zenrelio.dl.mode.InterestItem;
import com.zenrelio.dl.tools.ApiRequests;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.MapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 按条件查找群组
 */
@SuppressLint("ParserError") 
public class FindGroupsConditionActivity extends NetWorkActivity implements View.OnClickListener,WheelViewSureListener
{
	private LinearLayout mLineLabel;
	private LinearLayout mLineAddress;
	private TextView mTextLabel;
	private TextView mTextAddress;
	private Button mBtnSubmit;
	
	private String[] mLabelNameArray;
	private List<InterestItem> mLabelList;//兴趣项目列表
	/**
	 * "0" means no sport label is chosen; submit treats it as unset.
	 */
	private String mLabelId = "0";
	private int mLabelPosition = 0;//标签选择位置
	
	/**
	 * True only between scroll start and scroll finish, so the change listener reacts only while
	 * the province column is being scrolled.
	 */
	boolean mScrolling = false;
	private List<CityItem> mProvinceList;
	/**
	 * Cities of the province currently shown in the first column; case 4 reads the confirmed city
	 * from this list.
	 */
	private List<CityItem> mCityList;
	private String[] mProvinceNameArray;
	private String[] mCityNameArray;
	/**
	 * Stays null until a city is confirmed, and submit checks for that.
	 */
	private String  mCityCode = null;//城市代码
	
 
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_groups_condition);
		DLApplication.getInstance().addActivity(this);
		initView();
		init();
		// Loads the provinces and the first province's cities up front, so the address arrays
		// exist before any click.
		initDirectory();
	}

	private void initView()
	{
		registerHeadComponent();
		setTitle("按条件查找");
		mLineLabel = (LinearLayout)findViewById(R.id.line_label);
		mLineLabel.setOnClickListener(this);
		mLineAddress = (LinearLayout)findViewById(R.id.line_address);
		mLineAddress.setOnClickListener(this);
		mTextLabel = (TextView)findViewById(R.id.text_label);
		mTextAddress = (TextView)findViewById(R.id.text_address);
		mBtnSubmit = (Button)findViewById(R.id.submit);
		mBtnSubmit.setBackgroundResource(btn_res_id);
		mBtnSubmit.setOnClickListener(this);
		setOnWheelViewSureOnClickEvent(this);
	}
	
	private void init()
	{
		if(mLabelList == null){
			mLabelList=new ArrayList<InterestItem>();
		}else{
			mLabelList.clear();
		}
		//获取兴趣项目列表
		showScollMessageDialog("正在初始化数据，请稍后...");
		ApiRequests.getInstance().getInterSportList(mHttpService);
	}
	
	/**
	 * 解析返回的Json对象
	 */
	@Override
	protected void getHttpResultToMap(String result,String cbApi)
	{
		closeScollMessageDialog();
		//兴趣项目列表
		if("/userSport/InterSportList.do".equals(cbApi)){
			//返回的数据解析成JSON对象				
			InterSportParameterDtoRes bySportParaList = MapUtils.parseJson(result, InterSportParameterDtoRes.class);
			if (bySportParaList!=null) {
				List<InterSport> list = bySportParaList.getInterSportList();
				// An empty or missing list leaves mLabelNameArray null, so tapping the label row
				// requests the list again.
				if (list == null || list.size() == 0) {
					return;
				}
				// One slot longer than the reply so that "全部" takes index 0 and sport i lands at
				// i+1.
				mLabelNameArray = new String[list.size()+1];
				mLabelNameArray[0] = "全部";
					mLabelList.clear();
					InterestItem interestItem = null;
					InterSport bySportPara ;
					for (int i = 0; i < list.size(); i++)
					{
						bySportPara = list.get(i);
						if (bySportPara != null)
						{
							interestItem = new InterestItem();
							interestItem.content = bySportPara.getSportName();
							interestItem.sportId = "" + bySportPara.getSortId();
							mLabelNameArray[i+1] = bySportPara.getSportName();
							mLabelList.add(interestItem);
					}
				}
			}
		}
	}

	@Override
	protected void httpRequestError(String result,String cbApi)
	{
		showToast(getResources().getString(R.string.request_exception_text));
	}

	@Override
	public void onClick(View v)
	{
		switch(v.getId()){
		case R.id.submit:
			// Either a label or a city is enough. With "全部" and no city, only the toast appears.
			// An unset city is sent as a null cityCode and an unset label as "0".
			if((mCityCode!=null)||!"0".equals(mLabelId)){
				Intent intent = new Intent(FindGroupsConditionActivity.this,GroupsSearchListActivity.class);
				intent.putExtra("sportId", mLabelId);
				intent.putExtra("cityCode", mCityCode);
				startActivity(intent);
			}else{
				showToast("请选择城市或标签！");
			}
			break;
		case R.id.line_label:
			// The label array is still null until a non-empty sport list has arrived, so the list
			// is fetched again instead of opening an empty wheel.
			if(mLabelNameArray == null){
				showScollMessageDialog("正在初始化数据，请稍后...");
				ApiRequests.getInstance().getInterSportList(mHttpService);
			}else{
				showTimeWheel1(3,mLabelNameArray,mLabelPosition);
			}
			
			break;
		case R.id.line_address:
			// Reloads both arrays so the wheel always opens on the first province and its cities,
			// which matches the starting positions 0, 0.
			initDirectory();
			showTimeWheel2(4,mProvinceNameArray,mCityNameArray,0,0);
			// New scroll and change listeners are attached each time the address row is tapped.
			custom_view_1.addScrollingListener(new OnTimeScrollListener() {
				@Override
				public void onScrollingStarted(TimeView wheel) {
					mScrolling = true;
				}

				@Override
				public void onScrollingFinished(TimeView wheel) {
					mScrolling = false;
				}
			});
			custom_view_1.addChangingListener(new OnTimeChangedListener() {
				@Override public void onChanged(TimeView wheel, int oldValue, int newValue) {
					// Changes that happen outside a scroll gesture leave the city column as it is.
					if (mScrolling) {
						//按所选省份刷新城市列表
						mCityList = CityDatabase.getInstance().queryCitiesByProvince(mProvinceList.get(newValue).province_code);
						mCityNameArray = new String[mCityList.size()];		
						for (int i=0;i<mCityList.size();i++){    		
							mCityNameArray[i] =mCityList.get(i).city_name;  		
						}
						update(mCityNameArray);
						custom_view_2.setCurrentItem(0);
						
					}
				}
			});
			
			break;
		}
	}
	
	/**
	 * 初始化地点列表
	 */ 
	private void initDirectory() {
		mProvinceList = CityDatabase.getInstance().queryProvinces();      
		mProvinceNameArray = new String[mProvinceList.size()];    
		for (int i=0;i<mProvinceList.size();i++){    		
			mProvinceNameArray[i] =mProvinceList.get(i).province_name;  		
		} 
		// Needs at least one province; with an empty table, get(0) throws.
		mCityList = CityDatabase.getInstance().queryCitiesByProvince(mProvinceList.get(0).province_code);
		mCityNameArray = new String[mCityList.size()];		
		for (int i=0;i<mCityList.size();i++){    		
			mCityNameArray[i] =mCityList.get(i).city_name;  		
		}
	}
	
	@Override
	public void WheelViewSureOnClickEvent(int type, int timep1, int timep2,
			int timep3)
	{
		switch(type){
		case 3:
			mLabelPosition = timep1;
			if(timep1 == 0){
				mLabelId = "0";
			}else{
				// timep1 - 1 steps over the "全部" slot that mLabelList does not have.
				mLabelId = mLabelList.get(timep1-1).sportId;
			}
			
			mTextLabel.setText(mLabelNameArray[timep1]);
			break;
		case 4:
			// timep1, the province index, is not read here, because mCityList already holds that
			// province's cities.
			mTextAddress.setText(mCityList.get(timep2).city_name);
			// Dividing by 100 drops the last two digits; with an integer code, 320500 gives
			// "3205".
			mCityCode =""+(mCityList.get(timep2).city_code/100);
			break;
		}
	}	
	
}
