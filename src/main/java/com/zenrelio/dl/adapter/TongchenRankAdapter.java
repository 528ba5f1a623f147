/*
 * Fills the rows of a city ranking list from a list of RankItem, reusing row views through a
 * ViewHolder kept in the view's tag. Each row shows the rank, name, distance, like count and PK
 * count, with a gender placeholder avatar that is replaced by the item's picture when a URL
 * exists. The adapter itself handles clicks on the like and PK areas. It reads the row's RankItem
 * from the clicked view's tag and sends a Message to the given Handler, with what 0 for like, 1
 * for PK, and the item in obj.
 */
package com.zenrelio.dl.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.mode.RankItem;
import com.zenrelio.dl.util.DeviceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 同城排行adapter
 */
public class TongchenRankAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private List<RankItem> rankItems;
    private LayoutInflater inflater;
    /**
     * Receives the like and PK click messages.
     */
    private Handler handler;

    public TongchenRankAdapter(Context context, List<RankItem> rankItems, Handler handler) {
        this.context = context;
        this.rankItems = rankItems;
        this.handler = handler;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return rankItems.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the RankItem.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A view is inflated only when none is recycled. The holder is then stored in the plain
        // tag, so the view lookups happen once per view.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.friend_rank_item, null);

            holder = new ViewHolder();
            holder.textRank = (TextView) convertView.findViewById(R.id.text_rank);
            holder.textName = (TextView) convertView.findViewById(R.id.text_name);
            holder.textDistance = (TextView) convertView.findViewById(R.id.text_distance);
            holder.textZanNum = (TextView) convertView.findViewById(R.id.text_zan_num);
            holder.textPkNum = (TextView) convertView.findViewById(R.id.text_pk_num);
            holder.imgHead = (ImageView) convertView.findViewById(R.id.img_head);
            holder.imgZan = (ImageView) convertView.findViewById(R.id.img_zan);
            holder.imgPk = (ImageView) convertView.findViewById(R.id.img_pk);
            holder.lineZan = (RelativeLayout) convertView.findViewById(R.id.line_zan);
            holder.linePk = (RelativeLayout) convertView.findViewById(R.id.line_pk);

            convertView.setTag(holder);

            // Listeners are attached once per new view. Because views are reused, the current item
            // comes from the tags set on every bind below.
            holder.lineZan.setOnClickListener(this);//赞
            holder.linePk.setOnClickListener(this);//Pk
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //需要设这些tag，是为了判断是哪个item
        RankItem rankItem = rankItems.get(position);
        // Stored under a key, so it sits beside the holder tag without replacing it.
        convertView.setTag(R.id.item_tag, rankItem);
        holder.lineZan.setTag(rankItem);
        holder.linePk.setTag(rankItem);
        // A null rank clears the text view.
        if (rankItem.getRank() != null)
            holder.textRank.setText("" + rankItem.getRank());
        else
            holder.textRank.setText("");
        holder.textName.setText(rankItem.getName());
        holder.textDistance.setText(rankItem.getDistance());
        holder.textZanNum.setText("" + rankItem.getSupportNum());
        holder.textPkNum.setText("" + rankItem.getPkNum());
        // "0" gets the girl placeholder, and any other value, null included, gets the boy one,
        // which stays if no picture loads.
        if ("0".equals(rankItem.getSex())) {
            holder.imgHead.setImageResource(R.drawable.nomal_girl);
        } else {
            holder.imgHead.setImageResource(R.drawable.nomal_boy);
        }
        String imgUrl = rankItem.getPicUrl();
        if (!TextUtils.isEmpty(imgUrl)) {
            ImageLoader.getInstance().displayImage(
                    imgUrl, holder.imgHead, DeviceUtils.getGirlDisplayOptions());
        } else {
            // Cancels any load still pending for the view's previous item, so it does not replace
            // the placeholder.
            ImageLoader.getInstance().cancelDisplayTask(holder.imgHead);
        }

        return convertView;
    }

    /**
     * Null gives "0"; otherwise the value is formatted to two decimals, so 3.456 gives "3.46".
     */
    public String formatDecimal(Double up) {
        if (up == null) {
            return "0";
        }
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(up);
    }

    @Override
    public void onClick(View v) {
        // A fresh Message is made on each click, so obj and what never carry over from an earlier
        // click.
        Message msg = new Message();
        RankItem rankItem = (RankItem) v.getTag();
        msg.obj = rankItem;
        // Clicks from any other view send nothing.
        switch (v.getId()) {
            case R.id.line_zan:
                msg.what = 0;
                handler.sendMessage(msg);
                break;
            case R.id.line_pk:
                msg.what = 1;
                handler.sendMessage(msg);
                break;
        }

    }

    /**
     * ViewHolder
     */
    public class ViewHolder {
        TextView textRank;
        ImageView imgHead;
        TextView textName;
        TextView textDistance;
        TextView textZanNum;
        TextView textPkNum;
        ImageView imgZan;
        ImageView imgPk;
        RelativeLayout lineZan;
        RelativeLayout linePk;
    }
}
