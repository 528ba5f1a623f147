/*
 * Holds the column names and CREATE statement for the CommonSportItem table; because of IF NOT
 * EXISTS, running it on an existing database leaves that table and its rows unchanged.
 */
package com.zenrelio.dl.database;

public class CommonSportTable {
    public static final String STATUS = "status";
    public static final String SCORE_SENDED = "scoreSended";
    public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS CommonSportItem" + "(" +
            "id INTEGER PRIMARY KEY," +
            "userId INTEGER," +
            "actType INTEGER," +
            "actId INTEGER," +
            "appActId INTEGER," +
            STATUS + " INTEGER," +
            "startTime varchar(20)," +
            "endTime varchar(20)," +
            "duration INTEGER," +
            "calorie double," +
            SCORE_SENDED + " INTEGER, " +
            "recordTime varchar(20))";
}
