/*
 * Serializable description of one background sound, keyed by id in sys_sound.
 */
package com.zenrelio.dl.indoorsport.data;

import java.io.Serializable;

/**
 * 背景音乐（sys_sound）
 */
public class SysSound implements Serializable {
    public int id;
    public String md5;
    public String name;
    public String path;
    public int size;
}
