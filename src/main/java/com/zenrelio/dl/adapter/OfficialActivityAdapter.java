/*
 * Binds activity items into picture rows from hd_official_item, showing the state label only for
 * status 3. Rows are reused through a tag holder. A picture path is loaded as is when it starts
 * with http: or https:; otherwise the API host is prefixed first.
 */
package com.zenrelio.dl.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.config.AppConstants;
import com.zenrelio.dl.mode.ActiontItem;
import com.zenrelio.dl.util.DeviceUtils;
import com.zenrelio.dl.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 官方活动
 */
public class OfficialActivityAdapter extends BaseAdapter {
    private List<ActiontItem> items;

    private Context context;

    private ActiontItem currentItem;

    public OfficialActivityAdapter(Context context, List<ActiontItem> items) {
        this.context = context;
        this.items = items;
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OfficialHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.hd_official_item, null);
            holder = new OfficialHolder();
            holder.picImage = (ImageView) convertView.findViewById(R.id.img_official_pic);
            holder.stateText = (TextView) convertView.findViewById(R.id.textview_hd_state);
            convertView.setTag(holder);
        } else {
            holder = (OfficialHolder) convertView.getTag();
        }
        // Positions past the end of the list return the reused view without binding it.
        if (items.size() > position) {
            currentItem = items.get(position);
            // The state label is shown only for status 3; all other statuses hide it.
            if (currentItem.actStatus == 3) {
                holder.stateText.setVisibility(View.VISIBLE);
            } else {
                holder.stateText.setVisibility(View.GONE);
            }
            // With an empty photo the loader is not called, so the image view shows the default
            // picture.
            if (!TextUtils.isEmpty(currentItem.photo)) {
                if (currentItem.photo.startsWith("http:") || currentItem.photo.startsWith("https:")) {
                    ImageLoader.getInstance().displayImage(currentItem.photo, holder.picImage, DeviceUtils.getDisplayOptions(R.drawable.hd_defalut_pic));
                } else {
                    ImageLoader.getInstance().displayImage(StringUtils.addUrlPrefix(AppConstants.ApiEndpoints.API_HOST + currentItem.photo), holder.picImage, DeviceUtils.getDisplayOptions(R.drawable.hd_defalut_pic));
                }
            } else {
                // Cancelling any pending load for this reused view stops an earlier row's picture
                // from arriving after the default picture is set.
                ImageLoader.getInstance().cancelDisplayTask(holder.picImage);
                holder.picImage.setImageResource(R.drawable.hd_defalut_pic);
            }
        }
        return convertView;
    }

    public class OfficialHolder {

        public ImageView picImage;

        public ImageView extraImage;

        public TextView stateText;

    }

}
