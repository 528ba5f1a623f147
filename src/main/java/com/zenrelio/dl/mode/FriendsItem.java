/*
 * A friend entry built on UserItem whose equality and hash depend only on fUserId.
 */
package com.zenrelio.dl.mode;

import android.graphics.drawable.Drawable;

public class FriendsItem extends UserItem {
    private static final long serialVersionUID = -2209919343131921517L;
    public int messageCount = 0;
    public int dateFlag;
    public String distance = ""; // 已走里程
    public String duration = ""; // 已走时间
    public int addStatue = 0; // 添加好友的状态
    public String remark; // 备注
    public int age = 0;
    public double lat = 0; // 纬度
    public double lng = 0; // 经度
    public double dis; // 与好友距离
    public String fUserId = "";
    public Drawable drawable;
    public boolean isChecked;
    public String lastMessage = ""; // 最后一次聊天记录

    /**
     * Entries with the same fUserId are equal whatever their other fields, and a subclass instance
     * never equals a FriendsItem because getClass must match.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        if (obj == this)
            return true;
        if (getClass() != obj.getClass())
            return false;
        FriendsItem item = (FriendsItem) obj;
        if (this.fUserId.equals(item.fUserId))
            return true;
        else
            return false;
    }

    @Override
    public int hashCode() {
        // Derived from fUserId alone to match equals; a null fUserId throws here and in equals.
        int hashcode = fUserId.hashCode();
        hashcode = hashcode * 39;
        return hashcode;
    }
}
