/*
 * Wires the activity's header views (a bar, left and right buttons, a title text and an optional
 * centre view) to a title, texts, icons and click listeners given at construction, then lets
 * callers change the title or right text, show or hide the bar, and recolour it. Every constructor
 * funnels into setup, which must run before any other method because it resolves all the views;
 * the activity's layout must contain them. Skin colour comes from the "skin" preferences file via
 * applySkin, and hideButtons/showButtons form a pair that share one saved visibility snapshot.
 */
package com.zenrelio.dl.tools;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.util.StringUtils;

public class HeaderBar {

	private Activity activity;

	private Button leftButton = null;
	private Button rightButton = null;
	private TextView titleText = null;
	private RelativeLayout header = null;
	/**
	 * Private "skin" preferences, opened in setup and read again on each applySkin call, so a
	 * later change to the stored position is picked up.
	 */
	private SharedPreferences prefs;
	/**
	 * Last position read by applySkin; 0 until then.
	 */
	private int skinPosition = 0;

	/**
	 * Optional view shown in place of the title text when no title is given; setup tolerates its
	 * absence.
	 */
	private View centerHeader;
	/** 截图前隐藏按钮时记下的可见性，恢复时使用；未隐藏时为 null */
	private int[] buttonVisibility;

	/**
	 * Passes empty texts, zero ids and null listeners, so both buttons end up GONE and only the
	 * title is set.
	 */
	public HeaderBar(Context context, String titleText) {
		this.setup(context, titleText, null, 0, "", 0, null, "", 0, null);
	}

	public HeaderBar(Context context, String titleText, int bgId,
			String leftText, int leftIconId, View.OnClickListener leftClickListener,
			String rightText, int rightIconId, View.OnClickListener rightClickListener) {
		this.setup(context, titleText, null, bgId, leftText, leftIconId,
				leftClickListener, rightText, rightIconId, rightClickListener);
	}

	public HeaderBar(Context context, String titleText,
			View.OnClickListener titleClickListener, int bgId, String leftText,
			int leftIconId, View.OnClickListener leftClickListener,
			String rightText, int rightIconId,
			View.OnClickListener rightClickListener) {
		this.setup(context, titleText, titleClickListener, bgId, leftText,
				leftIconId, leftClickListener, rightText, rightIconId,
				rightClickListener);
	}

	/**
	 * Keeps the layout's background and icons, since both ids are passed as 0.
	 */
	public HeaderBar(Context context, String titleText, String leftText,
			View.OnClickListener leftClickListener, String rightText,
			View.OnClickListener rightClickListener) {
		this.setup(context, titleText, null, 0, leftText, 0, leftClickListener,
				rightText, 0, rightClickListener);
	}

	/**
	 * context must be an Activity, or the cast throws. A background or icon id of 0, or an empty
	 * left text, keeps whatever the layout already has.
	 */
	private void setup(Context context, String title,
			View.OnClickListener titleClickListener, int bgId, String leftText,
			int leftIconId, View.OnClickListener leftClickListener,
			String rightText, int rightIconId,
			View.OnClickListener rightClickListener) {
		activity = (Activity) context;
		prefs = context.getSharedPreferences("skin",
				android.content.Context.MODE_PRIVATE);
		// Every view is looked up in the activity's current content view, so setContentView must
		// already have run.
		header = (RelativeLayout) activity.findViewById(R.id.header);
		header.setVisibility(View.VISIBLE);
		leftButton = (Button) activity.findViewById(R.id.btn_header_left);
		rightButton = (Button) activity.findViewById(R.id.btn_header_right);
		titleText = (TextView) activity.findViewById(R.id.txt_header);
		centerHeader = activity.findViewById(R.id.center_header);
		// A button is shown only when it has a listener; a null listener hides it with GONE,
		// freeing its space.
		leftButton
				.setVisibility(leftClickListener == null ? View.GONE : View.VISIBLE);
		rightButton
				.setVisibility(rightClickListener == null ? View.GONE : View.VISIBLE);
		Log.i("header", bgId + "-" + header.getBackground());
		if (bgId != 0) {
			header.setBackgroundResource(bgId);
		}
		if (leftIconId != 0) {
			leftButton.setCompoundDrawablesWithIntrinsicBounds(leftIconId, 0, 0,
					0);
		}

		if (rightIconId != 0) {
			rightButton.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					rightIconId, 0);
		}

		if (StringUtils.isNotEmpty(leftText))
			leftButton.setText(leftText);
		// The right text is always set, so the short constructor clears it to "", while the left
		// text is kept unless a non-empty one is given.
		rightButton.setText(rightText);

		leftButton.setOnClickListener(leftClickListener);
		rightButton.setOnClickListener(rightClickListener);
		// With an empty title the centre view replaces the title text, if the layout has one;
		// otherwise the title is left as the layout had it.
		if (StringUtils.isNotEmpty(title)) {
			titleText.setText(title);
			titleText.setOnClickListener(titleClickListener);
		} else if (centerHeader != null) {
			centerHeader.setVisibility(View.VISIBLE);
			titleText.setVisibility(View.GONE);
		}
	}

	public void hide() {
		header.setVisibility(View.GONE);
	}

	public void show() {
		header.setVisibility(View.VISIBLE);
	}

	/** 截图时隐藏左右按钮 */
	public void hideButtons() {
		// The snapshot is taken only on the first hide, so a second hideButtons before showButtons
		// does not record INVISIBLE as the state to restore.
		if (buttonVisibility == null)
			buttonVisibility = new int[] { leftButton.getVisibility(), rightButton.getVisibility() };
		// INVISIBLE rather than GONE keeps the buttons' space, so the title does not shift while
		// they are hidden.
		leftButton.setVisibility(View.INVISIBLE);
		rightButton.setVisibility(View.INVISIBLE);
	}

	public void showButtons() {
		// Does nothing unless hideButtons ran first; clearing the snapshot lets the next hide
		// record fresh values.
		if (buttonVisibility != null) {
			leftButton.setVisibility(buttonVisibility[0]);
			rightButton.setVisibility(buttonVisibility[1]);
			buttonVisibility = null;
		}
	}

	public void setTitle(String title) {
		titleText.setText(title);
	}

	public void setRightText(String text) {
		if (rightButton != null) {
			rightButton.setText(text);
		}
	}

	public void applySkin() {
		// Positions 0 to 7 each map to a background drawable; any other stored value leaves the
		// current background as is.
		skinPosition = prefs.getInt("skin_position", 0);
		switch (skinPosition) {
		case 0:
			header.setBackgroundResource(R.drawable.square_grey_black);
			break;
		case 1:
			header.setBackgroundResource(R.drawable.square_red);
			break;
		case 2:
			header.setBackgroundResource(R.drawable.square_green);
			break;
		case 3:
			header.setBackgroundResource(R.drawable.square_violet);
			break;
		case 4:
			header.setBackgroundResource(R.drawable.square_blue);
			break;
		case 5:
			header.setBackgroundResource(R.drawable.square_dfn);
			break;
		case 6:
			header.setBackgroundResource(R.drawable.square_green);
			break;
		case 7:
			header.setBackgroundResource(R.drawable.square_rosred);
			break;
		}
		// Forces a redraw with the new background.
		header.invalidate();
	}
}
