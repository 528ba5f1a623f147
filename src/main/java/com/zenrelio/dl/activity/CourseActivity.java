/*
 * Shows either recommended courses or the user's own courses in a one-page ViewPager, reading the
 * lists from a local database that server replies refresh. onCreate picks the mode from whether
 * the intent has any extras. It builds both list views from CourseDao rows (type 0 for the user's
 * courses, type 1 for recommended ones), and initHttp then asks the server for the matching data.
 * getHttpResultToMap replaces the stored rows of that type, reloads the in-memory list and
 * notifies its adapter. A delete chosen from the context menu first records the row id in
 * deleteId, so the reply handler knows which local row to remove.
 */
package com.zenrelio.dl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.dlsporting.server.app.dto.kecheng.RecomClassDtoRes;
import com.dlsporting.server.app.dto.kecheng.UserClassInfoGetDtoRes;
import com.dlsporting.server.common.model.ClassInfo;
import com.dlsporting.server.common.model.ClassShedule;
import com.dlsporting.server.common.model.UserClassDetailView;
import com.zenrelio.dl.R;
import com.zenrelio.dl.adapter.CourseAdapter;
import com.zenrelio.dl.adapter.CourseListAdapter;
import com.zenrelio.dl.adapter.DLPagerAdapter;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.bean.BaseBean;
import com.zenrelio.dl.database.CourseDao;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.mode.CourseItem;
import com.zenrelio.dl.tools.ApiRequests;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.FormatUtils;
import com.zenrelio.dl.tools.MapUtils;

import java.util.ArrayList;
import java.util.List;

public class CourseActivity extends NetWorkActivity implements View.OnClickListener {

	private TextView text_myCourse;
	private TextView text_recommendCourse;
	private ViewPager vPager;
	private TextView text_my_course_bottom;
	private TextView text_course_bottom;
	private ListView list_recommendCourse;
	/**
	 * Shared with mMyCourseAdapter; the list is cleared and refilled in place, never replaced, so
	 * the adapter keeps pointing at the same object.
	 */
	private List<CourseItem> courseItems;// 个人课程
	/**
	 * Shared with recomAdapter in the same way; initRecommendDatas refills it in place.
	 */
	private List<CourseItem> recomList;// 推荐课程
	private SwipeMenuListView listView;
	private TextView[] texts;

