/*
 * Extends the platform list with a pull-to-refresh header and a lazily built load-more footer.
 * init builds the header, measures it and hides it with a negative top padding equal to its
 * height. Once setOnRefreshListener enables it, onTouchEvent runs a state machine over DONE,
 * To_PULL, To_RELEASE and REFRESHING, moving the padding by a third of the drag distance.
 * Releasing in To_RELEASE enters REFRESHING and calls the listener, and the caller must call
 * onRefreshComplete to hide the header again. The footer is created on the first setMore,
 * startLoadMore or endLoadMore call, which swap its button and spinning image.
 */
package com.zenrelio.dl.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

/**
 * <p>
 *   <strong>名称：ListView.java</strong>
 * </p>
 * <p>
 *   <strong>描述：</strong>
 *   <li>自定义组件,翻页和刷新</li>
 * </p>
 */
public class ListView extends android.widget.ListView implements AbsListView.OnScrollListener {
	
	/**
	 * Kept because initMore runs after construction and still needs a context to build the footer
	 * views.
	 */
	private Context context = null;
	
	/**
	 * footerView is added to the list once by initMore, and footerView_layout is the coloured
	 * inner box. A null footerView_layout means the footer has not been built yet.
	 */
	private LinearLayout footerView;
	private LinearLayout footerView_layout;
	private View footerView_more;
	private View footerView_wait;
	/**
	 * Both colours are parsed with Color.parseColor each time they are applied: color_more while
	 * the button is idle, color_wait while loading.
	 */
	private String color_more = "#cccccc";
	private String color_wait = "#333333";
	
	/**
	 * Text shown by the one-argument endLoadMore on success; moreText_default is shown whenever
	 * success is false.
	 */
	private String lastText_default = "没有数据了";
	private String moreText_default = "加载更多";
	
	/**
	 * The button starts GONE and becomes visible only through endLoadMore.
	 */
	public Button button_more;
	
	private ImageView img_loading_footer;
	private Animation anim_loading_footer;
	
	// 刷新
	private static final String	TAG	= "listview";
	/**
	 * Worked example: a finger drag of 300 px changes the header's top padding by 300 / 3 = 100
	 * px.
	 */
	private static final int RATIO = 3;// 实际的padding的距离与界面上偏移距离的比例
	public static final int REFRESH_To_RELEASE = 0;
	public static final int REFRESH_To_PULL = 1;
	public static final int REFRESH_REFRESHING = 2;
	public static final int REFRESH_DONE = 3;
	public static final int REFRESH_LOADING = 4;

	// 头布局视图
	private LinearLayout			headerView;

	private ImageView				img_refresh_arrow;
	private TextView				txt_refresh_tips;
	private TextView				txt_refresh_lastUpdated;

	/**
	 * Y of the touch where the current drag began; isRecored says whether it has been captured for
	 * this gesture and is cleared on ACTION_UP.
	 */
	private int						startY;
	private boolean					isRecored;

	/**
	 * The measured height is both the negative padding that hides the header and the pull
	 * distance, after RATIO, that switches to To_RELEASE.
	 */
	private int						headerContentHeight;
	private int						headerContentWidth;

	/**
	 * Starts at REFRESH_DONE. isBack is set on entering To_RELEASE so that a later drop back to
	 * To_PULL plays the reverse arrow animation.
	 */
	private int						refresh_state;
	private boolean					isBack;

	private OnRefreshListener		refreshListener;

	/**
	 * Updated by onScroll; a drag origin is recorded only while this is 0, i.e. the first row is
	 * at the top.
	 */
	public int firstItemIndex;
	/**
	 * False until setOnRefreshListener; while false, onTouchEvent hands every event straight to
	 * the superclass.
	 */
	private boolean	isRefreshable;

	/**
	 * anim_refresh turns the arrow from 0 to -180 degrees on entering To_RELEASE, and the reverse
	 * turns it back. fillAfter keeps the final angle after each animation ends.
	 */
	private RotateAnimation			anim_refresh;
	private RotateAnimation			anim_refresh_reverse;
	@SuppressWarnings("unused")
	private LayoutInflater			inflater;
	private Drawable drawable_loading;
	private Drawable	drawable_arrow;

