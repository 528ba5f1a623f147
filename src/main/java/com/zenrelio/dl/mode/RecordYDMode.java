/*
 * A Serializable record of one sport session, read and written through getters and setters, with a
 * few public fields. It keeps pairs of near-duplicate fields, user_id and userId, startTime and
 * userStartTime, endTime and userEndTime, id and actionId, each with its own accessors, and no
 * method copies one into the other. It does not extend BaseItem, so its id and getId are its own.
 */
package com.zenrelio.dl.mode;

import java.io.Serializable;

/**
 * 运动记录
 */
public class RecordYDMode implements Serializable {
    /**
     * Fixed so serialized records stay readable after compatible changes; other record classes use
     * the same number, which does no harm as the value is checked per class.
     */
    private static final long serialVersionUID = -2805284943658356093L;
    /**
     * user_id and userId are distinct fields: setUser_id does not change what getUserId returns,
     * so callers must read the one that was written.
     */
    private int user_id;
    private String actionName; // 运动名称
    private int actType;
    private double calorie;
    private double climbHeigh;
    private int distance;
    private double realSpeed;
    private int type;
    private int winStatu;
    private int duration;
    private String endTime;
    private String fileName;
    private String filePath;
    private String upload_path;
    private int id;
    private String startTime;
    private int winType;
    /**
     * A boolean that only callers set and read; it defaults to false.
     */
    private boolean showDayFlag;
    private int actionId;
    private int userId;
    private String name;
    private String userStartTime;
    private String userEndTime;
    private int subject;
    private int rankFlag;
    /**
     * stepRate, stepCount and sortId are public with no accessors and are not part of toString.
     */
    public int stepRate;
    public int stepCount;
    public int sortId;

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public int getWinType() {
        return winType;
    }

    public void setWinType(int winType) {
        this.winType = winType;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public double getCalorie() {
        return calorie;
    }

    public void setCalorie(double calorie) {
        this.calorie = calorie;
    }

    public double getClimbHeigh() {
        return climbHeigh;
    }

    public void setClimbHeigh(double climbHeigh) {
        this.climbHeigh = climbHeigh;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Returns this class's own id field, which is separate from actionId and from sortId.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * realSpeed is stored as given and is not computed from distance and duration.
     */
    public double getRealSpeed() {
        return realSpeed;
    }

    public void setRealSpeed(double realSpeed) {
        this.realSpeed = realSpeed;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * winStatu and winType are separate ints, and only winStatu appears in toString.
     */
    public int getWinStatu() {
        return winStatu;
    }

    public void setWinStatu(int winStatu) {
        this.winStatu = winStatu;
    }

    /**
     * Prints only some of the fields; actionName, winType, showDayFlag, actionId, userId, name,
     * userStartTime, userEndTime, subject, rankFlag and the public step and sort fields are left
     * out.
     */
    @Override
    public String toString() {
        return "RecordYDMode [user_id=" + user_id + ", actType=" + actType + ", calorie=" + calorie + ", climbHeigh=" + climbHeigh
                + ", distance=" + distance + ", duration=" + duration + ", endTime=" + endTime + ", fileName=" + fileName + ", filePath="
                + filePath + ", upload_path=" + upload_path + ", id=" + id + ", realSpeed=" + realSpeed + ", startTime=" + startTime
                + ", type=" + type + ", winStatu=" + winStatu + "]";
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * actType and type are separate ints; setting one leaves the other as it was.
     */
    public int getActType() {
        return actType;
    }

    public void setActType(int actType) {
        this.actType = actType;
    }

    public String getUpload_path() {
        return upload_path;
    }

    public void setUpload_path(String upload_path) {
        this.upload_path = upload_path;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public boolean isShowDayFlag() {
        return showDayFlag;
    }

    public void setShowDayFlag(boolean showDayFlag) {
        this.showDayFlag = showDayFlag;
    }

    public int getActionId() {
        return actionId;
    }

    public void setActionId(int actionId) {
        this.actionId = actionId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserEndTime() {
        return userEndTime;
    }

    public void setUserEndTime(String userEndTime) {
        this.userEndTime = userEndTime;
    }

    public String getUserStartTime() {
        return userStartTime;
    }

    public void setUserStartTime(String userStartTime) {
        this.userStartTime = userStartTime;
    }

    public int getSubject() {
        return subject;
    }

    public void setSubject(int subject) {
        this.subject = subject;
    }

    public int getRankFlag() {
        return rankFlag;
    }

    public void setRankFlag(int rankFlag) {
        this.rankFlag = rankFlag;
    }
}
