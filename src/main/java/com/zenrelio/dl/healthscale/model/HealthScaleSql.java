/*
 * Stores and reads body-composition scale readings and weekly reports in two SQLite tables:
 * health_scale_table holds individual readings and health_scale_week_table holds week summaries.
 * Every select query filters on DLApplication.userId; the deletes and the ID updates do not. Beans
 * become rows and rows become beans by reflection over public fields, so a column is written or
 * read only when a public field of the same name exists. generateHealthWeekly drives the weekly
 * path: it checks for an existing report, picks each day's earliest valid reading, averages them
 * in getWeeklyBeanByBean, writes a comment in getSystemEvaluation against the previous report, and
 * inserts the result. Upload state lives in the reportId column, where 0 marks a row not yet sent.
 */
package com.zenrelio.dl.healthscale.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.zenrelio.dl.database.ActivityRecordDao;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.healthscale.bean.HealthBean;
import com.zenrelio.dl.healthscale.util.HealthScaleUtil;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.DateUtils2;
import com.zenrelio.dl.tools.MapUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Holds no state beyond the helper and the page size; every method that opens a cursor closes it
 * before returning on its normal path.
 */
public class HealthScaleSql {

    /**
     * All reads and writes go through this helper's writable database, even pure queries. The
     * caller supplies the helper, and getWeekRecord shares it with ActivityRecordDao.
     */
    private DatabaseHelper dbOpenHelper;
    /**
     * Rows per page for both paged list queries; the offset becomes (page - 1) * 10.
     */
    private int pageSize = 10;

    public HealthScaleSql(DatabaseHelper db) {
        super();
        this.dbOpenHelper = db;
    }

    /**
     * 插入或替换日报列表
     *
     * @param dayList
     * @return long 最后一次替换的行ID
     */
    public long addDay(List<HealthBean.HealthDailyBean> dayList) {
        long flag = 0;
        // Each bean gets its own replace call with no surrounding transaction, so a failure midway
        // leaves the earlier rows written. flag keeps only the last result: 0 for an empty list,
        // otherwise the last row ID, or -1 if that last replace failed.
        for (int j = 0; j < dayList.size(); j++) {
            flag = dbOpenHelper.getWritableDatabase().replace("health_scale_table", null, translate2HealthDailyContentValues(dayList.get(j)));
        }
        return flag;
    }

    /**
     * 插入日报，返回插入的ID
     *
     * @param healthDaily
     * @return int
     */
    public int insertHealthDaily(HealthBean.HealthDailyBean healthDaily) {
        // insert returns -1 on failure, which survives the cast to int, so callers can test for a
        // negative result.
        return (int) dbOpenHelper.getWritableDatabase().insert("health_scale_table", null, translate2HealthDailyContentValues(healthDaily));
    }

    /**
     * 按记录时间删除日报
     *
     * @param record 记录时间
     * @return int
     */
    public int delHealthDaily(String record) {
        // Matches on recordTime alone with no userId filter, so rows of every user with that exact
        // time string are removed. Returns the number of rows deleted.
        return dbOpenHelper.getWritableDatabase().delete("health_scale_table", "recordTime=?", new String[]{record + ""});
    }

    /**
     * 清空日报表
     *
     * @return int
     */
    public int delAllHealthDaily() {
        // An empty where clause makes Android delete every row of the table for all users and
        // return how many were removed.
        return dbOpenHelper.getWritableDatabase().delete("health_scale_table", "", null);
    }

    /**
     * 获取某页的日报列表
     *
     * @param currentPage 页数
     * @return ArrayList<HealthBean.HealthDailyBean>
     */
    public ArrayList<HealthBean.HealthDailyBean> getHealthDailyList(int currentPage) {
        ArrayList<HealthBean.HealthDailyBean> dataList = new ArrayList<HealthBean.HealthDailyBean>();
        // Pages are 1-based. Page 3 gives offset (3 - 1) * 10 = 20 and returns rows 21 to 30,
        // newest recordTime first. Page 0 or below gives a negative offset, which SQLite treats as
        // 0.
        Cursor cur = dbOpenHelper.getWritableDatabase().rawQuery("select * from health_scale_table where userId=? order by recordTime Desc limit ?,?", new String[]{DLApplication.userId, String.valueOf((currentPage - 1) * pageSize), String.valueOf(pageSize)});
        if (cur != null && cur.getCount() >= 0) {
            HealthBean.HealthDailyBean health;
            while (cur.moveToNext()) {
                // moveToNext has already placed the cursor on a row, so the before-first check in
                // cursor2HealthDailyBean does not move it here.
                health = cursor2HealthDailyBean(cur);
                dataList.add(health);
            }
        }
        if (cur != null) {
            cur.close();
        }
        return dataList;
    }

    /**
     * 获取最后一条数据
     *
     * @return HealthBean.HealthDailyBean
     */
    public HealthBean.HealthDailyBean getHealthDaily() {
        HealthBean.HealthDailyBean bean = null;
        // Newest reading of the current user. With limit 1 the loop runs at most once, and null
        // comes back when the user has no rows.
        Cursor cur = dbOpenHelper.getWritableDatabase().rawQuery("select * from health_scale_table where userId=? order by recordTime Desc limit 1", new String[]{DLApplication.userId});
        if (cur != null && cur.getCount() >= 0) {
            while (cur.moveToNext()) {
                bean = cursor2HealthDailyBean(cur);
            }
        }
        if (cur != null) {
            cur.close();
        }
        return bean;
    }


    /**
     * 获取时间段内最早的一条有效数据
     *
     * @param startDate
     * @param endDate
     * @return HealthBean.HealthDailyBean
     */
    public HealthBean.HealthDailyBean getHealthDailyListByDateValid(String startDate, String endDate) {
        // Earliest row flagged resonable=1 in the range, with both ends included by BETWEEN.
        // recordTime is compared here as stored text, not through datetime() as in
        // generateHealthWeekly, so the bounds have to use the column's own format to compare
        // correctly.
        Cursor cur = dbOpenHelper.getWritableDatabase().rawQuery("select * from health_scale_table where userId=? and resonable=1 and recordTime  Between ? and ? order by recordTime ASC limit 1", new String[]{DLApplication.userId, startDate, endDate});
        HealthBean.HealthDailyBean bean = null;
        if (cur != null && cur.getCount() >= 0 && cur.moveToNext()) {
            bean = cursor2HealthDailyBean(cur);
        }
        if (cur != null) {
            cur.close();
        }
        return bean;
    }

