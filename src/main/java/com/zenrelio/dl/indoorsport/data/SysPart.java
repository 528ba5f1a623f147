/*
 * Serializable pair of a body part's numeric id and its name.
 */
package com.zenrelio.dl.indoorsport.data;

import java.io.Serializable;

/**
 * 锻炼部位（sys_part）
 */
public class SysPart implements Serializable {
    public int partId;
    public String partName;
}
