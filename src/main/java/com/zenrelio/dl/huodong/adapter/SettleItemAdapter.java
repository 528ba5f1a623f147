/*
 * Binds settlement items to rows of the pay_for_the_account_item layout, showing amount, detail
 * text, creation time and status name. Rows are recycled through a view holder kept in each view's
 * tag. The two-argument constructor stores the caller's list by reference, and getCount and
 * getView read from it directly.
 */
package com.zenrelio.dl.huodong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.huodong.bean.HDDataBean;
import com.zenrelio.dl.tools.MapUtils;

import java.util.List;

public class SettleItemAdapter extends BaseAdapter {
    private Context context;
    private List<HDDataBean.SettleItem > items;

    /**
     * Stores only the context. items stays unassigned.
     */
    public SettleItemAdapter(Context context1) {
        context=context1;
    }

    public SettleItemAdapter(Context context1,List<HDDataBean.SettleItem > itemList) {
      context=context1;
        items=itemList;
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
        // Every row reports id 0, so ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SettleItemViewHolder viewHolder;

        // The child views are looked up only when a row is first inflated. Recycled rows reuse the
        // holder from their tag.
        if (convertView==null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.pay_for_the_account_item,null);
            viewHolder =new SettleItemViewHolder();

            viewHolder.messageView = (TextView) convertView.findViewById(R.id.tv_item_message);
            viewHolder.moneyView = (TextView) convertView.findViewById(R.id.tv_item_money);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.tv_item_time);
            viewHolder.stateView = (TextView) convertView.findViewById(R.id.tv_item_state);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SettleItemViewHolder) convertView.getTag();
        }

        HDDataBean.SettleItem settleItem = items.get(position);
        // The status view is set visible on every bind, so a recycled row shows it whatever
        // visibility it had before.
        viewHolder.stateView.setVisibility(View.VISIBLE);
        // tradeNum is in hundredths. For example, 1500 becomes 15.0 before TWO_DECIMAL_FORMAT is
        // applied.
        viewHolder.moneyView.setText(MapUtils.TWO_DECIMAL_FORMAT.format(settleItem.tradeNum/100.0f));//金额
        viewHolder.messageView.setText(settleItem.tradeDetail);//消息
        viewHolder.timeView.setText(settleItem.createTime);//时间
        viewHolder.stateView.setText(settleItem.statusName);//状态

        return convertView;
    }


    /**
     * Caches the four text views of one row for reuse when the row is recycled.
     */
    class SettleItemViewHolder {
        public TextView messageView;
        public TextView moneyView;
        public TextView timeView;
        public TextView stateView;
    }
}