    /**
     * 获取时间段内的一条数据
     *
     * @param startDate
     * @param endDate
     * @return HealthBean.HealthDailyBean
     */
    public HealthBean.HealthDailyBean getHealthDailyListByDate(String startDate, String endDate) {
        // Unlike the valid variant, this has no resonable filter and no ORDER BY. The row returned
        // is whichever matching row SQLite yields first, not a chosen earliest or latest one.
        Cursor cur = dbOpenHelper.getWritableDatabase().rawQuery("select * from health_scale_table where userId=? and recordTime Between ? and ? limit 1", new String[]{DLApplication.userId, startDate, endDate});
        HealthBean.HealthDailyBean bean = null;
        if (cur != null && cur.getCount() >= 0 && cur.moveToNext()) {
            bean = cursor2HealthDailyBean(cur);
        }
        if (cur != null) {
            cur.close();
        }
        return bean;
    }


    /**
     * 获取未上传日报列表
     *
     * @return ArrayList<HealthBean.HealthDailyBean>
     */
    public ArrayList<HealthBean.HealthDailyBean> getHealthDailyNotUPList() {
        ArrayList<HealthBean.HealthDailyBean> dataList = new ArrayList<HealthBean.HealthDailyBean>();
        // reportId 0 marks a daily row that has not been uploaded. Once updateDayReportId stores a
        // different value, the row no longer matches this query.
        Cursor cur = dbOpenHelper.getWritableDatabase().rawQuery("select * from health_scale_table where userId=? and reportId=?", new String[]{DLApplication.userId, "0"});
        if (cur != null && cur.getCount() >= 0) {
            HealthBean.HealthDailyBean health;
            while (cur.moveToNext()) {
                health = cursor2HealthDailyBean(cur);
                dataList.add(health);
            }
        }
        if (cur != null) {
            cur.close();
        }
        return dataList;
    }

    /**
     * 更新日报上传ID
     *
     * @param id
     * @param reportId
     * @return boolean
     */
    public boolean updateDayReportId(int id, int reportId) {
        ContentValues values = new ContentValues();
        values.put("reportId", reportId);
        // Matches the ID column, so id must be the row ID that cursor2HealthDailyBean copied into
        // the bean from column 0. Returns true when at least one row changed.
        int flag = dbOpenHelper.getWritableDatabase().update("health_scale_table", values, "ID=?", new String[]{id + ""});
        return flag > 0;
    }


    /**
     * 获取未上传周报列表
     *
     * @return ArrayList<HealthBean.HealthWeeklyBean>
     */
    public ArrayList<HealthBean.HealthWeeklyBean> getHealthWeeklyNotUPList() {
        ArrayList<HealthBean.HealthWeeklyBean> dataList = new ArrayList<HealthBean.HealthWeeklyBean>();
        // Same upload rule as the daily list: reportId 0 means the week report has not been sent,
        // and updateWeekReportId changes it.
        Cursor cur = dbOpenHelper.getWritableDatabase().rawQuery("select * from health_scale_week_table where userId=? and reportId=?", new String[]{DLApplication.userId, "0"});
        if (cur != null && cur.getCount() >= 0) {
            HealthBean.HealthWeeklyBean health;
            while (cur.moveToNext()) {
                health = cursor2HealthWeeklyBean(cur);
                dataList.add(health);
            }
        }
        if (cur != null) {
            cur.close();
        }
        return dataList;
    }

    /**
     * 更新周报上传ID
     *
     * @param id
     * @param reportId
     * @return boolean
     */
    public boolean updateWeekReportId(int id, int reportId) {
        ContentValues values = new ContentValues();
        values.put("reportId", reportId);
        // Matches the week row's ID, as set by generateHealthWeekly after insert or read back by
        // cursor2HealthWeeklyBean. True means at least one row was updated.
        int flag = dbOpenHelper.getWritableDatabase().update("health_scale_week_table", values, "ID=?", new String[]{id + ""});
        return flag > 0;
    }

    /**
     * 获取某页的周报列表
     *
     * @param currentPage 页数
     * @return ArrayList<HealthBean.HealthWeeklyBean>
     */
    public ArrayList<HealthBean.HealthWeeklyBean> getHealthWeeklyList(int currentPage) {
        ArrayList<HealthBean.HealthWeeklyBean> dataList = new ArrayList<HealthBean.HealthWeeklyBean>();
        // Same paging as the daily list: page 2 skips 10 rows and returns the next 10, ordered by
        // recordTime newest first.
        Cursor cur = dbOpenHelper.getWritableDatabase().rawQuery("select * from health_scale_week_table where userId=? order by recordTime Desc limit ?,?", new String[]{DLApplication.userId, String.valueOf((currentPage - 1) * pageSize), String.valueOf(pageSize)});
        if (cur != null && cur.getCount() >= 0) {
            System.out.println(cur.getCount() + " ssssss1");
            HealthBean.HealthWeeklyBean health;
            while (cur.moveToNext()) {
                health = cursor2HealthWeeklyBean(cur);
                dataList.add(health);
            }
        }
        if (cur != null) {
            cur.close();
        }
        return dataList;
    }

    /**
     * 插入或替换周报列表
     *
     * @param healthWeekList
     * @return long 最后一次替换的行ID
     */
    public long addWeek(List<HealthBean.HealthWeeklyBean> healthWeekList) {
        long flag = 0;
        // As in addDay, each report is replaced on its own, and only the last replace's row ID, or
        // -1 on its failure, is returned; an empty list returns 0.
        for (int j = 0; j < healthWeekList.size(); j++) {
            flag = dbOpenHelper.getWritableDatabase().replace("health_scale_week_table", null, translate2HealthWeeklyContentValues(healthWeekList.get(j)));
        }
        return flag;
    }

    /**
     * 插入周报，返回插入的ID
     *
     * @param healthDaily
     * @return int
     */
    public int insertHealthWeekly(HealthBean.HealthWeeklyBean healthDaily) {
        // insert returns -1 on failure. generateHealthWeekly reads that value to decide whether to
        // return the report or null.
        return (int) dbOpenHelper.getWritableDatabase().insert("health_scale_week_table", null, translate2HealthWeeklyContentValues(healthDaily));
    }

    /**
     * 按记录时间删除周报
     *
     * @param record 记录时间
     * @return int
     */
    public int delHealthWeekly(String record) {
        // Deletes by recordTime alone across all users. For a week row, recordTime is the moment
        // the report was generated, not the week it covers.
        return dbOpenHelper.getWritableDatabase().delete("health_scale_week_table", "recordTime=?", new String[]{record + ""});
    }

    /**
     * 清空周报表
     *
     * @return int
     */
    public int delAllHealthWeekly() {
        // Empty where clause, so every week report of every user is deleted; the count of removed
        // rows is returned.
        return dbOpenHelper.getWritableDatabase().delete("health_scale_week_table", "", null);
    }


