/*
 * Holds a single constant naming the red dot mipmap resource id.
 */
package com.zenrelio.dl.util;

import com.zenrelio.dl.R;

public class IconResources {
	public final static int iconResId = R.mipmap.red_dot;
}
