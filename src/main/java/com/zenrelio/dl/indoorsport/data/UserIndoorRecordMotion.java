/*
 * Carries one motion of a training record: its sort position, time and count, plus optional
 * library details.
 */
package com.zenrelio.dl.indoorsport.data;

import java.io.Serializable;

/**
 * 一次训练中完成的动作（user_indoor_record_motion）
 */
public class UserIndoorRecordMotion implements Serializable {
    public int motionId;
    public int unitSort;
    public int duration;
    public int numbers;
    public SysMotionLibrary motion;
}
