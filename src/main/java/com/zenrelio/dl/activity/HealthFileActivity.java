/*
 * Runs a six-page setup wizard that collects sex, birth date, height, weight, exercise purpose
 * with frequency, and health status, then uploads them in one request. The pages are built in
 * order by the init methods into a pager that ignores swipes, so the current page changes only
 * through setCurrentItem calls made by the click handlers, with nowViewPosition tracking it. Each
 * page stores its input into one of the String fields when the user moves on. The last page sends
 * everything through ApiRequests. The HTTP callback posts a message to HttpHandler, which on
 * success writes the profile to the local database, reloads the current user and closes the
 * activity with result 101.
 */
package com.zenrelio.dl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dlsporting.server.app.dto.health.HealInfoUpdateDtoRes;
import com.zenrelio.dl.R;
import com.zenrelio.dl.adapter.DLPagerAdapter;
import com.zenrelio.dl.adapter.HeightListAdapter;
import com.zenrelio.dl.adapter.HealthTimeTextAdapter;
import com.zenrelio.dl.base.NavigationActivity;
import com.zenrelio.dl.custom.CustomViewPager;
import com.zenrelio.dl.custom.DLTextView;
import com.zenrelio.dl.custom.RadioRuler;
import com.zenrelio.dl.custom.timeview.HealthOnTimeChangedListener;
import com.zenrelio.dl.custom.timeview.HealthOnTimeScrollListener;
import com.zenrelio.dl.custom.timeview.HealthTimeView;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.database.UserDao;
import com.zenrelio.dl.healthscale.model.HealthScaleModel;
import com.zenrelio.dl.listener.HttpResultListener;
import com.zenrelio.dl.tools.ApiRequests;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.FormatUtils;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.tools.ApiClient;

import java.util.ArrayList;
import java.util.List;

/**
 * 健康档案设置向导：性别、生日、身高、体重、运动目的与频率、健康状况
 */
public class HealthFileActivity extends NavigationActivity implements View.OnClickListener, HttpResultListener
{
	/**
	 * Pager pages in the order the init methods add them: 0 sex, 1 birthday, 2 height, 3 weight, 4
	 * purpose and frequency, 5 health; the page numbers in onPageSelected and next() depend on
	 * this order.
	 */
	private List<View> views;
	private CustomViewPager vPager;
	private int fromType = 0;
	private Button btn_last;
	private Button btn_next;
	// 性别项
	private ImageView img_boy;
	private LinearLayout linear_boy;
	private LinearLayout linear_girl;
	private ImageView img_girl;
	private ImageView img_close;

	// 生日项
	private HealthTimeView timeview_year;
	private HealthTimeView timeview_month;
	private HealthTimeView timeview_day;

	private DLTextView text_year;
	private DLTextView text_month;
	private DLTextView text_day;
	private String[] years_items;
	private String[] month_items;
	private String[] day_items;

	private HealthTimeTextAdapter yearAdapter;
	private HealthTimeTextAdapter monthAdapter;
	private HealthTimeTextAdapter dayAdapter;
	private boolean scrolling = false;

	// 身高项
	private Button btn_height_last;
	private Button btn_height_next;
	private ListView height_listview;

	// 体重项
	private Button btn_weight_last;
	private Button btn_weight_next;
	private RadioRuler ruler;
	private TextView text_value;
	private TextView text_height;

	/** 用于控制身高只能向上滚动 **/
	private List<Integer> items;
	// 运动目的
	private ImageView img_purpose_sport;
	private ImageView img_purpose_lose;
	private ImageView img_purpose_fitness;

	private HeightListAdapter heightAdapter;

	/**
	 * Mirrors the pager's current page; next() and last() change it and then move the pager to
	 * match.
	 */
	private int nowViewPosition = 0;
	private ImageView image_weight_person;
	private ImageView image_height_person;
	/**
	 * Stays -1 until a sex tile is tapped; only 0 picks the girl figure, so -1 and 1 both show the
	 * boy figure.
	 */
	private int sexPosition = -1;
	boolean isCanScroll = true;
	/**
	 * One flag per purpose option; at most one is true, and all may be false after the selected
	 * option is tapped again.
	 */
	private boolean[] isCheck;
	/**
	 * Keeps the last option that was switched on even after it is switched off again, so next()
	 * also checks the flag array.
	 */
	private int checkPosition = 0;
	private boolean purposeBackSure = true;

	private LinearLayout line_btn;

	private ImageView img_frequency_1;
	private ImageView img_frequency_2;
	private ImageView img_frequency_3;

	private boolean[] isFrequencyCheck;
	private int frequencyCheckPosition = 1;
	private String[] frequencyArray = { "少于一次", "1到2次", "3次以上" };
	private boolean frequencyBackSure = true;

	private ImageView img_health_1;
	private ImageView img_health_2;
	private ImageView img_health_3;

	private boolean[] isHealthCheck;
	private int healthCheckPosition = 0;
	private ApiClient mHttpService;
	/**
	 * These strings hold what each page accepted and are sent together when the health page is
	 * confirmed.
	 */
	private String sexStr = "";
	private String birthdayStr = "";
	private String heightStr = "";
	private String weightStr = "";
	private String sportStr = "";
	private String frequencyStr = "";
	private String healthStr = "";

