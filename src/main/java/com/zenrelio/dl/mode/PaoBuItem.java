/*
 * Holds one run: ids, start and end time, totals such as duration, distance, calorie and
 * elevation, heart-rate values, and time, speed and distance for each of four phases (warm,
 * steady, relex, sprint), plus upload flags and a list of RunPacerItem paces. All values go
 * through plain accessors with no checks or derived fields, so nothing keeps the totals consistent
 * with the phase values. The nested Feeling class stores a mood for a sport record as its own
 * object, while the run itself keeps only an int feeling.
 */
package com.zenrelio.dl.mode;

import java.util.List;

/**
 * 跑步记录
 */
public class PaoBuItem extends BaseItem {
    /**
     * Shares its value with other record classes; Java matches it per class, so changing it only
     * breaks reading earlier serialized PaoBuItem objects.
     */
    private static final long serialVersionUID = -2805284943658356093L;
    private int act_id;
    /**
     * act_type and type are separate fields with separate accessors; setting one leaves the other
     * unchanged.
     */
    private int act_type; // 上传运动类型
    private int type;
    /**
     * Stored as text, unlike the int act_id, and neither is derived from the other.
     */
    private String app_act_id; // 手机端保存的actId
    private int status; // 上传状态
    private String start_time; // 运动开始时间
    private String end_time; // 运动结束时间
    private int duration; // 运动时长
    private double calorie; // 卡路里
    private double elevation; // 海拔
    private int hr_max; // 最大心率
    private int hr_average; // 平均心率
    private int hr_beat;
    private int distance; // 距离
    /**
     * Average speed is stored as given and is not recomputed when distance or duration change.
     */
    private double speed; // 平均速度
    private int warm_time; // 热身时间
    private double warm_speed; // 热身速度
    private int warm_distance; // 热身距离
    private double steady_speed; // 稳跑速度
    private int steady_time; // 稳跑时间
    private int steady_distance; // 稳跑距离
    private int relex_time; // 放松时间
    private double relex_speed; // 放松速度
    private int relex_distance; // 放松距离
    private int sprint_time; // 冲刺时间
    private double sprint_speed; // 冲刺速度
    private int sprint_distance; // 冲刺距离
    private int score_sended;
    private int locat_sended;
    private String upload_path; // 上传路径
    private int rankFlag; // 是否排名
    private int feeling;
    /**
     * getPaces returns this same list and setPaces keeps the caller's list without copying, so
     * edits through either side change the record's paces; the field is null until set.
     */
    private List<RunPacerItem> paces;
    /**
     * stepCount, stepRate, hdOfficialSignId, hdOfficialId and actionId are public fields without
     * accessors and are left out of toString.
     */
    public int stepCount;
    public int stepRate;
    public int hdOfficialSignId;
    public int hdOfficialId;
    public int actionId;

