/*
 * Shows the signed-in user's profile (nickname, signature, sex icon, points, avatar) and two pages
 * of sport statistics, and opens other screens on tap. Statistics come first from the local
 * SportRecordDao table. Then, 500 ms after onActivityCreated, they are fetched through ApiClient;
 * getHttpResultToMap posts each reply to handler, which rewrites the table and the text views.
 * Changing the avatar runs ActionSheet → gallery (request 103) or camera (101) → crop (102),
 * written to head_img_path → upload(). The upload result reaches UploadHandler, which saves the
 * new URL to UserDao and DLApplication. onCreate must run before onCreateView, because the view
 * code reads file and mUserSportRecordSql.
 */
package com.zenrelio.dl.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.dlsporting.server.app.dto.sport.UserSportRecordDtoRes;
import com.dlsporting.server.common.model.UserSportRecord;
import com.zenrelio.dl.R;
import com.zenrelio.dl.config.AppConstants;
import com.zenrelio.dl.database.SportRecordDao;
import com.zenrelio.dl.database.UserDao;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.adapter.DLPagerAdapter;
import com.zenrelio.dl.base.TabFragment;
import com.zenrelio.dl.community.utils.CommunityUtils;
import com.zenrelio.dl.custom.ActionSheet;
import com.zenrelio.dl.custom.FixedSpeedScroller;
import com.zenrelio.dl.custom.dialog.CustomToast;
import com.zenrelio.dl.custom.dialog.DialogOnClickListener;
import com.zenrelio.dl.custom.dialog.PopupDialog;
import com.zenrelio.dl.healthscale.activity.HealthScaleConnectActivity;
import com.zenrelio.dl.healthscale.activity.HealthScaleIndicatorsActivity;
import com.zenrelio.dl.healthscale.activity.HealthScaleShopActivity;
import com.zenrelio.dl.mode.UserItem;
import com.zenrelio.dl.mode.UserSportRecordItem;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.FormatUtils;
import com.zenrelio.dl.tools.UploadManager;
import com.zenrelio.dl.tools.ApiRequests;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.tools.ApiClient;
import com.zenrelio.dl.tools.ImageUtils;
import com.zenrelio.dl.util.NumberFormatUtils;
import com.zenrelio.dl.util.DensityUtils;
import com.zenrelio.dl.util.ImageLoader2;
import com.zenrelio.dl.util.StringUtils;
import com.zenrelio.dl.util.DeviceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主界面我的Fragment
 */