	private int nowYear = 0;
	private int sollYear = 0;

	/* 消息循环 */
	public Handler HttpHandler = new Handler()
	{
		// Runs on the looper of the thread that built the activity, the main thread, so the toasts
		// and finishing happen on the UI thread whatever thread posted the message.
		public void handleMessage(final Message msg)
		{
			switch (msg.what)
			{
				// Code 3 is sent only for a successful infoAll response; the activity closes only
				// if the wizard is on its last page, which is where the request is sent.
				case 3:// 更新成功
					updateDatas();
					if (nowViewPosition == views.size() - 1)
					{
						back();
					}

					break;
				case 1:
					showToast(getResources().getString(R.string.request_exception_text));
					break;
				case 2:
					showToast(getResources().getString(R.string.update_fail_text));
					break;
			}
		}

	};

	/**
	 * If the user already has health data, the wizard is skipped: the personal data screen opens
	 * and this activity finishes without building any pages.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_file);
		if (!HealthScaleModel.noHavaHelthDatas()) // 当前用户的健康档记录已上传到服务器就不能进行操作，需进入个人数据页面去修改
		{
			Intent intent = new Intent(this, MyPersonalDataActivity.class);
			intent.putExtra("fromType", 0);
			startActivityForResult(intent, 101);
			finish();
		}
		else
		{
			try
			{
				fromType = getIntent().getIntExtra("fromType", 0);
			}
			catch (Exception e)
			{
			}
			// The selection arrays must exist before initView(), because the init methods for the
			// purpose and health pages write into them from the stored user profile.
			isCheck = new boolean[] { true, false, false };
			isFrequencyCheck = new boolean[] { false, true, false };
			isHealthCheck = new boolean[] { true, false, false };
			mHttpService = new ApiClient(this);
			mHttpService.setListener(this);
			// Created before initView() because each page's init method appends its inflated view
			// to this list.
			views = new ArrayList<View>();
			initView();
			initEvent();
		}

	}

	/**
	 * Binds the shared back and next buttons, builds every page and hands the finished list to the
	 * pager, so the list must be complete before the adapter is set.
	 */
	private void initView()
	{
		vPager = (CustomViewPager)findViewById(R.id.vPager);
		btn_next = (Button)findViewById(R.id.btn_next);
		btn_last = (Button)findViewById(R.id.btn_last);
		line_btn = (LinearLayout)findViewById(R.id.line_btn);
		btn_next.setBackgroundResource(btn_res_id);
		btn_last.setBackgroundResource(btn_res_id);
		btn_next.setOnClickListener(this);
		btn_last.setOnClickListener(this);
		initSex();
		initBirthday();
		initHeight();
		initWeight();
		initSportPurpose();
		initHealthStatu();
		vPager.setAdapter(new DLPagerAdapter(views));
		vPager.setCurrentItem(0);

	}

