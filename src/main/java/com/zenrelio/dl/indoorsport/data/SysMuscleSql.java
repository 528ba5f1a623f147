package com.zenrelio.dl.indoorsport.data;

import com.zenrelio.dl.database.DatabaseHelper;

public class SysMuscleSql {
    public SysMuscleSql(DatabaseHelper h) {}
    public SysMuscleSql() {}
}
