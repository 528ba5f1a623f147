/*
 * Writes user plans and unit plans through their SQL helpers on the app's shared DatabaseHelper
 * and reads them back. The first test stores one plan with add and a second through addAll under
 * group 1. It checks that getList(0) returns only the first, with every field intact, including
 * the date and both string arrays. It then updates the finish flag, count and amount by plan id
 * and adds the same plan id again to show the row is replaced, not duplicated. The second test
 * adds a unit plan and finishes it by the row id that add returns.
 */
package com.zenrelio.dl.indoorsport.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.tools.DateUtils2;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A user's indoor plan saved through UserIndoorPlanSql reads back the same from the app's SQLite database. */
@RunWith(RobolectricTestRunner.class)
public class UserIndoorPlanSqlTest {

    @Test
    public void savedPlanReadsBackAndTrainingUpdatesItInPlace() {
        UserIndoorPlanSql sql = new UserIndoorPlanSql(DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()));
        UserIndoorPlan plan = new UserIndoorPlan();
        plan.userId = 7;
        plan.sysPlanId = 12;
        plan.planId = 301;
        plan.planName = "腹肌撕裂者";
        plan.startTime = DateUtils2.parseDate("2024-03-05 07:30:00", DateUtils2.DATE_TIME_PATTERN);
        plan.amount = 20;
        plan.apparatus = new String[]{"1", "4"};
        plan.trainParts = new String[]{"2"};
        plan.calorie = 86.5;
        plan.summary = "每周三次";
        UserIndoorPlan warmUp = new UserIndoorPlan();
        warmUp.planId = 302;
        sql.add(plan);
        // The 1 files warmUp under a separate group, so getList(0) below sees only the plan added
        // with add.
        sql.addAll(Arrays.asList(warmUp), 1);

        List<UserIndoorPlan> mine = sql.getList(0);
        assertEquals(1, mine.size());
        UserIndoorPlan back = mine.get(0);
        assertEquals(301, back.planId);
        assertEquals(7, back.userId);
        assertEquals("腹肌撕裂者", back.planName);
        // The parsed date must come back equal, so the stored value keeps at least second
        // precision.
        assertEquals(plan.startTime, back.startTime);
        assertEquals(20, back.amount);
        assertArrayEquals(plan.apparatus, back.apparatus);
        assertArrayEquals(plan.trainParts, back.trainParts);
        // A delta of 0 requires the double to read back exactly.
        assertEquals(86.5, back.calorie, 0);
        assertEquals("每周三次", back.summary);
        assertEquals(301, sql.getItemBySysPlanId(12).planId);

        // The asserts below show the mapping: finishFlag 1, currNum 3, plan 301, currAmount 2.
        sql.updateFlagNum(1, 3, 301, 2);
        back = sql.getItem(301);
        assertEquals(1, back.finishFlag);
        assertEquals(3, back.currNum);
        assertEquals(2, back.currAmount);
        plan.planName = "腹肌撕裂者 II";
        sql.add(plan);
        // Adding planId 301 a second time still leaves one row, now carrying the new name.
        assertEquals(1, sql.getList(0).size());
        assertEquals("腹肌撕裂者 II", sql.get(301).planName);
        // The replace touched only group 0; the warm-up plan is still in group 1.
        assertEquals(302, sql.getList(1).get(0).planId);
    }

    @Test
    public void aUnitMarkedFinishedByItsRowIdFinishesThePlan() {
        UserIndoorUnitPlanSql sql = new UserIndoorUnitPlanSql(DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()));
        UserIndoorUnitPlan unit = new UserIndoorUnitPlan();
        unit.userId = 7;
        unit.planId = 401;
        unit.unitId = 1;
        // add returns the new row's id, and updateStatus takes that id rather than the plan or
        // unit id.
        int id = sql.add(unit);
        assertFalse(sql.isAllFinish(401));
        // true means a row with that id was found and marked 1, which is the plan's only unit, so
        // the plan is finished.
        assertTrue(sql.updateStatus(1, id));
        assertTrue(sql.isAllFinish(401));
    }
}
