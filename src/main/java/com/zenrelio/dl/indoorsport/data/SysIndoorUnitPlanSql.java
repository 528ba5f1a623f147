/*
 * Read-only loader that builds a plan's units as a tree. Each unit row is mapped first, then that
 * unit's motions are queried, then each motion's library record and resources are fetched. One
 * call therefore runs one query per unit plus several per motion.
 */
package com.zenrelio.dl.indoorsport.data;

import android.database.Cursor;

import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.util.EntityMapper;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统单元计划 sys_indoor_unit_plan 及其动作 sys_indoor_unit_motion
 */
public class SysIndoorUnitPlanSql {
    public final static String TABLE_NAME = "sys_indoor_unit_plan";

    private DatabaseHelper dbOpenHelper;

    public SysIndoorUnitPlanSql(DatabaseHelper helper) {
        dbOpenHelper = helper;
    }

    /**
     * 按 unit_id 排序的单元计划，每个单元带上按 unit_sort 排序的动作及动作说明
     */
    public List<SysIndoorUnitPlan> getListByPlanId(int planId) {
        List<SysIndoorUnitPlan> list = new ArrayList<SysIndoorUnitPlan>();
        // One library reader is reused for every motion in the call.
        SysMotionLibrarySql motionSql = new SysMotionLibrarySql(dbOpenHelper);
        Cursor cursor = DatabaseHelper.getDatabase().rawQuery("select * from " + TABLE_NAME + " where plan_id=? order by unit_id ASC",
                new String[]{String.valueOf(planId)});
        while (cursor.moveToNext()) {
            SysIndoorUnitPlan plan = new SysIndoorUnitPlan();
            EntityMapper.fillFromCursor(plan, cursor);
            // Set before the inner loop, so a unit with no motions carries an empty list, not
            // null.
            plan.unitMontion = new ArrayList<SysIndoorUnitMotion>();
            Cursor mc = DatabaseHelper.getDatabase().rawQuery("select * from sys_indoor_unit_motion where plan_id=? and unit_id=? order by unit_sort ASC",
                    new String[]{String.valueOf(planId), String.valueOf(plan.unitId)});
            while (mc.moveToNext()) {
                SysIndoorUnitMotion motion = new SysIndoorUnitMotion();
                EntityMapper.fillFromCursor(motion, mc);
                // Null when the motion id has no library row.
                motion.montionInfo = motionSql.getListByMotion(motion.motionId);
                plan.unitMontion.add(motion);
            }
            // Closed for each unit before the next outer pass opens another cursor.
            mc.close();
            list.add(plan);
        }
        cursor.close();
        return list;
    }
}
