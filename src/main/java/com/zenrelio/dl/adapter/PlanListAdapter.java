/*
 * Lists sport plans; each row shows a name, a description and a picture, plus a marker on the plan
 * whose id matches the one stored in preferences. Pictures load through the universal image
 * loader, with options built once in the constructor and reused for every row.
 */
package com.zenrelio.dl.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dlsporting.server.common.model.Plan;
import com.zenrelio.dl.R;
import com.zenrelio.dl.tools.PrefsHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

/**
 * 计划列表适配器
 *
 */
public class PlanListAdapter extends BaseAdapter {
    private List<Plan> plans;
    private LayoutInflater inflater;
    private DisplayImageOptions imageOptions;
    private Context context;

    public PlanListAdapter(Context context, List<Plan> plans) {
        this.plans = plans;
        this.inflater = LayoutInflater.from(context);
        // The same placeholder is used while loading, for an empty URI and on failure. Resetting
        // before loading clears a recycled view's old picture, RGB_565 uses half the memory per
        // pixel of ARGB_8888, and images fade in over 300 ms.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.plan_default_pic)
                .showImageForEmptyUri(R.drawable.plan_default_pic)
                .showImageOnFail(R.drawable.plan_default_pic).resetViewBeforeLoading(true)
                .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300)).build();
        this.context = context;
    }


    @Override
    public int getCount() {
        // A null list counts as empty, which gives 0 rows.
        return plans == null ? 0 : plans.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    class PlanViewHolder {
        TextView nameView, describeView;
        ImageView picView;
        View addTipView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PlanViewHolder holder = null;
        // Only a new row is inflated and searched for its views; a recycled row reuses the holder
        // kept in its tag.
        if (convertView == null) {
            holder = new PlanViewHolder();
            convertView = inflater.inflate(R.layout.custom_plan_list_item, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.text_name);
            holder.describeView = (TextView) convertView.findViewById(R.id.text_describe);
            holder.picView = (ImageView) convertView.findViewById(R.id.img_custom_plan_pic);
            holder.addTipView = convertView.findViewById(R.id.tv_add_tip);
            convertView.setTag(holder);
        } else {
            holder = (PlanViewHolder) convertView.getTag();
        }

        // The id stored in the "login" preferences under "planId" is compared as text with the
        // plan's id; for example, a stored "12" marks only the plan whose id is 12.
        if (PrefsHelper.getPref(context, "login", "planId", "")
                .equals(String.valueOf(plans.get(position).getSysSportPlanId()))) {
            holder.addTipView.setVisibility(View.VISIBLE);
        } else {
            holder.addTipView.setVisibility(View.GONE);
        }

        holder.nameView.setText(plans.get(position).getSysSportPlanName());
        // The description is read straight from the field, while the name goes through its getter.
        holder.describeView.setText(plans.get(position).sysSportPlanDesc);

        // The picture URL is the path and the file name joined directly, with no separator added
        // between them.
        ImageLoader.getInstance().displayImage(
                plans.get(position).picPath + plans.get(position).picName, holder.picView,
                imageOptions);

        return convertView;
    }
}
