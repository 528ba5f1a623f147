/*
 * TextView that shows a run of separately coloured pieces. Callers reset, add pieces in order,
 * then call display, which rebuilds the whole styled text from the list.
 */
package com.zenrelio.dl.healthscale.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 由几段不同颜色的文字拼成的 TextView：reset 清空，addPiece 依次加段，display 显示。
 */
public class SpannableTextView extends TextView {

	/**
	 * Pieces build up until reset, and new ones reach the screen only on the next display call.
	 */
	private List<Piece> pieces = new ArrayList<Piece>();

	public SpannableTextView(Context context) {
		super(context);
	}

	public SpannableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addPiece(Piece piece) {
		pieces.add(piece);
	}

	public void reset() {
		pieces.clear();
		setText("");
	}

	public void display() {
		SpannableStringBuilder builder = new SpannableStringBuilder();
		for (Piece piece : pieces) {
			// Each piece gets its own colour span over exactly the characters it appended. For
			// example, pieces "72.5" and "kg" give spans 0 to 4 and 4 to 6.
			int start = builder.length();
			builder.append(piece.text);
			builder.setSpan(new ForegroundColorSpan(piece.textColor), start, builder.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		setText(builder);
	}

	public static class Piece {
		private final String text;
		private final int textColor;

		private Piece(Builder builder) {
			text = builder.text;
			textColor = builder.textColor;
		}

		public static class Builder {
			private final String text;
			/**
			 * Stays 0 unless textColor is called, and ARGB colour 0 is fully transparent.
			 */
			private int textColor;

			public Builder(String text) {
				this.text = text;
			}

			public Builder textColor(int textColor) {
				this.textColor = textColor;
				return this;
			}

			public Piece build() {
				return new Piece(this);
			}
		}
	}
}
