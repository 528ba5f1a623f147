package com.zenrelio.dl.indoorsport.data;

import com.zenrelio.dl.database.DatabaseHelper;

public class SysMotionResourceSql {
    public SysMotionResourceSql(DatabaseHelper h) {}
    public SysMotionResourceSql() {}
}
