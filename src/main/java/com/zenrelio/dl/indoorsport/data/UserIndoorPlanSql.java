package com.zenrelio.dl.indoorsport.data;

import com.zenrelio.dl.database.DatabaseHelper;

public class UserIndoorPlanSql {
    public UserIndoorPlanSql(DatabaseHelper h) {}
    public UserIndoorPlanSql() {}
}
