/*
 * Carries one unit of a user's plan: its name, totals for duration, calorie and motion count, the
 * training way, and the unit's motions.
 */
package com.zenrelio.dl.indoorsport.data;

import java.io.Serializable;
import java.util.List;

/**
 * 用户单元计划（user_indoor_unit_plan），flag=1 表示该单元已完成
 */
public class UserIndoorUnitPlan implements Serializable {
    public int userId;
    public int planId;
    public int unitId;
    public String unitName;
    public int duration;
    public float calorie;
    public int motionNum;
    public int trainWay;
    public int flag;
    public List<UserIndoorUnitMotion> unitMontion;
}
