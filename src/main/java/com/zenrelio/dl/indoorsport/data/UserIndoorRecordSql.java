package com.zenrelio.dl.indoorsport.data;

import com.zenrelio.dl.database.DatabaseHelper;

public class UserIndoorRecordSql {
    public UserIndoorRecordSql(DatabaseHelper h) {}
    public UserIndoorRecordSql() {}
}
