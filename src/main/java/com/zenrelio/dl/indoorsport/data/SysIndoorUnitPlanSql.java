package com.zenrelio.dl.indoorsport.data;

import com.zenrelio.dl.database.DatabaseHelper;

public class SysIndoorUnitPlanSql {
    public SysIndoorUnitPlanSql(DatabaseHelper h) {}
    public SysIndoorUnitPlanSql() {}
}