    /**
     * 生成上周的周报记录，已存在或无数据时返回null
     *
     * @return HealthWeeklyBean
     */
    public HealthBean.HealthWeeklyBean generateHealthWeekly(int week, int year) {
        Cursor cur = null;
        HealthBean.HealthWeeklyBean redayHealth = null;
        List<HealthBean.HealthDailyBean> dayList = new ArrayList<HealthBean.HealthDailyBean>();
        // The range is the previous week as computed by HealthScaleUtil, not derived from the week
        // and year arguments, which are only copied into the new bean.
        String startDay = HealthScaleUtil.dateToDate00(HealthScaleUtil.getLastWeekStartDate());
        String endDay = HealthScaleUtil.dateToDate59(HealthScaleUtil.getLastWeekEndDate());
        Log.d("startDay", startDay + "-" + endDay);
        //判断是否存在
        cur = dbOpenHelper.getWritableDatabase().rawQuery("select * from health_scale_week_table where userId=? and startDay=? order by startDay Desc limit 0,1", new String[]{DLApplication.userId, startDay});
        Log.d("cur", cur.getCount() + "-");
        // A stored report with this startDay for the user means the week was already generated, so
        // nothing is written and null is returned.
        if (cur != null && cur.getCount() > 0) {
            cur.close();
            cur = null;
        } else { // 从数据库体脂数据表中生成，每天取最早的一条有效数据
            // The correlated subquery keeps, for each dayNumber, only the ID of that day's
            // earliest resonable=1 reading inside the range. A day with three readings therefore
            // contributes one row, and days without a valid reading contribute none.
            cur = dbOpenHelper.getWritableDatabase().rawQuery("select * from health_scale_table a where  ID =(select  ID from health_scale_table b where a.dayNumber=b.dayNumber and userId=? and resonable=1 and datetime(recordTime) Between ? and ? order by datetime(recordTime) limit 0,1)", new String[]{DLApplication.userId, startDay, endDay});
            HealthBean.HealthDailyBean health;
            if (cur != null && cur.getCount() > 0) {
                while (cur.moveToNext()) {
                    health = cursor2HealthDailyBean(cur);
                    dayList.add(health);
                }
            }
            // id stays -1 when no valid reading was found, which leads to a null result without
            // any insert.
            int id = -1;
            if (dayList.size() > 0) {
                if (cur != null) {
                    cur.close();
                }
                //获取之前最近一条周报
                cur = dbOpenHelper.getWritableDatabase().rawQuery("select * from health_scale_week_table where userId=? and startDay<>? order by date(startDay) Desc limit 0,1", new String[]{DLApplication.userId, startDay});
                redayHealth = null;
                // The previous report is the one with the latest startDay other than this week's,
                // ordered by date(). With none, redayHealth stays null, so the new report gets no
                // offsets and no week-over-week comparison.
                if (cur != null && cur.getCount() > 0) {
                    cur.moveToNext();
                    redayHealth = cursor2HealthWeeklyBean(cur);
                }
                // dayList is non-empty here, which getWeeklyBeanByBean's counts rely on for
                // meaningful averages. The earlier report is only read; a new bean is returned.
                redayHealth = this.getWeeklyBeanByBean(dayList, redayHealth, week, year);
                id = insertHealthWeekly(redayHealth);
            }
            if (cur != null) {
                cur.close();
                cur = null;
            }
            // The no-data case and an insert returning -1 both end in null. Otherwise the stored
            // row ID is copied into the bean, so the caller can later pass it to
            // updateWeekReportId.
            if (id >= 0) {
                redayHealth.setId(id);
                return redayHealth;
            } else {
                return null;
            }

        }
        return null;
    }

