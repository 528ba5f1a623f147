package com.zenrelio.dl.indoorsport.data;

import com.zenrelio.dl.database.DatabaseHelper;

public class SysSoundSql {
    public SysSoundSql(DatabaseHelper h) {}
    public SysSoundSql() {}
}
