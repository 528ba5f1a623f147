/*
 * Binds FriendsItem search results into list rows, one row per item, and reuses row views through
 * a holder kept in each view's tag. Each bind sets a sex icon, a display name, an age label and a
 * signature. It then resets the avatar to a default picture chosen by sex before starting any
 * remote image load, so a recycled row does not keep the previous person's picture.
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
import com.zenrelio.dl.mode.FriendsItem;
import com.zenrelio.dl.tools.FormatUtils;
import com.zenrelio.dl.util.ImageLoader2;

import java.util.List;

/**
 * 查找朋友结果适配器
 *
 */
public class FindFriendAdapter extends BaseAdapter {
    /**
     * Held by reference and not copied, so callers that change the list must notify the adapter
     * for the rows to refresh.
     */
    private List<FriendsItem> friends;
    private LayoutInflater inflater;
    private ImageLoader2 imageLoader;

    public FindFriendAdapter(Context context, List<FriendsItem> friends) {
        // One loader is built per adapter with fixed options and shared by every row bind.
        imageLoader = new ImageLoader2(context, true, 50.0F, 50.0F, 3);
        this.friends = friends;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return friends.size();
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
        FindFriendViewHolder holder = null;
        FriendsItem item = friends.get(position);
        // Only a new row is inflated and searched for its child views; a recycled row reuses the
        // holder saved in its tag.
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.find_friend_result_item, null);
            holder = new FindFriendViewHolder();
            holder.headView = (ImageView) convertView.findViewById(R.id.img_head);
            holder.sexView = (ImageView) convertView.findViewById(R.id.img_sex);
            holder.nameView = (TextView) convertView.findViewById(R.id.text_name);
            holder.distanceView = (TextView) convertView.findViewById(R.id.text_distance);
            holder.describeView = (TextView) convertView.findViewById(R.id.text_describe);
            convertView.setTag(holder);
        } else {
            holder = (FindFriendViewHolder) convertView.getTag();
        }
        // Value 1 selects the male icon; every other value, 0 included, selects the female icon.
        if (item.sex == 1)
            holder.sexView.setImageResource(R.drawable.friend_near_male);
        else
            holder.sexView.setImageResource(R.drawable.friend_near_female);
        // A nickname that FormatUtils.isBlank rejects falls back to the username.
        String nickName = FormatUtils.isBlank(item.nickname) ? item.username : item.nickname;
        holder.nameView.setText(nickName);
        holder.distanceView.setText(item.age + "岁");
        holder.describeView.setText(item.signature);

        // The default avatar is set on every bind, before the load below, so it covers the wait
        // and any row that has no URL.
        if (item.sex == 1) {
            holder.headView.setImageResource(R.drawable.nomal_boy);
        } else {
            holder.headView.setImageResource(R.drawable.nomal_girl);
        }
        // Only an exactly empty string skips the load; any other value is passed to the loader
        // unchanged.
        if (!"".equals(item.head_url)) {
            imageLoader.display(item.head_url, holder.headView);
        }

        return convertView;
    }

    /**
     * Caches the row's child views so getView does not repeat findViewById on recycled rows.
     */
    public class FindFriendViewHolder {
        ImageView headView;
        ImageView sexView;
        TextView nameView;
        TextView distanceView;
        TextView describeView;
    }
}