    /**
     * 由日数据转化成每周数据
     */
    public HealthBean.HealthWeeklyBean getWeeklyBeanByBean(List<HealthBean.HealthDailyBean> dayList, HealthBean.HealthWeeklyBean lastWeek, int weekNumber, int yearNumber) {
        // startDay and endDay come from the same HealthScaleUtil last-week calls that
        // generateHealthWeekly uses to pick the days, not from the dayList contents.
        HealthBean.HealthWeeklyBean health = new HealthBean.HealthWeeklyBean();
        Date sDate = HealthScaleUtil.getLastWeekStartDate();
        Date eDate = HealthScaleUtil.getLastWeekEndDate();
        health.userId = DLApplication.userId;
        health.startDay = HealthScaleUtil.dateToDate00(sDate);
        health.endDay = HealthScaleUtil.dateToDate59(eDate);
        health.reportName = HealthScaleUtil.dateToChinaDate(sDate) + "-" + HealthScaleUtil.dateToChinaDate(eDate);
        // recordTime is the generation time, not a reading time, so getHealthWeeklyList orders
        // reports by when they were built.
        health.recordTime = HealthScaleUtil.getCurrentTime24();
        health.yearNumber = yearNumber;
        health.weekNumber = weekNumber;
        float weight = 0;
        float bodyFat = 0;
        float viscusFat = 0;
        float bone = 0;
        float protein = 0;
        float moisture = 0;
        float muscle = 0;
        float skeletal = 0;
        float bmi = 0;
        float bmr = 0;
        float score = 0F;
        float fatFreeWeight = 0F;
        float muscleMass = 0F;
        float waterContent = 0F;
        float fatContent = 0F;
        float subcutaneousFat = 0F;
        int wCount = 0;
        int bfCount = 0;
        int vfCount = 0;
        int boneCount = 0;
        int proteinCount = 0;
        int moistureCount = 0;
        int muscleCount = 0;
        int skeletalCount = 0;
        int bmiCount = 0;
        int sCount = 0;
        int bmrCount = 0;
        int dietCount = 0;
        int guzzleCount = 0;
        int s = dayList.size();
        float fatFreeWeightNum = 0F;
        float muscleMassNum = 0F;
        float waterContentNum = 0F;
        float fatContentNum = 0F;
        float subcutaneousFatNum = 0F;
        // Each metric is summed and counted only over days where it is positive, so a reading
        // stored as 0 does not pull the average down. For example, weights 70.0, 0 and 71.0 give
        // 141.0 / 2 = 70.5.
        for (int j = 0; j < s; j++) {
            if (dayList.get(j).weight > 0) {
                weight += dayList.get(j).weight;
                wCount++;
            }
            if (dayList.get(j).bodyFat > 0) {
                bodyFat += dayList.get(j).bodyFat;
                bfCount++;
            }
            if (dayList.get(j).viscusFat > 0) {
                viscusFat += dayList.get(j).viscusFat;
                vfCount++;
            }
            if (dayList.get(j).bone > 0) {
                bone += dayList.get(j).bone;
                boneCount++;
            }
            if (dayList.get(j).protein > 0) {
                protein += dayList.get(j).protein;
                proteinCount++;
            }
            if (dayList.get(j).moisture > 0) {
                moisture += dayList.get(j).moisture;
                moistureCount++;
            }
            if (dayList.get(j).muscle > 0) {
                muscle += dayList.get(j).muscle;
                muscleCount++;
            }
            if (dayList.get(j).skeletal > 0) {
                skeletal += dayList.get(j).skeletal;
                skeletalCount++;
            }
            if (dayList.get(j).bmi > 0) {
                bmi += dayList.get(j).bmi;
                bmiCount++;
            }
            if (dayList.get(j).bmr > 0) {
                bmr += dayList.get(j).bmr;
                bmrCount++;
            }
            if (dayList.get(j).fatFreeWeight > 0) {
                fatFreeWeight += dayList.get(j).fatFreeWeight;
                fatFreeWeightNum += 1;
            }
            if (dayList.get(j).muscleMass > 0) {
                muscleMass += dayList.get(j).muscleMass;
                muscleMassNum += 1;
            }
            if (dayList.get(j).waterContent > 0) {
                waterContent += dayList.get(j).waterContent;
                waterContentNum += 1;
            }
            if (dayList.get(j).fatContent > 0) {
                fatContent += dayList.get(j).fatContent;
                fatContentNum += 1;
            }
            if (dayList.get(j).subcutaneousFat > 0) {
                subcutaneousFat += dayList.get(j).subcutaneousFat;
                subcutaneousFatNum += 1;
            }
            if (dayList.get(j).score > 0) {
                score += dayList.get(j).score;
                sCount++;
            }
            // dietStatus 1 increments guzzleCount and 2 increments dietCount; any other value
            // counts toward neither.
            if (dayList.get(j).dietStatus == 1) {
                guzzleCount++;
            } else if (dayList.get(j).dietStatus == 2) {
                dietCount++;
            }
        }
        // Averages round to one decimal via Math.round(x * 10) / 10: 70.44 becomes 704.4, rounds
        // to 704, then 70.4. If no day had a positive value, the count is 0, 0/0 gives NaN, and
        // Math.round returns 0 for NaN, so that field ends up 0.
        health.weight = Math.round((weight / wCount) * 10F) / 10F;
        health.bodyFat = Math.round((bodyFat / bfCount) * 10F) / 10F;
        health.viscusFat = Math.round((viscusFat / vfCount) * 10F) / 10F;
        health.bone = Math.round((bone / boneCount) * 10F) / 10F;
        health.protein = Math.round((protein / proteinCount) * 10F) / 10F;
        health.moisture = Math.round((moisture / moistureCount) * 10F) / 10F;
        health.muscle = Math.round((muscle / muscleCount) * 10F) / 10F;
        health.skeletal = Math.round((skeletal / skeletalCount) * 10F) / 10F;
        health.bmi = Math.round((bmi / bmiCount) * 10F) / 10F;
        health.bmr = Math.round((bmr / bmrCount) * 10F) / 10F;
        health.fatFreeWeight = Math.round((fatFreeWeight / fatFreeWeightNum) * 10F) / 10F;
        health.muscleMass = Math.round((muscleMass / muscleMassNum) * 10F) / 10F;
        health.waterContent = Math.round((waterContent / waterContentNum) * 10F) / 10F;
        health.fatContent = Math.round((fatContent / fatContentNum) * 10F) / 10F;
        health.subcutaneousFat = Math.round((subcutaneousFat / subcutaneousFatNum) * 10F) / 10F;
        health.score = Math.round((score / sCount) * 10F) / 10F;
        health.guzzleNumber = guzzleCount;
        health.dietNumber = dietCount;
        // Must come after the averages and counters are set: getSystemEvaluation reads score,
        // weight, bodyFat, the diet counts and the date range from health, and looks up activity
        // for that range.
        health.allComment = getSystemEvaluation(health, lastWeek);
        // Offsets are current minus previous, rounded to one decimal, and are filled only when a
        // previous report with positive weight exists. For example, 70.5 now against 71.0 before
        // gives -0.5.
        if (lastWeek != null && lastWeek.weight > 0) {
            health.weightOffset = Math.round((health.weight - lastWeek.weight) * 10F) / 10F;
            health.bodyFatOffset = Math.round((health.bodyFat - lastWeek.bodyFat) * 10F) / 10F;
            health.viscusFatOffset = Math.round((health.viscusFat - lastWeek.viscusFat) * 10F) / 10F;
            health.boneOffset = Math.round((health.bone - lastWeek.bone) * 10F) / 10F;
            health.proteinOffset = Math.round((health.protein - lastWeek.protein) * 10F) / 10F;
            health.moistureOffset = Math.round((health.moisture - lastWeek.moisture) * 10F) / 10F;
            health.muscleOffset = Math.round((health.muscle - lastWeek.muscle) * 10F) / 10F;
            health.skeletalOffset = Math.round((health.skeletal - lastWeek.skeletal) * 10F) / 10F;
            health.bmiOffset = Math.round((health.bmi - lastWeek.bmi) * 10F) / 10F;
            health.bmrOffset = Math.round((health.bmr - lastWeek.bmr) * 10F) / 10F;
            health.fatFreeWeightOffset = Math.round((health.fatFreeWeight - lastWeek.fatFreeWeight) * 10F) / 10F;
            health.muscleMassOffset = Math.round((health.muscleMass - lastWeek.muscleMass) * 10F) / 10F;
            health.waterContentOffset = Math.round((health.waterContent - lastWeek.waterContent) * 10F) / 10F;
            health.fatContentOffset = Math.round((health.fatContent - lastWeek.fatContent) * 10F) / 10F;
            health.subcutaneousFatOffset = Math.round((health.subcutaneousFat - lastWeek.subcutaneousFat) * 10F) / 10F;
        }
        return health;
    }

