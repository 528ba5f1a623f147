/*
 * Wraps a MapImageView together with a pin marker and an info-window container, all inflated from
 * one layout. The inner map reports events back through the MapChangeListener methods implemented
 * here. Those methods post message codes to a Handler: 1 means a change finished (animate the pin,
 * then notify the outer listener), 2 hides the info window and 3 shows it. When the pin's bounce
 * animation ends, it asks for the info window again. isShowMenu records that the window has
 * content, and showMenu records whether it is currently visible.
 */
package com.zenrelio.dl.custom.custommap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenrelio.dl.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * Description:MapView封装，扩展功能
 */
public class CoustomMapView extends LinearLayout implements MapChangeListener {
	/**
	 * XML namespace from which the two-argument constructor reads the scale and behavior
	 * attributes.
	 */
	private static final String LOCAL_NS = "http://www.12sporting.com/android";
	private Context mContext;
	private LinearLayout menu;
	private MapImageView mMapView;
	private ImageView pinView;
	private boolean isShowMenu = false;
	private boolean isShowPin = false;
	/**
	 * Current visibility of the info window, so messages 2 and 3 only touch the view on an actual
	 * change.
	 */
	private boolean showMenu = false;
	private Animation animation;
	private MapChangeListener mMapChangeListener;

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs this view.
	 * Requests posted from anywhere are applied later on that thread.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				drawPin();
				if (mMapChangeListener != null) {
					mMapChangeListener.onChangeFinish();
				}
				break;
			case 2:
				if (showMenu) {
					showMenu = false;
					menu.setVisibility(View.GONE);
				}
				break;
			case 3:
				if (!showMenu) {
					showMenu = true;
					menu.setVisibility(View.VISIBLE);
				}
				break;
			}
		}
	};

	/**
	 * 如果CustomMapView是通过实例化的方式加入到布局里，会走这个构造方法
	 * 
	 * @param context
	 */
	public CoustomMapView(Context context) {
		super(context);
		mContext = context;
		initControl();
	}

	/**
	 * 如果CustomMapView是通过xml布局文件的方式加入布局，那么会走这个构造方法
	 * 
	 * @param context
	 * @param attrs
	 */
	public CoustomMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initControl();
		// initControl has to run first, because it assigns mMapView. Missing attributes take these
		// defaults: start-scale -1, min-scale 0.75, max-scale 5, and false for all three flags.
		float startScale = attrs.getAttributeFloatValue(LOCAL_NS, "start-scale", -1);
		float minScale = attrs.getAttributeFloatValue(LOCAL_NS, "min-scale", 0.75f);
		float maxScale = attrs.getAttributeFloatValue(LOCAL_NS, "max-scale", 5);
		boolean strict = attrs.getAttributeBooleanValue(LOCAL_NS, "strict", false);
		boolean recycle = attrs.getAttributeBooleanValue(LOCAL_NS, "recycle", false);
		boolean outOfBounds = attrs.getAttributeBooleanValue(LOCAL_NS, "out-bounds", false);
		mMapView.setStartingScale(startScale);
		mMapView.setMinScale(minScale);
		mMapView.setMaxScale(maxScale);
		mMapView.setStrict(strict);
		mMapView.setRecycle(recycle);
		mMapView.setOutOfBounds(outOfBounds);
	}

	/**
	 * defStyle is not passed on, so construction is the same as the two-argument form.
	 */
	public CoustomMapView(Context context, AttributeSet attrs, int defStyle) {
		this(context, attrs);
	}

	// 初始化控件，加载一些必要布局等
	private void initControl() {
		initAnimation();
		// The layout is attached to this view, so the findViewById lookups below find its
		// children.
		LayoutInflater.from(mContext).inflate(R.layout.custom_mapview, this, true);
		menu = (LinearLayout) findViewById(R.id.infoWinContainer);
		mMapView = (MapImageView) findViewById(R.id.mapImageView);
		pinView = (ImageView) findViewById(R.id.pin_marker);
		// Registers this view as the map's listener, so the map's callbacks reach onChangeFinish,
		// onUp and onPosition.
		mMapView.setMapChangeListener(this);
	}

	private void initAnimation() {
		animation = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_show);
		// 弹起效果
		Interpolator interpolator = new OvershootInterpolator();
		animation.setInterpolator(interpolator);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// After the pin's bounce ends, the info window is shown again if it has content.
				showInfoWindow();
			}
		});
	}

	/**
	 * 显示气泡
	 * 
	 * @param view
	 */
	public void setInfoWindow(View view) {
		// addView appends, so two calls in a row leave two views stacked in the container. Passing
		// null removes them all and stops later show and hide requests.
		if (view != null) {
			menu.addView(view);
			isShowMenu = true;
			showInfoWindow();
		} else {
			menu.removeAllViews();
			isShowMenu = false;
		}
	}

	public void hideInfoWindow() {
		// Requests are only posted once a window view has been set.
		if (isShowMenu) {
			handler.sendEmptyMessage(2);
		}
	}

	public void showInfoWindow() {
		if (isShowMenu) {
			handler.sendEmptyMessage(3);
		}
	}

	/**
	 * 设置Pin的图片，只需要设置一次
	 * 
	 * @param resID
	 */
	public void setPinImageResource(int resID) {
		// Making the pin visible and setting isShowPin is what lets drawPin animate it after each
		// map change.
		pinView.setImageResource(resID);
		pinView.setVisibility(View.VISIBLE);
		isShowPin = true;
	}

	private void drawPin() {
		if (isShowPin) {
			pinView.startAnimation(animation);
		}
	}

	/**
	 * 显示载入后的图片
	 * 
	 * @param imageUrl
	 */
	public void loadImage(String imageUrl) {
		// ImageLoader loads asynchronously and puts the result into the map view using the options
		// below.
		ImageLoader.getInstance().displayImage(imageUrl, mMapView, getDisplayImageOptions());
	}

	/**
	 * 显示载入后的图片，并且画点画线
	 * 
	 * @param imageUrl
	 *            图片的url
	 * @param points
	 *            路线坐标
	 */
	public void loadImageAndPath(String imageUrl, List<PointF> points) {
		// loadImageSync returns only after the image is loaded, so the calling thread waits. The
		// points are handed to the map before the bitmap is passed to drawPathToBmp.
		Bitmap bitmap = ImageLoader.getInstance().loadImageSync(imageUrl, getDisplayImageOptions());
		mMapView.addPathPoints(points);
		mMapView.drawPathToBmp(bitmap);
	}

	public DisplayImageOptions getDisplayImageOptions() {
		// Builds new options on every call. The view is cleared before loading,
		// ImageScaleType.NONE keeps the image at its original size, and RGB_565 uses 2 bytes per
		// pixel with no alpha.
		return new DisplayImageOptions.Builder().resetViewBeforeLoading(true).imageScaleType(ImageScaleType.NONE).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	public MapImageView getMapView() {
		return mMapView;
	}

	public void setMapChangeListener(MapChangeListener mapChangeListener) {
		this.mMapChangeListener = mapChangeListener;
	}

	@Override
	public void onChangeFinish() {
		// The change is posted rather than handled here, so the pin animation and the outer
		// callback run on the handler's thread.
		handler.sendEmptyMessage(1);
	}

	@Override
	public void onUp(MapMarker marker) {
		// With a marker, the map moves it to the center. Without one, the info window is shown
		// again. In both cases the outer listener is notified afterwards.
		if (marker != null) {
			mMapView.mapMoveMakerToCenter(marker);
		} else {
			showInfoWindow();
		}
		if (mMapChangeListener != null) {
			mMapChangeListener.onUp(marker);
		}
	}

	@Override
	public void onPosition(float x, float y) {
		// Any position report from the map hides the info window.
		hideInfoWindow();
	}
}
