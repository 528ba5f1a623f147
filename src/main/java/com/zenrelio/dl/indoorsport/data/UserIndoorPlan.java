/*
 * Serializable user copy of a training plan. sysPlanId points at the source system plan, and
 * planId is the user row key. currNum and currAmount hold the progress written by
 * UserIndoorPlanSql.updateFlagNum.
 */
package com.zenrelio.dl.indoorsport.data;

import java.io.Serializable;
import java.util.Date;

/**
 * 用户训练计划（user_indoor_plan）。finishFlag=1 表示计划已完成（存于 flag 列）；
 * planTag=1 为暖身、放松等辅助计划，不列入“我的计划”
 */
public class UserIndoorPlan implements Serializable {
    public int userId;
    public int sysPlanId;
    public int planId;
    public String planName;
    public String picPath;
    public String picName;
    public String prePicPath;
    public String prePicName;
    public Date startTime;
    public int amount;
    public String[] apparatus;
    public String[] trainParts;
    public int duration;
    public int avgDuration;
    public int planLable;
    public int difficulty;
    public int currNum;
    public int currAmount;
    public int currPerson;
    /**
     * After a read, flag and finishFlag hold the same stored value. On save, only finishFlag is
     * written to the flag column.
     */
    public int flag;
    public int finishFlag;
    public int planTag;
    public double calorie;
    public String aimDescrible;
    public String timeDescrible;
    public String requireDescrible;
    public String applyDescrible;
    public String attenDescrible;
    public String summary;
    public String comments;
}
