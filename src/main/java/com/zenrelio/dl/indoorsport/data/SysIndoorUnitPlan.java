/*
 * One unit of a system plan. unitMontion holds its motions in unit_sort order, as loaded by
 * SysIndoorUnitPlanSql.
 */
package com.zenrelio.dl.indoorsport.data;

import java.io.Serializable;
import java.util.List;

/**
 * 系统单元计划（sys_indoor_unit_plan）
 */
public class SysIndoorUnitPlan implements Serializable {
    public int planId;
    public int unitId;
    public String unitName;
    public int duration;
    public int motionNum;
    public List<SysIndoorUnitMotion> unitMontion;
}
