/*
 * Holds one activity entry as public fields, with TABLE_CREATE giving the SQLite schema for
 * storing it. Columns of TABLE_CREATE carry the field names, but signStartTime, extData, joinPwd's
 * nested copy and the four route point fields have no column, and entryFee and expenses use
 * different types in column and field. The nested HDAttachData carries extra sign-up options, and
 * the route points are HdPassStatusItem objects.
 */
package com.zenrelio.dl.mode;

import com.zenrelio.dl.losingweight.bean.BaseDataObject;

import java.io.Serializable;
import java.util.List;

/**
 * 历史活动
 */
public class ActiontItem extends BaseDataObject implements Serializable {
    // domain建表
    public static final String TABLE_CREATE = "CREATE TABLE IF NOT EXISTS ActiontItem("
            + "id INTEGER PRIMARY KEY autoincrement,"
            + "userId  INTEGER,"
            + "actId INTEGER,"
            + "actSubType INTEGER,"
            + "actType INTEGER,"
            + "organizerId INTEGER,"
            + "organizerName varchar(25),"
            + "organizerNickName varchar(25),"
            + "consultTel varchar(25),"
            + "actStatus INTEGER,"
            + "signType INTEGER,"
            + "signPrecision INTEGER,"
            + "gatherRange INTEGER,"
            + "receiveEmail varchar,"
            + "endType INTEGER,"
            + "history INTEGER,"
            + "name varchar,"
            + "photo varchar,"
            + "content varchar(30),"
            + "startTime varchar(20),"
            + "endTime varchar(20),"
            + "signTime varchar(20),"
            + "signEndTime varchar(20),"
            + "maxPerson INTEGER,"
            + "minPerson INTEGER,"
            + "signPerson INTEGER,"
            + "range INTEGER," + "groupId INTEGER," + "groupName varchar,"
            + "share_url varchar," + "third_url varchar,"
            + "yuepao_type INTEGER," + "yuepao_param INTEGER,"
            + "password varchar," + "entryFee INTEGER," + "expenses varchar(4)," + "refundType varchar(4),"
            + "signBeforeEnd INTEGER," + "activitylabel INTEGER,"
            + "overFlag INTEGER," + "offficialsignid INTEGER," + "joinPwd varchar," + "sportId INTEGER," + "difficulty INTEGER," +
            "comments varchar"
            + ")";

    /**
     * Extra options for an activity, all strings except difficulty; consultTel, signBeforeEnd,
     * joinPwd and difficulty repeat outer fields of the same name, and signBeforeEnd is a String
     * here but an int outside, so the two copies are set separately and nothing keeps them equal.
     */
    public static class HDAttachData extends BaseDataObject implements Serializable {
        /**
         * 是否需要必须填姓名
         */
        public String nameMust;
        /**
         * 是否需要必须填部门
         */
        public String depMust;
        /**
         * 是否需要必须填电话
         */
        public String telMust;
        /**
         * 咨询电话
         */
        public String consultTel;
        /**
         * 签到时间阀值(小时)超过该阀值不能签到
         */
        public String signBeforeEnd;
        /**
         * 活动密码
         */
        public String joinPwd;
        /**
         * 活动难度系数
         */
        public int difficulty;

        public String v;
    }

    /**
     * Keeping this value fixed lets instances serialized earlier deserialize after compatible
     * field changes; changing it makes them fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    /**
     * TABLE_CREATE makes id an autoincrement primary key, so userId and actId may repeat across
     * rows.
     */
    public int userId;
    /**
     * 活动Id
     */
    public int actId;
    /**
     * 活动子类型
     */
    public int actSubType;
    /**
     * 活动类型
     */
    public int actType;
    /**
     * 组织者Id
     */
    public int organizerId;
    /**
     * 组织者名字
     */
    public String organizerName;
    /**
     * 组织者昵称
     */
    public String organizerNickName;
    /**
     * 咨询电话
     */
    public String consultTel;
    /**
     * 活动状态
     */
    public int actStatus;
    /**
     * 签到类型
     */
    public int signType;
    /**
     * 签到精度
     */
    public int signPrecision;
    /**
     * 签到范围
     */
    public int gatherRange;
    /**
     * 接收邮箱
     */
    public String receiveEmail;
    /**
     * 结束类型
     */
    public int endType;
    public int history;
    /**
     * 活动名称
     */
    public String name;
    /**
     * 头像或图片地址
     */
    public String photo;
    /**
     * 活动摘要
     */
    public String content;
    /**
     * 开始时间
     */
    public String startTime;
    /**
     * 结束时间
     */
    public String endTime;
    /**
     * 签到时间
     */
    public String signTime;
    /**
     * 签到开始时间
     */
    public String signStartTime;
    /**
     * 签到结束时间
     */
    public String signEndTime;
    /**
     * 最大参与人数
     */
    public int maxPerson;
    /**
     * 最少参与人数
     */
    public int minPerson;
    /**
     * 已签到人数
     */
    public int signPerson;
    /**
     * 活动范围
     */
    public int range;
    /**
     * 组Id
     */
    public int groupId;
    /**
     * 组名
     */
    public String groupName;
    // 网页分享地址
    public String share_url;
    /**
     * 第三方测试分享地址
     */
    public String third_url;
    /**
     * 约跑类型
     */
    public int yuepao_type;
    /**
     * 约跑参数
     */
    public int yuepao_param;
    /**
     * 密码
     */
    public String password;
    /**
     * 是否缴费
     */
    public String entryFee;
    /**
     * 路费
     */
    public int expenses;
    /**
     * 退款方式
     */
    public String refundType;
    /**
     * 签到时间阀值(小时)超过该阀值不能签到
     */
    public int signBeforeEnd;
    /**
     * activitylabel, offficialsignid and sportId each have an INTEGER column spelled the same way
     * in TABLE_CREATE, so a rename has to be made in both places.
     */
    public int activitylabel;
    /**
     * 是否完成
     */
    public int overFlag;
    public int offficialsignid;
    public int sportId;
    public String comments;

    /**
     * 附加信息
     */
    public HDAttachData extData;
    /**
     * 活动加密密码
     */
    public String joinPwd;

    /**
     * 难易程度
     */
    public int difficulty;

    /**
     * The route points have no column in TABLE_CREATE and are null until assigned; Java
     * serialization of an ActiontItem writes them too, so HdPassStatusItem must stay serializable.
     */
    public List<HdPassStatusItem> checkPoints;
    public HdPassStatusItem gatherPoint;
    public HdPassStatusItem startPoint;
    public HdPassStatusItem endPoint;
}
