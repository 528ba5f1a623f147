/*
 * Holds one motion slot of a user plan unit: which motion, its sort position, count, duration and
 * rest, plus library details attached when the slot is read.
 */
package com.zenrelio.dl.indoorsport.data;

import java.io.Serializable;

/**
 * 用户计划单元中的动作（user_indoor_unit_motion）
 */
public class UserIndoorUnitMotion implements Serializable {
    public int id;
    public int userId;
    public int planId;
    public int unitId;
    public int unitSort;
    public int motionId;
    public int motionNum;
    public int motionDuration;
    public int restDuration;
    public SysMotionLibrary montionInfo;

    public int getId() {
        return id;
    }
}