    /**
     * 取得上一次记录与本次相隔的周数
     *
     * @param startDay    当前开始时间
     * @param currentWeek 当前周期
     * @return String 无上一次记录时为空
     */
    public String getLastWeek(String startDay, int currentWeek) {
        // Finds the latest report whose startDay is strictly earlier than the given one, comparing
        // both sides through datetime().
        Date sday = null;
        Cursor cur = dbOpenHelper.getWritableDatabase().rawQuery("select * from health_scale_week_table where userId=? and datetime(startDay)<? order by datetime(startDay) Desc limit 0,1", new String[]{DLApplication.userId, startDay});
        if (cur != null && cur.getCount() > 0) {
            cur.moveToNext();
            int no = cur.getColumnIndex("startDay");
            if (no > -1) {
                sday = DateUtils2.parseDate(cur.getString(no), "yyyy-MM-dd HH:mm:ss");
            }
        }
        if (cur != null) {
            cur.close();
        }
        if (sday != null) {
            Date nday = DateUtils2.parseDate(startDay, "yyyy-MM-dd HH:mm:ss");
            if (nday != null) {
                // One week in milliseconds, 604800000, fits in an int before the assignment widens
                // it to long.
                long limitTime = 7 * 24 * 60 * 60 * 1000;
                // Integer division floors to whole weeks: starts 15 days apart give 15 / 7 = 2. A
                // gap under 7 days gives 0 and falls through to the empty string, as do a missing
                // row and an unparsable date.
                long result = (nday.getTime() - sday.getTime()) / limitTime;
                if (result > 0) {
                    return String.valueOf(result);
                }
            }
        }
        return "";
    }

    /**
     * 获取本周评语
     *
     * @return String
     */
    public String getSystemEvaluation(HealthBean.HealthWeeklyBean lastWeek, HealthBean.HealthWeeklyBean last2Week) {
        // The first argument is the report being described and the second is the earlier report it
        // is compared with. Activity totals come from sport records between the first report's
        // startDay and endDay.
        HealthBean.WeekRecord wr = getWeekRecord(lastWeek.startDay, lastWeek.endDay);
        String evaluation = "";
        boolean isSport = false;

        evaluation = HealthScaleUtil.addSpace("  ");

        evaluation += "您的身体测评结果";
        // Score bands are 90 and up, 80 to below 90, 70 to below 80, 60 to below 70, and below 60.
        // A score of 85 appends "良好！".
        if (lastWeek.score >= 90) {
            evaluation += "很好！";
        } else if (lastWeek.score >= 80) {
            evaluation += "良好！";
        } else if (lastWeek.score >= 70) {
            evaluation += "一般！";
        } else if (lastWeek.score >= 60) {
            evaluation += "较差！";
        } else {
            evaluation += "很差！";
        }
        evaluation += "本周您";
        if (lastWeek.guzzleNumber > 0) {
            evaluation += "暴食了 " + lastWeek.guzzleNumber + " 次。 ";
        }
        if (lastWeek.dietNumber > 0) {
            evaluation += "节食了 " + lastWeek.dietNumber + " 次。 ";
        }
        // Sport text appears only when at least one activity day is recorded. isSport remembers
        // this so that the persistence grades below are written only for weeks with activity.
        if (wr.days > 0) {
            isSport = true;
            evaluation += "运动了" + wr.days + "次，";
            evaluation += "共运动了 " + wr.duration / 60 + "分钟，";
            evaluation += "消耗了 " + MapUtils.ONE_DECIMAL_FORMAT.format(wr.calorie) + "千卡。 ";
        } else {
            evaluation += "没有进行运动。";
        }
        // 体重减轻量，正数表示体重下降
        float weightOffset = 0;
        String weekRange = getLastWeek(lastWeek.startDay, lastWeek.weekNumber);
        // The comparison runs only when an earlier report was passed in and getLastWeek found a
        // startDay at least 7 days earlier. Otherwise weightOffset stays 0, which steers the habit
        // text toward the "no effect" branches.
        if (last2Week != null && !weekRange.isEmpty()) {
            evaluation += "较" + weekRange + " 周前";
            // Each difference is rounded to one decimal before its sign is tested, so a change
            // under 0.05, such as 0.04 rounding to 0, adds no text.
            float scoreOffset = Math.round((lastWeek.score - last2Week.score) * 10F) / 10F;
            if (scoreOffset > 0) {
                evaluation += "得分提高了" + Math.abs(scoreOffset) + " 分，";
            } else if (scoreOffset < 0) {
                evaluation += "得分降低了" + Math.abs(scoreOffset) + " 分，";
            }
            // weightOffset is unrounded previous minus current: 70.5 before and 70.0 now give 0.5.
            weightOffset = last2Week.weight - lastWeek.weight;

            scoreOffset = Math.round((lastWeek.weight - last2Week.weight) * 10F) / 10F;
            if (scoreOffset > 0) {
                evaluation += "体重升高了 " + Math.abs(scoreOffset) + " 公斤，";
            } else if (scoreOffset < 0) {
                evaluation += "体重降低了 " + Math.abs(scoreOffset) + " 公斤，";
            }
            // s keeps the unrounded body-fat change for the range checks below. When the previous
            // value lies outside the normal range, an s of exactly 0 adds no sentence there.
            float s = lastWeek.bodyFat - last2Week.bodyFat;
            scoreOffset = Math.round((lastWeek.bodyFat - last2Week.bodyFat) * 10F) / 10F;
            if (scoreOffset > 0) {
                evaluation += "体脂升高了 " + Math.abs(scoreOffset) + "个百分点。 ";
            } else if (scoreOffset < 0) {
                evaluation += "体脂降低了 " + Math.abs(scoreOffset) + "个百分点。 ";
            }
            scoreOffset = Math.round((lastWeek.viscusFat - last2Week.viscusFat) * 10F) / 10F;
            if (scoreOffset > 0) {
                evaluation += "内脏脂肪升高了 " + Math.abs(scoreOffset) + "。 ";
            } else if (scoreOffset < 0) {
                evaluation += "内脏脂肪降低了 " + Math.abs(scoreOffset) + "。 ";
            }
            scoreOffset = Math.round((lastWeek.skeletal - last2Week.skeletal) * 10F) / 10F;
            if (scoreOffset > 0) {
                evaluation += "骨骼肌升高了 " + Math.abs(scoreOffset) + "。 ";
            } else if (scoreOffset < 0) {
                evaluation += "骨骼肌降低了 " + Math.abs(scoreOffset) + "。 ";
            }
            evaluation += "主要指标";
            // sex == 1 uses the 12 to 18 body-fat range, and every other value uses 22 to 28. The
            // earlier report's band picks the branch; the sign of s or the current value picks the
            // sentence. For example, 20 before and 19 now with sex 1 gives s = -1 and the
            // improvement text.
            if (DLApplication.getInstance().currentUser.sex == 1) {
                if (last2Week.bodyFat >= 12 && last2Week.bodyFat <= 18) {//正常范围
                    if (lastWeek.bodyFat >= 12 && lastWeek.bodyFat <= 18) {
                        evaluation += "处于正常范围,患糖尿病、高血压等心血管疾病的风险较低。 ";
                    } else {
                        evaluation += "有了恶化，但患糖尿病、高血压等心血管疾病的风险较低。 ";
                    }
                } else if (last2Week.bodyFat < 12) { //偏低
                    if (s < 0) {
                        evaluation += "有了恶化，但患糖尿病、高血压等心血管疾病的风险很低。 ";
                    } else if (s > 0) {//还有所升高
                        evaluation += "有了改善，患糖尿病、高血压等心血管疾病的风险很低。 ";
                    }
                } else if (last2Week.bodyFat > 18) { //偏高
                    if (s < 0) {//继续降低
                        evaluation += "有了改善,患糖尿病、高血压等心血管疾病的风险有所降低。 ";
                    } else if (s > 0) {//还有所升高
                        evaluation += "有了恶化,患糖尿病、高血压等心血管疾病的风险有所升高。 ";
                    }
                }
            } else { //女
                if (last2Week.bodyFat >= 22 && last2Week.bodyFat <= 28) {//正常范围
                    if (lastWeek.bodyFat >= 22 && lastWeek.bodyFat <= 28) {
                        evaluation += "处于正常范围，患糖尿病、高血压等心血管疾病的风险较低。 ";
                    } else {
                        evaluation += "有了恶化，但患糖尿病、高血压等心血管疾病的风险较低。 ";
                    }
                } else if (last2Week.bodyFat < 22) { //偏低
                    if (s < 0) {
                        evaluation += "有了恶化，但患糖尿病、高血压等心血管疾病的风险很低。 ";
                    } else if (s > 0) {//还有所升高
                        evaluation += "有了改善，患糖尿病、高血压等心血管疾病的风险很低。 ";
                    }
                } else if (last2Week.bodyFat > 28) { //偏高
                    if (s < 0) {//继续降低
                        evaluation += "有了改善，患糖尿病、高血压等心血管疾病的风险有所降低。 ";
                    } else if (s > 0) {//还有所升高
                        evaluation += "有了恶化，患糖尿病、高血压等心血管疾病的风险有所升高。 ";
                    }
                }
            }
        }
        String habit = "";

        if (isSport) {
            // Duration thresholds are in minutes and are scaled by 60 to match the seconds in
            // wr.duration, the same value the text divides by 60 for minutes.
            if (wr.duration >= 200 * 60) {
                habit += "运动健身坚持很好。";
            } else if (wr.duration >= 150 * 60) {
                habit += "运动健身坚持好。 ";
            } else if (wr.duration >= 100 * 60) {
                habit += "运动健身坚持一般";
            } else {
                habit += "运动健身坚持不好。";
            }
        }
        // The diet branches are tested in order: no binge and no diet days is good; more than one
        // binge is bad; more than one diet day with no binge and weightOffset above 0.1 is very
        // good. Any other mix, such as a single binge, adds nothing.
        if (lastWeek.guzzleNumber == 0 && lastWeek.dietNumber == 0) {
            habit += "饮食控制好。 ";
        } else if (lastWeek.guzzleNumber > 1) { //本周暴食2次以上
            habit += "饮食控制不好。 ";
        } else if (lastWeek.dietNumber > 1 && lastWeek.guzzleNumber == 0 && weightOffset > 0.1) {//本周节食2次以上且没有暴食
            habit += "饮食控制很好。  ";
        }

        // This test uses >, while the persistence grades use >=. Exactly 100 * 60 is therefore
        // graded fair but takes the low-activity branch here. Within the branch, the
        // binge-with-weight-gain case is tested before the general weightOffset < 0.1 case.
        if (wr.duration > 100 * 60) {
            if (weightOffset >= 0.3) {
                habit += "运动健身很有成效，继续坚持，坚持就是胜利！";
            } else if (weightOffset >= 0.1) {
                habit += "运动健身有成效，继续努力！";
            } else if (weightOffset < -0.1 && lastWeek.guzzleNumber > 1) {//体重上升
                habit += "坚持运动健身的同时，还要注意控制饮食，才能达到健身效果。你要管住你的嘴哦！ ";
            } else if (weightOffset < 0.1) {
                habit += "运动健身成效不大，继续努力！";
            }
        } else {
            // In the low-activity branch, the diet-days test comes before the binge test. A week
            // with weight gain, more than one diet day and more than one binge therefore gets the
            // dieting message.
            if (weightOffset >= 0.1) {
                habit += "运动健身有成效，要继续努力哦！";
            } else if (weightOffset < 0.1 && lastWeek.dietNumber > 1) {
                habit += "通过节食来减低体重，有害健康，不是科学方法。还是多运动吧！";
            } else if (weightOffset < -0.1 && lastWeek.guzzleNumber > 1) {//体重上升
                habit += "运动很少，又暴饮暴食，你的身体很危险哦。";
            } else if (weightOffset < 0.1) {
                habit += "运动太少，健身成效不大，多运动，多健康。";
            }
        }
        // The "本周" prefix is added only when at least one habit sentence was produced.
        if (!habit.isEmpty()) {
            evaluation += "本周" + habit;
        }
        return evaluation;
    }

