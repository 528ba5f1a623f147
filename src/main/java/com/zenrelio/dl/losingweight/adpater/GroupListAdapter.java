/*
 * Binds group entries to list rows showing the group avatar, name and member count, recycling rows
 * through GroupViewHolder and loading avatars with ImageLoader2.
 */
package com.zenrelio.dl.losingweight.adpater;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.config.AppConstants;
import com.zenrelio.dl.losingweight.bean.LosingWeightBean;
import com.zenrelio.dl.tools.FormatUtils;
import com.zenrelio.dl.util.ImageLoader2;

import java.util.List;

@SuppressLint("ParserError")
public class GroupListAdapter extends BaseAdapter {


    private Context context;
    /**
     * Holds the group bound by the latest getView call. It is overwritten on every call and read
     * only inside that call.
     */
    private LosingWeightBean.LosingWeightGroupInfoBean currentGroup;
    private List<LosingWeightBean.LosingWeightGroupInfoBean> groups;

    private ImageLoader2 avatarLoader;


    public GroupListAdapter(Context context, List<LosingWeightBean.LosingWeightGroupInfoBean> groups) {
        this.context = context;
        avatarLoader = new ImageLoader2(context, true, 45.0f, 45.0f, 5);
        this.groups = groups;
    }

    @Override
    public int getCount() {
        // groups must be non-null, as there is no null check here.
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GroupViewHolder viewHolder = null;

        if (convertView == null) {
            // Inflated without a parent, so the root layout parameters from the row XML are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.losing_weight_class_item, null);
            viewHolder = new GroupViewHolder();
            viewHolder.avatar = ((ImageView) convertView
                    .findViewById(R.id.avatar));
            viewHolder.nameText = ((TextView) convertView
                    .findViewById(R.id.name));
            viewHolder.personNumText = ((TextView) convertView.findViewById(R.id.person_num));
            viewHolder.messageText = ((TextView) convertView
                    .findViewById(R.id.message));
            viewHolder.unreadNumText = ((TextView) convertView
                    .findViewById(R.id.unread_msg_number));
            viewHolder.timeText = ((TextView) convertView
                    .findViewById(R.id.time));
            viewHolder.msgStateImage = (ImageView) convertView.findViewById(R.id.msg_state);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupViewHolder) convertView.getTag();
        }
        currentGroup = groups.get(position);
        // The default group picture is set first, so a recycled row never keeps another group's
        // avatar when this group has no picUrl or while the remote image loads.
        viewHolder.avatar.setImageResource(R.drawable.qun_photo);
        if (!FormatUtils.isBlank(currentGroup.picUrl))
            avatarLoader.display(AppConstants.ApiEndpoints.API_HOST + currentGroup.picUrl, viewHolder.avatar);
        viewHolder.nameText.setText(currentGroup.groupName);
        // Only avatar, name and member count are bound. The other holder views keep their layout
        // content.
        viewHolder.personNumText.setText(currentGroup.curPerson + "人");
        return convertView;
    }

    private class GroupViewHolder {

        public ImageView avatar;
        public TextView nameText;
        public TextView messageText;
        public TextView personNumText;
        public TextView unreadNumText;
        public TextView timeText;
        public ImageView msgStateImage;
    }
}