	/**
	 * Both constructors run init, so the header and its scroll listener exist for every instance.
	 */
	public ListView(Context context){
		super(context);
		init(context);
	}

	public ListView(Context context, AttributeSet attrs){
		super(context, attrs);
		init(context);
	}

	/**
	 * <p><strong>描述：</strong>
	 * 	<li>初始化</li>
	 * </p>
	 */
	private void init(Context context){

		this.context = context; 
		
		headerView = new LinearLayout(context);
		headerView.setOrientation(LinearLayout.VERTICAL);
		headerView.setGravity(Gravity.CENTER);
		headerView.setBackgroundColor(Color.parseColor("#333333"));
		
		footerView = new LinearLayout(context);
		footerView.setOrientation(LinearLayout.VERTICAL);
		footerView.setGravity(Gravity.CENTER);
		
		
		// Read from the classpath through the context's class loader before initRefresh, which
		// puts drawable_arrow on the header; drawable_loading is used later by initMore.
		InputStream is=context.getClass().getResourceAsStream("/assets/as_common_rotate.png");
		drawable_loading = Drawable.createFromStream(is, "");
		// Ignores a null stream and swallows close errors, so a missing asset does not stop
		// construction here.
		closeQuietly(is);
		
		is=context.getClass().getResourceAsStream("/assets/as_common_arrow.png");
		drawable_arrow = Drawable.createFromStream(is, "");
		closeQuietly(is);

		// Must run last, because it needs headerView and drawable_arrow to be set already.
		initRefresh();
		
	}
	
	private static void closeQuietly(InputStream is) {
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
	}
	
	/**
	 * <p><strong>描述：</strong>
	 * 	<li>初始化翻页按钮</li>
	 * </p>
	 */
	private void initMore() {
		
		
		// Runs once, since every caller checks footerView_layout for null first. The button starts
		// hidden, so the footer shows only a coloured bar until endLoadMore.
		button_more = new Button(context);
		button_more.setText("显示更多");
		button_more.setTextColor(Color.parseColor("#333333"));
		button_more.setTextSize(16);
		button_more.setBackgroundColor(Color.parseColor("#00ffffff"));
		button_more.setVisibility(View.GONE);
		
		img_loading_footer = new ImageView(context);
		img_loading_footer.setBackgroundDrawable(drawable_loading);
		img_loading_footer.setVisibility(View.GONE);

		// Pivot (20, 20) is the centre of the 40 x 40 image added below, so the image spins in
		// place once per second, forever, at constant speed.
		anim_loading_footer = new RotateAnimation(0, 360, 20, 20);
		anim_loading_footer.setRepeatCount(Animation.INFINITE);
		anim_loading_footer.setDuration(1000);
		anim_loading_footer.setRepeatMode(Animation.RESTART);
		anim_loading_footer.setInterpolator(AnimationUtils.loadInterpolator(context,android.R.anim.linear_interpolator));
		
		footerView_layout = new LinearLayout(context);
		footerView_layout.setOrientation(LinearLayout.VERTICAL);
		footerView_layout.setBackgroundColor(Color.parseColor(color_more));
		footerView_layout.setGravity(Gravity.CENTER);
		// Button and spinner share the box; start and endLoadMore keep exactly one of them
		// visible.
		footerView_layout.addView(button_more,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		footerView_layout.addView(img_loading_footer,new LinearLayout.LayoutParams(40, 40));
		
		footerView.addView(footerView_layout,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 80));

		addFooterView(footerView);
	}
	
	public void setMore(){
		setMore(color_more,color_wait);
	}
	
	/**
	 * The fields are overwritten before parsing, so a string Color.parseColor rejects throws after
	 * the stored colours have already changed.
	 */
	public void setMore(String color_more,String color_wait){
		this.color_more = color_more;
		this.color_wait = color_wait;
		if (footerView_layout == null) initMore();
		footerView_layout.setBackgroundColor(Color.parseColor(this.color_more));
	}
	
