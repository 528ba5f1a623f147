/*
 * Holds one indoor training record as it moves between the local record table and its callers,
 * together with the motions done in it. The local row id lives in the private id field behind
 * getId and setId, while indoorId carries the server's id.
 */
package com.zenrelio.dl.indoorsport.data;

import java.io.Serializable;
import java.util.List;

/**
 * 室内训练记录（user_indoor_record）。id 为本地 _id，indoorId 为服务器记录 id；status=1 表示已上传
 */
public class UserIndoorRecord implements Serializable {
    private int id;
    public int indoorId;
    public int userId;
    public int planId;
    public int unitId;
    public String planName;
    public int planType;
    public String startTime;
    public String endTime;
    public int duration;
    public double calorie;
    public int numbers;
    public int motionId;
    public int status;
    public int finishFlag;
    /**
     * Filled by UserIndoorRecordSql.query in unit_sort order; when it is null, add2List stores no
     * motion rows.
     */
    public List<UserIndoorRecordMotion> recordList;
    public UserIndoorPlan plan;
    public int avgDuration;
    public int currentPerson;
    public int difficulty;
    public String picUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<UserIndoorRecordMotion> getRecordList() {
        return recordList;
    }
}
