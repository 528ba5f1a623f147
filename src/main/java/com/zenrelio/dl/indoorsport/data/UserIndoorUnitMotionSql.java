package com.zenrelio.dl.indoorsport.data;

import com.zenrelio.dl.database.DatabaseHelper;

public class UserIndoorUnitMotionSql {
    public UserIndoorUnitMotionSql(DatabaseHelper h) {}
    public UserIndoorUnitMotionSql() {}
}
