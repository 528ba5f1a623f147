/*
 * Wraps one BestRecord reference with a getter and setter; it stays null until set.
 */
package com.zenrelio.dl.bean;

import com.zenrelio.dl.mode.BaseItem;

public class SportCommonBean extends BaseItem {


    private static final long serialVersionUID = -1767439225722917793L;

    /**
     * 最佳纪录
     */
    private BestRecord bestRecord;

    public BestRecord getBestRecord() {
        return bestRecord;
    }

    public void setBestRecord(BestRecord bestRecord) {
        this.bestRecord = bestRecord;
    }

}
