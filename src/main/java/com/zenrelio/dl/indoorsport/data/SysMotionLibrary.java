/*
 * Serializable motion record. SysMotionLibrarySql saves the scalar fields listed in its columns
 * and fills montionResource from sys_motion_resource when reading.
 */
package com.zenrelio.dl.indoorsport.data;

import java.io.Serializable;
import java.util.List;

/**
 * 动作库（sys_motion_library）。measure：1按个数 2按时间
 */
public class SysMotionLibrary implements Serializable {
    public int motionId;
    public String motionName;
    public String motionFullName;
    public int parts;
    public int apparatus;
    public int aim;
    public String breathe;
    public int sex;
    public int difficulty;
    public int measure;
    public String essentials;
    public List<SysPart> dlParts;
    public List<SysMotionResource> montionResource;
}