    /**
     * 获得内脏脂肪水平描述
     */
    public String getNeiZangState(float value) {
        // 0 means no reading and gives an empty string. 1 to 9 inclusive is normal and above 15 is
        // severe; every other value, such as 12 or one between 0 and 1, is high.
        String title = "";
        if (value == 0) {
            title = "";
        } else if (value >= 1 && value <= 9) {
            title = "正常";
        } else if (value > 15) {
            title = "严重偏高";
        } else {
            title = "偏高";
        }
        return title;
    }

    /**
     * 获得体脂描述
     *
     * @param value
     * @return String
     */
    public String getTiZhiState(float value) {
        // For sex 1, 10 to 20 is normal, under 10 is low, above 25 is obese, and above 20 up to 25
        // is high, so 22 gives "偏高". Other sex values use the same pattern with 20, 30 and 35.
        String title = "";
        if (value == 0) {
            title = "";
        } else if (DLApplication.getInstance().currentUser.sex == 1) {
            if (value >= 10 && value <= 20) {
                title = "正常";
            } else if (value < 10) {
                title = "偏低";
            } else if (value > 25) {
                title = "肥胖";
            } else {
                title = "偏高";
            }
        } else {
            if (value >= 20 && value <= 30) {
                title = "正常";
            } else if (value < 20) {
                title = "偏低";
            } else if (value > 35) {
                title = "肥胖";
            } else {
                title = "偏高";
            }
        }
        return title;
    }

