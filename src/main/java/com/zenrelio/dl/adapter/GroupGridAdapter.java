/*
 * Fills a grid with group tiles, each showing the group's name and picture, and can end the grid
 * with one extra tile for adding group members. getCount decides how many cells exist, and getView
 * maps any position past the end of the group list to that add tile. setGroups swaps in a new
 * group list and redraws the grid.
 */
package com.zenrelio.dl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dlsporting.server.common.model.GroupInfo;
import com.zenrelio.dl.R;
import com.zenrelio.dl.config.AppConstants;
import com.zenrelio.dl.tools.FormatUtils;
import com.zenrelio.dl.util.ImageLoader2;

import java.util.List;

/**
 * 群GridView适配器
 *
 */
public class GroupGridAdapter extends BaseAdapter {
    private List<GroupInfo> groups;
    private LayoutInflater inflater;
    private ImageLoader2 imageLoader;
    /**
     * When true and no cap is set, one extra cell is counted for the add tile.
     */
    private boolean showAddButton = true;
    /**
     * -1 means no cap. Any other value limits the cell count and also leaves out the add tile.
     */
    private int maxCount = -1;

    public GroupGridAdapter(List<GroupInfo> groups, Context context) {
        this.groups = groups;
        this.inflater = LayoutInflater.from(context);
        this.imageLoader = new ImageLoader2(context, true, 75.0F, 75.0F, 3);
    }

    public void setShowAddButton(boolean showAddButton) {
        this.showAddButton = showAddButton;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    @Override
    public int getCount() {
        // Example: 5 groups with no cap gives 6 cells when the add tile is on and 5 when it is
        // off; maxCount 3 gives 3 cells, and maxCount 8 gives 5.
        return groups == null ? 0 : maxCount != -1 ? groups.size() < maxCount ? groups.size() : maxCount :
                showAddButton ? groups.size() + 1 : groups.size();
    }

    public void setGroups(List<GroupInfo> groups){
        this.groups = groups;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, so nothing is carried over from a recycled view.
        GroupGridViewHolder holder = new GroupGridViewHolder();
        convertView = inflater.inflate(R.layout.group_grid_list_item, null);
        holder.headView = (ImageView) convertView.findViewById(R.id.img_head);
        holder.tagView = (ImageView) convertView.findViewById(R.id.img_tag);
        holder.nameView = (TextView) convertView.findViewById(R.id.text_nickname);

        // Positions below the group count show groups; the position right after them shows the add
        // tile.
        if (position < groups.size()) {
            GroupInfo info = groups.get(position);
            holder.tagView.setVisibility(View.GONE);
            holder.nameView.setText(info.getGroupName());
            if (info.getGroupType() == 0) {
                holder.headView.setImageResource(R.drawable.qun_photo);
            } else {
                holder.headView.setImageResource(R.drawable.super_qun);
            }

            if(!FormatUtils.isBlank(info.getPicPath())) {
                // A path containing "http" is used as a full URL. Otherwise the host constant, the
                // path and the picture name are joined, and the load is skipped when the picture
                // name is blank.
                if(info.getPicPath().contains("http")) {
                    imageLoader.display(info.getPicPath(), holder.headView);
                }else if(!FormatUtils.isBlank(info.getPicName())){
                    imageLoader.display(AppConstants.ApiEndpoints.API_HOST + info.getPicPath() + info.getPicName(), holder.headView);
                }
            }
        } else {
            holder.tagView.setVisibility(View.GONE);
            holder.headView.setImageResource(R.drawable.qun_creat_photo);
            holder.nameView.setText("添加群成员");
        }
        return convertView;
    }

    class GroupGridViewHolder {
        ImageView headView;
        ImageView tagView;
        TextView nameView;
    }
}
