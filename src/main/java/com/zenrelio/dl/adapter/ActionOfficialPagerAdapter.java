/*
 * Pages a list of official activities in a ViewPager, one image per page. Each page loads the
 * item's midPicUrl through the shared ImageLoader, unless the one-time disk space check from the
 * constructor failed, in which case a toast is shown instead. Tapping an image opens HdWebActivity
 * with a URL built from the activity id and the current user id. notifyDataSetChanged and
 * getItemPosition work as a pair, so a data change rebuilds every page instead of keeping stale
 * ones.
 */
package com.zenrelio.dl.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.dlsporting.server.common.model.ActionOfficialDetail;
import com.zenrelio.dl.R;
import com.zenrelio.dl.activity.HdWebActivity;
import com.zenrelio.dl.config.AppConstants;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.util.DiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 活动推荐的翻页适配器
 *
 */
public class ActionOfficialPagerAdapter extends PagerAdapter {
    /**
     * Held by reference, so changes made by the caller show only after notifyDataSetChanged.
     */
    private List<ActionOfficialDetail> details;
    private LayoutInflater inflater;
    private Context context;
    private DisplayImageOptions imageOptions;
    /**
     * Checked once here; later changes in free space are not seen.
     */
    private boolean storageAvailable;

    /**
     * How many more getItemPosition calls must answer POSITION_NONE.
     */
    private int pendingRefreshCount = 0;

    public ActionOfficialPagerAdapter(Context context, List<ActionOfficialDetail> details) {
        super();
        this.details = details;
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Resetting the view keeps a reused ImageView from showing an old picture, and RGB_565
        // uses two bytes per pixel instead of four.
        imageOptions = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .build();
        storageAvailable = DiskCache.hasEnoughSpace();
    }

    @Override
    public int getCount() {
        return details.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        View view = inflater.inflate(R.layout.recommend_news_item, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.img);
        ((ViewPager) container).addView(view);

        ActionOfficialDetail detail = details.get(position);
        String imageUrl = detail.midPicUrl;
        // A null or empty URL leaves the image empty, but the page is still clickable.
        if (imageUrl != null && !"".equals(imageUrl)) {

            if (!storageAvailable) {
                // A toast is shown for every page built while space is short.
                Toast.makeText(context, "存储空间不足，请清理空间后使用",
                        Toast.LENGTH_SHORT).show();
            } else {
                ImageLoader.getInstance()
                        .displayImage(imageUrl, imageView, imageOptions);
            }
        }
        // The tag lets the click handler read this page's item.
        imageView.setTag(detail);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionOfficialDetail action = (ActionOfficialDetail) v.getTag();
                Intent intent = new Intent(context,
                        HdWebActivity.class);
                intent.putExtra("actionId", "" + action.offActionId);
                // "isMy" = "0" is added only when the action's user id, as text, equals the
                // current user id.
                if (DLApplication.userId.equals("" + action.userId)) {
                    intent.putExtra("isMy", "0");
                }
                // For example, offActionId 12 and userId "7" give API_HOST +
                // "/officialActivity/12/7.do".
                intent.putExtra("urlStr", AppConstants.ApiEndpoints.API_HOST + String
                        .format("/officialActivity/%s/%s.do", action.offActionId, DLApplication.userId));
                intent.putExtra("nameStr", action.actionName);

                context.startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public void notifyDataSetChanged() {
        // Set before super, because super makes the ViewPager call getItemPosition for each
        // current page. With 3 items, the next 3 calls return POSITION_NONE, so each page is
        // destroyed and rebuilt.
        this.pendingRefreshCount = this.getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        if (pendingRefreshCount > 0) {
            pendingRefreshCount--;
            return POSITION_NONE;
        } else {
            // Once the count is used up, pages are kept as they are.
            return super.getItemPosition(object);
        }
    }
}
