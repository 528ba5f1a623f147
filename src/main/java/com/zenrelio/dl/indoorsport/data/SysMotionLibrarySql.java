package com.zenrelio.dl.indoorsport.data;

import com.zenrelio.dl.database.DatabaseHelper;

public class SysMotionLibrarySql {
    public SysMotionLibrarySql(DatabaseHelper h) {}
    public SysMotionLibrarySql() {}
}