    /**
     * 获得骨骼肌描述
     */
    public String getGuGeJiState(float value) {
        // 0 gives an empty string. sex 1 treats 35 to 45 as normal and other sex values treat 30
        // to 40 as normal, with lower values low and higher values high.
        String title = "";
        if (value == 0) {
            title = "";
        } else if (DLApplication.getInstance().currentUser.sex == 1) {
            if (value >= 35 && value <= 45) {
                title = "正常";
            } else if (value < 35) {
                title = "偏低";
            } else if (value > 45) {
                title = "偏高";
            }
        } else {
            if (value >= 30 && value <= 40) {
                title = "正常";
            } else if (value < 30) {
                title = "偏低";
            } else if (value > 40) {
                title = "偏高";
            }
        }
        return title;
    }

    /**
     * 获取减肥状况：前7天内最近一条有效体重及其距今的天数
     *
     * @param date 当前时间
     * @return float[体重，天数]
     */
    public float[] getDietStatus(Date date) {
        int days = 0;
        float firstWeight = 0.0f;
        Cursor cur = null;
        // The window bounds come from HealthScaleUtil offsets of -7 and -1 days from date. The
        // newest resonable=1 reading inside the window is taken.
        String sDate = HealthScaleUtil.getDateAdd00(date, -7);
        String eDate = HealthScaleUtil.getDateAdd59(date, -1);
        cur = dbOpenHelper.getWritableDatabase().rawQuery("select weight,recordTime from health_scale_table where userId=? and resonable=1 and datetime(recordTime) Between ? and ? order by datetime(recordTime) DESC limit 0,1", new String[]{DLApplication.userId, sDate, eDate});
        if (cur != null && cur.getCount() > 0) {
            cur.moveToNext();
            firstWeight = cur.getFloat(0);
            // substring(0, 11) keeps the date and the following space of a "yyyy-MM-dd HH:mm:ss"
            // time, so appending 00:00:00 gives midnight of the reading's day. days runs from
            // there to the current time, not to the date argument.
            days = HealthScaleUtil.getDateDays(cur.getString(1).substring(0, 11) + "00:00:00", DateUtils2.getCurrentDateTime());
        }
        if (cur != null) {
            cur.close();
            cur = null;
        }
        // With no reading in the window, both entries stay 0; the day count is stored as a float
        // in the same array.
        float[] f = {firstWeight, days};
        return f;
    }