public class MyFragment extends TabFragment implements View.OnClickListener,ActionSheet.ActionSheetListener{
	/**
	 * Camera output URI built from tmp_head_img_path and passed as EXTRA_OUTPUT when a photo is
	 * taken.
	 */
	private Uri imageUri;
	/**
	 * Static path that the crop step writes to and upload() sends; a non-empty file here is
	 * preferred over head_url when showing the avatar.
	 */
	public static String head_img_path=AppConstants.AppSettings.IMAGE_PATH+"logon.png";
	/**
	 * Read when launching the camera and again when cropping its result, so both steps use the
	 * same file.
	 */
	public static String tmp_head_img_path;
	/**
	 * Created in onCreate from head_img_path; shared by avatar display, decoding after crop,
	 * upload, and deletion after a failed upload.
	 */
	private File file;
	/**
	 * Created in onActivityCreated and set to null in onDestroy; getRecordData checks for null, so
	 * fetches before creation or after destroy do nothing.
	 */
	public ApiClient mHttpService;
	private LinearLayout lin_sport_record;//运动记录
	private LinearLayout lin_plan;//我的计划
	private LinearLayout lin_health;//健康
	private LinearLayout lin_shebei;//设备商城
	private LinearLayout lin_setting;//设置
	private LinearLayout lin_my_wallet;//我的钱包
	private ImageView img_head,my_img_sex;
	private Bitmap bmp;
	private LinearLayout line_arrow;//修改资料
	private RelativeLayout mainRe;//滚动广告栏，页面跳转
	private TextView user_grade,user_points;//我的等级，我的积分
	/**
	 * Preference key under which scrollSportTypes stores false once the automatic page scroll has
	 * played.
	 */
	private static final String showSportsScroll = "showSportsScroll";//运动界面是否自动滚动
	private UserItem userItem;
	private TextView text_name,text_sign;//昵称和个性签名
	private ActionSheet mActionSheet;//弹出对话框的点击事件
	private FragmentActivity context;//上下文
	private TextView mTextDistance, mTextTodaySteps, mTextCalorie, mTextDuration;//运动数据
	private View line_sign;//点击个性签名跳转
	private LinearLayout mLineRank;//我的排名
	private View mRootView;
	private ViewPager viewPager;// 运动方式滚动
	private FixedSpeedScroller mSportTypesScroll;//运动方式自动滚动
	/**
	 * Number of indicator dots; it must match the two pages added to views, since
	 * setSportTypesView also indexes dots 0 and 1 directly.
	 */
	private int TOTALPAGENUM = 2;//运动方式页数
	/**
	 * Indicator dots in page order; index i is highlighted when page i is selected.
	 */
	private List<ImageView> pageList = new ArrayList<ImageView>();// 当前页数list
	private View page1, page2;
	private List<View> views = new ArrayList<View>();//page_view表名，ViewPager加载page_view
	private Handler sportTypesScrollHandler = new Handler();
	private SharedPreferences sharedvs;//运动方式自动滚动
	/**
	 * Sex last applied to the placeholder avatar; onResume compares it with currentUser to decide
	 * whether to redraw.
	 */
	private int osex;//原始性别
	/**
	 * Overwritten by the upload listener's initUpload callback with the size it reports.
	 */
	private int uploadFileSize = 100;//文件上传大小
	private CustomToast pointsToast; // 上传头像成功提示Toast
	private ImageLoader2 imageLoader;
	private Bitmap bitmap;
	private SportRecordDao mUserSportRecordSql;
	/**文件上传成功、失败Message*/
	public Handler UploadHandler=new Handler(){
		// Receives upload outcomes from sendMsg: what 2 carries the server's JSON reply in obj, 3
		// is a failed upload, 4 and 5 show resource strings; other codes are ignored.
		public void handleMessage(Message msg){
			switch(msg.what){
			case 2:
				try{
					// The reply must hold picUrl, picName and integralNum; any parse or lookup
					// exception falls to the catch and shows the failure toast.
					JSONObject json=MapUtils.parseJsonObject(msg.obj.toString());
					String picUrl=json.getString("picUrl");
					String picName=json.getString("picName");
					// The avatar URL is API_HOST + picUrl + picName passed through
					// MapUtils.extractUrl, then written to userItem, the user table and
					// DLApplication.headUrl.
					String head_url=MapUtils.extractUrl(AppConstants.ApiEndpoints.API_HOST+picUrl+picName);//上传成功后获取到头像url
					userItem.head_url=head_url;
					UserDao userSql=new UserDao(DatabaseHelper.getInstance(context));
					userSql.setHeadUrl(head_url);
					DLApplication.headUrl=head_url;//全局变量
					// currentUser is reloaded from the database so it carries the head URL just
					// stored.
					DLApplication.getInstance().currentUser=null;
					DLApplication.getInstance().currentUser=userSql.getUserByUserId(DLApplication.userId);//当前登录用户
					// The freshly cropped local file is shown as a 200x200 thumbnail, so the new
					// avatar is not downloaded again.
					img_head.setImageBitmap(ImageUtils.loadThumbnail(context, Uri.fromFile(file), 200, 200));
					pointsToast=new CustomToast(context).setMessage("头像上传成功", String.valueOf(json.get("integralNum")));
					pointsToast.show();
					CommunityUtils.updateUserProfile();
				}catch(Exception e){
					showToast("头像上传失败");
				}
				break;
			case 3:
				showToast("头像上传失败");
				// Removing the cropped file keeps onCreateView and updateView from preferring a
				// local avatar that never reached the server.
				if(file.exists())
					file.delete();
				break;
			case 4:
				showToast(getResources().getString(R.string.request_exception_text));
				break;
			case 5:
				showToast(getResources().getString(R.string.update_fail_text));
				break;
			}
		}
	};

	private Toast toast = null;

