/*
 * Draws a bitmap clipped to a circle by painting a circle through a BitmapShader, after scaling
 * the bitmap's own size to the drawable's bounds. The intrinsic size is the bitmap size. Alpha and
 * colour filter go straight to the shared paint.
 */
package com.zenrelio.dl.custom;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Shader;

/**
 * 把头像位图画成内切圆；toBitmap 返回原位图。
 */
public class RoundedDrawable extends android.graphics.drawable.Drawable {

	private final Bitmap bitmap;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RoundedDrawable(Bitmap bitmap) {
		this.bitmap = bitmap;
		// CLAMP would only matter outside the bitmap, and the circle never reaches there because
		// its radius is half the shorter side.
		paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
	}

	public Bitmap toBitmap() {
		return bitmap;
	}

	@Override
	public void draw(Canvas canvas) {
		float w = bitmap.getWidth();
		float h = bitmap.getHeight();
		canvas.save();
		canvas.translate(getBounds().left, getBounds().top);
		// Scaling maps bitmap pixels onto the bounds, so bounds that do not match the bitmap's
		// aspect ratio stretch the circle. A 100x100 bitmap in 200x100 bounds draws a 200 by 100
		// oval.
		canvas.scale(getBounds().width() / w, getBounds().height() / h);
		// For a 100x60 bitmap the radius is 30 around (50, 30), so the circle touches the top and
		// bottom edges and leaves the sides unpainted.
		canvas.drawCircle(w / 2, h / 2, Math.min(w, h) / 2, paint);
		canvas.restore();
	}

	@Override
	public int getIntrinsicWidth() {
		return bitmap.getWidth();
	}

	@Override
	public int getIntrinsicHeight() {
		return bitmap.getHeight();
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		paint.setColorFilter(cf);
	}

	@Override
	public int getOpacity() {
		// Reported as translucent because the area outside the circle is left transparent.
		return PixelFormat.TRANSLUCENT;
	}
}