    /**
     * Builds a column list and matching placeholders from the bean's public fields in getFields
     * order. Fields a and b give "(a,b) values(?,?)", and no public fields give "() values()".
     * getFieldsValue walks the same getFields result, so its values pair with these placeholders.
     */
    public String getFieldsName(HealthBean.HealthDailyBean bean) {
        String fieldNames = "", fieldRepeats = "";
        Field[] objectFields = bean.getClass().getFields();
        try {
            for (int i = 0; i < objectFields.length; i++) {
                if (i == 0) {
                    fieldNames = objectFields[i].getName();
                    fieldRepeats = "?";
                } else {
                    fieldNames += "," + objectFields[i].getName();
                    fieldRepeats += ",?";
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return "";
        }
        return "(" + fieldNames + ") values(" + fieldRepeats + ")";
    }

    /**
     * 取得bean类的所有属性对应的值
     *
     * @param bean
     * @return Object[]
     */
    public Object[] getFieldsValue(HealthBean.HealthDailyBean bean) {
        Object b = null;
        List<Object> constraintValues = new ArrayList<Object>();
        // Values follow the getFields order of the bean's runtime class, with primitives boxed by
        // Field.get. Returns null if reflection fails.
        Field[] objectFields = bean.getClass().getFields();
        try {
            for (int i = 0; i < objectFields.length; i++) {
                constraintValues.add(objectFields[i].get(bean));
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
        b = constraintValues.toArray();
        return (Object[]) b;
    }

    /**
     * 根据数据库字段和指定字段名，取得字段对应的值
     *
     * @param cursor
     * @param field
     * @param columnName
     * @return Object
     */
    private Object getValueByField(Cursor cursor, Field field, String columnName) {
        // Returns null when the column is absent or the field type is not listed. Only the boxed
        // Long, Double, Float and Short match, so primitive long, double, float or short fields
        // also give null; int matches in either form.
        Object second = null;
        int columnIndex = cursor.getColumnIndex(columnName);
        if (columnIndex != -1) {
            Class<?> clt = field.getType();
            if (clt == String.class) {
                second = cursor.getString(columnIndex);
            } else if (clt == int.class || clt == Integer.class) {
                second = cursor.getInt(columnIndex);
            } else if (clt == Long.class) {
                second = cursor.getLong(columnIndex);
            } else if (clt == Double.class) {
                second = cursor.getDouble(columnIndex);
            } else if (clt == Float.class) {
                second = cursor.getFloat(columnIndex);
            } else if (clt == Short.class) {
                second = cursor.getShort(columnIndex);
            }
        }
        return second;
    }

    /**
     * Cursor转化成日报Bean
     *
     * @param cursor
     * @return HealthBean.HealthDailyBean
     */
    public HealthBean.HealthDailyBean cursor2HealthDailyBean(Cursor cursor) {
        HealthBean.HealthDailyBean healdata = new HealthBean.HealthDailyBean();
        // A freshly returned cursor sits before the first row, so this moves it onto row 0 and
        // lets a caller pass an unadvanced cursor. Callers looping with moveToNext are already on
        // a row and keep their position.
        if (cursor.isBeforeFirst()) {
            cursor.moveToFirst();
        }
        Field[] fields = HealthBean.HealthDailyBean.class.getFields();
        try {
            // Column 0 is read as the row ID, which relies on ID being the table's first column.
            healdata.setId(cursor.getInt(0));
            for (Field field : fields) {
                // Only public fields whose names match a column are filled; others keep the bean's
                // defaults. byte is read through getShort and narrowed, boolean is true only for a
                // stored 1, and unlisted types are skipped.
                int columnIndex = cursor.getColumnIndex(field.getName());
                if (columnIndex != -1) {
                    if (field.isAccessible())
                        field.setAccessible(true);
                    Class<?> fieldType = field.getType();
                    if (fieldType == byte.class) {
                        field.set(healdata, (byte) cursor.getShort(columnIndex));
                    } else if (fieldType == short.class) {
                        field.set(healdata, cursor.getShort(columnIndex));
                    } else if (fieldType == int.class) {
                        field.set(healdata, cursor.getInt(columnIndex));
                    } else if (fieldType == long.class) {
                        field.set(healdata, cursor.getLong(columnIndex));
                    } else if (fieldType == String.class) {
                        field.set(healdata, cursor.getString(columnIndex));
                    } else if (fieldType == byte[].class) {
                        field.set(healdata, cursor.getBlob(columnIndex));
                    } else if (fieldType == boolean.class) {
                        field.set(healdata, cursor.getInt(columnIndex) == 1);
                    } else if (fieldType == float.class) {
                        field.set(healdata, cursor.getFloat(columnIndex));
                    } else if (fieldType == double.class) {
                        field.set(healdata, cursor.getDouble(columnIndex));
                    }
                }
            }
        } catch (IllegalArgumentException e) {
            // A reflection failure is printed, and the partly filled bean is still returned.
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return healdata;
    }

    /**
     * Converts a daily bean to ContentValues keyed by public field names. These names have to
     * exist as columns of health_scale_table for replace and insert to accept the row.
     */
    public ContentValues translate2HealthDailyContentValues(HealthBean.HealthDailyBean data) {
        ContentValues values = new ContentValues();
        Field[] fields = HealthBean.HealthDailyBean.class.getFields();
        try {
            for (Field field : fields) {
                if (!field.isAccessible())
                    field.setAccessible(true);
                String colName = field.getName();
                // The resistance field is never put into the values, so it is not written to the
                // daily table.
                if (colName.equals("resistance"))
                    continue;
                // Field.get boxes primitive values, which is why the instanceof tests use wrapper
                // types. A null value, such as an unset String, matches none of them, and its
                // column is left out of the row.
                Object fieldValue = field.get(data);
                if (fieldValue instanceof Byte) {
                    values.put(colName, (byte) fieldValue);
                } else if (fieldValue instanceof Short) {
                    values.put(colName, (short) fieldValue);
                } else if (fieldValue instanceof Integer) {
                    values.put(colName, (int) fieldValue);
                } else if (fieldValue instanceof Long) {
                    values.put(colName, (long) fieldValue);
                } else if (fieldValue instanceof String) {
                    values.put(colName, (String) fieldValue);
                } else if (fieldValue instanceof byte[]) {
                    values.put(colName, (byte[]) fieldValue);
                } else if (fieldValue instanceof Boolean) {
                    values.put(colName, (boolean) fieldValue);
                } else if (fieldValue instanceof Float) {
                    values.put(colName, (float) fieldValue);
                } else if (fieldValue instanceof Double) {
                    values.put(colName, (double) fieldValue);
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return values;
    }

    /**
     * Cursor转化成周报Bean
     *
     * @param cursor
     * @return HealthBean.HealthWeeklyBean
     */
    public HealthBean.HealthWeeklyBean cursor2HealthWeeklyBean(Cursor cursor) {
        HealthBean.HealthWeeklyBean healdata = new HealthBean.HealthWeeklyBean();
        if (cursor.isBeforeFirst()) {
            cursor.moveToFirst();
        }
        Field[] fields = HealthBean.HealthWeeklyBean.class.getFields();
        try {
            // As in the daily version, column 0 supplies the ID, and the remaining fields are
            // matched to columns by name.
            healdata.setId(cursor.getInt(0));
            for (Field field : fields) {
                // Fields with no same-named column in health_scale_week_table keep their defaults,
                // so a column missing from the table leaves that value unread.
                int columnIndex = cursor.getColumnIndex(field.getName());
                if (columnIndex != -1) {
                    if (field.isAccessible())
                        field.setAccessible(true);
                    Class<?> fieldType = field.getType();
                    if (fieldType == byte.class) {
                        field.set(healdata, (byte) cursor.getShort(columnIndex));
                    } else if (fieldType == short.class) {
                        field.set(healdata, cursor.getShort(columnIndex));
                    } else if (fieldType == int.class) {
                        field.set(healdata, cursor.getInt(columnIndex));
                    } else if (fieldType == long.class) {
                        field.set(healdata, cursor.getLong(columnIndex));
                    } else if (fieldType == String.class) {
                        field.set(healdata, cursor.getString(columnIndex));
                    } else if (fieldType == byte[].class) {
                        field.set(healdata, cursor.getBlob(columnIndex));
                    } else if (fieldType == boolean.class) {
                        field.set(healdata, cursor.getInt(columnIndex) == 1);
                    } else if (fieldType == float.class) {
                        field.set(healdata, cursor.getFloat(columnIndex));
                    } else if (fieldType == double.class) {
                        field.set(healdata, cursor.getDouble(columnIndex));
                    }
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return healdata;
    }

    /**
     * Weekly counterpart of the daily conversion. Every public field of HealthWeeklyBean becomes a
     * key, so each must exist as a column of health_scale_week_table.
     */
    public ContentValues translate2HealthWeeklyContentValues(HealthBean.HealthWeeklyBean data) {
        ContentValues values = new ContentValues();
        Field[] fields = HealthBean.HealthWeeklyBean.class.getFields();
        try {
            for (Field field : fields) {
                if (!field.isAccessible())
                    field.setAccessible(true);
                String colName = field.getName();
                // No field is skipped here, unlike the daily version. Null values and unlisted
                // types are still left out of the values.
                Object fieldValue = field.get(data);
                if (fieldValue instanceof Byte) {
                    values.put(colName, (byte) fieldValue);
                } else if (fieldValue instanceof Short) {
                    values.put(colName, (short) fieldValue);
                } else if (fieldValue instanceof Integer) {
                    values.put(colName, (int) fieldValue);
                } else if (fieldValue instanceof Long) {
                    values.put(colName, (long) fieldValue);
                } else if (fieldValue instanceof String) {
                    values.put(colName, (String) fieldValue);
                } else if (fieldValue instanceof byte[]) {
                    values.put(colName, (byte[]) fieldValue);
                } else if (fieldValue instanceof Boolean) {
                    values.put(colName, (boolean) fieldValue);
                } else if (fieldValue instanceof Float) {
                    values.put(colName, (float) fieldValue);
                } else if (fieldValue instanceof Double) {
                    values.put(colName, (double) fieldValue);
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return values;
    }

    /**
     * 取得一周运动纪录
     *
     * @param startDay
     * @param endDay
     * @return WeekRecord
     */
    public HealthBean.WeekRecord getWeekRecord(String startDay, String endDay) {
        // The DAO gets the same helper, so activity records and scale data are read from one
        // database for the same user and range.
        ActivityRecordDao recordDao = new ActivityRecordDao(dbOpenHelper);
        return recordDao.queryWeekRecord(DLApplication.userId, startDay, endDay);
    }

    /**
     * 清空日报表和周报表
     *
     * @return boolean
     */
    public boolean clear() {
        // The daily delete's count is discarded, so true only means the week table had rows.
        // Clearing a database with daily rows but no weekly rows returns false.
        dbOpenHelper.getWritableDatabase().delete("health_scale_table", "", null);
        int flag = dbOpenHelper.getWritableDatabase().delete("health_scale_week_table", "", null);
        return flag > 0;
    }


}
