/*
 * Builds a bottom sheet from plain views. Builder collects titles, the listener and the
 * outside-tap flag. show() reads the themed ActionSheet attributes, stacks one button per other
 * title plus an optional cancel button in a vertical panel, wraps the panel in a dim full-size
 * overlay and adds that overlay to the container. The returned ActionSheet keeps the container,
 * overlay and listener, and its showing flag makes each show end in one removal and one onDismiss.
 * Each show() call adds a new overlay without checking for one already on screen.
 */
package com.zenrelio.dl.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zenrelio.dl.R;

/**
 * 从底部弹出的选项面板，加在调用方给出的容器（页面根布局）之上。点第 i 个选项回调
 * onOtherButtonClick(sheet, i) 并关闭面板；点取消按钮，或允许时点面板外面，以 isCancel 为 true
 * 关闭。每次关闭都回调 onDismiss。外观取自主题中的 ActionSheet 属性（调用方先
 * setTheme(R.style.ActionSheetStyleIOS7)）。返回键不由面板处理，页面用 isShowing/dismiss 自行处理。
 */
public class ActionSheet {

	public interface ActionSheetListener {
		void onDismiss(ActionSheet actionSheet, boolean isCancel);

		void onOtherButtonClick(ActionSheet actionSheet, int index);
	}

	/**
	 * The container the overlay was added to; dismissal removes sheetView from it.
	 */
	private ViewGroup parent;
	private View sheetView;
	private ActionSheetListener listener;
	/**
	 * Set true only at the end of show() and cleared by the first dismissal, so later dismiss
	 * calls return early.
	 */
	private boolean showing;

	/**
	 * fragmentManager 不使用：面板直接加在 container 上，container 须是 ViewGroup。
	 */
	public static Builder createBuilder(Context context, FragmentManager fragmentManager, View container) {
		// The cast throws ClassCastException when container is not a ViewGroup.
		return new Builder(context, (ViewGroup) container);
	}

	public boolean isShowing() {
		return showing;
	}

	public void dismiss() {
		// Public dismissal reports isCancel false, the same as an option tap.
		dismiss(false);
	}

	private void dismiss(boolean isCancel) {
		if (!showing) {
			return;
		}
		// The flag is cleared before the view is removed and the listener runs, so a dismiss
		// called from inside onDismiss returns at once instead of removing twice or recursing.
		showing = false;
		parent.removeView(sheetView);
		if (listener != null) {
			listener.onDismiss(this, isCancel);
		}
	}

	public static class Builder {
		private Context context;
		private ViewGroup container;
		private String cancelTitle;
		/**
		 * Defaults to an empty array, so with no other titles the panel holds only the cancel
		 * button, or nothing if no cancel title is set either.
		 */
		private String[] otherTitles = new String[0];
		private boolean cancelableOnTouchOutside;
		private ActionSheetListener listener;

		Builder(Context context, ViewGroup container) {
			this.context = context;
			this.container = container;
		}

		public Builder setCancelButtonTitle(String title) {
			cancelTitle = title;
			return this;
		}

		public Builder setOtherButtonTitles(String... titles) {
			otherTitles = titles;
			return this;
		}

		public Builder setCancelableOnTouchOutside(boolean cancelable) {
			cancelableOnTouchOutside = cancelable;
			return this;
		}

		public Builder setListener(ActionSheetListener listener) {
			this.listener = listener;
			return this;
		}

