package com.zenrelio.dl.mode;

import com.zenrelio.dl.losingweight.bean.BaseDataObject;

/**
 * 通用运动元数据，用来上传保存通用运动数据，不分具体运动类型
 */
public class CommonSportItem extends BaseDataObject {
    /**
     * Only actType tells sports apart. Per-sport details such as distance or pace are not held
     * here.
     */
    public int userId;
    public String appActId; // 手机端的actId
    public int actId; // 运动Id
    public int actType; // 运动类型
    public int status; // 状态
    public String startTime; // 开始时间
    public String endTime; // 结束时间
    public int duration; // 时长
    public double calorie; // 卡路里
    public int feeling; // 运动心情
    public int scoreSended;
}
