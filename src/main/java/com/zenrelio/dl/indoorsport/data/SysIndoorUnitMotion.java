/*
 * One motion step of a system unit. montionInfo is the full library record, which
 * SysIndoorUnitPlanSql attaches when reading.
 */
package com.zenrelio.dl.indoorsport.data;

import java.io.Serializable;

/**
 * 系统计划单元中的动作（sys_indoor_unit_motion）
 */
public class SysIndoorUnitMotion implements Serializable {
    public int planId;
    public int motionId;
    public int motionNum;
    public int motionDuration;
    public int restDuration;
    public SysMotionLibrary montionInfo;
}
