/*
 * Binds punch-card posts to rows showing the poster's avatar, name and time, the first attached
 * picture, an icon for the card type and, when present, the first evaluation. Remote images load
 * through Universal Image Loader, with one shared option set for card pictures. A caller can
 * register an IOnItemImageClickListener to learn which row's picture was tapped.
 */
package com.zenrelio.dl.losingweight.adpater;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.config.AppConstants;
import com.zenrelio.dl.losingweight.bean.PunchCardBean;
import com.zenrelio.dl.tools.DateUtils2;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.util.DeviceUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class LosingWeightCardListAdapter extends BaseAdapter {

    private Context context;
    private List<PunchCardBean.CardResult> cards;

    /**
     * Options for the card picture only. Avatars use DeviceUtils.getGirlDisplayOptions.
     */
    private DisplayImageOptions imageOptions;

    public interface IOnItemImageClickListener {
        void onClick(View v, int position);
    }

    private IOnItemImageClickListener itemImageClickListener = null;

    public LosingWeightCardListAdapter(Context context, List<PunchCardBean.CardResult> cards) {
        this.cards = cards;
        this.context = context;
        // Loading, empty-URI and failure states all show the default picture. The view is reset
        // before each load, so a recycled row does not show the previous card's picture while
        // loading. RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4, halving memory at
        // the cost of alpha.
        imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.hd_defalut_pic)
                .showImageForEmptyUri(R.drawable.hd_defalut_pic).showImageOnFail(R.drawable.hd_defalut_pic)
                .resetViewBeforeLoading(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).build();
    }

    /**
     * Must be set before rows are drawn, because getView attaches the click handler only while a
     * listener is present.
     */
    public void setOnItemImageClickListener(IOnItemImageClickListener itemImageClickListener) {
        this.itemImageClickListener = itemImageClickListener;
    }

    @Override
    public int getCount() {
        // A null list is shown as empty.
        return cards == null ? 0 : cards.size();
    }

    @Override
    public Object getItem(int position) {
        return cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CardViewHolder cardHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.punch_card_item, parent, false);
            cardHolder = new CardViewHolder();
            cardHolder.headerImage = (ImageView) convertView.findViewById(R.id.img_header_punch_card);
            cardHolder.nameText = (TextView) convertView.findViewById(R.id.tv_name_punch_card);
            cardHolder.timeText = (TextView) convertView.findViewById(R.id.tv_time_punch_card);
            cardHolder.cardPic = (ImageView) convertView.findViewById(R.id.card_pic);
            cardHolder.sijiaoLayout = convertView.findViewById(R.id.linear_sijiao_evaluate);
            cardHolder.sijiaoHeaderImage = (ImageView) convertView.findViewById(R.id.img_header_sijiao);
            cardHolder.sijiaoNameText = (TextView) convertView.findViewById(R.id.tv_name_sijiao);
            cardHolder.sijiaoTimeText = (TextView) convertView.findViewById(R.id.tv_time_sijiao);
            cardHolder.msgText = (TextView) convertView.findViewById(R.id.tv_name_msg);
            cardHolder.dakaTypeImage = (ImageView) convertView.findViewById(R.id.daka_type_pic);
            convertView.setTag(cardHolder);
        } else {
            cardHolder = (CardViewHolder) convertView.getTag();
        }
        PunchCardBean.CardResult card = cards.get(position);
        cardHolder.nameText.setText(card.nickName);
        // gmtCreate is reformatted from yyyy-MM-dd HH:mm:ss to MM-dd HH:mm for display.
        cardHolder.timeText.setText(DateUtils2.convertDateFormat("yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm", card.gmtCreate));
        // headUrl is relative, so the API host is prepended before the result passes through
        // MapUtils.extractUrl.
        ImageLoader.getInstance().displayImage(
                MapUtils.extractUrl(AppConstants.ApiEndpoints.API_HOST + card.headUrl),
                cardHolder.headerImage, DeviceUtils.getGirlDisplayOptions());
        if (card.attachments != null && !card.attachments.isEmpty()) {
            ImageLoader.getInstance().displayImage(card.attachments.get(0).picUrl, cardHolder.cardPic, imageOptions);
        } else {
            // A null URI still goes through the loader, which shows the empty-URI placeholder and
            // so clears any picture left in a recycled row.
            ImageLoader.getInstance().displayImage(null, cardHolder.cardPic, imageOptions);
        }

        // Only the first forum action is shown: its avatar, name, numeric score as text, and
        // detail message. With none, the evaluation block is hidden.
        if (card.forumActions != null && !card.forumActions.isEmpty()) {
            cardHolder.sijiaoLayout.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(
                    MapUtils.extractUrl(AppConstants.ApiEndpoints.API_HOST + card.forumActions.get(0).headUrl),
                    cardHolder.sijiaoHeaderImage, DeviceUtils.getGirlDisplayOptions());
            cardHolder.sijiaoNameText.setText(card.forumActions.get(0).nickName);
            cardHolder.sijiaoTimeText.setText(card.forumActions.get(0).score + "");
            cardHolder.msgText.setText(card.forumActions.get(0).actDetail);
        } else {
            cardHolder.sijiaoLayout.setVisibility(View.GONE);
        }
        // forumType 0 to 4 choose the workout, breakfast, lunch, dinner or snack icon. Any other
        // value leaves the icon the recycled row already had.
        if (card.forumType == 0) {
            cardHolder.dakaTypeImage.setImageResource(R.drawable.daka_workout);
        } else if (card.forumType == 1) {
            cardHolder.dakaTypeImage.setImageResource(R.drawable.daka_breakfast);
        } else if (card.forumType == 2) {
            cardHolder.dakaTypeImage.setImageResource(R.drawable.daka_lunch);
        } else if (card.forumType == 3) {
            cardHolder.dakaTypeImage.setImageResource(R.drawable.daka_dinner);
        } else if (card.forumType == 4) {
            cardHolder.dakaTypeImage.setImageResource(R.drawable.daka_snack);
        }



        if (itemImageClickListener != null) {
            // The position is stored in the picture's tag and read back on click, so the handler
            // reports the row this view currently shows.
            cardHolder.cardPic.setTag(position);
            cardHolder.cardPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    itemImageClickListener.onClick(v, (Integer) v.getTag());
                }
            });
        }
        return convertView;
    }

    private class CardViewHolder {

        ImageView headerImage;
        TextView nameText;
        TextView timeText;
        ImageView cardPic;
        View sijiaoLayout;
        ImageView sijiaoHeaderImage;
        TextView sijiaoNameText;
        TextView sijiaoTimeText;
        TextView msgText;
        ImageView dakaTypeImage;
    }
}
