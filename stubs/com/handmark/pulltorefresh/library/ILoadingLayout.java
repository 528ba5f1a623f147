// Stand-in for the pull-to-refresh library's ILoadingLayout: the labels and icon of the pull header.
package com.handmark.pulltorefresh.library;

import android.graphics.drawable.Drawable;

public interface ILoadingLayout {
	void setPullLabel(CharSequence label);

	void setRefreshingLabel(CharSequence label);

	void setReleaseLabel(CharSequence label);

	void setLoadingDrawable(Drawable drawable);
}
