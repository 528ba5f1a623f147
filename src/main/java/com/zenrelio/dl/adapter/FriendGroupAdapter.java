/*
 * Binds GroupItem entries into list rows that show a group avatar, the group name, a member count
 * or a fixed label, and a row of interest tags. In selectable mode each row has a radio button for
 * single selection. The chosen index is kept in checkedPosition, and each GroupItem's check tag
 * mirrors it: the old item is set to 0 and the new one to 1 before the list is redrawn. Radio
 * clicks and setCheckedPosition update the same state, and getView reads each item's check tag
 * back to set its button.
 */
package com.zenrelio.dl.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.mode.GroupInterestItem;
import com.zenrelio.dl.mode.GroupItem;
import com.zenrelio.dl.tools.FormatUtils;
import com.zenrelio.dl.util.ImageLoader2;

import java.util.List;

/**
 * 群和兴趣圈适配器
 *
 */
@SuppressLint("ParserError")
public class FriendGroupAdapter extends BaseAdapter {
    private Context context;
    private List<GroupItem> groups;
    private ImageLoader2 imageLoader;
    private LinearLayout.LayoutParams tagParams;
    private boolean showCheckBox = false;
    /**
     * Index of the selected group, or -1 when none is selected. It must stay in step with the
     * items' check tags, because the old selection is cleared by looking up the item at this
     * index.
     */
    int checkedPosition = -1; // 默认没有一项被选中
    /**
     * Overwritten on every getView call and valid only during that bind, which is why the click
     * listener reads the position from the button tag instead.
     */
    private GroupItem currentGroup;
    private TextView interestView;

    public FriendGroupAdapter(Context context, List<GroupItem> groups) {
        this.context = context;
        this.imageLoader = new ImageLoader2(this.context, true, 45.0F, 45.0F, 5);
        this.groups = groups;
    }

    /**
     * Enables the per-row radio buttons used for single selection.
     */
    public FriendGroupAdapter(Context context, List<GroupItem> groups, boolean isCheckBox) {
        this.context = context;
        this.imageLoader = new ImageLoader2(this.context, true, 45.0F, 45.0F, 5);
        this.groups = groups;
        showCheckBox = true;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FriendGroupViewHolder holder = null;
        if (convertView == null) {
            // A new row is inflated only when no view is offered for reuse; otherwise the holder
            // stored in the tag is used.
            convertView = LayoutInflater.from(context).inflate(R.layout.friend_group_main_item, null);
            holder = new FriendGroupViewHolder();
            holder.headerView = (ImageView) convertView.findViewById(R.id.item_header);
            holder.titleView = (TextView) convertView.findViewById(R.id.item_title);
            holder.personNumView = (TextView) convertView.findViewById(R.id.item_person_num);
            holder.xqLayout= (LinearLayout) convertView.findViewById(R.id.line_xq);
            holder.groupLayout = (LinearLayout) convertView.findViewById(R.id.line_group);
            holder.radioButton = (RadioButton) convertView.findViewById(R.id.radioButton1);
            convertView.setTag(holder);
        } else {
            holder = (FriendGroupViewHolder) convertView.getTag();
        }

        currentGroup = groups.get(position);
        if (currentGroup.getGroupType() == 0) {
            // The header view's tag under R.id.aim_0 records 1 for group type 0 and 2 for any
            // other type, together with the matching default picture.
            holder.headerView.setTag(R.id.aim_0, 1);
            holder.headerView.setImageResource(R.drawable.qun_photo);
        } else {
            holder.headerView.setTag(R.id.aim_0, 2);
            holder.headerView.setImageResource(R.drawable.super_qun);
        }
        // A non-blank picture URL then replaces the default picture through the shared loader.
        if (!FormatUtils.isBlank(currentGroup.getPicUrl())) {
            imageLoader.display(currentGroup.getPicUrl(), holder.headerView);
        }

        if (showCheckBox) {
            holder.radioButton.setVisibility(View.VISIBLE);
            // The position is stored on the button itself because a recycled row keeps its button,
            // so reading the tag at click time gives the row's current index.
            holder.radioButton.setTag(position);
            holder.radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: with row 2 selected, a click on row 5 sets item 2's tag to 0 and
                    // item 5's tag to 1, redraws the list, then stores 5.
                    int yourChoice = (Integer) v.getTag();
                    if (checkedPosition != -1) {
                        groups.get(checkedPosition).setCheckTag(0);
                    }
                    groups.get(yourChoice).setCheckTag(1);
                    notifyDataSetChanged();
                    checkedPosition = yourChoice;
                }
            });
            // The checked state comes only from the item's tag, so a recycled button shows the
            // right state for its new row.
            holder.radioButton.setChecked(currentGroup.getCheckTag() != 0);
        }
        holder.titleView.setText(currentGroup.getGroupName());
        if (currentGroup.getGroupType() == 0) {
            // Type 0 shows the current member count with a suffix; other types show a fixed label
            // in place of a count.
            holder.personNumView.setText(currentGroup.getCurPerson() + "人");
        } else {
            holder.personNumView.setText("团体群");
        }
        addInterestTags(holder.xqLayout,currentGroup.getGroupXQ());
        return convertView;
    }

    private class FriendGroupViewHolder {
        public ImageView headerView;
        public TextView titleView;
        public TextView personNumView;
        public Gallery gallery;
        public LinearLayout xqLayout,groupLayout;
        public RadioButton radioButton;
    }

    public int getCheckedPosition() {
        return checkedPosition;
    }

    public void setCheckedPosition(int position) {
        // Positions at or beyond the list size are ignored and the selection stays as it was. For
        // example, with 4 groups, 4 does nothing and 3 selects the last group.
        if (position < groups.size()) {
            if (checkedPosition != -1) {
                groups.get(checkedPosition).setCheckTag(0);
            }
            checkedPosition = position;
            groups.get(position).setCheckTag(1);
            notifyDataSetChanged();
        }
    }

    private void addInterestTags(LinearLayout xqLayout, List<GroupInterestItem> gxq) {
        // Builds one small text tag per interest inside the given layout.
        int size=gxq.size();
        GroupInterestItem item;
        // New layout params are made on each call and shared by every tag added in that call; the
        // right margin of 20 spaces the tags apart.
        tagParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        tagParams.setMargins(0,0,20,0);
        // Clearing first stops tags from piling up when a recycled row is rebound to another
        // group's interests.
        xqLayout.removeAllViews();
        for(int i=0;i< size;i++) {
            item=gxq.get(i);
            // An interest whose sport name is blank produces no tag.
            if(!FormatUtils.isBlank(item.getSportName())) {
                interestView=new TextView(context);
                interestView.setText(item.getSportName());
                interestView.setTextSize(10.0f);
                interestView.setBackgroundResource(R.drawable.corners_group_white);
                interestView.setTextColor(Color.parseColor("#707070"));
                interestView.setPadding(10,5, 10, 5);
                interestView.setLayoutParams(tagParams);
                xqLayout.addView(interestView);
            }
        }
    }
}