	private void initEvent()
	{

		// Returning true consumes the pager's own touch handling, so a swipe does not change the
		// page; children such as the wheels and lists still receive their events.
		vPager.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				return true;
			}
		});
		// Updates the shared button bar for the new page: it is hidden on the sex, height and
		// weight pages, which advance through their own controls, and is shown with the label "完成"
		// on the final page.
		vPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageSelected(int position)
			{
				if (position == 0)
				{
					line_btn.setVisibility(View.GONE);
				}
				else if (position == 2)
				{
					line_btn.setVisibility(View.GONE);
					// Picks the figure image from the chosen sex; only 0 gives the girl picture.
					if (sexPosition == 0)
					{
						image_height_person.setBackgroundResource(R.drawable.setup_tizhong_girl);
					}
					else
					{
						image_height_person.setBackgroundResource(R.drawable.setup_tizhong_boy);
					}

				}
				else if (position == 3)
				{
					line_btn.setVisibility(View.GONE);
					if (sexPosition == 0)
					{
						image_weight_person.setImageResource(R.drawable.setup_tizhong_girl);
					}
					else
					{
						image_weight_person.setImageResource(R.drawable.setup_tizhong_boy);
					}
				}
				else
				{
					if (position == 5)
					{
						btn_next.setText("完成");
					}
					else
					{
						btn_next.setText("下一步");
					}
					line_btn.setVisibility(View.VISIBLE);
				}

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2)
			{

			}

			@Override
			public void onPageScrollStateChanged(int arg0)
			{
			}
		});
	}

	/**
	 * Tapping either sex tile both records the choice and advances to the birthday page, so this
	 * page needs no next button.
	 */
	private void initSex()
	{
		View view = getLayoutInflater().inflate(R.layout.infoset_sex_selection, null);
		img_boy = (ImageView)view.findViewById(R.id.img_boy);
		linear_boy = (LinearLayout)view.findViewById(R.id.linear_boy);
		linear_boy.setOnClickListener(this);
		linear_girl = (LinearLayout)view.findViewById(R.id.linear_girl);
		linear_girl.setOnClickListener(this);
		img_girl = (ImageView)view.findViewById(R.id.img_girl);
		img_close = (ImageView)view.findViewById(R.id.img_close);
		img_close.setOnClickListener(this);
		views.add(view);
	}

	/**
	 * Builds three wheels for year, month and day, each backed by a string array from FormatUtils,
	 * and mirrors the current entry of each wheel into a text view.
	 */
	private void initBirthday()
	{
		View view = getLayoutInflater().inflate(R.layout.infoset_brithday_selection, null);
		timeview_year = (HealthTimeView)view.findViewById(R.id.timeview_year);
		timeview_month = (HealthTimeView)view.findViewById(R.id.timeview_month);
		timeview_day = (HealthTimeView)view.findViewById(R.id.timeview_day);
		text_year = (DLTextView)view.findViewById(R.id.text_year);
		text_month = (DLTextView)view.findViewById(R.id.text_month);
		text_day = (DLTextView)view.findViewById(R.id.text_day);

		// The day list starts from getDayStrings(0, 0) and is replaced only through updateDays()
		// when the year or month changes.
		years_items = FormatUtils.getBirthYears();
		month_items = FormatUtils.getMonths();
		day_items = FormatUtils.getDayStrings(0, 0);

		yearAdapter = new HealthTimeTextAdapter(this, years_items);
		monthAdapter = new HealthTimeTextAdapter(this, month_items);
		dayAdapter = new HealthTimeTextAdapter(this, day_items);

		timeview_year.setViewAdapter(yearAdapter);
		timeview_month.setViewAdapter(monthAdapter);
		timeview_day.setViewAdapter(dayAdapter);

		// Both the year and month wheels write the same scrolling flag, so a scroll on either one
		// holds back day-list rebuilds from both.
		timeview_year.addScrollingListener(new HealthOnTimeScrollListener()
		{
			@Override
			public void onScrollingStarted(HealthTimeView wheel)
			{
				scrolling = true;
			}

			@Override
			public void onScrollingFinished(HealthTimeView wheel)
			{
				scrolling = false;
			}
		});

		timeview_year.addChangingListener(new HealthOnTimeChangedListener()
		{
			@Override
			public void onChanged(HealthTimeView wheel, int oldValue, int newValue)
			{
				// The day list is rebuilt from the chosen year and month only for changes that
				// arrive while no wheel is scrolling, such as setCurrentItem calls; the label is
				// updated either way.
				if (!scrolling)
				{
					String[] tmps = FormatUtils.getDayStrings(Integer.parseInt(years_items[timeview_year.getCurrentItem()]), Integer.parseInt(month_items[timeview_month.getCurrentItem()]));
					updateDays(timeview_day, tmps);
				}
				text_year.setText(years_items[timeview_year.getCurrentItem()]);
			}

		});

		timeview_month.addScrollingListener(new HealthOnTimeScrollListener()
		{
			@Override
			public void onScrollingStarted(HealthTimeView wheel)
			{
				scrolling = true;

			}

			@Override
			public void onScrollingFinished(HealthTimeView wheel)
			{
				scrolling = false;
			}
		});

		timeview_month.addChangingListener(new HealthOnTimeChangedListener()
		{
			@Override
			public void onChanged(HealthTimeView wheel, int oldValue, int newValue)
			{
				if (!scrolling)
				{
					String[] tmps = FormatUtils.getDayStrings(Integer.parseInt(years_items[timeview_year.getCurrentItem()]), Integer.parseInt(month_items[timeview_month.getCurrentItem()]));
					updateDays(timeview_day, tmps);
				}
				text_month.setText(month_items[timeview_month.getCurrentItem()]);

			}

		});

		// The day label is always read from day_items, the array built at start, not from the
		// array passed to updateDays().
		timeview_day.addChangingListener(new HealthOnTimeChangedListener()
		{
			@Override
			public void onChanged(HealthTimeView wheel, int oldValue, int newValue)
			{
				text_day.setText(day_items[timeview_day.getCurrentItem()]);
			}

		});
		// Must run after the three adapters are set, since it moves the wheels to indices that
		// have to exist in their item arrays.
		initBirthDayCurrentItem();

		views.add(view);

	}

	/**
	 * Swaps in a new day adapter and keeps the selection in range: with day index 30 selected and
	 * a new list of 28 entries, the wheel moves to index 27.
	 */
	private void updateDays(HealthTimeView timeview, String[] arr)
	{
		dayAdapter = new HealthTimeTextAdapter(this, arr);
		timeview.setViewAdapter(dayAdapter);
		if (timeview.getCurrentItem() >= arr.length)
		{
			timeview.setCurrentItem(arr.length - 1);
		}
	}

	/**
	 * Positions the three wheels from the stored birthday, written as year-month-day; nothing is
	 * set when there is no current user.
	 */
	private void initBirthDayCurrentItem()
	{

		if (DLApplication.getInstance().currentUser != null)
		{
			String tmp = DLApplication.getInstance().currentUser.birthday;
			if (!"".equals(tmp) && tmp != null)
			{
				String[] currentTime = tmp.split("-");
				// split() never returns null, so only the part count matters here: any value that
				// does not split into exactly three parts falls back to the fixed defaults.
				if (currentTime == null || currentTime.length != 3)
				{
					timeview_year.setCurrentItem(55);
					text_year.setText(years_items[55]);
					timeview_month.setCurrentItem(0);
					text_month.setText(month_items[0]);
					timeview_day.setCurrentItem(0);
					text_day.setText(day_items[0]);
				}
				else
				{
					int year_count = years_items.length;
					boolean find_year = false;
					// Matching is exact string equality, so a part written differently from the
					// wheel entries is not found and its fallback is used instead.
					for (int i = 0; i < year_count; i++)
					{
						String year_tmp = years_items[i];
						if (year_tmp.equals(currentTime[0]))
						{
							find_year = true;
							timeview_year.setCurrentItem(i);
							text_year.setText(years_items[i]);
							break;
						}
					}
					// A year that is not in the list falls back to index 65, while a malformed or
					// empty birthday uses index 55.
					if (!find_year)
					{
						timeview_year.setCurrentItem(65);
						text_year.setText(years_items[65]);
					}

					int month_count = month_items.length;

					boolean find_month = false;
					for (int i = 0; i < month_count; i++)
					{
						String month_tmp = month_items[i];
						if (month_tmp.equals(currentTime[1]))
						{
							find_month = true;
							timeview_month.setCurrentItem(i);
							text_month.setText(month_items[i]);
							break;
						}
					}

					if (!find_month)
					{
						timeview_month.setCurrentItem(0);
						text_month.setText(month_items[0]);
					}

					int day_count = day_items.length;

					boolean find_day = false;
					for (int i = 0; i < day_count; i++)
					{
						String day_tmp = day_items[i];
						if (day_tmp.equals(currentTime[2]))
						{
							find_day = true;
							timeview_day.setCurrentItem(i);
							text_day.setText(day_items[i]);
							break;
						}
					}

					if (!find_day)
					{
						timeview_day.setCurrentItem(0);
						text_day.setText(day_items[0]);
					}
				}

			}
			else
			{
				timeview_year.setCurrentItem(55);
				text_year.setText(years_items[55]);
				timeview_month.setCurrentItem(0);
				text_month.setText(month_items[0]);
				timeview_day.setCurrentItem(0);
				text_day.setText(day_items[0]);
			}

		}
	}

	/**
	 * Builds the height page: a list of values in descending order whose first visible row is the
	 * chosen height, kept from going below 115.
	 */
	private void initHeight()
	{
		View view = getLayoutInflater().inflate(R.layout.infoset_height_selection, null);
		text_height = (TextView)view.findViewById(R.id.text_value);
		btn_height_last = (Button)view.findViewById(R.id.btn_height_last);
		btn_height_next = (Button)view.findViewById(R.id.btn_height_next);
		image_height_person = (ImageView)view.findViewById(R.id.image_height_person);
		height_listview = (ListView)view.findViewById(R.id.height_listview);
		btn_height_last.setBackgroundResource(btn_res_id);
		btn_height_next.setBackgroundResource(btn_res_id);
		// Only the upper bound is used: the list runs from 225 down to 0, so the value at index i
		// is 225 - i.
		initHeightDatas(115, 225);
		heightAdapter = new HeightListAdapter(this, items);
		height_listview.setAdapter(heightAdapter);
		height_listview.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{
				// Once a row under 115 becomes the top row, the list jumps back to index 110,
				// which holds 225 - 110 = 115, and further upward drags are blocked; every other
				// top row becomes the displayed height.
				if (items.get(firstVisibleItem) < 115)
				{
					height_listview.setSelection(110);
					isCanScroll = false;
				}
				else
				{
					isCanScroll = true;
					text_height.setText(items.get(firstVisibleItem) + "");
				}

			}
		});
		// Works with the scroll listener: it remembers the finger's Y position on ACTION_DOWN and
		// uses it to find the drag direction on later moves.
		height_listview.setOnTouchListener(new View.OnTouchListener()
		{
			int mMotionY = 0;
			private int deltaY = 0;

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				int y = (int)event.getY();
				boolean flag = false;
				switch (event.getAction())
				{
					case MotionEvent.ACTION_DOWN:
						mMotionY = y;

						break;
					case MotionEvent.ACTION_MOVE:
						deltaY = y - mMotionY;
						// A negative delta means the finger is moving up, toward smaller heights;
						// when the floor has been reached, the event is consumed and the list is
						// pinned at 115, otherwise false lets the list scroll normally.
						if (deltaY < 0)
						{
							if (!isCanScroll)
							{
								flag = true;

								height_listview.setSelection(110);
							}
						}

						break;
					case MotionEvent.ACTION_UP:

						break;
				}
				return flag;
			}
		});
		btn_height_last.setOnClickListener(this);
		btn_height_next.setOnClickListener(this);
		height_listview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{
			@Override
			public void onGlobalLayout()
			{
				int height = height_listview.getHeight();
				// This keeps the figure at a 105:350 width-to-height ratio. For example, a 700 px
				// tall list gives a 210 px wide image. It runs again on every layout pass, so the
				// params are set only when the size changed: setting them asks for another pass.
				int width = height * 105 / 350;
				if (image_height_person.getLayoutParams().width == width && image_height_person.getLayoutParams().height == height)
					return;
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
				image_height_person.setLayoutParams(params);
			}
		});

		initHeightViewInfo();

		views.add(view);
	}

	/**
	 * Rebuilds the shared items list in place, so the adapter created from it keeps the same list
	 * object.
	 */
	private void initHeightDatas(int from_value, int to_value)
	{
		if (items == null)
		{
			items = new ArrayList<Integer>();
		}
		else
		{
			items.clear();
		}
		// Fills from to_value down to 0, so there are to_value + 1 entries: 226 entries for 225.
		for (int i = to_value; i >= 0; i--)
		{
			items.add(i);
		}

	}

	/**
	 * Selects the row for the stored height; the scroll listener then updates the height label
	 * from whatever row ends up on top.
	 */
	private void initHeightViewInfo()
	{
		if (DLApplication.getInstance().currentUser != null)
		{
			// A stored height of "" or "0" counts as not set and uses the default row.
			if (!"".equals(DLApplication.getInstance().currentUser.height) && !"0".equals(DLApplication.getInstance().currentUser.height))
			{
				text_height.setText(DLApplication.getInstance().currentUser.height);
				int tmp = (int)Float.parseFloat(DLApplication.getInstance().currentUser.height);
				// The selection index is items.get(0) - height. For example, 225 - 170 = 55,
				// while the default of 165 gives 61. Any decimal part of the stored height is
				// dropped.
				height_listview.setSelection(items.get(0) - tmp);
			}
			else
			{
				height_listview.setSelection(items.get(0) - 165 + 1);
			}
		}

	}

	/**
	 * Sets up the ruler with a starting value of 60, then lets the stored weight replace it; the
	 * label follows the ruler through the change listener.
	 */
	private void initWeight()
	{
		View view = getLayoutInflater().inflate(R.layout.infoset_weight_selection, null);
		ruler = (RadioRuler)view.findViewById(R.id.ruler);
		text_value = (TextView)view.findViewById(R.id.text_value);
		btn_weight_last = (Button)view.findViewById(R.id.btn_weight_last);
		btn_weight_next = (Button)view.findViewById(R.id.btn_weight_next);
		image_weight_person = (ImageView)view.findViewById(R.id.image_weight_person);
		btn_weight_last.setBackgroundResource(btn_res_id);
		btn_weight_next.setBackgroundResource(btn_res_id);
		// The weight page's text_value field is a different view from the height page's, which is
		// stored in text_height although it has the same id.
		ruler.initViewParam(60, 100);
		text_value.setText("60");
		ruler.setNumberType(0);
		ruler.setLayouType(0);
		initWeightViewInfo();
		btn_weight_last.setOnClickListener(this);
		btn_weight_next.setOnClickListener(this);

		// The label shows the ruler's float as text, so a value of 60 appears as "60.0" once the
		// ruler reports a change.
		ruler.setValueChangeListener(new RadioRuler.OnValueChangeListener()
		{
			@Override
			public void onValueChange(float value)
			{
				text_value.setText(value + "");
			}
		});

		views.add(view);

	}

	/**
	 * The stored weight, or 60 when it is "" or "0", becomes the ruler's starting value.
	 */
	private void initWeightViewInfo()
	{
		if (DLApplication.getInstance().currentUser != null)
		{
			if (!"".equals(DLApplication.getInstance().currentUser.weight) && !"0".equals(DLApplication.getInstance().currentUser.weight))
			{
				text_value.setText(DLApplication.getInstance().currentUser.weight);
				// The label keeps the stored text, but the ruler starts at the whole number:
				// "72.5" shows as "72.5" while the ruler is set to 72.
				int tmp = (int)Float.parseFloat(DLApplication.getInstance().currentUser.weight);
				ruler.initViewParam(tmp, 100);
			}
			else
			{
				ruler.initViewParam(60, 100);
			}

		}
	}

	private void initSportPurpose()
	{
		View view = getLayoutInflater().inflate(R.layout.infoset_purpose_selection, null);
		img_purpose_sport = (ImageView)view.findViewById(R.id.img_purpose_sport);
		img_purpose_lose = (ImageView)view.findViewById(R.id.img_purpose_lose);
		img_purpose_fitness = (ImageView)view.findViewById(R.id.img_purpose_fitness);
		img_frequency_1 = (ImageView)view.findViewById(R.id.img_frequency_1);
		img_frequency_2 = (ImageView)view.findViewById(R.id.img_frequency_2);
		img_frequency_3 = (ImageView)view.findViewById(R.id.img_frequency_3);

		initSportPurposeViewInfo();

		img_purpose_sport.setOnClickListener(this);
		img_purpose_lose.setOnClickListener(this);
		img_purpose_fitness.setOnClickListener(this);

		img_frequency_1.setOnClickListener(this);
		img_frequency_2.setOnClickListener(this);
		img_frequency_3.setOnClickListener(this);

		views.add(view);
	}

	/**
	 * Copies the stored purpose and frequency into the selection state and highlights the matching
	 * images.
	 */
	private void initSportPurposeViewInfo()
	{
		if (DLApplication.getInstance().currentUser != null)
		{
			checkPosition = DLApplication.getInstance().currentUser.purpose;
			// Clears the default first purpose so the stored value decides; a purpose outside 0 to
			// 2 leaves all three flags false, so next() asks for a choice on this page.
			isCheck[0] = false;
			if (DLApplication.getInstance().currentUser.purpose == 0)
			{
				img_purpose_sport.setImageResource(R.drawable.setup_press);
				isCheck[0] = true;
			}
			else if (DLApplication.getInstance().currentUser.purpose == 1)
			{
				img_purpose_lose.setImageResource(R.drawable.setup_press);
				isCheck[1] = true;
			}
			else if (DLApplication.getInstance().currentUser.purpose == 2)
			{
				img_purpose_fitness.setImageResource(R.drawable.setup_press);
				isCheck[2] = true;
			}

			// An empty frequency keeps the default of 1; any other value is parsed as an integer,
			// and a non-numeric value throws NumberFormatException.
			if (!"".equals(DLApplication.getInstance().currentUser.sport_frequency))
			{
				frequencyCheckPosition = Integer.parseInt(DLApplication.getInstance().currentUser.sport_frequency);
			}
			// Clears the default second choice before applying the stored one, so only the option
			// at frequencyCheckPosition ends up marked.
			isFrequencyCheck[1] = false;
			if (frequencyCheckPosition == 0)
			{
				isFrequencyCheck[0] = true;
				img_frequency_1.setImageResource(R.drawable.setup_press);

			}
			else if (frequencyCheckPosition == 1)
			{
				isFrequencyCheck[1] = true;
				img_frequency_2.setImageResource(R.drawable.setup_press);

			}
			else if (frequencyCheckPosition == 2)
			{
				isFrequencyCheck[2] = true;
				img_frequency_3.setImageResource(R.drawable.setup_press);
			}

		}
	}

	private void initHealthStatu()
	{
		View view = getLayoutInflater().inflate(R.layout.infoset_health_selection, null);
		img_health_1 = (ImageView)view.findViewById(R.id.img_health_1);
		img_health_2 = (ImageView)view.findViewById(R.id.img_health_2);
		img_health_3 = (ImageView)view.findViewById(R.id.img_health_3);
		img_health_1.setOnClickListener(this);
		img_health_2.setOnClickListener(this);
		img_health_3.setOnClickListener(this);
		initHealthStatuViewinfo();
		views.add(view);
	}

	/**
	 * Clears the default first choice, then marks the option for the stored disease value; a value
	 * outside 0 to 2 leaves nothing selected.
	 */
	private void initHealthStatuViewinfo()
	{
		if (DLApplication.getInstance().currentUser != null)
		{
			isHealthCheck[0] = false;
			if (DLApplication.getInstance().currentUser.desease == 0)
			{
				healthCheckPosition = 0;
				isHealthCheck[0] = true;
				img_health_1.setImageResource(R.drawable.setup_press);
			}
			else if (DLApplication.getInstance().currentUser.desease == 1)
			{
				healthCheckPosition = 1;
				isHealthCheck[1] = true;
				img_health_2.setImageResource(R.drawable.setup_press);
			}
			else if (DLApplication.getInstance().currentUser.desease == 2)
			{
				healthCheckPosition = 2;
				isHealthCheck[2] = true;
				img_health_3.setImageResource(R.drawable.setup_press);
			}
		}

	}

	/**
	 * Every click, including close and the page buttons, first needs a network connection and a
	 * logged-in user; otherwise a toast is shown and nothing else happens.
	 */
	@Override
	public void onClick(View v)
	{
		if (!detectionNetWork())
		{
			showToast("无网络连接，请打开网络！");
		}
		else if (DLApplication.getInstance().currentUser == null)
		{
			showToast("请先登录！");
		}
		else
		{
			switch (v.getId())
			{
				case R.id.btn_last:// 上一导箭头
				{
					last();
				}
				break;
				case R.id.btn_next:// 下一导箭头
				{
					next();

				}
				break;
				case R.id.img_close:// 关闭
				{
					finish();
				}
				break;
				case R.id.img_health_1:// 健康
				{
					// Each option group works as a toggle with at most one choice: the tapped flag
					// flips, the other two are cleared, and only the tapped image can be
					// highlighted.
					isHealthCheck[0] = !isHealthCheck[0];
					isHealthCheck[1] = false;
					isHealthCheck[2] = false;
					if (isHealthCheck[0])
					{
						healthCheckPosition = 0;
						img_health_1.setImageResource(R.drawable.setup_press);
					}
					else
					{
						img_health_1.setImageResource(0);
					}
					img_health_2.setImageResource(0);
					img_health_3.setImageResource(0);
				}
				break;
				case R.id.img_health_2:// 亚健康
				{
					isHealthCheck[1] = !isHealthCheck[1];
					isHealthCheck[0] = false;
					isHealthCheck[2] = false;
					if (isHealthCheck[1])
					{
						healthCheckPosition = 1;
						img_health_2.setImageResource(R.drawable.setup_press);
					}
					else
					{
						img_health_2.setImageResource(0);
					}
					img_health_1.setImageResource(0);
					img_health_3.setImageResource(0);
				}
				break;
				case R.id.img_health_3:// 患病
				{
					isHealthCheck[2] = !isHealthCheck[2];
					isHealthCheck[0] = false;
					isHealthCheck[1] = false;
					if (isHealthCheck[2])
					{
						healthCheckPosition = 2;
						img_health_3.setImageResource(R.drawable.setup_press);
					}
					else
					{
						img_health_3.setImageResource(0);
					}
					img_health_1.setImageResource(0);
					img_health_2.setImageResource(0);
				}
				break;
				case R.id.linear_boy:// 性别
				{
					// The page index is set back to 0 before it is incremented, so choosing a sex
					// always leads to the birthday page.
					nowViewPosition = 0;
					sexPosition = 1;
					sexStr = "" + sexPosition;
					nowViewPosition++;
					vPager.setCurrentItem(nowViewPosition);
				}
				break;
				case R.id.linear_girl:
				{
					nowViewPosition = 0;
					sexPosition = 0;
					sexStr = "" + sexPosition;
					nowViewPosition++;
					vPager.setCurrentItem(nowViewPosition);
				}
				break;
				case R.id.btn_height_last:
				case R.id.btn_weight_last:// 上一步
				{
					last();
				}
				break;
				case R.id.btn_height_next:
				case R.id.btn_weight_next:
				{
					next();
				}
				break;
				case R.id.img_purpose_sport:// 自由运动
				{
					isCheck[0] = !isCheck[0];
					isCheck[1] = false;
					isCheck[2] = false;
					if (isCheck[0])
					{
						checkPosition = 0;
						img_purpose_sport.setImageResource(R.drawable.setup_press);
					}
					else
					{
						img_purpose_sport.setImageResource(0);
					}
					img_purpose_lose.setImageResource(0);
					img_purpose_fitness.setImageResource(0);
				}
				break;
				case R.id.img_purpose_lose:
				{
					isCheck[1] = !isCheck[1];
					isCheck[0] = false;
					isCheck[2] = false;
					if (isCheck[1])
					{
						checkPosition = 1;
						img_purpose_lose.setImageResource(R.drawable.setup_press);
					}
					else
					{
						img_purpose_lose.setImageResource(0);
					}
					img_purpose_sport.setImageResource(0);
					img_purpose_fitness.setImageResource(0);
				}
				break;
				case R.id.img_purpose_fitness:
				{
					isCheck[2] = !isCheck[2];
					isCheck[0] = false;
					isCheck[1] = false;
					if (isCheck[2])
					{
						checkPosition = 2;
						img_purpose_fitness.setImageResource(R.drawable.setup_press);
					}
					else
					{
						img_purpose_fitness.setImageResource(0);
					}
					img_purpose_sport.setImageResource(0);
					img_purpose_lose.setImageResource(0);
				}
				break;
				case R.id.img_frequency_1:// 运动频率
				{
					isFrequencyCheck[0] = !isFrequencyCheck[0];
					isFrequencyCheck[1] = false;
					isFrequencyCheck[2] = false;
					if (isFrequencyCheck[0])
					{
						frequencyCheckPosition = 0;
						img_frequency_1.setImageResource(R.drawable.setup_press);
					}
					else
					{
						img_frequency_1.setImageResource(0);
					}
					img_frequency_2.setImageResource(0);
					img_frequency_3.setImageResource(0);
				}
				break;
				case R.id.img_frequency_2:
				{
					isFrequencyCheck[1] = !isFrequencyCheck[1];
					isFrequencyCheck[0] = false;
					isFrequencyCheck[2] = false;
					if (isFrequencyCheck[1])
					{
						frequencyCheckPosition = 1;
						img_frequency_2.setImageResource(R.drawable.setup_press);
					}
					else
					{
						img_frequency_2.setImageResource(0);
					}
					img_frequency_1.setImageResource(0);
					img_frequency_3.setImageResource(0);
				}
				break;
				case R.id.img_frequency_3:
				{
					isFrequencyCheck[2] = !isFrequencyCheck[2];
					isFrequencyCheck[1] = false;
					isFrequencyCheck[0] = false;
					if (isFrequencyCheck[2])
					{
						frequencyCheckPosition = 2;
						img_frequency_3.setImageResource(R.drawable.setup_press);
					}
					else
					{
						img_frequency_3.setImageResource(0);
					}
					img_frequency_2.setImageResource(0);
					img_frequency_1.setImageResource(0);
				}
				break;

				default:
					break;
			}
		}
	}

	/**
	 * Checks and saves the input of the current page, then moves forward one page; a failed check
	 * shows a toast and returns without moving.
	 */
	private void next()
	{
			switch (nowViewPosition)
			{
				case 1:
				{
					// The current year is read in the GMT+8 zone; a selected birth year later than
					// it is rejected.
					Time t = new Time("GMT+8");
					t.setToNow();
					nowYear = t.year;
					sollYear = Integer.parseInt(years_items[timeview_year.getCurrentItem()]);
					if (sollYear > nowYear)
					{
						showToast("年份选择有误！");
						return;
					}

					// The birthday is saved as year-month-day from the labels of the three
					// selected wheel entries, such as "1990-05-12" if the wheels hold padded
					// strings.
					birthdayStr = years_items[timeview_year.getCurrentItem()] + "-" + month_items[timeview_month.getCurrentItem()] + "-" + day_items[timeview_day.getCurrentItem()];
				}
				break;
				case 2:
				{
					if ("".equals(text_height.getText().toString())){
						showToast("请设置您的身高信息！");
						return;
					}
					heightStr = text_height.getText().toString();
				}
				break;
				case 3:
				{
					if ("".equals(text_value.getText().toString())){
						showToast("请设置您的体重信息！");
						return;
					}
					weightStr = text_value.getText().toString();
				}
				break;
				case 4:
				{
					if (checkPosition == -1)
					{
						showToast("请选择您运动目的！");
						return;
					}
					if (frequencyCheckPosition == -1)
					{
						showToast("请选择您以往的运动频率！");
						return;
					}
					// These checks matter beyond the -1 tests above, since a toggled-off option
					// leaves its position unchanged but clears every flag.
					if (!isCheck[0] && !isCheck[1] && !isCheck[2])
					{
						showToast("请选择您运动目的！");
						return;
					}
					if (!isFrequencyCheck[0] && !isFrequencyCheck[1] && !isFrequencyCheck[2])
					{
						showToast("请选择您以往的运动频率！");
						return;
					}
					purposeBackSure = false;
					frequencyBackSure = false;
					sportStr = checkPosition + "";
					frequencyStr = frequencyCheckPosition + "";
				}
				break;
				case 5:
				{
					// A position of -1 or no highlighted option blocks the upload.
					if (healthCheckPosition == -1 || (!isHealthCheck[0] && !isHealthCheck[1] && !isHealthCheck[2])){
						showToast("请选择您的健康状况！");
						return;
					}
					healthStr = healthCheckPosition + "";
					// The last page does not advance: it sends every saved string in one request,
					// and the reply reaches httpResultToMapEvent and then HttpHandler.
					ApiRequests.getInstance().infoAll(mHttpService, sexStr, birthdayStr, heightStr, weightStr, sportStr, frequencyStr, healthStr);
					return;
				}
				default:
					break;
			}

			nowViewPosition++;
			vPager.setCurrentItem(nowViewPosition);
	}

	/**
	 * Has no lower bound check; only the visible buttons limit it, since the shared bar is hidden
	 * on page 0.
	 */
	private void last()
	{
			nowViewPosition--;
			vPager.setCurrentItem(nowViewPosition);
	}

	/**
	 * 向Handler传递消息
	 */
	private void sendMsg(int what)
	{
		// Drops any pending message with the same code first, so only the newest result of each
		// kind waits in the queue.
		HttpHandler.removeMessages(what);
		Message message = new Message();
		message.what = what;
		HttpHandler.sendMessage(message);
	}

	private void sendMsg(int what, int arg1)
	{
		HttpHandler.removeMessages(what);
		Message message = new Message();
		message.what = what;
		message.arg1 = arg1;
		HttpHandler.sendMessage(message);
	}

	/**
	 * Saves the same strings that were uploaded into the local profile and replaces the cached
	 * current user with a fresh read by user id, so later screens see the new values.
	 */
	public void updateDatas()
	{
		UserDao userDao = new UserDao(DatabaseHelper.getInstance(getApplicationContext()));
		userDao.updateProfile(sexStr, birthdayStr, heightStr, weightStr, sportStr, frequencyStr, healthStr);
		DLApplication.getInstance().currentUser = null;
		DLApplication.getInstance().currentUser = userDao.getUserByUserId(DLApplication.userId);
	}

	/**
	 * Turns the HTTP result into a handler code: 1 for a failed request, 2 when infoAll reports
	 * "1", and 3 for any other result code; replies for other URLs are ignored.
	 */
	@Override
	public void httpResultToMapEvent(boolean success, String resultObject, String reqUrl, int arg1)
	{
		if (!success)
		{
			sendMsg(1);
		}
		else
		{
			// 更新个人信息
			if ("/user/infoAll.do".equals(reqUrl))
			{
				HealInfoUpdateDtoRes dtoRes = MapUtils.parseJson(resultObject, HealInfoUpdateDtoRes.class);
				// The result code is trimmed before parsing, so " 1 " is read as 1; a code that is
				// not numeric throws NumberFormatException.
				int result = Integer.parseInt(dtoRes.getReqResult().trim());
				if (result == 1)
				{
					sendMsg(2);
				}
				else
				{
					sendMsg(3, arg1);
				}
			}
		}
	}

	/**
	 * Result code 101 is set both after a successful upload and when the user leaves with the back
	 * key.
	 */
	private void back()
	{
		setResult(101);
		finish();
	}

	/**
	 * Only the first back-key press calls back(); repeats are ignored. The method returns false,
	 * so the key is reported as not handled here.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			back();
		}
		return false;
	}

}
