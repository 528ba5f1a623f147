/*
 * Shows a list of motion-library entries, each row with a loaded image, the motion name and a
 * check icon, and tracks at most one selected row by index. Taps on a row's check icon only report
 * that row's position to the hosting IndoorSportReplaceActivity. The activity then calls
 * setSelect, which stores the index and redraws every visible row so only the chosen one shows the
 * checked icon. The context passed in must be that activity, because the click handler casts it.
 */
package com.zenrelio.dl.indoorsport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.indoorsport.activity.IndoorSportReplaceActivity;
import com.zenrelio.dl.indoorsport.data.SysMotionLibrary;
import com.zenrelio.dl.indoorsport.model.IndoorSportResourceUtil;
import com.zenrelio.dl.util.DeviceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class IndoorSportReplaceAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<SysMotionLibrary> listPlanItem;
    private Context context;
    /**
     * Index of the selected row, compared with each position in getView; -1, the start value,
     * matches no row, so every row shows the unchecked icon.
     */
    private int checked = -1;
    private ImageView checkedView;

    public IndoorSportReplaceAdapter(Context context, List<SysMotionLibrary> listPlanItem) {
        this.mInflater = LayoutInflater.from(context);
        this.listPlanItem = listPlanItem;
        this.context = context;
    }

    @Override
    public int getCount() {
        return listPlanItem.size();
    }

    @Override
    public Object getItem(int position) {
        return listPlanItem.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so an id is only stable while the list order stays the
        // same.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.indoor_sport_replace_item, null);
            holder.img_replace = (ImageView) view.findViewById(R.id.img_replace);
            holder.tv_motion_name_item = (TextView) view.findViewById(R.id.tv_motion_name_item);
            holder.checkbox_replace = (ImageView) view.findViewById(R.id.checkbox_replace);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // A new holder starts with pos -1, so its image always loads; a recycled row already bound
        // to this same position skips the reload and avoids restarting the image request.
        if (holder.pos != position) {
            ImageLoader.getInstance().displayImage(IndoorSportResourceUtil.getImageUrl(listPlanItem.get(position).montionResource), holder.img_replace, DeviceUtils.getDefaultDisplayOptions());
        }
        holder.tv_motion_name_item.setText(listPlanItem.get(position).motionName);
        if(position==checked){
            holder.checkbox_replace.setImageResource(R.drawable.qun_invite2);
        }else{
            holder.checkbox_replace.setImageResource(R.drawable.qun_invite1);
        }
        holder.pos = position;
        // The position travels on the view's tag, so the listener reads it at click time instead
        // of capturing it; the listener is replaced on each bind.
        holder.checkbox_replace.setTag(position);
        holder.checkbox_replace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((IndoorSportReplaceActivity) context).selectMotion((Integer) view.getTag());
            }
        });

        return view;
    }

    class ViewHolder {
        ImageView img_replace;
        ImageView checkbox_replace;
        TextView tv_motion_name_item;
        int pos = -1;
    }

    /**
     * Calls notifyDataSetChanged so every visible row re-binds and only the new index gets the
     * checked icon; passing -1 clears the selection.
     */
    public void setSelect(int checked) {
        this.checked = checked;
        notifyDataSetChanged();
    }

    public int getSelect() {
        return this.checked;
    }
}
