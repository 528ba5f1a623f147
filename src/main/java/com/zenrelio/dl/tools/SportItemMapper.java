/*
 * Copies each stored field of one run record into a ContentValues keyed by PaoBuDao's column
 * constants. Nothing is validated, converted or defaulted, and ContentValues picks its put
 * overload from each value's Java type. Adding a column means adding a constant in PaoBuDao and a
 * matching line here.
 */
package com.zenrelio.dl.tools;

import android.content.ContentValues;

import com.zenrelio.dl.database.PaoBuDao;
import com.zenrelio.dl.mode.PaoBuItem;

/**
 * 跑步记录转为 paobu_table 的列值，列与 PaoBuDao.insert 写入的相同
 */
public class SportItemMapper {

    /**
     * obj must be non-null, because every line reads from it. Object-typed values that are null
     * are stored as NULL.
     */
    public static ContentValues toContentValues(PaoBuItem obj) {
        ContentValues values = new ContentValues();
        // Step count, step rate and the last three ids are read from public fields, and the rest
        // go through getters. When changing PaoBuItem, check both kinds of access.
        values.put(PaoBuDao.COLUMN_STEP_COUNT, obj.stepCount);
        values.put(PaoBuDao.COLUMN_STEP_RATE, obj.stepRate);
        values.put(PaoBuDao.COLUMN_USER_ID, obj.getUser_id());
        values.put(PaoBuDao.COLUMN_TYPE, obj.getType());
        values.put(PaoBuDao.COLUMN_ACT_TYPE, obj.getAct_type());
        values.put(PaoBuDao.COLUMN_ACT_ID, obj.getAct_id());
        values.put(PaoBuDao.COLUMN_APP_ACT_ID, obj.getApp_act_id());
        values.put(PaoBuDao.COLUMN_STATUS, obj.getStatus());
        values.put(PaoBuDao.COLUMN_START_TIME, obj.getStart_time());
        values.put(PaoBuDao.COLUMN_END_TIME, obj.getEnd_time());
        values.put(PaoBuDao.COLUMN_UPLOAD_PATH, obj.getUpload_path());
        values.put(PaoBuDao.COLUMN_DURATION, obj.getDuration());
        values.put(PaoBuDao.COLUMN_CALORIE, obj.getCalorie());
        values.put(PaoBuDao.COLUMN_ELEVATION, obj.getElevation());
        values.put(PaoBuDao.COLUMN_HR_MAX, obj.getHr_max());
        values.put(PaoBuDao.COLUMN_HR_AVERAGE, obj.getHr_average());
        values.put(PaoBuDao.COLUMN_HR_BEAT, obj.getHr_beat());
        values.put(PaoBuDao.COLUMN_DISTANCE, obj.getDistance());
        values.put(PaoBuDao.COLUMN_SPEED, obj.getSpeed());
        values.put(PaoBuDao.COLUMN_WARM_TIME, obj.getWarm_time());
        values.put(PaoBuDao.COLUMN_WARM_SPEED, obj.getWarm_speed());
        values.put(PaoBuDao.COLUMN_WARM_DISTANCE, obj.getWarm_distance());
        values.put(PaoBuDao.COLUMN_STEADY_TIME, obj.getSteady_time());
        values.put(PaoBuDao.COLUMN_STEADY_SPEED, obj.getSteady_speed());
        values.put(PaoBuDao.COLUMN_STEADY_DISTANCE, obj.getSteady_distance());
        values.put(PaoBuDao.COLUMN_RELEX_TIME, obj.getRelex_time());
        values.put(PaoBuDao.COLUMN_RELEX_SPEED, obj.getRelex_speed());
        values.put(PaoBuDao.COLUMN_RELEX_DISTANCE, obj.getRelex_distance());
        values.put(PaoBuDao.COLUMN_SPRINT_TIME, obj.getSprint_time());
        values.put(PaoBuDao.COLUMN_SPRINT_SPEED, obj.getSprint_speed());
        values.put(PaoBuDao.COLUMN_SPRINT_DISTANCE, obj.getSprint_distance());
        values.put(PaoBuDao.COLUMN_SCORE_SENDED, obj.getScore_sended());
        values.put(PaoBuDao.COLUMN_LOCAT_SENDED, obj.getLocat_sended());
        values.put(PaoBuDao.COLUMN_RANK_FLAG, obj.getRankFlag());
        values.put(PaoBuDao.COLUMN_HD_OFFICIAL_ID, obj.hdOfficialId);
        values.put(PaoBuDao.COLUMN_HD_OFFICIAL_SIGN_ID, obj.hdOfficialSignId);
        values.put(PaoBuDao.COLUMN_ACTION_ID, obj.actionId);
        return values;
    }
}
