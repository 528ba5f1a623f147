/*
 * Shows a friends list split into letter sections, built on LetterListAdapter, which supplies the
 * list, context, inflater and the section lookups used here. The adapter keeps its own ArrayList:
 * the constructor copies the given items, setItems replaces the contents in place, and removeItem
 * drops one entry; the last two then redraw the list. Each row gets a section header when it is
 * the first row of its letter, a display name chosen by priority, the last message or the
 * signature, an unread badge, and an avatar. Two nickname values mark fixed entries that get their
 * own icons.
 */
package com.zenrelio.dl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.custom.letterview.CharacterParser;
import com.zenrelio.dl.custom.letterview.LetterListAdapter;
import com.zenrelio.dl.custom.letterview.PinyinComparator;
import com.zenrelio.dl.mode.FriendsItem;
import com.zenrelio.dl.util.DeviceUtils;
import com.zenrelio.dl.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友列表适配器
 *
 */
public class FriendListAdapter extends LetterListAdapter {
    private static final String TAG = "FriendListAdapter";
    private CharacterParser characterParser = CharacterParser.getInstance();
    @SuppressWarnings("unused")
    private PinyinComparator pinyinComparator;


    public FriendListAdapter(Context context, List<FriendsItem> list) {
        // The context, list and inflater assigned here are not declared in this class, so they
        // come from LetterListAdapter; initItems must run before any count or bind reads the list.
        this.context = context;
        initItems(list);
        this.inflater = LayoutInflater.from(context);
    }

    // 删除切换列表
    public void removeItem(int position) {
        // Removes by index from the adapter's own copy, so the list first passed to the
        // constructor is not touched.
        list.remove(position);
        notifyDataSetChanged();
    }

    // 更改切换列表
    public void setItems(List<FriendsItem> list) {
        // Copies the new items into the existing list, so later changes to the passed list do not
        // reach the adapter.
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    private void initItems(List<FriendsItem> list) {
        // Copies element by element into a new list, so the caller's list object is not kept.
        this.list = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            this.list.add(list.get(i));
        }
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FriendListViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new FriendListViewHolder();
            convertView = inflateView(R.layout.friend_list_item);
            viewHolder.catalogView = (TextView) convertView.findViewById(R.id.catalog);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.text_name);
            viewHolder.describeView = (TextView) convertView.findViewById(R.id.text_describe);
            viewHolder.countView = (TextView) convertView.findViewById(R.id.text_count);
            viewHolder.headView = (ImageView) convertView.findViewById(R.id.img_head);
            viewHolder.sexView = (ImageView) convertView.findViewById(R.id.img_sex);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FriendListViewHolder) convertView.getTag();
        }
        // Entries are cast to FriendsItem because the list comes from the superclass; a null entry
        // leaves the row's views as they were bound last.
        FriendsItem item = (FriendsItem) list.get(position);
        if (item != null) {
            // 根据position值来设置
            // 标签的可见与不可见
            int section = getSectionForPosition(position);
            // 是否为第一次出现的section标签
            if (section == -1) {
                // A section of -1 hides the header. Otherwise the header appears only at the first
                // position of that section, so a run of friends under one letter gets a single
                // header.
                viewHolder.catalogView.setVisibility(View.GONE);
            } else if (position == getPositionForSection(section)) {
                viewHolder.catalogView.setVisibility(View.VISIBLE);
                viewHolder.catalogView.setText(item.getSortLetters());
            } else {
                viewHolder.catalogView.setVisibility(View.GONE);
            }
            // title
            if(StringUtils.isNotBlank(item.remark)){
                // The name comes from the remark, then the nickname, then the username, taking the
                // first that StringUtils.isNotBlank accepts.
                viewHolder.nameView.setText(item.remark);
            }else if (StringUtils.isNotBlank(item.nickname)) {
                viewHolder.nameView.setText(item.nickname);
            } else {
                viewHolder.nameView.setText(item.username);
            }
            // A non-empty last message takes the place of the signature in the second line.
            if (item.lastMessage.isEmpty()) {
                viewHolder.describeView.setText(item.signature);
            } else {
                viewHolder.describeView.setText(item.lastMessage);
            }
            // The badge shows only for a positive count and is capped at 99; for example, 150
            // unread shows 99, and 0 hides the badge.
            if (item.messageCount > 0) {
                viewHolder.countView.setVisibility(View.VISIBLE);
                int count = item.messageCount;
                if (count > 99)
                    count = 99;
                //根据具体消息数量显示
                viewHolder.countView.setText(count + "");
            } else {
                viewHolder.countView.setVisibility(View.GONE);
            }
            // Default avatar by sex: 0 gives the girl picture and any other value the boy picture.
            // The branches below may replace it.
            if (item.sex == 0) {
                viewHolder.headView.setImageResource(R.drawable.nomal_girl);
            } else {
                viewHolder.headView.setImageResource(R.drawable.nomal_boy);
            }
            // 处理申请通知
            if ("申请通知".equals(item.nickname)) {
                // These two fixed nicknames mark special entries: they get a fixed icon, their sex
                // icon is hidden, and no remote avatar is loaded for them.
                viewHolder.headView.setImageResource(R.drawable.friend_myfriend_add);
                viewHolder.sexView.setVisibility(View.GONE);
            } else if ("群组".equals(item.nickname)) {
                viewHolder.headView.setImageResource(R.drawable.qun_photo);
                viewHolder.sexView.setVisibility(View.GONE);
            } else {
                // Ordinary friends make the sex icon visible again, because a recycled row may
                // have hidden it.
                viewHolder.sexView.setVisibility(View.VISIBLE);
                if (item.sex == 0) {
                    viewHolder.sexView.setImageResource(R.drawable.friend_near_female);
                } else {
                    viewHolder.sexView.setImageResource(R.drawable.friend_near_male);
                }
                // The remote avatar is loaded with the shared universal image loader and the
                // options from DeviceUtils; an exactly empty URL keeps the default picture.
                if (!"".equals(item.head_url)) {
                    ImageLoader.getInstance().displayImage(item.head_url, viewHolder.headView, DeviceUtils.getGirlDisplayOptions());
                }
            }
        }
        return convertView;
    }

    class FriendListViewHolder {
        TextView catalogView;
        TextView nameView;
        TextView describeView;
        TextView countView;
        ImageView headView;
        ImageView sexView;
    }
}
