/*
 * Shows indoor sport categories as rows with one picture and one name, reusing row views through a
 * holder kept in each view's tag. The picture is loaded from the category's picUrl1 through the
 * universal image loader, using the default options from DeviceUtils.
 */
package com.zenrelio.dl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.indoorsport.model.IndoorSportClassifysBean;
import com.zenrelio.dl.util.DeviceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 室内运动分类适配器
 *
 * 
 */
public class IndoorClassifyAdapter extends BaseAdapter {
    private List<IndoorSportClassifysBean.IndoorSportClassify> classifies;
    private LayoutInflater inflater;
    private Context context;

    public IndoorClassifyAdapter(Context context, List<IndoorSportClassifysBean.IndoorSportClassify> classifies) {
        this.context = context;
        // The list is held by reference, so the row count follows the caller's list.
        this.classifies = classifies;
    }

    @Override
    public int getCount() {
        return classifies.size();
    }

    @Override
    public Object getItem(int position) {
        return classifies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int pos, View view, ViewGroup arg2) {
        IndoorClassifyViewHolder indoorClassifyViewHolder;
        // Only a new row is inflated and searched for its views; a recycled row reuses the stored
        // holder.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.indoor_sport_plan_item, null);
            indoorClassifyViewHolder = new IndoorClassifyViewHolder();
            indoorClassifyViewHolder.imageView = (ImageView) view
                    .findViewById(R.id.img_plan_type_item);
            indoorClassifyViewHolder.textView = (TextView) view
                    .findViewById(R.id.tv_plan_type_item);
            view.setTag(indoorClassifyViewHolder);
        } else {
            indoorClassifyViewHolder = (IndoorClassifyViewHolder) view.getTag();
        }
        // The image is requested on every bind, recycled rows included, so the view is pointed at
        // this row's picture instead of the one it showed before.
        ImageLoader.getInstance().displayImage(classifies.get(pos).picUrl1, indoorClassifyViewHolder.imageView, DeviceUtils.getDefaultDisplayOptions());
        indoorClassifyViewHolder.textView.setText(classifies.get(pos).name);
        return view;
    }

    /**
     * Keeps the picture and name views of one row.
     */
    public final class IndoorClassifyViewHolder {
        public ImageView imageView;
        public TextView textView;
    }
}