		public ActionSheet show() {
			final ActionSheet sheet = new ActionSheet();
			sheet.parent = container;
			sheet.listener = listener;
			// Resolves the ActionSheet styleable through the actionSheetStyle theme attribute.
			// Missing values fall back to black text, no text-size change and zero spacing.
			TypedArray a = context.obtainStyledAttributes(null, R.styleable.ActionSheet,
					R.attr.actionSheetStyle, 0);
			int otherColor = a.getColor(R.styleable.ActionSheet_otherButtonTextColor, Color.BLACK);
			float textSize = a.getDimension(R.styleable.ActionSheet_actionSheetTextSize, 0);
			int spacing = a.getDimensionPixelSize(R.styleable.ActionSheet_otherButtonSpacing, 0);

			FrameLayout overlay = new FrameLayout(context);
			overlay.setBackgroundColor(0x80000000);
			// The overlay fills the container and receives taps that land outside the panel.
			overlay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// This reads the builder's field when the tap happens, so changing
					// setCancelableOnTouchOutside after show() still affects this sheet.
					if (cancelableOnTouchOutside) {
						sheet.dismiss(true);
					}
				}
			});
			LinearLayout panel = new LinearLayout(context);
			panel.setOrientation(LinearLayout.VERTICAL);
			// A clickable panel consumes taps on its padding and gaps, so they never reach the
			// overlay and cannot dismiss the sheet.
			panel.setClickable(true);
			panel.setBackground(a.getDrawable(R.styleable.ActionSheet_actionSheetBackground));
			int padding = a.getDimensionPixelSize(R.styleable.ActionSheet_actionSheetPadding, 0);
			panel.setPadding(padding, padding, padding, padding);
			for (int i = 0; i < otherTitles.length; i++) {
				final int index = i;
				// Picks a background by position: a lone button gets the single shape; otherwise
				// the first gets top, the last bottom and the rest middle. With three titles the
				// order is top, middle, bottom.
				int background = otherTitles.length == 1 ? R.styleable.ActionSheet_otherButtonSingleBackground
						: i == 0 ? R.styleable.ActionSheet_otherButtonTopBackground
						: i == otherTitles.length - 1 ? R.styleable.ActionSheet_otherButtonBottomBackground
						: R.styleable.ActionSheet_otherButtonMiddleBackground;
				Button button = button(otherTitles[i], otherColor, textSize, a, background);
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The option callback runs before the sheet is dismissed, so inside
						// onOtherButtonClick isShowing is still true, and onDismiss follows with
						// isCancel false.
						if (listener != null) {
							listener.onOtherButtonClick(sheet, index);
						}
						sheet.dismiss(false);
					}
				});
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				// Spacing goes above every button but the first, so n option buttons get n-1 gaps.
				lp.topMargin = i > 0 ? spacing : 0;
				panel.addView(button, lp);
			}
			// Without a cancel title there is no cancel button, and only an option tap, an allowed
			// outside tap or dismiss() closes the sheet.
			if (cancelTitle != null) {
				Button cancel = button(cancelTitle,
						a.getColor(R.styleable.ActionSheet_cancelButtonTextColor, Color.BLACK), textSize, a,
						R.styleable.ActionSheet_cancelButtonBackground);
				cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						sheet.dismiss(true);
					}
				});
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				// The gap above the cancel button comes from its own attribute, not from
				// otherButtonSpacing.
				lp.topMargin = a.getDimensionPixelSize(R.styleable.ActionSheet_cancelButtonMarginTop, 0);
				panel.addView(cancel, lp);
			}
			// Recycled only after every attribute has been read, including those read inside
			// button().
			a.recycle();
			// Gravity.BOTTOM pins the wrap-content panel to the overlay's bottom edge.
			overlay.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
			sheet.sheetView = overlay;
			container.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			sheet.showing = true;
			return sheet;
		}

		private Button button(String title, int color, float textSize, TypedArray a, int background) {
			Button button = new Button(context);
			button.setText(title);
			button.setTextColor(color);
			// A zero size means the attribute was missing, so the button keeps its default size.
			// The value is already in pixels, hence COMPLEX_UNIT_PX.
			if (textSize > 0) {
				button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			}
			// hasValue keeps the platform's default button background when the theme leaves this
			// slot empty.
			if (a.hasValue(background)) {
				button.setBackground(a.getDrawable(background));
			}
			return button;
		}
	}
}
