/*
 * Binds a list of account bill items to rows of the pay_billing_details_item layout. Each row
 * shows the amount, creation time, status name and a message built from the trade type and
 * optional detail. Row views are recycled through a view holder stored in the view's tag. The
 * adapter keeps the caller's list reference, so changes to that list appear after the list view is
 * refreshed.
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
import com.zenrelio.dl.util.StringUtils;

import java.util.List;

public class AccountBillAdapter extends BaseAdapter {
    private Context context;
    private List<HDDataBean.AccountBillItem > items;

    public AccountBillAdapter(Context context,List<HDDataBean.AccountBillItem > itemList) {
        this.context=context;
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
        AccountBillViewHolder viewHolder;

        // A new row is inflated only when there is no recycled view. Its child views are found
        // once and cached in the tag, and a recycled view reuses that holder.
        if (convertView==null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.pay_billing_details_item,null);
            viewHolder =new AccountBillViewHolder();

            viewHolder.messageView = (TextView) convertView.findViewById(R.id.tv_item_message);
            viewHolder.moneyView = (TextView) convertView.findViewById(R.id.tv_item_money);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.tv_item_time);
            viewHolder.stateView = (TextView) convertView.findViewById(R.id.tv_item_state);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AccountBillViewHolder) convertView.getTag();
        }

        HDDataBean.AccountBillItem billItem = items.get(position);
        // tradeNum is in hundredths. For example, 2599 becomes 25.99 before formatting, and the
        // float division keeps the fraction.
        viewHolder.moneyView.setText(MapUtils.TWO_DECIMAL_FORMAT.format(billItem.tradeNum/100.0f));//金额
        viewHolder.timeView.setText(billItem.createTime);//时间
        viewHolder.stateView.setText(billItem.statusName);//状态

        // With a detail, the message reads "type name:detail". With an empty detail, only the type
        // name is shown, so no trailing colon appears.
        if (StringUtils.isNotEmpty(billItem.tradeDetail)){
            viewHolder.messageView.setText(billItem.tradeTypeName+":"+billItem.tradeDetail);
        } else{
            viewHolder.messageView.setText(billItem.tradeTypeName);
        }

        return convertView;
    }

    /**
     * Holds the four text views of one row so rebinding skips repeated findViewById calls.
     */
    class AccountBillViewHolder {
        public TextView messageView;
        public TextView moneyView;
        public TextView timeView;
        public TextView stateView;
    }
}
