/*
 * Binds report entries to two-part rows: a name area that fills the row and a delete area whose
 * width the caller sets. Names are shown only for LosingWeightDailyBean entries. Taps on the
 * delete area are passed, with the row position, to an optional OnDeleteClickListener.
 */
package com.zenrelio.dl.losingweight.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.losingweight.bean.BaseDataObject;
import com.zenrelio.dl.losingweight.bean.LosingWeightBean;

import java.util.List;

public class ReportListAdapter extends BaseAdapter {

    private Context context;
    private List<BaseDataObject> items;
    /**
     * Width in pixels given to the delete area of every row. A value of 0 gives it no width.
     */
    private int deleteWidth = 0;

    private OnDeleteClickListener deleteListener = null;

    public ReportListAdapter(Context context, List<BaseDataObject> items,
                             int deleteWidth) {
        this.items = items;
        this.context = context;
        this.deleteWidth = deleteWidth;
    }

    public ReportListAdapter(Context context, List<BaseDataObject> items,
                             int deleteWidth, OnDeleteClickListener dListener) {
        this.items = items;
        this.context = context;
        this.deleteWidth = deleteWidth;
        this.deleteListener = dListener;
    }

    @Override
    public int getCount() {
        // A null list is shown as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ReportViewHolder viewHolder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.health_scale_evaluation_item, parent, false);
            viewHolder = new ReportViewHolder();
            viewHolder.leftItem = convertView.findViewById(R.id.item_left);
            viewHolder.rightItem = convertView.findViewById(R.id.item_right);
            viewHolder.nameText = ((TextView) convertView
                    .findViewById(R.id.text_name));
            viewHolder.deleteText = ((TextView) convertView
                    .findViewById(R.id.text_del));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ReportViewHolder) convertView.getTag();
        }

        BaseDataObject bean = items.get(position);
        // Other BaseDataObject types leave the name text as the recycled row last had it.
        if (bean instanceof LosingWeightBean.LosingWeightDailyBean) {
            LosingWeightBean.LosingWeightDailyBean dailyBean = (LosingWeightBean.LosingWeightDailyBean) bean;
            viewHolder.nameText.setText(dailyBean.reportName);
        }

        // 根据deleteWidth resetLayout
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // Layout parameters are rebuilt on each bind, so every row, new or recycled, gets a
        // full-width left area and a right area exactly deleteWidth wide. These are LinearLayout
        // parameters, so both areas must sit in a LinearLayout.
        viewHolder.leftItem.setLayoutParams(layoutParams);
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(
                deleteWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        viewHolder.rightItem.setLayoutParams(rightParams);

        // The listener is replaced on each bind so it captures this call's position. With no
        // OnDeleteClickListener, the tap is ignored.
        viewHolder.rightItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (deleteListener != null) {
                    deleteListener.onDeleteClick(v, position);
                }
            }
        });

        return convertView;
    }

    // ViewHolder封装对象
    private class ReportViewHolder {

        View leftItem;
        View rightItem;
        TextView nameText;
        TextView deleteText;
    }

    /**
     * Called with the tapped delete view and its row position. It can be supplied only through the
     * second constructor.
     */
    public interface OnDeleteClickListener {

        void onDeleteClick(View v, int position);
    }
}
