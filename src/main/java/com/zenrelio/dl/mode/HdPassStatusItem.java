/*
 * A point on an activity route with its coordinates, order and check-in state; ActiontItem keeps
 * its check points and its gather, start and end points as objects of this class. Most fields are
 * private behind getters and setters, while address, userId, showPic, fileName, barcodeText and
 * signType are public.
 */
package com.zenrelio.dl.mode;

/**
 * 经过的点
 */
public class HdPassStatusItem extends BaseItem {
    /**
     * Other record classes use the same number; Java checks it per class, so the shared value
     * causes no clash, and changing it only breaks reading earlier serialized points.
     */
    private static final long serialVersionUID = -2805284943658356093L;
    private int act_id;
    public String address;
    private int type;
    public String userId = "";
    private int seq;
    private double longitude;
    private double latitude;
    private int passed; //是否已签到
    private String pass_time; //通过时间
    private int duration;
    private int sended; // 是否已上传
    private String update_time;
    public String showPic;
    public String fileName;
    public String barcodeText;
    public int signType; // 签到类型

    /**
     * Leaves every field at its default, with userId as an empty string, to be filled through the
     * setters.
     */
    public HdPassStatusItem() {

    }

    /**
     * Arguments come as address, type, latitude, longitude, so latitude precedes longitude; seq,
     * passed, act_id and the rest stay at defaults.
     */
    public HdPassStatusItem(String ad, int p, double la, double lo) {
        address = ad;
        type = p;
        latitude = la;
        longitude = lo;
    }

    public int getAct_id() {
        return act_id;
    }

    public void setAct_id(int act_id) {
        this.act_id = act_id;
    }

    /**
     * address is also public, so a direct write and setAddress change the same field.
     */
    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public int getPassed() {
        return passed;
    }

    public void setPassed(int passed) {
        this.passed = passed;
    }

    public String getPass_time() {
        return pass_time;
    }

    public void setPass_time(String pass_time) {
        this.pass_time = pass_time;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getSended() {
        return sended;
    }

    public void setSended(int sended) {
        this.sended = sended;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

}