	/**
	 * A message with what 0 triggers getRecordData; used to delay the first fetch after the
	 * activity is created.
	 */
	Handler mInitDelayHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				// 刷新运动记录
				getRecordData();
				break;
			}
		};
	};

	/**
	 * Each call queues its own delayed message without removing earlier ones, so two calls within
	 * 500 ms produce two fetches.
	 */
	public void refreshYunDongRecord() {
		mInitDelayHandler.sendEmptyMessageDelayed(0, 500);
	}

	/**
	 * Keeps the given activity as context; the no-argument constructor takes MainActivity.context
	 * instead.
	 */
	@SuppressLint("ValidFragment")
	public MyFragment(FragmentActivity context) {
		this.context=context;

	}
	public MyFragment(){
		this.context=MainActivity.context;
	}
	/**
	 * The client is created and the fragment registered as its listener before the fetch is
	 * scheduled, since getRecordData does nothing while mHttpService is null.
	 */
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mHttpService = new ApiClient(context);
		mHttpService.setListener(this);
		refreshYunDongRecord();
	}

	/**
	 * Handles replies posted by getHttpResultToMap; only the sportRecordGet.do path is processed,
	 * and a null parse result or null record leaves the screen and table unchanged.
	 */
	Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				Bundle data = (Bundle) msg.obj;
				String json = data.getString("json");
				String url = data.getString("url");
				if ("/userSportRecord/sportRecordGet.do"
						.equals(url)) {
					UserSportRecordDtoRes record = MapUtils.parseJson(json,
							UserSportRecordDtoRes.class);
					if (record != null)// 网络有数据，更新数据
					{
						UserSportRecord ytr = record.getUserSportRecord();
						if (ytr != null) {
							if (mUserSportRecordSql == null)
								mUserSportRecordSql = new SportRecordDao(DatabaseHelper.getInstance(context));
							// All stored rows are cleared before the fetched record is inserted.
							mUserSportRecordSql.deleteAll();
							UserSportRecordItem item = new UserSportRecordItem();

							item.userId = ytr.getUserId() + "";
							item.calorie = ytr.getCalorie() + "";

							// Null stamina, powers, sensitives and pliable values become 0 instead
							// of failing on unboxing.
							item.stamina = ytr.getStamina() == null ? 0 : ytr
									.getStamina().intValue();
							item.powers = ytr.getPowers() == null ? 0 : ytr
									.getPowers().intValue();
							item.sensitives = ytr.getSensitives() == null ? 0
									: ytr.getSensitives().intValue();// 灵敏
							item.pliable = ytr.getPliable() == null ? 0 : ytr
									.getPliable().intValue();// 柔韧
							item.days = ytr.getDays();
							item.distance = ytr.getDistance() + "";
							item.stepCount= ytr.stepCount;
							// Any exception while reading duration, such as a null value, is
							// swallowed and item.duration keeps its default.
							try {
								item.duration = ytr.getDuration().intValue();
							} catch (Exception e) {
							}

							mUserSportRecordSql.insertIfAbsent(item);

							// Distance is a meter string converted with metersToKilometers and
							// shown with 2 decimals; an empty string shows "0.00".
							if(StringUtils.isNotEmpty(item.distance))
								mTextDistance.setText(NumberFormatUtils.formatNumber(MapUtils.metersToKilometers(Double.parseDouble(item.distance)) ,2));
							else
								mTextDistance.setText("0.00");
							mTextTodaySteps.setText(String.valueOf(item.stepCount));
							// Calorie is shown with 0 decimals, e.g. "312.7" becomes 313 if
							// formatNumber rounds half up.
							if(StringUtils.isNotEmpty(item.calorie))
								mTextCalorie.setText(NumberFormatUtils.formatNumber(Double.parseDouble(item.calorie),0));
							else
								mTextCalorie.setText("0.0");
							mTextDuration.setText(String.valueOf(item.days));
						}
					}
				}

				break;
			}
		}
	};

	/**
	 * Starts the sport record request; its reply arrives later through getHttpResultToMap and
	 * handler.
	 */
	private void getRecordData() {
		if (mHttpService != null)
			ApiRequests.getInstance().getSportRecord(mHttpService);
	}

	/**
	 * file and the record DAO are set here because onCreateView reads both.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		file=new File(head_img_path);
		mUserSportRecordSql = new SportRecordDao(DatabaseHelper.getInstance(context));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The statistics TextViews are looked up in page1 and page2 below, not in mRootView,
		// because the pages are inflated separately.
		mRootView = inflater.inflate(R.layout.my_fragment_new,null);
		imageLoader=new ImageLoader2(context, true,75f, 75f,3);
		lin_sport_record=(LinearLayout) mRootView.findViewById(R.id.lin_sport_record);
		lin_plan=(LinearLayout) mRootView.findViewById(R.id.lin_plan);
		lin_health=(LinearLayout) mRootView.findViewById(R.id.lin_health);
		lin_shebei=(LinearLayout) mRootView.findViewById(R.id.lin_shebei);
		lin_setting=(LinearLayout) mRootView.findViewById(R.id.lin_setting);
		lin_my_wallet=(LinearLayout) mRootView.findViewById(R.id.lin_my_wallet);
		img_head=(ImageView) mRootView.findViewById(R.id.img_head);
		my_img_sex=(ImageView) mRootView.findViewById(R.id.my_img_sex);
		text_name=(TextView) mRootView.findViewById(R.id.txt_nickname);
		text_sign=(TextView) mRootView.findViewById(R.id.txt_sign);
		line_arrow=(LinearLayout) mRootView.findViewById(R.id.line_arrow);
		line_sign=mRootView.findViewById(R.id.line_sign);
		mLineRank=(LinearLayout) mRootView.findViewById(R.id.lin_paiming);
		user_points=(TextView) mRootView.findViewById(R.id.user_points);

		page1 = inflater.inflate(R.layout.sport_record_data_one, null);
		page2 = inflater.inflate(R.layout.sport_record_data_two, null);
		//初始化运动方式滚动布局
		mainRe=(RelativeLayout) mRootView.findViewById(R.id.advert_line_dot);
		viewPager = (ViewPager) mRootView.findViewById(R.id.sports);

		//运动数据
		mTextDistance = (TextView) page1.findViewById(R.id.text_distance);
		mTextCalorie = (TextView) page1.findViewById(R.id.text_calorie);
		mTextTodaySteps = (TextView) page1.findViewById(R.id.text_today_steps);
		mTextDuration = (TextView) page2.findViewById(R.id.text_duration);

		// Must follow the lookups of mainRe, viewPager, page1 and page2, which setSportTypesView
		// uses.
		setSportTypesView();

		lin_plan.setOnClickListener(this);
		lin_health.setOnClickListener(this);
		lin_shebei.setOnClickListener(this);
		lin_setting.setOnClickListener(this);
		lin_my_wallet.setOnClickListener(this);
		img_head.setOnClickListener(this);
		line_arrow.setOnClickListener(this);
		line_sign.setOnClickListener(this);
		lin_sport_record.setOnClickListener(this);
		mLineRank.setOnClickListener(this);

		// userItem is read from currentUser and dereferenced right away, so a logged-in user must
		// already be loaded.
		userItem=DLApplication.getInstance().currentUser;
		text_name.setText(userItem.nickname);//设置昵称
		user_points.setText(userItem.integralNum+"米米");//设置积分

		String motto=userItem.signature;
		if(!FormatUtils.isBlank(userItem.signature))
			text_sign.setText(userItem.signature);
		else {
			text_sign.setText("未设置个性签名");
		}
		osex=userItem.sex;
		// The placeholder is set first; the local file or head_url below replaces it when either
		// exists.
		updateUserPic();
		if(file.exists() && file.length()>0){
			img_head.setImageBitmap(ImageUtils.loadThumbnail(context, Uri.fromFile(file), 150, 150));
		}else if(StringUtils.isNotEmpty(userItem.head_url)){
			ImageLoader.getInstance().displayImage(userItem.head_url, img_head, DeviceUtils.getGirlDisplayOptions());
		}

		//缓存用户非空时则加载头像
		if(DLApplication.getInstance().cachedUser != null){
			if(userItem.login_type == 2 || userItem.login_type == 5 || userItem.login_type == 3)
				new Thread(new Runnable() {
					@Override
					public void run() {
						loadHead();
					}
				}).start();
			DLApplication.getInstance().cachedUser=null;//赋空
		}


		// Cached values are shown at once, before the server reply; e.g. a distance of "5230"
		// shows as 5230/1000 = "5.23".
		UserSportRecordItem item = mUserSportRecordSql.queryByUserId(DLApplication.userId);
		if (item != null && StringUtils.isNotEmpty(item.distance)) {
			mTextDistance.setText(MapUtils.TWO_DECIMAL_FORMAT.format(Float.valueOf(item.distance)/1000));
			mTextCalorie.setText(NumberFormatUtils.formatNumber(Double.parseDouble(item.calorie),0));
			mTextTodaySteps.setText(String.valueOf(item.stepCount));
			mTextDuration.setText(String.valueOf(item.days));

		     }
		return mRootView;
	}

	/**
	 * Builds a bottom-centered row of dot ImageViews inside mainRe, one per page, and binds page1
	 * and page2 to the pager through DLPagerAdapter. The page listener highlights the dot matching
	 * the selected page.
	 */
	private void setSportTypesView() {
		int curpage = 0;
		LinearLayout linLayout = new LinearLayout(getActivity());
		linLayout.setOrientation(LinearLayout.HORIZONTAL);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		params.bottomMargin = DensityUtils.dipToPx(2, getActivity());
		params.topMargin = DensityUtils.dipToPx(8, getActivity());
		linLayout.setLayoutParams(params);
		for (int i = 0; i < TOTALPAGENUM; i++) {
			ImageView tmpimg = new ImageView(getActivity());
			LinearLayout.LayoutParams tmpparams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			tmpparams.leftMargin = DensityUtils.dipToPx(2, getActivity());
			tmpparams.rightMargin = DensityUtils.dipToPx(2, getActivity());
			tmpimg.setLayoutParams(tmpparams);
			linLayout.addView(tmpimg);
			pageList.add(tmpimg);
		}
		mainRe.addView(linLayout);
		views.add(page1);
		views.add(page2);
		viewPager.setAdapter(new DLPagerAdapter(views));
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				for (int i = 0; i < pageList.size(); i++) {
					if (i == position) {
						pageList.get(i).setImageResource(R.drawable.chosse_1);
					} else {
						pageList.get(i).setImageResource(R.drawable.unchosse_2);
					}
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// Dots are set directly for the starting page, so the first screen shows the right
		// highlight without a page change.
		viewPager.setCurrentItem(curpage);
		pageList.get(0).setImageResource(R.drawable.chosse_1);
		pageList.get(1).setImageResource(R.drawable.unchosse_2);// 改变当前圆点
	}

	/**
	 * Replaces ViewPager's private mScroller through reflection with a FixedSpeedScroller of 1000
	 * ms, so the scripted scroll is slow. Reflection errors are only logged, and the scroll then
	 * runs at the default speed.
	 */
	private void scrollSportTypes() {
		try {
			Field mField = ViewPager.class.getDeclaredField("mScroller");
			mField.setAccessible(true);
			mSportTypesScroll = new FixedSpeedScroller(getActivity(),new AccelerateInterpolator());
			mSportTypesScroll.setmDuration(1000);
			mField.set(viewPager, mSportTypesScroll);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		// At 2.5 s the pager moves to page 1; at 4 s it returns to page 0 and the duration drops
		// to 200 ms, so later swipes stay quick.
		sportTypesScrollHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				viewPager.setCurrentItem(1, true);
			}
		}, 2500);
		sportTypesScrollHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				viewPager.setCurrentItem(0, true);
				if (mSportTypesScroll != null)
					mSportTypesScroll.setmDuration(200);
			}
		}, 4000);// 4s后跳转到第一页
		// The flag is written right away, not after the delayed scroll, so a restart during the
		// animation does not replay it.
		sharedvs.edit().putBoolean(showSportsScroll, false)
				.apply();
	}

	/**
	 * Re-applies nickname, signature, sex icon and points from currentUser, which other screens
	 * may have changed while this one was hidden.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if(DLApplication.getInstance().currentUser !=null){
			/*更新昵称、签名、性别、积分*/
			if(!DLApplication.getInstance().currentUser.nickname.equals(userItem.username)){
				text_name.setText(DLApplication.getInstance().currentUser.nickname);
			}

			String motto=DLApplication.getInstance().currentUser.signature;
			if(!FormatUtils.isBlank(motto)){
				text_sign.setText(DLApplication.getInstance().currentUser.signature);
			}else
				text_sign.setText("未设置个性签名");
			if(DLApplication.getInstance().currentUser.sex == 0){
				my_img_sex.setImageResource(R.drawable.friend_near_female);
			}
			else{
				my_img_sex.setImageResource(R.drawable.friend_near_male);
			}
			user_points.setText(DLApplication.getInstance().currentUser.integralNum+"米米");

			// The placeholder is refreshed only when sex differs from the last value applied and
			// neither a head url nor a local head file exists.
			if(osex!=DLApplication.getInstance().currentUser.sex){
				osex=DLApplication.getInstance().currentUser.sex;
				if(!StringUtils.isNotEmpty(userItem.head_url) && !(file.exists() && file.length()>0))
					updateUserPic();
			}
		}
	}

	/**
	 * Sex 0 selects the female icon and default head; every other value selects the male ones.
	 * currentUser must be non-null.
	 */
	private void updateUserPic(){
		if(DLApplication.getInstance().currentUser.sex == 0){
			my_img_sex.setImageResource(R.drawable.friend_near_female);
			img_head.setImageResource(R.drawable.nomal_girl);
		}else{
			my_img_sex.setImageResource(R.drawable.friend_near_male);
			img_head.setImageResource(R.drawable.nomal_boy);
		}
	}



	/**
	 * Runs on a background thread. It returns without action when the user, the loader or head_url
	 * is missing, otherwise it downloads the head and saves it as a PNG. The PNG goes to a
	 * per-user path, which onActivityResult decodes when resultCode is 100.
	 */
	private void loadHead(){
		if(userItem==null)
			return;
		if(imageLoader == null)
			return;
		if(FormatUtils.isBlank(userItem.head_url))
			return;

		bitmap=imageLoader.download(userItem.head_url);
		if(bitmap != null){
	        FileOutputStream b = null;

	        try {
				b = new FileOutputStream(AppConstants.AppSettings.IMAGE_PATH+"logon"+DLApplication.userId+".png");
				// PNG is lossless, so the quality argument of 100 has no effect on the output.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, b);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				try {
					if(b != null)
						b.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}


		}
	}

	/**
	 * Public refresh for callers outside the fragment; the text_name null check skips everything
	 * when the view has not been created yet.
	 */
	public void updateView()
	{
		userItem=DLApplication.getInstance().currentUser;
		if(text_name!=null){
			text_name.setText(userItem.nickname);//设置昵称
				text_sign.setText(userItem.signature);

			// As in onCreateView, a non-empty local avatar file wins over head_url.
			if(file.exists() && file.length()>0){
				img_head.setImageBitmap(ImageUtils.loadThumbnail(context, Uri.fromFile(file), 150, 150));
			}else if(StringUtils.isNotEmpty(userItem.head_url)){
				imageLoader.display(userItem.head_url, img_head);
			}
		}

	}

	/**
	 * Packs the reply and its API path into a Bundle and sends it with what 0, so the reply is
	 * handled on handler's thread.
	 */
	@Override
	protected void getHttpResultToMap(String result, String cbApi) {
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("json", result);
		bundle.putString("url", cbApi);
		msg.what = 0;
		msg.obj = bundle;
		handler.sendMessage(msg);

	}

	/**
	 * Request errors are ignored; the cached statistics stay on screen.
	 */
	@Override
	protected void httpRequestError(String result, String cbApi) {
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.img_head://点击跳转
				// loginType 9 gets the upgrade dialog instead of the avatar action sheet.
				if(DLApplication.loginType == 9){//游客
					showLoginAlertDialog();
				}else{
					// The theme is set before the sheet is built so the sheet uses that style.
					context.setTheme(R.style.ActionSheetStyleIOS7);
					// Button order fixes the indices seen in onOtherButtonClick: 0 choose image, 1
					// take photo, 2 view large avatar.
					mActionSheet = ActionSheet.createBuilder(context, context.getSupportFragmentManager(), mRootView).setCancelButtonTitle("取消").
							setOtherButtonTitles("选择图片","拍照","查看大头像").
							setCancelableOnTouchOutside(true).setListener(this).show();
				}
				break;
			case R.id.lin_setting:
				Intent settingIntent=new Intent(context,SettingActivity.class);
				startActivity(settingIntent);
				break;
			case R.id.line_arrow:
			case R.id.line_sign:
				Intent userInfoIntent=new Intent(context,UserInfoActivity.class).putExtra("type", 1);
				startActivity(userInfoIntent);
				break;
			case R.id.lin_sport_record:
				Intent recrodIntent = new Intent(context,RecordMainActivity.class);
				startActivity(recrodIntent);
				break;
			case R.id.lin_paiming:
				Intent rankIntent = new Intent(context, SportRankActivity.class);
				startActivity(rankIntent);
				break;
			case R.id.lin_plan:
				Intent planIntent = new Intent(context,MyPlanActivity.class);
				startActivity(planIntent);
				break;
			case R.id.lin_shebei://设备商城
				// isFirst defaults to true, so the shop screen opens until this preference holds
				// false; otherwise the connect screen opens.
				SharedPreferences sp = context.getSharedPreferences("healthscale_shop", Context.MODE_PRIVATE);
				boolean isFirst = sp.getBoolean("isFirst", true);
				if(isFirst) {
					Intent i = new Intent(context,HealthScaleShopActivity.class);
					startActivity(i);
				}else {
					Intent i = new Intent(context,HealthScaleConnectActivity.class);
					startActivity(i);
				}
				break;
			case R.id.lin_health://健康
				Intent i = new Intent(context,HealthScaleIndicatorsActivity.class);
				startActivity(i);
				break;
			case R.id.lin_my_wallet:
				Intent intent = new Intent(context,MyWalletActivity.class);
				startActivity(intent);
				break;
			default:
				break;
		}

	}

	/**
	 * Offers RegisterActivity for upgrading; the negative button has no listener and only closes
	 * the dialog.
	 */
	public void showLoginAlertDialog(){
		PopupDialog dialog=new PopupDialog(context);
		dialog.setMessage("非试用功能,是否升级为正式用户?");
		dialog.setPositiveButton("立即升级", new DialogOnClickListener() {

			@Override
			public void onClick(View v, int id) {
				Intent i = new Intent(context, RegisterActivity.class);
				startActivity(i);

			}
		});
		dialog.setNegativeButton("取消", null);
		dialog.show();
	}
	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancle) {

	}

	/**
	 * Index 0 opens the gallery, 1 the camera writing to tmp_head_img_path, 2 the large-avatar
	 * preview. The sheet is dismissed after every index, including unknown ones.
	 */
	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {//上传头像，点击事件
		switch (index) {
		case 0:
			choseHeadImageFromGallery();
			break;
		case 1:
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			imageUri = Uri.fromFile(new File(MyFragment.tmp_head_img_path));
			// 指定照片保存路径
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			startActivityForResult(intent, 101);
			break;
		case 2:
			// The preview path is head_url with its first "/s/" replaced by "/o/"; nothing opens
			// when head_url is empty.
			if(StringUtils.isNotEmpty(userItem.head_url)){
				intent = new Intent(context, PreviewImageActivity.class);
				intent.putExtra("anim", true);
				intent.putExtra("path", userItem.head_url.replaceFirst("/s/",
						"/o/"));
				startActivity(intent);
			}
			break;
		default:
			break;
		}
		mActionSheet.dismiss();
	}
	/**通过ActionSheet弹出框判断是否显示*/
	public boolean isActionSheetShow(){
		// Null-safe unlike dismissActionSheet, which needs the sheet to have been created by an
		// avatar tap first.
		if(mActionSheet == null){
			return false;
		}else{
			return mActionSheet.isShowing();
		}
	}
	/**取消弹出框*/
	public void dismissActionSheet(){
		mActionSheet.dismiss();
	}

	/**
	 * 调用系统相册 选取头像
	 */
	private void choseHeadImageFromGallery() {
		// The picked image returns with request code 103; if no activity can handle the pick, a
		// toast is shown instead.
		Intent intentFromGallery = new Intent(Intent.ACTION_PICK);
		intentFromGallery.setType("image/*"); // 设置文件类型
		try {
			startActivityForResult(intentFromGallery, 103);
		} catch (Exception e) {
			showToast("选取图片失败。");
		}
	}
	/**
	 * 裁剪
	 * @param uri
	 */
	public void cropImageUri(Uri uri) {

		// Requests a square 1:1 crop scaled to 512x512, written to head_img_path (the same path as
		// file), with request code 102.
		Intent intent = new Intent("com.android.camera.action.CROP");

		intent.setDataAndType(uri, "image/*");

		intent.putExtra("output", Uri.fromFile(new File(head_img_path)));

		intent.putExtra("crop", "true");

		intent.putExtra("aspectX", 1);

		intent.putExtra("aspectY", 1);

		intent.putExtra("outputX", 512);

		intent.putExtra("outputY", 512);

		intent.putExtra("scale", true);

		intent.putExtra("noFaceDetection", true);

		try {
			startActivityForResult(intent, 102);
		} catch (Exception e) {
			showToast("系统未找到裁剪图片处理");

		}
	}
	/**向UploadHandler发送内容为Object的Message*/
	private void sendMsg(int what,Object obj){
		// Pending messages with the same code are removed first, so only the latest outcome of
		// each kind stays queued.
		UploadHandler.removeMessages(what);
		Message msg=new Message();
		msg.what=what;
		msg.obj=obj;
		UploadHandler.sendMessage(msg);
	}
	/**向UploadHandler发送内容为空的Message*/
	private void sendMsg(int what){
		// Same as the other overload, for codes that carry no payload.
		UploadHandler.removeMessages(what);
		Message msg=new Message();
		msg.what=what;
		UploadHandler.sendMessage(msg);
	}
    /**
     * resultCode 100 is checked before any request code and shows the per-user file saved by
     * loadHead. Otherwise 103 and 101 lead into the crop, and 102 shows the cropped image and
     * uploads it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {//裁剪
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==100){
			bmp=BitmapFactory.decodeFile(AppConstants.AppSettings.IMAGE_PATH+"logon"+DLApplication.userId+".png");
			img_head.setImageBitmap(bmp);
		}else if (requestCode == 102) {// 裁剪后头像显示和上传服务器
			// A cancelled crop leaves the avatar as it is and uploads nothing.
			if (resultCode == Activity.RESULT_CANCELED) {
			} else {
				// A null bitmap means the crop produced no readable file, so nothing is shown or
				// uploaded.
				bmp=BitmapFactory.decodeFile(file.getAbsolutePath());
				if(bmp==null)
					return;
				img_head.setImageBitmap(bmp);
				upload();
			}

		} else if (requestCode == 101 && resultCode != Activity.RESULT_CANCELED) {
			// A camera result is cropped from the same temporary file the photo was written to.
			cropImageUri(Uri.fromFile(new File(tmp_head_img_path)));
		} else if (requestCode == 103) {
			// A gallery result with no data shows a toast; data with a null URI is silently
			// ignored.
			if (data != null) {
				Uri imgUri = data.getData();
				if (imgUri != null) {
					cropImageUri(imgUri);
				}
			}else{
				showToast("选取图片失败。");
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

    @Override
    public void onDestroy() {
    	// After shutdown the client is set to null, so a pending delayed fetch finds no client and
    	// does nothing.
    	super.onDestroy();
		if(pointsToast!=null)
			pointsToast.dismiss();
    	mHttpService.shutdown();
    	mHttpService = null;
    }

	/**
	 * One Toast is reused, so a new message replaces the visible text instead of queuing another
	 * toast.
	 */
	public void showToast(String text) {
		if (toast == null) {
			toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		} else {
			toast.setText(text);
		}
		toast.show();
	}
	/**
	 * Posts file as the "headFile" part with userId to headUpload.do. A reply of "0" means failure
	 * (message 3); any other reply is passed on as the success JSON (message 2), and both go
	 * through UploadHandler.
	 */
	public void upload(){
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", DLApplication.userId);
		String url=AppConstants.ApiEndpoints.API_HOST +"/user/headUpload.do";
		UploadManager.getInstance().addListener(new UploadManager.UploadListener() {

			@Override
			public void onUploadProcess(int uploadSize) {
			}

			@Override
			public void onUploadDone(int responseCode, String message) {
				if("0".equals(message)){
					sendMsg(3);
				}else{
					bmp=null;
					sendMsg(2,message);
				}


			}

			@Override
			public void initUpload(int fileSize) {
				uploadFileSize=fileSize;
			}
		});
		UploadManager.getInstance().uploadFile(file, "headFile", url, params);

	}
}