	/**
	 * Does nothing before the footer exists. Only startLoadMore makes the box visible again;
	 * endLoadMore leaves its visibility as it is.
	 */
	public void hideMore(){
		if (footerView_layout == null) return;
		footerView_layout.setVisibility(View.GONE);
	}
	public void startLoadMore(){
		
		// Shows the box, swaps the button for the spinning image and switches to the wait colour.
		if (footerView_layout == null) initMore();
		footerView_layout.setVisibility(View.VISIBLE);
		button_more.setVisibility(View.GONE);
		img_loading_footer.setVisibility(View.VISIBLE);
		img_loading_footer.startAnimation(anim_loading_footer);
		footerView_layout.setBackgroundColor(Color.parseColor(color_wait));
	
	}	

	public void endLoadMore(boolean success){
		
		endLoadMore(success,
				lastText_default);
		
	}		
	/**
	 * The animation is cleared before the image is hidden. Example: endLoadMore(false, x) ignores
	 * x and shows moreText_default.
	 */
	public void endLoadMore(boolean success,String text){
		
		if (footerView_layout == null) initMore();
		img_loading_footer.clearAnimation();
		button_more.setVisibility(View.VISIBLE);
		img_loading_footer.setVisibility(View.GONE);
		footerView_layout.setBackgroundColor(Color.parseColor(color_more));
		if(success){
			button_more.setText(text);
		}else{
			button_more.setText(moreText_default);
		}
	
	}	

	/**
	 * <p><strong>描述：</strong>
	 * 	<li>初始化刷新列表</li>
	 * </p>
	 */
	
