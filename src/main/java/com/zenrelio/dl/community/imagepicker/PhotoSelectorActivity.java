package com.zenrelio.dl.community.imagepicker;

import com.zenrelio.dl.activity.ImageGridActivity;

/**
 * 选择图片（extra key_max 为最多张数），结果见 ImageGridFragment
 */
public class PhotoSelectorActivity extends ImageGridActivity {
}
