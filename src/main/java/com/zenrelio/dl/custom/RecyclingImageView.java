package com.zenrelio.dl.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zenrelio.dl.tools.CountingBitmapDrawable;

/**
 * Handles a number of specific ImageView details that impact scrolling
 * performance and memory usage. Namely recycling drawables and aiding garbage
 * collection.
 */
public class RecyclingImageView extends ImageView {

	public RecyclingImageView(Context context) {
		super(context);
	}

	public RecyclingImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RecyclingImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * @see android.widget.ImageView#onDetachedFromWindow()
	 */
	@Override
	protected void onDetachedFromWindow() {
		// Clearing the drawable sends the displayed=false notice for the current image, so a view
		// leaving the window no longer counts its bitmap as shown.
		setImageDrawable(null);
		super.onDetachedFromWindow();
	}

	/**
	 * @see android.widget.ImageView#setImageDrawable(android.graphics.drawable.Drawable)
	 */
	@Override
	public void setImageDrawable(Drawable drawable) {
		// Keep hold of previous Drawable
		final Drawable previousDrawable = getDrawable();
		// Call super to set new Drawable
		super.setImageDrawable(drawable);
		// Notify new Drawable that it is being displayed
		notifyDrawable(drawable, true);

		// Notify old Drawable so it is no longer being displayed
		notifyDrawable(previousDrawable, false);
	}

	/**
	 * Notifies the drawable that it's displayed state has changed.
	 */
	private static void notifyDrawable(Drawable drawable,
			final boolean isDisplayed) {
		// Only CountingBitmapDrawable keeps a displayed count; other types and null are ignored.
		// Layers are walked so one nested in a LayerDrawable is counted too. setImageDrawable
		// notifies the new drawable before the old, so re-setting the same drawable raises its
		// count before lowering it.
		if (drawable instanceof CountingBitmapDrawable) {
			((CountingBitmapDrawable) drawable).updateCacheRef(isDisplayed);
		} else if (drawable instanceof LayerDrawable) {
			// Go through layers and update recursively
			final LayerDrawable layerDrawable = (LayerDrawable) drawable;
			final int layerCount = layerDrawable.getNumberOfLayers();
			for (int i = 0; i < layerCount; i++) {
				notifyDrawable(layerDrawable.getDrawable(i), isDisplayed);
			}
		}
	}

}
