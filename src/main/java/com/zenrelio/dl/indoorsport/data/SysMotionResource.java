/*
 * Serializable record of one motion resource. Its motionId, flag and tag together form the key
 * that SysMotionResourceSql updates by.
 */
package com.zenrelio.dl.indoorsport.data;

import java.io.Serializable;

/**
 * 动作资源（sys_motion_resource）。flag：0图片 1视频 2语音 3预览视频 4预览语音；tag：性别
 */
public class SysMotionResource implements Serializable {
    public int motionId;
    public int resourceType;
    public String resourcePath;
    public String resourceName;
    public int flag;
    public int tag;
    public int resourceSize;
    public String resourceMd5;
}
