package com.zenrelio.dl.indoorsport.data;

import com.zenrelio.dl.database.DatabaseHelper;

public class SysPartSql {
    public SysPartSql(DatabaseHelper h) {}
    public SysPartSql() {}
}