    /**
     * Prints every private scalar field plus the id inherited from BaseItem through getId; paces
     * and the public fields are not printed, so the string is not a full dump of the record.
     */
    @Override
    public String toString() {
        return "PaoBuItem [type=" + type + ", act_type=" + act_type + ", act_id=" + act_id + ", app_act_id=" + app_act_id + ", status="
                + status + ", start_time=" + start_time + ", end_time=" + end_time + ", upload_path=" + upload_path + ", duration="
                + duration + ", calorie=" + calorie + ", elevation=" + elevation + ", hr_max=" + hr_max + ", hr_average=" + hr_average
                + ", hr_beat=" + hr_beat + ", distance=" + distance + ", speed=" + speed + ", warm_time=" + warm_time + ", warm_speed="
                + warm_speed + ", warm_distance=" + warm_distance + ", steady_time=" + steady_time + ", steady_speed=" + steady_speed
                + ", steady_distance=" + steady_distance + ", relex_time=" + relex_time + ", relex_speed=" + relex_speed
                + ", relex_distance=" + relex_distance + ", sprint_time=" + sprint_time + ", sprint_speed=" + sprint_speed
                + ", sprint_distance=" + sprint_distance + ", score_sended=" + score_sended + ", locat_sended=" + locat_sended + ", rankFlag="
                + rankFlag + ", id=" + this.getId() + ", feeling=" + feeling + "]";
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAct_type() {
        return act_type;
    }

    public void setAct_type(int act_type) {
        this.act_type = act_type;
    }

    public int getAct_id() {
        return act_id;
    }

    public void setAct_id(int act_id) {
        this.act_id = act_id;
    }

    public String getApp_act_id() {
        return app_act_id;
    }

    public void setApp_act_id(String app_act_id) {
        this.app_act_id = app_act_id;
    }

    /**
     * status is a plain int set without checks; toString prints it, and no method here changes it
     * on its own.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public double getCalorie() {
        return calorie;
    }

    public void setCalorie(double calorie) {
        this.calorie = calorie;
    }

    public double getElevation() {
        return elevation;
    }

    public void setElevation(double elevation) {
        this.elevation = elevation;
    }

    public int getHr_max() {
        return hr_max;
    }

    public void setHr_max(int hr_max) {
        this.hr_max = hr_max;
    }

    public int getHr_average() {
        return hr_average;
    }

    public void setHr_average(int hr_average) {
        this.hr_average = hr_average;
    }

    public int getHr_beat() {
        return hr_beat;
    }

    public void setHr_beat(int hr_beat) {
        this.hr_beat = hr_beat;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public double getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public int getWarm_time() {
        return warm_time;
    }

    /**
     * Each phase has its own time, speed and distance setters; updating one changes neither the
     * other two nor the run totals.
     */
    public void setWarm_time(int warm_time) {
        this.warm_time = warm_time;
    }

    public double getWarm_speed() {
        return warm_speed;
    }

    public void setWarm_speed(double warm_speed) {
        this.warm_speed = warm_speed;
    }

    public int getWarm_distance() {
        return warm_distance;
    }

    public void setWarm_distance(int warm_distance) {
        this.warm_distance = warm_distance;
    }

    public double getSteady_speed() {
        return steady_speed;
    }

    public void setSteady_speed(double steady_speed) {
        this.steady_speed = steady_speed;
    }

    public int getSteady_time() {
        return steady_time;
    }

    public void setSteady_time(int steady_time) {
        this.steady_time = steady_time;
    }

    public int getSteady_distance() {
        return steady_distance;
    }

    public void setSteady_distance(int steady_distance) {
        this.steady_distance = steady_distance;
    }

    public int getRelex_time() {
        return relex_time;
    }

    public void setRelex_time(int relex_time) {
        this.relex_time = relex_time;
    }

    public double getRelex_speed() {
        return relex_speed;
    }

    public void setRelex_speed(double relex_speed) {
        this.relex_speed = relex_speed;
    }

    public int getRelex_distance() {
        return relex_distance;
    }

    public void setRelex_distance(int relex_distance) {
        this.relex_distance = relex_distance;
    }

    public int getSprint_time() {
        return sprint_time;
    }

    public void setSprint_time(int sprint_time) {
        this.sprint_time = sprint_time;
    }

    public double getSprint_speed() {
        return sprint_speed;
    }

    public void setSprint_speed(double sprint_speed) {
        this.sprint_speed = sprint_speed;
    }

    public int getSprint_distance() {
        return sprint_distance;
    }

    public void setSprint_distance(int sprint_distance) {
        this.sprint_distance = sprint_distance;
    }

    public int getScore_sended() {
        return score_sended;
    }

    /**
     * score_sended and locat_sended are independent ints, and each setter overwrites only its own
     * flag.
     */
    public void setScore_sended(int score_sended) {
        this.score_sended = score_sended;
    }

    public int getLocat_sended() {
        return locat_sended;
    }

    public void setLocat_sended(int locat_sended) {
        this.locat_sended = locat_sended;
    }

    public String getUpload_path() {
        return upload_path;
    }

    public void setUpload_path(String upload_path) {
        this.upload_path = upload_path;
    }

    public int getRankFlag() {
        return rankFlag;
    }

    public void setRankFlag(int rankFlag) {
        this.rankFlag = rankFlag;
    }

    /**
     * Returns the int stored on the run; the Feeling class below is a separate object and does not
     * feed this value.
     */
    public int getFeeling() {
        return feeling;
    }

    public void setFeeling(int feeling) {
        this.feeling = feeling;
    }

    public List<RunPacerItem> getPaces() {
        return paces;
    }

    public void setPaces(List<RunPacerItem> paces) {
        this.paces = paces;
    }

    /**
     * 运动后的心情
     */
    public static class Feeling extends BaseItem {

        private static final long serialVersionUID = -5198974753670606542L;

        /**
         * startTime
         */
        private String startTime;

        /**
         * 运动id
         */
        private int sportId;

        /**
         * 运动记录id
         */
        private long movementId;
        /**
         * 心情
         */
        private int feelID;

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        /**
         * sportId and movementId are separate ids, and Feeling holds no reference to a PaoBuItem,
         * so any link between them exists only through these values.
         */
        public int getSportId() {
            return sportId;
        }

        public void setSportId(int sportId) {
            this.sportId = sportId;
        }

        /**
         * movementId is a long, wider than the int act_id of the outer record, so putting it into
         * act_id needs a narrowing cast that drops high bits.
         */
        public long getMovementId() {
            return movementId;
        }

        public void setMovementId(long movementId) {
            this.movementId = movementId;
        }

        public int getFeelID() {
            return feelID;
        }

        /**
         * feelID is stored as given; no range is enforced here.
         */
        public void setFeelID(int feelID) {
            this.feelID = feelID;
        }
    }

}
