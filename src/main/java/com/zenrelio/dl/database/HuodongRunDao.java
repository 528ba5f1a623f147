package com.zenrelio.dl.database;

public class HuodongRunDao {
}
