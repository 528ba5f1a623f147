/*
 * Lets the user pick a sex, an age band and a sport from wheel pickers, then opens
 * FindFriendResultActivity with those choices. On create it requests the sport list, and
 * getHttpResultToMap turns the reply into the projects array shown on the wheel plus the parallel
 * interestList that holds the ids. Each row click opens a wheel with a type code of 1, 2 or 3.
 * WheelViewSureOnClickEvent uses that code to map the confirmed wheel index back into sexSelect,
 * ageSelect or sportId. Submit sends whatever those three fields hold at that moment, defaults
 * included.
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
import com.zenrelio.dl.listener.WheelViewSureListener;
import com.zenrelio.dl.mode.InterestItem;
import com.zenrelio.dl.tools.ApiRequests;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.MapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 按条件查找好友列表
 */
@SuppressLint("ParserError") 
public class FindFriendsActivity extends NetWorkActivity implements View.OnClickListener,WheelViewSureListener
{ 
	
	private LinearLayout lin_sex;
	private LinearLayout lin_age;
	private LinearLayout lin_project;
	private TextView text_sex;
	private TextView text_age;
	private TextView text_project;
	private Button btnSubmit;
	/**
	 * Entries sit one index behind projects, because projects[0] is the "全部" option, which has no
	 * id.
	 */
	private List<InterestItem> interestList;
	private String[] sexs = {"全部","女","男"};
	private String[] ages = {"全部","10-20","20-30","30-40","40-50","50-60","60-70"};
	private String[] projects;//项目列表
	private String ageSelect = "";
	/**
	 * Wheel indexes map onto these codes as 0 to 3, 1 to 0 and 2 to 1, matching the order of sexs.
	 */
	private int sexSelect = 1;//0表示女，1表示男，3表示不限
	/**
	 * "0" stands for every sport and is what submit sends when no sport has been confirmed.
	 */
	private String sportId = "0";//项目Id
	/**
	 * Remembered so a reopened wheel starts on the last confirmed entry instead of the top.
	 */
	private int agepostion = 0;//年龄段选择位置
	private int projectsPosition = 0;//项目选择位置
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_friends);
		DLApplication.getInstance().addActivity(this);
		initView();
		init();
	}

	private void initView()
	{
		registerHeadComponent();
		setTitle("按条件查找");
		lin_sex = (LinearLayout)findViewById(R.id.lin_sex);
		lin_sex.setOnClickListener(this);
		lin_age = (LinearLayout)findViewById(R.id.lin_age);
		lin_age.setOnClickListener(this);
		lin_project = (LinearLayout)findViewById(R.id.lin_sport_event);
		lin_project.setOnClickListener(this);
		text_sex = (TextView)findViewById(R.id.text_sex);
		text_age = (TextView)findViewById(R.id.text_age);
		text_project = (TextView)findViewById(R.id.text_sport_event);
		btnSubmit = (Button)findViewById(R.id.submit);
		btnSubmit.setOnClickListener(this);
		setOnWheelViewSureOnClickEvent(this);
	}
	
	private void init()
	{
		// Reuses the existing list when there is one, so the reply below always refills the same
		// list object.
		if(interestList == null){
			interestList=new ArrayList<InterestItem>();
		}else{
			interestList.clear();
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
		// The loading dialog is closed for every reply, before the api path is checked.
		closeScollMessageDialog();
		//兴趣项目列表
		if("/userSport/InterSportList.do".equals(cbApi)){
			//返回的数据解析成JSON对象				
			InterSportParameterDtoRes bySportParaList = MapUtils.parseJson(result, InterSportParameterDtoRes.class);
			if (bySportParaList!=null) {
				List<InterSport> list = bySportParaList.getInterSportList();
				// An empty or missing list leaves projects null, so tapping the sport row requests
				// the list again.
				if (list == null || list.size() == 0) {
					return;
				}
				// One slot longer than the reply so that index 0 holds "全部" and sport i lands at
				// i+1; for example, three sports give an array of four.
				projects = new String[list.size()+1];
				projects[0] = "全部";
					interestList.clear();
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
							projects[i+1] = bySportPara.getSportName();
							interestList.add(interestItem);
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
		case R.id.lin_sex:
			// Turns the stored code back into a wheel index: the default 1 ("男") preselects index
			// 2, and 3 ("全部") preselects index 0.
			int select = (sexSelect == 3) ? 0 : (sexSelect + 1);
			showTimeWheel1(1,sexs,select);
			break;
		case R.id.lin_age:
			showTimeWheel1(2,ages,agepostion);
			break;
		case R.id.lin_sport_event:
			// projects stays null until a non-empty sport list has arrived, so the list is fetched
			// again here instead of opening an empty wheel.
			if(projects == null){
				showScollMessageDialog("正在初始化数据，请稍后...");
				ApiRequests.getInstance().getInterSportList(mHttpService);
			}else{
				showTimeWheel1(3,projects,projectsPosition);
			}
			
			break;
		case R.id.submit:
			Intent intent = new Intent(FindFriendsActivity.this,FindFriendResultActivity.class);
			// Sex travels as an int code, age as a band string (empty for all) and sportId as a
			// string id.
			intent.putExtra("sex", sexSelect);
			intent.putExtra("age", ageSelect);
			intent.putExtra("sportId", sportId);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void WheelViewSureOnClickEvent(int type, int timep1, int timep2,
			int timep3)
	{
		switch(type){
		case 1:
			// Index 0 is "全部", which maps to code 3; any other index drops by one, so index 2
			// ("男") gives 1.
			if(timep1 == 0){
				sexSelect = 3;//不限性别
			}else{
				sexSelect = timep1 - 1;
			}
			text_sex.setText(sexs[timep1]);
			break;
		case 2:
			agepostion = timep1;
			// Index 0 sends an empty band. Index 2, for example, stores "20-30" and shows
			// "20-30岁".
			if(timep1 == 0){
				ageSelect = "";
				text_age.setText("全部");
			}else{
				ageSelect = ages[timep1];
				text_age.setText(ageSelect+"岁");
			}
			break;
		case 3:
			projectsPosition = timep1;
			if(timep1 == 0){
				sportId = "0";
			}else{
				// timep1 - 1 steps over the "全部" slot that interestList does not have.
				sportId = interestList.get(timep1-1).sportId;
			}
			text_project.setText(projects[timep1]);
			break;
		}
	}
}
