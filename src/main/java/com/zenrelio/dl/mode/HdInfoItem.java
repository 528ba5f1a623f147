/*
 * Result of one activity for a user, with TABLE_CREATE as the SQLite schema; its columns use the
 * same snake_case names as the fields, plus a recordTime column that has no field here.
 */
package com.zenrelio.dl.mode;

import com.zenrelio.dl.losingweight.bean.BaseDataObject;

/**
 * 活动记录信息
 */
public class HdInfoItem extends BaseDataObject {
    // domain建表
    public static final String TABLE_CREATE = "CREATE TABLE IF NOT EXISTS HdInfoItem(" + "id INTEGER PRIMARY KEY autoincrement,"
            + "userId  INTEGER," + "act_id INTEGER," + "act_sub_type INTEGER," + "user_rank INTEGER,"
            + "calorie double,climbHeigh double," + "distance INTEGER,speed float,duration INTEGER,end_type INTEGER,"
            + "name varchar(30)," + "user_start_time varchar(20)," + "user_end_time varchar(20),"
            + "update_time varchar(20),recordTime varchar(20)," + "score_sended INTEGER," + "point_sended INTEGER,"
            + "locat_sended INTEGER,rankFlag INTEGER," + "stepCount INTEGER," + "upload_path varchar(80))";

    private static final long serialVersionUID = -2805284943658356093L;
    public int userId;
    public double calorie; // 使用卡路里
    public double climbHeigh; // 上升高度
    public int distance; // 距离
    public int duration; // 用时
    public int end_type;
    public String name; // 活动名称
    public int rankFlag;
    public int act_id; // 活动Id
    public int act_sub_type; // 活动子类型
    public int user_rank; // 用户排名
    /**
     * speed is a float in both field and column, while calorie and climbHeigh are double in both.
     */
    public float speed; // 活动速度
    public String user_start_time; // 活动开始时间
    public String user_end_time; // 活动结束时间
    public String update_time; // 更新时间
    /**
     * score_sended, point_sended and locat_sended each have their own INTEGER column and are set
     * independently of one another.
     */
    public int score_sended; // 是否分数已上传
    public int point_sended;
    public int locat_sended; // 是否坐标位置已上传
    public int stepCount;//总步数
    public String upload_path; // 上传路径
}
