/*
 * Serializable system plan record. SysIndoorPlanSql copies its scalar fields to matching columns
 * and keeps the two id arrays as single joined strings.
 */
package com.zenrelio.dl.indoorsport.data;

import java.io.Serializable;

/**
 * 系统训练计划（sys_indoor_plan）。planLable：0单次 1组合；apparatus、trainParts 为器械、部位 id
 */
public class SysIndoorPlan implements Serializable {
    public int planId;
    public String planName;
    public String picPath;
    public String picName;
    public String prePicPath;
    public String prePicName;
    public int amount;
    public String[] apparatus;
    public String[] trainParts;
    public int duration;
    public int avgDuration;
    public int planLable;
    public int difficulty;
    public int recommendFlag;
    public int currPerson;
    public int userPlanTag;
    public double calorie;
    public String aimDescrible;
    public String timeDescrible;
    public String requireDescrible;
    public String applyDescrible;
    public String attenDescrible;
    public String summary;
    public String comments;

    /**
     * Returns planId, the same value SysIndoorPlanSql uses as the row key for updates and lookups.
     */
    public int getId() {
        return planId;
    }
}
