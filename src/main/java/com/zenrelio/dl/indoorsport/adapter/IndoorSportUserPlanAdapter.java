/*
 * Binds a user's indoor plans into list rows that show the name, an estimated calorie figure,
 * difficulty, average duration, the number of people training, a preview image and day or count
 * progress. The calorie estimate uses the current user's weight, or 70 when none is set. Preview
 * and start buttons hand the plan to IndoorSportMainActivity, so the context must be that
 * activity. A tap on the row opens IndoorSportDetailActivity with the plan and the same calorie
 * figure. While state is 1, rows get only a placeholder image. Finished plans whose planLable is 0
 * read their record count from the local database during binding.
 */
package com.zenrelio.dl.indoorsport.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.custom.ProgressBarWithSection;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.indoorsport.activity.IndoorSportDetailActivity;
import com.zenrelio.dl.indoorsport.activity.IndoorSportMainActivity;
import com.zenrelio.dl.indoorsport.data.UserIndoorPlan;
import com.zenrelio.dl.indoorsport.data.UserIndoorRecordSql;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.util.DeviceUtils;
import com.zenrelio.dl.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户计划显示
 */
public class IndoorSportUserPlanAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<UserIndoorPlan> userPlanList;
    private Context mContext;
    /**
     * Kept as text and parsed with Float.valueOf on every bind, so it must hold a number.
     */
    private String weight = "70";// 默认为70kg
    /**
     * Only the value 1 switches getView to placeholder mode; any other value binds the plan data.
     */
    private int state = 0;// 1，状态为加载更多

    public IndoorSportUserPlanAdapter(Context context, List<UserIndoorPlan> list) {
        this.mInflater = LayoutInflater.from(context);
        this.userPlanList = list;
        this.mContext = context;
        // The default weight is replaced only when a user is logged in and their weight string is
        // not empty.
        if (DLApplication.getInstance().currentUser != null && StringUtils.isNotEmpty(DLApplication.getInstance().currentUser.weight)) {
            weight = DLApplication.getInstance().currentUser.weight;
        }
    }

    /**
     * Does not redraw by itself; the new state applies the next time rows are bound.
     */
    public void setState(int state) {
        this.state = state;
    }

    @Override
    public int getCount() {
        return userPlanList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the UserIndoorPlan at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.indoor_sport_user_item, null);
            holder.tv_plan_name = (TextView) convertView.findViewById(R.id.tv_plan_name);
            holder.tv_yicanjia = (TextView) convertView.findViewById(R.id.tv_yicanjia);
            holder.ratingbar = (RatingBar) convertView.findViewById(R.id.ratingbar);
            holder.tv_avg2 = (TextView) convertView.findViewById(R.id.tv_avg2);
            holder.tv_all_people = (TextView) convertView.findViewById(R.id.tv_all_people);
            holder.tv_new_or_hot = (ImageView) convertView.findViewById(R.id.tv_new_or_hot);
            holder.plan_div = convertView.findViewById(R.id.plan_div);
            holder.yiwancheng = (LinearLayout) convertView.findViewById(R.id.linear_yiwancheng);
            holder.tv_kcal2 = (TextView) convertView.findViewById(R.id.tv_kcal2);
            holder.indoor_txt_yiwancheng = (TextView) convertView.findViewById(R.id.indoor_txt_yiwancheng);
            holder.linear_num_toady = (LinearLayout) convertView.findViewById(R.id.linear_num_toady);
            holder.tv_num_day = (TextView) convertView.findViewById(R.id.tv_num_day);
            holder.tv_unit = (TextView) convertView.findViewById(R.id.tv_unit);
            holder.preview = (Button) convertView.findViewById(R.id.preview);
            holder.start = (Button) convertView.findViewById(R.id.start);
            holder.indoor_sport_pre_img = (ImageView) convertView.findViewById(R.id.indoor_sport_pre_img);
            holder.indoor_sport_progress = (ProgressBarWithSection) convertView.findViewById(R.id.indoor_sport_progress);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // In this mode only the image is reset, so a recycled row keeps the texts and listeners
        // from its previous binding.
        if (state == 1) {// 加载更多
            holder.indoor_sport_pre_img.setImageResource(R.drawable.ll_default_preview);
        } else {
            UserIndoorPlan entity = userPlanList.get(position);
            // 计算预计消耗热量
            int kcal = Long.valueOf(Math.round(entity.calorie * (entity.duration / 60f) * Float.valueOf(weight))).intValue();
            holder.tv_kcal2.setText(kcal + "千卡");
            holder.tv_plan_name.setText(entity.planName);
            // The new/hot badge is hidden on every row; tv_yicanjia uses INVISIBLE, so it still
            // takes up its space in the layout.
            holder.tv_new_or_hot.setVisibility(View.GONE);
            holder.tv_yicanjia.setVisibility(View.INVISIBLE);
            // The bar has one section per unit of amount and fills currAmount of them.
            holder.indoor_sport_progress.setSectionNum(entity.amount);
            holder.indoor_sport_progress.setProgress(entity.currAmount);
            if (entity.finishFlag == 0) { // 未完成
                holder.yiwancheng.setVisibility(View.GONE);
                holder.linear_num_toady.setVisibility(View.VISIBLE);
                // When planLable is 0 an unfinished plan shows neither the day counter nor the
                // progress bar; otherwise the text reads, for example, "已完成 3 / 7 天".
                if (entity.planLable == 0) {
                    holder.linear_num_toady.setVisibility(View.INVISIBLE);
                    holder.indoor_sport_progress.setVisibility(View.INVISIBLE);
                } else {
                    holder.tv_num_day.setText("已完成 " + String.valueOf(entity.currAmount) + " / " + String.valueOf(entity.amount) + " 天");
                    holder.indoor_sport_progress.setVisibility(View.VISIBLE);
                }
            } else {// 已完成
                holder.yiwancheng.setVisibility(View.VISIBLE);
                holder.linear_num_toady.setVisibility(View.VISIBLE);
                if (entity.planLable == 0) {
                    // The count shown is the larger of the stored record count and currAmount: 5
                    // records with currAmount 3 shows 5, and 2 records with currAmount 3 shows 3.
                    // When getList returns null, currAmount is used.
                    UserIndoorRecordSql sql = new UserIndoorRecordSql(DatabaseHelper.getInstance(mContext));
                    ArrayList recordList = sql.getList(entity.planId);
                    if (recordList != null && recordList.size() >= entity.currAmount) {
                        holder.tv_num_day.setText("已完成 " + recordList.size() + " 次");
                    } else {
                        holder.tv_num_day.setText("已完成 " + entity.currAmount + " 次");
                    }
                    holder.indoor_sport_progress.setVisibility(View.INVISIBLE);
                } else {
                    holder.indoor_sport_progress.setVisibility(View.VISIBLE);
                    holder.tv_num_day.setText("已完成");
                }
            }
            holder.ratingbar.setRating(entity.difficulty);
            // avgDuration is divided by 60 and the result is labelled as minutes.
            holder.tv_avg2.setText(entity.avgDuration / 60 + "分钟");
            //正在训练人数
            holder.tv_all_people.setText(entity.currPerson + "人正在训练");
            // The image URL is the path and the file name joined directly, with no separator
            // added.
            ImageLoader.getInstance().displayImage(entity.prePicPath + entity.prePicName, holder.indoor_sport_pre_img, DeviceUtils.getDefaultDisplayOptions());
            // The buttons carry the plan in their tag, so each click acts on the plan last bound
            // to that row even after recycling.
            holder.preview.setTag(entity);
            holder.preview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserIndoorPlan plan = (UserIndoorPlan) view.getTag();
                    ((IndoorSportMainActivity) mContext).previewMotions(plan);
                }
            });
            holder.start.setTag(entity);
            holder.start.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserIndoorPlan plan = (UserIndoorPlan) view.getTag();
                    ((IndoorSportMainActivity) mContext).startTraining(plan);
                }
            });
            holder.plan_div.setTag(entity);
            // A second tag, keyed by R.id.actionbarLayoutId, carries the kcal shown in the row, so
            // the detail screen receives the same figure as text.
            holder.plan_div.setTag(R.id.actionbarLayoutId, kcal);
            holder.plan_div.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserIndoorPlan plan = (UserIndoorPlan) view.getTag();
                    Intent intent = new Intent(mContext, IndoorSportDetailActivity.class);
                    // The "finish" extra is added only when finishFlag is 1; for other values it
                    // is absent.
                    if (plan.finishFlag == 1) {
                        intent.putExtra("finish", true);
                    }
                    intent.putExtra("item", plan);
                    intent.putExtra("calorie", String.valueOf(view.getTag(R.id.actionbarLayoutId)));
                    mContext.startActivity(intent);
                }
            });
        }
        return convertView;
    }

    /**
     * Caches the looked-up child views so that recycled rows skip findViewById.
     */
    class ViewHolder {
        View plan_div;
        TextView tv_plan_name;
        TextView tv_yicanjia;
        RatingBar ratingbar;
        TextView tv_avg2;
        TextView tv_all_people;
        ImageView tv_new_or_hot;
        LinearLayout yiwancheng;
        LinearLayout linear_num_toady;
        ImageView indoor_sport_pre_img;
        TextView tv_kcal2;
        TextView indoor_txt_yiwancheng;
        TextView tv_num_day;
        TextView tv_unit;
        Button preview;
        Button start;
        ProgressBarWithSection indoor_sport_progress;
    }
}
