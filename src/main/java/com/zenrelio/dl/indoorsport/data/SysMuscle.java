/*
 * Serializable pair of a muscle's numeric id and its name.
 */
package com.zenrelio.dl.indoorsport.data;

import java.io.Serializable;

/**
 * 肌肉（sys_muscle），SysMuscleSql 读写的单元
 */
public class SysMuscle implements Serializable {
    public int muscleId;
    public String muscleName;
}
