package com.zenrelio.dl.database;

public class SportPlanSql {
}
