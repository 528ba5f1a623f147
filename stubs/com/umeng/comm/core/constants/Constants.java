// Stand-in for Umeng community's Constants: the image-picker request code and result key.
package com.umeng.comm.core.constants;

public class Constants {
	public static final int PICK_IMAGE_REQ_CODE = 0x101;
	public static final String FEED_IMAGES = "feed_images";
}
