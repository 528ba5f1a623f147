/*
 * Models chart data: a result wrapper with request status, refusal text, user id, previous and
 * next markers, a date range and a list of items. Each item pairs a date with a float value, a
 * description, an order number and a validity flag. Items are equal when their date strings match
 * and sort by order, so a hash set keeps one item per date while sorting follows order.
 */
package com.zenrelio.dl.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录图形
 */
public class RecordChartsBean {
    // 前端使用数据模型
    public static class RecordChartsItem implements Comparable<RecordChartsItem> {
        public String date = "";// 日期
        public float num = 0;// 数值
        public String dateDesc = "";// 日期描述
        public int order; // 排序依据
        /**
         * Defaults to true; only the five-argument constructor can set it false.
         */
        public boolean valid = true; // 数据是否有效

        public RecordChartsItem(){
        }

        public RecordChartsItem(String date, float num, String dateDesc, int order) {
            this.date = date;
            this.num = num;
            this.dateDesc = dateDesc;
            this.order = order;
        }

        public RecordChartsItem(String date, float num, String dateDesc, int order, boolean valid) {
            this.date = date;
            this.num = num;
            this.dateDesc = dateDesc;
            this.order = order;
            this.valid = valid;
        }

        @Override
        public boolean equals(Object other) {
            boolean sameItem = false;

            if (other != null && other == this) {
                sameItem = true;
            } else if (other != null && getClass() == other.getClass()) {
                RecordChartsItem item = (RecordChartsItem) other;
                // Only the date is compared; num, order and valid are ignored, so two items for
                // the same day with different values are equal.
                sameItem = date.equals(item.date);
            }

            return sameItem;
        }

        @Override
        public int hashCode() {
            // Built from the date alone, matching equals so equal items hash alike.
            return date.hashCode() * 29;
        }

        @Override
        public int compareTo(RecordChartsItem other) {
            // Ascending by order: 3 against 5 gives -1, 5 against 3 gives 1. Equal orders give 0
            // even when dates differ, so a sorted set would keep only one of them.
            return order > other.order ? 1 : (order < other.order ? -1 : 0);
        }
    }

    public static class RecordChartsResultBean{
        public String reqResult = "";
        public String refuse = "";
        public String refuseDesc = "";// 拒绝描述
        public String userId = "";// 用户ID
        public String previous = "";
        public String next = "";
        public String dateStart = "";
        public String dateEnd = "";
        public List<RecordChartsItem> dataList = new ArrayList<RecordChartsItem>();
    }
}
