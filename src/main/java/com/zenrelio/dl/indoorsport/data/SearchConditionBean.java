/*
 * Plain holder for plan search filters plus paging offset and size; the Integer fields may be
 * null.
 */
package com.zenrelio.dl.indoorsport.data;

/**
 * 搜索条件
 */
public class SearchConditionBean {
    public String parts;
    public String aim;
    public String apparatus;
    public String planLable;
    public String sex;
    public Integer recommendFlag;
    public String userId;
    public String difficulty;
    public Integer classifyId;
    public int pageStart;
    public int pageSize;
}