	private CourseAdapter mMyCourseAdapter;
	private CourseListAdapter recomAdapter;
	private LinearLayout line_none;
	private ImageView img_add_course;
	/**
	 * Local database id of the course picked for deletion. It is set in onContextItemSelected and
	 * read when the delete reply arrives; a second delete before the first reply overwrites it.
	 */
	private int deleteId = 0;
	/**
	 * True when the activity was started with any extras at all; what the extras contain is never
	 * read. It decides which page goes into the pager and which request initHttp sends.
	 */
	private boolean isShowMy = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course);
		registerHeadComponent();
		setTitle("健身课程");
		if (getIntent().getExtras() != null) {
			isShowMy = true;
			setTitle("我的课程");
		}
		// initView must come before initHttp, because the reply handlers use the adapters, lists
		// and placeholder views that it creates.
		initView();
		DLApplication.getInstance().addActivity(this);
		initHttp();
	}

	private void initView() {
		text_my_course_bottom = (TextView) findViewById(R.id.text_my_course_bottom);
		text_my_course_bottom.setBackgroundColor(color_value);
		text_my_course_bottom.setVisibility(View.VISIBLE);
		text_myCourse = (TextView) findViewById(R.id.text_myCourse);
		text_myCourse.setTextColor(color_value);
		text_myCourse.setOnClickListener(this);
		text_course_bottom = (TextView) findViewById(R.id.text_course_bottom);
		text_course_bottom.setBackgroundColor(color_value);
		text_recommendCourse = (TextView) findViewById(R.id.text_recommendCourse);
		text_recommendCourse.setOnClickListener(this);
		vPager = (ViewPager) findViewById(R.id.vPager);

		texts = new TextView[] { text_myCourse, text_recommendCourse };

		initViewPager();
	}

	/**
	 * Resets the tab styling after btnInvalidate, marking the my-courses tab as active and dimming
	 * the recommended tab, then passes color_value on to the recommended adapter if it exists.
	 */
	public void viewInvalidate() {
		btnInvalidate();

		text_my_course_bottom.setBackgroundColor(color_value);
		text_course_bottom.setBackgroundColor(color_value);

		text_my_course_bottom.setVisibility(View.VISIBLE);
		text_myCourse.setTextColor(color_value);

		text_course_bottom.setVisibility(View.INVISIBLE);
		text_recommendCourse.setTextColor(this.getResources().getColor(
				R.color.text_color));

		if (recomAdapter != null)
			recomAdapter.setSelectedPosition(color_value);
	}

	/**
	 * Builds both pages even though only one is added to the pager. This way both adapters and
	 * list views exist in either mode, which onClick and getHttpResultToMap rely on.
	 */
	private void initViewPager() {
		// Both lists are loaded from the database first, so the page shows stored rows before any
		// server reply arrives.
		initDatas();
		initRecommendDatas();
		recomAdapter = new CourseListAdapter(this, recomList);
		recomAdapter.setSelectedPosition(color_value);
		LayoutInflater inflater = LayoutInflater.from(this);
		list_recommendCourse = (ListView) inflater.inflate(R.layout.listview,
				null);
		list_recommendCourse.setAdapter(recomAdapter);
		list_recommendCourse
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						CourseItem course = recomList.get(position);
						// fileType "2" opens the video detail screen; any other value opens the
						// web detail screen, which also gets the course name to use as its title.
						if (course.fileType.equals("2")) {
							Intent intent = new Intent(CourseActivity.this,
									ReCoursesVedioDetailActivity.class);
							intent.putExtra("id", course.courseId);
							intent.putExtra("type", course.type);
							startActivity(intent);
						} else {
							Intent intent = new Intent(CourseActivity.this,
									ReCoursesDetailsWebActivity.class);
							intent.putExtra("id", course.courseId);
							intent.putExtra("title", course.name);
							intent.putExtra("type", course.type);
							startActivity(intent);
						}
					}
				});

		inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.swipe_menu_listview, null);
		listView = (SwipeMenuListView) view.findViewById(R.id.listView);
		line_none = (LinearLayout) view.findViewById(R.id.line_none);
		img_add_course = (ImageView) view.findViewById(R.id.add_course);
		img_add_course.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Starts a new CourseActivity with no extras, so it opens in recommended-courses
				// mode.
				startActivity(new Intent(CourseActivity.this,
						CourseActivity.class));
			}
		});
		// With no stored rows the placeholder replaces the list. Only onClick and the user-class
		// reply switch it back, and only once rows exist.
		if (courseItems == null || courseItems.size() == 0) {
			line_none.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
		mMyCourseAdapter = new CourseAdapter(this, courseItems);
		listView.setAdapter(mMyCourseAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				CourseItem course = courseItems.get(position);
				if (course.fileType.equals("2")) {
					Intent intent = new Intent(CourseActivity.this,
							ReCoursesVedioDetailActivity.class);
					intent.putExtra("id", course.courseId);
					intent.putExtra("type", course.type);
					startActivity(intent);
				} else {
					Intent intent = new Intent(CourseActivity.this,
							ReCoursesDetailsWebActivity.class);
					intent.putExtra("id", course.courseId);
					intent.putExtra("title", course.name);
					intent.putExtra("type", course.type);
					startActivity(intent);
				}
			}
		});
		// The menu has a single entry, so onContextItemSelected treats any selection as a delete.
		listView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			@Override
			public void onCreateContextMenu(android.view.ContextMenu menu, View v,
					android.view.ContextMenu.ContextMenuInfo menuInfo) {
				menu.add("删除课程");
			}

		});

		// Only the page chosen by isShowMy goes into the pager, so the pager always has exactly
		// one page.
		List<View> list = new ArrayList<View>();
		if (isShowMy) {
			list.add(view);
			setTitle("我的课程");
		} else
			list.add(list_recommendCourse);

		vPager.setAdapter(new DLPagerAdapter(list));

		text_course_bottom.setVisibility(View.VISIBLE);
		text_recommendCourse.setTextColor(color_value);

		text_my_course_bottom.setVisibility(View.INVISIBLE);
		text_myCourse.setTextColor(this.getResources().getColor(
				R.color.text_color));
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();

		// The menu position indexes courseItems directly, so the list must not be refilled between
		// opening the menu and choosing the entry.
		int index = menuInfo.position;

		CourseItem course = courseItems.get(index);
		if (course == null)
			return false;

		// The local row id is kept for the reply handler, while the server request identifies the
		// course by courseId.
		deleteId = course.id;
		deleteMyCourse(course.courseId);
		return super.onContextItemSelected(item);
	}

	private void deleteMyCourse(String classId) {
		ApiRequests.getInstance().deleteUserClass(mHttpService, classId);
	}

	/**
	 * Recommended mode always sends a request. My-courses mode sends one only when a user id is
	 * set; otherwise the page keeps showing the database rows.
	 */
	public void initHttp() {
		if (!isShowMy)
			ApiRequests.getInstance().getRecommendClass(mHttpService);
		else if (!FormatUtils.isBlank(DLApplication.userId))
			ApiRequests.getInstance().getAllUserClass(mHttpService);
	}

	/**
	 * Reloads the type-0 rows for DLApplication.userId into the existing list, creating the list
	 * on the first call.
	 */
	private void initDatas() {
		if (courseItems == null)
			courseItems = new ArrayList<CourseItem>();
		else
			courseItems.clear();
		CourseDao dao = new CourseDao(DatabaseHelper
				.getInstance(getApplicationContext()));
		courseItems.addAll(dao.getCoursesByUserAndType(DLApplication.userId, 0));
	}

	/**
	 * Reloads the type-1 rows, with no user filter, into the existing list.
	 */
	private void initRecommendDatas() {
		if (recomList == null)
			recomList = new ArrayList<CourseItem>();
		else
			recomList.clear();
		CourseDao dao = new CourseDao(DatabaseHelper
				.getInstance(getApplicationContext()));
		recomList.addAll(dao.getCoursesByType(1));
	}

	// 测试分类数据
	public List<CourseItem> testData2() {
		List<CourseItem> list = new ArrayList<CourseItem>();
		list.add(new CourseItem("耐力课程", 1, 0.0F));
		list.add(new CourseItem("运动常识课程", 2, 0.0F));
		list.add(new CourseItem("深蹲课程", 3, 0.0F));
		list.add(new CourseItem("抬腿仰卧课程", 2, 0.0F));
		list.add(new CourseItem("仰卧课程", 3, 0.0F));
		return list;
	}

	// 测试数据
	public List<CourseItem> testData() {
		List<CourseItem> list = new ArrayList<CourseItem>();
		list.add(new CourseItem("耐力课程", 1));
		list.add(new CourseItem("运动常识课程", 2));
		list.add(new CourseItem("深蹲课程", 3));
		list.add(new CourseItem("抬腿仰卧课程", 2));
		list.add(new CourseItem("仰卧课程", 3));
		return list;
	}

	@Override
	public void onClick(View v) {
		// Tab taps reload from the database, not the server; the recommended tab asks the server
		// only when the database holds no recommended rows.
		switch (v.getId()) {
		case R.id.text_myCourse:
			courseItems.clear();
			CourseDao dao = new CourseDao(DatabaseHelper
					.getInstance(getApplicationContext()));
			courseItems.addAll(dao.getCoursesByUserAndType(DLApplication.userId, 0));
			mMyCourseAdapter.notifyDataSetChanged();
			text_my_course_bottom.setVisibility(View.VISIBLE);
			text_myCourse.setTextColor(color_value);

			text_course_bottom.setVisibility(View.INVISIBLE);
			text_recommendCourse.setTextColor(this.getResources().getColor(
					R.color.text_color));
			// The placeholder is hidden here when rows exist but never shown again when the list
			// becomes empty.
			if (courseItems != null && courseItems.size() > 0) {
				line_none.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.text_recommendCourse:
			initRecommendDatas();
			recomAdapter.notifyDataSetChanged();
			text_course_bottom.setVisibility(View.VISIBLE);
			text_recommendCourse.setTextColor(color_value);

			text_my_course_bottom.setVisibility(View.INVISIBLE);
			text_myCourse.setTextColor(this.getResources().getColor(
					R.color.text_color));
			if (recomList != null && recomList.size() == 0) {
				// 获取推荐课程信息
				ApiRequests.getInstance().getRecommendClass(mHttpService);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void getHttpResultToMap(String result, String cbApi) {
		CourseDao cdao;
		// Replaces every stored type-0 row with the server list, then rereads the rows for the
		// current user.
		if ("/kecheng/allUserClassGet.do".equals(cbApi)) {
			UserClassInfoGetDtoRes res = MapUtils.parseJson(result,
					UserClassInfoGetDtoRes.class);
			// A missing reply or info list returns before anything is deleted, so the stored rows
			// survive a bad response.
			if (res == null || res.getInfoList() == null) {
				showToast("数据异常");
				return;
			}
			List<UserClassDetailView> datas = res.getInfoList();
			cdao = new CourseDao(DatabaseHelper
					.getInstance(getApplicationContext()));
			cdao.deleteByType(0);
			for (UserClassDetailView data : datas) {
				CourseItem item = new CourseItem();

				item.userId = data.getUserId() + "";
				item.courseId = data.getClassId() + "";
				item.name = data.getClassName();
				// A blank flag is treated as state 0 before it is parsed into an int.
				String state = data.getCalssFlag();
				if (FormatUtils.isBlank(state)) {
					state = "0";
				}
				item.state = Integer.parseInt(state);
				item.price = 0;
				item.type = 0;
				item.studyTime = data.getStudyTime() == null ? 0 : data
						.getStudyTime().intValue();
				// When the server leaves out the total time, 100 is used. The divisor is then 1,
				// so studyTime becomes the percentage directly; for example, studyTime 40 gives
				// schedule 40.
				int allTime = 100;
				if (data.getCalssAllTime() != null)
					allTime = data.getCalssAllTime();
				if (item.studyTime == 0) {
					item.schedule = 0;
				} else {
					// Progress is in percent with integer steps. For example, allTime 3000 gives
					// 30 per percent, and studyTime 150 gives schedule 5. studyTime 10 gives per 0
					// and temp 10, so schedule 1; any started course shows at least 1%. Below 100,
					// allTime counts as 100, so the divisor is 1. The result is not capped at 100.
					int per = item.studyTime / Math.max(1, allTime / 100);
					int temp = item.studyTime % Math.max(1, allTime / 100);
					if (per == 0 && temp > 0)
						item.schedule = 1;
					else if (per > 0) {
						item.schedule = per;
					}
				}
				item.studyTotal = data.getStudyTotal() == null ? 0 : data
						.getStudyTotal().intValue();
				item.filePath = data.getFilePath();
				item.fileName = data.getFileName();
				item.fileType = data.getFileType();
				item.scheduleId = data.getScheduleId() + "";
				item.scheduleName = data.getScheduleName();
				item.sheduleFile = data.getSheduleFile();
				item.shedulePath = data.getShedulePath();
				item.classType = data.getClassType();
				// Any fitness score missing from the reply is stored as 0.
				int power = data.getPower() != null ? data.getPower()
						.intValue() : 0;
				int stamina = data.getStamina() != null ? data.getStamina()
						.intValue() : 0;
				int sensitive1 = data.getSensitive1() != null ? data
						.getSensitive1().intValue() : 0;
				int pliable = data.getPliable() != null ? data.getPliable()
						.intValue() : 0;
				item.power = power;
				item.stamina = stamina;
				item.sensitive1 = sensitive1;
				item.pliable = pliable;
				item.sportPicName = data.getSportPicName();
				item.sportPicPath = data.getSportPicPath();
				item.descript = data.getComments();
				cdao.addCourse(item);
			}
			// Rereading from the database instead of the parsed list keeps the screen in step with
			// what was actually stored for this user.
			courseItems.clear();
			courseItems.addAll(cdao.getCoursesByUserAndType(DLApplication.userId,
					0));
			mMyCourseAdapter.notifyDataSetChanged();
			if (courseItems != null && courseItems.size() > 0) {
				line_none.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			}
		} else if ("/kecheng/userClassDel.do".equals(cbApi)) {
			BaseBean baseBean = MapUtils.parseJson(result, BaseBean.class);
			if (baseBean == null)
				showToast("删除失败！");
			else {
				cdao = new CourseDao(DatabaseHelper
						.getInstance(getApplicationContext()));
				// A reqResult of 0 means success; only then is the local row removed and the list
				// reloaded, and any other value shows a failure toast.
				if (baseBean.reqResult == 0) {
					cdao.deleteById(deleteId);
					initDatas();
					mMyCourseAdapter.notifyDataSetChanged();
				} else {
					showToast("删除失败！");
				}
			}
		} else if ("/kecheng/recomClassGet.do".equals(cbApi)) {
			RecomClassDtoRes res = MapUtils.parseJson(result,
					RecomClassDtoRes.class);
			if (res == null)
				showToast("数据异常");
			else {
				List<ClassInfo> datas = res.getRecomList();
				cdao = new CourseDao(DatabaseHelper
						.getInstance(getApplicationContext()));
				// Every stored type-1 row is replaced by the contents of this reply.
				cdao.deleteByType(1);
				for (ClassInfo data : datas) {
					int price = data.getCostValue();
					String className = data.getClassName();
					String fileName = data.getFileName();
					String filePath = data.getFilePath();
					String courseId = data.getClassId() + "";

					// Each schedule of a class becomes its own stored row sharing the class's id,
					// name, price and file fields. A class with a null schedule list adds no rows.
					List<ClassShedule> item = data.getShedules();
					if (item != null) {
						for (ClassShedule classShedule : item) {
							CourseItem courseItem = new CourseItem();
							courseItem.userId = DLApplication.userId + "";
							courseItem.fileName = fileName;
							courseItem.filePath = filePath;
							courseItem.fileType = classShedule.getFileType();
							courseItem.courseId = courseId;
							courseItem.scheduleId = classShedule.getScheduleId()
									+ "";
							courseItem.scheduleName = classShedule
									.getScheduleName();
							courseItem.sheduleFile = classShedule
									.getSheduleFile();
							courseItem.shedulePath = classShedule
									.getShedulePath();
							courseItem.descript = classShedule.getComments();
							courseItem.price = price;
							courseItem.name = className;
							courseItem.type = 1;
							cdao.addCourse(courseItem);
						}
					}
				}
				// Rereads the type-1 rows into recomList and notifies the adapter so the list
				// redraws.
				initRecommendDatas();
				recomAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void httpRequestError(String result, String cbApi) {
		// Any failed request, whatever its endpoint, shows the same generic error toast.
		showToast(this.getResources().getString(R.string.request_exception_text));
	}

}
