package com.zenrelio.dl.indoorsport.data;

import com.zenrelio.dl.database.DatabaseHelper;

public class SysIndoorPlanSql {
    public SysIndoorPlanSql(DatabaseHelper h) {}
    public SysIndoorPlanSql() {}
}