	private void initRefresh(){
		// The header stacks three views vertically: arrow, tip text and last-updated text.
		img_refresh_arrow = new ImageView(context);
		img_refresh_arrow.setMinimumWidth(70);
		img_refresh_arrow.setMinimumHeight(50);
		img_refresh_arrow.setImageDrawable(drawable_arrow);
		headerView.addView(img_refresh_arrow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		txt_refresh_tips = new TextView(context);
		txt_refresh_tips.setTextColor(Color.parseColor("#ffffff"));
		txt_refresh_tips.setTextSize(20);
		txt_refresh_tips.setText("下拉刷新");
		headerView.addView(txt_refresh_tips, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		txt_refresh_lastUpdated = new TextView(context);
		txt_refresh_lastUpdated.setTextColor(Color.parseColor("#cccccc"));
		txt_refresh_lastUpdated.setTextSize(10);
		txt_refresh_lastUpdated.setText("上次更新");
		headerView.addView(txt_refresh_lastUpdated, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		// The header has no parent yet, so it is measured by hand to get the height needed to hide
		// it.
		measureView(headerView);
		headerContentHeight = headerView.getMeasuredHeight();
		headerContentWidth = headerView.getMeasuredWidth();
		// Example: a measured height of 120 gives a top padding of -120, pushing all header
		// content above the list's top edge.
		headerView.setPadding(0, -1 * headerContentHeight, 0, 0);
		headerView.invalidate();
		Log.v("size", "width:" + headerContentWidth + " height:" + headerContentHeight);

		// A null data object and false for selectable, so the header row cannot be chosen as an
		// item.
		addHeaderView(headerView, null, false);
		// The list listens to its own scroll to keep firstItemIndex current. A caller's later
		// setOnScrollListener would replace it and stop those updates.
		setOnScrollListener(this);

		anim_refresh = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF,
				0.5f);
		anim_refresh.setInterpolator(new LinearInterpolator());
		anim_refresh.setDuration(250);
		anim_refresh.setFillAfter(true);

		anim_refresh_reverse = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF,
				0.5f);
		anim_refresh_reverse.setInterpolator(new LinearInterpolator());
		anim_refresh_reverse.setDuration(200);
		anim_refresh_reverse.setFillAfter(true);

		refresh_state = REFRESH_DONE;
		isRefreshable = false;	
	}

	@Override
	public void onScroll(AbsListView view, int firstItemIndex, int visibleItemCount, int totalItemCount) {
		this.firstItemIndex = firstItemIndex;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * Every event, handled or not, still reaches super.onTouchEvent, so normal scrolling keeps
	 * working during a pull.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (isRefreshable) {
			switch (event.getAction()){
			case MotionEvent.ACTION_DOWN:
				if (firstItemIndex == 0 && !isRecored) {
					isRecored = true;
					startY = (int) event.getY();
					Log.v(TAG, "在down时候记录当前位置‘");
				}
				break;
			case MotionEvent.ACTION_UP:
	
				// A release during REFRESHING or LOADING changes nothing; a release in DONE also
				// leaves the state alone.
				if (refresh_state != REFRESH_REFRESHING && refresh_state != REFRESH_LOADING) {
					if (refresh_state == REFRESH_DONE) {
	
					}
					if (refresh_state == REFRESH_To_PULL) {
						refresh_state = REFRESH_DONE;
						changeHeaderViewByState();
	
						Log.v(TAG, "由下拉刷新状态，到done状态");
					}
					if (refresh_state == REFRESH_To_RELEASE) {
						// The state and header change before the listener runs, so
						// getRefreshStatus already reports REFRESHING inside the callback.
						refresh_state = REFRESH_REFRESHING;
						changeHeaderViewByState();
						onRefresh();
	
						Log.v(TAG, "由松开刷新状态，到done状态");
					}
				}
	
				// Cleared on every release so the next gesture records a fresh origin.
				isRecored = false;
				isBack = false;
	
				break;
	
			case MotionEvent.ACTION_MOVE:
				int tempY = (int) event.getY();
	
				// Also records on MOVE, for gestures that started before the list reached its top.
				if (!isRecored && firstItemIndex == 0) {
					Log.v(TAG, "在move时候记录下位置");
					isRecored = true;
					startY = tempY;
				}
	
				if (refresh_state != REFRESH_REFRESHING && isRecored && refresh_state != REFRESH_LOADING) {
					// 可以松手去刷新了
					if (refresh_state == REFRESH_To_RELEASE) {
	
						// Keeps the list pinned to its first row while the header is being pulled.
						setSelection(0);
	
						// 往上推了推
						if (((tempY - startY) / RATIO < headerContentHeight) && (tempY - startY) > 0) {
							refresh_state = REFRESH_To_PULL;
							changeHeaderViewByState();
	
							Log.v(TAG, "由松开刷新状态转变到下拉刷新状态");
						}
						// 一下子推到顶了
						else if (tempY - startY <= 0) {
							refresh_state = REFRESH_DONE;
							changeHeaderViewByState();
	
							Log.v(TAG, "由松开刷新状态转变到done状态");
						}
						// 往下拉了，或者还没有上推到屏幕顶部掩盖headerView的地步
						else {
							// 不用进行特别的操作，只用更新paddingTop的值就行了
						}
					}
					// 还没有到达显示松开刷新的时候,DONE或者是下拉刷新状态
					if (refresh_state == REFRESH_To_PULL) {
	
						setSelection(0);
	
						// 下拉到可以进入RELEASE_To_REFRESH的状态
						if ((tempY - startY) / RATIO >= headerContentHeight) {
							refresh_state = REFRESH_To_RELEASE;
							isBack = true;
							changeHeaderViewByState();
	
							Log.v(TAG, "由done或者下拉刷新状态转变到松开刷新");
						}
						// 上推到顶了
						else if (tempY - startY <= 0) {
							refresh_state = REFRESH_DONE;
							changeHeaderViewByState();
	
							Log.v(TAG, "由DOne或者下拉刷新状态转变到done状态");
						}
					}
	
					// done状态下
					if (refresh_state == REFRESH_DONE) {
						if (tempY - startY > 0) {
							refresh_state = REFRESH_To_PULL;
							changeHeaderViewByState();
						}
					}
	
					// 更新headView的size
					if (refresh_state == REFRESH_To_PULL) {
						// Example: height 120 and drag 150 give a padding of -120 + 50 = -70, so
						// 50 px of the header shows.
						headerView.setPadding(0, -1 * headerContentHeight + (tempY - startY) / RATIO, 0, 0);
	
					}
	
					// 更新headView的paddingTop
					if (refresh_state == REFRESH_To_RELEASE) {
						// Same formula as To_PULL. Past the threshold the value turns positive,
						// adding space above the header.
						headerView.setPadding(0, (tempY - startY) / RATIO - headerContentHeight, 0, 0);
	
					}
				}
	
				break;
			}
		}

		return super.onTouchEvent(event);
	}

	// 定义切换
	private void changeHeaderViewByState() {
		// Updates the views for the current state. Padding is set here only for REFRESHING (0,
		// fully shown) and DONE (hidden); the drag states get theirs in onTouchEvent.
		switch (refresh_state) {
		// 用于显示使用方向的
		case REFRESH_To_RELEASE:

			img_refresh_arrow.setVisibility(View.VISIBLE);
			txt_refresh_tips.setVisibility(View.VISIBLE);
			txt_refresh_lastUpdated.setVisibility(View.VISIBLE);
			img_refresh_arrow.clearAnimation();
			img_refresh_arrow.startAnimation(anim_refresh);

			txt_refresh_tips.setText("松开刷新");

			break;
		case REFRESH_To_PULL:
			txt_refresh_tips.setVisibility(View.VISIBLE);
			txt_refresh_lastUpdated.setVisibility(View.VISIBLE);
			img_refresh_arrow.clearAnimation();
			img_refresh_arrow.setVisibility(View.VISIBLE);
			// 是由RELEASE_To_REFRESH状态转变来的
			if (isBack) {
				// Consumed here, so the reverse animation plays once for each To_RELEASE to
				// To_PULL change.
				isBack = false;
				img_refresh_arrow.clearAnimation();
				img_refresh_arrow.startAnimation(anim_refresh_reverse);
				txt_refresh_tips.setText("下拉刷新");
			} else {
				txt_refresh_tips.setText("下拉刷新");
			}
			break;

		case REFRESH_REFRESHING:
			headerView.setPadding(0, 0, 0, 0);
			img_refresh_arrow.clearAnimation();
			img_refresh_arrow.setVisibility(View.GONE);
			txt_refresh_tips.setText("正在刷新...");
			txt_refresh_lastUpdated.setVisibility(View.VISIBLE);
			break;
		case REFRESH_DONE:
			headerView.setPadding(0, -1 * headerContentHeight, 0, 0);
			img_refresh_arrow.clearAnimation();
			img_refresh_arrow.setImageDrawable(drawable_arrow);
			txt_refresh_tips.setText("下拉刷新");
			txt_refresh_lastUpdated.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * Turns on touch handling even for a null listener; onRefresh then simply skips the call.
	 */
	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
		isRefreshable = true;
	}
	
	/**
	 * Stops touch handling but keeps the stored listener.
	 */
	public void destroyOnRefreshListener() {
		isRefreshable = false;
	}

	public interface OnRefreshListener {
		public void onRefresh();
	}

	/**
	 * The caller must call this after a refresh finishes to hide the header and record the time.
	 */
	public void onRefreshComplete() {
		refresh_state = REFRESH_DONE;
		txt_refresh_lastUpdated.setText("最近更新:" + new Date().toLocaleString());
		changeHeaderViewByState();
	}

	private void onRefresh() {
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	public int getRefreshStatus() {
		return refresh_state;
	}

	// “估计”headView的width以及height
	private void measureView(View child) {
		// Without layout params the header is measured as full width and wrap-content height. The
		// width spec derives from a zero-size parent spec, and the height is exact only for a
		// positive fixed height, otherwise unspecified, giving its natural height.
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0 + 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * Only calls whose argument is typed BaseAdapter reach this overload. Calls with a plain
	 * ListAdapter reference bind to the superclass method and skip the timestamp.
	 */
	public void setAdapter(BaseAdapter baseAdapter) {
		txt_refresh_lastUpdated.setText("最近更新:" + new Date().toLocaleString());
		super.setAdapter(baseAdapter);
	}

}
