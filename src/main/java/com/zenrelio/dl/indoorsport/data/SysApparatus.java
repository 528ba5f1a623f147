/*
 * Serializable holder for one apparatus: its numeric id and display name.
 */
package com.zenrelio.dl.indoorsport.data;

import java.io.Serializable;

/**
 * 训练器械（sys_apparatus）
 */
public class SysApparatus implements Serializable {
    public int apparatus;
    public String apparatusName;
}
